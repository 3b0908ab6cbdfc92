// Stand-in for the MaterialTabs library's tab listener: selected, reselected, unselected.
package com.example.material_lib;

public interface MaterialTabListener {
    void onTabSelected(MaterialTab tab);

    void onTabReselected(MaterialTab tab);

    void onTabUnselected(MaterialTab tab);
}
