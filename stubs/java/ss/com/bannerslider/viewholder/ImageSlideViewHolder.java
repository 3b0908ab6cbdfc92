// Stand-in for the banner-slider library's slide holder: one ImageView filled through the loader.
package ss.com.bannerslider.d;

import android.widget.ImageView;

import ss.com.bannerslider.b_2;

public class a_2 {
    private final ImageView imageView;
    private final b_2 loader;

    public a_2(ImageView imageView, b_2 loader) {
        this.imageView = imageView;
        this.loader = loader;
    }

    /** Shows image resource res, through the loader when one is set. */
    public void c(int res) {
        if (loader != null) {
            loader.a(res, imageView);
        } else {
            imageView.setImageResource(res);
        }
    }
}
