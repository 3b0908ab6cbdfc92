/*
 * Robolectric tests of the Gujarati_Setting screen. Each test clicks or slides a view and then
 * reads the stored value through a KeyboardPrefs built on the same activity, and the icon shown
 * through the drawable's source resource id. The toggle test taps every row twice and so leaves
 * each value as it found it. The seek-bar tests compare the stored heights with a base derived
 * from the display metrics plus or minus dp offsets.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.util.function.Supplier;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Ui.PickerShadow.class)
public class SettingTest {
    Gujarati_Setting screen;
    KeyboardPrefs kb;

    @Before
    public void open() {
        // The picker counter is static, so it is reset before the screen is built; the single call
        // asserted later then belongs to this test.
        Ui.PickerShadow.shown = 0;
        screen = Robolectric.buildActivity(Gujarati_Setting.class).setup().get();
        // KeyboardPrefs reads the same storage the screen writes, so each getter reflects the most
        // recent click.
        kb = new KeyboardPrefs(screen);
    }

    /**
     * Returns the resource id the checkbox image was created from, so it can be compared with
     * R.drawable ids.
     */
    private int icon(int checkId) {
        return shadowOf(((ImageView) screen.findViewById(checkId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachToggleFlipsItsValueAndIconBothWays() {
        // Each row holds the clickable row id, the checkbox image id and the getter for its value.
        // The effect row uses the checkbox itself as the click target.
        Object[][] toggles = {
                {R.id.rl_auto_capitalize, R.id.checkbox_auto_capitalize, (Supplier<Boolean>) kb::getAutoCapitalize},
                {R.id.rl_suggestions, R.id.checkbox_suggestions, (Supplier<Boolean>) kb::getSuggestion},
                {R.id.rl_voice, R.id.checkbox_voice, (Supplier<Boolean>) kb::getSpeechToText},
                {R.id.rl_popup, R.id.checkbox_popup, (Supplier<Boolean>) kb::getPopup},
                {R.id.rl_sound, R.id.checkbox_sound, (Supplier<Boolean>) kb::getSound},
                {R.id.rl_vibrate, R.id.checkbox_vibrate, (Supplier<Boolean>) kb::getVibration},
                {R.id.checkbox_effect, R.id.checkbox_effect, (Supplier<Boolean>) kb::getEffect}};
        for (Object[] t : toggles) {
            @SuppressWarnings("unchecked")
            Supplier<Boolean> value = (Supplier<Boolean>) t[2];
            // The starting value is read rather than assumed, so the test holds whatever the
            // defaults are.
            boolean start = value.get();
            assertEquals(start ? R.drawable.ic_check_box : R.drawable.ic_check_box_outline, icon((Integer) t[1]));
            // The first tap flips the value and the second restores it. For example, if start is
            // true, tap 1 gives false with the outline icon and tap 2 gives true with the checked
            // icon.
            for (int tap = 1; tap <= 2; tap++) {
                screen.findViewById((Integer) t[0]).performClick();
                boolean on = tap == 1 ? !start : start;
                assertEquals(on, value.get());
                assertEquals(on ? R.drawable.ic_check_box : R.drawable.ic_check_box_outline, icon((Integer) t[1]));
            }
        }
    }

    /**
     * Clicking the effect image shows a dialog; its grid is found by walking the dialog's view
     * tree and must offer 31 effects.
     */
    private GridView openEffects() {
        screen.findViewById(R.id.effect_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = Ui.find(dialog.getWindow().getDecorView(), GridView.class);
        assertEquals(31, grid.getCount());
        return grid;
    }

    /**
     * The effect image holds a BitmapDrawable, so the resource id is read from its bitmap.
     */
    private int effectShown() {
        return shadowOf(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.effect_image)).getDrawable())
                .getBitmap()).getCreatedFromResId();
    }

    @Test
    public void effectPickIsStoredAndShownOnlyWhileEffectsAreOn() {
        // Picking cell 5 closes the dialog, stores position 5 and shows particleIcons[5].
        Ui.tap(openEffects(), 5);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(5, kb.getEffectPos());
        assertEquals(StickerPaths.particleIcons[5], effectShown());

        // This click switches effects off. Picking 7 then only closes the dialog and shows the
        // toast, while the stored position and the icon stay at 5.
        screen.findViewById(R.id.checkbox_effect).performClick();
        Ui.tap(openEffects(), 7);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Please Enable Effect!", ShadowToast.getTextOfLatestToast());
        assertEquals(5, kb.getEffectPos());
        assertEquals(StickerPaths.particleIcons[5], effectShown());
    }

    /**
     * setProgress alone stores nothing; the screen saves in onStopTrackingTouch, so the test calls
     * that listener as a lifted finger would.
     */
    private void slide(int barId, int progress) {
        SeekBar bar = screen.findViewById(barId);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void seekBarLevelsStoreHeightsSplittingAt20And21() {
        DisplayMetrics m = new DisplayMetrics();
        screen.getWindowManager().getDefaultDisplay().getMetrics(m);
        // Base heights: a third of the display height for portrait, and half the display width for
        // landscape.
        int portrait = m.heightPixels / 3, landscape = m.widthPixels / 2;
        int dp10 = StickerPaths.dpToPx(screen, 10), dp20 = StickerPaths.dpToPx(screen, 20);

        // Portrait: progress 20 stores the base minus 20dp, 21 stores the base itself, and 100
        // stores the base plus 80dp.
        slide(R.id.seekBarHeight, 20);
        assertEquals(portrait - dp20, kb.getKbHeight());
        slide(R.id.seekBarHeight, 21);
        assertEquals(portrait, kb.getKbHeight());
        // The raw progress is stored as well as the height derived from it.
        assertEquals(21, kb.getSeekProgress());
        slide(R.id.seekBarHeight, 100);
        assertEquals(portrait + StickerPaths.dpToPx(screen, 80), kb.getKbHeight());

        // Landscape splits at the same place but with other offsets: 20 stores the base minus
        // 20dp, and 21 the base minus 10dp.
        slide(R.id.seekBarLandHeight, 20);
        assertEquals(landscape - dp20, kb.getKbHeightLand());
        slide(R.id.seekBarLandHeight, 21);
        assertEquals(landscape - dp10, kb.getKbHeightLand());
        assertEquals(21, kb.getSeekProgressLand());
    }

    @Test
    @Config(qualifiers = "land")
    public void openedInLandscapeStoresTheSameBaseHeightsAsInPortrait() {
        // In landscape the width is the long side, so widthPixels/3 and heightPixels/2 equal the
        // portrait run's heightPixels/3 and widthPixels/2.
        DisplayMetrics m = new DisplayMetrics();
        screen.getWindowManager().getDefaultDisplay().getMetrics(m);
        assertTrue(m.widthPixels > m.heightPixels);
        assertEquals(m.widthPixels / 3, kb.getKbHeight());
        assertEquals(m.heightPixels / 2, kb.getKbHeightLand());
    }

    @Test
    public void changeKeyboardOpensPicker() {
        screen.findViewById(R.id.tv_change_keyboard).performClick();
        assertEquals(1, Ui.PickerShadow.shown);
    }
}
