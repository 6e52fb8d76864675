/*
 * Declares the Retrofit endpoints for contracts, contract attachments, paid-up records and their
 * files, audit lists, sale broadcast details and finance collect and refund entries. Retrofit
 * builds the implementation from the annotations. Reads are GETs with @Query or @QueryMap
 * parameters, simple writes POST form fields through @Field or @FieldMap, and uploads POST
 * multipart bodies. Every method returns an HttpCall, or for getAccessory an RxJava Observable,
 * around a Result whose payload type is the generic argument. The interface keeps no state, so
 * call order is left to callers.
 */
package com.cydetec.link.platform.contract;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.template.TemplateInputVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.contract.model.AccessoryDelVo;
import com.cydetec.link.platform.contract.model.AccessoryDetailVo;
import com.cydetec.link.platform.contract.model.AccessoryItemVo;
import com.cydetec.link.platform.contract.model.AuditContractVo;
import com.cydetec.link.platform.contract.model.CollectRefundItem;
import com.cydetec.link.platform.contract.model.ContractDetailVo;
import com.cydetec.link.platform.contract.model.ContractVo;
import com.cydetec.link.platform.contract.model.DelegateVo;
import com.cydetec.link.platform.contract.model.PaidUpImgVo;
import com.cydetec.link.platform.contract.model.PaidUpImgsVo;
import com.cydetec.link.platform.contract.model.PaidUpVo;
import com.cydetec.link.platform.contract.model.PayCodeVo;
import com.cydetec.link.platform.contract.model.PayWayVo;
import com.cydetec.link.platform.contract.model.ReceiptVo;
import com.cydetec.link.platform.contract.model.RefundListVo;
import com.cydetec.link.platform.contract.model.RefundRequestItem;
import com.cydetec.link.platform.contract.model.RefundVo;
import com.cydetec.link.platform.contract.model.SaleReportDetail;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ContractApi {

    //获取合同列表
    @GET("contract/search.json")
    HttpCall<Result<ListVo<ContractVo>>> getContractList(@QueryMap Map<String, String> map,
                                                         @Query("keyword") String condName,
                                                         @Query("offset") int offset,
                                                         @Query("limit") int limit);

    //获取合同详情
    @GET("contract/detail.json")
    HttpCall<Result<ContractDetailVo>> getContractDetail(@Query("contractId") String contractId);

    //获取附件详情
    @GET("contract/accessory/all.json")
    Observable<Result<AccessoryDetailVo>> getAccessory(@Query("contractId") String contractId);

    //删除附件
    @FormUrlEncoded
    @POST("contract/accessory/delete.json")
    HttpCall<Result<AccessoryDelVo>> delAccessory(@Field("contractId") String contractId, @Field("accessoryId") String accessoryId);

    //上传附件
    @Multipart
    @POST("contract/accessory/upload.json")
    HttpCall<Result<AccessoryItemVo>> uploadAccessory(@Query("progress-listener-tag") String tag, @Part MultipartBody.Part accessoryFile, @Part MultipartBody.Part accessoryInfo);

    //获取经纪渠道
    @Deprecated
    @GET("secondhand/customer/common/delegate.json")
    HttpCall<Result<ListVo<DelegateVo>>> getDelegateAll();

    //获取筛选条件
    @GET("contract/config.json")
    HttpCall<Result<ListVo<ConfigVo>>> getContractCondition();

    @GET("contract/subject/detail.json")
    HttpCall<Result<TemplateInputVo>> getMainContractDetail(@Query("contractId") String contractId);

    @GET("contract/paidup.json")
    HttpCall<Result<ListVo<PaidUpVo>>> getContractReceivesRefundMoneyList(@Query("contractId") String contractId);

    /**
     * Keyed by paidUpId, not contractId, so a caller needs the id of one paid-up record before it
     * can list, upload or delete that record's files.
     */
    @GET("contract/paidup-file/all.json")
    HttpCall<Result<PaidUpImgsVo>> getPaidVoImg(@Query("paidUpId") String paidUpId);

    /**
     * paidUpId travels as a named part built from a RequestBody. The file part has no name in its
     * annotation, so it must be a MultipartBody.Part that already carries its own name and
     * filename.
     */
    @Multipart
    @POST("contract/paidup-file/upload.json")
    HttpCall<Result<PaidUpImgVo>> uploadPaidUpImg(@Part("paidUpId") RequestBody paidUpId, @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("contract/paidup-file/delete.json")
    HttpCall<Result> deletePaidUpImg(@Field("fileId") String fileId);

    //审核相关
    String TYPE_AUDIT_WAIT = "wait";//待办

    /**
     * Interface fields are implicitly public static final, so this and TYPE_AUDIT_WAIT are
     * compile-time String constants. getAuditContractList below sends its tab argument as the
     * query parameter named tab.
     */
    String TYPE_AUDIT_FINISH = "finish";//已办

    /**
     * Adds the tab query ahead of the same filter map, keyword and paging parameters as
     * getContractList. Offset and limit are ints that Retrofit writes as decimal strings, e.g.
     * offset=20&limit=10.
     */
    @GET("contract/audit/search.json")
    HttpCall<Result<ListVo<AuditContractVo>>> getAuditContractList(@Query("tab") String tab,
                                                                   @QueryMap Map<String, String> map,
                                                                   @Query("keyword") String condName,
                                                                   @Query("offset") int offset,
                                                                   @Query("limit") int limit);

    @GET("secondhand/broadcast/detail.json")
    HttpCall<Result<SaleReportDetail>> getSaleDetail(@Query("contractId") String contractId);

    @GET("finance/paidup/search.json")
    HttpCall<Result<ListVo<CollectRefundItem>>> getCollectRefundList(@Query("contractId") String contractId);

    /**
     * Posts one form field per postMap entry, with the raw Result type, so no typed payload comes
     * back.
     */
    @FormUrlEncoded
    @POST("secondhand/broadcast/update.json")
    HttpCall<Result> postSaleInfo(@FieldMap Map<String, String> postMap);

    @GET("finance/collect/detail.json")
    HttpCall<Result<ReceiptVo<PayWayVo>>> getReceiptDeatil(@Query("contractId") String contractId);//收款录入

    @GET("finance/refund/detail.json")
    HttpCall<Result<RefundVo<RefundListVo>>> getRefundDeail(@Query("contractId") String contractId);//退款录入

    @GET("finance/refund/search.json")
    HttpCall<Result<ListVo<RefundRequestItem>>> getRefundRequestList(@Query("contractId") String contractId);//退款申请列表

    /**
     * Creates a collection record from the entered form fields. Unlike refundEntry below, it
     * parses a PayCodeVo payload from the reply.
     */
    @FormUrlEncoded
    @POST("finance/collect/create.json")
    HttpCall<Result<PayCodeVo>> receiptEntry(@FieldMap Map<String, String> postMap);//收款录入

    @FormUrlEncoded
    @POST("finance/refund/create.json")
    HttpCall<Result> refundEntry(@FieldMap Map<String, String> postMap);
}
