/*
 * Static information slide that shows the custom_slide4 layout and uses the shared backnextcolor
 * resource for both background and buttons.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import agency.tango.materialintroscreen.SlideFragment;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

/**
 * Information slide with no condition; canMoveFurther() always returns true, so it never blocks moving on.
 */
public class TutorialSlide4 extends SlideFragment
{

    @Override
    public int backgroundColor() {
        return R.color.backnextcolor;
    }


    @Override
    public int buttonsColor() {
        return R.color.backnextcolor;
    }

    @Override
    public boolean canMoveFurther() {
        return true;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment framework attaches the
        // returned view.
        View view = inflater.inflate(R.layout.custom_slide4, container, false);
        return view;
    }

}
