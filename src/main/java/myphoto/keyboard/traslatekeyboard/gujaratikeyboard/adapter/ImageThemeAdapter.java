package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.adapter;

import android.content.Context;

import java.util.ArrayList;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;

/**
 * Grid of theme thumbnails; marks the theme whose background is the keyboard's now.
 */
public class ImageThemeAdapter extends ThumbnailAdapter {

    public ImageThemeAdapter(Context c, ArrayList<String> backgrounds, Integer[] thumbnails) {
        // There is no leading tile, so any position can be marked.
        super(c, backgrounds, thumbnails, 0);
    }

    @Override
    String current(KeyboardPrefs prefs) {
        // The stored background name is what identifies the selected theme.
        return prefs.getBackgroundColor();
    }
}
