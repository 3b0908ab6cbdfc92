// Stand-in for the banner-slider library's slider adapter: slide count and slide binding.
package ss.com.bannerslider.adapters;

import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public abstract class SliderAdapter {
    public abstract int getItemCount();

    public abstract void onBindImageSlide(int position, ImageSlideViewHolder holder);
}
