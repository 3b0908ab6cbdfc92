package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import java.io.File;
import java.util.ArrayList;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.model.ThemeItem;

/**
 * Grid of live (GIF) themes: files on disk, and server themes with a "Download" mark; marks the
 * live theme in use.
 */
public class LiveThemeAdapter extends CellAdapter {

    /**
     * The items are changed in place: deselect flips isRemote on the shared objects.
     */
    ArrayList<ThemeItem> items;

    public LiveThemeAdapter(Context c, ArrayList<ThemeItem> items) {
        super(c, R.layout.adapter_image_cell);
        this.items = items;
    }

    /**
     * Called once the download of cell i has ended: when its file is now on disk the cell turns
     * local, losing its "Download" mark, and a tap applies it.
     */
    public void deselect(int i) {
        ThemeItem item = items.get(i);
        // A failed download leaves no file, so the cell stays remote and keeps its "Download"
        // mark.
        if (new File(item.path).exists()) {
            item.isRemote = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    boolean bind(View cell, int position, KeyboardPrefs prefs) {
        ThemeItem item = items.get(position);
        ImageView image = cell.findViewById(R.id.cell_image);
        TextView label = cell.findViewById(R.id.cell_label);
        if (item.isRemote) {
            // A remote cell shows the server preview, with a placeholder until it loads.
            Ion.with(image).placeholder(R.drawable.load_icon).load(item.url);
            label.setText("Download");
            label.setVisibility(View.VISIBLE);
        } else {
            Ion.with(image).load(Uri.fromFile(new File(item.path)).toString());
            label.setVisibility(View.GONE);
        }
        // A remote item is never marked, even when its path equals the stored one.
        return !item.isRemote && item.path.equals(prefs.getIsbg());
    }
}
