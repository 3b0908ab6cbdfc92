package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

/**
 * Grid of numbered particle effects; marks the effect in use.
 */
public class EffectAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> numbers;
    LayoutInflater inflater;

    public EffectAdapter(Context c, ArrayList<String> numbers) {
        this.context = c;
        this.numbers = numbers;
        this.inflater = LayoutInflater.from(c);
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_image_cell, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.cell_image)).setImageResource(StickerPaths.partialIcons[position]);
        TextView label = convertView.findViewById(R.id.cell_label);
        label.setText(numbers.get(position));
        label.setVisibility(View.VISIBLE);
        CellMark.apply(convertView, position == new KeyboardPrefs(context).getEffectPos());
        return convertView;
    }
}
