package com.cydetec.link.platform.authenticator;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.authenticator.model.SecretVerifyVo;
import com.cydetec.link.platform.authenticator.model.SecretVo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The authenticator (one-time code) service. The first commit lacks this interface; its paths are
 * this build's own.
 */
public interface AuthenticatorApi {

    /** The server time (SecretVo.timestamp), to correct the local clock. */
    @GET("authenticator/time.json")
    HttpCall<Result<SecretVo>> getServerTime();

    @GET("authenticator/secret/verify.json")
    HttpCall<Result<SecretVerifyVo>> verifySecret(@Query("secret") String secret);

    /** Creates the secret for the PIN the user chose. */
    @FormUrlEncoded
    @POST("authenticator/secret/create.json")
    HttpCall<Result<SecretVo>> createSecret(@Field("pin") String pin);

    /** Sends the SMS verification code to the user's phone. */
    @POST("authenticator/sms/send.json")
    HttpCall<Result> sendSmsRequest();

    @FormUrlEncoded
    @POST("authenticator/sms/verify.json")
    HttpCall<Result> verifyCode(@Field("code") String code);
}
