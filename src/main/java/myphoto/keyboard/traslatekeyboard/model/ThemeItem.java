package myphoto.keyboard.traslatekeyboard.model;

/**
 * A live (GIF) theme: its server URL, its file in the live folder, and whether it is still only
 * on the server.
 */
public class ThemeItem {
    public String url;
    public String path;
    /**
     * The constructor sets all three fields as passed. Nothing here ties isRemote to whether a
     * file exists at path.
     */
    public boolean isRemote;

    public ThemeItem(String url, String path, boolean isRemote) {
        this.url = url;
        this.path = path;
        this.isRemote = isRemote;
    }
}
