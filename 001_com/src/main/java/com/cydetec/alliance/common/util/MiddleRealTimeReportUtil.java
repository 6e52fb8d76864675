/*
 * Sends click and exposure reports to two form-encoded POST endpoints through a Retrofit service
 * interface. Each call is passed through BaseActivity.lifeCycle and enqueued with a
 * LinkCallbackAdapter given a null argument. Contexts that are not a BaseActivity send nothing.
 * Exceptions thrown while building or enqueueing a call are reported through CustomerErrorUtil and
 * not propagated.
 */
package com.cydetec.alliance.common.util;

import android.content.Context;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 对中台提供的实时上报接口的一层封装
 */
public class MiddleRealTimeReportUtil {
    
    /**
     * Codes sent as the moduleType form field to tell the server which UI module the event came
     * from.
     */
    public static int MODULETYPE_TASK = 1; // "1": "任务"
    public static int MODULETYPE_RANKLIST = 2; // "2": "排行榜"
    public static int MODULETYPE_NOTICE = 3; // "3": "公告"
    public static int MODULETYPE_START_AD = 4; // "4": "广告"
    public static int MODULETYPE_BANNER = 5; // "5": "运营位"
    public static int MODULETYPE_DIALOG = 6; // "6": "弹窗"
    
    public static void appClickReport(Context context, String orderStr, final int moduleType){
        try {
            // Only a BaseActivity supplies lifeCycle, so any other context skips the report
            // without notice.
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).lifeCycle(ServiceGenerator.createService(MiddleReportApi.class).appClickReport(orderStr, moduleType))
                        .enqueue(new LinkCallbackAdapter<Result>(null));
            }
        } catch (Exception e) {
            CustomerErrorUtil.simpleUpload("appClickReport",
                    "AlliancePlugin/m_common/MiddleRealTimeReportUtil",
                    "appClickReport exception",
                    e);
        }
    }
    
    /**
     * orderStr is sent as orderCodeList, so a caller reporting several exposed items passes them
     * already joined in one string.
     */
    public static void appExposureReport(Context context, String orderStr, final int moduleType){
        try {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).lifeCycle(ServiceGenerator.createService(MiddleReportApi.class).appExposureReport(orderStr, moduleType))
                        .enqueue(new LinkCallbackAdapter<Result>(null));
            }
        } catch (Exception e) {
            CustomerErrorUtil.simpleUpload("appExposureReport",
                    "AlliancePlugin/m_common/MiddleRealTimeReportUtil",
                    "appExposureReport exception",
                    e);
        }
    }
    
    /**
     * 中台上报的api
     */
    interface MiddleReportApi {
        
        @FormUrlEncoded
        @POST("broadcast/app/click/report")
        HttpCall<Result> appClickReport(@Field("orderCode") String orderCode, @Field("moduleType") int moduleType);
    
        @FormUrlEncoded
        @POST("broadcast/app/exposure/report")
        HttpCall<Result> appExposureReport(@Field("orderCodeList") String orderCodeList, @Field("moduleType") int moduleType);
        
    }
    
}
