package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics Tracker: it completes each hit with the tracking id and the
 * current screen name, and sends nothing anywhere.
 */
public class Tracker {
    private final Map<String, String> params = new HashMap<String, String>();

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    public void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> complete = new HashMap<String, String>(params);
        complete.putAll(hit);
    }
}
