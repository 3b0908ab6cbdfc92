/*
 * Shows a grid of custom keyboard backgrounds. Cell 0 opens the gallery picker, and any other cell
 * stores the matching path from R.array.custom_background as the keyboard background. Thumbnails
 * and paths are paired by index, so both resources must list backgrounds in the same order. The
 * adapter is kept in a static field that is replaced each time the view is built, so other code
 * can redraw this grid.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.online;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.KeyboardPrefs;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard.Gujarati_Custom;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.adapter.CustomBackgroundAdapter;

public class CustomBackgroundFragment extends androidx.fragment.app.Fragment {

	View root;

	ArrayList<String> backgroundPaths;

	Integer[] thumbnails;

	public static CustomBackgroundAdapter adapter;
	GridView grid;
	KeyboardPrefs keyboardTheme;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				  Bundle savedInstanceState) {

		root = inflater.inflate(R.layout.custom_fragment, container, false);

		grid = (GridView) root.findViewById(R.id.gvimg);

		keyboardTheme = new KeyboardPrefs(getContext());

		// Sixteen entries: the gallery tile first, then a to o. The first string in
		// custom_background lines up with the gallery tile and is never applied, because position
		// 0 takes the picker branch.
		thumbnails = new Integer[] {R.drawable.custom_kbbg_gallery,
				R.drawable.custom_thumb_a, R.drawable.custom_thumb_b,
				R.drawable.custom_thumb_c, R.drawable.custom_thumb_d,
				R.drawable.custom_thumb_e, R.drawable.custom_thumb_f,
				R.drawable.custom_thumb_g, R.drawable.custom_thumb_h,
				R.drawable.custom_thumb_i, R.drawable.custom_thumb_j,
				R.drawable.custom_thumb_k, R.drawable.custom_thumb_l,
				R.drawable.custom_thumb_m, R.drawable.custom_thumb_n,
				R.drawable.custom_thumb_o, };
		String[] bg = getResources().getStringArray(R.array.custom_background);
		backgroundPaths = new ArrayList<String>(Arrays.asList(bg));

		adapter = new CustomBackgroundAdapter(getContext(),
				backgroundPaths, thumbnails);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Gujarati_Custom.hideKeyboard((androidx.appcompat.app.AppCompatActivity) getActivity());
				// The first item opens the gallery picker
				if (position == 0) {
					Gujarati_Custom.instance.pickImage();
				} else {
					// Marks the background source as "custombg". ThemeFragment checks "from" for
					// this value to decide whether to ask before changing the background.
					Gujarati_Custom.prefs.edit().putString("from", "custombg")
							.apply();

					keyboardTheme.setIsbg(backgroundPaths.get(position));

					// Redraws this grid so it reflects the newly stored background.
					adapter.notifyDataSetChanged();
					// Also refreshes the live backgrounds grid so its selection marker clears; this
					// throws if CustomLiveFragment's liveAdapter has not been created yet.
					CustomLiveFragment.liveAdapter.notifyDataSetChanged();
				}
			}

		});
		return root;
	}

}
