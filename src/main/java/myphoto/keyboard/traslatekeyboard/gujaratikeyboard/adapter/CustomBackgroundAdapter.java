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
 * Grid of preset backgrounds behind a gallery tile at 0; marks the background in use.
 */
public class CustomBackgroundAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> paths;
    Integer[] thumbnails;
    LayoutInflater inflater;

    public CustomBackgroundAdapter(Context c, ArrayList<String> paths, Integer[] thumbnails) {
        this.context = c;
        this.paths = paths;
        this.thumbnails = thumbnails;
        this.inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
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
        String current = new KeyboardPrefs(context).getIsbg();
        CellMark.apply(convertView, position > 0 && paths.get(position).equals(current));
        return convertView;
    }
}
