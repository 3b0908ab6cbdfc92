/*
 * Page 0 of the GIF pager. It builds an ordinary grid page, then replaces the grid's adapter with
 * a GifSimpleAdapter over the shared RecentGifStore, so the grid lists recently chosen GIF URLs
 * with the newest first.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.gifpanel;

import android.content.Context;
import android.widget.GridView;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.gifpanel.GifGridPage.GifGridListener;

public class RecentGifPage extends GifGridPage implements GifCallback {
    GifSimpleAdapter adapter;
    private boolean showRecent = false;

    public RecentGifPage(Context context, String[] gifUrls,
                         GifCallback callback, GifPopup popup, boolean showRecent) {
        // With null URLs the superclass first fills the grid from the "Kitty" category, and the
        // adapter set below replaces that one.
        super(context, gifUrls, callback, popup, showRecent);

        this.showRecent = showRecent;

        // The store is the list itself, so additions made elsewhere appear once the grid redraws.
        RecentGifStore store = RecentGifStore.getInstance(view.getContext());
        adapter = new GifSimpleAdapter(this.view.getContext(), store);

        GridView gridView = (GridView) this.view.findViewById(R.id.gif_GridView);
        gridView.setAdapter(adapter);
        adapter.setListener(new GifGridListener() {
        });

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


}
