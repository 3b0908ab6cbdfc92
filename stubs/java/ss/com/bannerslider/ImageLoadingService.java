// Stand-in for the banner-slider library's image loader: loads an image resource into a view.
package ss.com.bannerslider;

import android.widget.ImageView;

public interface b_2 {
    void a(int res, ImageView imageView);
}
