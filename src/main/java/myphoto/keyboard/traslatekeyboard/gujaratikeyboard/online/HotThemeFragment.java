/*
 * Shows a grid of eleven theme thumbnails and, when one is tapped, writes that theme's key colours
 * and icon names into KeyboardPrefs. On view creation it loads parallel string-array resources
 * that are read by grid position, so one index picks the same theme in every list. A tap stores
 * all colours and icons at once. It then either stores the background directly or, if the stored
 * "from" value is "gallery", "custombg" or "live", asks first through a dialog whose listeners
 * finish the background step. The static Gujarati_Starting.prefs, the KeyboardPrefs instance and
 * the adapter are shared between the click handler and both dialog listeners.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.online;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardConfig;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard.Gujarati_Custom;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard.Gujarati_Starting;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.adapter.ImageThemeAdapter;

public class HotThemeFragment extends Fragment {

    /**
     * Parallel lists filled in onCreateView, where entry i of each belongs to theme i. Every list
     * needs at least as many entries as the grid has positions, or get(i) throws
     * IndexOutOfBoundsException on a tap.
     */
    private ArrayList<String> topBackgrounds, backgrounds, foregrounds, keyNormal, keyPressed, specialKeyNormal, specialKeyPressed, specialKeyForeground, menuItems, emojiItems, artItems, stickerItems, gifItems, micItems, closeItems, enableItems, disableItems;
    /**
     * Drawable ids shown as grid cells, in the same order as the resource arrays.
     */
    Integer[] thumbnails;
    View rootView;
    ImageThemeAdapter adapter;
    KeyboardPrefs themePreferences;

    /**
     * The tapped position is handed to both listeners because the answer arrives after onItemClick
     * has already returned.
     */
    private void showBackgroundDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        // The dialog is not cancelable, so back or an outside touch cannot close it and one of the
        // two button listeners always runs.
        builder.setMessage("do you want to change background?")
                .setCancelable(false)
                .setPositiveButton("Yes", new YesListener(position))
                .setNegativeButton("No", new NoListener(position));
        builder.create().show();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.themes_layout, viewGroup, false);
        themePreferences = new KeyboardPrefs(getContext());
        // A shared static that is overwritten every time this view is built.
        KeyboardConfig.themeMode = 2;

        thumbnails = new Integer[]{
                R.drawable.hot_thumb0,
                R.drawable.hot_thumb1,
                R.drawable.hot_thumb2,
                R.drawable.hot_thumb3,
                R.drawable.hot_thumb4,
                R.drawable.hot_thumb5,
                R.drawable.hot_thumb6,
                R.drawable.hot_thumb7,
                R.drawable.hot_thumb8,
                R.drawable.hot_thumb9,
                R.drawable.hot_thumb10,
        };
        // Each resource array is copied into a new ArrayList, and its entry order must match the
        // thumbnail order above.
        topBackgrounds = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_top_bg)));
        backgrounds = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_background)));
        foregrounds = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_foreground)));
        specialKeyForeground = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_special_key_foreground)));
        keyNormal = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_key_normal)));
        keyPressed = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_key_pressed)));
        specialKeyNormal = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_special_key_normal)));
        specialKeyPressed = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_special_key_pressed)));

        menuItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_menu)));
        emojiItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_emoji)));
        artItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_art)));
        stickerItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_stk)));
        gifItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_gif)));
        micItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_mic)));
        closeItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_close)));
        enableItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_enable)));
        disableItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_disable)));
        GridView palette = (GridView) rootView.findViewById(R.id.color_palette);
        // The adapter receives the backgrounds list and the thumbnail ids.
        adapter = new ImageThemeAdapter(getContext(), backgrounds, thumbnails);
        palette.setAdapter(adapter);
        palette.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Gujarati_Custom.hideKeyboard((AppCompatActivity) getActivity());

                // Stores every colour and icon for theme i first, while the background waits for
                // the "from" check below.
                themePreferences.setTopbackground(topBackgrounds.get(i));
                themePreferences.setForegroundColor(foregrounds.get(i));
                themePreferences.setSpecialForegroundColor(specialKeyForeground.get(i));
                themePreferences.setNormalKeyColor(keyNormal.get(i));
                themePreferences.setPressedKeyColor(keyPressed.get(i));
                themePreferences.setSpecialNormalKeyColor(specialKeyNormal.get(i));
                themePreferences.setSpecialPressedKeyColor(specialKeyPressed.get(i));
                themePreferences.setIconMenu(menuItems.get(i));
                themePreferences.setIconEmoji(emojiItems.get(i));
                themePreferences.setIconArt(artItems.get(i));
                themePreferences.setIconStk(stickerItems.get(i));
                themePreferences.setIconGif(gifItems.get(i));
                themePreferences.setIconMic(micItems.get(i));
                themePreferences.setIconClose(closeItems.get(i));
                themePreferences.setIconEnable(enableItems.get(i));
                themePreferences.setIconDisable(disableItems.get(i));
                // Theme 4 takes its hint colour from the special-key foreground list, and every
                // other theme uses the normal foreground. Tapping position 4 stores
                // specialKeyForeground.get(4), while position 7 stores foregrounds.get(7).
                if (i == 4) {
                    themePreferences.setColorHint(specialKeyForeground.get(i));
                } else {
                    themePreferences.setColorHint(foregrounds.get(i));
                }
                // A background chosen from the gallery, a custom one or a live one is only replaced after asking
                if (Gujarati_Starting.prefs.getString("from", "theme").equals("gallery") || Gujarati_Starting.prefs.getString("from", "theme").equals("custombg") || Gujarati_Starting.prefs.getString("from", "theme").equals("live")) {

                    // A missing "from" key reads as "theme", so on first use this branch is
                    // skipped and no dialog appears.
                    showBackgroundDialog(i);
                } else {
                    // Marks the background as coming from a theme, so later taps skip the dialog
                    // until "from" is changed elsewhere.
                    Gujarati_Starting.prefs.edit().putString("from", "theme").apply();
                    themePreferences.setBackgroundColor(backgrounds.get(i));
                }


                // Redraws the grid cells after the stored theme changes.
                adapter.notifyDataSetChanged();

            }
        });
        return rootView;
    }

    /**
     * Runs on "Yes", resetting "from" to "theme" and storing the background for the captured
     * position.
     */
    class YesListener implements DialogInterface.OnClickListener {
        int position;

        YesListener(int i) {
            position = i;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // commit writes synchronously, so "from" is already saved before the background is
            // stored.
            Gujarati_Starting.prefs.edit().putString("from", "theme").commit();

            themePreferences.setBackgroundColor(backgrounds.get(position));
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Runs on "No" and also stores the background, but it leaves "from" unchanged, so the next tap
     * on a theme shows the dialog again.
     */
    class NoListener implements DialogInterface.OnClickListener {
        int position;

        NoListener(int i) {
            position = i;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            themePreferences.setBackgroundColor(backgrounds.get(position));
            dialogInterface.cancel();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * For callers outside this fragment. adapter is only set in onCreateView, so a call before the
     * view exists throws NullPointerException.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }
}
