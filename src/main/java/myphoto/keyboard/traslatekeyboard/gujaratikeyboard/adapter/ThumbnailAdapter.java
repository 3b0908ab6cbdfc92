/*
 * Shared by the preset grids. Names and thumbnails are parallel by position, and getItem hands out
 * the name. Each subclass only says which stored preference holds the preset in use. CellAdapter
 * calls bind with fresh KeyboardPrefs, so current is read again for every cell drawn.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

/**
 * Thumbnails of named presets; marks the preset whose name KeyboardPrefs holds now. Cells before
 * firstPreset (a gallery or colour-picker tile) are never marked.
 */
abstract class ThumbnailAdapter extends CellAdapter {

    ArrayList<String> names;
    Integer[] thumbnails;
    private int firstPreset;

    ThumbnailAdapter(Context c, ArrayList<String> names, Integer[] thumbnails, int firstPreset) {
        super(c, R.layout.adapter_image_cell);
        this.names = names;
        this.thumbnails = thumbnails;
        this.firstPreset = firstPreset;
    }

    abstract String current(KeyboardPrefs prefs);

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    boolean bind(View cell, int position, KeyboardPrefs prefs) {
        ((ImageView) cell.findViewById(R.id.cell_image)).setImageResource(thumbnails[position]);
        // Example: with firstPreset 1, cell 0 is never marked even if its name equals the stored
        // value. Short-circuiting skips current() for cells before firstPreset.
        return position >= firstPreset && names.get(position).equals(current(prefs));
    }
}
