// Stand-in for Google Analytics (play-services-analytics: no usable version is served): gives
// the app its tracker, which keeps the hits it is sent instead of sending them.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(int configResId) {
        // configResId is ignored; real trackers read it.
        return new Tracker();
    }
}
