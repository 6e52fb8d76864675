/* Stand-in for the maker's common utilities library: the settings that the app gives it. */
package com.cydetec.common.utils.init;

public interface CommonSdkDependency {
    boolean isDebug();
}
