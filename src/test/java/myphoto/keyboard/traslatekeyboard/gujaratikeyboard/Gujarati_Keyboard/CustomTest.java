/*
 * Covers the customise screen. Each tab shows only its own pane, and picks made in the grids are
 * written to keyboard_prefs and the theme preferences. A gallery photo passes through the cropper,
 * which can rotate it and hands back a scaled bitmap through AppData. Each test starts with the
 * device offline and with the static AppData image fields cleared. Grid cells are tapped through
 * the shared Ui helper.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.AppData;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The custom screen's tabs and the picks made in them. */
@RunWith(RobolectricTestRunner.class)
public class CustomTest {
    /**
     * TABS and PANES are parallel arrays: the button at index t should show only the pane at index
     * t.
     */
    static final int[] TABS = {R.id.ivbg, R.id.ivkeys, R.id.ivstk, R.id.ivgif, R.id.ivfont, R.id.ivsound, R.id.ivlive};
    static final int[] PANES = {R.id.rlbg, R.id.rlkeys, R.id.rlstk, R.id.rlgif, R.id.rlfont, R.id.rlsound, R.id.rllive};
    Gujarati_Custom screen;
    KeyboardPrefs kb;
    SharedPreferences themePrefs;
    Resources res;

    @Before
    public void openOffline() {
        // offline: the store and live tabs show their message instead of calling servers
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network at all, the store and live tabs do not reach any server.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(null);
        // AppData holds static image state. It is reset so that a picked Uri or bitmap from
        // another test cannot feed this one.
        AppData.pickedUri = null;
        AppData.croppedBitmap = null;
        screen = Robolectric.buildActivity(Gujarati_Custom.class).setup().get();
        kb = new KeyboardPrefs(screen);
        themePrefs = screen.getSharedPreferences(StickerPaths.themePrefsName, 0);
        res = screen.getResources();
    }

    /** Taps the tab button, then returns the grid of that tab's container. */
    private GridView tab(int button, int pane, int gridId) {
        // Taps the tab first, because the grid looked up afterwards belongs to the pane the tab
        // reveals.
        screen.findViewById(button).performClick();
        return screen.findViewById(pane).findViewById(gridId);
    }

    @Test
    public void eachTabShowsOnlyItsContainer() {
        for (int t = 0; t < TABS.length; t++) {
            screen.findViewById(TABS[t]).performClick();
            assertTrue(screen.findViewById(TABS[t]).isSelected());
            for (int p = 0; p < PANES.length; p++) {
                assertEquals("tab " + t + " pane " + p, p == t ? View.VISIBLE : View.GONE,
                        screen.findViewById(PANES[p]).getVisibility());
            }
        }
    }

    @Test
    public void presetKeyCellSetsKeyDrawablesAndTextColours() {
        // The normal and pressed colours at cell 2 are stored for both ordinary and special keys,
        // and the text colour at cell 2 goes into three preferences.
        Ui.tap(tab(R.id.ivkeys, R.id.rlkeys, R.id.gvimg), 2);
        String normal = res.getStringArray(R.array.custom_key_normal)[2];
        String pressed = res.getStringArray(R.array.custom_key_pressed)[2];
        String text = res.getStringArray(R.array.custom_text_color)[2];
        assertEquals(normal, kb.getNormalKeyColor());
        assertEquals(pressed, kb.getPressedKeyColor());
        assertEquals(normal, kb.getSpecialNormalKeyColor());
        assertEquals(pressed, kb.getSpecialPressedKeyColor());
        assertEquals(text, kb.getForegroundColor());
        assertEquals(text, kb.getSpecialForegroundColor());
        assertEquals(text, kb.getColorHint());
    }

    @Test
    public void fontPickStoresAssetPathAndMarksItsCell() {
        GridView fonts = tab(R.id.ivfont, R.id.rlfont, R.id.list);
        // Cell 3 stores its asset path, fonts/ross.ttf.
        Ui.tap(fonts, 3);
        assertEquals("fonts/ross.ttf", kb.getKeyFont());
        // getView with a null convertView builds fresh cells, so activation reflects the stored
        // pick. Only cell 3 is marked; cell 0 is not.
        assertTrue(fonts.getAdapter().getView(3, null, fonts).isActivated());
        assertFalse(fonts.getAdapter().getView(0, null, fonts).isActivated());
    }

