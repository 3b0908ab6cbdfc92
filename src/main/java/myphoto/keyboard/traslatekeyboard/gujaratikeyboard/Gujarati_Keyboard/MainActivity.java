/*
 * Home screen after setup. It loads a native ad into a container and starts a background task that
 * fills the static sticker, GIF and emoji art collections in StickerPaths when they are not
 * loaded. It wires buttons to open the theme screen, the input method picker, an inline policy
 * panel, the policy screen, the store page and a share sheet. Back closes the whole task through
 * finishAffinity.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.AppData;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

public class MainActivity extends AppCompatActivity {

    ImageView startButton;
    ImageView rateUsButton;
    ImageView shareButton;
    ImageView policyButton;
    ImageView privacyButton;
    ImageView changeKeyboardButton;
    RelativeLayout policyContents;
    /**
     * Kept in a field because the load listener renders this same object once its data arrives.
     */
    private NativeAd nativeAd;

    private void showKeyboardPicker() {
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager != null) {
            inputMethodManager.showInputMethodPicker();
        }
    }

    public void onBackPressed() {
        // finishAffinity finishes this activity and the ones below it with the same affinity, so
        // Back leaves the app instead of returning to earlier screens.
        finishAffinity();
    }

    /**
     * Raw AsyncTask: doInBackground casts its arguments to Void[] and delegates to loadData. There
     * is no onPostExecute, so the caller only starts it and nothing runs on completion.
     */
    public class LoadDataTask extends AsyncTask {
        protected Void loadData(Void... params) {
            // Each collection is loaded only when it is null or empty, so a second run does not
            // reload data already filled.
            if (StickerPaths.stickerMap == null || StickerPaths.stickerMap.size() == 0) {
                StickerPaths.loadStickerFolders();
            }
            if (StickerPaths.gifMap == null || StickerPaths.gifMap.size() == 0) {
                StickerPaths.loadGifFolders();
            }
            if (StickerPaths.emojiArtIds == null || StickerPaths.emojiArtIds.size() == 0) {
                StickerPaths.loadEmojiArts(MainActivity.this.getApplicationContext());
            }
            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadData((Void[]) params);
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // The placement id comes from the fb_native_ads string resource.
        this.nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native_ads));
        this.nativeAd.setAdListener(new NativeAdListener() {
            public void onAdClicked(Ad ad) {
            }

            // The rendered view is added at wrap-content size. onError is empty, so a failed load
            // leaves the container without an ad.
            public void onAdLoaded(Ad ad) {
                View render = NativeAdView.render(MainActivity.this, MainActivity.this.nativeAd);
                ((LinearLayout) MainActivity.this.findViewById(R.id.native_ad_container)).addView(render,
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            public void onError(Ad ad, AdError adError) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onMediaDownloaded(Ad ad) {
            }
        });
        this.nativeAd.loadAd();
        this.policyContents = (RelativeLayout) findViewById(R.id.policy_contents);
        // The policy panel starts hidden; privacyButton toggles it.
        this.policyContents.setVisibility(View.GONE);

        this.rateUsButton = (ImageView) findViewById(R.id.rate_us);
        this.shareButton = (ImageView) findViewById(R.id.share_app);
        this.policyButton = (ImageView) findViewById(R.id.policy);
        this.startButton = (ImageView) findViewById(R.id.ivstart);
        this.changeKeyboardButton = (ImageView) findViewById(R.id.ivchangekb);
        this.privacyButton = (ImageView) findViewById(R.id.ivprivacy);

        // The task starts only when stickerMap or gifMap is null; an empty map or a null
        // emojiArtIds alone does not start it.
        if (StickerPaths.stickerMap == null || StickerPaths.gifMap == null) {
            // executeOnExecutor on the thread pool lets it run in parallel with other AsyncTasks;
            // plain execute is used below API 11.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new LoadDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                new LoadDataTask().execute(new Void[0]);
            }
        }


        this.startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Setting 1 makes Gujarati_Starting show its theme tabs instead of opening
                // settings.
                AppData.selectedTheme = 1;
                startActivity(new Intent(MainActivity.this, Gujarati_Starting.class));
            }
        });
        this.changeKeyboardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showKeyboardPicker();
            }
        });

        this.privacyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int visibility;
                RelativeLayout relativeLayout;
                // Flips the panel between VISIBLE and GONE on each tap.
                if (policyContents.getVisibility() == View.VISIBLE) {
                    relativeLayout = policyContents;
                    visibility = View.GONE;
                } else {
                    relativeLayout = policyContents;
                    visibility = View.VISIBLE;
                }
                relativeLayout.setVisibility(visibility);
            }
        });

        this.policyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Gujarati_PrivacyPolicy.class);
                startActivity(intent);
            }
        });

        this.rateUsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                // The store page opens as a separate document and is not kept in history.
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // The market scheme needs a store app; if none handles it,
                // ActivityNotFoundException sends the same package id to the web page instead.
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Take a look at:");
                // The package name is appended directly after the tellafriend string;
                // createChooser shows an app picker every time instead of using a default.
                intent.putExtra(Intent.EXTRA_TEXT, MainActivity.this.getResources().getString(R.string.tellafriend) + MainActivity.this.getPackageName());
                intent.setType("text/plain");
                MainActivity.this.startActivity(Intent.createChooser(intent, "Share using"));
            }
        });
    }
}
