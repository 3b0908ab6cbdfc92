/*
 * Shows a grid of preset keyboard themes and applies the tapped one. onCreateView reads seventeen
 * string arrays from resources, each holding one entry per theme, plus ten thumbnails. On a tap it
 * writes the entry at the tapped position from every array into KeyboardPrefs. A shared "from"
 * preference records where the current background came from. If it is "gallery", "custombg" or
 * "live", a dialog asks whether to change the background, and the answer decides whether "from" is
 * reset to "theme". Otherwise "from" is set to "theme" at once. Both paths end with the theme's
 * background color stored.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.online;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardConfig;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard.Gujarati_Starting;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.adapter.ImageThemeAdapter;

public class ThemeFragment extends androidx.fragment.app.Fragment {

    View root;

    /**
     * Ten thumbnails, one per theme. Theme i's values sit at index i of every list below, so all
     * simple_* arrays must keep this order.
     */
    Integer[] thumbnails;
    private ArrayList<String> backgrounds, foregrounds, topBackgrounds;
    private ArrayList<String> keyNormal, keyPressed, specialKeyNormal,
            specialKeyPressed, specialKeyForeground;

    /**
     * Per-theme values for the toolbar icons (menu, emoji, art, sticker, gif, mic, close, enable,
     * disable), each passed to the matching setIcon* setter.
     */
    private ArrayList<String> menuLabels, emojiLabels, artLabels, stickerLabels,
            gifLabels, micLabels, closeLabels, enableLabels, disableLabels;

    KeyboardPrefs keyboardTheme;
    public ImageThemeAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.themes_layout, container, false);
        keyboardTheme = new KeyboardPrefs(getContext());
        // Sets the static KeyboardConfig.mode to 1 each time this view is built, so any code
        // reading that field sees 1 once the theme tab has been shown.
        KeyboardConfig.mode = 1;

        // Theme thumbnails
        thumbnails = new Integer[]{R.drawable.simple_thumb0,
                R.drawable.simple_thumb1, R.drawable.simple_thumb2,
                R.drawable.simple_thumb3, R.drawable.simple_thumb4,
                R.drawable.simple_thumb5, R.drawable.simple_thumb6,
                R.drawable.simple_thumb7, R.drawable.simple_thumb8,
                R.drawable.simple_thumb9,};

        String[] top_bg = getResources().getStringArray(R.array.simple_top_bg);

        topBackgrounds = new ArrayList<String>(Arrays.asList(top_bg));

        String[] _bg = getResources().getStringArray(
                R.array.simple_theme_background);
        backgrounds = new ArrayList<String>(Arrays.asList(_bg));

        // Array of foregroud..
        String[] _fg = getResources().getStringArray(
                R.array.simple_theme_foreground);
        foregrounds = new ArrayList<String>(Arrays.asList(_fg));

        String[] _sfg = getResources().getStringArray(
                R.array.simple_theme_special_key_foreground);
        specialKeyForeground = new ArrayList<String>(Arrays.asList(_sfg));

        // Array of normal key..
        String[] _nkey = getResources().getStringArray(
                R.array.simple_theme_key_normal);
        keyNormal = new ArrayList<String>(Arrays.asList(_nkey));

        // Array of pressed key...
        String[] _pkey = getResources().getStringArray(
                R.array.simple_theme_key_pressed);
        keyPressed = new ArrayList<String>(Arrays.asList(_pkey));

        // Array of special normal key..
        String[] _snkey = getResources().getStringArray(
                R.array.simple_theme_special_key_normal);
        specialKeyNormal = new ArrayList<String>(Arrays.asList(_snkey));

        // Array of special pressed key...
        String[] _spkey = getResources().getStringArray(
                R.array.simple_theme_special_key_pressed);
        specialKeyPressed = new ArrayList<String>(Arrays.asList(_spkey));

        // Array of menu
        String[] _menu = getResources().getStringArray(R.array.simple_menu);
        menuLabels = new ArrayList<String>(Arrays.asList(_menu));

        String[] _emoji = getResources().getStringArray(R.array.simple_emoji);
        emojiLabels = new ArrayList<String>(Arrays.asList(_emoji));

        String[] _art = getResources().getStringArray(R.array.simple_art);
        artLabels = new ArrayList<String>(Arrays.asList(_art));

        String[] _stk = getResources().getStringArray(R.array.simple_stk);
        stickerLabels = new ArrayList<String>(Arrays.asList(_stk));

        String[] _gif = getResources().getStringArray(R.array.simple_gif);
        gifLabels = new ArrayList<String>(Arrays.asList(_gif));

        String[] _mic = getResources().getStringArray(R.array.simple_mic);
        micLabels = new ArrayList<String>(Arrays.asList(_mic));

        String[] _close = getResources().getStringArray(R.array.simple_close);
        closeLabels = new ArrayList<String>(Arrays.asList(_close));

        String[] _enable = getResources().getStringArray(R.array.simple_enable);
        enableLabels = new ArrayList<String>(Arrays.asList(_enable));

        String[] _disable = getResources().getStringArray(R.array.simple_disable);
        disableLabels = new ArrayList<String>(Arrays.asList(_disable));

        GridView gvColor = (GridView) root.findViewById(R.id.color_palette);
        adapter = new ImageThemeAdapter(getContext(), backgrounds,
                thumbnails);
        gvColor.setAdapter(adapter);
        gvColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                Gujarati_Starting.hideKeyboard((androidx.appcompat.app.AppCompatActivity) getActivity());

                // Every list is read at pos with get, which throws IndexOutOfBoundsException if a
                // resource array has too few entries for the tapped position. For example, a tap
                // at pos 9 needs ten entries in each array.
                keyboardTheme
                        .setTopbackground(topBackgrounds.get(pos));

                keyboardTheme.setBackgroundColor(backgrounds.get(pos));
                keyboardTheme.setForegroundColor(foregrounds.get(pos));

                keyboardTheme.setSpecialForegroundColor(specialKeyForeground
                        .get(pos));

                keyboardTheme.setNormalKeyColor(keyNormal.get(pos));
                keyboardTheme.setPressedKeyColor(keyPressed.get(pos));

                keyboardTheme.setSpecialNormalKeyColor(specialKeyNormal
                        .get(pos));
                keyboardTheme.setSpecialPressedKeyColor(specialKeyPressed
                        .get(pos));

                keyboardTheme.setIconMenu(menuLabels.get(pos));
                keyboardTheme.setIconEmoji(emojiLabels.get(pos));
                keyboardTheme.setIconArt(artLabels.get(pos));
                keyboardTheme.setIconStk(stickerLabels.get(pos));
                keyboardTheme.setIconGif(gifLabels.get(pos));
                keyboardTheme.setIconMic(micLabels.get(pos));
                keyboardTheme.setIconClose(closeLabels.get(pos));
                keyboardTheme.setIconEnable(enableLabels.get(pos));
                keyboardTheme.setIconDisable(disableLabels.get(pos));
                // The hint color reuses the theme's key foreground value rather than a separate
                // array.
                keyboardTheme.setColorHint(foregrounds.get(pos));

                // Each read falls back to "theme", so an unset "from" takes the first branch. A
                // stored "gallery", "custombg" or "live" leads to the dialog instead; for example,
                // after a custom background was chosen, "custombg" triggers the question.
                if (!Gujarati_Starting.prefs.getString(
                        "from", "theme").equals("gallery")
                        && !Gujarati_Starting.prefs.getString(
                        "from", "theme").equals("custombg")
                        && !Gujarati_Starting.prefs.getString(
                        "from", "theme").equals("live")) {

                    Gujarati_Starting.prefs.edit().putString("from", "theme")
                            .apply();
                    keyboardTheme.setBackgroundColor(backgrounds.get(pos));
                } else {
                    showBackgroundDialog(pos);
                }

                // This runs right after the dialog is shown, not after the user answers, because
                // show() returns at once. The listeners redraw again once a button is pressed.
                adapter.notifyDataSetChanged();

            }
        });
        return root;
    }

    /**
     * setCancelable(false) blocks dismissal by the back button or an outside tap, so the user must
     * answer with one of the two listeners. Each listener carries the tapped position.
     */
    private void showBackgroundDialog(final int position) {

        // Built with the activity and the MyAlertDialogStyle theme. getActivity() is null once the
        // fragment is detached, so this must run while the fragment is attached.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(),
                R.style.MyAlertDialogStyle);
        builder.setMessage("do you want to change background?").setCancelable(false)
                .setPositiveButton("Yes", new YesClickListener(position))
                .setNegativeButton("No", new NoClickListener(position));
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Redraws the grid from outside the fragment. It throws a NullPointerException if called
     * before onCreateView has created the adapter.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }


    /**
     * Positive answer: resets "from" to "theme", so the next theme tap skips the dialog, then
     * stores the theme background and redraws.
     */
    class YesClickListener implements DialogInterface.OnClickListener {
        int position;

        YesClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            Gujarati_Starting.prefs.edit().putString("from", "theme")
                    .apply();

            keyboardTheme.setBackgroundColor(backgrounds.get(position));
            adapter.notifyDataSetChanged();


        }
    }


    /**
     * Negative answer: leaves "from" unchanged, so the next theme tap asks again. It still stores
     * the theme background color before closing the dialog and redrawing.
     */
    class NoClickListener implements DialogInterface.OnClickListener {
        int position;

        NoClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            keyboardTheme.setBackgroundColor(backgrounds.get(position));
            dialog.cancel();
            adapter.notifyDataSetChanged();
        }
    }

}
