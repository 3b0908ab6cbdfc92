/*
 * Lets the user choose the key font from ten fonts bundled as assets. Each font is loaded once
 * into a Typeface, and its asset path sits at the same index in fontPaths; both arrays go to
 * FontAdapter to fill the grid. Tapping a cell stores that cell's path as the key font through
 * KeyboardPrefs and redraws the grid.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.online;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard.Gujarati_Custom;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.adapter.FontAdapter;

public class FontsFragment extends androidx.fragment.app.Fragment {

    View root;
    /**
     * typefaces[i] is loaded from the path at fontPaths[i], so the two arrays must stay in step.
     */
    Typeface[] typefaces;
    String[] fontPaths;
    KeyboardPrefs keyboardTheme;

    GridView grid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.custom_fonts_fragment, container,
                false);

        keyboardTheme = new KeyboardPrefs(getContext());

        grid = (GridView) root.findViewById(R.id.list);

        // The length of 10 must match the number of fonts filled in below and the length of
        // fontPaths. An unset slot stays null.
        typefaces = new Typeface[10];

        // createFromAsset throws when the asset is missing, so a misspelled path here makes the
        // whole view creation fail.
        typefaces[0] = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/default.ttf");
        typefaces[1] = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/souvenir.ttf");
        typefaces[2] = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/romy.ttf");
        typefaces[3] = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/ross.ttf");
        typefaces[4] = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/tt1128m.ttf");
        typefaces[5] = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/vandijkb.ttf");
        typefaces[6] = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/zacmish.ttf");
        typefaces[7] = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/skinny_drip.ttf");
        typefaces[8] = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/goudhndn.ttf");
        typefaces[9] = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/chiller.ttf");

        // These are the same paths as above, in the same order. Adding or swapping a font means
        // editing both lists at the same index.
        fontPaths = new String[10];

        fontPaths[0] = "fonts/default.ttf";
        fontPaths[1] = "fonts/souvenir.ttf";
        fontPaths[2] = "fonts/romy.ttf";
        fontPaths[3] = "fonts/ross.ttf";
        fontPaths[4] = "fonts/tt1128m.ttf";
        fontPaths[5] = "fonts/vandijkb.ttf";
        fontPaths[6] = "fonts/zacmish.ttf";
        fontPaths[7] = "fonts/skinny_drip.ttf";
        fontPaths[8] = "fonts/goudhndn.ttf";
        fontPaths[9] = "fonts/chiller.ttf";

        final FontAdapter adapter = new FontAdapter(fontPaths,
                typefaces, getContext());
        grid.setAdapter(adapter);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Gujarati_Custom.hideKeyboard((androidx.appcompat.app.AppCompatActivity) getActivity());
                // Only the path string is stored. The grid position indexes fontPaths directly, so
                // tapping position 4 stores "fonts/tt1128m.ttf".
                keyboardTheme.setKeyFont(fontPaths[position]);

                // Redraws the grid after the preference has changed.
                adapter.notifyDataSetChanged();
            }

        });

        return root;
    }

}
