/*
 * Feeds a grid with one image cell per URL string in a list. Each image is loaded asynchronously
 * with Ion and scaled in when the load finishes. A tap moves that URL to the front of the shared
 * RecentGifStore, records the URL and its position in StickerPaths, then calls onGifSelected on
 * SoftGujarati.instance. The constructor keeps the caller's list rather than a copy, so later
 * changes show at the next redraw.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.gifpanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.gifpanel.GifGridPage.GifGridListener;
import myphoto.keyboard.traslatekeyboard.keyboard.SoftGujarati;

public class GifGridAdapter extends BaseAdapter {
    /**
     * Fades from alpha 0 to 1, and fadeOut from 1 to 0. The constructor gives each a 1000 ms
     * decelerating curve.
     */
    Animation fadeIn = new AlphaAnimation(0, 1);
    Animation fadeOut;
    Context context;
    LayoutInflater inflater;
    GifGridListener listener;
    ArrayList<String> items;

    public GifGridAdapter(Context context, ArrayList<String> items) {
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(1000);
        fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.setDuration(1000);
        this.context = context;
        this.items = items;
        this.inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Valid positions run from 0 to size-1. Both getItem and the click handler reach the list by
     * position.
     */
    public String getUrl(int pos) {
        return items.get(pos);
    }

    public void setListener(GifGridListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int pos) {
        return getUrl(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives each position its own view type, so a list view never offers a cell built for one
        // position to another (position 3 is type 3).
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        final GifGridViewHolder holder = new GifGridViewHolder();
        convertView = this.inflater.inflate(R.layout.stickerlistitem, null);

        holder.imageView = (ImageView) convertView.findViewById(R.id.grid_item);
        convertView.setTag(holder);

        String url = getUrl(pos);
        // Ion loads the URL straight into the cell's ImageView. The callback does not check the
        // exception, so the scale-in also runs after a failed load.
        com.koushikdutta.ion.builder.Builders.Any.B request = Ion.with(this.context).load(url);
        request.intoImageView(holder.imageView)
                .setCallback(new com.koushikdutta.async.future.FutureCallback<ImageView>() {
                    @Override
                    public void onCompleted(Exception exception, ImageView view) {
                        // Grows from zero to full size about the view's own centre (pivot 0.5,
                        // 0.5) over 200 ms.
                        ScaleAnimation scaleIn = new ScaleAnimation(0f, 1f, 0f,
                                1f, Animation.RELATIVE_TO_SELF, .5f,
                                Animation.RELATIVE_TO_SELF, .5f);
                        scaleIn.setDuration(200);
                        holder.imageView.startAnimation(scaleIn);
                    }

                });

        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The store is updated before the keyboard is notified, so the tapped URL is
                // already at index 0 of the recent list. A URL already present is moved, not
                // duplicated.
                RecentGifStore store = RecentGifStore
                        .getInstance(context);
                store.addToFront(items.get(pos));
                StickerPaths.selectedImage = items.get(pos);
                StickerPaths.packIndex = pos;
                SoftGujarati.instance.onGifSelected();
            }
        });


        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay at least as large as the largest value getItemViewType returns, and at least
        // one, as a list view refuses zero types.
        return Math.max(1, this.getCount());
    }

    private class GifGridViewHolder {
        ImageView imageView;
    }

}
