/*
 * Checks the colour picker opened from the first cell of the keys tab. A swatch is chosen by its
 * content description and the dialog is closed with OK or Cancel. The test expects OK to store the
 * chosen colour as the normal key, special key and hint text colours, in lowercase hex, and Cancel
 * to leave them unchanged.
 */
package myphoto.keyboard.traslatekeyboard.custom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard.Gujarati_Custom;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

/** Colour picker: the keys tab's first cell opens the picker; OK stores the key text colours. */
@RunWith(RobolectricTestRunner.class)
public class KeyColourPickerTest {
    @Test
    public void pickedColourBecomesTheKeyTextColoursOnOkOnly() {
        // Clears keyboard_prefs first, so the assertions cannot pass on a value left by an earlier
        // run.
        RuntimeEnvironment.getApplication().getSharedPreferences("keyboard_prefs", 0).edit().clear().commit();
        Gujarati_Custom activity = Robolectric.buildActivity(Gujarati_Custom.class).setup().get();
        activity.findViewById(R.id.ivkeys).performClick();
        GridView grid = activity.findViewById(R.id.rlkeys).findViewById(R.id.gvimg);

        pick(grid, "#FFF44336", DialogInterface.BUTTON_POSITIVE);
        KeyboardPrefs prefs = new KeyboardPrefs(activity);
        // The swatch is described as #FFF44336, yet the stored value is the lowercase #fff44336.
        assertEquals("#fff44336", prefs.getForegroundColor());
        assertEquals("#fff44336", prefs.getSpecialForegroundColor());
        assertEquals("#fff44336", prefs.getColorHint());

        // Picks a different swatch but cancels. The three colours must still hold the red stored
        // by OK.
        pick(grid, "#FF2196F3", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("#fff44336", prefs.getForegroundColor());
        assertEquals("#fff44336", prefs.getColorHint());
    }

    private static void pick(GridView grid, String swatch, int button) {
        // Remembering the previous dialog lets assertNotSame prove that the click opened a new
        // one.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(grid).performItemClick(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(before, dialog);
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<>();
        // Looks for swatches by content description. get(0) throws if no swatch carries that text.
        dialog.getWindow().getDecorView().findViewsWithText(found, swatch, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        dialog.getButton(button).performClick();
        // Runs work posted by the button click before the caller reads the preferences.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
