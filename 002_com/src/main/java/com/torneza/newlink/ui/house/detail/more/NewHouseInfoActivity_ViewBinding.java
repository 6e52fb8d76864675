// ButterKnife's binding of NewHouseInfoActivity (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.house.detail.more;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.com.homelink.newlink.libbase.util.BDLocationUtil;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.torneza.newlink.R;
import com.torneza.newlink.libbase.analytics.dig.DigActionParams;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libcore.dialog.chose.ChooseDialog;
import com.torneza.newlink.libcore.dialog.chose.ChooseDialogInfo;
import com.torneza.newlink.ui.house.common.LocationUtils;
import com.torneza.newlink.ui.house.common.NewhouseNavigationUtils;
import com.torneza.newlink.ui.house.model.NewHouseResBlockDetailBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Fills NewHouseInfoActivity's text and image fields and sends clicks on five views to its
 * onClick. unbind clears the fields and removes those listeners again.
 */
public class NewHouseInfoActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is null after unbind, which is how the guard there rejects a
     * repeat call.
     */
    private NewHouseInfoActivity target;
    /**
     * The back button. It is stored only so unbind can remove its click listener; it has no field
     * on the activity.
     */
    private View view1;
    /**
     * The navigate text view. It is also held in mNewHouseDetailNavigateTv, because both lookups
     * of the same id return the same view.
     */
    private View view2;
    /**
     * The sales-office navigate text, which is likewise both a field and a click source.
     */
    private View view3;
    /**
     * The navigate icon, which is also the mIMNaigationIv field.
     */
    private View view4;
    /**
     * The sales-office navigate icon, which is also the mIMNavigateSealHouseIv field.
     */
    private View view5;

    /**
     * All lookups are required, and any missing id or wrong view class throws
     * IllegalStateException naming the field or the onClick method. Fields are set first, then
     * listeners, so a throw in the field lookups leaves no listener installed.
     */
    public NewHouseInfoActivity_ViewBinding(final NewHouseInfoActivity target, View source) {
        this.target = target;
        View view;
        // Each text field must be a CommonTextView; a plain TextView under one of these ids fails
        // the type check.
        target.mKaifashangTv = Utils.findRequiredViewAsType(source, R.id.tv_house_kaifashang, "field 'mKaifashangTv'", CommonTextView.class);
        target.mStateTv = Utils.findRequiredViewAsType(source, R.id.tv_house_state, "field 'mStateTv'", CommonTextView.class);
        target.mCankaoPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_house_cankao, "field 'mCankaoPriceTv'", CommonTextView.class);
        target.mOpenDateView = Utils.findRequiredViewAsType(source, R.id.tv_house_open_date, "field 'mOpenDateView'", CommonTextView.class);
        target.mCloseDateView = Utils.findRequiredViewAsType(source, R.id.tv_house_finish_date, "field 'mCloseDateView'", CommonTextView.class);
        target.mLocationTv = Utils.findRequiredViewAsType(source, R.id.tv_house_address, "field 'mLocationTv'", CommonTextView.class);
        target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_house_traffic, "field 'mAddressTv'", CommonTextView.class);
        target.mShoulouchuTv = Utils.findRequiredViewAsType(source, R.id.tv_house_shoulouchu, "field 'mShoulouchuTv'", CommonTextView.class);
        target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_house_type, "field 'mTypeTv'", CommonTextView.class);
        target.mNianxianTv = Utils.findRequiredViewAsType(source, R.id.tv_house_nianxian, "field 'mNianxianTv'", CommonTextView.class);
        target.mStandardTv = Utils.findRequiredViewAsType(source, R.id.tv_house_decoration_standard, "field 'mStandardTv'", CommonTextView.class);
        target.mDecorationInformationTv = Utils.findRequiredViewAsType(source, R.id.tv_house_decoration_zhuangxiu, "field 'mDecorationInformationTv'", CommonTextView.class);
        target.mDecorationPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_house_decoration_price, "field 'mDecorationPriceTv'", CommonTextView.class);
        target.mRongJiTv = Utils.findRequiredViewAsType(source, R.id.tv_house_rongji, "field 'mRongJiTv'", CommonTextView.class);
        target.mLvhuaTv = Utils.findRequiredViewAsType(source, R.id.tv_house_lvhua, "field 'mLvhuaTv'", CommonTextView.class);
        target.mHuShuTv = Utils.findRequiredViewAsType(source, R.id.tv_house_hushu, "field 'mHuShuTv'", CommonTextView.class);
        target.mCheweiTv = Utils.findRequiredViewAsType(source, R.id.tv_house_chewei, "field 'mCheweiTv'", CommonTextView.class);
        target.mWuyeleixingTv = Utils.findRequiredViewAsType(source, R.id.tv_house_wuyeleixing, "field 'mWuyeleixingTv'", CommonTextView.class);
        target.mWuyeCompanyTv = Utils.findRequiredViewAsType(source, R.id.tv_house_wuye_company, "field 'mWuyeCompanyTv'", CommonTextView.class);
        target.mWuyefeiTv = Utils.findRequiredViewAsType(source, R.id.tv_house_wuyefei, "field 'mWuyefeiTv'", CommonTextView.class);
        target.mGongnuanTv = Utils.findRequiredViewAsType(source, R.id.tv_house_gongnuan, "field 'mGongnuanTv'", CommonTextView.class);
        target.mRanqiTv = Utils.findRequiredViewAsType(source, R.id.tv_house_ranqi, "field 'mRanqiTv'", CommonTextView.class);
        // This id is bound twice, here as a field and below as a click source, and both get the
        // same view.
        target.mNewHouseDetailNavigateTv = Utils.findRequiredViewAsType(source, R.id.tv_newhouse_detail_navigate, "field 'mNewHouseDetailNavigateTv'", CommonTextView.class);
        target.mNewHouseDetailNavigateSealHouseTv = Utils.findRequiredViewAsType(source, R.id.tv_newhouse_detail_navigate_seal_house, "field 'mNewHouseDetailNavigateSealHouseTv'", CommonTextView.class);
        // Both navigation icons must be ImageView or a subclass of it.
        target.mIMNaigationIv = Utils.findRequiredViewAsType(source, R.id.im_navigation, "field 'mIMNaigationIv'", ImageView.class);
        target.mIMNavigateSealHouseIv = Utils.findRequiredViewAsType(source, R.id.im_navigation_seal_house, "field 'mIMNavigateSealHouseIv'", ImageView.class);
        // The page title is bound as a field only, with no click handling.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.cpt_page_title, "field 'mTitleView'", CommonTextView.class);
        // The back button is bound only for clicks, so the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        // Kept so unbind can detach this listener later.
        view1 = view;
        // ButterKnife's debouncing listener passes one click to doClick and ignores further clicks
        // on any such listener until its re-enable, posted to the main thread, has run. A double
        // tap therefore reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All five listeners pass the clicked view to the same onClick, which has to tell
                // them apart by the view's id.
                target.onClick(p0);
            }
        });
        // The navigate text gets its own listener on the view already stored in its field.
        view = Utils.findRequiredView(source, R.id.tv_newhouse_detail_navigate, "method 'onClick'");
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Same handler as the back button; only the view passed in differs.
                target.onClick(p0);
            }
        });
        // The sales-office navigate text, handled the same way.
        view = Utils.findRequiredView(source, R.id.tv_newhouse_detail_navigate_seal_house, "method 'onClick'");
        view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The navigate icon is a second click target that ends in the same onClick.
        view = Utils.findRequiredView(source, R.id.im_navigation, "method 'onClick'");
        view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The sales-office navigate icon, the last of the five click sources.
        view = Utils.findRequiredView(source, R.id.im_navigation_seal_house, "method 'onClick'");
        view5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Runs only while the binding exists, because unbind removes this listener.
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Throws if unbind runs twice, since the view references below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The views keep their content; only the activity's references to them are dropped.
        target.mKaifashangTv = null;
        target.mStateTv = null;
        target.mCankaoPriceTv = null;
        target.mOpenDateView = null;
        target.mCloseDateView = null;
        target.mLocationTv = null;
        target.mAddressTv = null;
        target.mShoulouchuTv = null;
        target.mTypeTv = null;
        target.mNianxianTv = null;
        target.mStandardTv = null;
        target.mDecorationInformationTv = null;
        target.mDecorationPriceTv = null;
        target.mRongJiTv = null;
        target.mLvhuaTv = null;
        target.mHuShuTv = null;
        target.mCheweiTv = null;
        target.mWuyeleixingTv = null;
        target.mWuyeCompanyTv = null;
        target.mWuyefeiTv = null;
        target.mGongnuanTv = null;
        target.mRanqiTv = null;
        target.mNewHouseDetailNavigateTv = null;
        target.mNewHouseDetailNavigateSealHouseTv = null;
        target.mIMNaigationIv = null;
        target.mIMNavigateSealHouseIv = null;
        // The title is the last field cleared before the listeners are removed.
        target.mTitleView = null;
        // Each listener captures target, so removing them drops the views' references back to the
        // activity through the listeners.
        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        view4.setOnClickListener(null);
        view4 = null;
        view5.setOnClickListener(null);
        view5 = null;
        // Nulling target last makes the guard reject every later call.
        target = null;
    }
}