    @Test
    public void soundPickIsStored() {
        Ui.tap(tab(R.id.ivsound, R.id.rlsound, R.id.color_palette), 4);
        // Cell 4 of the sound palette is stored as the name piano.
        assertEquals("piano", kb.getSoundName());
    }

    @Test
    public void presetBackgroundSetsIsbgAndSourceCustombg() {
        // Preset backgrounds start at a cell after 0, because cell 0 opens the gallery. Cell 3
        // maps to entry 3 of custom_background, and the source is stored as custombg.
        Ui.tap(tab(R.id.ivbg, R.id.rlbg, R.id.gvimg), 3);
        assertEquals(res.getStringArray(R.array.custom_background)[3], kb.getIsbg());
        assertEquals("custombg", themePrefs.getString("from", null));
    }

    @Test
    public void galleryPickIsRotatedCroppedAndSavedAsCustomImage() throws Exception {
        Ui.tap(tab(R.id.ivbg, R.id.rlbg, R.id.gvimg), 0);
        // Tapping the gallery cell starts an ACTION_PICK for external images with request code
        // 101.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(101, pick.requestCode);

        File photo = new File(screen.getCacheDir(), "photo.png");
        // A 400×300 image, so each rotation can be seen in the bitmap's width and height.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Returning the photo makes the screen start the cropper with request code 201.
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Gujarati_MyCrop.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(201, crop.requestCode);

        Gujarati_MyCrop cropper = Robolectric.buildActivity(Gujarati_MyCrop.class, crop.intent).setup().get();
        assertEquals(400, cropper.bitmap.getWidth());
        // Left rotates 400×300 to 300×400, and right turns it back.
        cropper.findViewById(R.id.Button_left).performClick();
        assertEquals(300, cropper.bitmap.getWidth());
        assertEquals(400, cropper.bitmap.getHeight());
        cropper.findViewById(R.id.Button_right).performClick();
        assertEquals(400, cropper.bitmap.getWidth());
        assertEquals(300, cropper.bitmap.getHeight());
        cropper.findViewById(R.id.Button_crop).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        assertTrue(cropper.isFinishing());
        // The crop hands back a 720×491 bitmap through the static AppData.croppedBitmap rather
        // than through the result intent.
        assertEquals(720, AppData.croppedBitmap.getWidth());
        assertEquals(491, AppData.croppedBitmap.getHeight());

        // The result carries no data, because the bitmap is passed through AppData. The screen
        // records gallery as the source and saves the image.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals("gallery", themePrefs.getString("from", null));
        File saved = new File(Environment.getExternalStorageDirectory(),
                res.getString(R.string.app_name) + "/custom_image.png");
        // The save finishes asynchronously: it is done once custom_image.png has bytes and the
        // progress dialog is hidden.
        Ui.idleUntil(() -> saved.length() > 0 && !screen.progressDialog.isShowing());
    }

    @Test
    public void imageThatCannotBeLoadedClosesTheCropperWithAMessage() throws Exception {
        // Case one loads a missing file through pickedUri. In case two pickedUri is a real photo,
        // but the camera extras point at cameraPath, which is missing, and the test expects that
        // to fail too.
        File missing = new File(screen.getCacheDir(), "missing.png"), photo = new File(screen.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        AppData.cameraPath = missing.getPath();
        Intent camera = new Intent().putExtra("isFromMain", true).putExtra("camera", "cameraimage");
        Object[][] cases = {{missing, new Intent()}, {photo, camera}};
        for (Object[] c : cases) {
            AppData.pickedUri = Uri.fromFile((File) c[0]);
            Gujarati_MyCrop cropper = Robolectric.buildActivity(Gujarati_MyCrop.class, (Intent) c[1]).setup().get();
            // The file path is the assertion message, so a failure names the case.
            assertTrue(c[0].toString(), cropper.isFinishing());
            assertEquals("Image could not be loaded", ShadowToast.getTextOfLatestToast());
        }
    }
}
