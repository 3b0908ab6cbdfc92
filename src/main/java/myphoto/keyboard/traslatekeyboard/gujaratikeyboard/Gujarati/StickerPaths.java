package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.emojiart.EmojiCategories;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerPaths {
    /**
     * Reassigned for each folder scanned; each array is also stored in a map, so afterwards this
     * holds only the last folder's URLs.
     */
    public static String[] stickerUrls;
    public static boolean applyAllowed = false;

    /**
     * 31 drawable ids, in order from partical1 to partical31.
     */
    public static int[] particleIcons = {R.drawable.partical1, R.drawable.partical2, R.drawable.partical3
            , R.drawable.partical4, R.drawable.partical5, R.drawable.partical6
            , R.drawable.partical7, R.drawable.partical8, R.drawable.partical9
            , R.drawable.partical10, R.drawable.partical11, R.drawable.partical12
            , R.drawable.partical13, R.drawable.partical14, R.drawable.partical15
            , R.drawable.partical16, R.drawable.partical17, R.drawable.partical18
            , R.drawable.partical19, R.drawable.partical20, R.drawable.partical21
            , R.drawable.partical22, R.drawable.partical23, R.drawable.partical24
            , R.drawable.partical25, R.drawable.partical26, R.drawable.partical27
            , R.drawable.partical28, R.drawable.partical29, R.drawable.partical30
            , R.drawable.partical31};
    public static String gifPath;
    public static String gifThumbPath;
    /**
     * Null until loadStickerFolders / loadGifFolders run; loadFolder reads them, so it needs those
     * scans first.
     */
    public static HashMap<String, String[]> stickerMap, gifMap;
    public static HashMap<String, String[]> emojiArtIds;
    public static String[] gifUrls;
    public static int packIndex;
    public static String appCode = "653";
    public static String selectedImage;
    public static String currentPack = "";
    public static String livePath;
    static String[] shareAppPackages = new String[]{"com.whatsapp", "com.facebook.orca", "com.snapchat.android",
            "com.google.android.talk", "jp.naver.line.android", "com.viber.voip", "com.skype.raider",
            "com.twitter.android", "com.bsb.hike"};
    /**
     * A mutable list copied from shareAppPackages when the class loads, so it can change without
     * touching the array.
     */
    public static ArrayList<String> shareTargets = new ArrayList<>(Arrays.asList(StickerPaths.shareAppPackages));
    /**
     * Filled by loadFolder, keyed by the bare pack folder name.
     */
    public static HashMap<String, String[]> stickerCache = new HashMap<>();
    public static HashMap<String, String[]> gifCache = new HashMap<>();
    public static String stickerThumbPath;
    public static String rootPath;
    public static String stickersPath;
    public static String themePrefsName = "THEME_PREFS";

    public static int dpToPx(Context context, float size) {
        // Scales by screen density and truncates; for example, density 2.75 and size 10 give 27.5,
        // which becomes 27.
        return (int) (context.getResources().getDisplayMetrics().density * size);
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it with the platform
     * default charset.
     */
    public static String readAssetText(String name, Context ctx) throws IOException {
        InputStream is = ctx.getAssets().open(name);
        int size = is.available();
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();
        return new String(buffer);
    }

    public static void loadStickerFolders() {
        int i;
        String folderPath;
        // Rebuilt from scratch on each call. If the folder is missing, listFiles returns null, the
        // exception is swallowed, and the map stays empty.
        stickerMap = new HashMap<>();
        try {
            File dir = new File(StickerPaths.stickersPath);
            File[] children = dir.listFiles();
            for (i = 0; i < children.length; i++) {
                String name = children[i].getName();
                // Skips plain files and the "thumb" folder, which holds thumbnails rather than a
                // pack.
                if (children[i].isDirectory() && !name.equals("thumb") && !stickerMap.containsKey(name)) {
                    folderPath = StickerPaths.stickersPath + "/" + name;
                    File folder = new File(folderPath);
                    File[] files = folder.listFiles();

                    stickerUrls = new String[files.length];
                    for (int j = 0; j < files.length; j++) {
                        StickerPaths.stickerUrls[j] = "file://" + files[j];
                    }

                    stickerMap.put(name, StickerPaths.stickerUrls);
                }
            }

        } catch (Exception e) {

        }
    }

    public static void loadEmojiArts(Context context) {
        try {
            // Each asset in JsonEmojiArt is one category; its "artInfo" array supplies the artid
            // values in order.
            String[] emojiNames = context.getAssets().list("JsonEmojiArt");
            emojiArtIds = new HashMap<String, String[]>();
            for (String name : emojiNames) {
                try {
                    String json = readAssetText("JsonEmojiArt/" + name, context);
                    JSONObject categoryObj = new JSONObject(json);
                    JSONArray artInfoArray = categoryObj.getJSONArray("artInfo");
                    String[] ids = new String[artInfoArray.length()];
                    for (int i = 0; i < artInfoArray.length(); i++) {
                        ids[i] = artInfoArray.getJSONObject(i).getString("artid");
                    }
                    // The key is the file name before its first dot; for example, "smile.json"
                    // maps to "smile".
                    String emoji = name.substring(0, name.indexOf("."));
                    emojiArtIds.put(emoji, ids);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Created only after the loop, once emojiArtIds is complete.
            new EmojiCategories();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * storageState is an external storage state; only MEDIA_MOUNTED puts the folders on external
     * storage, and any other state puts them under the app's files directory.
     */
    public static void initPaths(Context context, String storageState, SharedPreferences app_preferences) {

        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            // Each root ends in /.StickerGif/<kind>; the thumb folders sit inside the pack roots,
            // which is why the scans skip "thumb".
            stickersPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/android/data/" + context.getPackageName() + "/.StickerGif/Stickers";
            stickerThumbPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/android/data/" + context.getPackageName() + "/.StickerGif/Stickers/thumb";
            gifPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/android/data/" + context.getPackageName() + "/.StickerGif/ImageGif";
            gifThumbPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/android/data/" + context.getPackageName() + "/.StickerGif/ImageGif/thumb";
            livePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/android/data/" + context.getPackageName() + "/.StickerGif/live";
        } else {
            // The same relative tail is rebuilt under the files directory, so every path keeps the
            // same shape on either base.
            stickersPath = context.getFilesDir().getAbsolutePath().toString() + "/android/data/" + context.getPackageName() + "/.StickerGif/Stickers";
            stickerThumbPath = context.getFilesDir().getAbsolutePath().toString() + "/android/data/" + context.getPackageName() + "/.StickerGif/Stickers/thumb";
            gifPath = context.getFilesDir().getAbsolutePath().toString() + "/android/data/" + context.getPackageName() + "/.StickerGif/ImageGif";
            gifThumbPath = context.getFilesDir().getAbsolutePath().toString() + "/android/data/" + context.getPackageName() + "/.StickerGif/ImageGif/thumb";
            livePath = context.getFilesDir().getAbsolutePath().toString() + "/android/data/" + context.getPackageName() + "/.StickerGif/live";
        }

        SharedPreferences.Editor editor = app_preferences.edit();
        // The five paths are saved under these keys so other code can read them from preferences.
        editor.putString("zippath", stickersPath);
        editor.putString("thumbpath", stickerThumbPath);
        editor.putString("gifpath", gifPath);
        editor.putString("gifthumbpath", gifThumbPath);
        editor.putString("livepath", livePath);
        // applyAllowed is static, so once set it stays true for the life of the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            StickerPaths.applyAllowed = true;
        }
        if (StickerPaths.applyAllowed)
            editor.apply();
        else
            editor.commit();
    }

    /**
     * folderPath is a bare pack name such as "cats", joined to the root below. Any type other than
     * "sticker" is treated as a GIF pack.
     */
    public static void loadFolder(String folderPath, String type) {
        // the thumbnail folder is not a pack
        if (folderPath.equals("thumb"))
            return;

        if (type.equals("sticker")) {
            // A pack already in the scanned map is not cached again; otherwise each call rescans
            // the folder and replaces its cache entry.
            if (stickerMap.containsKey(folderPath)) {
                return;
            }

            String newPath = stickersPath + "/" + folderPath;
            File folder = new File(newPath);
            File[] files = folder.listFiles();

            stickerUrls = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                stickerUrls[i] = "file://" + files[i];
            }
            stickerCache.put(folderPath, stickerUrls);

        } else {
            if (gifMap.containsKey(folderPath)) {
                return;
            }

            String newPath = gifPath + "/" + folderPath;
            File folder = new File(newPath);
            File[] files = folder.listFiles();

            gifUrls = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                gifUrls[i] = "file://" + files[i];
            }
            gifCache.put(folderPath, gifUrls);
        }
    }

    /**
     * Removes a pack folder that failed to extract, with the entries already written to it, so
     * the broken pack is neither taken as on the device nor loaded by the keyboard.
     */
    public static void deletePack(String dir, String name) {
        File[] part = new File(dir, name).listFiles();
        // Deletes only direct children, and failures are ignored; if a child stays, for example a
        // non-empty subfolder, the folder delete below fails and the folder is left.
        if (part != null) for (File p : part) p.delete();
        new File(dir, name).delete();
    }

    public static void loadGifFolders() {
        int i;
        String folderPath;
        // Same scan as loadStickerFolders, over gifPath: rebuilt each call, "thumb" skipped, and a
        // missing folder leaves the map empty.
        gifMap = new HashMap<>();
        try {
            File dir = new File(StickerPaths.gifPath);
            File[] children = dir.listFiles();
            for (i = 0; i < children.length; i++) {
                String name = children[i].getName();
                if (children[i].isDirectory() && !name.equals("thumb") && !gifMap.containsKey(name)) {
                    folderPath = StickerPaths.gifPath + "/" + name;
                    File folder = new File(folderPath);
                    File[] files = folder.listFiles();
                    StickerPaths.gifUrls = new String[files.length];
                    for (int j = 0; j < files.length; j++) {
                        StickerPaths.gifUrls[j] = "file://" + files[j];
                    }
                    gifMap.put(name, StickerPaths.gifUrls);
                }
            }

        } catch (Exception e) {
        }

    }
}
