/*
 * Feeds a list view with StickerItem rows, each showing a thumbnail that Ion loads asynchronously
 * behind a placeholder, and a title taken from the item's url. The list can be swapped or
 * shortened in place, and each change calls notifyDataSetChanged so the view redraws. Positions
 * double as item ids.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Stickers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import myphoto.keyboard.traslatekeyboard.model.StickerItem;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

public class OutlineAdapter extends BaseAdapter {

    /**
     * Holds a row's child views on the row's tag, so recycled rows skip findViewById.
     */
    class OutlineHolder {
        ImageView image;
        TextView title;
    }

    Context context;
    ArrayList<StickerItem> items;
    LayoutInflater inflater;


    public OutlineAdapter(Context c, ArrayList<StickerItem> data) {
        this.context = c;
        this.items = data;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public StickerItem getItemAt(int position) {
        return this.items.get(position);
    }

    /**
     * Stores the given list itself, not a copy, then asks the view to redraw.
     */
    public void setItems(ArrayList<StickerItem> items) {
        this.items = items;
        notifyDataSetChanged();

    }

    /**
     * Removes by index and shifts later items down one. An index outside 0..size-1 makes ArrayList
     * throw.
     */
    public void removeItem(int position) {
        this.items.remove(position);
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a new row is inflated and given a holder, because a recycled row already carries
        // its holder in its tag.
        if (convertView == null) {
            OutlineHolder holder = new OutlineHolder();
            convertView = inflater.inflate(R.layout.outlinelist, null);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.grid_item1);
            holder.title = (TextView) convertView.findViewById(R.id.txttext);

            convertView.setTag(holder);
        }

        final OutlineHolder holder = (OutlineHolder) convertView.getTag();
        StickerItem item = (StickerItem) getItem(position);
        // Title is the file name without folder and extension
        String title = item.url
                .substring(item.url.lastIndexOf("/") + 1, item.url.lastIndexOf("."));
        com.koushikdutta.ion.Ion.with(holder.image).placeholder(R.drawable.load_icon).load(item.thumbUrl);
        // For a url ending in folder/star.png the title shown is star. A url with no dot after its
        // last slash makes substring throw.
        holder.title.setText(title);
        return convertView;
    }

}
