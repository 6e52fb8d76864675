package com.cydetec.link.net.api;

import com.cydetec.link.bean.AgentInfoVo;
import com.cydetec.link.bean.CityCodeInfo;
import com.cydetec.link.bean.HouseVRInfo;
import com.cydetec.link.bean.ListVo;
import com.cydetec.link.bean.VROnlineDaiKanHouseBean;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The link app's own server calls made from the IM plug-in (LinkNetManager builds it on LinkUri).
 * The first commit does not carry this interface; the calls and reply types are those its callers
 * use, the paths are this project's.
 */
public interface LinkApi {

    /** City codes and names for a city (cached by CityDataHelper). */
    @GET("config/city")
    Observable<BaseResponse<CityCodeInfo>> getCityData(@Query("city_code") String cityCode);

    /** Colleagues matching keyword (all when null), a page from offset. */
    @GET("agent/workmate/search")
    Observable<BaseResponse<ListVo<AgentInfoVo>>> getWorkmateSearchList(@Query("keyword") String keyword,
                                                                         @Query("offset") int offset,
                                                                         @Query("limit") int limit);

    /** The VR tour of a resale house, for sending to receiveId. */
    @GET("house/vr")
    Observable<BaseResponse<HouseVRInfo>> getVRHouseUrl(@Query("house_dictionary_id") String houseDictionaryId,
                                                        @Query("house_code") String houseCode,
                                                        @Query("receive_id") String receiveId);

    /** The VR tour of a new-house floor plan, for an online viewing with receiveId. */
    @GET("newhouse/vr")
    Observable<BaseResponse<VROnlineDaiKanHouseBean>> getNewhouseHouseVRInfo(@Query("receive_id") String receiveId,
                                                                             @Query("resblock_id") String resblockId,
                                                                             @Query("frame_id") String frameId,
                                                                             @Query("project_name") String projectName);

    /** Claims or changes a delegation (fields of ChangeDelegationsRequest). */
    @FormUrlEncoded
    @POST("delegation/handle")
    Observable<BaseResponseInfo> handleDelegationStates(@FieldMap Map<String, String> fields);

    /** Reports a message as wrong (type 6 from the chat's long-press menu). */
    @FormUrlEncoded
    @POST("feedback")
    Observable<BaseResponseInfo> feedback(@retrofit2.http.Field("type") int type,
                                          @retrofit2.http.Field("time") String time,
                                          @retrofit2.http.Field("source") int source,
                                          @retrofit2.http.Field("content") String content,
                                          @retrofit2.http.Field("biz_id") String bizId);
}
