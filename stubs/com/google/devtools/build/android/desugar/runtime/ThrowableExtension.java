package com.google.devtools.build.android.desugar.runtime;

/**
 * Stand-in for the desugaring runtime helper that the Android build adds, which no package
 * registry serves: prints the stack trace as Throwable itself does.
 */
public final class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
