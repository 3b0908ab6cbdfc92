// Stand-in for the banner-slider library's Slider: a ViewPager with one ImageView page per
// adapter item, images loaded through the loader set with Slider.init(loader).
package ss.com.bannerslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * In this stub the slides sit in a plain ViewPager, with no page indicators, autoplay or looping,
 * all of which the banner-slider library's Slider offers.
 */
public class Slider extends ViewPager {
    private static ImageLoadingService loader;

    public Slider(Context context) {
        super(context);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the image loader used by all sliders. */
    public static void init(ImageLoadingService imageLoader) {
        loader = imageLoader;
    }

    public void setAdapter(SliderAdapter slides) {
        setOffscreenPageLimit(Math.max(1, slides.getItemCount()));
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.getItemCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup parent, int position) {
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                slides.onBindImageSlide(position, new ImageSlideViewHolder(image, loader));
                parent.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup parent, int position, Object object) {
                parent.removeView((View) object);
            }
        });
    }
}
