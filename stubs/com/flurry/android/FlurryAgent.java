// Stand-in for the Flurry Analytics FlurryAgent: events, errors and sessions go to the Android log; setLogEnabled only silences the real SDK's own debug output.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    /**
     * Only printed by init here, unlike Flurry, where it turns on reporting of uncaught
     * exceptions.
     */
    private static boolean captureUncaughtExceptions;
    private static int sessions;

    private FlurryAgent() {}

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setCaptureUncaughtExceptions(boolean capture) {
        captureUncaughtExceptions = capture;
    }

    public static void init(Context context, String key) {
        log("init, capture uncaught exceptions: " + captureUncaughtExceptions);
    }

    public static void logEvent(String eventId) {
        log("event " + eventId);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        log("event " + eventId + " " + parameters);
    }

    public static void onError(String errorId, String message, Throwable exception) {
        Log.e(TAG, errorId + " " + message, exception);
    }

    public static synchronized void onStartSession(Context context) {
        sessions++;
        log("session start, open: " + sessions);
    }

    public static synchronized void onEndSession(Context context) {
        if (sessions > 0) {
            sessions--;
        }
        log("session end, open: " + sessions);
    }

    private static void log(String message) {
        Log.d(TAG, message);
    }
}
