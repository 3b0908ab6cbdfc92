/*
 * Starts the Gujarati_Slider activity with another keyboard set as default, expects three slides
 * in the banner slider, and polls until every slide's ImageView has a drawable. It then checks
 * that the bitmaps came from slider1_bg, slider2_bg and slider3_bg, in that order.
 */
package myphoto.keyboard.traslatekeyboard.setup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard.Gujarati_Slider;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import ss.com.bannerslider.Slider;

/** The setup wizard's slider shows its three slide images (loaded through Picasso). */
@RunWith(RobolectricTestRunner.class)
public class SliderImagesTest {
    @Test
    public void showsItsThreeSlideImages() throws Exception {
        // A phone always has a default keyboard (here: another one).
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "default_input_method", "com.android.inputmethod.latin/.LatinIME");
        Gujarati_Slider activity = Robolectric.buildActivity(Gujarati_Slider.class).setup().get();
        Slider slider = activity.findViewById(R.id.banner_slider1);
        assertEquals(3, slider.getChildCount());
        // Tries at most 100 times, 100 ms of simulated time plus 50 ms of real sleep each, so
        // about 5 s of real time before the asserts run.
        for (int tries = 0; tries < 100 && !allShown(slider); tries++) {
            // Picasso's dispatcher batches on the (Robolectric) clock: move it on, let its threads run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Drawable d = ((ImageView) slider.getChildAt(i)).getDrawable();
            assertNotNull("slide " + i, d);
            // getCreatedFromResId reports the resource each bitmap was decoded from, and the
            // drawable must be a BitmapDrawable.
            shown.add(shadowOf(((BitmapDrawable) d).getBitmap()).getCreatedFromResId());
        }
        assertEquals(List.of(R.drawable.slider1_bg, R.drawable.slider2_bg, R.drawable.slider3_bg), shown);
    }

    /**
     * Returns false while any child lacks a drawable; for zero children it returns true.
     */
    private static boolean allShown(Slider slider) {
        for (int i = 0; i < slider.getChildCount(); i++)
            if (((ImageView) slider.getChildAt(i)).getDrawable() == null) return false;
        return true;
    }
}
