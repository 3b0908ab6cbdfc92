package myphoto.keyboard.traslatekeyboard.model;

/**
 * A sticker or GIF pack offered by the store: its thumbnail and zip URLs.
 */
public class StickerItem {
    /**
     * The constructor stores both URLs as passed and never checks them for null or empty values.
     */
    public String thumbUrl;
    public String url;

    public StickerItem(String thumbUrl, String url) {
        this.thumbUrl = thumbUrl;
        this.url = url;
    }
}
