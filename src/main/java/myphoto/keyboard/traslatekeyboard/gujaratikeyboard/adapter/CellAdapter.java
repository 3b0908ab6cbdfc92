package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;

/**
 * Base of the settings grids: one cell per item; the cell KeyboardPrefs holds now is marked,
 * activated and framed in blue.
 */
abstract class CellAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    private int layout;

    CellAdapter(Context c, int layout) {
        this.context = c;
        this.inflater = LayoutInflater.from(c);
        this.layout = layout;
    }

    /**
     * Fills the cell of the position and tells whether it is the one in use.
     */
    abstract boolean bind(View cell, int position, KeyboardPrefs prefs);

    @Override
    public long getItemId(int position) {
        // The ids are just positions, so they are only stable while the list order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layout, parent, false);
        }
        // The prefs are read again for every cell, so the mark follows the latest choice without
        // rebuilding the adapter.
        boolean current = bind(convertView, position, new KeyboardPrefs(context));
        convertView.setActivated(current);
        // Activation and colour are set for every bind, because a recycled cell may carry the mark
        // of another position.
        convertView.setBackgroundColor(current ? 0xFF1E88E5 : Color.TRANSPARENT);
        return convertView;
    }
}
