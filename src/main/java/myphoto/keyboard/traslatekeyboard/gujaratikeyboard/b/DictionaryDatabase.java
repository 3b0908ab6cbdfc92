/*
 * Stores and looks up word-to-transliteration pairs in TRANS_TABLE of a local SQLite file named
 * DICTIONARY.db, whose schema DictionaryHelper creates on first open. open() must run before
 * translate() or insert(), since both use the database field that only open() assigns.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DictionaryDatabase {

    private final Context context;
    public SQLiteDatabase database;
    private DictionaryHelper helper;

    public DictionaryDatabase(Context context) {
        this.context = context;
        helper = new DictionaryHelper(this.context, "DICTIONARY.db", null, 1);
    }

    /**
     * Returns the transliteration stored for the keyword, otherwise the keyword itself.
     */
    public String translate(String keyword) {
         // The match on KEYWORD is exact. Since insert() allows duplicate keywords, several rows
         // can match, and only the first row the cursor yields is used.
         Cursor cursor = this.database.query("TRANS_TABLE", null, " KEYWORD=?",
                 new String[]{keyword}, null, null, null);
         if (cursor.getCount() < 1) { // Cursor is empty
             cursor.close();
             return keyword;
         }
        cursor.moveToFirst();
        String result=cursor.getString(cursor.getColumnIndex("TRANSLITERATION"));
         cursor.close();
       return result;


    }

    public DictionaryDatabase open() {
        this.database = this.helper.getWritableDatabase();
        return this;

    }


    public void insert(String word, String transliteration) {
        ContentValues values = new ContentValues();
        values.put("KEYWORD", word);
        values.put("TRANSLITERATION", transliteration);
        database.insert("TRANS_TABLE", null, values);

    }



}
