/*
 * Declares the manager screens' HTTP calls as Retrofit methods. Each returns an HttpCall of a
 * Result wrapper around its payload type, and paths are resolved against the base URL of the
 * Retrofit instance that builds this interface. GET calls put every map entry into the query
 * string, so callers choose the filter keys. The sign-in calls use a form body and a multipart
 * upload instead.
 */
package com.torneza.newlink.manager.global.api;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.libcore.model.bean.NewHousePrivateCustomerBean;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.manager.model.bean.CustomerOriginBean;
import com.torneza.newlink.manager.model.bean.NewSignInUploadImageBean;
import com.torneza.newlink.manager.model.bean.SubscribeInfo;
import com.torneza.newlink.manager.model.bean.VisitResult;
import com.torneza.newlink.manager.model.response.CustomerTransFilterResponse;
import com.torneza.newlink.manager.model.response.CustomerTransformedResponse;
import com.torneza.newlink.manager.model.response.ManageRouteResponse;
import com.torneza.newlink.manager.model.response.ManagerDealDataResponse;
import com.torneza.newlink.manager.model.response.ProjectDataResponse;
import com.torneza.newlink.manager.model.response.SignInfo;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/** Retrofit service of the manager screens' endpoints. Filters go as query parameters. */
public interface Api {

    /**
     * Returns the whole route overview. The area and group calls below return the ListVo rows that
     * RouteAreaListAdapter and RouteAgentDetailAdapter show.
     */
    @GET("newhouse/manage/workload")
    HttpCall<Result<ManageRouteResponse>> getManageRouteResponse(@QueryMap Map<String, String> params);

    @GET("newhouse/manage/workload/area")
    HttpCall<Result<ListVo<ManageRouteResponse.RouteAreaDetailList>>> getRouteAreaDetailResponse(@QueryMap Map<String, String> params);

    /**
     * The group path returns AgentDetailList rows, the type that RouteAgentDetailAdapter binds.
     */
    @GET("newhouse/manage/workload/group")
    HttpCall<Result<ListVo<ManageRouteResponse.AgentDetailList>>> getRouteDetailResponse(@QueryMap Map<String, String> params);

    @GET("newhouse/manage/dealdata")
    HttpCall<Result<ManagerDealDataResponse>> getManagerDealDataResponse(@QueryMap Map<String, String> params);

    @GET("newhouse/manage/projectdata")
    HttpCall<Result<ProjectDataResponse>> getProjectDataResponse(@QueryMap Map<String, String> params);

    @GET("newhouse/manage/customertransform/filter")
    HttpCall<Result<CustomerTransFilterResponse>> getCustomerTransFilterResponse(@QueryMap Map<String, String> params);

    @GET("newhouse/manage/customertransform")
    HttpCall<Result<CustomerTransformedResponse>> getCustomerTransformedResponse(@QueryMap Map<String, String> params);

    /**
     * CustomerOriginBean is the type whose LevelBean rows CustomerOriginLegendAdapter renders.
     */
    @GET("newhouse/manage/customerorigin")
    HttpCall<Result<CustomerOriginBean>> getCustomerOrigin(@QueryMap Map<String, String> params);

    @GET("newhouse/manage/increasedcustomer")
    HttpCall<Result<ListVo<NewHousePrivateCustomerBean>>> getIncreasedCustomerResponse(@QueryMap Map<String, String> params);

    @GET("newhouse/manage/visit")
    HttpCall<Result<VisitResult>> getVisitListResponse(@QueryMap Map<String, String> params);

    /** The range's subscriptions (认购): the first commit names no endpoint for them (this build's choice). */
    @GET("newhouse/manage/subscribe")
    HttpCall<Result<ListVo<SubscribeInfo>>> getSubscribeListResponse(@QueryMap Map<String, String> params);

    /**
     * Takes no parameters; it is the only call here with neither a query map nor a body.
     */
    @GET("newhouse/signin/info")
    HttpCall<Result<SignInfo>> getSignInfo();

    /**
     * Map entries are sent url-encoded in the POST body, not in the URL. The raw Result carries no
     * typed payload.
     */
    @FormUrlEncoded
    @POST("newhouse/signin/submit")
    HttpCall<Result> submitSignInInfo(@FieldMap Map<String, String> params);

    /**
     * Sends exactly one multipart part. The caller builds that part, with its form name and file
     * body, before calling.
     */
    @Multipart
    @POST("newhouse/signin/upload/image")
    HttpCall<Result<NewSignInUploadImageBean>> signInUploadImage(@Part MultipartBody.Part file);
}
