package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

/**
 * Grid of key colour presets behind a colour-picker cell at 0; marks the key colour in use.
 */
public class DefaultThemeAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> keyNames;
    Integer[] imageIds;
    LayoutInflater inflater;

    public DefaultThemeAdapter(Context c, ArrayList<String> keyNames, Integer[] imageIds) {
        this.context = c;
        this.keyNames = keyNames;
        this.imageIds = imageIds;
        this.inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return keyNames.size();
    }

    @Override
    public Object getItem(int position) {
        return keyNames.get(position);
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
        ((ImageView) convertView.findViewById(R.id.cell_image)).setImageResource(imageIds[position]);
        String current = new KeyboardPrefs(context).getNormalKeyColor();
        CellMark.apply(convertView, position > 0 && keyNames.get(position).equals(current));
        return convertView;
    }
}
