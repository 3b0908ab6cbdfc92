package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.c;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions for the word being typed, from the prebuilt word list (English words with their
 * Gujarati spelling) that AssetDatabaseHelper copies from the assets and opens.
 */
public class WordSuggestions {

    private final SQLiteDatabase database;

    public WordSuggestions(Context context) {
        // The database is opened once per instance and stays open for the instance's lifetime.
        database = new AssetDatabaseHelper(context, "gujarati_words.db").openDatabase();
    }

    /**
     * Entries whose word starts with the prefix, shortest first, each as {word, gujarati}.
     */
    public List<String[]> lookup(String prefix, int limit) {
        List<String[]> entries = new ArrayList<>();
        // A % is appended to make a prefix match. SQLite's LIKE ignores case for ASCII, so "th"
        // also finds "The". The limit is bound as a parameter.
        Cursor cursor = database.rawQuery(
                "SELECT word, gujarati FROM words WHERE word LIKE ? ORDER BY length(word), word LIMIT ?",
                new String[]{prefix + "%", String.valueOf(limit)});
        while (cursor.moveToNext()) {
            entries.add(new String[]{cursor.getString(0), cursor.getString(1)});
        }
        cursor.close();
        return entries;
    }
}
