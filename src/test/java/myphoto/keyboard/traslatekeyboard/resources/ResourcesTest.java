/*
 * Smoke tests for resources. The first starts each activity the manifest declares and fails on any
 * Resources.NotFoundException, whether it is thrown or only logged. The second checks that every
 * non-color entry of every R.array, and each default drawable name returned by KeyboardPrefs
 * getters, resolves to a drawable. Static fields in StickerPaths and AppData are set before the
 * activities start, because some screens read them on creation.
 */
package myphoto.keyboard.traslatekeyboard.resources;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.AppData;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

/** Every screen starts with its resources, and every drawable named by data exists. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void everyManifestActivityStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the sticker paths from the storage state and theme prefs before any activity reads
        // them.
        StickerPaths.initPaths(app, Environment.getExternalStorageState(), app.getSharedPreferences(StickerPaths.themePrefsName, 0));
        // A different default input method stands in for a phone where this keyboard is not yet
        // chosen.
        Settings.Secure.putString(app.getContentResolver(), "default_input_method", "com.android.inputmethod.latin/.LatinIME");
        // As their callers leave things: a picked photo for the crop screen, the "+" of the sticker panel.
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An 80x60 PNG in the cache directory acts as the picked photo.
        AppData.pickedUri = Uri.fromFile(photo);
        StickerPaths.rootPath = "sticker";
        AppData.selectedTheme = 1;

        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Exactly 11 activities are expected, so adding or removing one means changing this count.
        assertEquals(11, activities.length);
        for (ActivityInfo info : activities) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(info.name);
            try {
                Activity a = Robolectric.buildActivity(c).setup().get();
                // Idling the main looper for one second runs posted work, so errors raised after
                // creation also surface.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                assertNotNull(info.name, a.getWindow().getDecorView());
            } catch (Resources.NotFoundException e) {
                // The activity name is added so the failing screen can be seen.
                throw new AssertionError(info.name + ": " + e.getMessage(), e);
            }
        }
        // Errors that app code catches and only logs are found through ShadowLog.
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.throwable instanceof Resources.NotFoundException) fail(item.toString());
    }

    @Test
    public void everyDrawableNamedByAThemeArrayOrAPrefsDefaultExists() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        List<String> missing = new ArrayList<>();
        int arrays = 0;
        // Every field of R.array is visited by reflection, and the count of 55 must match.
        for (Field f : R.array.class.getFields()) {
            arrays++;
            // Entries starting with "#" are colors and are skipped; every other entry must name a
            // drawable.
            for (String name : res.getStringArray(f.getInt(null)))
                if (!name.startsWith("#") && res.getIdentifier(name, "drawable", pkg) == 0) missing.add(f.getName() + ": " + name);
        }
        assertEquals(55, arrays);
        KeyboardPrefs prefs = new KeyboardPrefs(RuntimeEnvironment.getApplication());
        for (String getter : new String[]{"getBackgroundColor", "getTopbackground", "getNormalKeyColor", "getPressedKeyColor",
                "getSpecialNormalKeyColor", "getSpecialPressedKeyColor", "getIconMenu", "getIconEmoji", "getIconArt",
                "getIconStk", "getIconGif", "getIconMic", "getIconClose", "getIconEnable", "getIconDisable"}) {
            // A fresh prefs object is used, so the getters return their defaults.
            String name = (String) KeyboardPrefs.class.getMethod(getter).invoke(prefs);
            if (res.getIdentifier(name, "drawable", pkg) == 0) missing.add(getter + ": " + name);
        }
        // All missing names are gathered and reported in a single failure.
        assertTrue(missing.toString(), missing.isEmpty());
    }
}
