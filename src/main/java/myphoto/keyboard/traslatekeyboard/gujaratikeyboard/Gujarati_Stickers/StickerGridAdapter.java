/*
 * Backs a sticker grid with a list of sticker paths, building a new cell for each position. Ion
 * loads each image, and the image scales in when the load ends. A tap moves that path to the front
 * of the recent list, stores the path and its position in StickerPaths' static fields, and then
 * asks SoftGujarati's instance to send the selected sticker.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Stickers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.keyboard.SoftGujarati;

public class StickerGridAdapter extends BaseAdapter {

    private class StickerGridHolder {
        ImageView image;
    }

    Context context;
    ArrayList<String> stickerNames;
    LayoutInflater inflater;
    StickerPanel.StickerSelectListener listener;

    public StickerGridAdapter(Context c, ArrayList<String> stickerNames) {
        this.context = c;
        this.stickerNames = stickerNames;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public String getStickerName(int position) {
        return this.stickerNames.get(position);
    }

    public void setListener(StickerPanel.StickerSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return this.stickerNames.size();
    }

    @Override
    public Object getItem(int position) {
        return getStickerName(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so the list never hands a recycled view to a different
     * position; getViewTypeCount must stay at least getCount (and at least one) to match.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is always replaced by a newly inflated cell, so each cell's image load and
        // click handler start fresh.
        StickerGridHolder holder = new StickerGridHolder();
        convertView = inflater.inflate(R.layout.stickerlistitem, null);
        holder.image = (ImageView) convertView.findViewById(R.id.grid_item);
        convertView.setTag(holder);

        String fileName = getStickerName(position);
        // onCompleted runs after success or failure, so the cell animates either way. The scale
        // grows from zero to full size around its centre over 200 ms.
        com.koushikdutta.ion.Ion.with(context).load(fileName).intoImageView(holder.image).setCallback(new com.koushikdutta.async.future.FutureCallback<ImageView>() {
                    @Override
                    public void onCompleted(Exception e, ImageView result) {
                        ScaleAnimation myAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        myAnim.setDuration(200);
                        holder.image.startAnimation(myAnim);
                    }
                });

        // The tap reads the path by the captured position at tap time, not from fileName, so the
        // list must still hold that index when the cell is tapped.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RecentStickers.getInstance(context)
                        .addRecent(stickerNames.get(position));
                StickerPaths.selectedImage = stickerNames.get(position);
                StickerPaths.packIndex = position;
                SoftGujarati.instance.sendSelectedSticker();
            }
        });
        return convertView;
    }

    /**
     * Because each position is its own type, n stickers need n types. For example, 12 stickers
     * give 12, and an empty list gives 1, since an adapter must report at least one type.
     */
    @Override
    public int getViewTypeCount() {

        return Math.max(1, getCount());
    }

}
