/*
 * Shows a fixed list of GifGridPage objects in a ViewPager, one per page. It reuses each page's
 * prebuilt view instead of creating new ones.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.gifpanel;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class GifPagerAdapter extends PagerAdapter {
    private List<GifGridPage> pages;

    public GifPagerAdapter(List<GifGridPage> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // The page's own view is both added and returned as the key, so isViewFromObject matches
        // it by identity. A view must have no parent when it is added.
        View view = pages.get(position).view;
        ((ViewPager) collection).addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

}
