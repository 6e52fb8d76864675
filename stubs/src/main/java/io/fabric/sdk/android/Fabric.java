/*
 * Stand-in for the Fabric SDK host of crash-reporting kits (a service this machine cannot reach):
 * it keeps the kits it is started with.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric sInstance;

    private final Kit[] mKits;
    private final boolean mDebuggable;

    private Fabric(Kit[] kits, boolean debuggable) {
        mKits = kits;
        mDebuggable = debuggable;
    }

    public static Fabric with(Fabric fabric) {
        sInstance = fabric;
        return fabric;
    }

    public static Fabric getInstance() {
        return sInstance;
    }

    public Kit[] getKits() {
        return mKits;
    }

    public boolean isDebuggable() {
        return mDebuggable;
    }

    public static class Builder {
        private Kit[] mKits = new Kit[0];
        private boolean mDebuggable;

        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            mKits = kits;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            mDebuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(mKits, mDebuggable);
        }
    }
}
