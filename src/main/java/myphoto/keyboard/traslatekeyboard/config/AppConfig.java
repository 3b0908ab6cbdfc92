package myphoto.keyboard.traslatekeyboard.config;

/**
 * App identity and the content-server base URLs, overridable by system properties.
 */
public class AppConfig {
    public static final String appId = "gujarati";

    /**
     * Each base URL can be set with a system property; the built-in address applies only while the
     * property is unset.
     */
    public static String storeUrl() {
        return System.getProperty("gujarati.store.url", "https://assets.example/store/");
    }

    public static String themesUrl() {
        return System.getProperty("gujarati.themes.url", "https://themes-host.example/files/");
    }
}
