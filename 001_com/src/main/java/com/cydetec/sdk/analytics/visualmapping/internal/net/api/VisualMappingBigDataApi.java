/*
 * Declares the Retrofit calls for visual mapping: fetching tier-level info, checking login rights,
 * and posting a mapping. Each method returns an unexecuted Call that the caller must enqueue or
 * execute. The two POST methods send form-encoded bodies.
 */
package com.cydetec.sdk.analytics.visualmapping.internal.net.api;

import android.support.annotation.NonNull;

import com.cydetec.sdk.analytics.visualmapping.api.AppName;
import com.cydetec.sdk.analytics.visualmapping.internal.net.bean.TopLevelResponseBean;
import com.cydetec.sdk.analytics.visualmapping.internal.net.bean.TopLevelStringResponseBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VisualMappingBigDataApi {

    /**
     * App name, pid and the by-pid flag are sent as URL query parameters.
     */
    @GET("api/apidac/getTierLevelInfo")
    Call<TopLevelResponseBean> getTierLevelInfo(@Query("app_name") @NonNull @AppName String appName,
                                                @Query("pid") String pid, @Query("by_pid") boolean byPid);

    /**
     * The user code and password travel in the form body rather than the query string.
     */
    @FormUrlEncoded
    @POST("api/apidac/checkLogonRights")
    Call<TopLevelResponseBean> visualMappingLogin(@Field("userCode") String userCode,
                                                  @Field("password") String password);

    /**
     * Each map entry becomes one form field, and the reply's data is read as a plain string.
     */
    @FormUrlEncoded
    @POST("api/apidac/addMapping")
    Call<TopLevelStringResponseBean> addMapping(@FieldMap Map<String, String> mapping);
}
