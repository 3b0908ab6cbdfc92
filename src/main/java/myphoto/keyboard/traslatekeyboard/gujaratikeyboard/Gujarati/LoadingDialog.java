/*
 * A dialog with no title bar whose only content is a progress spinner; the title feature is
 * requested before setContentView, as Android requires.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A title-less dialog showing only a progress spinner.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }
}
