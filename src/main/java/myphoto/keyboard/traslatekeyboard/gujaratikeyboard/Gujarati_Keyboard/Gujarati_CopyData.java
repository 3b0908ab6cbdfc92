/*
 * Copies the sticker and GIF assets bundled with the app into the storage folders named by
 * StickerPaths, stores the thumbnail file names as JSON in shared preferences, then unpacks any
 * zip archives found among the copied files. Once that is done it opens Gujarati_Slider or
 * MainActivity, depending on whether the app's input method is enabled. onCreate sets up the
 * preference fields and starts AssetCopyTask. When the copy finishes, its onPostExecute starts
 * LaunchTask. LaunchTask extracts the archives, waits two seconds and then leaves the screen, so
 * extraction never starts before the archives have been copied.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

public class Gujarati_CopyData extends AppCompatActivity {

    /**
     * Assigned in onCreate; the launch step sets its enable flag when the app's keyboard is not
     * yet among the enabled input methods.
     */
    KeyboardPrefs settings;
    /**
     * Theme preferences file; assigned in onCreate before the copy task starts, since
     * saveStickerNames and saveGifNames write to it from the background thread.
     */
    SharedPreferences prefs;

    /**
     * Copies in chunks of up to 1024 bytes until read returns -1, writing only the bytes actually
     * read so a short final chunk carries no stale buffer contents; neither stream is closed here,
     * the caller does that.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Each name is opened as path/name inside the assets and written to destination/name,
     * replacing any existing file; the destination folder must already exist. A failure on one
     * file is logged and the loop goes on to the next.
     */
    private void copyAssets(String[] args, String destination, String path) {
        AssetManager assetManager = getAssets();
        for (String filename : args) {
            InputStream in;
            OutputStream out;
            try {
                in = assetManager.open(path + "/" + filename);
                out = new FileOutputStream(destination + "/" + filename);
                copyStream(in, out);
                in.close();
                out.flush();
                out.close();
            } catch (Exception e) {
                Log.v("abcdefg", e.getMessage());
            }
        }
    }

    /**
     * Returns bare entry names inside the asset folder, not full paths, which is why copyAssets
     * prefixes the folder again.
     */
    private String[] listAssets(String path) throws IOException {
        AssetManager assetManager = getAssets();
        String[] files = assetManager.list(path);
        return files;
    }

    /**
     * Every ".zip" file in the sticker and GIF folders is unpacked into that same folder; other
     * files are left alone. unzip deletes each archive afterwards, so a second run finds only the
     * extracted output.
     */
    public void extractZips() {
        File zipFile;
        //	Stickers
        File dir = new File(StickerPaths.stickersPath);
        File[] files = dir.listFiles();

        for (File file : files) {
            // The suffix check is case-sensitive, so "pack.zip" is extracted but "pack.ZIP" is
            // not.
            if (!file.isDirectory() && file.getName().endsWith(".zip")) {
                zipFile = file;
                // The loop walks the array listed before any extraction, so files unpacked here
                // are not visited again in this pass.
                unzip(zipFile, new File(StickerPaths.stickersPath));
            }
        }
        // Gifs
        File gifdir = new File(StickerPaths.gifPath);
        File[] gifFiles = gifdir.listFiles();

        for (File file : gifFiles) {
            if (!file.isDirectory() && file.getName().endsWith(".zip")) {
                zipFile = file;
                unzip(zipFile, new File(StickerPaths.gifPath));
            }
        }
    }

    /**
     * Reads entries one after another, resolving each name against targetDirectory and creating
     * folders as needed. Any exception stops the remaining entries and is only logged. The archive
     * is deleted in every case.
     */
    public void unzip(File zipFile, File targetDirectory) {
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[8192];
            while ((ze = zis.getNextEntry()) != null) {
                File file = new File(targetDirectory, ze.getName());
                // For a file entry such as "pack/a.png", the folder to ensure is its parent,
                // "pack"; a folder entry is ensured as itself.
                File dir = ze.isDirectory() ? file : file.getParentFile();
                // mkdirs returns false for a folder that already exists, so the isDirectory test
                // comes first to keep that case from counting as a failure.
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(file);
                // On a ZipInputStream, read returns -1 at the end of the current entry, so this
                // loop copies exactly one file.
                while ((count = zis.read(buffer)) != -1)
                    fout.write(buffer, 0, count);
                fout.close();
            }
        } catch (Exception e) {
            Log.v("abcdefg", e.getMessage());
        } finally {
            // The archive is deleted whether or not extraction succeeded, so a failed archive is
            // not tried again on a later run.
            zipFile.delete();
            try {
                // zis stays null if opening the file failed.
                if (zis != null) zis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cuts each name at its first dot, so "smile.face.png" becomes "smile"; every name must
     * contain a dot. The array keeps the listing order and is stored as JSON under "stknm". commit
     * writes synchronously, which is acceptable here because this runs on the copy task's thread.
     */
    public void saveStickerNames(String[] fileNames) {
        String nameWithoutExt[] = new String[fileNames.length];
        for (int i = 0; i < fileNames.length; i++) {
            int pos = fileNames[i].indexOf(".");
            nameWithoutExt[i] = fileNames[i].substring(0, pos);
        }
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String jsonText = gson.toJson(nameWithoutExt);
        prefs.edit().putString("stknm", jsonText).commit();

    }

    /**
     * Same as saveStickerNames, but the JSON array goes under "gifnm".
     */
    public void saveGifNames(String[] fileNames) {
        String nameWithoutExt[] = new String[fileNames.length];
        for (int i = 0; i < fileNames.length; i++) {
            int pos = fileNames[i].indexOf(".");
            nameWithoutExt[i] = fileNames[i].substring(0, pos);
        }
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String jsonText = gson.toJson(nameWithoutExt);
        prefs.edit().putString("gifnm", jsonText).commit();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Keeps the screen awake during the copy and the two-second wait that follows it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_copy_data);
        prefs = getApplicationContext().getSharedPreferences(StickerPaths.themePrefsName, Context.MODE_PRIVATE);
        this.settings = new KeyboardPrefs(this);
        // On API 11 and later the task runs on the thread pool, so it does not wait behind other
        // AsyncTasks on the serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new AssetCopyTask(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new AssetCopyTask(getApplicationContext()).execute();
        }
    }

    public class AssetCopyTask extends AsyncTask<Void, Void, Void> {

        String names[];
        public Context context;

        public AssetCopyTask(Context c) {
            context = c;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs four steps in order: stickers, sticker thumbnails, GIFs and GIF thumbnails. Each
         * step creates its folder before copying into it. An IOException from listing a folder
         * skips all later steps, while a failure on a single file does not.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {

                //          Stickers
                names = listAssets("Stickers");
                File dir = new File(StickerPaths.stickersPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                copyAssets(names, StickerPaths.stickersPath, "Stickers");
                // Sticker Thumbs
                names = listAssets("stickersthumb");
                // The stored names come from the thumbnail folder listing, not from the full-size
                // folder.
                saveStickerNames(names);
                dir = new File(StickerPaths.stickerThumbPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                copyAssets(names, StickerPaths.stickerThumbPath, "stickersthumb");
                // Gifs
                names = listAssets("imagegif");
                dir = new File(StickerPaths.gifPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                copyAssets(names, StickerPaths.gifPath, "imagegif");
                // Gif Thumbs
                names = listAssets("imagegifthumb");
                saveGifNames(names);
                dir = new File(StickerPaths.gifThumbPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                copyAssets(names, StickerPaths.gifThumbPath, "imagegifthumb");
            } catch (IOException e) {
                Log.v("abcdefg", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Runs on the main thread only after every copy step has returned, which is what
            // orders extraction after copying.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new LaunchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new LaunchTask().execute();
            }
            super.onPostExecute(aVoid);
        }
    }

    public class LaunchTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                extractZips();
            } catch (Exception e) {
                Log.v("abcdefg", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Created on the main thread, where onPostExecute runs, so the runnable also runs
            // there 2000 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager input_manager = (InputMethodManager)
                            getSystemService(Service.INPUT_METHOD_SERVICE);
                    List<InputMethodInfo> keyboards = input_manager.getEnabledInputMethodList();
                    // A plain substring test on the list's string form: the app counts as enabled
                    // if its package name appears anywhere in that text.
                    if (!keyboards.toString().contains(getPackageName())) {
                        settings.setEnable(Boolean.valueOf(true));
                        Intent i = new Intent(Gujarati_CopyData.this, Gujarati_Slider.class);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(Gujarati_CopyData.this, MainActivity.class);
                        startActivity(i);
                    }
                    // Finishing removes this screen from the back stack, so the user cannot return
                    // to it with Back.
                    finish();
                }
            }, 2000);
        }
    }
}
