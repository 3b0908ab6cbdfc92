/*
 * Theme browsing screen. A ViewPager backed by a FragmentPagerAdapter holds three fragments
 * created once in onCreate. A MaterialTabHost mirrors the pager: choosing a tab sets the page, and
 * choosing a page highlights its tab and refreshes that fragment. Icons in a bar open settings or
 * the custom screen, or force the soft keyboard to show. AppData.selectedTheme, set to 1 by
 * MainActivity's start button, decides whether the themes tab shows or settings opens at once.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.material_lib.MaterialTabHost;
import com.example.material_lib.MaterialTab;
import com.example.material_lib.MaterialTabListener;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.AppData;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.online.HotThemeFragment;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.online.ImageThemeFragment;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.online.ThemeFragment;

public class Gujarati_Starting extends AppCompatActivity implements MaterialTabListener {

    Gujarati_Starting.TabPagerAdapter pagerAdapter;
    ViewPager pager;
    MaterialTabHost tabHost;

    ImageView themesIcon;
    ImageView settingsIcon;
    ImageView customIcon;
    ImageView showKeyboardIcon;

    Drawable[] tabIcons;
    /**
     * These instances are made once and returned by getItem; onPageSelected compares getItem
     * results with these fields by identity to choose which refresh method to call.
     */
    ThemeFragment themesFragment;
    ImageThemeFragment photoFragment;
    HotThemeFragment fontFragment;

    /**
     * Static and reassigned on every onCreate with the theme preferences file; it stays null until
     * the first onCreate runs.
     */
    public static SharedPreferences prefs;

    public static void hideKeyboard(AppCompatActivity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Marks the themes icon selected and the settings icon not, and makes the tabs and pager
     * visible; the current page does not change.
     */
    public void showThemesTab() {
        themesIcon.setSelected(true);
        settingsIcon.setSelected(false);
        tabHost.setVisibility(View.VISIBLE);
        pager.setVisibility(View.VISIBLE);
    }

    public void onTabSelected(MaterialTab tab) {
        // Tab positions equal page positions because onCreate adds tabs in adapter order.
        pager.setCurrentItem(tab.getPosition());
    }

    public void onTabReselected(MaterialTab tab) {

    }

    public void onTabUnselected(MaterialTab tab) {

    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        /**
         * The page count comes from tabIcons, so the icons array and the cases in getItem() must stay
         * the same length, which is currently 3.
         */
        public int getCount() {
            return tabIcons.length;
        }

        /**
         * Returns the stored instances rather than new ones, so the direct calls in onPageSelected
         * get the same objects the pager shows; positions past 2 fall back to the themes fragment.
         */
        public androidx.fragment.app.Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return themesFragment;
                case 1:
                    return photoFragment;
                case 2:
                    return fontFragment;
                default:
                    return themesFragment;
            }
        }
    }

    public void openSettings() {
        // Settings opens on top of this activity, which stays on the back stack beneath it.
        Intent intent = new Intent(Gujarati_Starting.this, Gujarati_Setting.class);
        startActivity(intent);
    }

    public void onBackPressed() {
        // Back always routes to MainActivity, whatever screen preceded this one.
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP goes back to an existing MainActivity instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen width in pixels, for example 1080 on a 1080×1920 display, stored statically in
        // AppData as the preview size.
        AppData.previewSize = metrics.widthPixels;

        prefs = getSharedPreferences(StickerPaths.themePrefsName, MODE_PRIVATE);
        // The icon order fixes the tab order, and it must match positions 0 to 2 in getItem().
        tabIcons = new Drawable[]{getResources().getDrawable(R.drawable.co_theme_unpress),
                getResources().getDrawable(R.drawable.ph_theme_unpress), getResources().getDrawable(R.drawable.fn_theme_unpress)};


        themesFragment = new ThemeFragment();
        photoFragment = new ImageThemeFragment();
        fontFragment = new HotThemeFragment();

        tabHost = (MaterialTabHost) findViewById(R.id.tabHost);
        pager = (ViewPager) findViewById(R.id.pager);

        themesIcon = (ImageView) findViewById(R.id.ivthemes);
        settingsIcon = (ImageView) findViewById(R.id.ivsettings);
        customIcon = (ImageView) findViewById(R.id.ivcustom);
        showKeyboardIcon = (ImageView) findViewById(R.id.ivshowkb);

        pagerAdapter = new Gujarati_Starting.TabPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // Each time a page is selected, the tab highlight follows it and that page's fragment is
        // refreshed, so a fragment reloads its list every time the user returns to it.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int pos) {
                tabHost.setSelectedNavigationItem(pos);
                if (pagerAdapter.getItem(pos) == themesFragment) {
                    ((ThemeFragment) pagerAdapter.getItem(pos)).refresh();
                } else if (pagerAdapter.getItem(pos) == photoFragment) {
                    ((ImageThemeFragment) pagerAdapter.getItem(pos)).refreshAdapter();
                } else if (pagerAdapter.getItem(pos) == fontFragment) {
                    ((HotThemeFragment) pagerAdapter.getItem(pos)).refreshAdapter();
                }
            }

            public void onPageScrolled(int pos, float offset, int offsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        });

        // Adds one tab per adapter page with the matching icon; this activity listens to every
        // tab, so onTabSelected drives the pager.
        for (int i = 0; i < pagerAdapter.getCount(); i += 1) {
            tabHost.addTab(tabHost.newTab().setIcon(tabIcons[i]).setTabListener(Gujarati_Starting.this));
        }

        themesIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showThemesTab();
            }
        });

        settingsIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openSettings();
            }
        });

        customIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Gujarati_Starting.this, Gujarati_Custom.class);
                startActivity(intent);
            }
        });

        showKeyboardIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // toggleSoftInput shows or hides the keyboard depending on whether it is currently
                // shown.
                InputMethodManager inputMethodManager = (InputMethodManager) Gujarati_Starting.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED makes the keyboard show even without a focused text field.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });
        // Any value other than 1 opens settings immediately, leaving this screen underneath.
        if (AppData.selectedTheme == 1) {
            showThemesTab();
        } else {
            openSettings();
        }
    }
}
