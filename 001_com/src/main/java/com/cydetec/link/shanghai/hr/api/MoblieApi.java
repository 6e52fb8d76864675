/*
 * Retrofit declarations for reading, adding and deleting the user's mobile numbers. Each returns
 * an HttpCall whose Result carries errno and error, which SubmitResultCallback reads.
 */
package com.cydetec.link.shanghai.hr.api;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.link.shanghai.common.model.Result;
import com.cydetec.link.shanghai.hr.model.MobileInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/** The HR server's mobile-number endpoints ("folio/" base, see ServiceGenerator.createService). */
public interface MoblieApi {

    @GET("hr/mobile/detail")
    HttpCall<Result<MobileInfo>> getMobileDetail();

    @FormUrlEncoded
    @POST("hr/mobile/add")
    HttpCall<Result<Object>> addMobile(@Field("originMobile") String originMobile,
                                       @Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("hr/mobile/delete")
    HttpCall<Result<Object>> deleteMobile(@Field("originMobile") String originMobile,
                                          @Field("mobile") String mobile,
                                          @Field("idCardNo") String idCardNo);
}
