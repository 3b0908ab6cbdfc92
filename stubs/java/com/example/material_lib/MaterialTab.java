// Stand-in for the MaterialTabs library's tab: an icon view with a position and a listener.
package com.example.material_lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class a_2 {
    final ImageView view;
    b listener;
    int position;

    a_2(Context context) {
        view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setClickable(true);
    }

    public a_2 a(Drawable icon) {
        view.setImageDrawable(icon);
        return this;
    }

    public a_2 a(b listener) {
        this.listener = listener;
        return this;
    }

    public int d() {
        return position;
    }

    void setSelected(boolean selected) {
        view.setSelected(selected);
        view.setAlpha(selected ? 1f : 0.5f);
    }
}
