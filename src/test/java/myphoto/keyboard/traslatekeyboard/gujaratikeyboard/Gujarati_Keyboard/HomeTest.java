/*
 * Robolectric tests of the launcher screen MainActivity and of the privacy-policy screen. They
 * fire the real click handlers and then read what the shadows recorded: the next started intent,
 * the picker count kept by Ui.PickerShadow, the latest toast and the WebView's last loaded URL.
 * openHome resets the static state that tests share before it builds the activity, and unloadData
 * clears the sticker and gif maps again afterwards. tap clicks one view and returns the intent it
 * launched, so each assertion sees only the launch from that click.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import java.util.HashMap;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.AppData;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The home screen buttons and the policy screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Ui.PickerShadow.class)
public class HomeTest {
    Application app = RuntimeEnvironment.getApplication();
    MainActivity home;

    @Before
    public void openHome() {
        // data already loaded: the background loader has nothing to do
        StickerPaths.stickerMap = new HashMap<>();
        StickerPaths.gifMap = new HashMap<>();
        // A fixed theme index, so the themes screen opened in the first test does not depend on a
        // theme left behind by an earlier test.
        AppData.selectedTheme = 0;
        // shown is static and outlives a test, so it is reset here; the count of 1 asserted later
        // then comes only from this test's tap.
        Ui.PickerShadow.shown = 0;
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void unloadData() {
        // These statics outlive the test class, so they are left unloaded for whatever test runs
        // next.
        StickerPaths.stickerMap = null;
        StickerPaths.gifMap = null;
    }

    /**
     * getNextStartedActivity removes the queued intent and returns null when the click started
     * nothing; a null result therefore means the click launched no activity.
     */
    private Intent tap(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void buttonsOpenThemesPickerPolicyAndShare() {
        Intent themes = tap(R.id.ivstart);
        assertEquals(Gujarati_Starting.class.getName(), themes.getComponent().getClassName());
        // The themes screen is built from the exact intent the button produced, so any extras that
        // intent carried take effect.
        Gujarati_Starting starting = Robolectric.buildActivity(Gujarati_Starting.class, themes).setup().get();
        assertTrue(starting.findViewById(R.id.ivthemes).isSelected());
        assertEquals(View.VISIBLE, starting.findViewById(R.id.pager).getVisibility());
        assertNull("settings must not open over the themes tab", shadowOf(starting).getNextStartedActivity());

        // The keyboard picker is not an activity, so no intent is queued; the shadow's counter is
        // the only trace of the call.
        assertNull(tap(R.id.ivchangekb));
        assertEquals(1, Ui.PickerShadow.shown);

        View panel = home.findViewById(R.id.policy_contents);
        assertEquals(View.GONE, panel.getVisibility());
        // The privacy button toggles the panel, so a second tap returns it from VISIBLE to GONE.
        tap(R.id.ivprivacy);
        assertEquals(View.VISIBLE, panel.getVisibility());
        tap(R.id.ivprivacy);
        assertEquals(View.GONE, panel.getVisibility());

        assertEquals(Gujarati_PrivacyPolicy.class.getName(), tap(R.id.policy).getComponent().getClassName());

        // Sharing goes through a chooser: the real ACTION_SEND intent sits in its EXTRA_INTENT,
        // and its text is the tellafriend string with the package name appended.
        Intent chooser = tap(R.id.share_app);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.tellafriend) + app.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensStoreAppElseStoreWebPage() {
        // With checkActivities on, startActivity throws when no registered activity resolves the
        // intent; the screen must then fall back from the store link to the web page.
        shadowOf(app).checkActivities(true);
        Uri market = Uri.parse("market://details?id=" + app.getPackageName());
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName());
        // Only the web URI resolves at first, so the store-app attempt fails and the web page
        // opens. Once the market URI is also registered, it is preferred.
        registerHandler(web);
        assertEquals(web, tap(R.id.rate_us).getData());

        registerHandler(market);
        assertEquals(market, tap(R.id.rate_us).getData());
    }

    /**
     * Registers a ResolveInfo for an ACTION_VIEW intent on this exact URI, so the package manager
     * resolves that intent and no other.
     */
    private void registerHandler(Uri uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.store";
        info.activityInfo.name = "com.example.store.View";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), info);
    }

    private Gujarati_PrivacyPolicy openPolicy(boolean online) {
        // Online builds a connected Wi-Fi NetworkInfo. Offline sets no active network at all,
        // which the policy screen treats as having no connection.
        NetworkInfo net = online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(net);
        // The network state must be set before the activity is built, because the page is chosen
        // while setup runs.
        return Robolectric.buildActivity(Gujarati_PrivacyPolicy.class).setup().get();
    }

    @Test
    public void policyLoadsSiteOnlineAndBundledCopyOfflineAndBackCloses() {
        Gujarati_PrivacyPolicy policy = openPolicy(true);
        assertEquals("https://policy-site.example/privacy-policy.html",
                shadowOf((WebView) policy.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Offline, the bundled asset page loads instead and a toast asks for a connection; online,
        // no toast was shown.
        policy = openPolicy(false);
        assertEquals("file:///android_asset/Privacypolicy.html",
                shadowOf((WebView) policy.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());

        // The back button finishes the policy screen.
        policy.findViewById(R.id.fback).performClick();
        assertTrue(policy.isFinishing());
    }
}
