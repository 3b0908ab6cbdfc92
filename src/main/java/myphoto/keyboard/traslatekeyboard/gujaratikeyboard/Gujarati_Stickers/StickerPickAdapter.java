/*
 * Shows a list of sticker paths in a grid, used by the recent panel with the shared RecentStickers
 * list. Each call inflates a new cell, and Ion loads its image, which scales in over 200 ms once
 * the load ends. A tap stores the path and its position in StickerPaths' static fields and asks
 * SoftGujarati's instance to send the selected sticker. Unlike the pack grid, a tap here leaves
 * the recent list's order unchanged.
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

public class StickerPickAdapter extends BaseAdapter {

    private class StickerPickHolder {

        ImageView image;
    }

    Context context;
    ArrayList<String> stickers;
    LayoutInflater inflater;
    StickerPanel.StickerSelectListener listener;

    public StickerPickAdapter(Context c, ArrayList<String> stickerNames) {
        this.context = c;
        // Keeps a reference to the list, not a copy, so each redraw shows the singleton's current
        // order.
        this.stickers = stickerNames;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public String getStickerName(int position) {
        return this.stickers.get(position);
    }

    public void setListener(StickerPanel.StickerSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return this.stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return getStickerName(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        StickerPickHolder holder = new StickerPickHolder();
        // convertView is always replaced by a freshly inflated cell, so no image or click handler
        // carries over from another position.
        convertView = inflater.inflate(R.layout.stickerlistitem, null);
        holder.image = (ImageView) convertView.findViewById(R.id.grid_item);
        convertView.setTag(holder);

        String fileName = getStickerName(position);
        // The callback runs whether or not the load succeeded, so the cell animates in either
        // case.
        com.koushikdutta.ion.Ion.with(context).load(fileName).intoImageView(holder.image).setCallback(new com.koushikdutta.async.future.FutureCallback<ImageView>() {
                    @Override
                    public void onCompleted(Exception e, ImageView result) {
                        ScaleAnimation myAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        myAnim.setDuration(200);
                        holder.image.startAnimation(myAnim);
                    }
                });

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // packIndex receives the position within the recent list, not within any pack.
                StickerPaths.selectedImage = stickers.get(position);
                StickerPaths.packIndex = position;

                SoftGujarati.instance.sendSelectedSticker();


            }
        });
        return convertView;
    }


}
