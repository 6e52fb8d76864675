/*
 * Shows a paged list of community posts filtered by one chosen config option, with an edit button
 * for publishing and a like toggle on each row. onCreate reads the config and the selected option
 * from the arguments set by newInstance. The base list fragment then asks getLinkCall for each
 * page, using the start and size it supplies. refreshList and a successful return from the share
 * activity both scroll to the top and reload. Like taps come back through the adapter callback and
 * send one request at a time. Only a successful response updates the row.
 */
package com.cydetec.link.house.communitydynamic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.fragment.PluginSimpleLinkListFragment;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.view.AbsListViewScrollDetector;
import com.cydetec.link.house.communitydynamic.activity.BlockDynamicShareActivity;
import com.cydetec.link.house.communitydynamic.adapter.HouseCommunityDynamicListAdapter;
import com.cydetec.link.house.communitydynamic.bean.DynamicListVo;
import com.cydetec.link.house.communitydynamic.bean.HouseCommunityDynamicConfigVo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * Implements the adapter's Callback so that like taps on rows reach onLikeClick.
 */
public class HouseCommunityDynamicListFragment extends PluginSimpleLinkListFragment<DynamicListVo> implements HouseCommunityDynamicListAdapter.Callback {

    /**
     * 发布新鲜事请求码
     */
    private static final int EDIT_BLOCK_DYNAMIC_MOMENTS_REQUEST_CODE = 1;

