package com.cydetec.alliance.common.template;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/** The options of a template form's select, asked at the select's own uri with its parents' values. */
public interface TemplateApi {
    @GET
    HttpCall<Result<TemplateInputItemVo.SelectVo>> getHousePapersSelect(@Url String uri, @QueryMap Map<String, String> params);
}
