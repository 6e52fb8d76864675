/*
 * Shows a paged list of articles in one category and opens each one in a web view. When the
 * category has children, the screen fetches them into a filter grid headed by an "all" entry for
 * the starting category. Picking an entry changes mCategoryIdSearch and calls onRefresh, so the
 * next getLinkCall requests that category. mCategoryIdSearch is the state shared by the filter,
 * the list request and the search screen. The filter icon shows the filter panel, and the blank
 * view or a pick hides it.
 */
package com.cydetec.link.platform.content;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.PluginSimpleLinkListActivity;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.content.adapter.ContentSearchListAdapter;
import com.cydetec.link.platform.content.adapter.SingleFilterAdapter;
import com.cydetec.link.platform.content.model.ContentCategoryItemVo;
import com.cydetec.link.platform.content.model.ContentRecommendItemVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;

import retrofit2.Response;

public class ContentCategoryListActivity extends PluginSimpleLinkListActivity<ContentRecommendItemVo> implements View
        .OnClickListener {
    private LinearLayout mFilterContentLl;
    private GridView mGvSystem;
    private RelativeLayout mRlTitle;
    private TextView mTitleTv;
    private ImageView mFilterIv;
    private int mCategoryIdSearch;
    private SingleFilterAdapter singlefilteradapter;
    private boolean mHasChildren;
    /**
     * Kept so onDestroy can cancel the subcategory request if it is still pending.
     */
    private HttpCall<Result<ListVo<ContentCategoryItemVo>>> mFilterCategoryCall;
    /**
     * The first element is the synthetic "all" entry; the list stays null until the subcategory
     * response arrives.
     */
    private ArrayList<ContentCategoryItemVo> categoryList;
    private static final String CATEGORY_ID = "categoryId";
    private static final String CATEGORY_NAME = "categoryName";
    private static final String HAS_CHILDREN = "hasChildren";

    /**
     * @param context
     * @param categoryId 要查询的分类
     * @param hasChild   是否有子分类
     */
    public static void startActivity(Context context,
                                     int categoryId,
                                     boolean hasChild,
                                     String categoryName) {
        Intent intent = new Intent(context, ContentCategoryListActivity.class);
        intent.putExtra(CATEGORY_ID, categoryId);
        intent.putExtra(HAS_CHILDREN, hasChild);
        intent.putExtra(CATEGORY_NAME, categoryName);
        // NEW_TASK lets a non-activity context start this screen, and CLEAR_TOP brings an existing
        // instance forward by finishing the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mHasChildren and mCategoryIdSearch are filled from the intent in initView, so this
        // fetches the children of the category the screen was opened with.
        if (mHasChildren) {
            mFilterCategoryCall = ServiceGenerator.createService(ContentApi.class).getContentCategoryList
                    (mCategoryIdSearch);
            mFilterCategoryCall.enqueue(new LinkCallbackAdapter<Result<ListVo<ContentCategoryItemVo>>>(this) {
                @Override
                public void onResponse(Result<ListVo<ContentCategoryItemVo>> result, Response<?> response, Throwable
                        throwable) {
                    super.onResponse(result, response, throwable);
                    // dataCorrect belongs to LinkCallbackAdapter and is read after
                    // super.onResponse; when it is false, the grid gets no data.
                    if (!dataCorrect) {
                        return;
                    }
                    // The "all" entry carries the parent's own id and starts selected, so picking
                    // it returns the list to the whole category.
                    ContentCategoryItemVo contentCategoryItemVo = new ContentCategoryItemVo();
                    contentCategoryItemVo.id = mCategoryIdSearch;
                    contentCategoryItemVo.title = getResources().getString(R.string.owner_all);
                    contentCategoryItemVo.mFilterSelected = 1;
                    // Capacity example: four children give 5 slots; a null voList gives 1, holding
                    // only the "all" entry.
                    int childrenSize = result.data.voList != null ? 1 + result.data.voList.size() : 1;
                    categoryList = new ArrayList<>(childrenSize);
                    categoryList.add(contentCategoryItemVo);
                    if (result.data.voList != null) {
                        categoryList.addAll(result.data.voList);
                    }
                    singlefilteradapter.setData(categoryList);
                }
            });
        }
        singlefilteradapter = new SingleFilterAdapter(this, new OnItemClickListener<ContentCategoryItemVo>() {
            @Override
            public void onItemClick(int position, ContentCategoryItemVo data, View view) {
                // Tapping the entry that is already active only closes the panel, with no reload.
                if (data.id == mCategoryIdSearch) {
                    mFilterContentLl.setVisibility(View.GONE);
                    return;
                }
                //取消筛选
                for (ContentCategoryItemVo fter : categoryList) {
                    if (fter.id == mCategoryIdSearch) {
                        fter.mFilterSelected = 0;
                        break;
                    }
                }
                //更新筛选
                data.mFilterSelected = 1;
                // The id must change before onRefresh so the reload's getLinkCall asks for the
                // chosen category.
                mCategoryIdSearch = data.id;
                mFilterContentLl.setVisibility(View.GONE);
                singlefilteradapter.notifyDataSetChanged();
                onRefresh();
            }
        });
        mGvSystem.setAdapter(singlefilteradapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_content_category;
    }

    @Override
    protected HttpCall<Result<ListVo<ContentRecommendItemVo>>> getLinkCall(int offset, int pageSize) {
        // The base list class supplies offset and pageSize for each page.
        return ServiceGenerator.createService(ContentApi.class).getContentArticleList(mCategoryIdSearch, offset,
                pageSize);
    }

    @Override
    protected BaseDataAdapter<ContentRecommendItemVo> createAdapter() {
        return new ContentSearchListAdapter(this);
    }

    @Override
    protected void onItemClick(View view, int position, ContentRecommendItemVo data) {

        //打开文章网页
        if (data != null) {
            // Passes an empty title to the web view.
            PlatformBusUtil.startCommonWebView(this, data.url, "");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        bindView(view);
        String categoryName = getIntent().getStringExtra(CATEGORY_NAME);
        mHasChildren = getIntent().getBooleanExtra(HAS_CHILDREN, false);
        // Defaults to 0 when the extra is missing.
        mCategoryIdSearch = getIntent().getIntExtra(CATEGORY_ID, 0);
        mTitleTv.setText(categoryName);
        // The icon is shown only when children exist, since only then is the filter grid filled.
        mFilterIv.setVisibility(mHasChildren ? View.VISIBLE : View.GONE);
        // 沉浸式状态栏下为标题栏加上状态栏高度的padding
        if (mRlTitle.isInEditMode()) {
            mRlTitle.setPadding(mRlTitle.getPaddingLeft(),
                    mRlTitle.getPaddingTop() + DensityUtil.dip2px(this, 20),
                    mRlTitle.getPaddingRight(),
                    mRlTitle.getPaddingBottom());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mRlTitle.setPadding(mRlTitle.getPaddingLeft(),
                    mRlTitle.getPaddingTop() + UIUtils.getStatusBarHeight(),
                    mRlTitle.getPaddingRight(),
                    mRlTitle.getPaddingBottom());
        }
    }

    private void bindView(View view) {
        mTitleTv = (TextView) view.findViewById(R.id.content_category_title_tv);
        mFilterIv = (ImageView) view.findViewById(R.id.content_category_filter_tv);
        mFilterContentLl = (LinearLayout) view.findViewById(R.id.content_category_filter_content);
        mGvSystem = (GridView) view.findViewById(R.id.gv_system);
        mRlTitle = (RelativeLayout) view.findViewById(R.id.rl_title_bar);
        // All four clickable views route to onClick, which dispatches on the view id.
        view.findViewById(R.id.content_category_search_iv).setOnClickListener(this);
        mFilterIv.setOnClickListener(this);
        view.findViewById(R.id.v_blankview).setOnClickListener(this);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
    }


    /**
     * 点击搜索框
     */
    private void onSearchClick() {
        // Passes the current filter id, so search covers the category selected at that moment,
        // tagged with the "MAIN" source.
        ContentSearchActivity.startActivity(this, mCategoryIdSearch, "MAIN");
    }


    /**
     * 点击筛选
     */
    private void onFilterClick() {
        mFilterContentLl.setVisibility(View.VISIBLE);
    }

    /**
     * 点击筛选为GONE状态
     */
    private void hideFilter() {
        mFilterContentLl.setVisibility(View.GONE);
    }

    /**
     * 点击返回
     */
    private void back() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is consumed and nothing is dispatched.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.content_category_search_iv) {
            onSearchClick();
        } else if (id == R.id.content_category_filter_tv) {
            onFilterClick();
        } else if (id == R.id.v_blankview) {
            hideFilter();
        } else if (id == R.id.btn_back) {
            back();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending subcategory call so its callback does not run after the screen is
        // gone.
        if (mFilterCategoryCall != null && !mFilterCategoryCall.isCanceled()) {
            mFilterCategoryCall.cancel();
        }

    }
}
