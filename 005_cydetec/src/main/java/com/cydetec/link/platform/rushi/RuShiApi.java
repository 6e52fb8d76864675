package com.cydetec.link.platform.rushi;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.rushi.model.CameramanOrderVo;
import com.cydetec.link.platform.rushi.model.RuShiOrderMyOrdersVo;
import com.cydetec.link.platform.rushi.model.RuShiRestSwitchStatus;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * @description：入驻摄影师api接口
 */
public interface RuShiApi {


    /**
     * 查询休息开关状态
     */
    @GET("secondhand/cameraman/status/query.json")
    HttpCall<Result<RuShiRestSwitchStatus>> getRestSwitch();

    /**
     * 设置休息开关
     *
     * @param switchStatus 开关状态
     */
    @Multipart
    @POST("secondhand/cameraman/status/set.json")
    HttpCall<Result> toggleRestSwitch(@Part("formData") RuShiRestSwitchStatus switchStatus);

    /**
     * 获取我的订单列表
     *
     * @param date   日期
     * @param status 订单状态
     */
    @GET("secondhand/cameraman/order/list.json")
    HttpCall<Result<RuShiOrderMyOrdersVo>> getMyOrderList(
            @Query("date") long date, @Query("status") int status);

    /**
     * 获取订单池
     */
    @GET("secondhand/cameraman/order/pool.json")
    HttpCall<Result<ListVo<CameramanOrderVo>>> loadPushSetting();


    /**
     * 完成订单
     *
     * @param orderNo 订单号
     */
    @POST("secondhand/cameraman/order/finish.json")
    HttpCall<Result> setOrderComlete(@Query("orderNo") String orderNo);

}
