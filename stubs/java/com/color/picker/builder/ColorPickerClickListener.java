// Stand-in for the colour-picker library's positive-button listener: gets the chosen colour.
package com.color.picker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
