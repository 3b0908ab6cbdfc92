/*
 * Keyboard layout whose total height is supplied by the caller and whose key height is a fixed
 * fraction of it, chosen by heightMode. After the superclass parses the XML, the constructor sets
 * the key height, which restacks the rows downward one key height apart. Each key is built as an
 * EdgeKey, so keys flagged on a keyboard edge also accept touches beyond that edge. The key whose
 * first code is 10 is remembered so applyActionLabel can relabel it for the editor's IME action.
 */
package myphoto.keyboard.traslatekeyboard.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import androidx.core.content.ContextCompat;

import java.util.List;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

public class SizedKeyboard extends Keyboard {

    /**
     * yOffset is the running top of the latest row used by setKeyHeight; rowGap is added between
     * rows and is set to 0 in the constructor.
     */
    int keyboardHeight, keyHeight, yOffset, rowGap;

    private Context context;

    private Key enterKey;

    public SizedKeyboard(Context context, int xmlLayoutResId, int height,
                         int modeId, int heightMode) {

        super(context, xmlLayoutResId, modeId);
        this.context = context;
        this.keyboardHeight = height;

        // Key height is a fraction of the keyboard height chosen by the height mode
        if (heightMode == 0) {
            this.keyHeight = this.keyboardHeight / 4;
        } else if (heightMode == 1) {
            this.keyHeight = this.keyboardHeight / 5;
        } else if (heightMode == 2) {
            this.keyHeight = this.keyboardHeight / 6;
        } else if (heightMode == 3) {
            this.keyHeight = this.keyboardHeight / 7;
        }
        // A heightMode outside 0 to 3 leaves keyHeight at its default 0; e.g. height 800 with mode
        // 1 gives keys 160 tall.
        this.rowGap = 0;
        this.setKeyHeight(keyHeight);
        getNearestKeys(0, 0);
    }

    /**
     * Does nothing if parsing created no key whose first code is 10. Text actions clear the icon
     * and show a label; search and the default case show an icon and clear the label.
     */
    void applyActionLabel(Resources resources, int action) {

        if (enterKey != null) {
            // Because IME_FLAG_NO_ENTER_ACTION is kept in the mask, an action carrying that flag
            // matches no action case and falls to the default return icon.
            switch (action
                    & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                case android.view.inputmethod.EditorInfo.IME_ACTION_GO:
                    enterKey.iconPreview = null;
                    enterKey.icon = null;
                    enterKey.label = resources.getText(R.string.label_go_key);
                    break;
                // Unlike the text cases, iconPreview is left as it was here.
                case android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH:
                    enterKey.icon = ContextCompat.getDrawable(context,
                            R.drawable.ic_search);
                    enterKey.label = null;
                    break;
                case android.view.inputmethod.EditorInfo.IME_ACTION_SEND:
                    enterKey.iconPreview = null;
                    enterKey.icon = null;
                    enterKey.label = resources.getText(R.string.label_send_key);
                    break;
                case android.view.inputmethod.EditorInfo.IME_ACTION_DONE:
                    enterKey.iconPreview = null;
                    enterKey.icon = null;
                    enterKey.label = resources.getText(R.string.label_done_key);
                    break;
                case android.view.inputmethod.EditorInfo.IME_ACTION_NEXT:
                    enterKey.iconPreview = null;
                    enterKey.icon = null;
                    enterKey.label = resources.getText(R.string.label_next_key);
                    break;
                case EditorInfo.IME_ACTION_UNSPECIFIED:
                default:
                    enterKey.icon = ContextCompat.getDrawable(context,
                            R.drawable.ic_keyboard_return);
                    enterKey.label = null;
            }
        }
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
                                   XmlResourceParser parser) {
        // Runs while the superclass constructor parses the XML, before this constructor's body, so
        // enterKey is already set when the body runs.
        Key key = new EdgeKey(res, parent, x, y, parser);
        if (key.codes[0] == 10) {
            enterKey = key;
        }
        return key;
    }

    @Override
    public int getHeight() {
        return keyboardHeight;
    }

    @Override
    protected int getKeyHeight() {
        return keyHeight;
    }

    @Override
    public int[] getNearestKeys(int x, int y) {
        List<Key> keys = getKeys();

        Key[] keyArray = keys.toArray(new Key[keys.size()]);
        int index = 0;
        for (Key k : keyArray) {
            if (k.isInside(x, y)) {
                return new int[]{index};
            }
            index++;
        }
        return new int[]{};
    }

    @Override
    protected void setKeyHeight(int height) {

        int y = 0;

        for (Key k : getKeys()) {

            k.height = height;

            if (k.y != 0) {
                if (k.y - y > 0) {
                    yOffset += keyHeight + rowGap;
                    y = k.y;
                }
                k.y = yOffset;
            }

        }

        super.setKeyHeight(height);
    }

    private static class EdgeKey extends Key {

        EdgeKey(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
            super(res, parent, x, y, parser);
        }

        /**
         * A point outside the key's rectangle is rejected unless it lies past a side the key is
         * flagged as an edge on; e.g. a left-edge key spanning x 0 to 100 accepts x = -5.
         */
        @Override
        public boolean isInside(int x, int y) {

            boolean leftEdge = (edgeFlags & EDGE_LEFT) > 0;
            boolean rightEdge = (edgeFlags & EDGE_RIGHT) > 0;
            boolean topEdge = (edgeFlags & EDGE_TOP) > 0;
            boolean bottomEdge = (edgeFlags & EDGE_BOTTOM) > 0;

            return !((x < this.x && (!leftEdge || x > (this.x + this.width)))
                    || (x >= (this.x + this.width) && (!rightEdge || x < this.x))
                    || (y < this.y && (!topEdge || y > (this.y + this.height))) || (y >= (this.y + this.height) && (!bottomEdge || y < this.y)));
        }
    }
}
