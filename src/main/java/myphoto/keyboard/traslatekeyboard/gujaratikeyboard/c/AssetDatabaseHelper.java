/*
 * Ships a prebuilt SQLite file from the app's assets to a fixed folder on external storage and
 * opens it there read-write. Constructing the helper calls openDatabase(). On first use that
 * checks for the file, copies it from assets if it cannot be opened, and caches the handle.
 * close() releases both that handle and the helper's own database.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.c;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies a prebuilt database from the assets to external storage and opens it from there.
 */

class AssetDatabaseHelper extends SQLiteOpenHelper {

    public final Context context;
    private SQLiteDatabase database;
    /**
     * Static, so every instance shares one path and name; constructing another helper with a
     * different name changes them for all instances.
     */
    private static String databasePath;   //database folder below external storage
    private static String databaseName; //file name of database

    AssetDatabaseHelper(Context context, String databaseName1) {
        super(context, databaseName1, null, 1); // 1? its Database Version
        this.context = context;
        // The format string holds no placeholders, so the folder is this literal path below
        // external storage.
        databasePath = String.format("Android/data/myphoto.keyboard.traslatekeyboard.gujaratikeyboard/databases/"
                , context.getPackageName());
        databaseName = databaseName1;
        this.openDatabase();

    }

    /**
     * Reports existence by trying a read-only open. A missing or unreadable file throws
     * SQLException and yields false; a successful open is closed again at once.
     */
    private boolean checkDatabaseExists() {
        SQLiteDatabase checkDB = null;
        try {
            String path = Environment.getExternalStorageDirectory() + "/" + databasePath + databaseName;
            checkDB = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);

            if (checkDB != null) {
                checkDB.close();
            }

        } catch (SQLException e) {
            Log.e(this.getClass().toString(), "Error while checking db");
            return false;
        }

        return checkDB != null;
    }

    private void copyDatabase() throws IOException {
        //Open your local db as the input stream
        try (InputStream myInput = context.getAssets().open(databaseName)) {

            File f = new File(Environment.getExternalStorageDirectory() + "/" + databasePath);
            if (!f.exists())
                f.mkdirs();

            //Open the empty db as the output stream
            try (FileOutputStream myOutput = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + databasePath + databaseName)) {

                // transfer bytes from the inputfile to the outputfile
                byte[] buffer = new byte[1024];
                int length;
                // read() returns -1 at end of stream, which ends the loop. Each pass writes only
                // the bytes actually read, at most 1024.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
            }
        }
    }

    private void prepareDatabase() {

        if (!checkDatabaseExists()) {
            // Opens, creating it if needed, the helper's own database in the app's default
            // database location, which is separate from the external copy.
            this.getReadableDatabase();

            try {
                //Copy the database from assests
                copyDatabase();
            } catch (IOException e) {
                Log.e(this.getClass().toString(), "Copying error");
                // Error is not an Exception subclass, so a failed copy is not caught by catch
                // (Exception) handlers and propagates out of the constructor.
                throw new Error("Error copying database!");
            }
        } else {
            Log.i(this.getClass().toString(), "Database already exists");
        }
    }

    SQLiteDatabase openDatabase() {
        String myPath = Environment.getExternalStorageDirectory() + "/" + databasePath + databaseName;
        // Only the first call prepares and opens the file; later calls return the cached handle.
        if (this.database == null) {
            this.prepareDatabase();
            this.database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        }

        return this.database;
    }

    @Override
    public void close() {
        synchronized (this) {
            if (this.database != null) {
                this.database.close();
            }

            super.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

}
