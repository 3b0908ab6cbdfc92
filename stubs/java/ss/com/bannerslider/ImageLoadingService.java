// Stand-in for the banner-slider library's image loader: loads an image resource into a view.
package ss.com.bannerslider;

import android.widget.ImageView;

public interface ImageLoadingService {
    void loadImage(int res, ImageView imageView);
}
