package com.torneza.newlink.api;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.shangji.model.IMFeedItemModel;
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
}
