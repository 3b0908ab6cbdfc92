/*
 * names and keys are parallel arrays. The name is shown, but the key is what getItem returns and
 * what is compared with the stored sound name. The count comes from names, so keys must be at
 * least as long.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

/**
 * Grid of key sound names; marks the sound in use.
 */
public class SoundAdapter extends CellAdapter {

    String[] names;
    String[] keys;

    public SoundAdapter(Context c, String[] names, String[] keys) {
        super(c, R.layout.adapter_text_cell);
        this.names = names;
        this.keys = keys;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return keys[position];
    }

    @Override
    boolean bind(View cell, int position, KeyboardPrefs prefs) {
        ((TextView) cell.findViewById(R.id.cell_text)).setText(names[position]);
        // Matching is by key, so two cells with the same name can still be told apart.
        return keys[position].equals(prefs.getSoundName());
    }
}
