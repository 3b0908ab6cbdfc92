// Stand-in for the banner-slider library's slider adapter: slide count and slide binding.
package ss.com.bannerslider.a;

import ss.com.bannerslider.d.a_2;

public abstract class b {
    public abstract int a();

    public abstract void a(int position, a_2 holder);
}
