/*
 * Shows a grid of keyboard colour presets and writes the chosen one into KeyboardPrefs.
 * onCreateView loads the thumbnail ids and three parallel string-array resources, gives the names
 * and thumbnails to a DefaultThemeAdapter kept in a static field, and sets up the click handler.
 * Cell 0 opens a colour-wheel dialog whose Ok button stores only the text colours. Every other
 * cell copies the key, pressed-key and text colours found at the same index of the three lists.
 * Both paths then call notifyDataSetChanged on the static adapter so the grid redraws.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.online;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.color.picker.ColorPickerView;
import com.color.picker.OnColorSelectedListener;
import com.color.picker.builder.ColorPickerClickListener;
import com.color.picker.builder.ColorPickerDialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard.Gujarati_Starting;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.adapter.DefaultThemeAdapter;

public class CustomImageFragment extends Fragment {
    /**
     * Static, so it is shared by every instance of this fragment; each onCreateView replaces it,
     * so after the view is recreated it refers to the newest grid's adapter.
     */
    public static DefaultThemeAdapter imageAdapter;
    /**
     * keyNames, pressedNames and textColorNames are all read at the same click position, so entry
     * i of each resource array must describe the same preset as thumbnail i in imageIds.
     */
    ArrayList<String> keyNames;
    KeyboardPrefs prefs;
    ArrayList<String> pressedNames;
    ArrayList<String> textColorNames;
    View rootView;
    Integer[] imageIds;
    GridView gridView;

    /**
     * Builds and shows a flower-style colour wheel that starts at white, with 12 density steps and
     * a hex edit box. Picking a colour on the wheel changes nothing until Ok is pressed, and
     * Cancel discards it.
     */
    private void showColorPicker() {
        ColorPickerDialogBuilder.with(getActivity())
                .setTitle("Choose Color")
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WheelType.FLOWER)

                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("Ok", new ColorPickerClickListener() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // toHexString writes the whole ARGB int in lowercase hex, so opaque white
                        // (-1) becomes "#ffffffff" and opaque red becomes "#ffff0000". The same
                        // string goes to the normal, special and hint text colours, and the key
                        // background colours stay as they were.
                        prefs.setForegroundColor("#" + Integer.toHexString(selectedColor));
                        prefs.setSpecialForegroundColor("#" + Integer.toHexString(selectedColor));
                        prefs.setColorHint("#" + Integer.toHexString(selectedColor));
                        imageAdapter.notifyDataSetChanged();
                        if (allColors != null) {
                            StringBuilder sb = null;
                            for (Integer color : allColors) {
                                if (color != null) {
                                    if (sb == null)
                                        sb = new StringBuilder("Color List:");
                                    sb.append("\r\n#").append(Integer.toHexString(color).toUpperCase());
                                }
                            }
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright))
                .build()
                .show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.custom_fragment, container, false);
        gridView = (GridView) rootView.findViewById(R.id.gvimg);
        prefs = new KeyboardPrefs(getContext());
        // Index 0 is the custom-colour cell that the click handler sends to the picker; indexes 1
        // to 15 are the preset thumbnails.
        imageIds = new Integer[]{R.drawable.custom_kbkey_color, R.drawable.custom_key_thumb_a, R.drawable.custom_key_thumb_b, R.drawable.custom_key_thumb_c, R.drawable.custom_key_thumb_d, R.drawable.custom_key_thumb_e, R.drawable.custom_key_thumb_f, R.drawable.custom_key_thumb_g, R.drawable.custom_key_thumb_h, R.drawable.custom_key_thumb_i, R.drawable.custom_key_thumb_j, R.drawable.custom_key_thumb_k, R.drawable.custom_key_thumb_l, R.drawable.custom_key_thumb_m, R.drawable.custom_key_thumb_n, R.drawable.custom_key_thumb_o};
        keyNames = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.custom_key_normal)));
        pressedNames = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.custom_key_pressed)));
        textColorNames = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.custom_text_color)));
        imageAdapter = new DefaultThemeAdapter(getContext(), keyNames, imageIds
        );
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Gujarati_Starting.hideKeyboard((AppCompatActivity) getActivity());
                // The first cell opens the colour picker instead of applying a preset
                if (position == 0) {
                    showColorPicker();
                } else {
                    // Position p indexes all three lists directly, so p = 3 applies keyNames[3] to
                    // normal and special keys, pressedNames[3] to their pressed state, and
                    // textColorNames[3] to the text and hint. Entry 0 of each list is never read
                    // here because cell 0 goes to the picker. A list shorter than the grid throws
                    // IndexOutOfBoundsException.
                    prefs.setNormalKeyColor(keyNames.get(position));
                    prefs.setPressedKeyColor(pressedNames.get(position));
                    prefs.setSpecialNormalKeyColor(keyNames.get(position));
                    prefs.setSpecialPressedKeyColor(pressedNames.get(position));
                    prefs.setForegroundColor(textColorNames.get(position));
                    prefs.setSpecialForegroundColor(textColorNames.get(position));
                    prefs.setColorHint(textColorNames.get(position));
                    imageAdapter.notifyDataSetChanged();
                }
            }
        });
        return rootView;
    }
}
