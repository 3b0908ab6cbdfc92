package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.adapter;

import android.content.Context;

import java.util.ArrayList;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;

/**
 * Grid of key colour presets behind a colour-picker cell at 0; marks the key colour in use.
 */
public class DefaultThemeAdapter extends ThumbnailAdapter {

    public DefaultThemeAdapter(Context c, ArrayList<String> keyNames, Integer[] imageIds) {
        // Position 0 is the colour picker and is never marked; the presets start at 1.
        super(c, keyNames, imageIds, 1);
    }

    @Override
    String current(KeyboardPrefs prefs) {
        // The key names must equal the stored key colour values for a preset to be marked.
        return prefs.getNormalKeyColor();
    }
}
