/*
 * Declares the customer module's HTTP client contract as a Retrofit service interface. Each
 * abstract method maps to one server path and turns its annotated parameters into query parameters
 * for GET requests or url-encoded form fields for POST requests. Every method returns an HttpCall
 * wrapping a Result, and the generic argument of Result names the type the response payload is
 * converted into; methods typed with a bare Result declare no payload type. The interface holds no
 * state. Larger submissions such as customer, demand, label and decoration forms travel as a
 * single String field, so callers must encode the whole form into that string before calling. List
 * endpoints page with offset and limit.
 */
package com.cydetec.link.customer.common;

import android.support.annotation.Nullable;

import com.cydetec.alliance.common.model.ConnectFeedback;
import com.cydetec.alliance.common.model.DistrictVo;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.MsgFeedBean;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.customer.bookshow.model.CustomerTagsResponse;
import com.cydetec.link.customer.bookshow.model.old.CustomerConditionListVo;
import com.cydetec.link.customer.bookshow.model.old.CustomerDetailGuideVo;
import com.cydetec.link.customer.business.model.BusinessHomeVo;
import com.cydetec.link.customer.business.model.CalllCustomerSharedItem;
import com.cydetec.link.customer.business.model.CustomerSharedItem;
import com.cydetec.link.customer.business.model.NewhouseRecommendPoolInfo;
import com.cydetec.link.customer.business.model.OperationResult;
import com.cydetec.link.customer.business.model.OpportunityCallsDetailVo;
import com.cydetec.link.customer.business.model.PotentialCustomerSharedItem;
import com.cydetec.link.customer.business.model.PotentialShareCallVo;
import com.cydetec.link.customer.business.model.PotentialSharePoolDetailVo;
import com.cydetec.link.customer.clue.model.CallDetailListVo;
import com.cydetec.link.customer.clue.model.CallInfoVo;
import com.cydetec.link.customer.clue.model.CallsDataVo;
import com.cydetec.link.customer.clue.model.ClueContactVo;
import com.cydetec.link.customer.clue.model.ClueHomeVo;
import com.cydetec.link.customer.clue.model.ClueItemVo;
import com.cydetec.link.customer.clue.model.PotentialClueVo;
import com.cydetec.link.customer.clue.model.PotentialDetailVo;
import com.cydetec.link.customer.clue.model.PotentialPhoneVo;
import com.cydetec.link.customer.clue.model.PublicClueDetailVo;
import com.cydetec.link.customer.common.model.CustomerListFilterVo;
import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.link.customer.common.model.CustomerSearchVo;
import com.cydetec.link.customer.common.model.CustomerVo;
import com.cydetec.link.customer.common.model.ID;
import com.cydetec.link.customer.common.model.PhoneForm;
import com.cydetec.link.customer.demand.model.DemandListVo;
import com.cydetec.link.customer.detail.model.CheckPhoneVo;
import com.cydetec.link.customer.detail.model.CustomerContactInfoVo;
import com.cydetec.link.customer.detail.model.CustomerInfoVo;
import com.cydetec.link.customer.detail.model.CustomerNewHouseConvertResult;
import com.cydetec.link.customer.detail.model.CustomerTrackConfigVo;
import com.cydetec.link.customer.detail.model.CustomerTrackInfoVo;
import com.cydetec.link.customer.detail.model.DecorationMaterialsItemVo;
import com.cydetec.link.customer.detail.model.DemandInfoVo;
import com.cydetec.link.customer.detail.model.RecommendationVo;
import com.cydetec.link.customer.detail.model.RemarkInfoVo;
import com.cydetec.link.customer.im.model.HouseVRInfo;
import com.cydetec.link.customer.im.model.IMAdvisoryData;
import com.cydetec.link.customer.input.model.CustomerInputCheckPhoneVo;
import com.cydetec.link.customer.input.model.CustomerInputOptionsVo;
import com.cydetec.link.customer.input.model.CustomerInputResVo;
import com.cydetec.link.customer.input.model.CustomerUpdatePreInfo;
import com.cydetec.link.customer.input.model.DemandEditResVo;
import com.cydetec.link.customer.input.model.DemandInputOptionsVo;
import com.cydetec.link.customer.input.model.DemandUpdateResVo;
import com.cydetec.link.customer.input.model.LocationOptionVo;
import com.cydetec.link.customer.input.model.SysBrokerInfoVo;
import com.cydetec.link.customer.interesthouse.model.IntentionDistrictVo;
import com.cydetec.link.customer.interesthouse.model.InterestedHouseItem;
import com.cydetec.link.customer.matchhouse.model.MatchHouseInfo;
import com.cydetec.link.customer.matchhouse.model.MatchHouseListVo;
import com.cydetec.link.customer.search.model.ManagerSugItem;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Paths without a leading slash resolve against the Retrofit base URL's own path, while paths
 * starting with "/" resolve from the host root and drop that path. With a base URL that has path
 * segments, the two styles reach different locations, so keep each path's existing form when
 * editing it. The wire names come only from the annotations, not from Java parameter order, which
 * varies: some methods take limit before offset, so callers must follow each signature
 * positionally. Three methods share the sharedpool/search.json path and differ only in the item
 * class the response list is parsed into.
 */
