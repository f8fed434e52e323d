package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for the crash and analytics service's start-up, which no package registry serves: it
 * starts nothing and logs the kit it was handed.
 */
public class Fabric {
    /**
     * Starts no kit, which Fabric.with would initialize.
     */
    public static void with(Context context, Crashlytics kit) {
        Log.i("Fabric", "started for " + context.getPackageName() + " with " + kit);
    }
}
