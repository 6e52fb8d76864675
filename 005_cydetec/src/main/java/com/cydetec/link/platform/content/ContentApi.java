/*
 * Declares GET endpoints that a Retrofit instance turns into HttpCall objects, each answer wrapped
 * in Result and each list in ListVo. The paths are relative, so they resolve against that
 * instance's base url. The category endpoints take a categoryId, and the list and search endpoints
 * add offset and limit paging on top. Each search endpoint mirrors a list endpoint and adds a
 * keyword.
 */
package com.cydetec.link.platform.content;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.content.model.ContentCategoryItemVo;
import com.cydetec.link.platform.content.model.ContentCollectionItemVo;
import com.cydetec.link.platform.content.model.ContentForwardItemVo;
import com.cydetec.link.platform.content.model.ContentMainPageVo;
import com.cydetec.link.platform.content.model.ContentRecommendItemVo;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit service of the agent content: home page, categories, article lists, and the agent's
 * collected and forwarded articles. Lists page with offset and limit.
 */
public interface ContentApi {

    /**
     * Takes no parameters and returns the whole home page in one ContentMainPageVo: banner,
     * categories and recommended articles.
     */
    @GET("content/index.json")
    HttpCall<Result<ContentMainPageVo>> getContentDetail();

    /**
     * Returns the sub-categories of categoryId. The id is an int, so the parameter is always sent.
     */
    @GET("content/category/children.json")
    HttpCall<Result<ListVo<ContentCategoryItemVo>>> getContentCategoryList(@Query("categoryId") int categoryId);

    @GET("content/article/list.json")
    HttpCall<Result<ListVo<ContentRecommendItemVo>>> getContentArticleList(@Query("categoryId") int categoryId,
                                                                          @Query("offset") int offset,
                                                                          @Query("limit") int limit);

    @GET("content/article/search.json")
    HttpCall<Result<ListVo<ContentRecommendItemVo>>> getContentSearchList(@Query("categoryId") int categoryId,
                                                                         @Query("keyword") String keyword,
                                                                         @Query("offset") int offset,
                                                                         @Query("limit") int limit);

    /**
     * Rows parse as ContentCollectionItemVo, so they carry status and collectTime besides the
     * article fields.
     */
    @GET("content/favorite/list.json")
    HttpCall<Result<ListVo<ContentCollectionItemVo>>> getMyFavoriteList(@Query("offset") int offset,
                                                                       @Query("limit") int limit);

    /**
     * Rows parse as ContentForwardItemVo, so they carry forwardCount and forwardTime.
     */
    @GET("content/forward/list.json")
    HttpCall<Result<ListVo<ContentForwardItemVo>>> getMyForwardList(@Query("offset") int offset,
                                                                    @Query("limit") int limit);

    /**
     * Unlike getMyFavoriteList, rows parse as ContentRecommendItemVo, so collectTime and status
     * are not read from the answer.
     */
    @GET("content/favorite/search.json")
    HttpCall<Result<ListVo<ContentRecommendItemVo>>> getContentFavoriteList(@Query("keyword") String keyword,
                                                                           @Query("offset") int offset,
                                                                           @Query("limit") int limit);

    /**
     * Rows parse as ContentRecommendItemVo, so forwardCount and forwardTime are not read from the
     * answer.
     */
    @GET("content/forward/search.json")
    HttpCall<Result<ListVo<ContentRecommendItemVo>>> getContentForwardList(@Query("keyword") String keyword,
                                                                          @Query("offset") int offset,
                                                                          @Query("limit") int limit);
}
