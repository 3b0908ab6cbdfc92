/*
 * Thin front for the GIF popup that builds one GifPopup anchored to a view. It forwards visibility
 * changes, tab rebuilding and recent-GIF merging to that popup. The visible flag is passed to the
 * popup as its showRecent value, first as false at construction and then on each setVisible call.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.gifpanel;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputConnection;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.gifpanel.GifGridPage.GifGridListener;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.gifpanel.GifPopup.GifPopupListener;

public class GifPanelController {
    Context context;
    View anchor;
    GifPopup popup;
    InputConnection inputConnection;
    boolean visible = false;

    public GifPanelController(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
        // The popup's constructor builds its whole view, so gifMap and the recent store are read
        // at this point.
        this.popup = new GifPopup(anchor, this.context, this.visible);

    }

    private void applyVisibility() {
        this.popup.refresh(this.visible);

    }

    public View getRoot() {
        return this.popup.getRoot();

    }

    public void setInputConnection(InputConnection ic) {
        this.inputConnection = ic;

    }

    /**
     * Every call rebuilds the popup's view through refresh, even when the value has not changed.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        this.applyVisibility();

    }

    public void refreshTabs() {
        this.popup.buildTabs();

    }

    public void updateRecent() {
        this.popup.addRecentGifs();

    }

    /**
     * Both listeners are anonymous instances of interfaces that declare no methods.
     */
    public void setListeners() {
        this.popup.setGridListener(new GifGridListener() {

        });

        this.popup.setPopupListener(new GifPopupListener() {

        });

    }

}
