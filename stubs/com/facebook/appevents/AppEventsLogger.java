/*
 * Stand-in for the Facebook analytics service (not rebuilt): it only logs the events.
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static void activateApp(Context context) {
        Log.i(TAG, "activateApp " + context.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * This only logs, while the SDK records and sends the event.
     */
    public void logEvent(String eventName) {
        Log.i(TAG, "logEvent " + eventName);
    }
}
