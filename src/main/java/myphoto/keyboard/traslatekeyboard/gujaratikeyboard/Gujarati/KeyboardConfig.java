package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati;

/**
 * Keyboard-wide settings shared by the splash and theme screens.
 */
public class KeyboardConfig {
    /**
     * These are static values shared by the whole process; themeMode and mode start at 0.
     */
    public static String configValue = "kb";
    public static int themeMode;
    public static int mode;
}
