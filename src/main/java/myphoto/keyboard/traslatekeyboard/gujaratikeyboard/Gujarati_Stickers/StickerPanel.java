/*
 * Builds one page of sticker grid: inflates the grid layout and fills its GridView from the given
 * sticker paths. When no paths are given, it falls back to the CherrySprey group of
 * StickerPaths.stickerMap. The inflated page is exposed through the public view field. The adapter
 * is attached only when there is at least one sticker.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Stickers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

public class StickerPanel {

    /**
     * The method is a default no-op, so an empty anonymous class is a valid listener.
     */
    public interface StickerSelectListener {
        default void onImageSelected(String contentPath, String contentAuthority, SpannableString spannable, String savedPath) {
        }
    }

    public View view;
    StickerPopup owner;
    String[] stickers;
    SharedPreferences prefs;
    StickerHost host;
    private boolean loaded = false;


    public StickerPanel(Context context, String[] symbols,
                     StickerHost stickerHost, StickerPopup popup, boolean compact) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prefs = context.getSharedPreferences(StickerPaths.themePrefsName, Context.MODE_PRIVATE);
        owner = popup;
        view = inflater.inflate(R.layout.stk_grid, null);
        setHost(stickerHost);

        GridView grid = (GridView) view.findViewById(R.id.stk_GridView);
        // A null symbols array selects the CherrySprey group. If that group is missing too,
        // stickers stays null and the list below starts empty.
        stickers = symbols == null ? StickerPaths.stickerMap.get("CherrySprey") : symbols;

        ArrayList<String> temp;

        if (stickers != null) {
            temp = new ArrayList<String>(Arrays.asList(stickers));
        } else {
            temp = new ArrayList<String>();
        }

        StickerGridAdapter gridAdapter = new StickerGridAdapter(view.getContext(), temp);
        gridAdapter.setListener(new StickerSelectListener() {
        });

        if (temp.size() >= 1)
            grid.setAdapter(gridAdapter);
    }


    private void setHost(StickerHost host) {
        this.host = host;
    }


}
