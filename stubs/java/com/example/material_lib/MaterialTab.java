// Stand-in for the MaterialTabs library's tab: an icon view with a position and a listener.
package com.example.material_lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class MaterialTab {
    final ImageView view;
    MaterialTabListener listener;
    int position;

    MaterialTab(Context context) {
        view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setClickable(true);
    }

    public MaterialTab setIcon(Drawable icon) {
        view.setImageDrawable(icon);
        return this;
    }

    public MaterialTab setTabListener(MaterialTabListener listener) {
        this.listener = listener;
        return this;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Selection shows only as opacity here; MaterialTabs also draws an accent bar beneath.
     */
    void setSelected(boolean selected) {
        view.setSelected(selected);
        view.setAlpha(selected ? 1f : 0.5f);
    }
}
