/*
 * Settings screen for the keyboard, backed by KeyboardPrefs. Each row toggles one stored boolean
 * and swaps its check icon, two seek bars set the portrait and landscape keyboard heights, a text
 * opens the system input method picker, and the effect image opens a grid dialog for picking an
 * effect. onCreate computes base heights from the display, seeds the stored heights on first run,
 * restores the bars, syncs the icons and then wires the listeners. The seek listeners save only
 * when a drag ends: progressToLevel turns 0 to 100 into five levels, each level is an offset from
 * the base height, and the raw progress is saved as well so the bar can be restored later.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.adapter.EffectAdapter;

public class Gujarati_Setting extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built in onCreate from the application context; every getter and setter used on this screen
     * goes through it.
     */
    KeyboardPrefs settings;

    RelativeLayout autoCapitalizeLayout, suggestionsLayout, soundLayout, vibrateLayout, voiceLayout, popupLayout;
    ImageView autoCapitalizeCheck, suggestionsCheck, soundCheck, vibrateCheck, voiceCheck, popupCheck, effectCheck, effectImage;
    TextView changeKeyboardText;
    SeekBar portraitSeekBar, landscapeSeekBar;
    /**
     * Base height for the portrait levels, a third of the screen's long side; 0 until onCreate
     * sets it.
     */
    int portraitHeight = 0;
    /**
     * Base height for the landscape levels, half the screen's short side.
     */
    int landscapeHeight = 0;
    PackageManager packageManager;


    /**
     * Reads each of the seven stored flags and shows a filled or an outline box for it. It is
     * called once from onCreate, and after that onClick sets each icon itself whenever it flips a
     * flag.
     */
    private void updateCheckboxes() {
        if (settings.getAutoCapitalize()) {
            autoCapitalizeCheck.setImageResource(R.drawable.ic_check_box);
        } else {
            autoCapitalizeCheck.setImageResource(R.drawable.ic_check_box_outline);
        }
        if (settings.getSuggestion()) {
            suggestionsCheck.setImageResource(R.drawable.ic_check_box);
        } else {
            suggestionsCheck.setImageResource(R.drawable.ic_check_box_outline);
        }
        if (settings.getSpeechToText()) {
            voiceCheck.setImageResource(R.drawable.ic_check_box);
        } else {
            voiceCheck.setImageResource(R.drawable.ic_check_box_outline);
        }
        if (settings.getPopup()) {
            popupCheck.setImageResource(R.drawable.ic_check_box);
        } else {
            popupCheck.setImageResource(R.drawable.ic_check_box_outline);
        }
        if (settings.getSound()) {
            soundCheck.setImageResource(R.drawable.ic_check_box);
        } else {
            soundCheck.setImageResource(R.drawable.ic_check_box_outline);
        }
        if (settings.getVibration()) {
            vibrateCheck.setImageResource(R.drawable.ic_check_box);
        } else {
            vibrateCheck.setImageResource(R.drawable.ic_check_box_outline);
        }
        if (settings.getEffect()) {
            effectCheck.setImageResource(R.drawable.ic_check_box);
        } else {
            effectCheck.setImageResource(R.drawable.ic_check_box_outline);
        }
    }

    private void showEffectsDialog() {
        int i = 0;
        // The grid is built in code and becomes the dialog's only content view.
        final GridView gridviewContent = new GridView(getApplicationContext());
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCustomTitle(getLayoutInflater().inflate(R.layout.effects_title, null));
        // Semi-transparent black background for the grid.
        gridviewContent.setBackgroundColor(Color.parseColor("#60000000"));
        // The grid has 31 entries, so any stored index must stay below that count and within
        // StickerPaths.particleIcons.
        String[] effectNumbers = new String[31];
        while (i < effectNumbers.length) {
            effectNumbers[i] = "" + (i + 1);
            i++;
        }
        gridviewContent.setAdapter(new EffectAdapter(getApplicationContext(), new ArrayList<>(Arrays.asList(effectNumbers))));
        gridviewContent.setNumColumns(4);
        builder.setView(gridviewContent);
        builder.setTitle("Effects");
        // show() returns the dialog, which the item listener needs in order to dismiss it; the
        // listener is attached after the dialog is already up.
        final AlertDialog dialog = builder.show();
        gridviewContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // A choice is saved only while effects are enabled; otherwise the user gets a
                // toast and the dialog still closes at the end.
                if (Gujarati_Setting.this.settings.getEffect()) {
                    Gujarati_Setting.this.settings.setEffectPos(pos);
                    // Reads the position back from the prefs and decodes the matching particle
                    // icon into the preview on the settings screen.
                    effectImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), StickerPaths.particleIcons[Gujarati_Setting.this.settings.getEffectPos()]));
                } else {
                    Toast.makeText(Gujarati_Setting.this.getApplicationContext(), "Please Enable Effect!", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
    }

    class PortraitSeekListener implements SeekBar.OnSeekBarChangeListener {
        PortraitSeekListener() {

        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /**
         * Reads progress from the field, which is the same bar as the seekBar argument. Example:
         * with a 1080x2340 screen the base is 780 px, so progress 70 gives level 3 and a saved
         * height of 780 plus 60 dp converted to pixels.
         */
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = portraitSeekBar.getProgress();
            int height;

            int level = progressToLevel(progress);
            switch (level) {
                // Level 0 is the only level below the base; the others add 40, 60 and 80 dp, so no
                // level adds 20 dp.
                case 0:
                    height = portraitHeight - StickerPaths.dpToPx(getApplicationContext(), 20);
                    settings.setKbHeight(height);
                    break;
                case 1:
                    // Level 1 keeps the base, which is the height seeded in onCreate together with
                    // progress 25.
                    height = portraitHeight;
                    settings.setKbHeight(height);
                    break;
                case 2:
                    height = portraitHeight + StickerPaths.dpToPx(getApplicationContext(), 40);
                    settings.setKbHeight(height);
                    break;
                case 3:
                    height = portraitHeight + StickerPaths.dpToPx(getApplicationContext(), 60);
                    settings.setKbHeight(height);
                    break;
                case 4:
                    height = portraitHeight + StickerPaths.dpToPx(getApplicationContext(), 80);
                    settings.setKbHeight(height);
                    break;
                // Not reached, since progressToLevel returns 0 to 4; it falls back to the base
                // height.
                default:
                    height = portraitHeight;
                    settings.setKbHeight(height);
            }
            // Height and progress are stored separately: onCreate restores the bar from this value
            // and leaves the saved height as it is.
            settings.setSeekProgress(progress);
        }
    }

    /**
     * Saves landscape keyboard height only when the drag ends, measured from half the screen's
     * short side (its width in portrait).
     */
    class LandscapeSeekListener implements SeekBar.OnSeekBarChangeListener {
        LandscapeSeekListener() {

        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = landscapeSeekBar.getProgress();
            int height;
            int level = progressToLevel(progress);
            switch (level) {
                // Offsets are -20, -10, 0, +20 and +40 dp. Example: on a 1080x2340 screen the base
                // is 540 px, and progress 50 gives level 2, so 540 px is saved, which matches the
                // first-run seed.
                case 0:
                    height = landscapeHeight - StickerPaths.dpToPx(getApplicationContext(), 20);
                    settings.setKbHeightLand(height);
                    break;
                case 1:
                    height = landscapeHeight - StickerPaths.dpToPx(getApplicationContext(), 10);
                    settings.setKbHeightLand(height);
                    break;
                case 2:
                    height = landscapeHeight;
                    settings.setKbHeightLand(height);
                    break;
                case 3:
                    height = landscapeHeight + StickerPaths.dpToPx(getApplicationContext(), 20);
                    settings.setKbHeightLand(height);
                    break;
                case 4:
                    height = landscapeHeight + StickerPaths.dpToPx(getApplicationContext(), 40);
                    settings.setKbHeightLand(height);
                    break;
                default:
                    height = landscapeHeight;
                    settings.setKbHeightLand(height);
            }
            // Keeps the landscape bar position for onCreate to restore.
            settings.setSeekProgressLand(progress);
        }
    }

    // Maps seek bar progress (0-100) to a height level from 0 to 4.
    private int progressToLevel(int progress) {
        // Bounds are inclusive: 20 gives 0, 21 gives 1, 60 gives 2 and 100 gives 4.
        if (progress <= 20) {
            return 0;
        }

        if (progress <= 40) {
            return 1;
        }

        if (progress <= 60) {
            return 2;
        }

        if (progress <= 80) {
            return 3;
        }

        if (progress <= 100) {
            return 4;
        }

        // Reached only for progress above 100, which the bars' max of 100 does not produce; a
        // negative value already returns 0 at the first check.
        return 0;
    }

    private void openKeyboardPicker() {
        // Shows the system dialog for switching the active input method, skipped if the service
        // lookup returns null.
        InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imeManager != null) {
            imeManager.showInputMethodPicker();
        }
    }

    /**
     * Every toggle case follows the same pattern: read the stored flag, store its inverse, then
     * set the icon to match. Ids with no case do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the preview image opens the picker, while the effect check icon itself
            // (checkbox_effect) toggles the feature, because the effect option has no row layout
            // here.
            case R.id.effect_image:
                showEffectsDialog();
                break;
            case R.id.rl_auto_capitalize:
                if (settings.getAutoCapitalize()) {
                    settings.setAutoCapitalize(false);
                    autoCapitalizeCheck.setImageResource(R.drawable.ic_check_box_outline);
                    break;
                } else {
                    settings.setAutoCapitalize(true);
                    autoCapitalizeCheck.setImageResource(R.drawable.ic_check_box);
                    break;
                }
            case R.id.tv_change_keyboard:
                openKeyboardPicker();
                break;
            case R.id.rl_sound:
                if (settings.getSound()) {
                    settings.setSound(false);
                    soundCheck.setImageResource(R.drawable.ic_check_box_outline);
                    break;
                } else {
                    settings.setSound(true);
                    soundCheck.setImageResource(R.drawable.ic_check_box);
                    break;
                }
            case R.id.rl_suggestions:
                if (settings.getSuggestion()) {
                    settings.setSuggestion(false);
                    suggestionsCheck.setImageResource(R.drawable.ic_check_box_outline);
                    break;
                } else {
                    settings.setSuggestion(true);
                    suggestionsCheck.setImageResource(R.drawable.ic_check_box);
                    break;
                }
            case R.id.rl_vibrate:
                if (settings.getVibration()) {
                    settings.setVibration(false);
                    vibrateCheck.setImageResource(R.drawable.ic_check_box_outline);
                    break;
                } else {
                    settings.setVibration(true);
                    vibrateCheck.setImageResource(R.drawable.ic_check_box);
                    break;
                }
            case R.id.rl_popup:
                if (settings.getPopup()) {
                    settings.setPopup(false);
                    popupCheck.setImageResource(R.drawable.ic_check_box_outline);
                    break;
                } else {
                    settings.setPopup(true);
                    popupCheck.setImageResource(R.drawable.ic_check_box);
                    break;
                }
            case R.id.rl_voice:
                if (settings.getSpeechToText()) {
                    settings.setSpeechToText(false);
                    voiceCheck.setImageResource(R.drawable.ic_check_box_outline);
                    break;
                } else {
                    settings.setSpeechToText(true);
                    voiceCheck.setImageResource(R.drawable.ic_check_box);
                    break;
                }
            case R.id.checkbox_effect:
                if (settings.getEffect()) {
                    settings.setEffect(false);
                    effectCheck.setImageResource(R.drawable.ic_check_box_outline);
                    break;
                } else {
                    settings.setEffect(true);
                    // Enabling effects here does not change the stored position, so the preview
                    // keeps showing the last chosen icon.
                    effectCheck.setImageResource(R.drawable.ic_check_box);
                    break;
                }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake and hides the status bar while settings are open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tab1fragment);
        settings = new KeyboardPrefs(getApplicationContext());
        packageManager = getPackageManager();
        autoCapitalizeCheck = (ImageView) findViewById(R.id.checkbox_auto_capitalize);
        suggestionsCheck = (ImageView) findViewById(R.id.checkbox_suggestions);
        voiceCheck = (ImageView) findViewById(R.id.checkbox_voice);
        popupCheck = (ImageView) findViewById(R.id.checkbox_popup);
        soundCheck = (ImageView) findViewById(R.id.checkbox_sound);
        vibrateCheck = (ImageView) findViewById(R.id.checkbox_vibrate);
        changeKeyboardText = (TextView) findViewById(R.id.tv_change_keyboard);
        autoCapitalizeLayout = (RelativeLayout) findViewById(R.id.rl_auto_capitalize);
        suggestionsLayout = (RelativeLayout) findViewById(R.id.rl_suggestions);
        voiceLayout = (RelativeLayout) findViewById(R.id.rl_voice);
        vibrateLayout = (RelativeLayout) findViewById(R.id.rl_vibrate);
        popupLayout = (RelativeLayout) findViewById(R.id.rl_popup);
        soundLayout = (RelativeLayout) findViewById(R.id.rl_sound);
        effectCheck = (ImageView) findViewById(R.id.checkbox_effect);
        effectImage = (ImageView) findViewById(R.id.effect_image);

        // Full display metrics, so the base heights depend on the physical screen and not on the
        // activity window.
        Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Base heights are taken from the screen's long and short sides, so they are the same in
        // either orientation: portrait a third of the long side, landscape half the short side.
        portraitHeight = Math.max(metrics.heightPixels, metrics.widthPixels) / 3;
        landscapeHeight = Math.min(metrics.heightPixels, metrics.widthPixels) / 2;

        portraitSeekBar = (SeekBar) findViewById(R.id.seekBarHeight);
        portraitSeekBar.setMax(100);

        // -1 marks a height that was never stored; the first run saves the base height together
        // with a matching bar position.
        if (settings.getKbHeight() == -1) {
            settings.setKbHeight(portraitHeight);
            // Progress 25 maps to level 1, which is the unchanged portrait base, so the bar agrees
            // with the height just stored.
            portraitSeekBar.setProgress(25);
        } else {
            // Restores the bar only; the stored height is left as the listener last saved it.
            portraitSeekBar.setProgress(settings.getSeekProgress());
        }
        // Attached after setProgress, and heights change only in onStopTrackingTouch, so restoring
        // the bar saves nothing.
        portraitSeekBar.setOnSeekBarChangeListener(new PortraitSeekListener());
        landscapeSeekBar = (SeekBar) findViewById(R.id.seekBarLandHeight);
        landscapeSeekBar.setMax(100);

        if (settings.getKbHeightLand() == -1) {
            settings.setKbHeightLand(landscapeHeight);
            // Progress 50 maps to level 2, the unchanged landscape base, matching the seeded
            // height.
            landscapeSeekBar.setProgress(50);
        } else {
            landscapeSeekBar.setProgress(settings.getSeekProgressLand());
        }
        landscapeSeekBar.setOnSeekBarChangeListener(new LandscapeSeekListener());


        // Runs after every check icon is looked up, so each one starts from its stored state.
        updateCheckboxes();

        // All rows share this activity as their listener, and onClick routes by view id.
        autoCapitalizeLayout.setOnClickListener(this);
        suggestionsLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        vibrateLayout.setOnClickListener(this);
        popupLayout.setOnClickListener(this);
        soundLayout.setOnClickListener(this);
        changeKeyboardText.setOnClickListener(this);
        effectImage.setOnClickListener(this);
        effectCheck.setOnClickListener(this);
        // The stored effect index must be valid for particleIcons or this lookup throws at startup.
        effectImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), StickerPaths.particleIcons[settings.getEffectPos()]));
    }
}
