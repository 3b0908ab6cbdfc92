/*
 * Creates the dictionary table when the database file is first made; on a version change it drops
 * the table and recreates it empty. The version number comes from the caller.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DictionaryHelper extends SQLiteOpenHelper {

    public DictionaryHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {

        super(context, name, factory, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // KEYWORD has no unique constraint, so the same keyword can be stored more than once.
        String create_table = "create table TRANS_TABLE( ID integer primary key autoincrement unique not null,KEYWORD  text , TRANSLITERATION  text); ";
        db.execSQL(create_table);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {
        Log.w("TaskDBAdapter", "Upgrading from version " +
                oldVersion + " to " +
                currentVersion + ", which will destroy all old data");

        // Drop the old table.
        db.execSQL("DROP TABLE IF EXISTS " +
                "TRANS_TABLE");
        // Create a new one.
        onCreate(db);

    }

}
