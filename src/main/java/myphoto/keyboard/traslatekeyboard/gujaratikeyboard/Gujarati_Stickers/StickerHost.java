/*
 * Empty marker type implemented by the popup and the recent panel.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Stickers;

public interface StickerHost {
}
