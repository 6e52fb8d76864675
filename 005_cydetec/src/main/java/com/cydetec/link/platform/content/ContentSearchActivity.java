/*
 * Searches content articles from a text box, using one of three server queries chosen by which
 * list opened the screen: the home page, the favorites list or the forwarded list. The base list
 * activity calls getLinkCall for each page; the first call returns null so that nothing is fetched
 * until the user searches. Typing updates a pending query and the clear button. Pressing Enter
 * commits that query and calls onRefresh, which reloads through getLinkCall. Tapping a result
 * opens its URL in a web view, and the last request is cancelled on destroy.
 */
package com.cydetec.link.platform.content;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.PluginSimpleLinkListActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.content.adapter.ContentSearchListAdapter;
import com.cydetec.link.platform.content.model.ContentRecommendItemVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class ContentSearchActivity extends PluginSimpleLinkListActivity<ContentRecommendItemVo> {
    /**
     * Intent extra keys; the category id defaults to 0 when absent, as with the two-argument
     * starter.
     */
    private static final String COME_FROM = "comeFrom";
    private static final String CATEGORY_ID = "categoryId";
    private int mCategoryId;//分类id
    public static final String COME_FROM_MAIN = "MAIN";//从资讯首页进
    public static final String COME_FROM_COLLECTION = "COLLECTION";//从收藏列表进
    public static final String COME_FROM_FORWARD = "FORWARD";//从转发列表进
    private String mComeFrom;//来源
    private RelativeLayout mRlTitle;
    private EditText mEtSearch;//编辑框
    private ImageView mIvClear;//clear按钮
    private HttpCall<Result<ListVo<ContentRecommendItemVo>>> mSearchContentArticalCall;
    private String mSugSearchStr;
    private String mResultSearchStr;
    /**
     * True only until the first getLinkCall, which serves as the skipped initial load.
     */
    private boolean isFirst = true;

    /**
     * Starts a search limited to a category; only the home-page query uses the id.
     */
    public static void startActivity(Context ctx, int categoryId, String comeFrom) {
        Intent intent = new Intent(ctx, ContentSearchActivity.class);
        intent.putExtra(CATEGORY_ID, categoryId);
        intent.putExtra(COME_FROM, comeFrom);
        ctx.startActivity(intent);
    }

    public static void startActivity(Context ctx, String comeFrom) {
        Intent intent = new Intent(ctx, ContentSearchActivity.class);
        intent.putExtra(COME_FROM, comeFrom);
        ctx.startActivity(intent);
    }

    private void clearSearchClick() {
        mEtSearch.setText("");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_content_search;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mEtSearch is used right after super.onCreate, which relies on initView having already
        // run bindView.
        mCategoryId = getIntent().getIntExtra(CATEGORY_ID, 0);
        mComeFrom = getIntent().getStringExtra(COME_FROM);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Holds the trimmed typed text as a pending query; the clear button shows only
                // when it is non-empty, so three spaces hide it.
                mSugSearchStr = editable.toString().trim();
                if (mSugSearchStr.length() > 0) {
                    mIvClear.setVisibility(View.VISIBLE);
                } else {
                    mIvClear.setVisibility(View.GONE);
                }
            }
        });
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-up of Enter commits the query, so one press triggers one search
                // rather than two.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (keyEvent.getAction() == KeyEvent.ACTION_UP)) {
                    mResultSearchStr = mSugSearchStr;
                    onRefresh();
                    //隐藏软键盘
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                }
                // Returns false so the key event still reaches the EditText's own handling.
                return false;
            }
        });

        // Empty-result message made from two strings on separate lines.
        String noContentInfo = getString(R.string.search_no_date) + "\n" + getString(R.string.update_condition_search_prompt);
        mProgressLayout.setNoContentInfo(noContentInfo);
    }


    private void bindView() {

        mEtSearch = (EditText) findViewById(R.id.et_search);
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title_bar);
        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                clearSearchClick();

            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                finish();
            }
        });
    }

    @Override
    protected HttpCall<Result<ListVo<ContentRecommendItemVo>>> getLinkCall(int page, int count) {
        // The first load returns null and hides the progress layout, so the list opens empty
        // instead of searching with no query.
        if (isFirst) {
            // 首次进入不发起搜索
            mSearchContentArticalCall = null;
            isFirst = false;
            mProgressLayout.setVisibility(View.GONE);
        } else {
            mProgressLayout.setVisibility(View.VISIBLE);
            // The source picks the endpoint; a null or unmatched source leaves the field
            // unchanged, so the previous call object is returned.
            if (mComeFrom != null) {
                switch (mComeFrom) {
                    case COME_FROM_COLLECTION:
                        mSearchContentArticalCall = ServiceGenerator.createService(ContentApi.class).
                                getContentFavoriteList(mResultSearchStr, page, count);//根据收藏列表筛选

                        break;
                    case COME_FROM_FORWARD:
                        mSearchContentArticalCall = ServiceGenerator.createService(ContentApi.class).
                                getContentForwardList(mResultSearchStr, page, count);//根据转发列表筛选

                        break;
                    case COME_FROM_MAIN:

                        mSearchContentArticalCall = ServiceGenerator.createService(ContentApi.class).
                                getContentSearchList(mCategoryId, mResultSearchStr, page, count);//根据首页列表筛选
                        break;
                }
            }
        }
        // Stored in a field so onDestroy can cancel the most recent request.
        return mSearchContentArticalCall;
    }

    @Override
    protected BaseDataAdapter<ContentRecommendItemVo> createAdapter() {
        return new ContentSearchListAdapter(this);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        bindView();
        // In the layout editor preview the title bar gets a fixed 20dp of extra top padding in
        // place of the real status bar height.
        if (mRlTitle.isInEditMode()) {
            mRlTitle.setPadding(mRlTitle.getPaddingLeft(), mRlTitle.getPaddingTop() + DensityUtil.dip2px(this, 20), mRlTitle.getPaddingRight(),
                    mRlTitle.getPaddingBottom());
        } else if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above the status bar height is added to the top padding, e.g. 0 plus
            // 72px gives 72px.
            mRlTitle.setPadding(mRlTitle.getPaddingLeft(), mRlTitle.getPaddingTop() + UIUtils.getStatusBarHeight(), mRlTitle.getPaddingRight(),
                    mRlTitle.getPaddingBottom());
        }

    }

    @Override
    protected void onItemClick(View v, int position, ContentRecommendItemVo dataItem) {
        // Results open like recommended items on the home page: URL in the common web view, empty
        // title.
        PlatformBusUtil.startCommonWebView(this, dataItem.url, "");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null when no search has run yet, since the first load stores null.
        if (mSearchContentArticalCall != null) {
            mSearchContentArticalCall.cancel();
        }
    }
}
