/*
 * Robolectric tests that bind the keyboard to a plain text field, type into it, and read the
 * suggestion strip's TextView children to check three things: word-list suggestions, Gujarati
 * transliteration picks, and opening the dictionary database at version 2. The helper strip reads
 * the offered words and pick taps one of them. Settings written through prefs take effect on the
 * next keys typed into the same bound keyboard, as the setSuggestion(false) step shows.
 */
package myphoto.keyboard.traslatekeyboard.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.b.DictionaryHelper;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {
    private final KeyboardPrefs prefs = new KeyboardPrefs(RuntimeEnvironment.getApplication());

    /**
     * Returns an empty list whenever the strip is not VISIBLE, so stale children of a hidden strip
     * count as no suggestions; every child is cast to TextView.
     */
    private static List<String> strip(BoundKeyboard kb) {
        List<String> words = new ArrayList<>();
        if (kb.ime.suggestionStrip.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < kb.ime.suggestionStrip.getChildCount(); i++) {
                words.add(((TextView) kb.ime.suggestionStrip.getChildAt(i)).getText().toString());
            }
        }
        return words;
    }

    /**
     * Clicks the first child whose text equals word exactly; if none matches it throws an
     * AssertionError naming the word, so a missing suggestion fails the test.
     */
    private static void pick(BoundKeyboard kb, String word) {
        for (int i = 0; i < kb.ime.suggestionStrip.getChildCount(); i++) {
            TextView view = (TextView) kb.ime.suggestionStrip.getChildAt(i);
            if (view.getText().toString().equals(word)) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError(word + " not offered");
    }

    @Test
    public void typedPrefixIsOfferedWordsFromTheWordListAndATapReplacesIt() {
        BoundKeyboard kb = BoundKeyboard.field(InputType.TYPE_CLASS_TEXT, 0);
        kb.type("hi ka");
        // Only the word being typed ("ka") is the prefix, and "hi" is ignored; the two matches
        // must come in this order, and the top bar hides while the strip shows.
        assertEquals(List.of("kaam", "kale"), strip(kb));
        assertEquals(View.GONE, kb.inputView.findViewById(R.id.kb_top_bar).getVisibility());
        pick(kb, "kale");
        // The tap replaces "ka" with "kale", adds a space, empties the strip and brings the top
        // bar back.
        assertEquals("hi kale ", kb.text());
        assertTrue(strip(kb).isEmpty());
        assertEquals(View.VISIBLE, kb.inputView.findViewById(R.id.kb_top_bar).getVisibility());

        prefs.setSuggestion(false);
        kb.type("ka");
        assertTrue(strip(kb).isEmpty());
    }

    @Test
    public void aGujaratiPickComesBackForTheSameWordWhileTransliterationIsOn() {
        BoundKeyboard kb = BoundKeyboard.field(InputType.TYPE_CLASS_TEXT, 0);
        kb.click(R.id.kb_translit);
        assertTrue(prefs.getTransliteration());
        kb.type("kem");
        assertEquals(List.of("કેમ"), strip(kb));
        pick(kb, "કેમ");
        assertEquals("કેમ ", kb.text());

        // Both a space and the key with code 10 turn "kem" into the picked Gujarati form, while
        // "cho" stays Latin; on this single-line field code 10 adds no newline.
        kb.type("kem ").type("cho kem").tap(10);
        assertEquals("કેમ કેમ cho કેમ", kb.text());

        kb.click(R.id.kb_translit);
        // With transliteration toggled off, the same word stays Latin and nothing is offered.
        kb.type(" kem ");
        assertEquals("કેમ કેમ cho કેમ kem ", kb.text());
        assertEquals(List.of(), strip(kb));
    }

    @Test
    public void theInstalledDictionaryOpensAfterAVersionRaise() {
        BoundKeyboard.field(InputType.TYPE_CLASS_TEXT, 0);
        SQLiteDatabase db = new DictionaryHelper(RuntimeEnvironment.getApplication(),
                "DICTIONARY.db", null, 2).getWritableDatabase();
        assertEquals(2, db.getVersion());
        // The insert succeeds only if TRANS_TABLE with these columns exists after the open at
        // version 2.
        db.execSQL("insert into TRANS_TABLE (KEYWORD, TRANSLITERATION) values ('kem', 'કેમ')");
    }
}
