/*
 * Stand-in for the maker's common utilities library: its default settings (not a debug build).
 */
package com.cydetec.common.utils.init;

public class CommonSdkDependencyDefaultImpl implements CommonSdkDependency {
    @Override
    public boolean isDebug() {
        return false;
    }
}
