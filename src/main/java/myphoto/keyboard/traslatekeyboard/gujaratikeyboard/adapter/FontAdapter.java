package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

/**
 * Grid of font names, each drawn in its own typeface; marks the key font in use.
 */
public class FontAdapter extends BaseAdapter {

    String[] fontPaths;
    Typeface[] typefaces;
    Context context;
    LayoutInflater inflater;

    public FontAdapter(String[] fontPaths, Typeface[] typefaces, Context c) {
        this.fontPaths = fontPaths;
        this.typefaces = typefaces;
        this.context = c;
        this.inflater = LayoutInflater.from(c);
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_text_cell, parent, false);
        }
        String path = fontPaths[position];
        TextView label = convertView.findViewById(R.id.cell_text);
        label.setText(path.substring(path.lastIndexOf('/') + 1).replace(".ttf", ""));
        label.setTypeface(typefaces[position]);
        CellMark.apply(convertView, path.equals(new KeyboardPrefs(context).getKeyFont()));
        return convertView;
    }
}
