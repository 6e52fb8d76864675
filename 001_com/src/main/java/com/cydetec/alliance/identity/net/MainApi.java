/*
 * Declares the identity-verification endpoints as a Retrofit interface. Each method returns an
 * HttpCall wrapping a Result of its response model, and the paths are resolved against the base
 * URL of the Retrofit instance that creates it. Both uploads are multipart, while the status query
 * passes empId as a URL query parameter.
 */
package com.cydetec.alliance.identity.net;

import com.cydetec.alliance.identity.model.IdCardCheckVo;
import com.cydetec.alliance.identity.model.IdentityStateVo;
import com.cydetec.alliance.identity.model.LivenessCheckVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface MainApi {
    /**
     * 验证身份证
     * 上传身份证人脸面+身份证国徽面
     *
     * @param face 人脸图片
     * @param id   身份证图片
     * @param map  其余信息
     */
    @Multipart
    @POST("renshi/api/certification/identityCheck.json")
    HttpCall<Result<IdCardCheckVo>> postIdCardInfo(@Part MultipartBody.Part face,
                                                   @Part MultipartBody.Part id,
                                                   @PartMap Map<String, RequestBody> map);

    /**
     * Sends the face image part plus a form part named empId. Unlike postIdCardInfo, no extra
     * field map is sent.
     */
    @Multipart
    @POST("renshi/api/certification/faceCheck.json")
    HttpCall<Result<LivenessCheckVo>> postLivenessInfo(@Part MultipartBody.Part face,
                                                       @Part("empId") RequestBody empId);

    /**
     * 获取身份验证状态
     */
    @GET("renshi/api/certification/queryIdentifyState")
    HttpCall<Result<IdentityStateVo>> getIdentityState(@Query("empId") String empId);
}
