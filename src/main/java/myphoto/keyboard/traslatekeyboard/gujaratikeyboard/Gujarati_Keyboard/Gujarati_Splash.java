/*
 * First screen of the app. It starts two ad SDKs, sets up sticker paths, and saves a composed
 * string under "tokenid". It then sends the user to the intro if the "AppIntro" flag is unset, or
 * to the copy-data screen if the sticker parent folder is missing. Otherwise, once storage
 * permission is held, it waits two seconds and opens the setup slider or MainActivity, depending
 * on whether this keyboard is enabled. The delayed launch is a single Runnable field posted to a
 * single handler, so both exit paths can cancel it.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;

import myphoto.keyboard.traslatekeyboard.config.AppConfig;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardConfig;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Tutorial.Gujarati_Intro;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

public class Gujarati_Splash extends AppCompatActivity {
    /**
     * Both come from the theme preferences file named by StickerPaths and are opened in onCreate.
     */
    SharedPreferences.Editor prefsEditor;
    SharedPreferences sharedPrefs;
    KeyboardPrefs prefsHelper;

    /**
     * Created with the activity on the main thread, so launchRunnable runs on the UI thread.
     */
    Handler handler = new Handler();

    /**
     * Runs once after the delay. If the keyboard is not enabled, it sets the KeyboardPrefs enable
     * flag and opens Gujarati_Slider, which clears that flag when setup finishes; otherwise it
     * opens MainActivity. Either way the splash finishes, so Back does not return to it.
     */
    Runnable launchRunnable = new Runnable() {
        public void run() {
            if (!((InputMethodManager) Gujarati_Splash.this.getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList().toString().contains(Gujarati_Splash.this.getPackageName())) {
                Gujarati_Splash.this.prefsHelper.setEnable(true);
                Gujarati_Splash.this.startActivity(new Intent(Gujarati_Splash.this, Gujarati_Slider.class));
            } else {
                Gujarati_Splash.this.startActivity(new Intent(Gujarati_Splash.this, MainActivity.class));
            }
            Gujarati_Splash.this.finish();
        }
    };

    public void scheduleLaunch() {
        // The runnable is kept in a field so onBackPressed and onDestroy can cancel it. Without
        // that, the next screen would open after the user has left, or twice after recreation.
        handler.postDelayed(this.launchRunnable, 2000);
    }

    @SuppressLint("InlinedApi")
    boolean checkStoragePermission() {
        boolean writeDenied = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        boolean readDenied = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (writeDenied || readDenied)) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};

            androidx.core.app.ActivityCompat.requestPermissions(this, permissions, 201);
            return false;
        }
        return true;
    }

    public boolean isDataCopied() {
        // Takes the folder above stickersPath; for example "/a/b/stickers" gives "/a/b". The
        // existence of that folder is taken as the sign that the data was copied.
        String appDir = StickerPaths.stickersPath.substring(0, StickerPaths.stickersPath.lastIndexOf('/'));
        File file = new File(appDir);
        if (file.exists())
            return true;
        return false;
    }

    public void onBackPressed() {
        try {
            handler.removeCallbacks(launchRunnable);
        } catch (Exception e) {
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(launchRunnable);
        super.onDestroy();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // The completion callback is empty, so nothing on this screen waits for ad initialisation.
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        prefsHelper = new KeyboardPrefs(this);
        sharedPrefs = getSharedPreferences(StickerPaths.themePrefsName, MODE_PRIVATE);
        prefsEditor = sharedPrefs.edit();
        String externalStorageState = Environment.getExternalStorageState();
        // Runs before isDataCopied, which reads StickerPaths.stickersPath.
        StickerPaths.initPaths(getApplicationContext(), externalStorageState, sharedPrefs);
        // The value is joined from two string resources and three config fields, then stored under
        // "tokenid".
        String key = getResources().getString(R.string.cd1) + AppConfig.appId + KeyboardConfig.configValue + StickerPaths.appCode + getResources().getString(R.string.cd2);
        prefsEditor.putString("tokenid", key);

        // apply writes asynchronously; commit is the synchronous path for API levels below 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            prefsEditor.apply();
        } else {
            prefsEditor.commit();
        }

        // Checks run in this order: intro, then data copy, then permission, then launch. Every
        // branch that opens another screen finishes this one. When permission is missing, the
        // activity stays open until the request result arrives.
        if (sharedPrefs.getBoolean("AppIntro", false)) {
            if (isDataCopied()) {
                if (checkStoragePermission()) scheduleLaunch();
            } else {
                startActivity(new Intent(getApplicationContext(), Gujarati_CopyData.class));
                finish();
            }
        } else {
            startActivity(new Intent(getApplicationContext(), Gujarati_Intro.class));
            finish();
        }
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 201 from checkStoragePermission is handled. Indexes 0 and 1 follow the
        // permissions array order, write then read. If both are granted the two-second launch
        // starts; otherwise a toast shows and the splash finishes.
        switch (requestCode) {
            case 201:
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    scheduleLaunch();
                } else {
                    Toast.makeText(this, "Premission not granted", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;

        }
    }
}
