package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

/** What the tests do as a user: tap, wait for background work; and a record of the IME picker. */
final class Ui {
    private Ui() {
    }

    /** Runs the main looper (clock advancing) until the condition holds; AsyncTasks run on real threads. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds, which is about 6 s of real sleep and 30 s of looper clock. The sleep
        // lets the background thread work, and idleFor delivers what it posted.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checked again because the last round may have met the condition.
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Taps cell pos (its view when laid out on screen) as a finger does. */
    static void tap(AdapterView<?> grid, int pos) {
        // The cell is looked up after a frame, so the grid has children to click.
        View cell = cell(grid, pos);
        grid.performItemClick(cell, pos, grid.getItemIdAtPosition(pos));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The cell view at pos once the next frame has laid the grid out. */
    static View cell(AdapterView<?> grid, int pos) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Children are indexed from the first visible position. A pos that is off screen gives
        // null.
        return grid.getChildAt(pos - grid.getFirstVisiblePosition());
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        // Depth first, the root included. Returns null when no view matches.
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Counts showInputMethodPicker calls, which the stock shadow does not record. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Static and only ever incremented, so tests set it to 0 before use.
         */
        static int shown;

        @Implementation
        protected void showInputMethodPicker() {
            shown++;
        }
    }
}
