package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.emojiart;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;

/**
 * Constructing an instance overwrites the shared static arrays from StickerPaths.emojiArtIds, so
 * the fields stay null until the constructor has run at least once.
 */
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

        // Each key must match the map's key exactly, case included ("Newyear", "Myart1"); a
        // missing key leaves that field null rather than throwing.
        christmas = (String[]) StickerPaths.emojiArtIds.get("Christmas");
        flowers = (String[]) StickerPaths.emojiArtIds.get("Flowers");
        food = (String[]) StickerPaths.emojiArtIds.get("Food");
        fun = (String[]) StickerPaths.emojiArtIds.get("Fun");
        gesture = (String[]) StickerPaths.emojiArtIds.get("Gesture");
        greetings = (String[]) StickerPaths.emojiArtIds.get("Greetings");
        heart = (String[]) StickerPaths.emojiArtIds.get("Heart");
        kiss = (String[]) StickerPaths.emojiArtIds.get("Kiss");
        life = (String[]) StickerPaths.emojiArtIds.get("Life");
        mood = (String[]) StickerPaths.emojiArtIds.get("Mood");
        myArt1 = (String[]) StickerPaths.emojiArtIds.get("Myart1");
        myArt2 = (String[]) StickerPaths.emojiArtIds.get("Myart2");
        newYear = (String[]) StickerPaths.emojiArtIds.get("Newyear");
        pet = (String[]) StickerPaths.emojiArtIds.get("Pet");
        thanks = (String[]) StickerPaths.emojiArtIds.get("Thanks");
        valentine = (String[]) StickerPaths.emojiArtIds.get("Valentine");
        weather = (String[]) StickerPaths.emojiArtIds.get("Weather");

    }

}
