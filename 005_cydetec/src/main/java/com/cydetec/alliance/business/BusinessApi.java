package com.cydetec.alliance.business;

import com.cydetec.alliance.business.bean.BusinessDetailBean;
import com.cydetec.alliance.business.bean.BusinessKeywordBean;
import com.cydetec.alliance.business.bean.BusinessListBean;
import com.cydetec.alliance.business.bean.BusinessRedPointBean;
import com.cydetec.alliance.business.bean.BusinessSuggestionBean;
import com.cydetec.alliance.business.bean.HouseSearchConfigVo;
import com.cydetec.alliance.common.model.ConnectFeedback;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 商机接口
 */
public interface BusinessApi {
    /**
     * 获取商机详情
     *
     * @param shangjiTypeCode 商机类型
     * @param shangjiId       商机id
     * @return
     */
    @GET("/home/shangji/saas/browse")
    HttpCall<Result<BusinessDetailBean>> getBusinessDetail(@Query("shangjiTypeCode") String shangjiTypeCode, @Query
            ("shangjiId") String shangjiId);

    /**
     * 商机搜索建议列表
     * (the path is this build's choice, beside the other saas lead paths: nothing names it)
     *
     * @return
     */
    @GET("/home/shangji/saas/suggestion")
    HttpCall<Result<ListVo<BusinessSuggestionBean>>> getBusinessSearchSuggestion();

    /**
     * 获取商机订阅关键词
     *
     * @return
     */
    @GET("/api/shangji/keywords")
    HttpCall<Result<BusinessKeywordBean>> getBusinessKeywords();

    /**
     * 添加商机订阅关键词
     *
     * @param keywords 关键词内容
     * @return
     */
    @FormUrlEncoded
    @POST("/api/shangji/keywords/add")
    HttpCall<Result> addBusinessKeywords(@Field("keywords") String keywords);

    /**
     * 商机小红点轮询
     *
     * @param lastRefreshTime 上次刷新时间
     * @return
     */
    @GET("/api/shangji/xiaohongdian")
    HttpCall<Result<BusinessRedPointBean>> loopRedPoint(@Query("lastRefreshTime") long lastRefreshTime);

    /**
     * 商机反馈列表
     *
     * @return
     */
    @GET("/home/shangji/saas/contact/feedback/selections")
    HttpCall<Result<ConnectFeedback>> getFeedbackList();

    /**
     * 筛选条件
     *
     * @param shangjiTypeCode 商机类型
     * @return
     */
    @GET("/home/shangji/saas/selections")
    HttpCall<Result<HouseSearchConfigVo>> getSelectionConfig(@Query
                                                                     ("shangjiTypeCode") int shangjiTypeCode);

    /**
     * 更多筛选条件
     *
     * @param shangjiTypeCode 商机类型
     * @return
     */
    @GET("/home/shangji/saas/selectionsMore")
    HttpCall<Result<HouseSearchConfigVo>> getSelectionMoreConfig(@Query
                                                                         ("shangjiTypeCode") int
                                                                         shangjiTypeCode);

    /**
     * 获取商机列表
     *
     * @param offset
     * @param limit
     * @param extras
     * @return
     */
    @GET("/home/shangji/saas/listCards")
    HttpCall<Result<ListVo<BusinessListBean>>> getBusinessList(@Query("offset") int offset, @Query("limit") int limit, @QueryMap
            Map<String, String> extras);

    /**
     * 添加联系商机反馈
     *
     * @param shangjiTypeCode  商机类型
     * @param shangjiId        商机ID
     * @param feedbackId       反馈选项id
     * @param feedbackContent  反馈内容
     * @return
     */
    @FormUrlEncoded
    @POST("/home/shangji/saas/contact/feedback")
    HttpCall<Result> postFeedback(@Field
                                          ("shangjiTypeCode")
                                          String shangjiTypeCode, @Field("shangjiId")String shangjiId, @Field
            ("feedbackId") String feedbackId, @Field("feedbackContent")String feedbackContent);

    /**
     * 记录联系商机
     * @param shangjiTypeCode
     * @param shangjiId
     * @return
     */
    @FormUrlEncoded
    @POST("/home/shangji/saas/contact")
    HttpCall<Result> recordContact(@Field("shangjiTypeCode") String shangjiTypeCode, @Field("shangjiId") String shangjiId);

}
