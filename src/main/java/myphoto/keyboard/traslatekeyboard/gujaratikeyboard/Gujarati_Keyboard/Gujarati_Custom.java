/*
 * Customisation screen with seven tabs: background, keys, sticker, GIF, font, sound and live. Each
 * tab's fragment sits in its own container, and a tab button only swaps which container is
 * visible. The screen also runs the custom-image flow. pickImage opens the gallery with request
 * 101. The chosen URI is put in AppData.pickedUri and Gujarati_MyCrop is started with request 201.
 * When the crop succeeds, the screen records "from" = "gallery", refreshes two fragment adapters
 * and writes AppData.croppedBitmap to a PNG on external storage. The static instance and prefs
 * fields let other classes reach the screen and its preferences, and a banner ad is placed at the
 * top.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.AppData;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.online.CustomBackgroundFragment;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.online.CustomImageFragment;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.online.CustomLiveFragment;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.online.FontsFragment;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.online.OnlineStickerFragment;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.online.OnlineStickerFragment2;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.online.SoundThemesFragment;

public class Gujarati_Custom extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to the most recently created screen in onCreate and stays null until the first onCreate.
     */
    public static Gujarati_Custom instance;
    /**
     * Static and assigned only in onCreate; onActivityResult writes to it, so it must be set
     * before any result can arrive.
     */
    public static SharedPreferences prefs;
    ImageView bgButton, keysButton, stickerButton, gifButton, liveButton, fontButton, soundButton, showKbButton;
    /**
     * Created in the save task's onPreExecute and dismissed in its onPostExecute.
     */
    ProgressDialog progressDialog;

    /**
     * Hides the soft keyboard even when nothing has focus, then through the window's own decor
     * view, whose token is the window's.
     */
    public static void hideKeyboard(Activity a) {
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = a.getCurrentFocus();
        if (view == null) {
            view = a.getWindow().getDecorView();
        }
        // A flags value of 0 applies no extra conditions to the hide request.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Inserts a MediaStore row that points at the file's absolute path with PNG as its type, then
     * broadcasts a media scan for the same file. Any exception is swallowed so that a failed
     * registration does not undo the save.
     */
    private void addToGallery(File filename) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filename.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(filename)));
        } catch (Exception e) {
        }
    }

    /**
     * Saves the cropped bitmap on a background thread while a progress dialog is shown; called
     * only from the request 201 branch.
     */
    @SuppressLint("StaticFieldLeak")
    private void saveCustomImage() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(Gujarati_Custom.this, R.style.MyAlertDialogStyle);
                progressDialog.setMessage("Please Wait...");
                progressDialog.show();
                super.onPreExecute();
            }
            @Override
            protected Void doInBackground(Void... params) {
                String extr = Environment.getExternalStorageDirectory().getAbsolutePath();
                // The path is the external storage root, then the app_name string, then the file
                // name, for example <root>/<app name>/custom_image.png; mkdirs creates the folder
                // on the first save.
                String rootPath = extr + "/" + getResources().getString(R.string.app_name);
                File dir = new File(rootPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File filename = new File(dir, "custom_image.png");
                // Each save replaces the previous image under the same fixed name, so only one
                // custom image is ever kept.
                if (filename.exists()) {
                    filename.delete();
                }
                try {
                    FileOutputStream out = new FileOutputStream(filename);
                    // Depends on Gujarati_MyCrop having set AppData.croppedBitmap before
                    // returning RESULT_OK; a null bitmap throws here and is only printed. The
                    // quality value 100 has no effect for PNG.
                    AppData.croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    // Reached only when compress, flush and close did not throw, so the gallery is
                    // told about complete files only.
                    addToGallery(filename);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs even if saving failed, so the dialog always closes; once the screen is
                // destroyed its window, and the dialog's, are gone, and dismissing would throw.
                if (!isDestroyed()) progressDialog.dismiss();
            }
        }.execute();
    }

    /**
     * The 101 request code is matched in onActivityResult, which continues to the crop step.
     */
    public void pickImage() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, 101);
    }

    /**
     * Selects one button and shows its container while marking the other six buttons unselected
     * and hiding their containers; every show*Tab method repeats this for its own tab, so a new
     * tab must be added to all of them.
     */
    public void showBackgroundTab() {
        bgButton.setSelected(true);
        stickerButton.setSelected(false);
        gifButton.setSelected(false);
        keysButton.setSelected(false);
        fontButton.setSelected(false);
        soundButton.setSelected(false);
        liveButton.setSelected(false);
        findViewById(R.id.rlbg).setVisibility(View.VISIBLE);
        findViewById(R.id.rlkeys).setVisibility(View.GONE);
        findViewById(R.id.rlstk).setVisibility(View.GONE);
        findViewById(R.id.rlgif).setVisibility(View.GONE);
        findViewById(R.id.rlfont).setVisibility(View.GONE);
        findViewById(R.id.rlsound).setVisibility(View.GONE);
        findViewById(R.id.rllive).setVisibility(View.GONE);
    }

    public void showKeysTab() {
        keysButton.setSelected(true);
        stickerButton.setSelected(false);
        gifButton.setSelected(false);
        bgButton.setSelected(false);
        fontButton.setSelected(false);
        soundButton.setSelected(false);
        liveButton.setSelected(false);
        findViewById(R.id.rlkeys).setVisibility(View.VISIBLE);
        findViewById(R.id.rlbg).setVisibility(View.GONE);
        findViewById(R.id.rlstk).setVisibility(View.GONE);
        findViewById(R.id.rlgif).setVisibility(View.GONE);
        findViewById(R.id.rlfont).setVisibility(View.GONE);
        findViewById(R.id.rlsound).setVisibility(View.GONE);
        findViewById(R.id.rllive).setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {
                    // A successful pick without an Intent is ignored, and in that case the crop
                    // screen is not started.
                    if (null != data) {
                        // Gujarati_MyCrop is expected to read the picked image from this static
                        // field; request 201 marks its result.
                        AppData.pickedUri = data.getData();
                        Intent in = new Intent(this, Gujarati_MyCrop.class);
                        startActivityForResult(in, 201);
                    }

                }
                break;
            case 201:
                if (resultCode == RESULT_OK) {
                    try {
                        // The source flag is written before the adapters are told to refresh.
                        prefs.edit().putString("from", "gallery").apply();
                        // Both adapters are static fields of the fragments. If either call throws,
                        // the empty catch also skips saveCustomImage, so no image file is written.
                        CustomBackgroundFragment.adapter.notifyDataSetChanged();
                        CustomLiveFragment.liveAdapter.notifyDataSetChanged();
                        saveCustomImage();
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; all eight buttons are registered with this one listener in
        // onCreate.
        switch (v.getId()) {
            case R.id.ivbg:
                showBackgroundTab();
                break;
            case R.id.ivstk:
                showStickerTab();
                break;
            case R.id.ivgif:
                showGifTab();
                break;
            case R.id.ivkeys:
                showKeysTab();
                break;
            case R.id.ivshowkb:
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;
            case R.id.ivfont:
                showFontTab();
                break;
            case R.id.ivsound:
                showSoundTab();
                break;
            case R.id.ivlive:
                showLiveTab();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custom);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        //google ads
        RelativeLayout ads_google = (RelativeLayout) findViewById(R.id.ads_google);
        // Any failure while building the banner is swallowed, which leaves the ad container empty
        // without stopping the screen.
        try {

            final AdView mAdView = new AdView(this);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.setAdSize(AdSize.a);
            mAdView.setAdUnitId(getResources().getString(R.string.banner));
            mAdView.loadAd(adRequest);
            ads_google.addView(mAdView);

        } catch (Exception e) {
        }

        // Set before the fragments are added, so the fragments can reach it during their own
        // setup.
        instance = this;
        prefs = getSharedPreferences(StickerPaths.themePrefsName, MODE_PRIVATE);

        bgButton = (ImageView) findViewById(R.id.ivbg);
        keysButton = (ImageView) findViewById(R.id.ivkeys);
        stickerButton = (ImageView) findViewById(R.id.ivstk);
        gifButton = (ImageView) findViewById(R.id.ivgif);
        fontButton = (ImageView) findViewById(R.id.ivfont);
        soundButton = (ImageView) findViewById(R.id.ivsound);
        liveButton = (ImageView) findViewById(R.id.ivlive);
        showKbButton = (ImageView) findViewById(R.id.ivshowkb);


        bgButton.setOnClickListener(this);
        keysButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        gifButton.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        liveButton.setOnClickListener(this);
        showKbButton.setOnClickListener(this);


        // Only the selection state is set here; no container's visibility is changed.
        bgButton.setSelected(true);
        keysButton.setSelected(false);
        fontButton.setSelected(false);
        soundButton.setSelected(false);
        liveButton.setSelected(false);


        // Each fragment goes into its own container in a separate transaction. All seven are added
        // at once, and the tabs only switch visibility, so no tab is rebuilt on switching. On
        // recreation the fragment manager restores them itself.
        if (savedInstanceState != null) {
            return;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.rlbg, new CustomBackgroundFragment())
                .commit();
        // The sticker and GIF fragments both receive this activity and a type string, "sticker" or
        // "gif".
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.rlstk, new OnlineStickerFragment(this, "sticker"))
                .commit();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.rlgif, new OnlineStickerFragment2(this, "gif"))
                .commit();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.rlkeys, new CustomImageFragment())
                .commit();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.rlfont, new FontsFragment())
                .commit();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.rlsound, new SoundThemesFragment())
                .commit();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.rllive, new CustomLiveFragment())
                .commit();
    }

    /**
     * Shows the sticker container and hides the other six; selection follows the same pattern as
     * showBackgroundTab.
     */
    public void showStickerTab() {
        keysButton.setSelected(false);
        stickerButton.setSelected(true);
        gifButton.setSelected(false);
        bgButton.setSelected(false);
        fontButton.setSelected(false);
        soundButton.setSelected(false);
        liveButton.setSelected(false);
        findViewById(R.id.rlkeys).setVisibility(View.GONE);
        findViewById(R.id.rlstk).setVisibility(View.VISIBLE);
        findViewById(R.id.rlgif).setVisibility(View.GONE);
        findViewById(R.id.rlbg).setVisibility(View.GONE);
        findViewById(R.id.rlfont).setVisibility(View.GONE);
        findViewById(R.id.rlsound).setVisibility(View.GONE);
        findViewById(R.id.rllive).setVisibility(View.GONE);
    }

    /**
     * Shows the GIF container and marks only gifButton as selected.
     */
    public void showGifTab() {
        keysButton.setSelected(false);
        bgButton.setSelected(false);
        stickerButton.setSelected(false);
        gifButton.setSelected(true);
        fontButton.setSelected(false);
        soundButton.setSelected(false);
        liveButton.setSelected(false);
        findViewById(R.id.rlkeys).setVisibility(View.GONE);
        findViewById(R.id.rlbg).setVisibility(View.GONE);
        findViewById(R.id.rlstk).setVisibility(View.GONE);
        findViewById(R.id.rlgif).setVisibility(View.VISIBLE);
        findViewById(R.id.rlfont).setVisibility(View.GONE);
        findViewById(R.id.rlsound).setVisibility(View.GONE);
        findViewById(R.id.rllive).setVisibility(View.GONE);
    }

    /**
     * Shows the font container and marks only fontButton as selected.
     */
    public void showFontTab() {
        fontButton.setSelected(true);
        stickerButton.setSelected(false);
        gifButton.setSelected(false);
        bgButton.setSelected(false);
        keysButton.setSelected(false);
        soundButton.setSelected(false);
        liveButton.setSelected(false);
        findViewById(R.id.rlfont).setVisibility(View.VISIBLE);
        findViewById(R.id.rlbg).setVisibility(View.GONE);
        findViewById(R.id.rlstk).setVisibility(View.GONE);
        findViewById(R.id.rlgif).setVisibility(View.GONE);
        findViewById(R.id.rlkeys).setVisibility(View.GONE);
        findViewById(R.id.rlsound).setVisibility(View.GONE);
        findViewById(R.id.rllive).setVisibility(View.GONE);
    }

    /**
     * Shows the sound container and marks only soundButton as selected.
     */
    public void showSoundTab() {
        soundButton.setSelected(true);
        stickerButton.setSelected(false);
        gifButton.setSelected(false);
        bgButton.setSelected(false);
        keysButton.setSelected(false);
        fontButton.setSelected(false);
        liveButton.setSelected(false);
        findViewById(R.id.rlsound).setVisibility(View.VISIBLE);
        findViewById(R.id.rlbg).setVisibility(View.GONE);
        findViewById(R.id.rlstk).setVisibility(View.GONE);
        findViewById(R.id.rlgif).setVisibility(View.GONE);
        findViewById(R.id.rlkeys).setVisibility(View.GONE);
        findViewById(R.id.rlfont).setVisibility(View.GONE);
        findViewById(R.id.rllive).setVisibility(View.GONE);
    }

    /**
     * Shows the live container and marks only liveButton as selected.
     */
    public void showLiveTab() {
        liveButton.setSelected(true);
        stickerButton.setSelected(false);
        gifButton.setSelected(false);
        bgButton.setSelected(false);
        keysButton.setSelected(false);
        fontButton.setSelected(false);
        soundButton.setSelected(false);
        findViewById(R.id.rllive).setVisibility(View.VISIBLE);
        findViewById(R.id.rlbg).setVisibility(View.GONE);
        findViewById(R.id.rlstk).setVisibility(View.GONE);
        findViewById(R.id.rlgif).setVisibility(View.GONE);
        findViewById(R.id.rlkeys).setVisibility(View.GONE);
        findViewById(R.id.rlfont).setVisibility(View.GONE);
        findViewById(R.id.rlsound).setVisibility(View.GONE);
    }
}