    private static final String KEY_CONFIGVO = "configVo";
    private static final String KEY_SELECTEDCHILDREN = "selectedChildren";
    /**
     * Set in onCreate and dereferenced by the edit click and getLinkCall, so it must be non-null
     * by then.
     */
    private HouseCommunityDynamicConfigVo configVo;
    /**
     * Current filter option; refreshList replaces it and getLinkCall turns it into a query
     * parameter.
     */
    private HouseCommunityDynamicConfigVo.Group.Children selectedChildren;
    private HouseSourceApi sourceApi = ServiceGenerator.createService(HouseSourceApi.class);
    private HouseCommunityDynamicListAdapter listAdapter;
    /**
     * Latest like request, kept so that a new tap or onDestroyView can cancel it while pending.
     */
    private HttpCall<Result> requestLikeAction;
    /**
     * 创建小区动态列表
     */
    public static Fragment newInstance(HouseCommunityDynamicConfigVo configVo, HouseCommunityDynamicConfigVo.Group.Children selectedChildren) {
        // Both values are stored as Serializable arguments, which Android keeps across fragment
        // recreation; onCreate reads them back.
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CONFIGVO, configVo);
        bundle.putSerializable(KEY_SELECTEDCHILDREN, selectedChildren);
        HouseCommunityDynamicListFragment fragment = new HouseCommunityDynamicListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_community_dynamic_list_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Requires creation through newInstance; without arguments, getArguments() returns null
        // and this dereference fails.
        configVo = (HouseCommunityDynamicConfigVo) arguments.getSerializable(KEY_CONFIGVO);
        selectedChildren = (HouseCommunityDynamicConfigVo.Group.Children) arguments.getSerializable(KEY_SELECTEDCHILDREN);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressLayout.setNoContentInfo("暂无任何新鲜事");
        final ImageView editIv = view.findViewById(R.id.house_community_dynamic_edit_iv);
        editIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing is gated on the config's permission flag; without it the user only
                // gets a toast.
                if (!configVo.publishPermission) {
                    ToastUtilWrapper.toast("暂无写新鲜事权限，敬请期待后续功能开通！");
                    return;
                }
                BlockDynamicShareActivity.startActivity(HouseCommunityDynamicListFragment.this, EDIT_BLOCK_DYNAMIC_MOMENTS_REQUEST_CODE);
            }
        });

        // Distance the button slides, equal to the dimen plus the button's bottom margin; e.g.
        // 240px + 48px moves it 288px down.
        final int translationY = getResources().getDimensionPixelOffset(R.dimen.dimen_80dp) +
                ((ViewGroup.MarginLayoutParams) editIv.getLayoutParams()).bottomMargin;
        // setOnScrollListener keeps a single listener, so the overrides below forward scroll
        // events to the base fragment as well.
        mListView.setOnScrollListener(new AbsListViewScrollDetector(mListView) {
            @Override
            public void show() {
                // show() slides the button down by translationY over 300 ms.
                editIv.animate()
                        .setDuration(300)
                        .setInterpolator(new AccelerateInterpolator())
                        .translationY(translationY);
            }

            @Override
            public void hide() {
                // hide() returns the button to its laid-out position.
                editIv.animate()
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator())
                        .translationY(0);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                // Calls both the detector's own handling and the list fragment's handling, in that
                // order.
                HouseCommunityDynamicListFragment.super.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                HouseCommunityDynamicListFragment.super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    /**
     * 获取 Call 对象
     *
     * @param start 起始位置
     * @param size  数量
     */
    @Override
    protected HttpCall<Result<ListVo<DynamicListVo>>> getLinkCall(int start, int size) {
        // Scans groups in order and uses the first group whose children contain the selected
        // option (by equals). It maps group.value to selectedChildren.value. If no group matches,
        // the request is sent with an empty map.
        Map<String, String> params = new HashMap<>();
        for (HouseCommunityDynamicConfigVo.Group group : configVo.group) {
            if (group.children.contains(selectedChildren)) {
                params.put(group.value, selectedChildren.value);
                break;
            }
        }
        return sourceApi.getCommunityDynamicList(params, start, size);
    }

    @Override
    protected BaseDataAdapter<DynamicListVo> createAdapter() {
        // Kept in a field because onLikeClick needs updateLikeView after a like succeeds.
        listAdapter = new HouseCommunityDynamicListAdapter(getActivity());
        listAdapter.setCallback(this);
        return listAdapter;
    }

    @Override
    protected void onItemClick(View view, int position, DynamicListVo item) {
        // Opens the item's detailUrl in the shared web view with no title.
        NewCommonBusUtil.startCommonWebViewWithUrlAndTitle(getActivity(), item.detailUrl, null);
    }

    public void refreshList(HouseCommunityDynamicConfigVo.Group.Children children) {
        // Compares references, so only the same instance skips the reload; an equal but distinct
        // object still reloads.
        if (selectedChildren == children) {
            return;
        }
        selectedChildren = children;
        scrollToTopAndRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == EDIT_BLOCK_DYNAMIC_MOMENTS_REQUEST_CODE) {
            scrollToTopAndRefresh();
        }
    }

    private void scrollToTopAndRefresh() {
        // The reload starts right away and does not wait for the smooth scroll to finish.
        mListView.smoothScrollToPosition(0);
        onRefresh();
    }

    @Override
    public void onLikeClick(int position, final DynamicListVo item, final TextView likeView) {
        // Cancels a still-pending like so only one like request is live at a time.
        if (requestLikeAction != null && !requestLikeAction.isCanceled()) {
            requestLikeAction.cancel();
        }
        final MyProgressBar myProgressBar = new MyProgressBar(getActivity());
        myProgressBar.show();
        // Chosen from the current state: 2 when the item is already liked (unlike), 1 otherwise
        // (like).
        int actionType;
        if (item.isFavorite) {
            actionType = 2;
        } else {
            actionType = 1;
        }
        requestLikeAction = sourceApi.requestLikeAction(item.id, actionType);
        requestLikeAction.enqueue(new LinkCallbackAdapter<Result>(getActivity()) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // dataCorrect comes from LinkCallbackAdapter after super.onResponse. Local state
                // flips only on success; e.g. isFavorite false, favorite 5 becomes true, 6.
                if (dataCorrect) {
                    if (item.isFavorite) {
                        item.isFavorite = false;
                        item.favorite--;
                    } else {
                        item.isFavorite = true;
                        item.favorite++;
                    }
                    listAdapter.updateLikeView(item, likeView);
                }
                // The progress bar is dismissed whether or not the request succeeded.
                myProgressBar.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending like when the view goes away, so its callback does not update a
        // likeView that belongs to a destroyed view.
        if (requestLikeAction != null && !requestLikeAction.isCanceled()) {
            requestLikeAction.cancel();
        }
    }

    @Override
    public String getPluginName() {
        return "alliance";
    }
}
