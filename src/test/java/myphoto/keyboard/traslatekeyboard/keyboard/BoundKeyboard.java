package myphoto.keyboard.traslatekeyboard.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.robolectric.Robolectric;

/**
 * Test helper: the keyboard service bound to a text field as the system binds it. The keyboard's
 * input view is shown in the field's window, below the field, where the system's keyboard window
 * would be.
 */
class BoundKeyboard {
    final SoftGujarati ime;
    final EditText field;
    final EditorInfo info = new EditorInfo();
    final LinearLayout screen;
    View inputView;

    BoundKeyboard(EditText field) {
        this.field = field;
        Activity host = (Activity) field.getContext();
        screen = new LinearLayout(host);
        screen.setOrientation(LinearLayout.VERTICAL);
        // A vertical layout holds the field, so the input view can be added below it.
        screen.addView(field);
        host.setContentView(screen);
        // The field takes focus before input starts, as it would when tapped.
        field.requestFocus();
        ime = Robolectric.buildService(SoftGujarati.class).create().get();
        start();
    }

    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static BoundKeyboard field(int inputType, int imeOptions) {
        EditText field = new EditText(host());
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        return new BoundKeyboard(field);
    }

    /** The system starts input for the field and shows the keyboard's view. */
    void start() {
        // onCreateInputConnection fills info as the system's binding does, before startInput
        // receives both.
        InputConnection ic = field.onCreateInputConnection(info);
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(ic, info);
        // The input view is created only once. Later starts reuse it.
        if (ime.inputView == null) {
            ime.onCreateInputView();
        }
        ime.onStartInputView(info, false);
        // The screen's view is swapped only when the service returns a different view. A view can
        // have only one parent, so it is detached first.
        if (inputView != ime.inputView) {
            screen.removeView(inputView);
            inputView = ime.inputView;
            if (inputView.getParent() != null) {
                ((ViewGroup) inputView.getParent()).removeView(inputView);
            }
            screen.addView(inputView);
        }
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Keyboard keyboard() {
        return ime.keyboardView.getKeyboard();
    }

    /**
     * Returns the first key whose primary code matches. Throws if the current keyboard has no such
     * key.
     */
    Keyboard.Key key(int code) {
        for (Keyboard.Key key : keyboard().getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        throw new AssertionError("no key " + code);
    }

    /** Taps the keys with these codes. */
    BoundKeyboard tap(int... codes) {
        for (int code : codes) {
            // The key's own codes are passed, as a press of that key reports them.
            ime.onKey(key(code).codes[0], key(code).codes);
        }
        idle();
        return this;
    }

    /** Taps the key of each character. */
    BoundKeyboard type(String text) {
        for (char c : text.toCharArray()) {
            // Each char is used as a key code, so only characters that have a key of that code can
            // be typed.
            tap(c);
        }
        return this;
    }

    /** Lays the input view out as the keyboard's window does: the screen's width, its own height. */
    View laidOut() {
        DisplayMetrics screen = inputView.getResources().getDisplayMetrics();
        // Exact screen width and at most the screen height, so the height is the view's own.
        inputView.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
        inputView.layout(0, 0, inputView.getMeasuredWidth(), inputView.getMeasuredHeight());
        return inputView;
    }

    void click(int id) {
        inputView.findViewById(id).performClick();
        idle();
    }

    String text() {
        return field.getText().toString();
    }
}
