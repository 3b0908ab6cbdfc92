/*
 * Runs the copy screen and checks three things: the bundled sticker and GIF packs are copied,
 * their names stored and their zips unpacked; stray non-archive files are left alone; and the
 * screen it opens next depends on whether this keyboard is enabled. Before each test, the storage
 * paths are set up as the splash does.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bundled packs are copied, named, unpacked, then the user is routed on. */
@RunWith(RobolectricTestRunner.class)
public class CopyDataTest {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences themePrefs;

    @Before
    public void initPathsAsSplashDoes() {
        // StickerPaths holds the target folders, so initPaths must run before the screen builds
        // any path from them.
        themePrefs = app.getSharedPreferences(StickerPaths.themePrefsName, Context.MODE_PRIVATE);
        StickerPaths.initPaths(app, Environment.getExternalStorageState(), themePrefs);
    }

    private Intent runCopy() throws InterruptedException {
        Gujarati_CopyData screen = Robolectric.buildActivity(Gujarati_CopyData.class).setup().get();
        // The copy screen finishes itself when it is done, so waiting for isFinishing waits out
        // the copy.
        Ui.idleUntil(() -> screen.isFinishing());
        // Returns the screen the copy routed to. Callers read its component to see where it went.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void copiesNamesAndUnpacksPacksThenOpensSetupWizard() throws Exception {
        Intent next = runCopy();

        // No input method is enabled here, so the copy routes to the setup slider.
        assertEquals(Gujarati_Slider.class.getName(), next.getComponent().getClassName());
        Gson gson = new Gson();
        // Pack names are stored as JSON string arrays: stickers under stknm and GIFs under gifnm.
        assertArrayEquals(new String[]{"CherrySprey", "Smiley"},
                gson.fromJson(themePrefs.getString("stknm", null), String[].class));
        assertArrayEquals(new String[]{"Kitty"}, gson.fromJson(themePrefs.getString("gifnm", null), String[].class));
        assertTrue(new File(StickerPaths.stickersPath, "CherrySprey/1.png").isFile());
        assertTrue(new File(StickerPaths.stickersPath, "Smiley/1.png").isFile());
        assertTrue(new File(StickerPaths.gifPath, "Kitty/1.gif").isFile());
        assertTrue(new File(StickerPaths.stickerThumbPath, "CherrySprey.png").isFile());
        assertTrue(new File(StickerPaths.gifThumbPath, "Kitty.png").isFile());
        // the archives are gone once unpacked
        assertFalse(new File(StickerPaths.stickersPath, "CherrySprey.zip").exists());
        assertFalse(new File(StickerPaths.gifPath, "Kitty.zip").exists());
    }

    @Test
    public void leavesFilesThatAreNotArchives() throws Exception {
        // Plain files with no zip extension are placed in both pack folders before the copy, and
        // are expected to survive it.
        File[] plain = {new File(StickerPaths.stickersPath, "1.png"), new File(StickerPaths.gifPath, "1.gif")};
        for (File f : plain) {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), new byte[]{1, 2, 3});
        }
        runCopy();
        for (File f : plain) assertTrue(f.isFile());
    }

    @Test
    public void opensHomeWhenKeyboardIsEnabled() throws Exception {
        // Describes this app's keyboard service by package and class, so the enabled list contains
        // it.
        InputMethodInfo ours = new InputMethodInfo(app.getPackageName(),
                "myphoto.keyboard.traslatekeyboard.keyboard.SoftGujarati", "Gujarati", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(ours));

        // With the keyboard already enabled, setup is skipped and the copy opens MainActivity.
        assertEquals(MainActivity.class.getName(), runCopy().getComponent().getClassName());
    }
}
