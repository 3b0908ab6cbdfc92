package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.adapter;

import android.content.Context;

import java.util.ArrayList;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;

/**
 * Grid of preset backgrounds behind a gallery tile at 0; marks the background in use.
 */
public class CustomBackgroundAdapter extends ThumbnailAdapter {

    public CustomBackgroundAdapter(Context c, ArrayList<String> paths, Integer[] thumbnails) {
        // Position 0 is the gallery tile and is never marked; the presets start at 1.
        super(c, paths, thumbnails, 1);
    }

    @Override
    String current(KeyboardPrefs prefs) {
        // The stored value is compared with the entries of paths, so those must be stored
        // background names.
        return prefs.getIsbg();
    }
}
