package com.cydetec.common.browser.service;

import com.cydetec.common.browser.model.FuncListResult;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * 描述: API  网络请求路由类
 */
public interface ComWebBrowserApi {

    /**
     * 获取功能列表路由
     */
    String GET_FUNCLIST_PATH = "platform/authority/webview/list";

    /**
     * 获取功能列表 Query 参数
     */
    String GET_FUNCLIST_QUERY_TOKEN = "authority_code";

    /**
     * 获取功能列表
     */
    @GET(GET_FUNCLIST_PATH)
    HttpCall<FuncListResult> getFuncList(@Query(GET_FUNCLIST_QUERY_TOKEN) String authorityCode,
                                         @Header("Authorization") String strValue);
}
