// Stand-in for the colour-picker library's listener for a colour being picked in the dialog.
package com.color.picker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
