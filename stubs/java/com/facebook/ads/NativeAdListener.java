// Stand-in for the Facebook Audience Network SDK's native ad listener.
package com.facebook.ads;

public interface NativeAdListener {
    void onAdClicked(Ad ad);

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onLoggingImpression(Ad ad);

    void onMediaDownloaded(Ad ad);
}
