/*
 * Robolectric tests of the themes tabs in Gujarati_Starting. grid taps a child of the tab strip
 * and returns the colour grid of the fragment of the given class. Ui.tap then clicks a cell.
 * assertTheme compares each colour and icon that KeyboardPrefs reports with entry pos of the
 * string arrays named by the tab prefix, which are looked up by name at run time. The second test
 * puts "from" = "gallery" in the theme prefs first and answers the confirmation dialog that
 * appears.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.AppData;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.online.HotThemeFragment;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.online.ImageThemeFragment;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.online.ThemeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A tap on a theme cell of each of the three tabs of the themes screen applies that theme. */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    Gujarati_Starting screen;
    KeyboardPrefs kb;
    SharedPreferences themePrefs;
    Resources res;

    @Before
    public void openThemesTab() {
        // A fixed theme index, so the screen's state does not depend on an earlier test.
        AppData.selectedTheme = 1;
        screen = Robolectric.buildActivity(Gujarati_Starting.class).setup().get();
        kb = new KeyboardPrefs(screen);
        // The theme prefs file holds the "from" key checked below; mode 0 is MODE_PRIVATE.
        themePrefs = screen.getSharedPreferences(StickerPaths.themePrefsName, 0);
        res = screen.getResources();
    }

    /** Taps tab i of the tab strip and returns that page's grid. */
    private GridView grid(int tab, Class<? extends Fragment> page) {
        ((android.view.ViewGroup) screen.findViewById(R.id.tabHost)).getChildAt(tab).performClick();
        // Searches every attached fragment for the page's class and returns the first match's
        // colour grid; it fails if that page was never created.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView().findViewById(R.id.color_palette);
        }
        throw new AssertionError(page + " not shown");
    }

    /**
     * hintArray names the array that supplies the hint colour, since some cells take it from
     * another array. The final check passes when "from" is either absent or set to "theme".
     */
    private void assertTheme(String prefix, int pos, String hintArray) {
        String[] bg = res.getStringArray(id(prefix + "_theme_background"));
        assertEquals(bg[pos], kb.getBackgroundColor());
        assertEquals(at(prefix + "_top_bg", pos), kb.getTopbackground());
        assertEquals(at(prefix + "_theme_foreground", pos), kb.getForegroundColor());
        assertEquals(at(prefix + "_theme_special_key_foreground", pos), kb.getSpecialForegroundColor());
        assertEquals(at(prefix + "_theme_key_normal", pos), kb.getNormalKeyColor());
        assertEquals(at(prefix + "_theme_key_pressed", pos), kb.getPressedKeyColor());
        assertEquals(at(prefix + "_theme_special_key_normal", pos), kb.getSpecialNormalKeyColor());
        assertEquals(at(prefix + "_theme_special_key_pressed", pos), kb.getSpecialPressedKeyColor());
        assertEquals(at(prefix + "_menu", pos), kb.getIconMenu());
        assertEquals(at(prefix + "_emoji", pos), kb.getIconEmoji());
        assertEquals(at(prefix + "_art", pos), kb.getIconArt());
        assertEquals(at(prefix + "_stk", pos), kb.getIconStk());
        assertEquals(at(prefix + "_gif", pos), kb.getIconGif());
        assertEquals(at(prefix + "_mic", pos), kb.getIconMic());
        assertEquals(at(prefix + "_close", pos), kb.getIconClose());
        assertEquals(at(prefix + "_enable", pos), kb.getIconEnable());
        assertEquals(at(prefix + "_disable", pos), kb.getIconDisable());
        assertEquals(at(prefix + hintArray, pos), kb.getColorHint());
        assertEquals("theme", themePrefs.getString("from", "theme"));
    }

    /**
     * getIdentifier returns 0 for an unknown name and getStringArray(0) throws, so a misspelled
     * prefix or suffix fails the test at once.
     */
    private int id(String array) {
        return res.getIdentifier(array, "array", screen.getPackageName());
    }

    private String at(String array, int pos) {
        return res.getStringArray(id(array))[pos];
    }

    @Test
    public void aCellOfEachThemeTabWritesThatTheme() {
        // Tab 0 is the simple tab. Its tapped cell 3 becomes activated while cell 0 does not, so
        // only the chosen cell is marked.
        GridView simple = grid(0, ThemeFragment.class);
        Ui.tap(simple, 3);
        assertTheme("simple", 3, "_theme_foreground");
        assertTrue(Ui.cell(simple, 3).isActivated());
        assertFalse(Ui.cell(simple, 0).isActivated());

        Ui.tap(grid(1, ImageThemeFragment.class), 10);
        assertTheme("image", 10, "_theme_foreground");

        // the hot tab's cell 4 takes its hint colour from the special-key foreground
        GridView hot = grid(2, HotThemeFragment.class);
        Ui.tap(hot, 4);
        assertTheme("hot", 4, "_theme_special_key_foreground");
        // Cell 5 of the hot tab uses the ordinary foreground array, so the special-key source
        // applies to cell 4 and not to every hot cell.
        Ui.tap(hot, 5);
        assertTheme("hot", 5, "_theme_foreground");
    }

    @Test
    public void overAGalleryBackgroundEachTabAsksFirstNoKeepsSourceYesMakesItTheme() {
        // Each row gives a tab index and the fragment class of that page.
        Object[][] tabs = {{0, ThemeFragment.class}, {1, ImageThemeFragment.class}, {2, HotThemeFragment.class}};
        for (Object[] tab : tabs) {
            @SuppressWarnings("unchecked")
            GridView grid = grid((Integer) tab[0], (Class<? extends Fragment>) tab[1]);
            // commit writes synchronously, so the tap's handler sees "gallery". The negative
            // answer leaves it in place, which means tap 2 also meets the gallery state.
            themePrefs.edit().putString("from", "gallery").commit();
            Ui.tap(grid, 1);
            // No keeps "from" at "gallery"; yes writes the tapped theme and sets "from" back to
            // "theme".
            answer(DialogInterface.BUTTON_NEGATIVE);
            assertEquals("gallery", themePrefs.getString("from", null));

            Ui.tap(grid, 2);
            answer(DialogInterface.BUTTON_POSITIVE);
            assertEquals("theme", themePrefs.getString("from", null));
        }
    }

    /**
     * Clicks the dialog button and then idles the main looper so the dismissal posted by the click
     * runs before the dialog is checked as closed.
     */
    private void answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(button).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
