/*
 * Grid adapter used by the recent-GIF page, with one cell per URL in a list. Each image is loaded
 * with Ion and scaled in when the load completes. Unlike GifGridAdapter, a tap leaves the recent
 * list untouched: it records the URL and its position in StickerPaths and calls onGifSelected on
 * SoftGujarati.instance. The list is kept by reference, so when RecentGifPage passes the store
 * itself, redraws follow the store's current order.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.gifpanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.gifpanel.GifGridPage.GifGridListener;
import myphoto.keyboard.traslatekeyboard.keyboard.SoftGujarati;

public class GifSimpleAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    GifGridListener listener;
    ArrayList<String> items;

    public GifSimpleAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
        this.inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Valid positions run from 0 to size-1 of the held list.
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
    public View getView(final int pos, View convertView, ViewGroup parent) {
        final GifSimpleViewHolder holder = new GifSimpleViewHolder();
        convertView = this.inflater.inflate(R.layout.stickerlistitem, null);

        holder.imageView = (ImageView) convertView.findViewById(R.id.grid_item);
        convertView.setTag(holder);

        String url = getUrl(pos);
        // The completion callback ignores the exception, so the scale-in also runs after a failed
        // load.
        com.koushikdutta.ion.builder.Builders.Any.B request = Ion.with(this.context).load(url);
        request.intoImageView(holder.imageView)
                .setCallback(new com.koushikdutta.async.future.FutureCallback<ImageView>() {
                    @Override
                    public void onCompleted(Exception exception, ImageView view) {
                        // Grows from zero to full size about the view's centre over 200 ms.
                        ScaleAnimation scaleIn = new ScaleAnimation(0f, 1f, 0f,
                                1f, Animation.RELATIVE_TO_SELF, .5f,
                                Animation.RELATIVE_TO_SELF, .5f);
                        scaleIn.setDuration(200);
                        holder.imageView.startAnimation(scaleIn);
                    }

                });

        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // With the recent store as the list, pos is a recency rank, where 0 is the most
                // recently added URL.
                StickerPaths.selectedImage = items.get(pos);
                StickerPaths.packIndex = pos;
                SoftGujarati.instance.onGifSelected();
            }
        });

        return convertView;
    }

    private class GifSimpleViewHolder {
        ImageView imageView;
    }
}
