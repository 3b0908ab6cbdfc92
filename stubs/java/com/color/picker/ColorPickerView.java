// Stand-in for the colour-picker library's wheel view; only its wheel types are used.
package com.color.picker;

public class ColorPickerView {
    public enum WheelType {
        FLOWER, CIRCLE
    }
}
