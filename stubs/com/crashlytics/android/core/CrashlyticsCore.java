package com.crashlytics.android.core;

/**
 * Stand-in for the crash reporting core, which no package registry serves: it only keeps whether
 * it was built disabled.
 */
public class CrashlyticsCore {
    /**
     * Stored only; the real core then reports no crashes.
     */
    public final boolean disabled;

    CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
