/* Stand-in for the log library's network settings (see LogSdk). */
package com.cydetec.common.log.dependency;

import okhttp3.Interceptor;

public interface NetWorkDependency {

    enum PostNameStyle { CAMELCASE, UNDERLINE }

    Interceptor[] getHeadInterceptors();

    PostNameStyle getPostNameStyle();
}
