/*
 * Copies each emoji-art category's id array out of StickerPaths.emojiArtIds into a static field,
 * so building one instance refreshes the arrays that every caller reads through the class. Until
 * the constructor has run, all fields are null, and a lookup that returns null leaves its field
 * null.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.emojiart;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;

public class EmojiCategories {

    public static String[] christmas;
    public static String[] flowers;
    public static String[] food;
    public static String[] fun;
    public static String[] gesture;
    public static String[] greetings;
    public static String[] heart;
    public static String[] kiss;
    public static String[] life;
    public static String[] mood;
    public static String[] myArt1;
    public static String[] myArt2;
    public static String[] newYear;
    public static String[] pet;
    public static String[] thanks;
    public static String[] valentine;
    public static String[] weather;

    public EmojiCategories() {

        // Each call reassigns all seventeen fields. The keys are spelled as the map holds them,
        // not as the fields are named: myArt1 reads "Myart1" and newYear reads "Newyear".
        christmas = StickerPaths.emojiArtIds.get("Christmas");
        flowers = StickerPaths.emojiArtIds.get("Flowers");
        food = StickerPaths.emojiArtIds.get("Food");
        fun = StickerPaths.emojiArtIds.get("Fun");
        gesture = StickerPaths.emojiArtIds.get("Gesture");
        greetings = StickerPaths.emojiArtIds.get("Greetings");
        heart = StickerPaths.emojiArtIds.get("Heart");
        kiss = StickerPaths.emojiArtIds.get("Kiss");
        life = StickerPaths.emojiArtIds.get("Life");
        mood = StickerPaths.emojiArtIds.get("Mood");
        myArt1 = StickerPaths.emojiArtIds.get("Myart1");
        myArt2 = StickerPaths.emojiArtIds.get("Myart2");
        newYear = StickerPaths.emojiArtIds.get("Newyear");
        pet = StickerPaths.emojiArtIds.get("Pet");
        thanks = StickerPaths.emojiArtIds.get("Thanks");
        valentine = StickerPaths.emojiArtIds.get("Valentine");
        weather = StickerPaths.emojiArtIds.get("Weather");

    }

}
