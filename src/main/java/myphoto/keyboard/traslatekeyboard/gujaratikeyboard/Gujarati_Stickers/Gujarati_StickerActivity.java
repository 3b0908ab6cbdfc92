/*
 * Shows a grid of sticker or GIF packs from a remote store, with the category picked by
 * StickerPaths.rootPath. onCreate checks connectivity and runs StickerListTask, which sends a
 * Volley request; the response is parsed into StickerItems, skipping packs whose Name already
 * exists in the local folder. Tapping a pack starts loading an interstitial and runs
 * StickerDownloadTask, which saves the thumbnail, downloads and extracts the zip, records the pack
 * name in preferences and removes the item from the grid. AdDelayTask then waits two seconds,
 * shows the ad if it is ready, and runs StickerExtractTask, which registers the pack through
 * StickerPaths.loadFolder. The tasks share downloadedFile, downloadDialog, loadingDialog and
 * interstitialAd through the activity's fields.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Stickers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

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
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard.MainActivity;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.model.StickerItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Gujarati_StickerActivity extends Activity {
	GridView gridView;

	OutlineAdapter stickerAdapter;
	/**
	 * The same list object is handed to the adapter in onCreate and is appended to by the parse
	 * methods.
	 */
	ArrayList<StickerItem> stickerList;
	myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.LoadingDialog loadingDialog;
	ProgressDialog downloadDialog;
	ImageButton backButton;
	TextView statusText, headerText;
	/**
	 * prefKey is set in onCreate to "stknm" or "gifnm" and names the preference holding the JSON
	 * array of downloaded pack names; source comes from the "froms" intent extra.
	 */
	String prefKey, tokenId,source="none";
	/**
	 * Thumbnail file of the latest download; StickerExtractTask takes the pack name from it and
	 * onCancelled deletes it.
	 */
	File downloadedFile;
	SharedPreferences.Editor prefsEditor;
	SharedPreferences prefs;
	private InterstitialAd interstitialAd;
	private String adTag = "Facebook_ads_KeypadOnlineStickerActivity";
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted by
	 * AdDelayTask run on the main thread.
	 */
	Handler handler = new Handler();
	/**
	 * Any value other than 1 makes onBackPressed open MainActivity before finishing.
	 */
	int fromMode = 0;

	/**
	 * Compares canonical paths, so "." and ".." segments are resolved first: with base
	 * "/data/stk", the target "/data/stk/../x" becomes "/data/x" and is rejected. The trailing
	 * separator on the prefix keeps "/data/stkx" from passing as a child of "/data/stk".
	 */
	private static boolean isInsideFolder(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}

	/**
	 * Entry names are appended directly to _location, so the caller must end it with a separator.
	 * Returns true once every entry is handled and false on any IOException, which may leave some
	 * entries already written.
	 */
	private boolean unzip(String _location, String _zipFile) {
		try (FileInputStream fs = new FileInputStream(_location + _zipFile);
			 ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(fs))) {
			ZipEntry ze;
			byte[] buffer = new byte[1024];
			int count;
			// An empty location resolves entry paths against the working directory, so "." is used
			// as the containment base.
			File baseFolder = new File(_location.isEmpty() ? "." : _location);

			while ((ze = zipStream.getNextEntry()) != null) {
				String filename = ze.getName();

				// Entries whose resolved path falls outside the base folder are skipped instead of
				// written.
				if (!isInsideFolder(baseFolder, new File(_location + filename))) {
					zipStream.closeEntry();
					continue;
				}

				if (ze.isDirectory()) {
					File folder = new File(_location + filename);
					folder.mkdirs();
					continue;
				}

				try (FileOutputStream fout = new FileOutputStream(_location + filename)) {
					// read returns -1 at the end of the current entry, not of the whole archive,
					// so each file receives only its own bytes.
					while ((count = zipStream.read(buffer)) != -1) {
						fout.write(buffer, 0, count);
					}
				}
				zipStream.closeEntry();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	@SuppressWarnings("deprecation")
	private boolean isNetworkAvailable() {
		android.net.ConnectivityManager connectivityManager =
				((android.net.ConnectivityManager) getApplicationContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE));
		android.net.NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return (activeNetworkInfo != null);
	}

	/**
	 * Destroys any earlier ad and starts an asynchronous load; the ad may not be ready yet, which
	 * is why AdDelayTask checks isAdLoaded. Exceptions are swallowed.
	 */
	public void showInterstitialAd() {
		try {
			if (interstitialAd != null) interstitialAd.destroy();
			interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_full));
			interstitialAd.setAdListener(new InterstitialAdListener() {
				@Override
				public void onError(Ad ad, AdError adError) {
					Log.e(adTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
				}

				@Override
				public void onAdLoaded(Ad ad) {
					Log.d(adTag, "Interstitial ad is loaded and ready to be displayed!");
				}

				@Override
				public void onAdClicked(Ad ad) {
					Log.d(adTag, "Interstitial ad clicked!");
				}

				@Override
				public void onLoggingImpression(Ad ad) {
					Log.d(adTag, "Interstitial ad impression logged!");
				}

				@Override
				public void onInterstitialDisplayed(Ad ad) {
					Log.e(adTag, "Interstitial ad displayed.");
				}

				@Override
				public void onInterstitialDismissed(Ad ad) {
					Log.e(adTag, "Interstitial ad dismissed.");
				}
			});
			interstitialAd.loadAd();
		} catch (Exception e) {
		}
	}

	/**
	 * Picks the folder by rootPath, creates it if missing, and returns true when an entry there
	 * exactly matches downloadedName.
	 */
	public boolean isAlreadyDownloaded(String downloadedName) {
		String targetPath = null;
		if (StickerPaths.rootPath.equals("sticker")) {
			targetPath = StickerPaths.stickersPath;
		} else if (StickerPaths.rootPath.equals("gif")) {
			targetPath = StickerPaths.gifPath;
		}
		File downloadFolder = new File(targetPath);
		if (!downloadFolder.exists()) {
			downloadFolder.mkdirs();
		}
		String[] listOfFolders = downloadFolder.list();
		boolean result = false;
		for (String fName : listOfFolders) {
			if (fName.equals(downloadedName)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Only enqueues the request on a new queue and returns the empty string at once; Volley
	 * delivers the response or error on the main thread later. "sticker" selects stiker.json and
	 * any other category selects gif.json.
	 */
	public String loadStickerList(String category) {
		String details = "";

		StringRequest jsReq = null;
		if (category.equals("sticker")) {
			jsReq = new StringRequest(AppConfig.storeUrl() + "stiker.json",
					new Response.Listener<String>() {

						@Override
						public void onResponse(final String response) {
							parseStickerJson(response);
						}
					}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					statusText.setText("Could not load the store");
				}
			});
		} else {
			jsReq = new StringRequest(AppConfig.storeUrl() + "gif.json",
					new Response.Listener<String>() {

						@Override
						public void onResponse(final String response) {
							parseGifJson(response);
						}
					}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					statusText.setText("Could not load the store");
				}
			});
		}
		Volley.newRequestQueue(Gujarati_StickerActivity.this).add(jsReq);
		return details;
	}

	/**
	 * Expects an object with a "Sticker" array whose elements carry Name, thumb and url. Items are
	 * added only while rootPath is "sticker", and thumb and url are resolved under the store's
	 * "sticker/" folder.
	 */
	public void parseStickerJson(final String response) {

		try {
			JSONObject outerObject = new JSONObject(response);
			JSONArray jArray = outerObject.getJSONArray("Sticker");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject pack = jArray.getJSONObject(i);
				if (isAlreadyDownloaded(pack.getString("Name"))) {
					continue;
				}
				if (StickerPaths.rootPath.equals("sticker")) {
					String thumb = AppConfig.storeUrl() + "sticker/" + pack.getString("thumb");
					String url = AppConfig.storeUrl() + "sticker/" + pack.getString("url");
					stickerList.add(new StickerItem(thumb, url));
				}
			}
			// The status text is hidden once parsing succeeds even if every pack was skipped; on a
			// JSONException it stays visible.
			statusText.setVisibility(View.GONE);
			if (stickerList.size() > 0) {
				stickerAdapter.setItems(stickerList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as parseStickerJson, reading the "Gif" array and resolving paths under "gif/"
	 * while rootPath is "gif".
	 */
	public void parseGifJson(final String response) {

		try {
			JSONObject outerObject = new JSONObject(response);
			JSONArray jArray = outerObject.getJSONArray("Gif");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject pack = jArray.getJSONObject(i);
				if (isAlreadyDownloaded(pack.getString("Name"))) {
					continue;
				}
				if (StickerPaths.rootPath.equals("gif")) {
					String thumb = AppConfig.storeUrl() + "gif/" + pack.getString("thumb");
					String url = AppConfig.storeUrl() + "gif/" + pack.getString("url");
					stickerList.add(new StickerItem(thumb, url));
				}
			}
			statusText.setVisibility(View.GONE);
			if (stickerList.size() > 0) {
				stickerAdapter.setItems(stickerList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		} else {
			if (fromMode == 1) {
				if (interstitialAd != null && interstitialAd.isAdLoaded()) {
					interstitialAd.destroy();
				}
			} else {
				if (interstitialAd != null && interstitialAd.isAdLoaded()) {
					interstitialAd.destroy();
				}
				Intent intent = new Intent(this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			finish();
		}
	}

	@SuppressLint({"SetTextI18n", "CommitPrefEdits"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_sticker);
		this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		loadingDialog = new myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.LoadingDialog(Gujarati_StickerActivity.this);
		prefs = getSharedPreferences(StickerPaths.themePrefsName, Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// With no extras getExtras returns null and the call throws, so source falls back to
		// "none".
		try {
			source = getIntent().getExtras().getString("froms", "none");
		} catch (Exception e) {
			source="none";
		}
		tokenId = prefs.getString("tokenid", "");

		backButton = (ImageButton) findViewById(R.id.button1_online);

		gridView = (GridView) findViewById(R.id.gvonlinestk);
		statusText = (TextView) findViewById(R.id.textView1);
		headerText = (TextView) findViewById(R.id.textHeader);



		// rootPath must already be "sticker" or "gif" here; it picks the header and the preference
		// key used when saving downloads.
		if (StickerPaths.rootPath.equals("sticker")) {
			prefKey = "stknm";
			headerText.setText("Sticker Store");
		} else if (StickerPaths.rootPath.equals("gif")) {
			prefKey = "gifnm";
			headerText.setText("Gif Store");
		}

		stickerList = new ArrayList<StickerItem>();
		stickerAdapter = new OutlineAdapter(
				getApplicationContext(), stickerList);
		gridView.setAdapter(stickerAdapter);

		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			statusText.setVisibility(View.VISIBLE);
			statusText.setText("Please Connect to Internet");
		} else {
			// The thread pool executor keeps the list task from waiting behind other AsyncTasks on
			// the serial executor.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				StickerListTask loadTask = new StickerListTask(StickerPaths.rootPath);
				loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						(Void[]) null);
			} else {
				StickerListTask loadTask = new StickerListTask(StickerPaths.rootPath);
				loadTask.execute((Void[]) null);
			}
		}

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("deprecation")
			public void onItemClick(AdapterView<?> parent, View v,
									int position, long id) {
				StickerItem clicked = (StickerItem) parent
						.getItemAtPosition(position);
				if (isNetworkAvailable()) {

					String thm = clicked.thumbUrl;
					String url = clicked.url;
					// The ad load starts before the download so it has the download time plus
					// AdDelayTask's two seconds to become ready.
					showInterstitialAd();
					StickerDownloadTask downloadTask = new StickerDownloadTask(
							thm, url, position);
					downloadTask.execute();
				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection Found",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	@Override
	protected void onDestroy() {
		// Releases the ad object before the activity is torn down.
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// Shows the loaded interstitial after a short delay, then registers the downloaded pack.
	class AdDelayTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// doInBackground only posts to the main-thread handler with a 2000 ms delay and
			// returns, so the ad and extraction work below run on the main thread.
			handler.postDelayed(new Runnable() {
				public void run() {
					try {
						// A ready ad is shown and its listener is replaced so extraction starts
						// after the ad is dismissed or errors; without a ready ad, extraction
						// starts immediately.
						if (interstitialAd.isAdLoaded()) {
							interstitialAd.show();
							if (loadingDialog != null) {
								loadingDialog.dismiss();
							}
							interstitialAd.setAdListener(new InterstitialAdListener() {
								@Override
								public void onAdLoaded(Ad ad) {

								}

								@Override
								public void onError(Ad ad, AdError adError) {
									new StickerExtractTask().execute((Void[]) null);
								}

								@Override
								public void onAdClicked(Ad ad) {

								}

								@Override
								public void onLoggingImpression(Ad ad) {

								}

								@Override
								public void onInterstitialDisplayed(Ad ad) {

								}

								@Override
								public void onInterstitialDismissed(Ad ad) {
									new StickerExtractTask().execute((Void[]) null);
								}
							});
						} else {
							if (loadingDialog != null && loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							new StickerExtractTask().execute((Void[]) null);
						}
					} catch (Exception e) {
						// Any exception here, including a null ad, still runs the extraction so
						// the downloaded pack gets registered.
						new StickerExtractTask().execute((Void[]) null);
					}

				}
			}, 2000);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	public class StickerListTask extends AsyncTask<Void, Void, String> {
		String category;

		public StickerListTask(String category) {
			tokenId = prefs.getString("tokenid", "");
			this.category = category;
		}

		@Override
		protected void onPreExecute() {
			statusText.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Returns at once because loadStickerList only enqueues the request.
			loadStickerList(category);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Progress values are published as strings holding whole percentages; the Boolean result
	 * reports whether both download and extraction succeeded.
	 */
	public class StickerDownloadTask extends AsyncTask<Void, String, Boolean> {
		String fileName, thumbUrl, thumbDir, zipDir, zipUrl;
		File zipFile;
		int position;
		/**
		 * Set by onCancelled; when true the zip is neither extracted nor recorded.
		 */
		boolean cancelled = false;

		public StickerDownloadTask(String thm, String url, int pos) {
			position = pos;
			thumbUrl = thm;
			zipUrl = url;
			// The zip target and thumbnail folders follow rootPath, matching the folder
			// isAlreadyDownloaded scans.
			if (StickerPaths.rootPath.equals("sticker")) {
				zipDir = StickerPaths.stickersPath;
				thumbDir = StickerPaths.stickerThumbPath;
			} else if (StickerPaths.rootPath.equals("gif")) {
				zipDir = StickerPaths.gifPath;
				thumbDir = StickerPaths.gifThumbPath;
			} else {
				return;
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				URL thumb = new URL(thumbUrl);
				// Built from the URL string only to take its last path segment as the file name.
				File f = new File(thumbUrl);
				File downloadFolder = new File(thumbDir);
				if (!downloadFolder.exists()) {
					downloadFolder.mkdirs();
				}
				// Pack name is the thumbnail name up to its first dot, for example "pack1.png"
				// gives "pack1"; it is saved to preferences and passed to deletePack.
				fileName = f.getName().substring(0, f.getName().indexOf("."));
				try (InputStream thmIn = new BufferedInputStream(thumb.openStream());
					 BufferedOutputStream thmOut = new BufferedOutputStream(new FileOutputStream(downloadFolder + "/" + f.getName()))) {
					int data = 0;

					while ((data = thmIn.read()) != -1) {
						thmOut.write(data);
					}
				}

				downloadedFile = new File(downloadFolder + "/" + f.getName());
				int count;

				// Drops the extension from the zip URL, for example ".../sticker/pack1.zip"
				// becomes ".../sticker/pack1", whose last segment names the local zip.
				String outputPathBase = zipUrl.substring(0, zipUrl.lastIndexOf('.'));

				URL url = new URL(zipUrl);
				// This connection is used only to read the content length, which is -1 when the
				// server does not report it; the body is read through a separate url.openStream().
				URLConnection conexion = url.openConnection();
				conexion.connect();
				int lenghtOfFile = conexion.getContentLength();
				Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
				downloadFolder = new File(zipDir);
				if (!downloadFolder.exists()) {
					downloadFolder.mkdirs();
				}
				String zipName = new File(outputPathBase).getName();
				zipFile = new File(downloadFolder, zipName + ".zip");
				try (InputStream input = new BufferedInputStream(url.openStream());
					 OutputStream output = new FileOutputStream(zipFile)) {
					byte buffer[] = new byte[1024];
					long total = 0;

					while ((count = input.read(buffer)) != -1) {
						total += count;
						// The long total keeps total * 100 from overflowing on large files. For
						// example, 512 of 2048 bytes gives "25", which onProgressUpdate parses back
						// into the dialog's 0 to 100 range. An unknown length shows no progress.
						if (lenghtOfFile > 0) publishProgress("" + (int) ((total * 100) / lenghtOfFile));
						output.write(buffer, 0, count);
					}
					output.flush();
				}

				if (!cancelled) {
					File zipBaseFile = new File(outputPathBase);
					// The zip is extracted into zipDir and deleted whether or not extraction
					// succeeds; on failure deletePack removes whatever was written for this pack.
					boolean unzipped = unzip(zipDir + "/", zipBaseFile.getName() + ".zip");
					zipFile.delete();
					if (!unzipped) {
						StickerPaths.deletePack(zipDir, fileName);
						return false;
					}
				}
			} catch (Exception e) {
				// Any exception in either download reports failure to onPostExecute.
				return false;
			}
			return true;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A failed download or extraction is neither saved nor removed from the grid.
			if (!result) {
				downloadDialog.dismiss();
				Toast.makeText(getApplicationContext(), "Download Failed", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				if (!cancelled) {
					// Names are stored as a JSON string array, defaulting to "[]"; for example
					// '["a"]' with fileName "b" becomes '["a","b"]'. Existing names are not
					// checked before appending.
					String namesJson = prefs.getString(prefKey, "[]");
					com.google.gson.Gson gson = new com.google.gson.Gson();
					ArrayList<String> names = new ArrayList<String>(Arrays.asList(gson.fromJson(namesJson, String[].class)));
					names.add(fileName);
					namesJson = gson.toJson(names.toArray(new String[names.size()]));
					prefs.edit().putString(prefKey, namesJson).commit();
					// Removes the tapped grid position, which assumes the list has not been
					// reordered since the click.
					stickerAdapter.removeItem(position);
					try {
						downloadDialog.dismiss();
					} catch (Exception e) {
					}
					if (loadingDialog != null) {
						// AdDelayTask later dismisses this dialog, either when it shows the ad or
						// when it falls back to extraction.
						loadingDialog.show();
					}
					new AdDelayTask().execute((Void[]) null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// Values come from doInBackground as whole percentages in the 0 to 100 range set in
			// onPreExecute.
			downloadDialog.setProgress(Integer.parseInt(values[0]));
		}

		@Override
		protected void onCancelled() {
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

		@Override
		protected void onPreExecute() {
			cancelled = false;
			downloadDialog = new ProgressDialog(
					Gujarati_StickerActivity.this, R.style.MyAlertDialogStyle);
			downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			downloadDialog.setMessage("Downloading file..");
			downloadDialog.setIndeterminate(false);
			downloadDialog.setCancelable(false);
			downloadDialog.setProgress(0);
			downloadDialog.setMax(100);
			downloadDialog.show();
			super.onPreExecute();
		}
	}

	/**
	 * Takes the pack name from downloadedFile, cutting it at the last dot and trimming, so
	 * "pack1.png" gives "pack1", and passes it with the category to StickerPaths.loadFolder.
	 */
	public class StickerExtractTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			if (StickerPaths.rootPath.equals("sticker")) {
				String fileName = downloadedFile.getName().substring(0,
						downloadedFile.getName().lastIndexOf(".")).trim();
				StickerPaths.loadFolder(fileName, "sticker");
			} else if (StickerPaths.rootPath.equals("gif")) {
				String fileName = downloadedFile.getName().substring(0,
						downloadedFile.getName().lastIndexOf(".")).trim();
				StickerPaths.loadFolder(fileName, "gif");
			} else {
				return null;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The toast is wrapped in a try because it may run after the activity has gone.
			try {
				Toast.makeText(getApplicationContext(), "Download Completed",
						Toast.LENGTH_LONG).show();
			} catch (Exception e) {
			}
			super.onPostExecute(result);
		}
	}

}
