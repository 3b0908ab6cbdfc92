package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.adapter;

import android.graphics.Color;
import android.view.View;

/**
 * The one selection mark of every grid cell: activated state plus a blue frame around it.
 */
class CellMark {

    static void apply(View cell, boolean current) {
        cell.setActivated(current);
        cell.setBackgroundColor(current ? 0xFF1E88E5 : Color.TRANSPARENT);
    }
}
