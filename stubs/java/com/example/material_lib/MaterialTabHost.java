// Stand-in for the MaterialTabs library's tab host: a horizontal strip of icon tabs; a tap
// selects a tab and tells its listener.
package com.example.material_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialTabHost extends LinearLayout {
    private final List<MaterialTab> tabs = new ArrayList<>();
    private int selected = -1;

    public MaterialTabHost(Context context) {
        this(context, null);
    }

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public MaterialTab newTab() {
        return new MaterialTab(getContext());
    }

    public void addTab(MaterialTab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        tab.view.setOnClickListener(v -> onTap(tab));
        tab.setSelected(false);
        if (selected < 0) {
            setSelectedNavigationItem(0);
        }
    }

    /** Marks tab i selected without calling any listener. */
    public void setSelectedNavigationItem(int i) {
        if (i < 0 || i >= tabs.size()) {
            return;
        }
        for (MaterialTab t : tabs) {
            t.setSelected(t.position == i);
        }
        selected = i;
    }

    private void onTap(MaterialTab tab) {
        if (tab.position == selected) {
            if (tab.listener != null) {
                tab.listener.onTabReselected(tab);
            }
            return;
        }
        MaterialTab old = selected >= 0 ? tabs.get(selected) : null;
        setSelectedNavigationItem(tab.position);
        if (old != null && old.listener != null) {
            old.listener.onTabUnselected(old);
        }
        if (tab.listener != null) {
            tab.listener.onTabSelected(tab);
        }
    }
}
