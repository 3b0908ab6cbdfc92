// Stand-in for the Facebook Audience Network SDK's native ad renderer: an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public final class NativeAdView {
    private NativeAdView() {
    }

    public static View render(Context context, NativeAd ad) {
        return new View(context);
    }
}
