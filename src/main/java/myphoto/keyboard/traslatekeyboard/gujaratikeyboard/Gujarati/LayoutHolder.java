package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati;

import android.inputmethodservice.Keyboard;

/**
 * Holds the number pad the keyboard service built last, so the keyboard view can tell it apart
 * from the letter layouts.
 */
public class LayoutHolder {
    /**
     * This is replaced at each number-pad start and stays null until the first one.
     */
    public static Keyboard numberKeyboard;
}
