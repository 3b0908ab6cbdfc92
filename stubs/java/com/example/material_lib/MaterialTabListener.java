// Stand-in for the MaterialTabs library's tab listener: selected, reselected, unselected.
package com.example.material_lib;

public interface b {
    void a(a_2 tab);

    void b(a_2 tab);

    void c(a_2 tab);
}
