/*
 * Supplies ViewPager pages from a list of StickerPanel objects, each page being the panel's
 * existing view. instantiateItem adds that view at index 0 and returns the view itself as the page
 * key.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Stickers;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class StickerPagerAdapter extends PagerAdapter 
{
	public List<StickerPanel> items;
	
	public StickerPagerAdapter(List<StickerPanel> panels)
	{
		items = panels;
	}
	
	@Override
	public int getCount() 
	{
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View v, Object o) 
	{
		// Identity comparison works because the key returned by instantiateItem is the page view.
		return o == v;
	}

	@Override
	public Object instantiateItem(ViewGroup cont, int pos) 
	{
		View view = items.get(pos).view;
		((ViewPager)cont).addView(view, 0);
		
		return view;
	}

	@Override
	public void destroyItem(ViewGroup cont, int pos, Object object) 
	{
		((ViewPager)cont).removeView((View)object);
	}

}
