/* Stand-in for the Crashlytics SDK's core settings (see com.crashlytics.android.Crashlytics). */
package com.crashlytics.android.core;

public class CrashlyticsCore {

    private final boolean mDisabled;

    private CrashlyticsCore(boolean disabled) {
        mDisabled = disabled;
    }

    public boolean isDisabled() {
        return mDisabled;
    }

    public static class Builder {
        private boolean mDisabled;

        /**
         * The flag is only stored here; on the real builder, true turns Crashlytics reporting off.
         */
        public Builder disabled(boolean disabled) {
            mDisabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(mDisabled);
        }
    }
}
