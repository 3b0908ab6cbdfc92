/*
 * Lists animated live-theme backgrounds, merging files already on disk with entries from a remote
 * JSON catalogue, and downloads or applies the item that is tapped. When online, onCreateView
 * starts ScanThemesTask; when it finishes, it adds the local files to items and starts
 * FetchThemesTask, which queues a Volley request whose response parseThemeList turns into remote
 * items appended after the local ones. Tapping a remote item starts loading an interstitial ad and
 * runs DownloadTask, which on completion starts AdShowTask to show the ad two seconds later.
 * Tapping a local item stores its path as the keyboard background. The items list, the static
 * liveAdapter and the shared progress and loading dialogs link these steps.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.online;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.StringRequest;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Objects;

import myphoto.keyboard.traslatekeyboard.config.AppConfig;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.LoadingDialog;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.NetworkChecker;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard.Gujarati_Custom;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.adapter.LiveThemeAdapter;
import myphoto.keyboard.traslatekeyboard.model.ThemeItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomLiveFragment extends Fragment {
    /**
     * Static, so it is shared by every instance of this fragment, and replaced on each
     * onCreateView; the click handler, the scan and parseThemeList all refresh it.
     */
    public static LiveThemeAdapter liveAdapter;
    /**
     * Local items from the scan come first, and remote catalogue entries are appended after them.
     */
    ArrayList<ThemeItem> items;
    ProgressDialog progressDialog;
    LoadingDialog loadingDialog;
    private InterstitialAd interstitialAd;
    GridView gridView;
    KeyboardPrefs themePrefs;
    SharedPreferences prefs;
    String tokenId;
    /**
     * -1 means nothing is selected; it is set to the tapped remote position and passed to
     * liveAdapter.deselect when that download ends.
     */
    int selectedPosition;
    TextView messageView;
    View rootView;
    private String logTag = "Facebook_ads_CustomLiveFragment";
    /**
     * Handler() binds to the looper of the thread that runs the constructor, and AdShowTask posts
     * its delayed ad check through it rather than running the check on the AsyncTask worker.
     */
    Handler handler;

    public CustomLiveFragment() {
        this.items = new ArrayList<>();
        this.selectedPosition = -1;
        this.handler = new Handler();
    }

    /**
     * Returns true whenever ConnectivityManager reports an active network entry; it does not ask
     * whether that network is connected.
     */
    private boolean isOnline() {
        NetworkInfo networkInfo = ((ConnectivityManager) getActivity().getApplicationContext().
                getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null;
    }

    @Override
    public void onDestroy() {
        // Destroyed loaded or still loading, so its listener does not keep this fragment alive.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.custom_fragment, container, false);
        loadingDialog = new LoadingDialog(Objects.requireNonNull(getContext()));
        gridView = (GridView) rootView.findViewById(R.id.gvimg);
        gridView.setNumColumns(2);
        messageView = (TextView) rootView.findViewById(R.id.txtmsg);
        this.themePrefs = new KeyboardPrefs(Objects.requireNonNull(getContext()));
        // A raw SharedPreferences file named by StickerPaths.themePrefsName, separate from
        // KeyboardPrefs; here it is read only for the stored token id.
        this.prefs = getContext().getSharedPreferences(StickerPaths.themePrefsName, Context.MODE_PRIVATE);
        tokenId = this.prefs.getString("tokenid", "");
        selectedPosition = -1;
        liveAdapter = new LiveThemeAdapter(getActivity().getApplicationContext(), items);
        gridView.setAdapter(liveAdapter);
        gridView.setVisibility(View.VISIBLE);
        // Offline, nothing is scanned or fetched: the grid stays empty and the message view is
        // shown, even if theme files exist on disk.
        if (NetworkChecker.getInstance(getActivity().getApplicationContext()).isOnline(getActivity().getApplicationContext())) {
            messageView.setVisibility(View.GONE);
            // From API 11 onward the scan runs on the thread pool, so it does not wait behind
            // other AsyncTasks on the default serial executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new ScanThemesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                new ScanThemesTask().execute(new Void[0]);
            }
        } else {
            messageView.setVisibility(View.VISIBLE);
        }
        gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Gujarati_Custom.hideKeyboard(getActivity());
                ThemeItem item = (ThemeItem) parent.getItemAtPosition(position);
                // Remote items are only downloaded here; the background preference is written only
                // in the local branch below.
                if (item.isRemote) {
                    selectedPosition = position;
                    if (isOnline()) {
                        // The ad starts loading alongside the download, so it may already be
                        // loaded when AdShowTask checks it after the download.
                        loadInterstitialAd();
                        new DownloadTask(item.url, item.path).execute(new Void[0]);
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), "No Internet Connection Found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Records "live" as the background source, then stores the file path through
                    // setIsbg. Both this adapter and CustomBackgroundFragment's static adapter are
                    // refreshed, so that adapter must already exist or this throws
                    // NullPointerException.
                    Gujarati_Custom.prefs.edit().putString("from", "live").commit();
                    themePrefs.setIsbg(item.path);
                    liveAdapter.notifyDataSetChanged();
                    CustomBackgroundFragment.adapter.notifyDataSetChanged();
                }
            }
        });


        return rootView;
    }

    /**
     * Each call replaces interstitialAd with a new instance, attaches a listener that only logs,
     * and starts loading. Any exception is swallowed: if it happens before the assignment, for
     * example a null context in requireNonNull, the field keeps its previous value.
     */
    public void loadInterstitialAd() {
        try {
            interstitialAd = new InterstitialAd(Objects.requireNonNull(getContext()), getResources().getString(R.string.fb_full));
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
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
            };

            interstitialAd.setAdListener(interstitialAdListener);
            interstitialAd.loadAd();
        } catch (Exception e) {
        }
    }

    /**
     * As a side effect, creates the live directory if it is missing. A theme counts as downloaded
     * when livePath/<themeID>.gif exists, so id 7 checks livePath + "/7.gif".
     */
    public boolean isThemeDownloaded(String themeID) {
        File dirFile = new File(StickerPaths.livePath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File outputFile = new File(StickerPaths.livePath + "/" + themeID + ".gif");
        if (outputFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Only queues the request on a new Volley queue and returns an empty string at once. Volley
     * later delivers the body to onResponse on the main thread, which passes it to parseThemeList.
     * Errors are ignored, so only the local items remain.
     */
    public String fetchThemeList() {
        StringRequest request = new StringRequest(AppConfig.themesUrl() + "gif_theme.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseThemeList(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        Volley.newRequestQueue(Objects.requireNonNull(getContext())).add(request);
        return "";
    }

    public void parseThemeList(String result) {
        ArrayList<ThemeItem> newList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing Gif_Theme key or a malformed entry throws JSONException and abandons the
            // whole list. Entries parsed before the error are lost as well, because newList is
            // merged into items only after the loop.
            JSONArray themesArray = jsonObject.getJSONArray("Gif_Theme");

            for (int i = 0; i < themesArray.length(); i++) {
                JSONObject themeObj = themesArray.getJSONObject(i);
                String themeId = themeObj.getString("id");
                // Each entry yields a download URL under the themes base's LiveTheme folder and a
                // local target in livePath with the same name, so url "a.gif" maps to
                // <themesUrl>LiveTheme/a.gif and <livePath>/a.gif.
                String urlPath = AppConfig.themesUrl() + "LiveTheme/" + themeObj.getString("url");
                String localFilePath = StickerPaths.livePath + "/" + themeObj.getString("url");
                // Entries whose url would resolve outside livePath, such as "../x.gif", are
                // skipped.
                if (!isInsideLivePath(new File(localFilePath))) {
                    continue;
                }
                // Only entries with no <id>.gif on disk are added, and they are added as remote
                // items.
                if (!isThemeDownloaded(themeId)) {
                    newList.add(new ThemeItem(urlPath, localFilePath, true));
                }
            }
            try {
                if (newList.size() > 0) {
                    items.addAll(newList);
                }
                liveAdapter.notifyDataSetChanged();
            } catch (Exception e2) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Canonicalising resolves ".." and symlinks before the prefix test. The trailing separator
     * keeps a sibling such as <livePath>2/x.gif from passing as inside <livePath>. Any IOException
     * counts as outside.
     */
    private boolean isInsideLivePath(File file) {
        try {
            String base = new File(StickerPaths.livePath).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Untyped AsyncTask whose doInBackground forwards to runFetchTheme. The worker thread only
     * queues the Volley request, and the response arrives later on the main thread.
     */
    public class FetchThemesTask extends AsyncTask {
        protected Void runFetchTheme(Void... params) {
            fetchThemeList();
            if (isCancelled()) {
                items = null;
            }
            return null;
        }


        protected void onFetchDone(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runFetchTheme((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onFetchDone((Void) o);
        }
    }

    /**
     * Lists every file in livePath as a local item off the main thread. onPostExecute then appends
     * them and starts the catalogue fetch, so remote entries are always added after the local
     * ones.
     */
    public class ScanThemesTask extends AsyncTask {
        ArrayList<ThemeItem> found = new ArrayList<>();

        protected Void scanThemeFiles(Void... params) {
            File[] files = new File(StickerPaths.livePath).listFiles();
            // listFiles returns null when the directory is missing or unreadable; the scan then
            // finds nothing, but onScanDone still starts the fetch.
            if (files != null) {
                for (File file : files) {
                    String pathName = file.getAbsolutePath();
                    // An empty URL with isRemote false means a tap applies the path directly
                    // instead of downloading it.
                    ThemeItem item = new ThemeItem("", pathName, false);
                    // Collected off the main thread; onScanDone adds them to the adapter's items.
                    found.add(item);
                }
            }
            return null;
        }

        protected void onScanDone(Void result) {
            super.onPostExecute(result);
            try {
                // Any exception here, such as a null liveAdapter, is swallowed and also prevents
                // the fetch from starting.
                items.addAll(found);
                liveAdapter.notifyDataSetChanged();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new FetchThemesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    new FetchThemesTask().execute(new Void[0]);
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return scanThemeFiles((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onScanDone((Void) o);
        }
    }


    /**
     * Downloads one remote theme to localPath while a percentage progress dialog is shown, then
     * hands off to the ad step. doInBackground returns true for a complete file, and false for any
     * failure or a target outside livePath.
     */
    public class DownloadTask extends AsyncTask {
        boolean cancelled;
        File downloadedFile;
        String localPath;
        String url;

        public DownloadTask(String url, String fileName) {
            this.cancelled = false;
            this.url = url;
            this.localPath = fileName;
        }

        protected void updateProgress(String... values) {
            super.onProgressUpdate(values);
            // Called from onProgressUpdate on the main thread; values[0] is the percentage string
            // published by downloadFile.
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }

        protected Boolean downloadFile(Void... params) {
            File newFile = new File(localPath);
            InputStream input = null;
            OutputStream output = null;
            try {
                URL _urlToDownload = new URL(url);
                File urlFile = new File(url);
                // Checked before any network access, so a target outside livePath returns false
                // without creating a file.
                if (!isInsideLivePath(newFile)) {
                    return false;
                }
                // This connection only supplies the length; the bytes are read from a second
                // stream that openStream opens below.
                URLConnection connection = _urlToDownload.openConnection();
                connection.connect();
                // getContentLength returns -1 when the server sends no length; no percent is
                // shown then.
                int fileLength = connection.getContentLength();
                if (!newFile.getParentFile().exists()) {
                    newFile.getParentFile().mkdirs();
                }
                input = new BufferedInputStream(_urlToDownload.openStream());
                output = new BufferedOutputStream(new FileOutputStream(newFile));
                byte[] data = new byte[1024];
                long total = 0;
                while (true) {
                    int count = input.read(data);
                    if (count != -1) {
                        total += (long) count;
                        if (fileLength > 0) {
                            // For example, with 2048 stated bytes, the first 1024-byte read makes
                            // total 1024, and 100 * 1024 / 2048 = 50 is published. The
                            // multiplication is done in long before the division.
                            publishProgress(new String[]{"" + ((int) ((100 * total) / ((long) fileLength)))});
                        }
                        output.write(data, 0, count);
                    } else {
                        // A body shorter than its stated length was cut off midway.
                        if (total < fileLength) {
                            throw new IOException("download cut off");
                        }
                        // The streams are closed here only on success; the catch block closes them
                        // on failure.
                        input.close();
                        output.close();
                        downloadedFile = new File(newFile + "/" + urlFile.getName());
                        return true;
                    }
                }
            } catch (Exception e) {
                // Any failure, including a bad URL or I/O error, closes the streams and deletes the
                // partial file, so that no broken theme is listed later, and returns false.
                try {
                    if (input != null) input.close();
                } catch (IOException e2) {
                }
                try {
                    if (output != null) output.close();
                } catch (IOException e2) {
                }
                // output is non-null only once FileOutputStream has opened, which means the file
                // was created; only then is it deleted.
                if (output != null) newFile.delete();
                return false;
            }
        }


        /**
         * Runs on the main thread. Unless cancelled, it shows a failure toast if needed, clears
         * the selection, closes the progress dialog and shows the loading dialog until AdShowTask
         * decides. The ad step follows both success and failure.
         */
        protected void onDownloadResult(Boolean result) {
            super.onPostExecute(result);
            try {
                if (!cancelled) {
                    if (!result) {
                        Toast.makeText(getActivity().getApplicationContext(), "Download Failed", Toast.LENGTH_SHORT).show();
                    }
                    liveAdapter.deselect(selectedPosition);
                    progressDialog.dismiss();
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    new AdShowTask().execute(new Void[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] o) {
            return downloadFile((Void[]) o);
        }

        /**
         * Deletes downloadedFile if it exists, and sets cancelled so that onDownloadResult skips
         * its UI steps.
         */
        @Override
        protected void onCancelled() {
            try {
                if (downloadedFile != null && downloadedFile.exists()) {
                    downloadedFile.delete();
                }
            } catch (Exception e) {
            }
            cancelled = true;
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Object result) {
            onDownloadResult((Boolean) result);
        }

        /**
         * Runs on the main thread before doInBackground. The dialog cannot be cancelled, so it
         * blocks further taps until onDownloadResult dismisses it, and its maximum of 100 matches
         * the published percentages.
         */
        @Override
        protected void onPreExecute() {
            cancelled = false;
            progressDialog = new ProgressDialog(getContext(), R.style.MyAlertDialogStyle);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Downloading...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((String[]) values);
        }
    }

    /**
     * doInBackground only posts a runnable to the fragment's handler with a 2000 ms delay and
     * returns at once, so the ad check runs on the handler's thread about two seconds after the
     * download ends.
     */
    class AdShowTask extends AsyncTask {
        AdShowTask() {
        }

        protected Void scheduleAdShow(Void... unused) {
            CustomLiveFragment.this.handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        // If the ad is loaded, it is shown, the loading dialog is closed and a
                        // listener that ignores every event is swapped in. If it is not loaded,
                        // the loading dialog is closed if it is showing, and there is no retry.
                        // Any exception ends the runnable without closing the loading dialog.
                        if (CustomLiveFragment.this.interstitialAd.isAdLoaded()) {
                            CustomLiveFragment.this.interstitialAd.show();
                            if (CustomLiveFragment.this.loadingDialog != null) {
                                CustomLiveFragment.this.loadingDialog.dismiss();
                            }
                            InterstitialAdListener listner = new InterstitialAdListener() {
                                public void onInterstitialDisplayed(Ad ad) {
                                }

                                public void onInterstitialDismissed(Ad ad) {
                                }

                                public void onError(Ad ad, AdError adError) {
                                }

                                public void onAdLoaded(Ad ad) {
                                }

                                public void onAdClicked(Ad ad) {
                                }

                                public void onLoggingImpression(Ad ad) {
                                }
                            };
                            CustomLiveFragment.this.interstitialAd.setAdListener(listner);
                            return;
                        } else if (CustomLiveFragment.this.loadingDialog != null && CustomLiveFragment.this.loadingDialog.isShowing()) {
                            CustomLiveFragment.this.loadingDialog.dismiss();
                            return;
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }
                }
            }, 2000);
            return null;
        }

        protected void onAdShowDone(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return scheduleAdShow((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onAdShowDone((Void) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
