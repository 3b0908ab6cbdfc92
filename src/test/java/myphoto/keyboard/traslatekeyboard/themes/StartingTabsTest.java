/*
 * Opens Gujarati_Starting and checks that its three tabs and its three-page ViewPager stay in step
 * both ways. Clicking a tab moves the pager to that page, and moving the pager marks the matching
 * tab as selected, with every other tab unselected.
 */
package myphoto.keyboard.traslatekeyboard.themes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.AppData;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard.Gujarati_Starting;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

/** The themes screen keeps its three tabs and its pager in step, both ways. */
@RunWith(RobolectricTestRunner.class)
public class StartingTabsTest {
    @Test
    public void tabsAndPagerFollowEachOther() {
        // selectedTheme is a static field, so it is set before the activity is built.
        AppData.selectedTheme = 1; // as MainActivity's start button sets it
        Gujarati_Starting activity = Robolectric.buildActivity(Gujarati_Starting.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.tabHost);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, tabs.getChildCount());
        assertEquals(3, pager.getAdapter().getCount());
        // The order 2, 1, 0 makes every click change the page, ending back on the first one.
        for (int i : new int[]{2, 1, 0}) {
            tabs.getChildAt(i).performClick();
            // idle runs the work posted by the click, such as page-change callbacks, before the
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            assertSelected(tabs, i);
        }
        // The order 1, 2, 0 ends with a jump of two pages, from 2 back to 0.
        for (int i : new int[]{1, 2, 0}) {
            pager.setCurrentItem(i); // a swipe to page i
            shadowOf(Looper.getMainLooper()).idle();
            assertSelected(tabs, i);
        }
    }

    /**
     * Exactly one tab may be selected; the assertion message names the tab that fails.
     */
    private static void assertSelected(ViewGroup tabs, int selected) {
        for (int t = 0; t < tabs.getChildCount(); t++)
            assertEquals("tab " + t, t == selected, tabs.getChildAt(t).isSelected());
    }
}
