/*
 * A first-run walk through Gujarati_Intro. setUp clears the theme prefs that hold the AppIntro
 * flag, lets WaitSlide pass, and sets usage access to its default mode. The test presses NEXT
 * repeatedly and checks the top fragment's class each time. Blocking slides keep the same slide
 * and show a toast until their grant exists. After the last slide the flag is true and the
 * data-copy screen has been launched.
 */
package myphoto.keyboard.traslatekeyboard.intro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard.Gujarati_CopyData;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Tutorial.*;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

/** Gujarati_Intro on a first run: the slides in order, the blocking slides, and the last slide. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {
    Application app;
    Gujarati_Intro intro;
    Button nextButton;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing makes the AppIntro flag read false, so every test sees a first run.
        app.getSharedPreferences(StickerPaths.themePrefsName, 0).edit().clear().commit();
        // canProceed is static, so it is set each time; with it true, the WaitSlide step lets NEXT
        // pass in this test.
        WaitSlide.canProceed = true;
        // A phone starts with usage access in its default mode (Robolectric's shadow: allowed).
        usageAccess(AppOpsManager.MODE_DEFAULT);
    }

    /**
     * Sets the usage-stats app op for this process's uid and package, which is the state the
     * usage-access slide checks.
     */
    private void usageAccess(int mode) {
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * The last fragment in the manager's list is taken as the slide currently shown.
     */
    private Fragment slide() {
        List<Fragment> f = intro.getSupportFragmentManager().getFragments();
        return f.get(f.size() - 1);
    }

    /**
     * The toast record is reset first, so a toast found afterwards came from this click. Idling
     * runs any page change that the click posted.
     */
    private void next() {
        ShadowToast.reset();
        nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void blockingSlidesHoldUntilGrantedAndTheLastSlideOpensCopyData() {
        intro = Robolectric.buildActivity(Gujarati_Intro.class).setup().get();
        nextButton = findButton(intro.getWindow().getDecorView(), "NEXT");

        // Permission slide: blocked, with its message, until all three permissions are granted.
        assertTrue(slide() instanceof StoragePermissionSlide);
        // Without the permissions the slide stays and shows the blocking message.
        next();
        assertTrue(slide() instanceof StoragePermissionSlide);
        assertEquals("Grant permission to move further", ShadowToast.getTextOfLatestToast());
        // The grant button requests all three permissions; the test checks only that the request
        // names them, not its result.
        slide().getView().findViewById(R.id.btn_grant_permission).performClick();
        assertTrue(Arrays.asList(shadowOf(intro).getLastRequestedPermission().requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)));
        // Empties the started-activity queue, so the later check at the usage slide reads only the
        // settings launch.
        shadowOf(intro).clearNextStartedActivities();
        // Two of the three permissions are not enough: the slide still blocks until audio is also
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        next();
        assertTrue(slide() instanceof StoragePermissionSlide);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        next();
        // After passing, no toast was shown.
        assertNull(ShadowToast.getLatestToast());

        // Usage-access slide: blocked until the app op is allowed; its button leads to the settings.
        assertTrue(slide() instanceof UsageAccessSlide);
        next();
        assertTrue(slide() instanceof UsageAccessSlide);
        assertEquals("Grant permission to move further", ShadowToast.getTextOfLatestToast());
        slide().getView().findViewById(R.id.btn_grant_permission).performClick();
        // The grant button asks first. Confirming opens the usage-access settings screen, and the
        // slide passes only once the app op reads MODE_ALLOWED.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(intro).getNextStartedActivity().getAction());
        usageAccess(AppOpsManager.MODE_ALLOWED);
        next();

        // The rest in order; the last NEXT records the intro as seen and opens the data copy.
        for (Class<?> c : new Class<?>[]{WaitSlide.class, TutorialSlide4.class, TutorialSlide5.class, TutorialSlide6.class}) {
            assertEquals(c, slide().getClass());
            assertFalse(app.getSharedPreferences(StickerPaths.themePrefsName, 0).getBoolean("AppIntro", false));
            next();
        }
        assertTrue(app.getSharedPreferences(StickerPaths.themePrefsName, 0).getBoolean("AppIntro", false));
        Intent opened = shadowOf(intro).getNextStartedActivity();
        assertEquals(Gujarati_CopyData.class.getName(), opened.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    /**
     * Depth-first search for a Button whose text equals the given string; returns null when none
     * matches.
     */
    static Button findButton(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                Button b = findButton(g.getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }
}
