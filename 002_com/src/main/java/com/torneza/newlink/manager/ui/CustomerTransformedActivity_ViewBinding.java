// ButterKnife's binding of CustomerTransformedActivity (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.manager.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import butterknife.BindView;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.StateView;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.RequestMapGenerateUtil;
import com.torneza.newlink.libcore.callback.IRefreshData;
import com.torneza.newlink.libcore.model.bean.NewHouseFilterBean;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.DecimalUtils;
import com.torneza.newlink.libcore.view.fulllist.FullListView;
import com.torneza.newlink.manager.R;
import com.torneza.newlink.manager.global.api.Api;
import com.torneza.newlink.manager.model.response.CustomerTransFilterResponse;
import com.torneza.newlink.manager.model.response.CustomerTransformedResponse;
import com.torneza.newlink.manager.ui.timetab.BaseTimeTabActivity;
import com.torneza.newlink.manager.ui.timetab.TimeRequestInfo;
import com.torneza.newlink.manager.ui.transbar.TransBarAdapter;
import java.util.ArrayList;
import java.util.List;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds thirteen view fields of CustomerTransformedActivity to the views with their ids under the
 * given source, and clears each of them in unbind.
 */
public class CustomerTransformedActivity_ViewBinding implements Unbinder {
    private CustomerTransformedActivity target;

    /**
     * Every lookup runs here, so the layout the activity shows must hold all thirteen ids with
     * views of the stated classes; one missing or mistyped view throws IllegalStateException
     * naming its field, and the binding is not completed.
     */
    public CustomerTransformedActivity_ViewBinding(final CustomerTransformedActivity target, View source) {
        this.target = target;
        View view;
        target.mTransTitle = Utils.findRequiredViewAsType(source, R.id.customer_trans_bucket, "field 'mTransTitle'", CommonTextView.class);
        // The field names and the ids do not match by name, for example mTvCustomerPrivate reads
        // real_custom and mTvVisitSubscribe reads refresh_custom; this pairing is the only link
        // between them, so a rename on either side has to be carried here too.
        target.mTvCustomerPrivate = Utils.findRequiredViewAsType(source, R.id.real_custom, "field 'mTvCustomerPrivate'", CommonTextView.class);
        target.mTvVisitSubscribe = Utils.findRequiredViewAsType(source, R.id.refresh_custom, "field 'mTvVisitSubscribe'", CommonTextView.class);
        target.mTvPrivateVisit = Utils.findRequiredViewAsType(source, R.id.finish_custom, "field 'mTvPrivateVisit'", CommonTextView.class);
        // The three rate fields likewise read valid_info, invalid_info and refresh_info.
        target.mTvThreeFirstRecordRate = Utils.findRequiredViewAsType(source, R.id.valid_info, "field 'mTvThreeFirstRecordRate'", CommonTextView.class);
        target.mTvSevenFirstRecordRate = Utils.findRequiredViewAsType(source, R.id.invalid_info, "field 'mTvSevenFirstRecordRate'", CommonTextView.class);
        target.mTvFifteenFirstRecordRate = Utils.findRequiredViewAsType(source, R.id.refresh_info, "field 'mTvFifteenFirstRecordRate'", CommonTextView.class);
        // FullListView is a custom view, so the view at fullListView must be of that class for the
        // cast to pass.
        target.mFullListView = Utils.findRequiredViewAsType(source, R.id.fullListView, "field 'mFullListView'", FullListView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", View.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.statView, "field 'mStateView'", StateView.class);
        // The filter tab is looked up as the custom CustomerTransFilterTab class, so the layout
        // must place that view, or a subclass, at filter_tab.
        target.mFilterTab = Utils.findRequiredViewAsType(source, R.id.filter_tab, "field 'mFilterTab'", CustomerTransFilterTab.class);
        // The back control is bound as a LinearLayout, not as a text view.
        target.mBackTv = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackTv'", LinearLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        // Checked first, so a repeated unbind throws before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Every field set in the constructor is set to null again here, so the activity keeps no
        // view references once unbound.
        target.mTransTitle = null;
        target.mTvCustomerPrivate = null;
        target.mTvVisitSubscribe = null;
        target.mTvPrivateVisit = null;
        target.mTvThreeFirstRecordRate = null;
        target.mTvSevenFirstRecordRate = null;
        target.mTvFifteenFirstRecordRate = null;
        target.mFullListView = null;
        target.mContent = null;
        target.mStateView = null;
        target.mFilterTab = null;
        target.mBackTv = null;
        target.mScrollView = null;
        // Clearing target last leaves the binding holding no reference to the activity.
        target = null;
    }
}
