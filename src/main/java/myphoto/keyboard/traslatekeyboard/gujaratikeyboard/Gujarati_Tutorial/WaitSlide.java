/*
 * Intro slide whose forward movement is gated by the static canProceed flag. It shows the
 * custom_slide3 layout, and whenever the flag is false the library shows "Please Wait..." instead
 * of advancing.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Tutorial;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import agency.tango.materialintroscreen.SlideFragment;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

@SuppressLint("NewApi")
public class WaitSlide extends SlideFragment
{
    /**
     * Public and static, so every WaitSlide instance reads the same value and any code can change
     * it. It starts true, so the slide does not block until something sets it false.
     */
    public static boolean canProceed = true;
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
        return canProceed;
    }
    @Override
    public String cantMoveFurtherErrorMessage() {
        return "Please Wait...";
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_slide3, container, false);
        return view;
    }
}
