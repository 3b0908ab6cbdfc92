/*
 * Builds one grid page of emoji art: it inflates a grid layout and fills it with the given strings
 * through an EmojiArtAdapter. Each click goes first to the popup's external selection listener,
 * then to this page's EmojiListener. A null set falls back to the christmas category.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.emojiart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

public class EmojiGridPage {
    public View view;
    String[] emojis;
    private boolean enabled = false;
    BackgroundRenderer popup;
    EmojiListener listener;

    public EmojiGridPage(Context context, String[] emojiset, EmojiListener listener, BackgroundRenderer popup, boolean compact) {
        // Any exception while building is caught and ignored, which leaves fields assigned before
        // it as they were and the rest at their defaults.
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.popup = popup;
            view = inflater.inflate(R.layout.emojiart_grid, null);
            setListener(listener);

            GridView gridview = (GridView) view.findViewById(R.id.Emojiart_GridView);
            this.emojis = (emojiset == null) ? EmojiCategories.christmas : emojiset;

            ArrayList<String> emojiList = new ArrayList<>(Arrays.asList(this.emojis));

            EmojiArtAdapter adapter = new EmojiArtAdapter(view.getContext(), emojiList);
            adapter.setListener(new OnEmojiSelectedListener() {
                @Override
                public void onEmojiSelected(String emoji) {
                // Both listeners are read at click time and skipped when null, so the external
                // listener hears of a pick before the EmojiListener does.
                if (popup.emojiSelectedListener != null)
                        popup.emojiSelectedListener.onEmojiSelected(emoji);
                    if (EmojiGridPage.this.listener != null)
                        EmojiGridPage.this.listener.onEmojiPicked(view.getContext(), emoji);

                }
            });
            gridview.setAdapter(adapter);
        } catch (Exception e) {

        }
    }

    private void setListener(EmojiListener listener) {

        this.listener = listener;
    }

    public interface OnEmojiSelectedListener {
        void onEmojiSelected(String emoji);
    }
}
