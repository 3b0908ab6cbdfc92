/*
 * Connects a BackgroundRenderer popup to the editor: the constructor builds the popup with the
 * current enabled flag, setEnabled pushes later changes into it through refresh, and
 * attachListeners sends each emoji-art string picked in the grid to the current InputConnection.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.emojiart;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputConnection;

public class EmojiArtController {
	Context context;
	View view;
	BackgroundRenderer popup;
	
	InputConnection inputConnection;

	boolean enabled = false;

	public EmojiArtController(Context pcontext, View pview) {
		context = pcontext;
		view = pview;
		// Create the popup
		popup = new BackgroundRenderer(view, context, enabled);
	}

	private void pushEnabled() {
		popup.refresh(enabled);
	}

	public View getView() {
		return popup.getContentView();
	}

	public void setInputConnection(InputConnection ic) {
		inputConnection = ic;
	}


	public void setEnabled(boolean en) {
		enabled = en;
		pushEnabled();

	}

	public void attachListeners() {
		popup
				.setEmojiSelectedListener(new EmojiGridPage.OnEmojiSelectedListener() {
					@Override
					public void onEmojiSelected(String emojiartStr) {
						// Picks made before setInputConnection has been called, or with a null
						// string, are dropped. A newCursorPosition of 1 leaves the cursor just
						// after the inserted text.
						if (inputConnection != null) {
							// Set to the ic
							if (emojiartStr != null) {
								inputConnection.commitText(emojiartStr, 1);
							}
						}
					}
				});

		popup.setCallback(new BackgroundRenderer.Listener() {
		});
	}

}
