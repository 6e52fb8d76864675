// ButterKnife's binding of SubscribeNewsListActivity (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.operation.ui.subscribenews;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.base.BaseListActivityL;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.BootTimeUtil;
import com.torneza.newlink.operation.R2;
import com.torneza.newlink.operation.R;
import com.torneza.newlink.operation.global.api.Api;
import com.torneza.newlink.operation.model.bean.DealNews;
import com.torneza.newlink.operation.model.response.DealNewsListResult;
import java.util.List;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds five views of a SubscribeNewsListActivity from source, with every id taken from the fully
 * named com.torneza.newlink.operation.R, and clears them again in unbind.
 */
public class SubscribeNewsListActivity_ViewBinding implements Unbinder {
    private SubscribeNewsListActivity target;

    public SubscribeNewsListActivity_ViewBinding(final SubscribeNewsListActivity target, View source) {
        this.target = target;
        View view;
        // mBtnBack is looked up as a plain View, so any view type at btn_back passes the cast; a
        // missing id still throws IllegalStateException.
        target.mBtnBack = Utils.findRequiredViewAsType(source, com.torneza.newlink.operation.R.id.btn_back, "field 'mBtnBack'", View.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, com.torneza.newlink.operation.R.id.tv_title, "field 'mTvTitle'", CommonTextView.class);
        // The field mTvMy is tied to the id tv_bar_right, so the view at that id in the layout
        // must be a CommonTextView.
        target.mTvMy = Utils.findRequiredViewAsType(source, com.torneza.newlink.operation.R.id.tv_bar_right, "field 'mTvMy'", CommonTextView.class);
        target.mTvIncreasedLike = Utils.findRequiredViewAsType(source, com.torneza.newlink.operation.R.id.tv_increased_like, "field 'mTvIncreasedLike'", CommonTextView.class);
        // mIncreasedLayout must be a FrameLayout at increased_layout; mTvIncreasedLike, bound just
        // above, is a CommonTextView.
        target.mIncreasedLayout = Utils.findRequiredViewAsType(source, com.torneza.newlink.operation.R.id.increased_layout, "field 'mIncreasedLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // Calling unbind twice throws, since the first call ends by nulling target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Each field set by the constructor is nulled, releasing the activity's hold on these
        // views after unbinding.
        target.mBtnBack = null;
        target.mTvTitle = null;
        target.mTvMy = null;
        target.mTvIncreasedLike = null;
        target.mIncreasedLayout = null;
        target = null;
    }
}
