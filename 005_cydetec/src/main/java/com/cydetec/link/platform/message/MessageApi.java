package com.cydetec.link.platform.message;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.MsgFeedBean;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.message.model.FAQsQuestionVo;
import com.cydetec.link.platform.message.model.FAQsTabMenuVo;
import com.cydetec.link.platform.message.model.MarkEnum;
import com.cydetec.link.platform.message.model.UserMarkDetailVo;
import com.cydetec.link.platform.self.model.CommonResultVo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MessageApi {

    @FormUrlEncoded
    @POST("user/addinfo.json")
    HttpCall<Result<CommonResultVo>> addInfo(@Field("buyOrRent") int buyOrRent, @Field("ucId") String ucId, @Field("addInfo") String addInfo);

    @FormUrlEncoded
    @POST("im/image/feedback.json")
    HttpCall<Result> setImageFeedback(@Field("messageId") String messageId, @Field("content") String content);

    @GET("user/mark/detail.json")
    HttpCall<Result<UserMarkDetailVo>> getUserMarkDetail(@Query("ucId") String ucId);

    @GET("user/mark/enum.json")
    HttpCall<Result<MarkEnum>> getMarkEnum(@Query("ucId") String ucId);

    /**
     * 添加打标
     *
     * @param ucId        绑定关系ID
     * @param mobile      打标电话
     * @param markType    打标类型
     * @param name        打标姓名
     * @param markCompany 打标公司
     * @param content     打标备注
     * @param type        屏蔽状态(0取消屏蔽, 1确认屏蔽, 2不修改屏蔽状态)
     */
    @POST("user/mark/add.json")
    HttpCall<Result> addMark(@Query("ucId") String ucId, @Query("phone") String mobile, @Query("type") int markType, @Query("name") String name,
                             @Query("company") Integer markCompany, @Query("content") String content, @Query("blockStatus") int type);

    /**
     * 取消打标
     *
     * @param ucId 绑定关系ID
     */
    @POST("user/mark/cancel.json")
    HttpCall<Result> cancelMark(@Query("ucId") String ucId);

    /**
     * 获取FAQ 问题列表
     */
    @GET("faqs/question/list.json")
    HttpCall<Result<ListVo<FAQsQuestionVo>>> getFAQsList(@Query("tab") int tab,
                                                         @Query("order") String order,
                                                         @Query("filtrate1") String filtrate1,
                                                         @Query("filtrate2") String filtrate2,
                                                         @Query("offset") Integer offset,
                                                         @Query("limit") Integer limit);

    /**
     * 获取FAQ Tab菜单
     */
    @GET("faqs/menu.json")
    HttpCall<Result<FAQsTabMenuVo>> getFAQsMenu(@Query("tab") int tab);

    /**
     * 获取短信以及系统消息
     *
     * @param bizType 业务类型
     */
    @GET("user/feed/msg.json")
    HttpCall<Result<ListVo<MsgFeedBean>>> getSystemMessageList(@Query("bizType") int bizType,
                                                               @Query("offset") int offset,
                                                               @Query("limit") int limit);
}
