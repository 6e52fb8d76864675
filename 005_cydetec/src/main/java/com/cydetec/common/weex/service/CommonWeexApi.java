/*
 * Declares the Retrofit call that streams a Weex JS bundle from any URL, sending the current ETag
 * in If-None-Match so the server can reply 304 when nothing has changed.
 */
package com.cydetec.common.weex.service;

import com.cydetec.common.weex.service.callAdapter.HttpCall;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface CommonWeexApi {

    String IF_NONE_MATCH = "If-None-Match";
    String ETAG = "ETag";

    /**
     * 下载Js 文件
     */
    @Streaming
    @GET
    HttpCall<ResponseBody> getJsBundle(@Url String url, @Header(IF_NONE_MATCH) String currentEtag);

}
