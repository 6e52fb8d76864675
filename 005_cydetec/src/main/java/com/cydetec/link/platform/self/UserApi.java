/*
 * Retrofit service interface for the user profile, role switching, block list, avatar, remark and
 * contact-mark endpoints. SelectRoleActivity shows an instance being built with
 * ServiceGenerator.createService. Each method returns an HttpCall wrapping a Result, which the
 * caller enqueues and may cancel. GET methods send their arguments as query parameters and
 * form-encoded POSTs send them as fields in the request body. setAvatar sends a multipart body,
 * and addMark and cancelMark POST with query parameters only.
 */
package com.cydetec.link.platform.self;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.ConfigInfoVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.self.model.AgentBlockInfoVo;
import com.cydetec.link.platform.self.model.AgentPageJumpVo;
import com.cydetec.link.platform.self.model.AgentTaskInfo;
import com.cydetec.link.platform.self.model.BattleTeamVo;
import com.cydetec.link.platform.self.model.CommonResultVo;
import com.cydetec.link.platform.self.model.IntroduceItem;
import com.cydetec.link.platform.self.model.RoleListVo;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface UserApi {

    @GET("user/detail.json")
    HttpCall<Result<AgentInfoVo>> getDetail(@Query("ucId") String ucId);

    @GET("common/index/config.json")
    HttpCall<Result<ConfigInfoVo>> getConfigInfoForRoleChanged(@Query("sign") String ucId);

    @FormUrlEncoded
    @POST("saas/role/change.json")
    HttpCall<Result> changeRole(@Field("optionKey") String optionKey);

    @GET("saas/role/list.json")
    HttpCall<Result<RoleListVo>> getRoleList();

    @FormUrlEncoded
    @POST("user/addinfo.json")
    HttpCall<Result<CommonResultVo>> addInfo(@Field("buyOrRent") int buyOrRent, @Field("ucId") String ucId,
                                             @Field("addInfo") String addInfo);

    @GET("common/introduce/search.json")
    HttpCall<Result<ListVo<IntroduceItem>>> getIntroduceList(@Query("type") String type);

    @FormUrlEncoded
    @POST("user/block.json")
    HttpCall<Result<CommonResultVo>> setBlock(@Field("ucId") String ucId, @Field("blockStatus") boolean blockStatus);

    @GET("user/block/list.json")
    HttpCall<Result<ListVo<AgentBlockInfoVo>>> getBlockList(@Query("offset") int offset, @Query("limit") int limit);

    @Multipart
    @POST("user/avatar/modify.json")
    HttpCall<Result> setAvatar(@PartMap Map<String, RequestBody> data);

    @GET("user/battle/team/detail.json")
    HttpCall<Result<ListVo<BattleTeamVo>>> loadBattleTeamDetail(@Query("ucId") String ucId);

    @FormUrlEncoded
    @POST("im/remark/create.json")
    HttpCall<Result> setUserRemark(@Field("ucId") String ucId, @Field("remark") String remark);

    @GET("agentmiddle/agent/homePageJump/query")
    HttpCall<Result<AgentPageJumpVo>> agentPageJump(@Query("ucId") String ucId);

    @GET("hongxing/api/job/countBrokerJob")
    HttpCall<Result<AgentTaskInfo>> getAgentTaskInfo();

    @POST("user/mark/add.json")
    HttpCall<Result> addMark(
            @Query("ucId") String ucId,
            @Query("phone") String phone,
            @Query("type") int type,
            @Query("name") String name,
            @Query("company") Integer conmpany,
            @Query("content") String content,
            @Query("blockStatus") int blockStatus);

    @POST("user/mark/cancel.json")
    HttpCall<Result> cancelMark(@Query("ucId") String ucId);
}
