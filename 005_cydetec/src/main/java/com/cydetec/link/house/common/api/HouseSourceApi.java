/*
 * Declares the HTTP endpoints the house-listing features call, as a Retrofit service interface:
 * Retrofit builds the implementation at runtime, so each method only describes a request and no
 * body runs here. GET methods send their inputs as URL query parameters through @Query and
 * @QueryMap. POST methods marked @FormUrlEncoded send them as form fields through @Field and
 * @FieldMap, and one @Multipart method uploads a single image part. Every method returns an
 * HttpCall wrapping a Result, and the Result's type argument names the payload the response is
 * parsed into, so choosing the method chooses the payload shape. List endpoints page with
 * caller-supplied offset and limit values. Some methods share a path while differing in the
 * payload type they parse or the identifier they send: two use secondhand/house/search.json, two
 * use secondhand/house/papers/create.json and two use secondhand/house/holders/search.json.
 */
package com.cydetec.link.house.common.api;

import android.support.annotation.Nullable;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.MsgFeedBean;
import com.cydetec.alliance.common.model.house.FocusHouseListVo;
import com.cydetec.alliance.common.model.house.HouseDelegationInfoVo;
import com.cydetec.alliance.common.model.house.HouseNiceHouseListVo;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.model.house.HouseShareVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.template.TemplateInputVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.house.add.bean.AddHouseResultVo;
import com.cydetec.link.house.add.bean.HouseAddInfoVo;
import com.cydetec.link.house.add.bean.HouseDelRstInfoVo;
import com.cydetec.link.house.audit.bean.HouseInvalidVo;
import com.cydetec.link.house.audit.bean.check.HouseAuditVo;
import com.cydetec.link.house.audit.bean.check.HouseBeyondAuditDetailVo;
import com.cydetec.link.house.audit.bean.check.HouseBeyondAuditVo;
import com.cydetec.link.house.audit.bean.check.HouseCertificateAuditVo;
import com.cydetec.link.house.audit.bean.check.HouseFocusCheckVo;
import com.cydetec.link.house.audit.bean.check.HouseInvalidateAuditVo;
import com.cydetec.link.house.audit.bean.check.HouseSpecialCheckVo;
import com.cydetec.link.house.business.bean.BusinessConvertVo;
import com.cydetec.link.house.business.bean.BusinessDetailVo;
import com.cydetec.link.house.business.bean.BusinessListVo;
import com.cydetec.link.house.business.bean.BusinessValidateVo;
import com.cydetec.link.house.business.bean.ZRListVo;
import com.cydetec.link.house.common.bean.BuildingInfoVo;
import com.cydetec.link.house.common.bean.FloorInfoVo;
import com.cydetec.link.house.common.bean.HouseAddressVo;
import com.cydetec.link.house.common.bean.HouseBaseDetailVo;
import com.cydetec.link.house.common.bean.HouseOrderConfig;
import com.cydetec.link.house.common.bean.SwitchRentOrErshou;
import com.cydetec.link.house.communitydynamic.bean.DynamicImageUrlVo;
import com.cydetec.link.house.communitydynamic.bean.DynamicListVo;
import com.cydetec.link.house.communitydynamic.bean.DynamicTopicVo;
import com.cydetec.link.house.communitydynamic.bean.DynamicVo;
import com.cydetec.link.house.communitydynamic.bean.HouseCommunityDynamicConfigVo;
import com.cydetec.link.house.detail.bean.CommentHistoryVo;
import com.cydetec.link.house.detail.bean.HouseBookVo;
import com.cydetec.link.house.detail.bean.HouseContactInfoVo;
import com.cydetec.link.house.detail.bean.HouseDetailMoreVo;
import com.cydetec.link.house.detail.bean.HouseDetailVo;
import com.cydetec.link.house.detail.bean.HouseFloorInfoVo;
import com.cydetec.link.house.detail.bean.HouseFollowInfoVo;
import com.cydetec.link.house.detail.bean.HouseHistoryDelegationVo;
import com.cydetec.link.house.detail.bean.HouseKeyInfoVo;
import com.cydetec.link.house.detail.bean.HouseOperateJournalModifyVo;
import com.cydetec.link.house.detail.bean.HouseOperateJournalVo;
import com.cydetec.link.house.detail.bean.HousePublishCondition;
import com.cydetec.link.house.detail.bean.HousePublishVo;
import com.cydetec.link.house.detail.bean.HouseShowVo;
import com.cydetec.link.house.detail.bean.PriceChangeVo;
import com.cydetec.link.house.detail.bean.ProprietorDetail;
import com.cydetec.link.house.detail.bean.ProprietorSpeakVo;
import com.cydetec.link.house.detail.bean.RealPhoneInfoVo;
import com.cydetec.link.house.detail.bean.WeeklyReportVo;
import com.cydetec.link.house.hostcertificate.bean.HostCertificateVo;
import com.cydetec.link.house.hostcertificate.bean.HousePaperListVo;
import com.cydetec.link.house.maintainer.bean.HolderCheckVo;
import com.cydetec.link.house.maintainer.bean.RecommendHolderVo;
import com.cydetec.link.house.niceHouse.bean.VoteCoinInfo;
import com.cydetec.link.house.niceHouse.bean.VoteResult;
import com.cydetec.link.house.publish.bean.HousePriceValidateVo;
import com.cydetec.link.house.publish.bean.HousePublishItemVo;
import com.cydetec.link.house.search.bean.HouseSearchCityVo;
import com.cydetec.link.house.search.bean.HouseSearchConfigVo;
import com.cydetec.link.house.search.bean.HouseSearchStoreVo;
import com.cydetec.link.house.search.bean.SugItem;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface HouseSourceApi {

    /**
     * 获取 搜索联想
     */
    @GET("secondhand/house/sug.json")
    HttpCall<Result<ListVo<SugItem>>> getHouseSourceSearchSug(@Query("delType") int delType, @Query("keyWord") String keyword, @Query("cityCode") String cityCode);

    /**
     * 获取 搜索的配置
     */
    @GET("secondhand/house/search/config.json")
    HttpCall<Result<HouseSearchConfigVo>> getHouseSourceSearchConfig(@Query("delType") int delType, @Query("origin") String from);


    /**
     * 获取 搜索的配置  -----   此接口是为二手房托管提供
     */
    @GET("/tuoguan/tts/guest/condition")
    HttpCall<Result<HouseSearchConfigVo>> getHouseSourceSearchConfigForHosting();

    /**
     * 获取 精选好房的票数以及描述
     *
     * @param cityCode 城市码
     * @param ucId     ucid 编码
     */
    @GET("haofang/app/vote/info")
    HttpCall<Result<VoteCoinInfo>> getNiceCoinInfo(@Query("ucId") String ucId, @Query("housedelCode") String housedelCode, @Query("cityCode") String cityCode, @Query("workCityCode") String workCities);

    /**
     * 提交精选好房投票
     *
     * @param cityCode          城市码
     * @param ucFrom            投票者
     * @param ucTo              被投票的房源
     * @param totalvoteCoineTto 投票分数
     */
    @FormUrlEncoded
    @POST("haofang/app/vote/insert")
    HttpCall<Result<VoteResult>> submitVotCoinCount(@Field("ucId") String ucFrom,
                                                    @Field("housedelCode") String ucTo,
                                                    @Field("coinNum") int totalvoteCoineTto,
                                                    @Field("cityCode") String cityCode,
                                                    @Field("workCityCode") String workCityCode);


    /**
     * 获取 工作城市列表
     */
    @GET("allianceHouse/app/user/getWorkCities")
    HttpCall<Result<HouseSearchCityVo>> getHouseCitySearchConfig();

    /**
     * 城市切换
     */
    @FormUrlEncoded
    @POST("allianceHouse/app/user/changeWorkCity")
    HttpCall<Result> switchCity(@Field("cityCode") String cityCode);

    /**
     * 搜索 城市
     */
    @GET("customer/customer/getDutyCity")
    HttpCall<Result<HouseSearchCityVo>> getCuCitySearchConfig();

    /**
     * 搜索 房源列表
     */
    @GET("secondhand/house/search.json")
    HttpCall<Result<HouseNiceHouseListVo<HouseSourceListVo>>> getHouseSourceList(@Query("offset") int offset, @Query("limit") int limit, @QueryMap Map<String, String> keyword);


    /**
     * 二手房搜索接口
     */
    @GET("secondhand/house/search.json")
    HttpCall<Result<ListVo<HouseSelectListVo>>> getHouseSelectList(@Query("offset") int offset, @Query("limit") int limit, @QueryMap Map<String, String> keyword);

    /**
     * 好房自选  交易状态与重点客户关注接口
     */
    @GET("secondhand/focus/house/search.json")
    HttpCall<Result<ListVo<FocusHouseListVo>>> getHouseFocusSourceList(@Query("offset") int offset, @Query("limit") int limit, @QueryMap Map<String, String> keyword);

    /**
     * 托管  查看获取房源的列表
     */
    @GET("tuoguan/tts/guest/list")
    HttpCall<Result<ListVo<HouseSelectListVo>>> getHostingHouseSelectList(@Query("offset") int offset, @Query("limit") int limit, @QueryMap Map<String, String> keyword);


    /**
     * 托管  查看获取房源的sug
     */
    @GET("tuoguan/tts/guest/sug")
    HttpCall<Result<ListVo<SugItem>>> getHostingHouseSourceSearchSug(@Query("keyWord") String keyword);

    /**
     * 获取托管房源排序
     */
    @GET("tuoguan/tts/guest/sort")
    HttpCall<Result<HouseOrderConfig>> getHostingHouseOrderConfig();

    /**
     * 获取房源排序
     */
    @GET("secondhand/house/search/order/config.json")
    HttpCall<Result<HouseOrderConfig>> getHouseOrderConfig(@Query("origin") String origin);

    /**
     * 获取 好房自选   搜房的更多配置
     *
     * @param delType  业务类型
     */
    @GET("secondhand/house/search/more/config.json")
    HttpCall<Result<HouseSearchConfigVo>> getHouseMoreFilter(@Query("delType") int delType, @Query("vertical") String sortType, @Query("origin") String keyword, @Query("cityCode") String cityCode);

    /**
     * * 托管    查看获取房源的更多配置
     */
    @GET("/tuoguan/tts/guest/morecondition")
    HttpCall<Result<HouseSearchConfigVo>> getHouseMoreFilterForHosting();

    /**
     * 查看房屋是否认领
     *
     * @param houseId 房源编码
     */
    @GET("secondhand/house/proprietor/detail.json")
    HttpCall<Result<ProprietorDetail>> proprietorDetail(@Query("houseId") String houseId, @Query("standardHouseId") String standardHouseId);

    /**
     * 修改业主信息
     *
     * @param houseId 房源编码
     */
    @FormUrlEncoded
    @POST("secondhand/house/proprietor/modify.json")
    HttpCall<Result> modifyProprietor(@Field("houseId") String houseId, @Field("standardHouseId") String standardHouseId, @Field("isBigProprietor") String isBigProprietor);

    /**
     * 认领房源
     *
     * @param houseId 房源编码
     */
    @FormUrlEncoded
    @POST("secondhand/house/claiming.json")
    HttpCall<Result> claimHouse(@Field("houseId") String houseId);

    /**
     * 房源试算
     *
     * @param standardHouseId 标准房源编码
     * @param price           设置价格
     * @param size            设置面积
     * @return 试价信息
     */
    @FormUrlEncoded
    @POST("secondhand/house/price/validate.json")
    HttpCall<Result<HousePriceValidateVo>> evaluatePrice(@Field("standardHouseId") String standardHouseId, @Field("price") String price, @Field("size")
            String size);

    /**
     * 验证面积
     *
     * @param houseId 房源编码
     * @param size    面积
     */
    @FormUrlEncoded
    @POST("secondhand/house/size/validate.json")
    HttpCall<Result<HousePriceValidateVo>> validateHouseArea(@Field("houseId") String houseId, @Field("size") String size);

    /**
     * 展示时间验证
     *
     * @param houseId 房源编码
     * @param date    时间日期
     */
    @FormUrlEncoded
    @POST("secondhand/house/publish/validate.json")
    HttpCall<Result<HousePublishVo>> validatePublishTime(@Field("houseId") String houseId, @Field("date") String date);

    /**
     * 保存房源
     */
    @FormUrlEncoded
    @POST("secondhand/house/add.json")
    HttpCall<Result<AddHouseResultVo<HouseDelRstInfoVo>>> loadHouseAdd(@Field("formData") String data, @FieldMap() Map<String, String> map);

    /**
     * 获取基本信息
     */
    @GET("secondhand/house/base/info/detail.json")
    HttpCall<Result<HouseBaseDetailVo>> getHouseBaseDetail(@Query("houseId") String houseId);

    /**
     * 获取推荐维护人
     */
    @GET("secondhand/house/holders/search.json")
    HttpCall<Result<ListVo<RecommendHolderVo>>> getHouseRecommendHolder(@Query("houseId") String houseId, @Query("delType") int delType, @Query("keyWord") String keyword);

    /**
     * 获取维护人-房管排名
     */
    @GET("secondhand/house/holders/search.json")
    HttpCall<Result<ListVo<RecommendHolderVo>>> getHouseSelectHolder(@Query("standardHouseId") String standardHouseId, @Query("delType") int delType, @Query("keyWord") String keyword);

    /**
     * 检测维护人是否可修改
     */
    @FormUrlEncoded
    @POST("secondhand/house/check/holder.json")
    HttpCall<Result<HolderCheckVo>> checkHolder(@Field("ucId") String ucId, @Field("houseId") String houseId, @Field("delType") int delType);

    /**
     * 提交推荐维护人
     */
    @FormUrlEncoded
    @POST("secondhand/house/holders/submit.json")
    HttpCall<Result> recommendMaintainer(@Field("targetUserId") String targetUserId, @Field("houseId") String houseId, @Field("remark") String reason);

    /**
     * 二手房
     * 保存基本信息
     */
    @FormUrlEncoded
    @POST("secondhand/house/base/info/modify.json")
    HttpCall<Result<HouseBaseDetailVo>> saveHouseBaseInfo(@FieldMap Map<String, String> data);

    /**
     * 房源设置获取
     */
    @GET("secondhand/house/publish/condition.json")
    HttpCall<Result<HousePublishCondition>> getHousePublishCondition(@Query("houseId") String houseId);

    /**
     * 房源设置中的 展示时间数据获取接口
     */
    @GET("secondhand/house/publish/search.json")
    HttpCall<Result<HousePublishItemVo>> getHousePublishItemList(@Query("houseId") String houseId);

    /**
     * 房源设置 新增展示时间
     */
    @FormUrlEncoded
    @POST("secondhand/house/publish/create.json")
    HttpCall<Result> submitPublishLook(@Field("houseId") String houseId, @Field("startTime") String startTime, @Field("endTime") String endTime, @Nullable @Field("notice") String notice);

    /**
     * 房源设置 修改展示时间
     */
    @FormUrlEncoded
    @POST("secondhand/house/publish/modify.json")
    HttpCall<Result> modifyPublishLook(@Field("houseId") String houseId, @Field("startTime") String startTime, @Field("endTime") String endTime,
            @Field("oldStartTime") String oldStartTime, @Field("oldEndTime") String oldEndTime, @Nullable @Field("notice") String notice);

    /**
     * 房源设置 删除展示时间
     */
    @FormUrlEncoded
    @POST("secondhand/house/publish/remove.json")
    HttpCall<Result> removeVisitTime(@Field("houseId") String houseId, @Field("visitTimeId") String visitTimeId, @Field("reason") String reason);

    /**
     * 判断是否进入租赁房源详情
     */
    @GET("puzu/app/puzu/house/detail/isNewHouseDetail")
    HttpCall<Result<SwitchRentOrErshou>> isRentHouseDetail(@Query("delCode") String delCode);

    /**
     * 获取房源详情
     */
    @GET("secondhand/house/detail.json")
    HttpCall<Result<HouseDetailVo>> getHouseDetail(@Query("houseId") String houseId);

    /**
     * 获取房源优先展示（房源质量）详情
     */
    @GET("secondhand/house/maintain/detail.json")
    HttpCall<Result<ListVo<HouseDetailMoreVo>>> getHouseDetailMaintain(@Query("houseId") String houseId);

    /**
     * 获取二手房维护详情（v2）
     */
    @GET("secondhand/house/maintain/detailv2.json")
    HttpCall<Result<ListVo<HouseDetailMoreVo>>> getSecondHandHouseDetailMaintain(@Query("houseId") String houseId);

    /**
     * 获取基本信息详情
     */
    @GET("secondhand/house/base/detail.json")
    HttpCall<Result<ListVo<HouseDetailMoreVo>>> getHouseDetailBase(@Query("houseId") String houseId);

    /**
     * 一楼印象历史记录
     */
    @GET("secondhand/house/comment/search.json")
    HttpCall<Result<CommentHistoryVo>> getHouseCommentHistory(@Query("houseId") String houseId);

    /**
     * 调价并提交原因
     */
    @FormUrlEncoded
    @POST("secondhand/house/price/modify.json")
    HttpCall<Result> sendModifyReason(@Field("houseId") String houseId, @Field("price") float price, @Field("tags") String tags, @Field("reason") String reason);

    /**
     * 调价历史记录
     */
    @GET("secondhand/house/price/search.json")
    HttpCall<Result<ListVo<PriceChangeVo>>> getHousePriceChangeList(@Query("houseId") String houseId, @Query("delType") String delType);

    /**
     * 获取房源证件列表
     */
    @GET("secondhand/house/papers/search.json")
    HttpCall<Result<ListVo<HousePaperListVo>>> getHousePaperList(@Query("houseId") String houseId);

    /**
     * 获取房源钥匙信息
     */
    @GET("secondhand/house/key/detail.json")
    HttpCall<Result<HouseKeyInfoVo>> getHouseKeyDetail(@Query("houseId") String houseId);

    /**
     * 创建钥匙信息
     */
    @FormUrlEncoded
    @POST("secondhand/house/key/create.json")
    HttpCall<Result> createKeyInfo(@FieldMap Map<String, String> data);

    /**
     * 获取房源跟进
     */
    @GET("secondhand/house/follow/search.json")
    HttpCall<Result<ListVo<HouseFollowInfoVo>>> getFollowList(@Query("houseId") String houseId, @Query("followType") int followType, @Query("limit") int limit, @Query("offset") int offset);


    /**
     * 置顶房源跟进
     *
     * @param houseId  房源id
     * @param followId 跟进id
     */
    @FormUrlEncoded
    @POST("secondhand/house/follow/top/set.json")
    HttpCall<Result> setFollowTop(@Field("houseId") String houseId, @Field("followId") String followId);


    /**
     * 取消置顶房源跟进
     *
     * @param houseId  房源id
     * @param followId 跟进id
     */
    @FormUrlEncoded
    @POST("secondhand/house/follow/top/unset.json")
    HttpCall<Result> unsetFollowTop(@Field("houseId") String houseId, @Field("followId") String followId);


    /**
     * 公开跟进语音
     *
     * @param houseId  房源id
     * @param followId 跟进id
     */
    @FormUrlEncoded
    @POST("secondhand/house/follow/voice/public/set.json")
    HttpCall<Result> setPublicVoice(@Field("houseId") String houseId, @Field("followId") String followId);


    /**
     * 取消公开跟进语音
     *
     * @param houseId  房源id
     * @param followId 跟进id
     */
    @FormUrlEncoded
    @POST("secondhand/house/follow/voice/public/unset.json")
    HttpCall<Result> unsetPublicVoice(@Field("houseId") String houseId, @Field("followId") String followId);


    /**
     * 添加跟进房源的语音备注
     *
     * @param houseId  房源id
     * @param followId 跟进id
     * @param remark   添加跟进房源的备注
     * @return 返回添加跟进房源的语音备注状态
     */
    @FormUrlEncoded
    @POST("secondhand/house/follow/voice/remark.json")
    HttpCall<Result> addVoiceRemark(@Field("houseId") String houseId, @Field("followId") String followId, @Field("remark") String remark);


    /**
     * 新增房源跟进
     *
     * @param houseId 房源id
     * @param info    跟进内容
     * @return 返回新增跟进记录的状态
     */
    @FormUrlEncoded
    @POST("secondhand/house/follow/create.json")
    HttpCall<Result> createFollowTop(@Field("houseId") String houseId, @Field("info") String info);

    /**
     * 取消委托
     *
     * @param houseId 房源编码
     * @param id      操作的业务id
     * @return 删除操作的结果
     */
    @FormUrlEncoded
    @POST("secondhand/house/papers/cancel.json")
    HttpCall<Result> cancelHousePapers(@Field("houseId") String houseId, @Field("id") String id, @Field("version") String version);

    /**
     * 修改钥匙信息
     */
    @FormUrlEncoded
    @POST("secondhand/house/key/modify.json")
    HttpCall<Result> modifyKeyInfo(@FieldMap Map<String, String> data);

    /**
     * 删除钥匙信息
     */
    @FormUrlEncoded
    @POST("secondhand/house/key/remove.json")
    HttpCall<Result> removeHouseKey(@FieldMap Map<String, String> data);

    /**
     * 修改房源星级
     */
    @FormUrlEncoded
    @POST("secondhand/house/grade/modify.json")
    HttpCall<Result> modifyHouseGrade(@Field("houseId") String houseId, @Field("level") String level, @Field("content") String content);

    /**
     * 关注房源
     */
    @FormUrlEncoded
    @POST("secondhand/house/attention/set.json")
    HttpCall<Result> setHouseFocus(@Field("houseId") String houseId);

    /**
     * 取消关注房源
     */
    @FormUrlEncoded
    @POST("secondhand/house/attention/unset.json")
    HttpCall<Result> setHouseUnFocus(@Field("houseId") String houseId);

    /**
     * 房源转入共享池
     */
    @FormUrlEncoded
    @POST("secondhand/house/pool/create.json")
    HttpCall<Result> toSharedPool(@Field("houseId") String houseId);

    /**
     * 获取业主说
     */
    @GET("secondhand/house/speak/detail.json")
    HttpCall<Result<ProprietorSpeakVo>> getProprietorSpeakDetail(@Query("houseId") String houseId);

    /**
     * 获取委托证预览
     */
    @GET("secondhand/house/papers/detail.json")
    HttpCall<Result<TemplateInputVo>> getHousePapersDetail(@Query("houseId") String houseId, @Query("type") String type, @Nullable @Query("id") String id);

    /**
     * 保存委托证表单
     */
    @FormUrlEncoded
    @POST("secondhand/house/papers/create.json")
    HttpCall<Result> saveHousePapers(@Field("formData") String data, @Field("houseCode") String houseCode, @Field("type") String type, @Nullable @Field("id") String id, @Nullable @Field("version") String version);

    /**
     * 委托证签字流程
     */
    @FormUrlEncoded
    @POST("secondhand/house/papers/create.json")
    HttpCall<Result> submitCertificateForm(@Field("formData") String data, @Field("houseCode") String houseCode, @Field("type") String type, @Nullable @Field("id") String id, @Nullable @Field("version") String version);

    /**
     * 获取不同业务类型房源获取委托证信息
     */
    @GET("secondhand/house/delegation/detail.json")
    HttpCall<Result<HouseDelegationInfoVo>> getHouseDelegation(@Query("houseId") String houseId);

    /**
     * 获取不同业务类型房源获取历史委托证接口
     */
    @GET("secondhand/house/delegation/search.json")
    HttpCall<Result<ListVo<HouseHistoryDelegationVo>>> getHouseHistoryDelegation(@Query("houseId") String houseId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 获取房源带看历史
     */
    @GET("secondhand/house/bookshow/search.json")
    HttpCall<Result<ListVo<HouseShowVo>>> getHouseShowHistory(@Query("houseId") String houseId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 获取房源预约历史
     */
    @GET("secondhand/house/bookshow/bookshow/search.json")
    HttpCall<Result<ListVo<HouseBookVo>>> getHouseBookHistory(@Query("houseId") String houseId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 获取房源证件识别详情
     */
    @GET("secondhand/house/papers/identify/detail.json")
    HttpCall<Result<HostCertificateVo>> getHostCertificateDetail(@Query("houseId") String houseId, @Query("type") String type, @Query("id") String id);


    /**
     * 获取小区动态配置
     */
    @GET("dynamic/config.json")
    HttpCall<Result<HouseCommunityDynamicConfigVo>> requestDynamicConfig();

    /**
     * 查询小区动态动态话题地址
     */
    @GET("dynamic/topic/config.json")
    HttpCall<Result<ListVo<DynamicTopicVo>>> requestDynamicTopic();


    /**
     * 查询小区动态动态
     */
    @GET("dynamic/search.json")
    HttpCall<Result<ListVo<DynamicListVo>>> getCommunityDynamicList(@QueryMap Map<String, String> data, @Query("offset") int offset, @Query("limit") int limit);


    /**
     * 小区动态点赞/取消点赞动态
     */
    @FormUrlEncoded
    @POST("dynamic/like.json")
    HttpCall<Result> requestLikeAction(@Field("id") String dynamicId, @Field("type") int type);


    /**
     * 小区动态创建动态
     */
    @FormUrlEncoded
    @POST("dynamic/create.json")
    HttpCall<Result> shareBlockDynamicMomemts(@Field("content") String content, @Field("type") String encourageType, @Field("locationName") String inBlockRangeAddress
            , @Field("topic") String topic, @Field("resblockId") String resblockId, @Field("images") String images);

    /**
     * 搜索可发布动态范围
     */
    @GET("dynamic/location/search.json")
    HttpCall<Result<ListVo<DynamicVo>>> searchHouseDynamicRange(@Query("keyword") String keyword);

    /**
     * 获取可发布动态范围
     */
    @GET("dynamic/location/sug.json")
    HttpCall<Result<ListVo<DynamicVo>>> getHouseDynamicRange(@Query("keyword") String keyword);

    /**
     * 搜索门店
     */
    @GET("user/org/search.json")
    HttpCall<Result<HouseSearchStoreVo>> searchHouseStore(@Query("name") String storeName);

    /**
     * 上传图片获取服务器返回图片地址
     */
    @Multipart
    @POST("dynamic/image/create.json")
    HttpCall<Result<DynamicImageUrlVo>> upLoadDynamicImage(@Part MultipartBody.Part mutilParam);

    /**
     * 获取房源楼层信息
     */
    @GET("secondhand/house/floor.json")
    HttpCall<Result<HouseFloorInfoVo>> getHouseFloorInfo(@Query("houseId") String houseId);

    /**
     * 获取房源地址信息
     */
    @GET("secondhand/house/address/detail.json")
    HttpCall<Result<HouseAddressVo>> getHouseAddress(@Query("houseId") String houseId);


    /**
     * 房源编辑界面楼栋列表
     */
    @GET("secondhand/house/resblock/building.json")
    HttpCall<Result<ListVo<BuildingInfoVo>>> loadHouseResblockBuilding(@Query("resblockId") String resblockId);


    /**
     * 房源编辑界面楼栋楼层列表
     */
    @GET("secondhand/house/resblock/floor.json")
    HttpCall<Result<ListVo<FloorInfoVo>>> loadHouseResblockFloor(@Query("unitId") String unitId);

    /**
     * 二手房新增验证
     */
    @FormUrlEncoded
    @POST("secondhand/house/check/add.json")
    HttpCall<Result<HouseAddInfoVo>> loadHouseCheckAdd(@Field("delType") int delType, @Field("houseId") String houseId);

    /**
     * 获取真实电话
     */
    @GET("secondhand/house/realphone.json")
    HttpCall<Result<RealPhoneInfoVo>> getRealPhoneInfo(@Query("houseId") String houseId);

    /**
     * 获取周报
     */
    @GET("secondhand/report/search.json")
    HttpCall<Result<WeeklyReportVo>> getWeeklyReportList(@Query("houseId") String houseId);


    /**
     * 获取联系方式
     */
    @GET("secondhand/house/contact.json")
    HttpCall<Result<HouseContactInfoVo>> getContactInfo(@Query("houseId") String houseId);

    /**
     * 获取相似房源
     */
    @GET("secondhand/house/recommend/search.json")
    HttpCall<Result<ListVo<HouseSourceListVo>>> getRecommendHouseList(@Query("houseId") String houseId, @Query("delType") int delType, @Query("limit") int limit);

    /**
     * 申请作废
     */
    @FormUrlEncoded
    @POST("secondhand/house/invalid/create.json")
    HttpCall<Result> createHouseInvalid(@Field("houseId") String houseId,
                                        @Field("reasonId") String reason,
                                        @Field("dealTypeId") String dealObjectId,
                                        @Field("peerCompanyId") String companyId,
                                        @Field("dealPriceId") String dealPriceId,
                                        @Field("dealTime") String signTime,
                                        @Field("minPrice") String priceMin,
                                        @Field("maxPrice") String priceMax,
                                        @Field("priceDesc") String priceDesc,
                                        @Field("remark") String remark,
                                        @Field("subReasonForRent") String invalidSubType,
                                        @Field("delType") String delType,
                                        @Field("leaseTimeMin") String earlyTimeMin,
                                        @Field("leaseTimeMax") String earlyTimeMax,
                                        @Field("organization") String institutionProduct,
                                        @Field("organizationProduct") String institution,
                                        @Field("signedTimeType") String revocationYear,
                                        @Field("signTimeMin") String grantorDeclarationMin,
                                        @Field("signTimeMax") String grantorDeclarationMax
    );

    /**
     * 修改作废信息
     */
    @FormUrlEncoded
    @POST("house/audit/invalid/reason/update.json")
    HttpCall<Result> updateHouseInvalid(@Field("id") String id,
                                        @Field("houseId") String houseId,
                                        @Field("reasonId") String reason,
                                        @Field("dealTypeId") String dealObjectId,
                                        @Field("peerCompanyId") String companyId,
                                        @Field("dealPriceId") String dealPriceId,
                                        @Field("dealTime") String signTime,
                                        @Field("minPrice") String priceMin,
                                        @Field("maxPrice") String priceMax,
                                        @Field("priceDesc") String priceDesc,
                                        @Field("remark") String remark,
                                        @Field("subReasonForRent") String invalidSubType,
                                        @Field("leaseTimeMin") String earlyTimeMin,
                                        @Field("leaseTimeMax") String earlyTimeMax,
                                        @Field("organization") String institutionProduct,
                                        @Field("organizationProduct") String institution,
                                        @Field("signedTimeType") String revocationYear,
                                        @Field("signTimeMin") String grantorDeclarationMin,
                                        @Field("signTimeMax") String grantorDeclarationMax
    );

    /**
     * 获取作废信息
     */
    @GET("secondhand/house/invalid/reason.json")
    HttpCall<Result<HouseInvalidVo>> getHouseInvalidOptions(@Query("houseId") String houseId, @Query("type") String type);

    /**
     * 获取操作日志列表
     */
    @GET("secondhand/house/logs/operation.json")
    HttpCall<Result<ListVo<HouseOperateJournalVo>>> getOperateJournalList(@Query("houseId") String houseId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 获取信息修改日志列表
     */
    @GET("secondhand/house/logs/modification.json")
    HttpCall<Result<ListVo<HouseOperateJournalModifyVo>>> getOperateJournalModifyList(@Query("houseId") String houseId, @Query("type") String listType, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 分享房源
     */
    @GET("secondhand/house/share/detail.json")
    HttpCall<Result<HouseShareVo>> shareHouse(@Query("houseId") String houseId);

    /**
     * 调取分享
     */
    @GET("secondhand/house/share/permission.json")
    HttpCall<Result<HouseShareVo>> getSharePermission(@Query("houseId") String houseId);

    /**
     * 待审核房源列表
     */
    @GET("house/audit/papers/search.json")
    HttpCall<Result<ListVo<HouseCertificateAuditVo>>> getCertificateAuditHouseList(@Query("type") int type, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 待审核房源审核
     */
    @FormUrlEncoded
    @POST("house/audit/papers/update.json")
    HttpCall<Result> updateHouseCertificateAudit(@Field("status") int status, @Field("credentialType") String papersType, @Field("updateTime") String updateTime, @Field("houseId") String houseId, @Field("id") String id);

    /**
     * 价格报批房源审核
     */
    @FormUrlEncoded
    @POST("house/audit/price/update.json")
    HttpCall<Result> updateBeyondAuditHouse(@Field("status") int status, @Field("houseCode") String id, @Field("applyId") String applyId);

    /**
     * 作废撤回房源审核
     */
    @FormUrlEncoded
    @POST("house/audit/invalid/update.json")
    HttpCall<Result> updateInvalidateAuditHouse(@Field("houseId") String houseId, @Field("status") int status, @Field("id") String id);

    /**
     * 自选好房房源审核
     */
    @FormUrlEncoded
    @POST("house/audit/focus/update.json")
    HttpCall<Result> updateFocusHouseStatus(@Field("houseId") String houseId, @Field("status") int status, @Field("id") String id);

    /**
     * 特殊属性房源审核
     */
    @FormUrlEncoded
    @POST("house/audit/special/update.json")
    HttpCall<Result> updateSpecialHouseStatus(@Field("houseId") String houseId, @Field("status") int status, @Field("id") String id);

    /**
     * 价格超报待审核列表
     */
    @GET("house/audit/price/search.json")
    HttpCall<Result<ListVo<HouseBeyondAuditVo>>> getBeyondAuditHouseList(@Query("orgCode") String orgCode, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 特殊属性待审核房源列表
     */
    @GET("house/audit/special/search.json")
    HttpCall<Result<ListVo<HouseSpecialCheckVo>>> getSpecialCheckData(@Query("type") int type, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 自选好房待审核房源列表
     */
    @GET("house/audit/focus/search.json")
    HttpCall<Result<ListVo<HouseFocusCheckVo>>> getFocusCheckData(@Query("type") int type, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 作废撤回房源列表
     */
    @GET("house/audit/invalid/search.json")
    HttpCall<Result<ListVo<HouseInvalidateAuditVo>>> getInvalidateAuditHouseList(@Query("type") int type, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 查询审核报批详请
     */
    @GET("house/audit/price/detail.json")
    HttpCall<Result<HouseBeyondAuditDetailVo>> getHouseBeyondReviewDetail();

    /**
     * 查询审核列表详请
     */
    @GET("house/audit/detail.json")
    HttpCall<Result<HouseAuditVo>> getHouseReviewDetail();

    /**
     * 消息中心
     */
    @GET("user/feed/msg.json")
    HttpCall<Result<ListVo<MsgFeedBean>>> getMsgFeedResult(@QueryMap Map<String, String> data);

    /**
     * 自如业务占满校验
     */
    @GET("secondhand/house/ziroom/validate.json")
    HttpCall<Result<BusinessValidateVo>> isZiroomValidate(@Query("housedelCode") String housedelCode);

    /**
     * 自如业务核销
     */
    @FormUrlEncoded
    @POST("secondhand/house/ziroom/convert.json")
    HttpCall<Result<BusinessConvertVo>> convertZiroom(@Field("housedelCode") String housedelCode);

    /**
     * 自如业务搜索配置
     */
    @GET("secondhand/house/ziroom/business/config.json")
    HttpCall<Result<HouseSearchConfigVo>> getZRBusinessSearchConfig();

    /**
     * 自如业务搜索
     */
    @GET("secondhand/house/ziroom/business/search.json")
    HttpCall<Result<ZRListVo<BusinessListVo>>> getZRBusinessSourceList(@Query("creatorOrder") String stageType, @Query("offset") int offset, @Query("limit") int limit, @QueryMap Map<String, String> condition);


    /**
     * 自如业务详情
     */
    @GET("secondhand/house/ziroom/business/detail.json")
    HttpCall<Result<BusinessDetailVo>> getZiroomDetail(@Query("housedelCode") String houseId, @Query("businessId") String businessId);

}
