package com.cydetec.link.platform.puzzle;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.puzzle.model.PuzzleQRcodeVo;
import com.cydetec.link.platform.puzzle.model.UserStoreVo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The picture-stitching (puzzle) service: the agent's store card data and the mini-program QR code.
 * The first commit lacks this interface; getCreateQRcodeUrl uses MainApi.getMiniCode's path, the
 * store detail path is this build's own.
 */
public interface PuzzleApi {

    @GET("user/store/detail.json")
    HttpCall<Result<UserStoreVo>> getStoreDetail();

    @FormUrlEncoded
    @POST("condense/miniprogram/createqrcodeurl")
    HttpCall<Result<PuzzleQRcodeVo>> getCreateQRcodeUrl(@Field("xcx_type") int xcxType, @Field("page") String page,
                                                        @Field("params") String params);
}
