/*
 * Shows a two-column grid of key-press sounds and saves the one tapped. soundNames supplies the
 * labels and soundKeys the stored keys, and both are passed to SoundAdapter. A tap stores
 * soundKeys at that position through KeyboardPrefs.setSoundName and refreshes the grid.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.online;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard.Gujarati_Custom;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.adapter.SoundAdapter;

public class SoundThemesFragment extends Fragment {

    String[] soundNames;
    String[] soundKeys;
    KeyboardPrefs themePrefs;
    RelativeLayout rootLayout;
    View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.themes_layout, container, false);
        themePrefs = new KeyboardPrefs(getContext());
        // soundKeys and soundNames are parallel, so entry i of each describes the same sound:
        // position 2 shows "Wood" and saves "water". Both hold 12 entries, and a new sound must be
        // added to both at the same index.
        soundKeys = new String[]{"default_sound","tick","water","water2","piano", "key_drop","switch_btn","tip","tiktok","doubledrop","door","cool"};
        soundNames = new String[]{"Default", "Tick","Wood","Water Drop","Piano Button","Key Drop","Switch","tip","tiktok","doubledrop","door","cool"};
        rootLayout = rootView.findViewById(R.id.rl_parent);
        GridView gridView = rootView.findViewById(R.id.color_palette);
        gridView.setNumColumns(2);

        final SoundAdapter soundAdapter = new SoundAdapter(getContext(), soundNames, soundKeys);
        gridView.setAdapter(soundAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Gujarati_Custom.hideKeyboard((AppCompatActivity) getActivity());
                soundAdapter.notifyDataSetChanged();
                // The key is stored, not the label; a position beyond soundKeys would throw
                // ArrayIndexOutOfBoundsException.
                themePrefs.setSoundName(soundKeys[position]);
            }
        });
        rootLayout = rootView.findViewById(R.id.rl_parent);

        return rootView;
    }


}
