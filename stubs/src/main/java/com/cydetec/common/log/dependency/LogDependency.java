/* Stand-in for the log library's settings that the app gives (see LogSdk). */
package com.cydetec.common.log.dependency;

public interface LogDependency extends NetWorkDependency {

    boolean isDebug();

    int getFileLogLevel();

    String getUploadUrl();
}