public interface CustomerApi {

    /**
     * 获取客户列表
     *
     * @return
     */
    @GET("customer/customer/list")
    HttpCall<Result<CustomerSearchVo>> getCustomerList(@QueryMap() Map<String, String> queryMap, @Query("offset") int offset,
                                                       @Query("limit") int limit, @Query("positionCode") String positioncode);

    /**
     * 客户一般信息资源
     *
     * @return
     */

    @GET("customer/customer/detail")
    HttpCall<Result<CustomerInfoVo>> getCustomerDetail(@Query("customerId") String customerId);


    /**
     * 旧客户详情信息
     *
     * @param customerId
     * @return
     */

    @GET("/customer/customer/getCustomerBaseInfo")
    HttpCall<Result<CustomerUpdatePreInfo>> getOldCustomerDetailInfo(@Query("customerId") long customerId);


    /**
     * 更新客户信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/customer/customer/updateCustomerBaseInfo")
    HttpCall<Result> modifyCustomer(@Field("customerVO") String customerVO);


    /**
     * 获取二手房客需求信息推荐地点
     *
     * @return
     */
    @GET("customer/customer/getBizCircles")
    HttpCall<Result<ListVo<LocationOptionVo>>> getPositionOptions();

    /**
     * 获取二手房客新增需求推荐接口
     *
     * @return
     */
    @GET("customer/customer/choiseDemand")
    HttpCall<Result<DemandInputOptionsVo>> getDemandOpitons();


    /**
     * 获取二手房线下新增客户的表单选项集合接口
     *
     * @return
     */
    @GET("customer/customer/getCollectionSelection")
    HttpCall<Result<CustomerInputOptionsVo>> getCustomerInputOptions(@Query("type") int type);


    /**
     * 添加(编辑)二手房客数据接口
     *
     * @return
     */
    @FormUrlEncoded
    @POST("customer/customer/insertCustomer")
    HttpCall<Result<CustomerInputResVo>> insertCustomer(@Field("formData") String formData);

    /**
     * 添加(编辑)需求数据
     *
     * @param formData
     * @return
     */
    @FormUrlEncoded
    @POST("customer/customer/addDemand")
    HttpCall<Result<DemandEditResVo>> getEditDemands(@Field("formData") String formData);

    /**
     * 更新需求数据
     *
     * @param formData
     * @return
     */
    @FormUrlEncoded
    @POST("customer/customer/demand/updateCustomerDemandInfo")
    HttpCall<Result<DemandUpdateResVo>> updateDemand(@Field("formData") String formData);

    /**
     * 客户详情页中获取二手房客配置信息
     *
     * @param customerId 二手房客编号
     * @param type       内容类型
     * @return
     */
    @GET("customer/customer/showing/condition")
    HttpCall<Result<CustomerConditionListVo>> getCustomeCondition(@Query("customerId") String customerId, @Query("type") int
            type);


