/*
 * Static fields that one screen sets and another reads later, such as a picked image, a cropped
 * bitmap, camera details and the chosen theme.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Values handed between screens while the app runs.
 */
public class AppData {
    public static int previewSize;
    public static int selectedTheme;
    public static Bitmap croppedBitmap;
    public static Uri pickedUri;
    public static String cameraType;
    public static String cameraPath;
    public static boolean enabled;
}
