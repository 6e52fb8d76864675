/*
 * Retrofit description of the house verification endpoints, all under one shared path prefix. GET
 * methods send their parameters as query strings. POST methods are form-encoded and send fields.
 * Each call returns an HttpCall that wraps a Result of the model it names. The list fragment
 * obtains an instance through ServiceGenerator.createService.
 */
package com.cydetec.link.house.verify;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.house.common.bean.HouseVerifyEntranceVo;
import com.cydetec.link.house.verify.bean.HousePhoneVerfifyVo;
import com.cydetec.link.house.verify.bean.HouseVerifyCompletedResultVo;
import com.cydetec.link.house.verify.bean.HouseVerifyResultVo;
import com.cydetec.link.house.verify.bean.HouseVerifySmsCodeVo;
import com.cydetec.link.house.verify.bean.HouseVerifyTruthCardVo;
import com.cydetec.link.house.verify.bean.VerifyTruthDetailVo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VerifyTruthApi {

    /**
     * Has no leading slash, so Retrofit resolves it relative to the service's base URL.
     */
    public static final String BASE_PATH = "alliancehouse/app/alliance/trueHouse";

    /**
     * Posts the reply code entered for one user, house and task. The result comes back as
     * HouseVerifyResultVo.
     */
    @FormUrlEncoded
    @POST(BASE_PATH + "/trueHouseReplyCode")
    HttpCall<Result<HouseVerifyResultVo>> checkVerificationCode(@Field("userId") String userId, @Field("housedelCode") String housedelCode,
                                                                @Field("taskId") String taskId, @Field("replyCode") String replyCode);

    /**
     * taskStatus takes the tab state codes 1 or 2. offset receives the list fragment's page
     * argument as given.
     */
    @GET(BASE_PATH + "/trueHouseList")
    HttpCall<Result<ListVo<HouseVerifyTruthCardVo>>> getHouseVerifyTruthList(@Query("userId") String userId, @Query("taskStatus") int taskStatus,
                                                                             @Query("offset") int offset, @Query("limit") int size);
    /**
     * All house codes are sent as one string in a single housedelCodes query.
     */
    @GET(BASE_PATH + "/showEnter")
    HttpCall<Result<ListVo<HouseVerifyEntranceVo>>> getAddHouseVerifyInfo(@Query("userId") String userId, @Query("housedelCodes") String housedelCodes);
    /**
     * Fetches one entrance result for a user within a company.
     */
    @GET(BASE_PATH + "/houseListEnter")
    HttpCall<Result<HouseVerifyEntranceVo>> getHouseListVerifyInfo(@Query("userId") String userId, @Query("companyCode") String companyCode);
    /**
     * Fetches the owner contact for one house task.
     */
    @GET(BASE_PATH + "/trueHouseGetOwnerContact")
    HttpCall<Result<HousePhoneVerfifyVo>> getOwnerContact(@Query("userId") String userId, @Query("housedelCode") String housedelCode, @Query("taskId") String taskId);
    /**
     * Fetches the detail of a verification task. This is used by the pending flow.
     */
    @GET(BASE_PATH + "/trueHouseDetailNew")
    HttpCall<Result<VerifyTruthDetailVo>> getHouseVerifyTruthDetail(@Query("userId") String user, @Query("housedelCode") String houseDelCode,
                                                                    @Query("taskId") String taskId);
    /**
     * Asks the server to send an SMS for a house task. Unlike the other calls, it carries no user
     * id.
     */
    @FormUrlEncoded
    @POST(BASE_PATH + "/trueHouseSendMsg")
    HttpCall<Result<HouseVerifySmsCodeVo>> getHouseVerifySendSMS(@Field("housedelCode") String houseDelCode,
                                                                 @Field("taskId") String taskId);
    /**
     * Same fields as the first send, posted to the retry path.
     */
    @FormUrlEncoded
    @POST(BASE_PATH + "/trueHouseSendMsgRetry")
    HttpCall<Result<HouseVerifySmsCodeVo>> getHouseVerifySendSMSRetry(@Field("housedelCode") String houseDelCode,
                                                                 @Field("taskId") String taskId);
    /**
     * Fetches the recorded result of a finished verification, identified the same way as the
     * detail call.
     */
    @GET(BASE_PATH + "/trueHouseRecordDetail")
    HttpCall<Result<HouseVerifyCompletedResultVo>> getHouseVerifyCompleteResult(@Query("userId") String user, @Query("housedelCode") String houseDelCode,
                                                                    @Query("taskId") String taskId);
}
