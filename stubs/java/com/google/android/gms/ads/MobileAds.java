// Stand-in for the Google Mobile Ads SDK entry point (no ad service here): initialization
// completes at once, reported to the listener on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> listener.onInitializationComplete(new InitializationStatus() {
                    }));
        }
    }
}
