// Stand-in for the colour-picker library's dialog builder. Instead of a colour wheel the dialog
// shows a row of colour swatches (tap to pick) and, with showColorEdit(true), an editable
// "#AARRGGBB" field (typing a valid hex picks it). The positive button hands the colour on.
package com.color.picker.builder;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.color.picker.ColorPickerView;
import com.color.picker.OnColorSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerDialogBuilder {
    private static final int[] PALETTE = {Color.BLACK, Color.WHITE, 0xFFF44336, 0xFF4CAF50,
            0xFF2196F3, 0xFFFFEB3B, 0xFF9C27B0, 0xFFFF9800, 0xFF00BCD4};

    private final Context context;
    private String title;
    private int color = Color.WHITE;
    private ColorPickerView.WheelType wheelType = ColorPickerView.WheelType.FLOWER;
    private int density = 8;
    private OnColorSelectedListener selectedListener;
    private String positiveText;
    private ColorPickerClickListener positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private boolean showEdit;
    private Integer editTextColor;

    private final List<View> swatches = new ArrayList<>();
    private EditText edit;
    private boolean updating;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * The wheel type is stored but never read in this stub, which draws no wheel; in the library
     * it chooses how the colour wheel is rendered.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WheelType wheelType) {
        this.wheelType = wheelType;
        return this;
    }

    /**
     * Density is stored and unused here; in the library it sets how many rings and dots of colour
     * the wheel draws.
     */
    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.selectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean show) {
        this.showEdit = show;
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int textColor) {
        this.editTextColor = textColor;
        return this;
    }

    public AlertDialog build() {
        swatches.clear();
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * dp);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        LinearLayout row = new LinearLayout(context);
        root.addView(row, new LinearLayout.LayoutParams(MATCH_PARENT, (int) (36 * dp)));
        List<Integer> colors = new ArrayList<>();
        colors.add(color);
        // In place of the library's colour wheel, this stub offers at most eight fixed swatches,
        // with the initial colour always first and the palette entries after it, skipping any that
        // repeat it.
        for (int c : PALETTE) {
            if (colors.size() < 8 && !colors.contains(c)) {
                colors.add(c);
            }
        }
        for (int c : colors) {
            View swatch = new View(context);
            swatch.setTag(c);
            swatch.setContentDescription(hex(c));
            swatch.setOnClickListener(v -> pick((Integer) v.getTag(), true, true));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, MATCH_PARENT, 1f);
            lp.setMargins((int) (2 * dp), 0, (int) (2 * dp), 0);
            row.addView(swatch, lp);
            swatches.add(swatch);
        }
        if (showEdit) {
            edit = new EditText(context);
            edit.setSingleLine(true);
            if (editTextColor != null) {
                edit.setTextColor(editTextColor);
            }
            edit.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                    String t = s.toString().trim();
                    if (!updating && t.matches("#?([0-9a-fA-F]{6}|[0-9a-fA-F]{8})")) {
                        t = t.startsWith("#") ? t.substring(1) : t;
                        pick((int) Long.parseLong(t.length() == 6 ? "FF" + t : t, 16), false, true);
                    }
                }
            });
            root.addView(edit, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        }
        pick(color, true, false);
        AlertDialog.Builder b = new AlertDialog.Builder(context).setView(root);
        if (title != null) {
            b.setTitle(title);
        }
        if (positiveText != null) {
            b.setPositiveButton(positiveText, (dialog, which) -> {
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, color, new Integer[]{color});
                }
            });
        }
        if (negativeText != null) {
            b.setNegativeButton(negativeText, negativeListener);
        }
        return b.create();
    }

    /** Makes c the chosen colour; fromSwatch rewrites the hex field, notify tells the listener. */
    private void pick(int c, boolean fromSwatch, boolean notify) {
        color = c;
        float dp = context.getResources().getDisplayMetrics().density;
        for (View s : swatches) {
            GradientDrawable d = new GradientDrawable();
            int sc = (Integer) s.getTag();
            d.setColor(sc);
            d.setStroke((int) ((sc == c ? 3 : 1) * dp), sc == c ? Color.DKGRAY : Color.LTGRAY);
            s.setBackground(d);
            s.setSelected(sc == c);
        }
        if (fromSwatch && edit != null) {
            updating = true;
            edit.setText(hex(c));
            updating = false;
        }
        if (notify && selectedListener != null) {
            selectedListener.onColorSelected(c);
        }
    }

    private static String hex(int c) {
        return String.format("#%08X", c);
    }
}
