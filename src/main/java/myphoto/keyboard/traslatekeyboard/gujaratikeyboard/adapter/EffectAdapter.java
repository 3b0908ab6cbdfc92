/*
 * Each cell shows the icon at the same index of StickerPaths.particleIcons with its number as the
 * label. particleIcons must therefore hold at least as many entries as numbers. The cell counts as
 * in use when its position equals the stored effect position.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

/**
 * Grid of numbered particle effects; marks the effect in use.
 */
public class EffectAdapter extends CellAdapter {

    ArrayList<String> numbers;

    public EffectAdapter(Context c, ArrayList<String> numbers) {
        super(c, R.layout.adapter_image_cell);
        this.numbers = numbers;
    }

    @Override
    public int getCount() {
        return numbers.size();
    }

    @Override
    public Object getItem(int position) {
        return numbers.get(position);
    }

    @Override
    boolean bind(View cell, int position, KeyboardPrefs prefs) {
        ((ImageView) cell.findViewById(R.id.cell_image)).setImageResource(StickerPaths.particleIcons[position]);
        TextView label = cell.findViewById(R.id.cell_label);
        label.setText(numbers.get(position));
        label.setVisibility(View.VISIBLE);
        // The match is by position, not by the number text. Reordering numbers would therefore
        // change which cell is marked.
        return position == prefs.getEffectPos();
    }
}
