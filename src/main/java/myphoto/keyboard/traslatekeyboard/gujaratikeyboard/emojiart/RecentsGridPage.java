/*
 * The recents page. The parent builds the grid, then this class replaces its adapter with one
 * backed directly by the RecentEmojiArt store, so clicks on a recent item reach only the popup's
 * external listener. onEmojiPicked(), called through the popup for category picks, promotes the
 * emoji in the store and refreshes the grid.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.emojiart;

import android.content.Context;
import android.widget.GridView;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

public class RecentsGridPage extends EmojiGridPage implements EmojiListener {
    private boolean recentsOnly = false;
    EmojiArtAdapter recentsAdapter;

    public RecentsGridPage(Context context, String[] emojiset, EmojiListener listener, BackgroundRenderer popup, boolean compact) {
        super(context, emojiset, listener, popup, compact);
        recentsOnly = compact;

        RecentEmojiArt recentStore = RecentEmojiArt.getInstance(view.getContext());
        // The store itself is handed over as the adapter's list, so changes made by promote()
        // appear once notifyDataSetChanged() runs.
        recentsAdapter = new EmojiArtAdapter(view.getContext(), recentStore);
        GridView gridView = (GridView) view.findViewById(R.id.Emojiart_GridView);
        gridView.setAdapter(recentsAdapter);
        recentsAdapter.setListener(new OnEmojiSelectedListener() {

            @Override
            public void onEmojiSelected(String emoji) {
                if (RecentsGridPage.this.popup.emojiSelectedListener != null)
                    RecentsGridPage.this.popup.emojiSelectedListener.onEmojiSelected(emoji);

            }
        });

        if (recentsAdapter != null) {
            recentsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEmojiPicked(Context context, String emoji) {
        RecentEmojiArt.getInstance(context).promote(emoji);
        if (recentsAdapter != null) {
            recentsAdapter.notifyDataSetChanged();
        }

    }
}
