/*
 * Runs the first-launch intro: onCreate picks the slides by API level, and passing the last one
 * records completion and opens Gujarati_CopyData. On API 23 and up a storage permission slide
 * comes first and AppData.enabled is set false; below that, AppData.enabled is set true. The
 * usage-access slide is added only above KitKat, that is API 21 and up, where the usage-stats app
 * op exists. The wait slide and three information slides always follow. The static instance lets
 * UsageAccessSlide build its dialog on this activity.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Tutorial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import agency.tango.materialintroscreen.MaterialIntroActivity;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.AppData;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard.Gujarati_CopyData;

@SuppressLint("NewApi")
public class Gujarati_Intro extends MaterialIntroActivity
{
    public static Gujarati_Intro instance;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;


    @Override
    public void onLastSlidePassed() {
        // Stores the "AppIntro" flag in the preferences file named by StickerPaths.themePrefsName,
        // the same file onCreate opens. Apply writes it asynchronously before the next activity
        // starts.
        editor = prefs.edit();
        editor.putBoolean("AppIntro", true);
        editor.apply();
        Intent intent = new Intent(Gujarati_Intro.this, Gujarati_CopyData.class);
        startActivity(intent);
        // Finishing removes the intro from the back stack, so pressing back in Gujarati_CopyData
        // does not return to the slides.
        finish();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Static reference used by UsageAccessSlide as the dialog context; it holds the last
        // created activity until that activity is destroyed.
        instance = this;
        prefs = getSharedPreferences(StickerPaths.themePrefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Runtime permissions start at API 23, so the storage slide is shown only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            AppData.enabled = false;
            addSlide(new StoragePermissionSlide());
        }
        else {
            AppData.enabled = true;
        }


        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT)
        {
            addSlide(new UsageAccessSlide());
        }


        addSlide(new WaitSlide());
        addSlide(new TutorialSlide4());
        addSlide(new TutorialSlide5());
        addSlide(new TutorialSlide6());


    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only when it still points to this activity, so a newer intro
        // created before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

}
