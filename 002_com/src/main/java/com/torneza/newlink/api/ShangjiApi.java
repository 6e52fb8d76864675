package com.torneza.newlink.api;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.shangji.model.CheckRecallBean;
import com.torneza.newlink.ui.shangji.model.IMFeedItemModel;
import com.torneza.newlink.ui.shangji.model.TaojinGrabBean;
import com.torneza.newlink.ui.shangji.model.TaojinListBean;
import com.torneza.newlink.ui.shangji.model.YuecheListBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

/** Retrofit services of the business-opportunity ("shangji") endpoints. */
public interface ShangjiApi {

    /** Official message columns. */
    interface Official {
        @GET("newhouse/message/agent/dynamic")
        HttpCall<Result<ListVo<IMFeedItemModel>>> getAgentStatusFeed(@Query("limit") int limit, @Query("offset") int offset);

        @GET("newhouse/message/customer/recommend")
        HttpCall<Result<ListVo<IMFeedItemModel>>> getChannelRecomendFeed(@Query("limit") int limit, @Query("offset") int offset);
    }

    /** Opportunities that an owner grabs. */
    interface YueCheApi {
        @GET("newhouse/vipopportunity/owner/list")
        HttpCall<Result<YuecheListBean>> getYueCheOwnerGrabList(@Query("limit") int limit, @Query("offset") int offset);
    }

    /**
     * The gold-panning pool (淘金, route lianjiaatom://newhouse/panning/waitgrablist). The first
     * commit names none of these endpoints: the paths and parameters are this build's choice.
     */
    interface TaojinApi {
        /** The chances waiting to be grabbed (one list, no pages). */
        @GET("newhouse/panning/waitgrablist")
        HttpCall<Result<TaojinListBean>> getWaitGrabList();

        @GET("newhouse/panning/historylist")
        HttpCall<Result<TaojinListBean>> getHistoryList(@Query("limit") int limit, @Query("offset") int offset);

        @GET("newhouse/panning/minelist")
        HttpCall<Result<TaojinListBean>> getMineList(@Query("limit") int limit, @Query("offset") int offset);

        @GET("newhouse/panning/grab")
        HttpCall<Result<TaojinGrabBean>> grab(@Query("id") int id, @Query("grab_type") int grabType);

        /** contactType 1 IM, 2 phone; appType 1 Link, 2 the other apps. */
        @GET("newhouse/panning/checkrecall")
        HttpCall<Result<CheckRecallBean>> checkRecallStatus(@Query("chance_id") int chanceId, @Query("contact_type") int contactType, @Query("app_type") int appType);
    }
}
