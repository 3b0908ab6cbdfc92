/*
 * Builds one page of the GIF pager by inflating a grid layout and, when there are URLs, attaching
 * a GifGridAdapter over a copy of them. When the given array is null, it uses the array stored
 * under "Kitty" in StickerPaths.gifMap. The inflated layout is exposed through the public view
 * field, which GifPagerAdapter adds to and removes from the pager.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.gifpanel;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

public class GifGridPage {
    public View view;
    String[] gifUrls;
    GifPopup popup;
    GifCallback callback;
    SharedPreferences prefs;
    private boolean loaded = false;

    public GifGridPage(Context context, String[] gifUrls, GifCallback callback,
                       GifPopup popup, boolean showRecent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.prefs = context.getSharedPreferences(StickerPaths.themePrefsName, Context.MODE_PRIVATE);

        this.popup = popup;
        this.view = inflater.inflate(R.layout.gif_grid, null);

        setCallback(callback);
        GridView g = (GridView) this.view.findViewById(R.id.gif_GridView);
        // If "Kitty" is also absent, gifUrls stays null and the page falls through to an empty
        // list.
        if (gifUrls == null) {
            gifUrls = StickerPaths.gifMap.get("Kitty");
        }
        this.gifUrls = gifUrls;

        ArrayList<String> list;
        if (gifUrls != null) {
            list = new ArrayList<String>(Arrays.asList(gifUrls));
        } else {
            list = new ArrayList<String>();
        }
        final GifGridAdapter adapter = new GifGridAdapter(this.view.getContext(),
                list);
        adapter.setListener(new GifGridListener() {
        });
        // An empty list leaves the grid with no adapter, so the page shows no cells at all.
        if (list.size() >= 1) {
            g.setAdapter(adapter);
        }
    }

    private void setCallback(GifCallback callback) {
        this.callback = callback;
    }

    /**
     * Declares no methods, so the anonymous instances created for it carry no behaviour.
     */
    public interface GifGridListener {
    }
}
