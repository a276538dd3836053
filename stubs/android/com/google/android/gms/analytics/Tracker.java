// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics), which no registry
// serves: every hit sent is added to the static list SENT; nothing goes out, and the settings
// change nothing.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Tracker {

    /** The hits sent by all trackers, oldest first. */
    public static final List<Map<String, String>> SENT = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    Tracker() {
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void send(Map<String, String> params) {
        SENT.add(params);
    }
}
