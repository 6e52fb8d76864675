/*
 * Retrofit declarations for the follow endpoints, resolved against a base URL set elsewhere. Each
 * returns an RxJava Observable that makes its call when subscribed.
 */
package com.cydetec.sdk.im.net.api;

import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.FollowMemberListResult;
import com.cydetec.sdk.im.net.response.FollowStatusResult;
import com.cydetec.sdk.im.net.response.FollowTagListResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** IM server: follows (contacts). */
public interface ContactsApi {
    @GET("follow/tag/list")
    Observable<BaseResponse<FollowTagListResult>> fetchFollowTagList();

    /**
     * Paged by offset and limit; for example, offset 20 with limit 20 asks for items 21 to 40.
     */
    @GET("follow/member/list")
    Observable<BaseResponse<FollowMemberListResult>> fetchFollowMemberList(@Query("tag_id") int tagId,
                                                                           @Query("offset") int offset,
                                                                           @Query("limit") int limit);

    /**
     * Sent as a form body carrying the ucid and follow fields.
     */
    @FormUrlEncoded
    @POST("follow/set")
    Observable<BaseResponseInfo> setFollowing(@Field("ucid") String ucid, @Field("follow") int follow);

    /**
     * ucids is a single query string, so the caller must join several ids into it; the separator
     * is not fixed here.
     */
    @GET("follow/status")
    Observable<BaseResponse<FollowStatusResult>> searchFollowStatus(@Query("ucids") String ucids);
}
