/*
 * Callback through which a grid page reports a picked emoji string.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.emojiart;

import android.content.Context;

public interface EmojiListener {
    public void onEmojiPicked(Context context, String emoji);
}
