/*
 * Robolectric tests that bind the keyboard to fields of different input types and actions, then
 * check the typed text, the chosen layout, key labels and geometry, and feedback and look set
 * through KeyboardPrefs or the settings screen. Each test builds its own BoundKeyboard. Prefs
 * changed after binding are picked up by calling start() again or by binding a new field.
 * SizedKeyboard is also built directly to check row heights and nearest-key hit testing. The
 * helpers shot, keysTop, array and center lay out and draw the input view, then sample pixels so
 * they can be compared with the theme drawables.
 */
package myphoto.keyboard.traslatekeyboard.keyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.os.Environment;
import android.os.Vibrator;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.LayoutHolder;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard.Gujarati_Setting;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

@RunWith(RobolectricTestRunner.class)
public class TypingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final KeyboardPrefs prefs = new KeyboardPrefs(app);

    @Test
    public void typesOnBothLayouts() {
        BoundKeyboard kb = BoundKeyboard.field(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        // Shift affects only the next letter: "ab " after shift gives "Ab ", and two deletes then
        // remove the space and the "b".
        kb.type("hi").tap(Keyboard.KEYCODE_SHIFT).type("ab ");
        assertEquals("hiAb ", kb.text());
        kb.tap(Keyboard.KEYCODE_DELETE, Keyboard.KEYCODE_DELETE);
        assertEquals("hiA", kb.text());
        // The language key switches to the Gujarati layout and stores "sub" under "curkb" in
        // SoftGujarati.preferences; mode change then reaches the symbols layout, which has "1".
        kb.tap(SoftGujarati.KEYCODE_LANGUAGE).type("કે ");
        assertEquals("hiAકે ", kb.text());
        assertEquals("sub", SoftGujarati.preferences.getString("curkb", ""));
        kb.tap(Keyboard.KEYCODE_MODE_CHANGE).type("1");
        assertEquals("hiAકે 1", kb.text());
    }

    @Test
    public void autoCapitalizesOnlyWhereTheFieldAsksAndTheSettingIsOn() {
        int sentences = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
        // Capitalization needs both the CAP_SENTENCES flag and the setting: the flag alone
        // capitalizes the first letter, plain text does not, and the flag with the setting off
        // does not.
        assertEquals("Ab", BoundKeyboard.field(sentences, 0).type("ab").text());
        assertEquals("ab", BoundKeyboard.field(InputType.TYPE_CLASS_TEXT, 0).type("ab").text());
        prefs.setAutoCapitalize(false);
        assertEquals("ab", BoundKeyboard.field(sentences, 0).type("ab").text());
    }

    @Test
    public void enterPerformsTheFieldsActionElseANewLine() {
        BoundKeyboard search = BoundKeyboard.field(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEARCH);
        // A one-element array lets the lambda record the action id it receives.
        int[] action = {-1};
        search.field.setOnEditorActionListener((v, actionId, event) -> {
            action[0] = actionId;
            return true;
        });
        // For a search action the key with code 10 shows an icon and no label; tapping it fires
        // IME_ACTION_SEARCH and leaves the text unchanged.
        assertNull(search.key(10).label);
        assertNotNull(search.key(10).icon);
        search.type("go").tap(10);
        assertEquals(EditorInfo.IME_ACTION_SEARCH, action[0]);
        assertEquals("go", search.text());

        BoundKeyboard send = BoundKeyboard.field(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEND);
        assertEquals(app.getString(R.string.label_send_key), send.key(10).label.toString());

        BoundKeyboard notes = BoundKeyboard.field(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 0);
        // A multi-line field with no action gets a newline from code 10.
        assertEquals("a\nb", notes.type("a").tap(10).type("b").text());
    }

    @Test
    public void phoneFieldGetsTheNumberPadWithLongPressSymbols() {
        BoundKeyboard kb = BoundKeyboard.field(InputType.TYPE_CLASS_PHONE, 0);
        // The phone class selects the shared LayoutHolder.numberKeyboard instance itself, not a
        // copy.
        assertSame(LayoutHolder.numberKeyboard, kb.keyboard());
        kb.type("12");
        // Long-press adds "+" on "0" and "#" on "*", after the typed "12".
        kb.ime.keyboardView.onLongPress(kb.key('0'));
        kb.ime.keyboardView.onLongPress(kb.key('*'));
        assertEquals("12+#", kb.text());
    }

    @Test
    public void longPressOnTheTopLetterRowGivesDigits() {
        BoundKeyboard kb = BoundKeyboard.field(InputType.TYPE_CLASS_TEXT, 0);
        // Long-press on "q" gives "1" and on "p" gives "0", while "a" in the next row adds
        // nothing, hence "10".
        kb.ime.keyboardView.onLongPress(kb.key('q'));
        kb.ime.keyboardView.onLongPress(kb.key('p'));
        kb.ime.keyboardView.onLongPress(kb.key('a'));
        assertEquals("10", kb.text());
    }

    @Test
    public void soundVibrationEffectAndPopupOnlyWhenOn() {
        // Sound is named but off, and effect is off; until the other switches are set, typing
        // plays nothing, does not vibrate, has no effect and shows no preview.
        prefs.setSoundName("tick");
        prefs.setEffect(false);
        BoundKeyboard kb = BoundKeyboard.field(InputType.TYPE_CLASS_TEXT, 0);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        kb.type("a");
        assertFalse(shadowOf(kb.ime.soundPool).wasResourcePlayed(R.raw.tick));
        assertFalse(shadowOf(vibrator).isVibrating());
        assertNull(kb.ime.keyboardView.effect);
        assertFalse(kb.ime.keyboardView.isPreviewEnabled());
        prefs.setSound(true);
        prefs.setVibration(true);
        prefs.setEffect(true);
        prefs.setPopup(true);
        // start() binds again so the switched-on prefs are read; the next key then plays
        // R.raw.tick and vibrates for 40 ms.
        kb.start();
        kb.type("b");
        assertTrue(shadowOf(kb.ime.soundPool).wasResourcePlayed(R.raw.tick));
        assertEquals(40, shadowOf(vibrator).getMilliseconds());
        assertNotNull(kb.ime.keyboardView.effect);
        assertTrue(kb.ime.keyboardView.isPreviewEnabled());
    }

    @Test
    public void fontPickedInTheAppDrawsTheLabelsOfTheNextKeyboardView() {
        BoundKeyboard kb = BoundKeyboard.field(InputType.TYPE_CLASS_TEXT, 0);
        LatinGujaratiView first = kb.ime.keyboardView;
        // Restarting without a font change reuses the view; after setKeyFont a new view is built
        // whose typeface family is the asset path.
        kb.start();
        assertSame(first, kb.ime.keyboardView);
        prefs.setKeyFont("fonts/romy.ttf");
        kb.start();
        assertTrue(first != kb.ime.keyboardView);
        assertEquals("fonts/romy.ttf", shadowOf(kb.ime.keyboardView.typeface).getFontDescription().getFamilyName());
        assertEquals("hi", kb.type("hi").text());
    }

    @Test
    public void heightLevelSetInSettingsSetsTheKeyboardHeight() {
        Gujarati_Setting settings = Robolectric.buildActivity(Gujarati_Setting.class).setup().get();
        SeekBar bar = settings.findViewById(R.id.seekBarHeight);
        bar.setProgress(90);
        // Progress is stored only when the stop-tracking callback runs, so the test calls it by
        // hand after setProgress.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        BoundKeyboard kb = BoundKeyboard.field(InputType.TYPE_CLASS_TEXT, 0);
        // Expected height is a third of the screen plus 80 dp; for example 1800 px at density 2
        // gives 600 + 160 = 760, and each of the four qwerty rows is 190 high.
        int base = app.getResources().getDisplayMetrics().heightPixels / 3;
        int level4 = base + (int) (app.getResources().getDisplayMetrics().density * 80);
        assertEquals(level4, kb.keyboard().getHeight());
        assertEquals(level4 / 4, kb.key('q').height);
    }

    @Test
    public void keyHeightFollowsTheModeAndEdgeKeysClaimTouchesPastTheBorder() {
        // The qwerty keyboard at height 800 has four rows of 200, with the last row starting at
        // 600; the Gujarati one at 900 with last argument 2 has six rows of 150, with the last row
        // at 750.
        SizedKeyboard four = new SizedKeyboard(app, R.xml.kb_qwerty, 800, 0, 0);
        SizedKeyboard six = new SizedKeyboard(app, R.xml.kb_gujarati, 900, 0, 2);
        assertEquals(200, four.getKeys().get(0).height);
        assertEquals(600, four.getKeys().get(four.getKeys().size() - 1).y);
        assertEquals(150, six.getKeys().get(0).height);
        assertEquals(750, six.getKeys().get(six.getKeys().size() - 1).y);

        java.util.List<Keyboard.Key> keys = four.getKeys();
        int p = indexOf(keys, 'p'), a = indexOf(keys, 'a'), space = indexOf(keys, ' ');
        Keyboard.Key keyA = keys.get(a), keySpace = keys.get(space);
        // Touches past the edges still hit a key: right of the widest row at y 10 gives only "p",
        // 5 px left of "a" gives "a", and y 900 below the 800 height gives space.
        assertArrayEquals(new int[]{p}, four.getNearestKeys(four.getMinWidth() + 20, 10));
        assertArrayEquals(new int[]{a}, four.getNearestKeys(keyA.x - 5, keyA.y + 5));
        assertArrayEquals(new int[]{space}, four.getNearestKeys(keySpace.x + 5, 900));
    }

    /**
     * Matches on each key's first code and fails with the code when no key has it.
     */
    private static int indexOf(java.util.List<Keyboard.Key> keys, int code) {
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).codes[0] == code) return i;
        }
        throw new AssertionError(code);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawsTheThemeAppliedInTheApp() {
        // Theme indices 3 and 6 pick one entry from each theme array, so the background, key and
        // top bar drawables all come from the same theme.
        for (int theme : new int[]{3, 6}) {
            String background = array(R.array.simple_theme_background, theme);
            String keyNormal = array(R.array.simple_theme_key_normal, theme);
            String topBar = array(R.array.simple_top_bg, theme);
            prefs.setBackgroundColor(background);
            prefs.setNormalKeyColor(keyNormal);
            prefs.setTopbackground(topBar);
            BoundKeyboard kb = BoundKeyboard.field(InputType.TYPE_CLASS_TEXT, 0);
            Bitmap shot = shot(kb);
            Keyboard.Key q = kb.key('q');
            int top = keysTop(kb);
            // The inside of "q" is sampled at a quarter of its width and three quarters of its
            // height so that it matches where center samples the key drawable; q's corner shows
            // the background and (2, 2) shows the top bar.
            assertEquals(center(keyNormal), shot.getPixel(q.x + q.width / 4, top + q.y + q.height * 3 / 4));
            assertEquals(center(background), shot.getPixel(q.x, top + q.y));
            assertEquals(center(topBar), shot.getPixel(2, 2));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryBackgroundTallerThanTheKeysFillsThemWithoutSettingTheHeight() throws Exception {
        // The height with the default theme is recorded before the gallery background is set, so
        // it can be compared afterwards.
        int themeHeight = BoundKeyboard.field(InputType.TYPE_CLASS_TEXT, 0).laidOut().getHeight();
        File image = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/custom_image.png");
        image.getParentFile().mkdirs();
        // A solid 720x491 image saved as custom_image.png under the app-name folder, together with
        // "from" set to "gallery", is what the keyboard is expected to draw behind the keys.
        Bitmap photo = Bitmap.createBitmap(720, 491, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff2080c0);
        try (FileOutputStream out = new FileOutputStream(image)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        app.getSharedPreferences(StickerPaths.themePrefsName, 0).edit().putString("from", "gallery").commit();
        BoundKeyboard kb = BoundKeyboard.field(InputType.TYPE_CLASS_TEXT, 0);
        Bitmap shot = shot(kb);
        assertEquals(themeHeight, shot.getHeight());
        LatinGujaratiView keys = kb.ime.keyboardView;
        int top = keysTop(kb);
        // The shot keeps the themed height, ends at the keyboard view's bottom edge, and shows the
        // photo color at q's corner.
        assertEquals(top - keys.getPaddingTop() + keys.getHeight(), shot.getHeight());
        Keyboard.Key q = kb.key('q');
        assertEquals(0xff2080c0, shot.getPixel(q.x, top + q.y));
    }

    /**
     * Draws the laid-out input view into an ARGB bitmap of the same size.
     */
    private static Bitmap shot(BoundKeyboard kb) {
        View view = kb.laidOut();
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    /**
     * Adds the keyboard view's top padding to the getTop of each view up to inputView, which gives
     * the y of key coordinate 0 inside the shot; keyboardView must sit inside inputView.
     */
    private static int keysTop(BoundKeyboard kb) {
        int top = kb.ime.keyboardView.getPaddingTop();
        for (View v = kb.ime.keyboardView; v != kb.inputView; v = (View) v.getParent()) {
            top += v.getTop();
        }
        return top;
    }

    private String array(int id, int index) {
        return app.getResources().getStringArray(id)[index];
    }

    /**
     * Looks the drawable up by name and samples it at the horizontal middle, three quarters down;
     * a name that does not resolve gives identifier 0.
     */
    private int center(String drawable) {
        Bitmap bitmap = BitmapFactory.decodeResource(app.getResources(),
                app.getResources().getIdentifier(drawable, "drawable", app.getPackageName()));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() * 3 / 4);
    }
}
