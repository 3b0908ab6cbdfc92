package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

/**
 * Grid of key sound names; marks the sound in use.
 */
public class SoundAdapter extends BaseAdapter {

    Context context;
    String[] names;
    String[] keys;
    LayoutInflater inflater;

    public SoundAdapter(Context c, String[] names, String[] keys) {
        this.context = c;
        this.names = names;
        this.keys = keys;
        this.inflater = LayoutInflater.from(c);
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_text_cell, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.cell_text)).setText(names[position]);
        CellMark.apply(convertView, keys[position].equals(new KeyboardPrefs(context).getSoundName()));
        return convertView;
    }
}
