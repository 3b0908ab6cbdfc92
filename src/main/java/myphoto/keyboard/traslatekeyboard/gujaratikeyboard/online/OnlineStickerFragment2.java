/*
 * Shows an online store of sticker or GIF packs in a grid, and downloads a tapped pack into local
 * storage. The list is fetched with Volley from AppConfig.storeUrl() and parsed into StickerItem
 * entries for OutlineAdapter, leaving out packs whose name already appears in the pack folder. A
 * tap starts loading an interstitial ad and runs DownloadStickerTask, which saves the thumbnail,
 * downloads and unzips the archive, records the pack name in shared preferences and drops the grid
 * item. InterstitialAdTask then shows the ad if it has loaded, and once the ad closes or fails,
 * ExtractStickerTask hands the pack name to StickerPaths.loadFolder. The fragment fields
 * downloadedFile, progressDialog, interstitialAd and loadingDialog are shared by these tasks, so
 * each step reads what the step before it left there.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.online;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import myphoto.keyboard.traslatekeyboard.config.AppConfig;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.model.StickerItem;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.LoadingDialog;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Stickers.NetworkUtil;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Stickers.OutlineAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineStickerFragment2 extends Fragment {
    /**
     * Theme preferences, read for "tokenid" and for the JSON list of downloaded pack names stored
     * under prefKey.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String tokenId;
    String stickerType;
    Activity activity;
    GridView gridView;
    ArrayList<StickerItem> stickerItems;
    /**
     * Thumbnail saved by the latest DownloadStickerTask. ExtractStickerTask and onCancelled both
     * read this shared field, so a later download replaces the value an earlier one left.
     */
    File downloadedFile;
    TextView statusText;
    /**
     * Created anew in each DownloadStickerTask.onPreExecute and dismissed in its onPostExecute.
     */
    ProgressDialog progressDialog;
    OutlineAdapter adapter;
    ImageButton backButton;
    View rootView;
    LoadingDialog loadingDialog;
    private InterstitialAd interstitialAd;
    private String logTag = "Facebook_ads_KeypadOnlineStickerActivity";
    /**
     * Created with the fragment, so posted callbacks run on the looper of the thread that
     * constructed it. InterstitialAdTask uses it for its delayed step.
     */
    Handler handler = new Handler();
    TextView headerText;
    String pendingCategory = "none";
    /**
     * Set in onCreateView to "stknm" for stickers or "gifnm" for GIFs. For any other type it stays
     * null.
     */
    String prefKey;

    /** Used by the system to restore the fragment; the type comes back from its arguments. */
    public OnlineStickerFragment2() {
    }

    /**
     * Saves the type both in the field and in the arguments bundle, because onCreateView reads it
     * back from the arguments rather than from the field.
     */
    public OnlineStickerFragment2(Activity activity, String type) {
        this.activity = activity;
        stickerType = type;
        Bundle args = new Bundle();
        args.putString("stickerType", type);
        setArguments(args);
    }

    /**
     * Returns true whenever the system reports an active network, without asking whether it is
     * connected. Item clicks use this check, while onCreateView uses NetworkUtil.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_online_sticker, container, false);
        // The activity passed to the constructor is replaced by the one the fragment is attached
        // to. This also covers the no-argument constructor, which leaves the field null.
        activity = getActivity();
        stickerType = getArguments().getString("stickerType");

        loadingDialog = new LoadingDialog(activity);

        prefs = activity.getSharedPreferences(StickerPaths.themePrefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        tokenId = prefs.getString("tokenid", "");

        backButton = (ImageButton) rootView.findViewById(R.id.button1_online);
        backButton.setVisibility(View.GONE);

        gridView = (GridView) rootView.findViewById(R.id.gvonlinestk);
        statusText = (TextView) rootView.findViewById(R.id.textView1);
        headerText = (TextView) rootView.findViewById(R.id.textHeader);

        // The type decides both the header and which preference key holds the downloaded names.
        // Any other type keeps the layout's header text and a null prefKey.
        if (stickerType.equals("sticker")) {
            headerText.setText("Sticker Store");
            prefKey = "stknm";
        } else if (stickerType.equals("gif")) {
            headerText.setText("Gif Store");
            prefKey = "gifnm";
        }

        // The adapter wraps this same list object, so the parse methods add to it and then pass it
        // back through setItems.
        stickerItems = new ArrayList<>();
        adapter = new OutlineAdapter(activity.getApplicationContext(), stickerItems);
        gridView.setAdapter(adapter);

        // Without a connection, the status text says so and no request is made.
        if (!NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("Please Connect to Internet");
        } else {
            new LoadStickerListTask(stickerType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                StickerItem item = (StickerItem) parent.getItemAtPosition(position);

                if (isNetworkAvailable()) {
                    String thumbUrl = item.thumbUrl;
                    String zipUrl = item.url;

                    // The ad starts loading now, so it has the length of the download plus the
                    // two-second delay in InterstitialAdTask to become ready.
                    loadInterstitialAd(activity);
                    // The position is kept so that the grid item can be removed once the download
                    // succeeds.
                    new DownloadStickerTask(thumbUrl, zipUrl, position).execute();
                } else {
                    Toast.makeText(activity.getApplicationContext(), "No Internet Connection Found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }

    /**
     * Scans the type's pack folder for an entry whose name equals stickerName exactly. The folder
     * is created first when it is missing, so an empty folder lists nothing and every pack counts
     * as not downloaded.
     */
    public boolean isStickerDownloaded(String stickerName) {
        String directoryPath = null;
        if (stickerType.equals("sticker")) {
            directoryPath = StickerPaths.stickersPath;
        } else if (stickerType.equals("gif")) {
            directoryPath = StickerPaths.gifPath;
        }

        File stickerFolder = new File(directoryPath);
        if (!stickerFolder.exists()) {
            stickerFolder.mkdirs();
        }

        String[] directories = stickerFolder.list();
        boolean downloaded = false;

        for (String directory : directories) {
            if (directory.equals(stickerName)) {
                downloaded = true;
            }
        }

        return downloaded;
    }

    /**
     * Any earlier interstitial is destroyed before a new one is built. Every exception here is
     * swallowed, and InterstitialAdTask falls back to extraction when the ad is not loaded or
     * throws.
     */
    public void loadInterstitialAd(Activity activity) {
        try {
            if (interstitialAd != null) interstitialAd.destroy();
            interstitialAd = new InterstitialAd(activity, getResources().getString(R.string.fb_full));
            // This listener only logs. InterstitialAdTask later replaces it with one that starts
            // extraction when the ad closes.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e(logTag, "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.e(logTag, "Interstitial ad dismissed.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e(logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d(logTag, "Interstitial ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d(logTag, "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d(logTag, "Interstitial ad impression logged!");
                }
            });
            interstitialAd.loadAd();
        } catch (Exception e) {
        }
    }

    /**
     * Queues the request and returns an empty string at once. The list is filled later in the
     * response callback; an error replaces the waiting message with an error message.
     */
    public String fetchStickerList(String categoryType) {
        StringRequest stringRequest = null;

        // Only "sticker" selects stiker.json. Every other type, gif included, requests gif.json.
        if (categoryType.equals("sticker")) {
            stringRequest = new StringRequest(AppConfig.storeUrl() + "stiker.json",

                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            parseStickers(response);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    statusText.setText("Could not load the store");
                }
            });
        } else {
            stringRequest = new StringRequest(AppConfig.storeUrl() + "gif.json",

                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            parseGifs(response);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    statusText.setText("Could not load the store");
                }
            });
        }

        // A new request queue is built on each call. Volley delivers the listener callbacks on the
        // main thread, which is why the parse methods and the error listener can touch views.
        Volley.newRequestQueue(activity).add(stringRequest);

        return "";
    }

    /**
     * Expects an object whose "Sticker" array holds entries with "Name", "thumb" and "url". For a
     * thumb of a.png, the item's thumbnail becomes AppConfig.storeUrl() + "sticker/a.png". Entries
     * whose Name is already in the sticker folder are left out.
     */
    public void parseStickers(String response) {

        try {
            JSONObject mainObject = new JSONObject(response);
            JSONArray stickerArray = mainObject.getJSONArray("Sticker");

            String name = "";
            String thumb = "";
            String url = "";

            for (int i = 0; i < stickerArray.length(); i++) {
                JSONObject jsonObject = stickerArray.getJSONObject(i);

                name = jsonObject.getString("Name");

                boolean isDownloaded = isStickerDownloaded(name);

                // The type check also drops every entry when the fragment is in GIF mode.
                if (!isDownloaded && stickerType.equals("sticker")) {
                    thumb = AppConfig.storeUrl() + "sticker/" + jsonObject.getString("thumb");
                    url = AppConfig.storeUrl() + "sticker/" + jsonObject.getString("url");
                    stickerItems.add(new StickerItem(thumb, url));
                }
            }

            // The status text is hidden even when every pack is already downloaded, which leaves
            // an empty grid. A JSON error skips this step, so the text stays visible and the
            // adapter is not given the list.
            statusText.setVisibility(View.GONE);
            if (stickerItems.size() > 0) {
                adapter.setItems(stickerItems);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors parseStickers for the "Gif" array. It prefixes thumb and url with the store's gif/
     * folder and checks names against the GIF folder.
     */
    public void parseGifs(String response) {

        try {
            JSONObject mainObject = new JSONObject(response);
            JSONArray stickerArray = mainObject.getJSONArray("Gif");

            String name = "";
            String thumb = "";
            String url = "";

            for (int i = 0; i < stickerArray.length(); i++) {
                JSONObject jsonObject = stickerArray.getJSONObject(i);

                name = jsonObject.getString("Name");

                boolean isDownloaded = isStickerDownloaded(name);

                if (!isDownloaded && stickerType.equals("gif")) {
                    thumb = AppConfig.storeUrl() + "gif/" + jsonObject.getString("thumb");
                    url = AppConfig.storeUrl() + "gif/" + jsonObject.getString("url");
                    stickerItems.add(new StickerItem(thumb, url));
                }
            }

            statusText.setVisibility(View.GONE);
            if (stickerItems.size() > 0) {
                adapter.setItems(stickerItems);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens destination + zipFile and extracts it into destination, so destination must end with a
     * separator; DownloadStickerTask passes baseDir + "/". Returns false on the first IOException,
     * including a file entry whose parent folder was not created by an earlier directory entry.
     */
    private boolean unzipFile(String destination, String zipFile) {
        try (FileInputStream fileInputStream = new FileInputStream(destination + zipFile);
             ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream))) {
            ZipEntry zipEntry;
            int size;
            byte[] buffer = new byte[1024];

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String zipEntryName = zipEntry.getName();
                // Entries that would land outside destination resolve to null and are skipped,
                // while the rest of the archive is still extracted.
                File entryFile = resolveZipEntry(destination, zipEntryName);
                if (entryFile == null) continue;
                if (zipEntry.isDirectory()) {
                    entryFile.mkdirs();
                } else {

                    try (FileOutputStream fileOutputStream = new FileOutputStream(entryFile)) {
                        // read returns -1 at the end of the current entry, not of the archive, so
                        // this loop copies one entry.
                        while ((size = zipInputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, size);
                        }
                    }
                    zipInputStream.closeEntry();
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Maps a zip entry name to a file under the destination directory. It returns null when the
     * resolved path lies outside that directory, and unzipFile then skips that entry.
     */
    private File resolveZipEntry(String destination, String entryName) throws IOException {
        // Canonical paths remove "." and ".." segments. With a base of /d/pk, the entry "../x"
        // resolves to /d/x, which fails the prefix test and returns null.
        File base = new File(destination).getCanonicalFile();
        File target = new File(base, entryName).getCanonicalFile();
        String basePath = base.getPath();
        // The trailing separator stops a sibling such as /d/pk2/a from passing as a child of
        // /d/pk.
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        if (!target.equals(base) && !target.getPath().startsWith(basePath)) {
            return null;
        }
        return target;
    }

    /**
     * Handles one tapped pack. The background step saves the thumbnail and unzips the archive, and
     * the UI steps drive a 0-100 progress dialog and record the pack on success.
     */
    public class DownloadStickerTask extends AsyncTask<Void, String, Boolean> {

        File zipFile;
        String fileName;
        int position;
        String fileUrl;
        String zipUrl;
        String baseDir;
        String destDir;
        /**
         * Reset in onPreExecute, set in onCancelled, and read by doInBackground and onPostExecute.
         */
        boolean cancelled = false;

        public DownloadStickerTask(String thumbUrl, String zipUrl, int position) {
            this.position = position;
            this.fileUrl = thumbUrl;
            this.zipUrl = zipUrl;

            // For any type other than sticker or gif, both folders stay null and the constructor
            // returns early.
            if (stickerType.equals("sticker")) {
                this.baseDir = StickerPaths.stickersPath;
                this.destDir = StickerPaths.stickerThumbPath;
            } else if (stickerType.equals("gif")) {
                this.baseDir = StickerPaths.gifPath;
                this.destDir = StickerPaths.gifThumbPath;
            } else {
                return;
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // The thumbnail URL string also serves as a File path, only to take its last
                // segment. For .../sticker/love.png the file is love.png, and fileName becomes
                // love, cut at the first dot.
                URL url = new URL(fileUrl);
                File file = new File(fileUrl);

                File folder = new File(destDir);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                this.fileName = file.getName().substring(0, file.getName().indexOf("."));

                // Copies one byte per call. The buffered streams keep each call from reaching the
                // network or the disk.
                try (InputStream input = new BufferedInputStream(url.openStream());
                     OutputStream output = new BufferedOutputStream(new FileOutputStream(folder + "/" + file.getName()))) {

                    int data = 0;

                    while ((data = input.read()) != -1) {
                        output.write(data);
                    }
                }

                // Later tasks read this shared field to derive the pack name for
                // StickerPaths.loadFolder.
                downloadedFile = new File(folder + "/" + file.getName());

                int count;
                // zipName cuts zipUrl at its last dot. For .../sticker/love_pack.zip it is
                // .../sticker/love_pack, so packName is love_pack and the archive is written to
                // baseDir/love_pack.zip.
                String zipName = zipUrl.substring(0, zipUrl.lastIndexOf('.'));
                URL urlZip = new URL(zipUrl);

                URLConnection conexion = urlZip.openConnection();
                conexion.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conexion.getContentLength();

                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                File zipFolder = new File(baseDir);
                if (!zipFolder.exists()) {
                    zipFolder.mkdirs();
                }

                String packName = new File(zipName).getName();


                zipFile = new File(zipFolder, packName + ".zip");
                // The archive is opened a second time here with openStream, separate from the
                // connection that was used only to read the length.
                try (InputStream inputStream = new BufferedInputStream(urlZip.openStream());
                     OutputStream outputStream = new FileOutputStream(zipFile)) {

                    byte data2[] = new byte[1024];

                    long total = 0;

                    // getContentLength is -1 when the length is unknown, so progress is published
                    // only for a positive length. total is a long, so total * 100 cannot overflow;
                    // 512 of 2048 bytes gives 25.
                    while ((count = inputStream.read(data2)) != -1) {
                        total += count;
                        // publishing the progress, when the length is known....
                        if (lenghtOfFile > 0) publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        outputStream.write(data2, 0, count);
                    }

                    outputStream.flush();
                }

                // Extraction and removal of the archive are skipped once onCancelled has set the
                // flag. The zip is deleted either way, and a failed extraction fails the download.
                if (!cancelled) {
                    File baseFile = new File(zipName);
                    // baseFile.getName() + ".zip" names the same file as zipFile, and the entries
                    // are extracted straight into baseDir.
                    boolean unzipped = unzipFile(baseDir + "/", baseFile.getName() + ".zip");
                    zipFile.delete();
                    if (!unzipped) {
                        StickerPaths.deletePack(baseDir, fileName);
                        return false;
                    }
                }
            } catch (Exception e) {
                // Any exception, from a malformed URL to a write error, reports failure.
                return false;
            }

            return true;
        }

        @Override
        protected void onPreExecute() {
            cancelled = false;

            progressDialog = new ProgressDialog(activity, R.style.MyAlertDialogStyle);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Downloading file..");
            progressDialog.setIndeterminate(false);
            // The user cannot dismiss the dialog, so it stays open until onPostExecute dismisses
            // it.
            progressDialog.setCancelable(false);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
            progressDialog.show();
            super.onPreExecute();
        }

        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            super.onProgressUpdate(progress);
            // The percentage was published as a string in doInBackground and is parsed back here.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);
            // A failed download or extraction is neither saved nor removed from the grid.
            if (!b) {
                progressDialog.dismiss();
                Toast.makeText(activity.getApplicationContext(), "Download Failed", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                if (!cancelled) {
                    // The names are kept as a JSON string array under prefKey, with "[]" as the
                    // default. Starting from ["a"], a pack named love is stored as ["a","love"].
                    String jsonStickers = prefs.getString(prefKey, "[]");

                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    ArrayList<String> names = new ArrayList<String>(Arrays.asList(gson.fromJson(jsonStickers, String[].class)));
                    names.add(fileName);

                    jsonStickers = gson.toJson(names.toArray(new String[names.size()]));

                    // commit writes synchronously, before the grid changes.
                    prefs.edit().putString(prefKey, jsonStickers).commit();

                    // Removes the item by the position captured at click time.
                    adapter.removeItem(position);
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }

                    // The loading dialog covers the delay until InterstitialAdTask shows the ad or
                    // moves on to extraction.
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }

                    new InterstitialAdTask().execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            // onCancelled runs in place of onPostExecute, so the saved thumbnail and archive are
            // deleted here instead of being recorded.
            try {
                if (downloadedFile != null && downloadedFile.exists()) {
                    downloadedFile.delete();
                }

                if (zipFile != null && zipFile.exists()) {
                    zipFile.delete();
                }
            } catch (Exception e) {
            }

            cancelled = true;
            super.onCancelled();
        }
    }

    /**
     * Only moves the fetch off the main thread. fetchStickerList queues the request and returns at
     * once, so onPostExecute runs before any list arrives.
     */
    public class LoadStickerListTask extends AsyncTask<Void, Void, String> {
        String categoryType;

        public LoadStickerListTask(String categoryType) {
            // tokenId is read again from preferences each time a task is built.
            tokenId = prefs.getString("tokenid", "");
            this.categoryType = categoryType;
        }

        @Override
        protected void onPreExecute() {
            // The status text stays visible until a parse method hides it, or until the error
            // listener replaces it with an error message.
            statusText.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            fetchStickerList(categoryType);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    // Shows the interstitial after a short delay, then finishes the downloaded pack
    class InterstitialAdTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Posting from the background thread hands the work to the handler's looper, where the ad
         * is shown and the next task is started after 2000 ms.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // interstitialAd is the ad loaded on the most recent tap. If it is not
                        // loaded, extraction starts at once.
                        if (interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }

                            // The new listener replaces the logging one, so closing the ad, or an
                            // error while it shows, starts extraction.
                            interstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    new ExtractStickerTask().execute();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    new ExtractStickerTask().execute();
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {

                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            });
                        } else {
                            if (loadingDialog != null) {
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }

                            new ExtractStickerTask().execute();
                        }
                    } catch (Exception e) {
                        // Any exception, such as a null interstitialAd, still runs extraction.
                        new ExtractStickerTask().execute();
                    }
                }
            }, 2000);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Finishes a downloaded pack by passing its name and type to StickerPaths.loadFolder off the
     * main thread.
     */
    public class ExtractStickerTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            String name = "";
            String type = "";
            if (stickerType.equals("sticker")) {
                // The name is the thumbnail file name up to its last dot, trimmed, so love.png
                // gives love. DownloadStickerTask cuts at the first dot, so the two names differ
                // for file names with several dots.
                name = downloadedFile.getName().substring(0, downloadedFile.getName().lastIndexOf(".")).trim();
                type = "sticker";
            }else if(stickerType.equals("gif")) {
                name = downloadedFile.getName().substring(0, downloadedFile.getName().lastIndexOf(".")).trim();
                type = "gif";
            }else {
                return null;
            }
            StickerPaths.loadFolder(name,type);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                Toast.makeText(activity.getApplicationContext(), "Download Completed", Toast.LENGTH_LONG).show();
            }catch (Exception e) {
            }

            super.onPostExecute(aVoid);
        }
    }

    @Override
    public void onDestroy() {
        // The interstitial is destroyed whether or not it has loaded.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

}
