/*
 * Walks the app from its launcher intent through every activity it starts, as a user would on a
 * phone, and stops after MainActivity or when a screen opens nothing more. Each screen is built,
 * idled, and then handed to show, which prints its visible texts and writes a PNG numbered by the
 * shared shots counter. The intro is paged with its NEXT button. On the setup slider, enabling and
 * picking the keyboard are faked through shadows of the system services. At the end the
 * SoftGujarati service is built directly, fed keys into an EditText, and drawn to a PNG.
 */
package myphoto.keyboard.traslatekeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.graphics.*;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.*;
import android.view.inputmethod.*;
import android.widget.*;

import java.io.*;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.keyboard.SoftGujarati;

/**
 * Starts the app as a phone would (Robolectric is the host): follows each screen the app opens,
 * prints its visible texts, writes target/screens/NN_Screen.png, then types into a field through
 * the keyboard. Not a test: run with
 * mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    final Application app = RuntimeEnvironment.getApplication();
    final File dir = new File("target/screens");
    /**
     * Pre-incremented before each PNG and formatted as %02d, so files sort in the order they were
     * taken: 01_, 02_, and so on.
     */
    int shots;

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launch() throws Exception {
        // Must exist before png opens its FileOutputStream, which cannot create missing folders.
        dir.mkdirs();
        // The phone's own keyboard is the default until the user picks this one.
        Settings.Secure.putString(app.getContentResolver(), "default_input_method", "com.android.inputmethod.latin/.LatinIME");
        // What the user grants when asked: storage, microphone, usage access.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Usage-stats access is an app op rather than a runtime permission, so it is allowed
        // through the AppOpsManager shadow.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The loop ends when intent becomes null: after MainActivity, when the intro runs out of
        // slides, or when waitForNext gives up.
        while (intent != null) {
            // asSubclass throws ClassCastException if the component named by the intent is not an
            // Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, intent).setup();
            Activity a = c.get();
            // Ten rounds of 100 ms give the new screen one second of looper time for delayed work
            // before the first capture.
            for (int t = 0; t < 10; t++) idle(100);
            show(a, "");
            String name = screen.getSimpleName();
            if (name.equals("Gujarati_Intro")) {
                // The first slide was already captured with no suffix, so numbering starts at 2.
                // next is checked before each tap, which gives at most 18 taps (slides 2 to 19).
                // If none of them opens a screen, intent stays null and the walk ends.
                for (int slide = 2; (intent = next(a)) == null && slide < 20; slide++) {
                    tap(a, "NEXT");
                    idle(100);
                    // A finishing intro is not captured, because it has already started the next
                    // screen.
                    if (!a.isFinishing()) show(a, "_" + slide);
                }
            } else if (name.equals("Gujarati_Slider")) {
                a.findViewById(R.id.iv_enable).performClick();      // opens the system's keyboard settings,
                // Drops the system settings intent so that next and waitForNext do not pick it up
                // later.
                shadowOf(a).getNextStartedActivity();
                InputMethodInfo ime = enableKeyboard();               // where the user enables it
                // Pausing and resuming copies the user's return from system settings, so the
                // screen can see the keyboard now enabled.
                c.pause().resume();
                show(a, "_enabled");
                a.findViewById(R.id.iv_select).performClick();      // the input-method picker,
                // Writing the IME id into the secure setting makes this keyboard the default, as
                // if the user chose it in the picker.
                Settings.Secure.putString(app.getContentResolver(), "default_input_method", ime.getId());
                // A focus loss followed by a regain copies the picker dialog closing over the
                // screen.
                c.windowFocusChanged(false).windowFocusChanged(true); // where the user picks it
                idle(300);
                show(a, "_selected");
                a.findViewById(R.id.iv_done).performClick();
                intent = waitForNext(a);
            } else if (name.equals("MainActivity")) {
                intent = null;
            } else {
                intent = waitForNext(a);
            }
        }
        typeThroughTheKeyboard("kem cho");
    }

    /** The keyboard enabled in system settings: the service as the manifest declares it. */
    InputMethodInfo enableKeyboard() throws Exception {
        // get(0) takes the first service that answers android.view.InputMethod and throws if the
        // manifest declares none. GET_META_DATA is needed so InputMethodInfo can read the
        // service's input-method metadata.
        InputMethodInfo ime = new InputMethodInfo(app, app.getPackageManager().queryIntentServices(
                new Intent("android.view.InputMethod"), android.content.pm.PackageManager.GET_META_DATA).get(0));
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both lists are set, so the keyboard appears as installed and as enabled.
        shadowOf(imm).setInputMethodInfoList(Collections.singletonList(ime));
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(ime));
        return ime;
    }

    /**
     * A plain host Activity supplies a focused EditText. Its InputConnection is passed to the
     * service through startInput, so keys sent to the service are committed into that field.
     */
    void typeThroughTheKeyboard(String word) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(host);
        host.setContentView(field);
        field.requestFocus();
        SoftGujarati ime = Robolectric.buildService(SoftGujarati.class).create().get();
        // The input view is created before onStartInputView, in the same order the framework uses.
        View input = ime.onCreateInputView();
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(ic, info);
        ime.onStartInputView(info, false);
        // Each character is its own key code. For example, 'k' is sent as 107, with {107} as the
        // only code.
        for (char ch : word.toCharArray()) ime.onKey(ch, new int[]{ch});
        idle(100);
        System.out.println("== SoftGujarati typed into the field: \"" + field.getText() + "\"");
        int w = app.getResources().getDisplayMetrics().widthPixels;
        // The width is exactly the screen width, and the height is unspecified so the keyboard
        // view chooses its own. The layout that follows gives it a size; png skips views with zero
        // size.
        input.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        input.layout(0, 0, input.getMeasuredWidth(), input.getMeasuredHeight());
        png(input, String.format("%02d_SoftGujarati.png", ++shots));
    }

    void show(Activity a, String suffix) throws Exception {
        List<String> texts = new ArrayList<>();
        for (View v : shown(a.getWindow().getDecorView(), new ArrayList<>()))
            if (v instanceof TextView && ((TextView) v).length() > 0) texts.add(((TextView) v).getText().toString());
        System.out.println("== " + a.getClass().getSimpleName() + suffix + ": " + String.join(" | ", texts));
        png(a.getWindow().getDecorView(), String.format("%02d_%s%s.png", ++shots, a.getClass().getSimpleName(), suffix));
    }

    void png(View v, String file) throws Exception {
        // A view with no size writes no file, but shots has already been incremented, so that
        // number is left as a gap.
        if (v.getWidth() == 0 || v.getHeight() == 0) return;
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The views on screen, in tree order. */
    static List<View> shown(View v, List<View> out) {
        // isShown is false when the view or any ancestor is not visible, so whole hidden subtrees
        // are pruned.
        if (!v.isShown()) return out;
        out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /**
     * Clicks only the first Button, in tree order, whose text is exactly equal. If none matches,
     * nothing happens.
     */
    static void tap(Activity a, String text) {
        for (View v : shown(a.getWindow().getDecorView(), new ArrayList<>()))
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) { v.performClick(); return; }
    }

    /** The next screen the app opened (not a system screen), or null. */
    static Intent next(Activity a) {
        Intent i;
        // Intents without a component are drained and skipped. Example: the settings screen opened
        // by an implicit action.
        do i = shadowOf(a).getNextStartedActivity(); while (i != null && i.getComponent() == null);
        return i;
    }

    /** Lets the screen's timers, background tasks and image loads run until it opens the next screen. */
    static Intent waitForNext(Activity a) throws Exception {
        Intent i = null;
        // At most 300 rounds of 100 ms, which is 30 seconds of looper time, then null.
        for (int t = 0; t < 300 && (i = next(a)) == null; t++) idle(100);
        return i;
    }

    static void idle(long ms) throws InterruptedException {
        // idleFor advances the clock and runs due tasks. The real 20 ms sleep lets background
        // threads post results, and idle then runs those posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
