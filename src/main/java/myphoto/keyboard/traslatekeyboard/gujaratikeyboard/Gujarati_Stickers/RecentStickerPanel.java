/*
 * A sticker page whose grid shows recent stickers. The base constructor first builds the page from
 * the default group, then this constructor replaces the grid's adapter with one backed by the
 * shared RecentStickers list.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Stickers;

import android.content.Context;
import android.widget.GridView;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

public class RecentStickerPanel extends StickerPanel implements
        StickerHost {

    private boolean compact = false;
    StickerPickAdapter recentAdapter;

    public RecentStickerPanel(Context context, String[] symbols,
                              StickerHost stickerHost, StickerPopup popup, boolean compact) {
        super(context, symbols, stickerHost, popup, compact);
        this.compact = compact;

        RecentStickers recent = RecentStickers.getInstance(view.getContext());
        // The singleton itself is the adapter's data, so the grid shows its current order.
        recentAdapter = new StickerPickAdapter(view.getContext(), recent);
        GridView grid = (GridView) view.findViewById(R.id.stk_GridView);
        grid.setAdapter(recentAdapter);

        recentAdapter.setListener(new StickerSelectListener() {
        });

        if (recentAdapter != null)
            recentAdapter.notifyDataSetChanged();
    }

}
