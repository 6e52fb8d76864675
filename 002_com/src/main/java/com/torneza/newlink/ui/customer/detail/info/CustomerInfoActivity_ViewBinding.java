// ButterKnife's binding of CustomerInfoActivity (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.customer.detail.info;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.com.homelink.newlink.libbase.util.SpanBuilder;
import com.com.homelink.newlink.libbase.util.SpanHelper;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.ui.view.CommonRatingBar;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.flyco.roundview.RoundTextView;
import com.torneza.newlink.R;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.base.BaseDialog;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libbase.view.TagLayout;
import com.torneza.newlink.libcore.config.AgentConfig;
import com.torneza.newlink.libcore.model.bean.PhoneWrap;
import com.torneza.newlink.libcore.ui.share.WeiXinShareUtil;
import com.torneza.newlink.libcore.ui.webview.CommonWebActivity;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.libcore.util.Tools;
import com.torneza.newlink.libcore.view.fulllist.FullListView;
import com.torneza.newlink.ui.customer.entering.EnterCustomerActivity;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerDetailVo;
import com.torneza.newlink.ui.customer.model.ZhiyeShareResponse;
import com.torneza.newlink.ui.customer.model.event.CustomerDetailRefreshEvent;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CustomerInfoActivity_ViewBinding implements Unbinder {
    private CustomerInfoActivity target;
    private View view1;
    private View view2;
    private View view3;

    public CustomerInfoActivity_ViewBinding(final CustomerInfoActivity target, View source) {
        this.target = target;
        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        target.mTvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'mTvCustomerName'", CommonTextView.class);
        target.mTvCustomerSex = Utils.findRequiredViewAsType(source, R.id.tv_customer_sex, "field 'mTvCustomerSex'", CommonTextView.class);
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mRatingBar'", CommonRatingBar.class);
        target.mTaglayout = Utils.findRequiredViewAsType(source, R.id.taglayout, "field 'mTaglayout'", TagLayout.class);
        target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", CommonTextView.class);
        target.mTvEntrusttime = Utils.findRequiredViewAsType(source, R.id.tv_entrusttime, "field 'mTvEntrusttime'", CommonTextView.class);
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", CommonTextView.class);
        target.mTvBackpersonname = Utils.findRequiredViewAsType(source, R.id.tv_backpersonname, "field 'mTvBackpersonname'", CommonTextView.class);
        target.mTvBackpersonphone = Utils.findRequiredViewAsType(source, R.id.tv_backpersonphone, "field 'mTvBackpersonphone'", CommonTextView.class);
        target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", CommonTextView.class);
        target.mTvMaritalStatus = Utils.findRequiredViewAsType(source, R.id.tv_maritalStatus, "field 'mTvMaritalStatus'", CommonTextView.class);
        target.mTvHasRetired = Utils.findRequiredViewAsType(source, R.id.tv_hasRetired, "field 'mTvHasRetired'", CommonTextView.class);
        target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", CommonTextView.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", FullListView.class);
        target.mBtnEdit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'mBtnEdit'", TextView.class);
        target.mLLNoDemand = Utils.findRequiredViewAsType(source, R.id.ll_noDemand, "field 'mLLNoDemand'", View.class);
        target.mDividerNoDemand = Utils.findRequiredViewAsType(source, R.id.divider_no_demand, "field 'mDividerNoDemand'", View.class);
        target.mTvHouseState = Utils.findRequiredViewAsType(source, R.id.tv_house_state, "field 'mTvHouseState'", CommonTextView.class);
        target.mTvBuyQuality = Utils.findRequiredViewAsType(source, R.id.tv_buy_quality, "field 'mTvBuyQuality'", CommonTextView.class);
        target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", RoundTextView.class);
        target.llZhiyeReport = Utils.findRequiredViewAsType(source, R.id.llZhiyeReport, "field 'llZhiyeReport'", LinearLayout.class);
        target.dividerZhiye = Utils.findRequiredViewAsType(source, R.id.dividerZhiye, "field 'dividerZhiye'", View.class);
        view = Utils.findRequiredView(source, R.id.tv_create, "method 'onViewClicked'");
        view1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_consult, "method 'onViewClicked'");
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
        view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTitle = null;
        target.mTvCustomerName = null;
        target.mTvCustomerSex = null;
        target.mRatingBar = null;
        target.mTaglayout = null;
        target.mTvNumber = null;
        target.mTvEntrusttime = null;
        target.mTvPhone = null;
        target.mTvBackpersonname = null;
        target.mTvBackpersonphone = null;
        target.mTvAge = null;
        target.mTvMaritalStatus = null;
        target.mTvHasRetired = null;
        target.mTvAddress = null;
        target.mList = null;
        target.mBtnEdit = null;
        target.mLLNoDemand = null;
        target.mDividerNoDemand = null;
        target.mTvHouseState = null;
        target.mTvBuyQuality = null;
        target.tvShare = null;
        target.llZhiyeReport = null;
        target.dividerZhiye = null;
        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        target = null;
    }
}