    /**
     * 查询二手房客带看引导列表
     *
     * @param customerId
     * @param type
     * @param startTime
     * @param agentId
     * @param offset
     * @param limit
     * @param delegateType 经纪人关系
     * @return
     */

    @GET("customer/customer/showing/list")
    HttpCall<Result<CustomerDetailGuideVo>> getGuideList(@Query("customerId") String customerId, @Query("type") int type,
                                                         @Query("startTime") Long startTime, @Query("agentId") String agentId, @Query("delegateType") String delegateType,
                                                         @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 获取二手房客带看中的反馈标签选项
     *
     * @return
     */
    @GET("customer/customer/showing/getShowingLabel")
    HttpCall<Result<CustomerTagsResponse>> getFeedBackLabels();

    /**
     * 获取客户动态信息
     *
     * @param customerId
     * @param recordType 查询类型
     * @param offset
     * @param limit
     * @return
     */

    @GET("customer/customer/api/customerAction")
    HttpCall<Result<ListVo<CustomerTrackInfoVo>>> getCustomerTrackList(@Query("customerId") String customerId, @Query("actionType")
            int recordType, @Query("offset") int offset, @Query("limit") int limit);

    // 需求管理
    @GET("/customer/customer/demand/detail")
    HttpCall<Result<ListVo<DemandListVo>>> getDemandList(@Query("customerId") String customerId, @Query("cityId") String cityId);


    /**
     * 客户列表提交FormData数据
     * customerVO对象
     *
     * @param formData
     * @return
     */
    @FormUrlEncoded
    @POST("/customer/customer/saveAndRecommendBroker")
    HttpCall<Result> saveAndRecommendBroker(@Field("formData") String formData);

    /**
     * 为客户推荐bc经纪人接口
     * customerVO对象
     *
     * @param formData
     * @return
     */
    @FormUrlEncoded
    @POST("/customer/customer/getSysBrokerList")
    HttpCall<Result<ListVo<SysBrokerInfoVo>>> getRecommendBroker(@Field("formData") String formData);

    /**
     * 校验新建二手房客手机正确性
     *
     * @param phone 手机号
     * @return
     */
    @GET("/customer/customer/checkUserPhone")
    HttpCall<Result<CustomerInputCheckPhoneVo>> checkCustomerMobile(@Query("phone") String phone, @Query("phoneType") String phoneType);

    // 二手房IM进线咨询

    /**
     * IM进线咨询详情
     *
     * @param convId
     * @return
     */
    @GET("/customer/customer/imgrab/pull")
    HttpCall<Result<IMAdvisoryData>> getPushIMAdvisoryDetail(@Query("convId") String convId);

    /**
     * 发送回复消息
     *
     * @param convId
     * @return
     */
    @GET("/customer/customer/imgrab/reply")
    HttpCall<Result> sendPushIMAdvisoryMessage(@Query("convId") String convId, @Query("brokerId") String brokerId, @Query("userId")
            String userId, @Query("replyContent") String replyContent);


    //-----------------------------------二级经纪人-----------------------------------

    /**
     * 获取消息动态
     *
     * @param queryMap
     * @return
     */

    @GET("user/feed/msg.json")
    HttpCall<Result<ListVo<MsgFeedBean>>> getMsgFeedResult(@QueryMap() Map<String, String> queryMap);

    /**
     * 二级经纪人客户查号码接口
     *
     * @param id
     * @return
     */
    @GET("/customer/customer/potential/getPhoneByCustomerId")
    HttpCall<Result<PotentialPhoneVo>> getPotentialPhone(@Query("id") String id);


    /**
     * 二级经纪人获取查房结果
     *
     * @param customerId
     * @return
     */

    @GET("customer/customer/showing/check")
    HttpCall<Result<CheckPhoneVo>> getCheckPhoneResult(@Query("customerId") String customerId);


    /**
     * 查询二级经纪人客户详情
     *
     * @param id
     * @param customerType
     */
    @GET("/customer/customer/potential/getCustomerDetails")
    HttpCall<Result<PotentialDetailVo>> getPotentialDetail(@Query("id") String id,
                                                           @Query("customerType") int customerType);

    /**
     * 二级经纪人客户列表筛选项接口
     */

    @GET("customer/customer/search/getConditionType")
    HttpCall<Result<ListVo<CustomerListFilterVo>>> getCustomerListFilter();

    /**
     * 记录拨号埋点
     *
     * @param id
     * @param customerType
     */
    @GET("customer/customer/potential/recordClickPhone")
    HttpCall<Result> recordRotentialClickPhone(@Query("id") String id, @Query("customerType") String customerType);

    /**
     * 添加二级经纪人备注接口
     *
     * @param customerId
     * @param remark
     * @return
     */
    @GET("/customer/customer/potential/insertRemark")
    HttpCall<Result> addPotentialRemark(@Query("id") String customerId, @Query("remark") String remark);


    /**
     * 获取二级经纪人备注列表接口
     *
     * @param customerId
     * @param offset
     * @param limit
     * @return
     */
    @GET("/customer/customer/potential/getCustomerRemarks")
    HttpCall<Result<ListVo<RemarkInfoVo>>> getPotentialRemark(@Query("id") String customerId, @Query("offset") int offset, @Query("limit")
            int limit);

    /**
     * 获取二级经纪人客户列表筛选项接口
     */

    @GET("customer/customer/search/getLabelType")
    HttpCall<Result<ListVo<CustomerListFilterVo>>> getCustomerListTagFilter(@Query("delType") String delType);

    //----------------------------------------------------------------------------------------------

    // 二级经纪人修改跟进标签

    @FormUrlEncoded
    @POST("/customer/customer/addLabel")
    HttpCall<Result<CustomerOptions>> addTag(@Field("customerLabelVO") String customerLabelVO);

    //-----------------------------------二级经纪人新渠道-----------------------------------
    /**
     * 获取标签选择列表接口
     */
    @GET("secondhand/customer/tag/search.json")
    HttpCall<Result<ListVo<CustomerOptions>>> getCustomerTags();


    /**
     * 二手房线上渠道列表接口
     */
    @GET("secondhand/customer/query/lj.json")
    HttpCall<Result<ListVo<CustomerVo>>> chooseCustomerListResult(@Query("delType") int delType);

    /**
     * 拨打400统计
     *
     * @param phone
     * @return
     */

    @FormUrlEncoded
    @POST("secondhand/call/other/create.json")
    HttpCall<Result> markCallOther(@Field("phone") String phone);

    /**
     * 400客户（分享池）列表
     */
    @GET("secondhand/customer/opportunity/sharedpool/search.json")
    HttpCall<Result<ListVo<CalllCustomerSharedItem>>> get400CallsSharePoolLists(@Query("type") int type, @Query("limit") int limit,
                                                                                @Query("offset") int offset);

    /**
     * 二手房分类筛选项配置化接口
     */

    @GET("secondhand/customer/opportunity/config.json")
    HttpCall<Result<ListVo<CustomerListFilterVo>>> getCustomerClueFilter(@Query("customerType") String customerType);

    /**
     * 二级经纪人获取列表
     */
    @GET("secondhand/customer/api/privateSeaPool")
    HttpCall<Result<ListVo<PotentialClueVo>>> getCustomerClueList(@QueryMap Map<String, String> queryMap,
                                                                  @Query("offset") int offset,
                                                                  @Query("limit") int limit);

    /**
     * 二手房客线上渠道带看
     */
    @GET("secondhand/customer/opportunity/call/detail.json")
    HttpCall<Result<OpportunityCallsDetailVo>> getOpportunityCallsDetail(@Query("callingNumber") String callingNumber,
                                                                         @Query("sharedPoolId") String sharedPoolId);

    /**
     * 二手房客线上渠道是否能带看
     */
    @FormUrlEncoded
    @POST("secondhand/customer/opportunity/call/check.json")
    HttpCall<Result<OperationResult>> isOpportunityCallValid(@Field("callRecordId") String callRecordId, @Field("sharedPoolId")
            String sharedPoolId);

    /**
     * 线上渠道电话详情
     */
    @Deprecated
    @GET("secondhand/customer/contact.json")
    HttpCall<Result<CustomerContactInfoVo>> getCustomerContact(@Query("customerId") String customerId);

    /**
     * 通话记录列表
     */
    @GET("secondhand/call/search.json")
    HttpCall<Result<ListVo<CallsDataVo>>> getCallsList(@Query("type") int type, @Query("offset") int offset, @Query("limit") int limit);

    @GET("secondhand/call/detail.json")
    HttpCall<Result<CallDetailListVo<CallInfoVo>>> getCallDetailList(@Query("phone") String assemblePhone, @Query("customerType") Integer
            callslDialType, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Fetches a PhoneForm for a single id sent as the id query parameter. The id is a String, so a
     * null argument drops the parameter rather than failing on the client, and the server then
     * sees a request with no id at all.
     */
    @GET("secondhand/call/contact.json")
    HttpCall<Result<PhoneForm>> getCallDetaiPhone(@Query("id") String id);

    /**
     * 新版公海池相关接口
     */

    @GET("home/api/app/v1/clue/sea/public/listCards")
    HttpCall<Result<ListVo<ClueItemVo>>> getPublicClueList(@QueryMap Map<String, String> queryMap, @Query("snapshotTime") long
            snapshotTime, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Loads one public-pool clue by clueId. It pairs with getPublicClueList, whose items supply
     * the clueId, and with getClueContact and postFeedback below, which act on the same clue
     * through the same identifier.
     */
    @GET("home/api/app/v1/clue/sea/public/detail")
    HttpCall<Result<PublicClueDetailVo>> getPublicClueDetail(@Query("clueId") String clueId);

    @FormUrlEncoded
    @POST("home/api/app/v1/clue/sea/public/feedback")
    HttpCall<Result> postFeedback(@Field("clueId") String clueId, @Field("feedbackCode") String feedbackCode, @Field("feedbackDesc")
            String feedbackText);

    /**
     * Takes no parameters and returns a ConnectFeedback payload for the public pool's feedback
     * screen. postFeedback then submits a chosen feedbackCode along with free text.
     */
    @GET("home/api/app/v1/clue/sea/public/feedback/selections")
    HttpCall<Result<ConnectFeedback>> getPublicClueFeedback();

    /**
     * Although named like a getter, this issues a url-encoded POST with clueId as its only form
     * field, so it cannot be switched to a GET without moving clueId into the query string. The
     * response is parsed into ClueContactVo.
     */
    @FormUrlEncoded
    @POST("home/api/app/v1/clue/sea/public/contact")
    HttpCall<Result<ClueContactVo>> getClueContact(@Field("clueId") String clueId);


    /**
     * 线索海公海池首页---自定义海和共享海数量
     */
    @GET("home/api/app/v1/clue/sea/public/homePage")
    HttpCall<Result<ClueHomeVo>> getClueHomeInfo(@Query("potentialCustomTime") Long potentialCustomTime, @Query
            ("extranetClueTime") Long extranetClueTime, @Query("sharePoolTime") Long sharePoolTime);

    /**
     * Returns the public pool's filter options as a ListVo of CustomerListFilterVo, the same item
     * type the other filter and config endpoints return. The same filter-rendering code can
     * therefore consume it, and the chosen values can then go into the queryMap of
     * getPublicClueList.
     */
    @GET("home/api/app/v1/clue/sea/public/selections")
    HttpCall<Result<ListVo<CustomerListFilterVo>>> getPublicClueListFilter();

    /**
     * 二手房分享池客户列表
     */
    @GET("secondhand/customer/opportunity/sharedpool/search.json")
    HttpCall<Result<ListVo<CustomerSharedItem>>> getCustomerSharePoolLists(@Query("type") int type, @Query("limit") int limit,
                                                                           @Query("offset") int offset);

    /**
     * 查询业务洞察
     */
    @GET("secondhand/customer/opportunity/home.json")
    HttpCall<Result<BusinessHomeVo>> getBusinessHome();

    /**
     * 根据id查询客户详情
     */
    @GET("secondhand/customer/opportunity/customer/detail.json")
    HttpCall<Result<CustomerInfoVo>> getCustomerSharePoolDetail(@Query("customerId") String customerId);


    /**
     * 发起抢单、转交
     */
    @FormUrlEncoded
    @POST("secondhand/customer/opportunity/customer/grab.json")
    HttpCall<Result<OperationResult>> transToMyCustomer(@Field("sharedPoolId") String sharedPoolId);

    /**
     * 获取潜在客户的拨打电话
     */
    @GET("secondhand/potential/call/search.json")
    HttpCall<Result<ListVo<CallInfoVo>>> getPotentialCalls(@Query("id") String id);


    /**
     * 潜在客户列表
     */
    @GET("secondhand/customer/opportunity/sharedpool/search.json")
    HttpCall<Result<ListVo<PotentialCustomerSharedItem>>> getPotentialSharePoolLists(@Query("type") int type, @Query("limit") int limit,
                                                                                     @Query("offset") int offset);


    /**
     * Takes only potentialId, unlike getPotentialSharePoolDetail, which also sends sharedPoolId.
     * The response is parsed as a ListVo of PotentialShareCallVo. A null potentialId drops the
     * query parameter rather than sending an empty value.
     */
    @GET("secondhand/customer/opportunity/potential/call/detail.json")
    HttpCall<Result<ListVo<PotentialShareCallVo>>> getPotentialShareCalls(@Query("potentialId") String potentialId);

    /**
     * 获取潜在客户详情
     */
    @GET("secondhand/customer/opportunity/potential/detail.json")
    HttpCall<Result<PotentialSharePoolDetailVo>> getPotentialSharePoolDetail(@Query("sharedPoolId") String sharedPoolId, @Query
            ("potentialId") String potentialId);

    /**
     * 发起抢单
     */
    @FormUrlEncoded
    @POST("secondhand/customer/opportunity/potential/grab.json")
    HttpCall<Result<OperationResult>> transToMyPotentialCall(@Field("sharedPoolId") String sharedPoolId, @Field("potentialId") String
            potentialId);


    /**
     * 匹配房源列表
     *
     * @return
     */
    @GET("secondhand/customer/matching/search.json")
    HttpCall<Result<MatchHouseListVo<MatchHouseInfo>>> getMatchHouseCall(@Query("type") int type, @Query("customerId") String
            customerId, @Query("limit") int limit, @Query("offset") int offset);


    /**
     * 匹配房源不准确配置接口
     */

    @GET("secondhand/customer/matching/inaccuracy/config.json")
    HttpCall<Result<ListVo<CustomerListFilterVo>>> getMatchingInaccuracyConfig();


    /**
     * 二手房客V右侧栏快捷操作的无维护
     */

    @FormUrlEncoded
    @POST("secondhand/customer/indifference/create.json")
    HttpCall<Result> setCustomerNomaintain(@Field("customerId") String customerId, @Field("days") int days, @Field("remark") String
            remark);

    /**
     * 二手房客探索房源列表
     */
    @GET("secondhand/customer/interest/house/explore.json")
    HttpCall<Result<ListVo<InterestedHouseItem>>> getExploreHouseList(@Query("customerId") String customerId, @Query("offset") int
            offset, @Query("limit") int limit);


    /**
     * 取消客户无维护
     */
    @FormUrlEncoded
    @POST("secondhand/customer/indifference/remove.json")
    HttpCall<Result> cancelCustomerNomaintain(@Field("customerId") String customerId);

    /**
     * 设置二手房客无效
     */
    @FormUrlEncoded
    @POST("secondhand/customer/invalid.json")
    HttpCall<Result> setCustomerInvalid(@Field("customerId") String customerId, @Field("key") String key);

    /**
     * 获取二手房客基本信息
     */
    @GET("secondhand/customer/simple.json")
    HttpCall<Result<CustomerInfoVo>> getSimpleCustomerInfo(@Query("customerId") String customerId);


    /**
     * 新增二手房客跟进记录
     */
    @FormUrlEncoded
    @POST("secondhand/customer/remark/create.json")
    HttpCall<Result> addCustomerRemark(@Field("customerId") String customerId, @Field("remark") String remark);


    /**
     * 获取二手房客跟进列表
     */
    @GET("secondhand/customer/remark/search.json")
    HttpCall<Result<ListVo<RemarkInfoVo>>> getCustomerRemark(@Query("customerId") String customerId, @Query("offset") int offset, @Query
            ("limit") int limit);

    /**
     * 搜索经纪人接口
     */

    @GET("secondhand/customer/common/accompany.json")
    HttpCall<Result<ListVo<AgentInfoVo>>> getAccompany(@Query("keyWord") String keyWord);

    /**
     * 经纪人搜索联想接口
     */
    @GET("secondhand/customer/sug.json")
    HttpCall<Result<ListVo<ManagerSugItem>>> getBrokersSugList(@Query("delType") int delType, @Query("keyWord") String keyWord);

    /**
     * 获取二手房客感兴趣区域接口
     */
    @GET("secondhand/customer/interest/resblock/search.json")
    HttpCall<Result<ListVo<IntentionDistrictVo>>> getIntentionDistrictList(@Query("customerId") String customerId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 获取感兴趣区域详情(详情)接口
     */

    @GET("secondhand/customer/interest/resblock/detail.json")
    HttpCall<Result<IntentionDistrictVo>> getReaBlockDetail(@Query("resblockId") String resroId);

    /**
     * 添加感兴趣区域接口
     */
    @FormUrlEncoded
    @POST("secondhand/customer/interest/resblock/create.json")
    HttpCall<Result> addIntentionDistrict(@Field("customerId") String customerId, @Field("resblockIds") String districtIds);

    /**
     * 编辑感兴趣区域删除接口
     */
    @FormUrlEncoded
    @POST("secondhand/customer/interest/resblock/remove.json")
    HttpCall<Result> delIntentionDistrict(@Field("id") String districtId, @Field("customerId") String clientId);

    /**
     * 获取关键字搜索楼盘接口
     */
    @GET("secondhand/house/resblock/sug.json")
    HttpCall<Result<ListVo<DistrictVo>>> getResblockSug(@Query("keyWord") String resblock);


    /**
     * 添加二手房感兴趣房源接口
     */
    @FormUrlEncoded
    @POST("secondhand/customer/interest/house/create.json")
    HttpCall<Result> addInterestHouse(@Field("ids") String ids, @Field("customerId") String customerId);

    /**
     * 获取二手房感兴趣房源列表接口
     */
    @GET("secondhand/customer/interest/house/search.json")
    HttpCall<Result<ListVo<InterestedHouseItem>>> getInterestHouse(@Query("customerId") String customerId, @Query("condition") int condition,
                                                                   @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 编辑二手房感兴趣房源-删除接口
     */
    @FormUrlEncoded
    @POST("secondhand/customer/interest/house/remove.json")
    HttpCall<Result> delInterestHouse(@Field("customerId") String customerId, @Field("houseId") String houseId);

    /**
     * 获取客户对应二手房单个带看数据（400取号）
     */
    @GET("secondhand/customer/recommendation.json")
    HttpCall<Result<RecommendationVo>> getRecommendationCall(@Query("customerId") String customerId);

    /**
     * 获取客户房源收藏列表数据
     */
    @GET("secondhand/customer/favorites/house/search.json")
    HttpCall<Result<ListVo<MatchHouseInfo>>> getFavoriteHouseList(@Query("type") int type, @Query("customerId") String clientId,
                                                                  @Query("limit") int limit, @Query("offset") int offset);

    /**
     * 删除客户房源收藏列表数据
     */
    @FormUrlEncoded
    @POST("secondhand/customer/favorites/house/remove.json")
    HttpCall<Result> removeFavoriteHouse(@Field("houseId") String houseId, @Field("customerId") String customerId);

    /**
     * 提交添加房源到收藏
     */
    @FormUrlEncoded
    @POST("secondhand/customer/favorites/house/create.json")
    HttpCall<Result> addFavoriteHouse(@Field("houseIds") String houseIds, @Field("reason") String reason, @Field("customerId") String
            clientId);

    /**
     * 客户列表“从潜客到客户”的接口
     */
    @FormUrlEncoded
    @POST("secondhand/potential/create.json")
    HttpCall<Result<ID>> addPotential(@Field("formData") String formData,
                                      @Field("callRecordId") @Nullable String callId,
                                      @Field("sharedPoolId") @Nullable String sharedPoolId);


    /**
     * 客户列表“从潜客到客户”的接口 修改潜客接口
     */
    @FormUrlEncoded
    @POST("secondhand/potential/modify.json")
    HttpCall<Result<ID>> modifyPotential(@Field("formData") String formData);

    /**
     * 将潜客标为无效的接口
     */

    @FormUrlEncoded
    @POST("secondhand/potential/invalid.json")
    HttpCall<Result> setInvalidPotentialClient(@Field("id") String id);

    /**
     * 匹配不准确原因接口
     */
    @FormUrlEncoded
    @POST("secondhand/customer/matching/inaccuracy/create.json")
    HttpCall<Result> setMatchingInaccuracy(@Field("customerId") String clientId, @Field("houseId") String houseId, @Field("reason") String
            reason, @Field("otherReason") String otherReason);

    /**
     * 客户列表“从潜客到客户”的接口 获取学区选项信息
     */
    @GET("secondhand/customer/demand/school/sug/district.json")
    HttpCall<Result<ListVo<CustomerOptions>>> getDreamDistrict(@Query("keyWord") String keyWord);

    /**
     * 客户列表“从潜客到客户”的接口 获取小学选项信息
     */
    @GET("secondhand/customer/demand/school/sug/primary.json")
    HttpCall<Result<ListVo<CustomerOptions>>> getDreamPrimarySchools(@Query("keyWord") String keyWord);

    /**
     * 客户列表“从潜客到客户”的接口 获取初中选项信息
     */
    @GET("secondhand/customer/demand/school/sug/middle.json")
    HttpCall<Result<ListVo<CustomerOptions>>> getDreamMiddleSchools(@Query("keyWord") String keyWord);

    /**
     * 获取房源VR链接
     */
    @GET("secondhand/house/share/vr.json")
    HttpCall<Result<HouseVRInfo>> getVRHouseUrl(@Query("houseId") String houseId, @Query("houseDelCode") String houseDelCode, @Query
            ("invitedUserId") String userIdOrPhone);

    /**
     * 需求详情
     */

    @GET("secondhand/customer/demand/detail.json")
    HttpCall<Result<DemandInfoVo>> getDemandDetail(@Query("customerId") String customerId,@Query("demandId") String demandId);

    /**
     * 客户跟进配置
     */
    @GET("secondhand/customer/trace/config.json")
    HttpCall<Result<CustomerTrackConfigVo>> getCustomerTrackHouseConfig();

    /**
     * 获取二级经纪人客户装修列表
     *
     */
    @GET("/customer/customer/decorate/getDecorateMaterialList")
    HttpCall<Result<ListVo<DecorationMaterialsItemVo>>> getDecorationMaterialsList(@Query("customerId") String customerId);

    /**
     * 装修重复上报接口
     */

    @FormUrlEncoded
    @POST("customer/customer/decorate/repeatDecorateConfirm")
    HttpCall<Result> reportDecoration(@Field("formData") String formData);

    //-----------------------------------潜客=>二手房客业务-----------------------------------

    /**
     * 潜客=>转换成二手房客接口(可以返回被分配经纪人id)
     *
     * @param customerId 潜客id
     * @param type
     * @param isRetain
     */
    @FormUrlEncoded
    @POST("secondhand/customer/convert.json")
    HttpCall<Result<CustomerNewHouseConvertResult>> getSecondCustomerConvertNew(@Field("customerId") String customerId, @Field("type") int
            type, @Field("isRetain") boolean isRetain);

    /**
     * 新房推荐池信息
     */
    @POST("newhouse/customer/recommendPoolInfo")
    HttpCall<Result<NewhouseRecommendPoolInfo>> getNewhouseRecommendPoolInfo();

}
