// Stand-in for Crashlytics (com.crashlytics.android), which no registry serves: a reported exception
// is written to the Android log instead of being sent to a crash service.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "logException", throwable);
    }
}
