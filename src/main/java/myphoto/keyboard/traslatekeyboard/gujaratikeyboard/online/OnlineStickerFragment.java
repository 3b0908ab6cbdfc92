/*
 * Shows a grid of downloadable sticker or gif packs from a remote store and installs the one the
 * user taps. onCreateView reads the type from the fragment arguments, then LoadListTask queues a
 * Volley request whose response parseStickerJson or parseGifJson turns into grid items, leaving
 * out packs whose name already exists locally. A tap starts loading an interstitial and runs
 * DownloadTask, which saves the thumbnail and the zip, extracts the zip into the pack folder and,
 * on success, records the pack name in shared preferences and removes the item. ShowAdTask then
 * waits two seconds, shows the ad if it has loaded, and runs ExtractTask after the ad closes or
 * fails, or at once when no ad is ready. Later steps read fields that earlier ones set:
 * downloadedFile, interstitialAd and progressDialog.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.online;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import myphoto.keyboard.traslatekeyboard.config.AppConfig;
import myphoto.keyboard.traslatekeyboard.model.StickerItem;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.LoadingDialog;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Stickers.NetworkUtil;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Stickers.OutlineAdapter;

public class OnlineStickerFragment extends Fragment {

    private InterstitialAd interstitialAd;
    private String adLogTag = "Facebook_ads_KeypadOnlineStickerActivity";

    LoadingDialog dialog;
    Activity activity;
    /**
     * stickerType is expected to be "sticker" or "gif"; any other value leaves prefKey and the
     * download folders null.
     */
    String placeholder = "none", stickerType;

    /** Used by the system to restore the fragment; the type comes back from its arguments. */
    public OnlineStickerFragment() {
    }

    /**
     * The activity passed here is replaced by getActivity() in onCreateView, so it only matters
     * until the view is created.
     */
    public OnlineStickerFragment(Activity a, String stickerType) {
        activity = a;
        this.stickerType = stickerType;
        Bundle args = new Bundle();
        args.putString("stickerType", stickerType);
        setArguments(args);
    }

    View rootView;
    String tokenId;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    GridView gridView;
    ImageButton onlineButton;
    TextView messageView;
    TextView headerView;
    ProgressDialog progressDialog;
    /**
     * Backing list handed to OutlineAdapter; the parse methods append to it and pass the same list
     * to setItems once it is non-empty.
     */
    ArrayList<StickerItem> stickerItems;
    OutlineAdapter adapter;
    /**
     * Created with the fragment and used by ShowAdTask to post its delayed runnable, so that
     * runnable runs on this handler's looper rather than on the AsyncTask worker.
     */
    Handler handler = new Handler();
    /**
     * Thumbnail saved by the latest DownloadTask; ExtractTask derives the pack name from its file
     * name, and onCancelled deletes it.
     */
    File downloadedFile;
    /**
     * Preference key under which finished downloads are listed as a JSON string array: "stknm" for
     * stickers, "gifnm" for gifs.
     */
    String prefKey;

    /**
     * Reports only whether an active network exists; a null NetworkInfo means none, so the tap
     * handler shows a toast instead of downloading.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) this.activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Extracts the archive at source + zipName into source itself, so source must end with a
     * separator. Returns false on any IOException, and entries already written stay on disk.
     */
    private boolean unzipFile(String source, String zipName) {
        boolean extracted;
        String filePath = source + zipName;
        File archive = new File(filePath);
        try (FileInputStream fis = new FileInputStream(archive);
             ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis))) {
            String destinationPath = source;
            // Canonical destination with a trailing separator, so the prefix check below cannot
            // match a sibling folder whose name merely starts with the same text.
            String destinationRoot = new File(destinationPath).getCanonicalPath() + File.separator;
            ZipEntry ze = null;
            int size;
            byte[] buffer = new byte[1024];
            while ((ze = zis.getNextEntry()) != null) {
                String fileName = ze.getName();
                // Entries whose canonical path falls outside the destination, such as "../x.png",
                // are skipped rather than written.
                if (!new File(destinationPath + fileName).getCanonicalPath().startsWith(destinationRoot)) {
                    zis.closeEntry();
                    continue;
                }
                // Directory entries only create folders; a file entry whose parent folder was not
                // created earlier makes FileOutputStream throw, which ends the whole extraction
                // with false.
                if (ze.isDirectory()) {
                    File fmd = new File(destinationPath + fileName);
                    fmd.mkdirs();
                    continue;
                }

                try (FileOutputStream fout = new FileOutputStream(destinationPath + fileName)) {
                    // Copies the current entry 1024 bytes at a time until read returns -1 at the
                    // end of that entry.
                    while ((size = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, size);
                    }
                }
                zis.closeEntry();
            }
            extracted = true;
        } catch (IOException e) {
            e.printStackTrace();
            extracted = false;
        }
        return extracted;
    }


    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.activity_online_sticker, container, false);
        // Uses the hosting activity, because the one from the two-argument constructor is absent
        // when the system recreates the fragment.
        activity = getActivity();
        // Reads the type back from the arguments set by the two-argument constructor; a fragment
        // built without them has no arguments to read.
        stickerType = getArguments().getString("stickerType");
        dialog = new LoadingDialog(activity);
        // The same preferences file later receives the list of downloaded pack names in
        // DownloadTask.
        prefs = activity.getSharedPreferences(StickerPaths.themePrefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        tokenId = prefs.getString("tokenid", "");
        onlineButton = rootView.findViewById(R.id.button1_online);
        onlineButton.setVisibility(View.GONE);
        gridView = rootView.findViewById(R.id.gvonlinestk);
        messageView = rootView.findViewById(R.id.textView1);
        headerView = rootView.findViewById(R.id.textHeader);

        // Chooses the header and the preference key; only "sticker" and "gif" are handled, and
        // other types leave prefKey null.
        if (stickerType.equals("sticker")) {
            headerView.setText("Sticker Store");
            prefKey = "stknm";
        }

        else if (stickerType.equals("gif")) {
            headerView.setText("Gif Store");
            prefKey = "gifnm";
        }

        stickerItems = new ArrayList<>();

        adapter = new OutlineAdapter(activity.getApplicationContext(), stickerItems);
        gridView.setAdapter(adapter);


        // With no network the message view explains why the grid stays empty, and no request is
        // made.
        if (!NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText("Please Connect to Internet");
        } else {
            // Runs on the thread pool so it does not queue behind other AsyncTasks started with
            // execute(), which share one serial executor.
            new LoadListTask(stickerType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // The item comes from the adapter at the clicked position, and that position is
                // later passed to removeItem once the download succeeds.
                StickerItem item = (StickerItem) a.getItemAtPosition(position);
                if (isNetworkAvailable()) {
                    String thumbUrl = item.thumbUrl;
                    String url = item.url;
                    // The ad starts loading before the download, so it has the download time plus
                    // ShowAdTask's delay to become ready.
                    loadInterstitialAd(activity);
                    new DownloadTask(thumbUrl, url, position).execute();
                } else {
                    Toast.makeText(activity.getApplicationContext(), "No Internet Connection Found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }

    /**
     * Compares the title with each name directly inside the local sticker or gif folder, creating
     * that folder first if it is missing; an entry named "cats" marks a store item whose Name is
     * "cats" as downloaded. Only exact, case-sensitive matches count.
     */
    public boolean isStickerDownloaded(String title) {

        File stickerFolder = null;
        String names[];
        boolean downloaded = false;

        String path = null;

        if (stickerType.equals("sticker")) {
            path = StickerPaths.stickersPath;
        } else if (stickerType.equals("gif")) {
            path = StickerPaths.gifPath;
        }


        stickerFolder = new File(path);

        if (!stickerFolder.exists()) stickerFolder.mkdirs();

        names = stickerFolder.list();

        for (String name : names) {

            if (name.equals(title))
                downloaded = true;
        }

        return downloaded;
    }

    /**
     * Each call destroys the previous interstitial, then creates and starts loading a new one;
     * ShowAdTask uses whichever instance is current when its delay expires. Any exception here is
     * swallowed, so a download still proceeds without an ad.
     */
    public void loadInterstitialAd(Activity activity) {
        try {
            if (interstitialAd != null) interstitialAd.destroy();
            // The placement id comes from the fb_full string resource.
            interstitialAd = new InterstitialAd(activity, getResources().getString(R.string.fb_full));

            // ShowAdTask replaces this logging listener right after calling show, so dismissal is
            // handled there rather than here.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e(adLogTag, "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.e(adLogTag, "Interstitial ad dismissed.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e(adLogTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d(adLogTag, "Interstitial ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d(adLogTag, "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d(adLogTag, "Interstitial ad impression logged!");
                }
            });

            interstitialAd.loadAd();
        } catch (Exception ignored) { }

    }

    /**
     * Any type other than "sticker" loads the gif list. A request error replaces the waiting
     * message with an error message.
     */
    public String loadStickerList(String type) {

        StringRequest request;
        // The response listeners run after the request finishes, long after this method has
        // returned; Volley delivers them on the main thread, which lets them update views.
        if (type.equals("sticker")) {
            request = new StringRequest(AppConfig.storeUrl() + "stiker.json",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseStickerJson(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    messageView.setText("Could not load the store");
                }
            });
        } else {
            request = new StringRequest(AppConfig.storeUrl() + "gif.json",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseGifJson(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    messageView.setText("Could not load the store");
                }
            });
        }
        // Each call builds a new request queue for this single request.
        Volley.newRequestQueue(activity).add(request);
        return "";
    }

    /**
     * Expects an object with a "Sticker" array whose entries carry Name, thumb and url, both
     * relative to the store's sticker folder, so "cat.png" becomes storeUrl() + "sticker/cat.png".
     * A missing key or bad JSON throws before the waiting message is hidden, so the message stays
     * and setItems is not reached; items added before the error stay in the list.
     */
    public void parseStickerJson(String response){
        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONArray sticker = jsonObj.getJSONArray("Sticker");
            for (int i = 0; i < sticker.length(); i++) {
                JSONObject c = sticker.getJSONObject(i);
                if(!isStickerDownloaded(c.getString("Name"))) {
                    // Items are added only when this fragment shows stickers, so a sticker list
                    // parsed for a gif fragment adds nothing.
                    if (stickerType.equals("sticker")) {
                        String thumbPath = AppConfig.storeUrl() + "sticker/" + c.getString("thumb");
                        String url = AppConfig.storeUrl() + "sticker/" + c.getString("url");
                        stickerItems.add(new StickerItem(thumbPath, url));
                    }
                }
            }
            // Once parsing succeeds the message is hidden, even when every pack is already
            // downloaded and the grid stays empty.
            messageView.setVisibility(View.GONE);
            if (stickerItems.size() > 0) {
                adapter.setItems(stickerItems);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like parseStickerJson, but reads the "Gif" array and builds URLs under the store's gif
     * folder.
     */
    public void parseGifJson(String response){
        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONArray sticker = jsonObj.getJSONArray("Gif");
            for (int i = 0; i < sticker.length(); i++) {
                JSONObject c = sticker.getJSONObject(i);
                if(!isStickerDownloaded(c.getString("Name"))) {
                    if (stickerType.equals("gif")) {
                        String thumbPath = AppConfig.storeUrl() + "gif/" + c.getString("thumb");
                        String url = AppConfig.storeUrl() + "gif/" + c.getString("url");
                        stickerItems.add(new StickerItem(thumbPath, url));
                    }
                }
            }
            messageView.setVisibility(View.GONE);
            if (stickerItems.size() > 0) {
                adapter.setItems(stickerItems);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the interstitial about two seconds to finish loading, then shows or skips it, and
     * starts ExtractTask either after the ad closes or fails, or directly.
     */
    class ShowAdTask extends AsyncTask<Void, Void, Void> {

        protected Void showAdAfterDelay(Void... params) {

            // Extract the pack once the ad is closed, fails or is not available
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // interstitialAd is the one created by the latest tap; if it is still
                        // loading after 2000 ms, this download goes on without an ad.
                        if (interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                            // The loading dialog shown in onDownloaded is closed just before the
                            // ad covers the screen.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Replaces the logging listener so that closing the ad, or a display
                            // error, triggers extraction; the other callbacks do nothing.
                            interstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    new ExtractTask().execute();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    new ExtractTask().execute();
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
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            new ExtractTask().execute();
                        }
                    } catch (Exception e) {
                        new ExtractTask().execute();
                    }
                }
            }, 2000);

            return null;
        }

        /**
         * These named hooks are called from the AsyncTask overrides below and add nothing beyond
         * the base calls.
         */
        protected void onAdTaskFinished(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return showAdAfterDelay(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onAdTaskFinished(result);
        }
    }

    /**
     * Downloads one pack for the tapped grid position behind a horizontal progress dialog, then
     * records it and hands off to ShowAdTask. Target folders are fixed at construction from the
     * fragment's stickerType.
     */
    public class DownloadTask extends AsyncTask<Void, String, Boolean> {

        /**
         * Set only in onCancelled; checked before extraction and before the pack is recorded.
         */
        boolean cancelled = false;
        File zipFile;
        int position;
        /**
         * fileName is the pack name taken from the thumbnail file name up to its first dot, for
         * example "cats" from ".../cats.png"; it is saved in preferences and passed to deletePack
         * on failure.
         */
        String zipDir, thumbDir, fileName;
        String zipUrl, thumbUrl;

        public DownloadTask(String thumbUrl, String zipUrl, int position) {
            this.position = position;
            this.thumbUrl = thumbUrl;
            this.zipUrl = zipUrl;
            if (stickerType.equals("sticker")) {
                zipDir = StickerPaths.stickersPath;
                thumbDir = StickerPaths.stickerThumbPath;
            }
            else if (stickerType.equals("gif")) {
                zipDir = StickerPaths.gifPath;
                thumbDir = StickerPaths.gifThumbPath;
            }
        }

        /**
         * Downloads the thumbnail first and then the zip, on the worker thread. Any exception, or
         * a zip that does not extract, makes the result false.
         */
        protected Boolean downloadInBackground(Void... params) {
            try {

                URL url = new URL(thumbUrl);
                // A File built from the URL string is used only to take its last path segment as
                // the file name.
                File file = new File(thumbUrl);

                File directory = new File(thumbDir);

                if (!directory.exists()) {
                    directory.mkdirs();
                }

                // A thumbnail name without a dot makes indexOf return -1 and substring throw,
                // which the outer catch turns into a failed download.
                fileName = file.getName().substring(0, file.getName().indexOf("."));

                //Thumb Download
                // This copies one byte per call; the buffered streams keep that from turning into
                // one system call per byte.
                try (InputStream in = new BufferedInputStream(url.openStream());
                     OutputStream out = new BufferedOutputStream(new FileOutputStream(directory+"/"+file.getName()))) {
                    for (int b; (b = in.read()) != -1; ) {
                        out.write(b);
                    }
                }

                // Stored on the fragment so that ExtractTask can derive the pack name from it and
                // onCancelled can delete it.
                downloadedFile = new File(directory+"/"+file.getName());

                // Everything up to the last dot of the zip URL; its last segment names the local
                // zip, so ".../sticker/cats.zip" is saved as cats.zip in zipDir.
                String baseName = zipUrl.substring(0, zipUrl.lastIndexOf('.'));
                URL urlz = new URL(zipUrl);
                URLConnection conectionz = urlz.openConnection();
                conectionz.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFilez = conectionz.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFilez);

                File directoryz = new File(zipDir);
                if (!directoryz.exists())
                    directoryz.mkdirs();
                String fileNamez = new File(baseName).getName();
                zipFile = new File(directoryz, fileNamez + ".zip");
                try (InputStream inz = new BufferedInputStream(urlz.openStream());
                     OutputStream outz = new FileOutputStream(zipFile)) {
                    byte data[] = new byte[1024];

                    // For a 2,000,000 byte zip, after 500,000 bytes the published value is 500000
                    // * 100 / 2000000 = 25; total is a long, so the multiplication does not
                    // overflow for large files.
                    long total = 0;
                    int count;
                    while ((count = inz.read(data)) != -1) {
                        total += count;
                        // publishing the progress, when the length is known....
                        if (lenghtOfFilez > 0) publishProgress("" + (int) ((total * 100) / lenghtOfFilez));
                        outz.write(data, 0, count);
                    }

                    outz.flush();
                }

                // The zip is deleted whether or not extraction worked; when it did not, deletePack
                // is called with the pack folder and name before reporting failure.
                if (!cancelled) {
                    File baseFile = new File(baseName);
                    boolean unzipped = unzipFile(zipDir + "/", baseFile.getName() + ".zip");
                    zipFile.delete();
                    if (!unzipped) {
                        StickerPaths.deletePack(zipDir, fileName);
                        return false;
                    }
                }

            } catch (Exception e) {
                return false;
            }
            return true;
        }


        /**
         * Runs on the main thread with the worker's result. On success it appends fileName to the
         * JSON list in preferences, so "[\"cats\"]" becomes "[\"cats\",\"dogs\"]" with no
         * duplicate check, removes the grid item, swaps the progress dialog for the loading dialog
         * and starts ShowAdTask.
         */
        protected void onDownloaded(Boolean result) {
            super.onPostExecute(result);
            // A failed download or extraction is neither saved nor removed from the grid.
            if (!result) {
                progressDialog.dismiss();
                Toast.makeText(activity.getApplicationContext(), "Download Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                if (!cancelled) {
                    String savedNm = prefs.getString(prefKey, "[]");
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    // The array from Gson is copied into a new ArrayList, because Arrays.asList
                    // returns a fixed-size list that would reject add.
                    List<String> nmlist = new ArrayList<String>(Arrays.asList(gson.fromJson(savedNm, String[].class)));
                    nmlist.add(fileName);
                    String nms[] = nmlist.toArray(new String[nmlist.size()]);
                    com.google.gson.Gson gson1 = new com.google.gson.Gson();
                    String json = gson1.toJson(nms);

                    prefs.edit().putString(prefKey, json)
                            .apply();
                    // Removes by the position captured at tap time, so the grid is expected not to
                    // have changed since then.
                    adapter.removeItem(position);
                    try {
                        progressDialog.dismiss();
                    }
                    catch (Exception e){}

                    if (dialog != null) {
                        dialog.show();
                    }
                    new ShowAdTask().execute();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Progress arrives as a decimal string such as "25" and is parsed back to an int for the 0
         * to 100 dialog.
         */
        protected void updateProgress(String... progress) {
            super.onProgressUpdate(progress);
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPreExecute() {
            // Resets the flag for this run and shows a non-cancelable dialog whose 0 to 100 range
            // matches the percentages from the download loop.
            cancelled = false;
            progressDialog = new ProgressDialog(activity, R.style.MyAlertDialogStyle);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Downloading file..");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            try{
                if(downloadedFile!=null && downloadedFile.exists()){
                    downloadedFile.delete();
                }

                if(zipFile!=null && zipFile.exists()) {
                    zipFile.delete();
                }
            }
            catch (Exception e){
            }
            cancelled = true;
            super.onCancelled();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return downloadInBackground(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onDownloaded(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            updateProgress(values);
        }
    }

    /**
     * Registers the downloaded pack with StickerPaths.loadFolder on a worker thread, then shows a
     * completion toast.
     */
    public class ExtractTask extends AsyncTask<Void, String, Void> {
        protected Void extractStickers(Void... params) {
            String packName = null;
            String path = null;

            if (stickerType.equals("sticker")) {

                // The pack name is the thumbnail file name up to its last dot, trimmed, so
                // "cats.png" gives "cats"; downloadedFile must already be set by a DownloadTask.
                packName = downloadedFile.getName().substring(0, downloadedFile.getName().lastIndexOf(".")).trim();
                path = "sticker";

            }
            else if (stickerType.equals("gif")) {

                packName = downloadedFile.getName().substring(0, downloadedFile.getName().lastIndexOf(".")).trim();
                path = "gif";

            }
            else {
                // A type other than sticker or gif registers nothing.
                return null;
            }

            StickerPaths.loadFolder(packName, path);

            return null;
        }

        protected void showCompleted(Void result) {
            try {
                // A failing toast, for example after the fragment has lost its activity, is
                // ignored.
                Toast.makeText(activity.getApplicationContext(), "Download Completed", Toast.LENGTH_LONG).show();
            } catch (Exception exception) { }
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return extractStickers(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            showCompleted(result);
        }

    }

    /**
     * Its worker only enqueues the Volley request and returns null; the list is filled later by
     * the response callback, not by onPostExecute.
     */
    public class LoadListTask extends AsyncTask<Void, Void, String> {

        String category;

        public LoadListTask(String cat) {
            // Refreshes tokenId from preferences; prefs must already be set, and this task is only
            // created in onCreateView after they are loaded.
            tokenId = prefs.getString("tokenid", "");
            category = cat;
        }

        protected String fetchInBackground(Void... params) {
            loadStickerList(category);
            return null;
        }

        protected void onListFetched(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // Shows the message view while the store list loads; its text comes from the layout
            // until an error replaces it.
            messageView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            return fetchInBackground(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onListFetched(result);
        }
    }

    @Override
    public void onDestroy() {
        // The ad is destroyed whether or not it has finished loading.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

}
