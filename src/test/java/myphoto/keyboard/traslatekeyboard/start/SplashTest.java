/*
 * Drives Gujarati_Splash under Robolectric and checks which screen it opens in each start state: a
 * first start, a missing data folder, a granted or missing storage permission, an enabled
 * keyboard, and a back press. setUp empties the theme preferences before each test. laterStart
 * then writes the AppIntro flag, sets the paths and creates the folder a finished copy leaves, so
 * it must run before the activity is built. Each test builds a fresh activity and moves the main
 * looper's clock to just before or just past the launch delay. It reads what was started through
 * next, which skips intents that have no component.
 */
package myphoto.keyboard.traslatekeyboard.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard.Gujarati_CopyData;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard.Gujarati_Slider;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard.Gujarati_Splash;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard.MainActivity;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Tutorial.Gujarati_Intro;

/** How Gujarati_Splash routes a first and a later start. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Both storage permissions are granted together in laterStart, and both must appear in the
     * splash screen's own permission request.
     */
    static final String STORAGE_W = "android.permission.WRITE_EXTERNAL_STORAGE";
    static final String STORAGE_R = "android.permission.READ_EXTERNAL_STORAGE";
    /**
     * Robolectric's application for the current test; every preference read and write in this
     * class goes through it.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing removes AppIntro and tokenid, so each test starts with empty preferences, as on
        // a first launch.
        app.getSharedPreferences(StickerPaths.themePrefsName, 0).edit().clear().commit();
    }

    /** A later start: intro seen, data folder present (as CopyData leaves it). */
    private void laterStart(boolean granted) {
        // With AppIntro true the splash no longer opens Gujarati_Intro, which the first test
        // relies on in its second half.
        app.getSharedPreferences(StickerPaths.themePrefsName, 0).edit().putBoolean("AppIntro", true).commit();
        // The paths are set here, before stickersPath is used on the next line to create the
        // folder.
        StickerPaths.initPaths(app, Environment.getExternalStorageState(),
                app.getSharedPreferences(StickerPaths.themePrefsName, 0));
        // mkdirs also creates the parent folder, which the first test later deletes to make the
        // data look gone.
        new File(StickerPaths.stickersPath).mkdirs();
        // Without this grant the splash asks for both permissions instead of going on to the
        // delayed launch.
        if (granted) shadowOf(app).grantPermissions(STORAGE_W, STORAGE_R);
    }

    /** Enables and selects the app's keyboard (as the manifest declares it) in system settings. */
    static void enableKeyboard(Context context) throws Exception {
        // Takes the first service answering the android.view.InputMethod action; get(0) throws
        // IndexOutOfBoundsException when no such service is found.
        InputMethodInfo ime = new InputMethodInfo(context, context.getPackageManager().queryIntentServices(
                new Intent("android.view.InputMethod"), PackageManager.GET_META_DATA).get(0));
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Listing the keyboard as both installed and enabled, and writing its id as
        // default_input_method, makes it enabled and selected, which sends a later start to
        // MainActivity.
        shadowOf(imm).setInputMethodInfoList(Collections.singletonList(ime));
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(ime));
        Settings.Secure.putString(context.getContentResolver(), "default_input_method", ime.getId());
    }

    /** The next screen the app opened (the system's permission dialog is not one). */
    private Intent next(ActivityController<?> c) {
        Intent i;
        // Each call consumes intents from the queue until it finds one with a component; it
        // returns null once the queue is empty, so two calls can never return the same screen.
        do i = shadowOf(c.get()).getNextStartedActivity(); while (i != null && i.getComponent() == null);
        return i;
    }

    @Test
    public void firstStartOpensIntroAndAStartWithoutDataOpensCopyData() throws Exception {
        // setup runs create, start and resume. With empty preferences the intro opens without the
        // looper being advanced at all.
        ActivityController<Gujarati_Splash> splash = Robolectric.buildActivity(Gujarati_Splash.class).setup();
        assertEquals(Gujarati_Intro.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // A first start also stores a non-empty tokenid.
        assertFalse(app.getSharedPreferences(StickerPaths.themePrefsName, 0).getString("tokenid", "").isEmpty());

        // Intro seen, but the data folder is gone: the copy runs again.
        laterStart(true);
        File data = new File(StickerPaths.stickersPath).getParentFile();
        // rm -rf removes the folder with its contents, which File.delete cannot do; waitFor makes
        // sure it is gone before the next splash starts.
        Runtime.getRuntime().exec(new String[]{"rm", "-rf", data.getPath()}).waitFor();
        // Intro seen but no data folder, so Gujarati_CopyData opens at once, with no delay.
        splash = Robolectric.buildActivity(Gujarati_Splash.class).setup();
        assertEquals(Gujarati_CopyData.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void laterStartOpensSliderOrMainAfterTheDelay() throws Exception {
        laterStart(true);
        ActivityController<Gujarati_Splash> splash = Robolectric.buildActivity(Gujarati_Splash.class).setup();
        // After 1500 ms nothing is open yet; 600 ms more, 2100 ms in all, passes the delay, so the
        // delay lies between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The keyboard is not enabled yet, so a later start goes to Gujarati_Slider.
        assertEquals(Gujarati_Slider.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        enableKeyboard(app);
        splash = Robolectric.buildActivity(Gujarati_Splash.class).setup();
        // Two seconds from this activity's setup is enough to pass the delay again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void backDuringTheDelayOpensNothing() {
        laterStart(true);
        ActivityController<Gujarati_Splash> splash = Robolectric.buildActivity(Gujarati_Splash.class).setup();
        // Back is pressed at 500 ms, before the delay ends. Three more seconds run well past it,
        // and still nothing opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        splash.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(next(splash));
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void missingStoragePermissionIsAskedForAndADenialCloses() {
        laterStart(false);
        ActivityController<Gujarati_Splash> splash = Robolectric.buildActivity(Gujarati_Splash.class).setup();
        // The splash asks for both permissions itself; the test answers later with the same
        // request code.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash.get()).getLastRequestedPermission();
        assertEquals(201, asked.requestCode);
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).containsAll(java.util.Arrays.asList(STORAGE_W, STORAGE_R)));
        // The user allows write but denies read.
        splash.get().onRequestPermissionsResult(201, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // One denial out of two results is enough to show this toast and finish the activity.
        assertEquals("Premission not granted", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.get().isFinishing());
        // Even past the delay, a denied start opens no screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(next(splash));

        // Both allowed: the launch goes on after the delay.
        splash = Robolectric.buildActivity(Gujarati_Splash.class).setup();
        // The new activity is answered with the earlier request's permission array. With both
        // granted, the launch goes on, and because the keyboard is not enabled it reaches
        // Gujarati_Slider 2 s later.
        splash.get().onRequestPermissionsResult(201, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Gujarati_Slider.class.getName(), next(splash).getComponent().getClassName());
    }
}
