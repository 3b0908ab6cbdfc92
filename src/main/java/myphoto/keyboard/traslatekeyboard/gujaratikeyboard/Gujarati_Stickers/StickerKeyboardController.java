/*
 * Wraps a StickerPopup built on the keyboard view and forwards show state, tab rebuilding and
 * new-sticker merging to it. The popup starts with stickersEnabled false, and setActive changes
 * that flag and redisplays the popup. The InputConnection from setInputConnection is shared with
 * the panel listener added in registerListeners. That listener commits a selected sticker only
 * while a connection is set, so selections made before setInputConnection are dropped.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Stickers;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.inputmethod.InputConnection;

public class StickerKeyboardController {

    Context context;
    public StickerPopup stickerHelper;
    View view;

    /**
     * Passed to the StickerPopup constructor while still false, so the popup begins disabled until
     * setActive(true).
     */
    boolean stickersEnabled = false;

    InputConnection inputConnection;

    public StickerKeyboardController(Context context, View keyboardView) {
        this.context = context;
        view = keyboardView;
        stickerHelper = new StickerPopup(keyboardView, context, stickersEnabled);
    }

    private void applyState() {
        stickerHelper.reshow(stickersEnabled);
    }

    public View getView() {

        return stickerHelper.getRootView();
    }

    public void setInputConnection(InputConnection connection) {
        inputConnection = connection;
    }

    public void setActive(boolean state) {

        stickersEnabled = state;
        applyState();
    }

    public void rebuildTabs() {
        stickerHelper.buildTabs();
    }

    public void mergeNewStickers() {
        stickerHelper.addNewStickers();
    }

    public void registerListeners() {
        // Must be called after construction for stickers to reach the editor, because the popup
        // has no panel listener until this runs.
        stickerHelper.setPanelListener(new StickerPanel.StickerSelectListener() {
            @Override
            public void onImageSelected(String contentPath,String contentAuthority,SpannableString spannable,String savedPath) {
                // The connection is read at selection time, so a later setInputConnection call
                // applies to the next selection without registering again.
                if (inputConnection != null) {
                    StickerCommitter.commitSticker(contentPath,contentAuthority,spannable,savedPath, inputConnection);

                }
            }
        });

        stickerHelper.setPopupListener(new StickerPopup.StickerPopupListener() {
            @Override
            public void onStickerTabsShow() {

            }

            @Override
            public void onStickerTabsHide() {

            }
        });
    }
}
