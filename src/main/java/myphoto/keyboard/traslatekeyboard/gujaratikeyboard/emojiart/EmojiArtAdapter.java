package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.emojiart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

/**
 * Grid adapter for one list of emoji-art strings; a tapped cell is passed to the listener.
 */
public class EmojiArtAdapter extends BaseAdapter {

    Context context;
    /**
     * The list is kept by reference, so outside changes show up after notifyDataSetChanged().
     */
    ArrayList<String> items;
    EmojiGridPage.OnEmojiSelectedListener listener;
    LayoutInflater inflater;

    // constructor (context & emoji list)
    public EmojiArtAdapter(Context c, ArrayList<String> items) {

        // initialize our context variable (CONTEXT)
        this.context = c;
        // initialize our items variable (emoji list)
        this.items = items;
        // inflater
        inflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Returning the Item of swipeable GridView by position
    public String getEmoji(int position) {
        return items.get(position);
    }

    // OnEmojiSelectedListener for GridView Item Click
    public void setListener(EmojiGridPage.OnEmojiSelectedListener l) {
        this.listener = l;
    }

    // Returning the item count of our GridView.
    @Override
    public int getCount() {
        return items.size();
    }

    // Returning Object of selected Item
    @Override
    public Object getItem(int position) {
        return getEmoji(position);
    }

    // Returning ID of selected Item
    @Override
    public long getItemId(int position) {
        return position;
    }

    // ViewHolder Class for GridView
    private class ViewHolder {
        TextView label;

        public ViewHolder() {
        }
    }

    // Overriden get view method for our GridView adapter
    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        // view holder Object
        ViewHolder holder = new ViewHolder();
        // set our grid item XML to our View
        convertView = inflater.inflate(R.layout.emojiartadapter, null);
        // set inner view holder components to grid item xml components
        holder.label = convertView.findViewById(R.id.tv);

        convertView.setTag(holder);

        String emoji = getEmoji(position);

        holder.label.setText(emoji);

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The emoji is looked up again at tap time by position, so it matches the list as
                // it is then.
                String emoji = getEmoji(position);
                // If setListener() was never called, listener is null and a tap throws.
                listener.onEmojiSelected(emoji);
            }
        });

        // return View item
        return convertView;
    }
}
