// Stand-in for the banner-slider library's slide holder: one ImageView filled through the loader.
package ss.com.bannerslider.viewholder;

import android.widget.ImageView;

import ss.com.bannerslider.ImageLoadingService;

public class ImageSlideViewHolder {
    private final ImageView imageView;
    private final ImageLoadingService loader;

    public ImageSlideViewHolder(ImageView imageView, ImageLoadingService loader) {
        this.imageView = imageView;
        this.loader = loader;
    }

    /** Shows image resource res, through the loader when one is set. */
    public void bindImageSlide(int res) {
        if (loader != null) {
            loader.loadImage(res, imageView);
        } else {
            imageView.setImageResource(res);
        }
    }
}
