// Stand-in for Google Analytics' Tracker (see GoogleAnalytics): keeps every hit it is sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<>());

    public void send(Map<String, String> hit) {
        hits.add(new HashMap<>(hit));
    }

    public List<Map<String, String>> getHits() {
        return hits;
    }
}
