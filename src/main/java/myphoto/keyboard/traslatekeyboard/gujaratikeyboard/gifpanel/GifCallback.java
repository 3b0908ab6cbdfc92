/*
 * Empty marker type that GifPopup and RecentGifPage implement, and that each page stores.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.gifpanel;

public interface GifCallback {

}
