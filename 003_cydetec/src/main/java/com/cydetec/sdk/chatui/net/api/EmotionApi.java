/*
 * Retrofit calls for stickers, each returned as an Rx Observable. They list the user's custom
 * stickers, the sticker bags and one bag's stickers, and they collect, delete and upload custom
 * stickers. Both queryEmotionList overloads fill the same EmotionList body from different paths.
 */
package com.cydetec.sdk.chatui.net.api;

import com.cydetec.sdk.chatui.net.response.EmoticonBagList;
import com.cydetec.sdk.chatui.net.response.EmotionList;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;
import com.cydetec.sdk.im.net.response.BaseResponse;

import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/** IM server: stickers (the user's own ones and the sticker bags). */
public interface EmotionApi {
    @GET("emotion/custom/list")
    Observable<BaseResponse<EmotionList>> queryEmotionList();

    @GET("emotion/bag/detail")
    Observable<BaseResponse<EmotionList>> queryEmotionList(@Query("bag_id") int bagId);

    @GET("emotion/bag/list")
    Observable<BaseResponse<EmoticonBagList>> queryEmotionBagList();

    /**
     * A form-encoded POST whose response body is the collected sticker.
     */
    @FormUrlEncoded
    @POST("emotion/custom/collect")
    Observable<BaseResponse<GifEmoticonMsgBean>> collectEmotion(@Field("emotion_id") int emotionId);

    /**
     * All ids go in one form field, and the response body has no declared type.
     */
    @FormUrlEncoded
    @POST("emotion/custom/delete")
    Observable<BaseResponse> deleteEmotion(@Field("ids") String ids);

    /**
     * The caller builds the single multipart part holding the file; the new sticker comes back as
     * the body.
     */
    @Multipart
    @POST("emotion/custom/upload")
    Observable<BaseResponse<GifEmoticonMsgBean>> uploadEmotion(@Part MultipartBody.Part file);
}
