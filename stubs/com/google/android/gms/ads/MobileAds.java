// Stand-in for Google Mobile Ads (play-services-ads: no usable version is served): the ad
// service is not rebuilt; initialisation completes at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {

    private static RequestConfiguration requestConfiguration;

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // This calls back before initialize returns, whereas the ad service answers later.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }

    // kept for the ad requests that follow; the placeholder ads don't depend on it
    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
