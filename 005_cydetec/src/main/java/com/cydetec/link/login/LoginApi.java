/*
 * Retrofit service for the login and password flows: starting and ending a session, fetching user
 * detail, sending a captcha, showing and signing the agreement, and retrieving, verifying,
 * changing and resetting a password. Form-posted methods send their arguments as url-encoded
 * fields, and GET methods send query parameters. Each call returns an HttpCall of Result, typed
 * when a payload is expected.
 */
package com.cydetec.link.login;

import android.support.annotation.Nullable;

import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.LoginInitVo;
import com.cydetec.alliance.common.model.login.LoginResultVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.login.model.LoginAgreementVo;
import com.cydetec.link.login.model.UserUpdatePasswordBaseInfo;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginApi {
    /**
     * 登录接口V2
     */
    @FormUrlEncoded
    @POST("passport/loginv2.json")
    HttpCall<Result<LoginResultVo>> login(@FieldMap Map<String, String> map);

    /**
     * 登录初始化
     */
    @FormUrlEncoded
    @POST("passport/initialize.json")
    HttpCall<Result<LoginInitVo>> loginInit(@Field("sign") @Nullable String sign, @Field("devId") String devId);

    /**
     * 注销登录接口V2
     */
    @FormUrlEncoded
    @POST("passport/logoutv2")
    HttpCall<Result> logout(@Field("devId") String devId, @Field("tgt") String tgt);

    /**
     * 获取经纪人信息
     */
    @GET("user/detail.json")
    HttpCall<Result<AgentInfoVo>> getDetail(@Query("ucId") String ucId);

    /**
     * 发送登录验证码
     */
    @FormUrlEncoded
    @POST("passport/login/captcha.json")
    HttpCall<Result> sendAuthCode(@Field("userCode") String userCode, @Field("loginTicketId") String loginTicketId, @Field("captchaType") int captchaType);

    /**
     * Fetches the agreement for a user code; signLoginAgreement below posts the same userCode
     * field together with pwd.
     */
    @GET("passport/protocol/show.json")
    HttpCall<Result<LoginAgreementVo>> getLoginAgreement(@Query("userCode") String userCode);

    @FormUrlEncoded
    @POST("passport/protocol/sign.json")
    HttpCall<Result> signLoginAgreement(@Field("userCode") String userCode, @Field("pwd") String pwd);

    /**
     * The phone argument is sent under the lowercase name usercode, unlike userCode in the login
     * calls; Retrofit sends field names exactly as written.
     */
    @FormUrlEncoded
    @POST("passport/password/voice.json")
    HttpCall<Result> getVoicePassword(@Field("usercode") String phone);

    /**
     * Same request shape as the voice variant, posted to the sms path instead.
     */
    @FormUrlEncoded
    @POST("passport/password/sms.json")
    HttpCall<Result> getSmsPassword(@Field("usercode") String phone);

    /**
     * A GET, so usercode travels in the query string rather than in a form body.
     */
    @GET("passport/password/mobile.json")
    HttpCall<Result<UserUpdatePasswordBaseInfo>> getMobileNumber(@Query("usercode") String phone);

    /**
     * The third argument is sent as id_card; its parameter name says it holds the last four
     * digits.
     */
    @FormUrlEncoded
    @POST("passport/password/verify.json")
    HttpCall<Result> verifyPassword(@Field("usercode") String phone, @Field("validate_code") String validateCode, @Field("id_card") String idCardLastFourNum);

    /**
     * The int type is form-encoded as its decimal text, so 2 is sent as type=2 alongside both
     * passwords.
     */
    @FormUrlEncoded
    @POST("passport/password/modify.json")
    HttpCall<Result> modifyPassword(@Field("usercode") String phone, @Field("old_password") String oldPassword,
                                    @Field("password") String currentPassword, @Field("type") int type);

    /**
     * Posts the same three fields as verifyPassword plus the new password in a single request.
     */
    @FormUrlEncoded
    @POST("passport/password/reset.json")
    HttpCall<Result> resetPassword(@Field("usercode") String phone, @Field("validate_code") String validateCode,
                                   @Field("id_card") String idCardLastFourNum, @Field("password") String currentPassword);
}
