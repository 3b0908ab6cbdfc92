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
 * Grid of theme thumbnails; marks the theme whose background is the keyboard's now.
 */
public class ImageThemeAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> backgrounds;
    Integer[] thumbnails;
    LayoutInflater inflater;

    public ImageThemeAdapter(Context c, ArrayList<String> backgrounds, Integer[] thumbnails) {
        this.context = c;
        this.backgrounds = backgrounds;
        this.thumbnails = thumbnails;
        this.inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return backgrounds.size();
    }

    @Override
    public Object getItem(int position) {
        return backgrounds.get(position);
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
        ((ImageView) convertView.findViewById(R.id.cell_image)).setImageResource(thumbnails[position]);
        String current = new KeyboardPrefs(context).getBackgroundColor();
        CellMark.apply(convertView, backgrounds.get(position).equals(current));
        return convertView;
    }
}
