/*
 * Walks the user through keyboard setup in three steps: enable the keyboard in system settings,
 * pick it as the current input method, then go on to MainActivity. Each step has a plain layout
 * and an "activated" layout, and only one plain layout is visible at a time. onResume picks the
 * enable or select step from the enabled input method list. Each window focus change schedules a
 * check that moves to the done step once the default input method belongs to this package. A
 * banner slider above shows three fixed drawables through Picasso.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

import ss.com.bannerslider.Slider;
import ss.com.bannerslider.ImageLoadingService;

public class Gujarati_Slider extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    Slider bannerSlider;
    /**
     * Layouts come in pairs, one per step; every show*Prompt method gives the two layouts of a
     * pair opposite visibility, so exactly one of each pair is on screen.
     */
    LinearLayout enableLayout;
    LinearLayout enableActivatedLayout;
    LinearLayout selectLayout;
    LinearLayout selectActivatedLayout;
    LinearLayout doneLayout;
    LinearLayout doneActivatedLayout;
    ImageView enableIcon;
    ImageView enableActivatedIcon;
    ImageView selectIcon;
    ImageView selectActivatedIcon;
    ImageView doneIcon;
    ImageView doneActivatedIcon;
    ImageView privacyIcon;
    /**
     * Setup preferences; EnabledCheckRunnable writes false to its enable flag, which
     * Gujarati_Splash sets to true before opening this screen.
     */
    KeyboardPrefs setupPrefs;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The check is posted to run 100 ms later on this thread's looper instead of running
        // inline.
        new Handler().postDelayed(new EnabledCheckRunnable(), 100L);
    }

    /**
     * Advances to the done step only when this package is the default input method; otherwise the
     * prompt chosen by onResume stays as it is.
     */
    class EnabledCheckRunnable implements Runnable {
        EnabledCheckRunnable() {
        }

        public void run() {
            if (isKeyboardDefault()) {
                showDonePrompt();
                setupPrefs.setEnable(Boolean.valueOf(false));
                // overridePendingTransition sets the slide animation used by the next activity
                // transition.
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        }
    }

    private void openKeyboardSettings() {
        // After the settings screen closes, onResume runs again and re-reads the enabled list,
        // which moves the screen from the enable step to the select step once the keyboard is
        // switched on.
        startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
    }

    private void showKeyboardPicker() {
        // getSystemService can return null, in which case the tap does nothing.
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showInputMethodPicker();
        }
    }

    private void showEnablePrompt() {
        enableLayout.setVisibility(View.VISIBLE);
        enableActivatedLayout.setVisibility(View.GONE);
        selectLayout.setVisibility(View.GONE);
        selectActivatedLayout.setVisibility(View.VISIBLE);
        doneLayout.setVisibility(View.GONE);
        doneActivatedLayout.setVisibility(View.VISIBLE);
    }

    private void showSelectPrompt() {
        enableLayout.setVisibility(View.GONE);
        enableActivatedLayout.setVisibility(View.VISIBLE);
        selectLayout.setVisibility(View.VISIBLE);
        selectActivatedLayout.setVisibility(View.GONE);
        doneLayout.setVisibility(View.GONE);
        doneActivatedLayout.setVisibility(View.VISIBLE);
    }

    private void showDonePrompt() {
        enableLayout.setVisibility(View.GONE);
        enableActivatedLayout.setVisibility(View.VISIBLE);
        selectLayout.setVisibility(View.GONE);
        selectActivatedLayout.setVisibility(View.VISIBLE);
        doneLayout.setVisibility(View.VISIBLE);
        doneActivatedLayout.setVisibility(View.GONE);
    }

    /**
     * The default input method setting holds a component id of the form package/service class, so
     * a substring match on the package name identifies this keyboard.
     */
    public boolean isKeyboardDefault() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD).contains(getPackageName());
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_done) {
            // Opens MainActivity after one second; finish() takes this setup screen off the back
            // stack.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    startActivity(new Intent(Gujarati_Slider.this, MainActivity.class));
                    finish();
                }
            }, 1000);
        } else if (id == R.id.iv_enable) {
            openKeyboardSettings();
        } else if (id == R.id.iv_select) {
            showKeyboardPicker();
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_slider);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.bannerSlider = (Slider) findViewById(R.id.banner_slider1);
        // Slider.init registers the image loader before setAdapter, so slides have a loader ready
        // when they bind.
        Slider.init(new SliderImageLoader(this));
        this.bannerSlider.setAdapter(new SliderAdapter());
        this.privacyIcon = (ImageView) findViewById(R.id.ivprivacy);
        this.privacyIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(Gujarati_Slider.this, Gujarati_PrivacyPolicy.class));
            }
        });

        this.setupPrefs = new KeyboardPrefs(this);
        this.enableIcon = (ImageView) findViewById(R.id.iv_enable);
        this.enableActivatedIcon = (ImageView) findViewById(R.id.iv_enable_activated);
        this.selectIcon = (ImageView) findViewById(R.id.iv_select);
        this.selectActivatedIcon = (ImageView) findViewById(R.id.iv_select_activated);
        this.doneIcon = (ImageView) findViewById(R.id.iv_done);
        this.doneActivatedIcon = (ImageView) findViewById(R.id.iv_done_activated);
        this.enableLayout = (LinearLayout) findViewById(R.id.ll_enable);
        this.enableActivatedLayout = (LinearLayout) findViewById(R.id.ll_enable_activated);
        this.selectLayout = (LinearLayout) findViewById(R.id.ll_select);
        this.selectActivatedLayout = (LinearLayout) findViewById(R.id.ll_select_activated);
        this.doneLayout = (LinearLayout) findViewById(R.id.ll_done);
        this.doneActivatedLayout = (LinearLayout) findViewById(R.id.ll_done_activated);
        this.enableIcon.setOnClickListener(this);
        this.selectIcon.setOnClickListener(this);
        this.doneIcon.setOnClickListener(this);
    }

    protected void onResume() {
        super.onResume();
        // The whole enabled list is turned into a string and searched for the package name. An
        // enabled but not yet chosen keyboard gets the select step; the done step is reached only
        // through EnabledCheckRunnable.
        if (((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList().toString().contains(getPackageName())) {
            showSelectPrompt();
        } else {
            showEnablePrompt();
        }
    }

    /**
     * Three slides. The count returned by getItemCount() must match the cases in
     * onBindImageSlide, and any position outside 0 to 2 sets no image.
     */
    public class SliderAdapter extends ss.com.bannerslider.adapters.SliderAdapter {
        public int getItemCount() {
            return 3;
        }

        public SliderAdapter() {
        }

        /**
         * Each position passes a drawable resource id, which SliderImageLoader.loadImage then
         * receives as its int argument.
         */
        public void onBindImageSlide(int i, ss.com.bannerslider.viewholder.ImageSlideViewHolder viewHolder) {
            switch (i) {
                case 0:
                    viewHolder.bindImageSlide(R.drawable.slider1_bg);
                    return;
                case 1:
                    viewHolder.bindImageSlide(R.drawable.slider2_bg);
                    return;
                case 2:
                    viewHolder.bindImageSlide(R.drawable.slider3_bg);
                    return;
                default:
                    return;
            }
        }
    }

    public class SliderImageLoader implements ImageLoadingService {
        public Context context;

        public SliderImageLoader(Context context) {
            this.context = context;
        }

        public void loadImage(int i, ImageView imageView) {
            // Picasso loads the resource id into the view, using the activity context passed in
            // onCreate.
            Picasso.with(this.context).load(i).into(imageView);
        }
    }
}
