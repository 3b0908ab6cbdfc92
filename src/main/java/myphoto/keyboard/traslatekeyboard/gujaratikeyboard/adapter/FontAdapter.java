/*
 * fontPaths and typefaces are parallel arrays indexed by position. The label is the file name
 * without folders or ".ttf", shown in the typeface at the same index. A cell is in use when its
 * full path equals the stored key font.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

/**
 * Grid of font names, each drawn in its own typeface; marks the key font in use.
 */
public class FontAdapter extends CellAdapter {

    String[] fontPaths;
    Typeface[] typefaces;

    public FontAdapter(String[] fontPaths, Typeface[] typefaces, Context c) {
        super(c, R.layout.adapter_text_cell);
        this.fontPaths = fontPaths;
        this.typefaces = typefaces;
    }

    @Override
    public int getCount() {
        return fontPaths.length;
    }

    @Override
    public Object getItem(int position) {
        return fontPaths[position];
    }

    @Override
    boolean bind(View cell, int position, KeyboardPrefs prefs) {
        String path = fontPaths[position];
        TextView label = cell.findViewById(R.id.cell_text);
        // Example: "fonts/abc.ttf" becomes "abc". A path with no '/' gives lastIndexOf -1, so the
        // whole string is kept.
        label.setText(path.substring(path.lastIndexOf('/') + 1).replace(".ttf", ""));
        label.setTypeface(typefaces[position]);
        return path.equals(prefs.getKeyFont());
    }
}
