package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for the analytics service, which no package registry serves: it sends nothing and
 * writes each event with its attributes to the log.
 */
public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    /**
     * Logs the event, which Answers would upload.
     */
    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
