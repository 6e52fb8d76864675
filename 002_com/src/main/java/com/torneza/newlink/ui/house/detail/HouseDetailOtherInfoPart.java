/*
 * Renders the "other info" rows of a new-house detail page from a NewHouseResBlockDetailBean and
 * turns taps on those rows into navigation to lists, web pages, project files or a map app. init
 * creates the navigation helper before any data arrives, and onBindData and every click handler
 * then depend on it. onBindData fills the address, discount, opening-date, cooperation-period,
 * nearby-project and file rows, hiding rows or removing click listeners when a field is empty or
 * zero. The click handlers read the bound bean through getData(). The helper receives its end
 * point from the bean and its start point from location callbacks to this part, and it is released
 * in onDestroyView.
 */
package com.torneza.newlink.ui.house.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.torneza.newlink.R;
import com.torneza.newlink.libbase.analytics.dig.DigActionParams;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.com.homelink.newlink.libbase.base.BasePart;
import com.com.homelink.newlink.libbase.util.BDLocationUtil;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.CurrentAppConfig;
import com.torneza.newlink.libcore.ui.webview.CommonWebActivity;
import com.torneza.newlink.ui.house.common.LocationUtils;
import com.torneza.newlink.ui.house.common.NewhouseNavigationUtils;
import com.torneza.newlink.ui.house.detail.more.NewHouseInfoActivity;
import com.torneza.newlink.ui.house.file.list.FileTabListActivity;
import com.torneza.newlink.ui.house.list.NewHousesListActivity;
import com.torneza.newlink.ui.house.model.NewHouseResBlockDetailBean;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.text.SimpleDateFormat;

/**
 * 描述：其他信息
 */
public class HouseDetailOtherInfoPart extends BasePart<NewHouseResBlockDetailBean> implements BDLocationUtil.LocationListener {

    @BindView(R.id.rl_title_youhui_layout)
    RelativeLayout rlTitleYouhuiLayout;
    @BindView(R.id.rl_title_kaipan_layout)
    RelativeLayout rlTitleKaipanLayout;

    @BindView(R.id.rl_title_junjia_layout)
    RelativeLayout rlTitleJunjiaLayout;
    @BindView(R.id.rl_title_file_layout)
    RelativeLayout rlTitleFileLayout;
    @BindView(R.id.rl_title_address_layout)
    RelativeLayout rlTitleAddressLayout;
    @BindView(R.id.rl_more_houses)
    RelativeLayout rlMoreHouses;
    @BindView(R.id.tv_youhui)
    CommonTextView tvYouhui;
    @BindView(R.id.tv_open_date)
    CommonTextView tvOpenDate;
    @BindView(R.id.tv_cooperation_time)
    CommonTextView tvCooperationTime;

    @BindView(R.id.tv_address)
    CommonTextView tvAddress;

    @BindView(R.id.tv_newhouse_detail_navigate)
    CommonTextView tvNewhouseDetailNavigate;
    @BindView(R.id.tv_title_junjia)
    CommonTextView tvTitleJunjia;
    @BindView(R.id.tv_title_file)
    CommonTextView tvTitleFile;
    @BindView(R.id.iv_youhui)
    ImageView ivYouhui;
    @BindView(R.id.iv_kaipan_arrow)
    ImageView ivKaipanArrow;
    @BindView(R.id.iv_time)
    ImageView ivTime;

    @BindView(R.id.iv_address)
    ImageView ivAddress;
    @BindView(R.id.im_navigation)
    ImageView imNavigation;
    @BindView(R.id.iv_youhui_arrow)
    ImageView ivYouhuiArrow;
    @BindView(R.id.iv_title_junjia_arrow)
    ImageView ivTitleJunjiaArrow;
    @BindView(R.id.iv_title_file_arrow)
    ImageView ivTitleFileArrow;
    @BindView(R.id.iv_title_file)
    ImageView ivTitleFile;
    @BindView(R.id.iv_title_file_red)
    ImageView ivTitleFileRed;


    @BindView(R.id.tv_more_houses)
    CommonTextView tvMoreHouses;
    @BindView(R.id.iv_title_junjia)
    ImageView ivTitleJunjia;

    private NewhouseNavigationUtils mNewhouseNavigationUtils;
    /**
     * Preference key for the one-time navigation guide overlay; once onClickNavigationGuide stores
     * true under it, later binds keep the overlay hidden.
     */
    public static final String NAVIGATION_GUIDE = "navoigation_guide";
    @BindView(R.id.btn_navigation)
    Button btnNavigation;
    @BindView(R.id.fl_guide)
    FrameLayout flGuide;
    /**
     * One yyyy/MM/dd pattern shared by all instances, used to format the opening and cooperation
     * dates.
     */
    public static final SimpleDateFormat sdf = DateUtil.getSafeSimpleDateFormat("yyyy/MM/dd");


    @Override
    protected View onCreateView() {
        // Inflates the layout that holds every view bound by the fields above.
        return inflate(R.layout.lib_newhouse_detail_title2);
    }

    @Override
    protected void init(final View root) {


        // Passes this part as the location listener, so onReceiveLocation supplies the start
        // point; it must exist before onBindData because setNavigation writes into it.
        mNewhouseNavigationUtils = new NewhouseNavigationUtils(getContext(), this);
    }

    @Override
    protected void onBindData(final NewHouseResBlockDetailBean data) {
        // The end point is set first so a navigation tap after binding routes to this project.
        setNavigation(data);
        // The guide overlay appears only when there is an address to navigate to and the user has
        // not yet dismissed it; a missing preference counts as not dismissed.
        if (!TextUtils.isEmpty(data.locationInfo) && !BaseSharedPreferences.getInstance().getSpHelper().getBoolean(NAVIGATION_GUIDE, false)) {
            flGuide.setVisibility(View.VISIBLE);
        } else {
            flGuide.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.locationInfo)) {
            rlTitleAddressLayout.setVisibility(View.VISIBLE);
            tvAddress.setText(data.locationInfo);
            imNavigation.setVisibility(View.VISIBLE);
            tvNewhouseDetailNavigate.setVisibility(View.VISIBLE);
        } else {
            tvAddress.setText("暂无地址");
            imNavigation.setVisibility(View.GONE);
            tvNewhouseDetailNavigate.setVisibility(View.GONE);
            // Removing the listener makes taps on the row do nothing; the other branch does not
            // reattach it, so the row stays inert for the life of this view.
            rlTitleAddressLayout.setOnClickListener(null);
        }


        if (CollectionUtil.isNotEmpty(data.discountTags)) {

            ivYouhuiArrow.setVisibility(View.VISIBLE);
            StringBuilder tag = new StringBuilder();
            // Tags are joined with no separator, e.g. ["A", "B"] displays as "AB".
            for (int i = 0; i < data.discountTags.size(); i++) {
                tag.append(data.discountTags.get(i));
            }
            tvYouhui.setText(tag);
        } else {
            rlTitleYouhuiLayout.setOnClickListener(null);
            ivYouhuiArrow.setVisibility(View.GONE);
            tvYouhui.setText("暂无优惠");
        }

        // openDate holds seconds and is scaled to milliseconds, e.g. 1,700,000,000 becomes
        // 1,700,000,000,000; the string is built even when openDate is 0 but is shown only when it
        // is positive.
        String openDate = DateUtil.getDateString(data.openDate * 1000L, sdf, "今日");
        // An openExpectSign of 1 selects the expected-opening label; any other value selects the
        // latest-opening label.
        String open = data.openExpectSign == 1 ? getContext().getResources().getString(R.string.newhouse_yuji_kaipan) : getContext().getResources().getString(R.string.newhouse_zuixin_kaipan);
        if (data.openDate > 0) {
            tvOpenDate.setText(open + openDate);
        } else {
            tvOpenDate.setText(getContext().getResources().getString(R.string.newhouse_kaipan_time_daiding));
        }
        // The arrow signals that onClickOpening has a list to open, which is true only when
        // sameOpenCount is positive.
        if (data.sameOpenCount > 0) {
            ivKaipanArrow.setVisibility(View.VISIBLE);
        } else {
            ivKaipanArrow.setVisibility(View.GONE);
        }

        // The cooperation row is filled only when there is no sales office phone and the app check
        // returns false; otherwise the row is hidden.
        if (TextUtils.isEmpty(data.salesOfficePhone) && !CurrentAppConfig.isBaiChuanApp()) {
            if (data.cooperateDateStart > 0 || data.cooperateDateEnd > 0) {
                String cooperateDateStart = DateUtil.getDateString(data.cooperateDateStart * 1000L, sdf, "今日");
                String cooperateDateEnd = DateUtil.getDateString(data.cooperateDateEnd * 1000L, sdf, "今日");
                // A period is shown if either formatted date is non-empty and not "0"; when both
                // format to the same day it is shown once, otherwise as start-end.
                if ((cooperateDateEnd != null && cooperateDateEnd.length() > 0 && !"0".equals(cooperateDateEnd)) || (cooperateDateStart != null && cooperateDateStart.length() > 0 && !"0".equals(cooperateDateStart))) {
                    if (cooperateDateStart.equals(cooperateDateEnd))
                        tvCooperationTime.setText(getContext().getResources().getString(R.string.newhouse_hezuo_time) + cooperateDateStart);
                    else
                        tvCooperationTime.setText(getContext().getResources().getString(R.string.newhouse_hezuo_time) + cooperateDateStart + "-" + cooperateDateEnd);
                } else {
                    tvCooperationTime.setText(getContext().getResources().getString(R.string.newhouse_hezuo_time_daiding));
                }
            } else {
                tvCooperationTime.setText(getContext().getResources().getString(R.string.newhouse_hezuo_time_daiding));
            }

        } else {
            tvCooperationTime.setVisibility(View.GONE);
        }


        // With zero nearby projects the title switches to the empty wording, the arrow is hidden
        // and the row stops responding to taps.
        if (data.nearByCount == 0) {
            tvTitleJunjia.setText(getContext().getResources().getString(R.string.newhouse_shigonglinei_zanwu_qita_loupan));
            rlTitleJunjiaLayout.setOnClickListener(null);
            ivTitleJunjiaArrow.setVisibility(View.GONE);
        } else {
            tvTitleJunjia.setText(getContext().getResources().getString(R.string.newhouse_shigonglinei_qita_loupan));
        }

        if (data.hasDatum) {
            rlTitleFileLayout.setVisibility(View.VISIBLE);
            if (data.hasNewDatum) {
                ivTitleFileRed.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the red dot's space, so the title does not
                // shift when the dot toggles.
                ivTitleFileRed.setVisibility(View.INVISIBLE);
            }
        } else {
            rlTitleFileLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Copies the project's name and coordinates into the navigation helper as the destination; the
     * name is set even when locationInfo is empty.
     */
    private void setNavigation(NewHouseResBlockDetailBean data) {
        LocationUtils endData = new LocationUtils();
        endData.setName(data.locationInfo);
        endData.setLatitude(data.latitude);
        endData.setLongitude(data.longtitude);
        mNewhouseNavigationUtils.setEndData(endData);
        // Marks navigation taps as coming from the detail page, with the project name attached
        // only when it is present.
        mNewhouseNavigationUtils.setIsNewhouseDetailDig(true);
        if (!TextUtils.isEmpty(data.projectName)) {
            mNewhouseNavigationUtils.setDigProjectName(data.projectName);
        }
    }

    @OnClick(R.id.rl_title_kaipan_layout)
    public void onClickOpening() {
        // Only opens the list when other projects share the opening; type 1 tells the list to
        // filter by the raw openDate value under yearMonth.
        if (getData().sameOpenCount > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putLong("yearMonth", getData().openDate);
            bundle.putString("id", getData().projectId);
            IntentUtil.goToOthers(getContext(), NewHousesListActivity.class, bundle);
        }
    }

    @OnClick(R.id.rl_title_address_layout)
    void onClickAddress() {
        // Taps do nothing when no address page URL is present.
        if (!TextUtils.isEmpty(getData().locationInfoUrl)) {
            CommonWebActivity.startActivity(getContext(), getData().locationInfoUrl, "");
        }
    }

    @OnClick(R.id.btn_navigation)
    void onClickNavigationGuide() {
        // Persisting the flag before hiding the overlay is what keeps onBindData from showing it
        // again on later binds.
        BaseSharedPreferences.getInstance().getSpHelper().put(NAVIGATION_GUIDE, true);
        flGuide.setVisibility(View.GONE);
    }

    @OnClick({R.id.im_navigation, R.id.tv_newhouse_detail_navigate})
    void onClickNavigation() {
        // The click is recorded before the app check, so it is counted even when no map app is
        // installed.
        DigActionParams digActionParams = new DigActionParams.Builder()
                .put("project_name", getData().projectName)
                .put("linkxinfangapp_click", "10068")
                .build();
        DigStatisticsManager.saveClickEventWithAction("newh/detail", digActionParams);
        // The dialog appears only if the helper finds a navigation app; otherwise a toast explains
        // there is no map.
        if (mNewhouseNavigationUtils.isInstallNavigationApp()) {
            mNewhouseNavigationUtils.showNavigationDialog();
        } else {
            ToastUtil.toast(getContext(), R.string.error_no_map);
        }
    }

    @OnClick(R.id.rl_title_junjia_layout)
    void onClickNearby() {
        Bundle bundle = new Bundle();
        // Type 2 asks the list for projects around the given coordinates; the bundle is built but
        // unused when nearByCount is 0.
        bundle.putInt("type", 2);
        bundle.putDouble("latitude", getData().latitude);
        bundle.putDouble("longtitude", getData().longtitude);
        if (getData().nearByCount != 0) {
            IntentUtil.goToOthers(getContext(), NewHousesListActivity.class, bundle);
        } else {
            ivTitleJunjia.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rl_title_youhui_layout)
    void onClickDiscounts() {
        // The page opens with a fixed discount title, and only when a discount URL is present.
        if (!TextUtils.isEmpty(getData().discountInfoUrl)) {
            CommonWebActivity.startActivity(getContext(), getData().discountInfoUrl, "优惠信息");
        }
    }

    @OnClick(R.id.rl_title_file_layout)
    void onClickProjectDatum() {
        // Clears the new-file dot on tap; this is not stored, so the next bind shows it again if
        // hasNewDatum is still true.
        ivTitleFileRed.setVisibility(View.INVISIBLE);
        Intent intent = new Intent(getContext(), FileTabListActivity.class);
        intent.putExtra("id", getData().projectId);
        getContext().startActivity(intent);
    }

    @OnClick(R.id.rl_more_houses)
    void onClickMoreResblock() {
        Bundle bundle = new Bundle();
        // Hands the whole bean to the more-info screen, which requires the bean to be
        // Serializable.
        bundle.putSerializable("data", getData());
        IntentUtil.goToOthers(getContext(), NewHouseInfoActivity.class, bundle);

    }

    @Override
    public void onReceiveLocation(BDLocation location, boolean success) {
        // A failed fix is ignored, so the start point keeps whatever value it had before.
        if (!success) {
            return;
        }
        // The current position becomes the start point, labelled with the my-location string; note
        // that the constructor takes longitude before latitude.
        mNewhouseNavigationUtils.setStartData(new LocationUtils(location.getLongitude(), location.getLatitude(), getContext().getResources().getString(R.string.rs_order_mylocation)));
    }

    @Override
    protected void onDestroyView() {
        super.onDestroyView();
        // Releases the helper's resources after the base teardown; the helper is not recreated, so
        // it must not be used after this point.
        mNewhouseNavigationUtils.destroyResource();
    }

    @Override
    protected boolean isValid(NewHouseResBlockDetailBean data) {
        // Null is the only data treated as invalid; none of the bean's fields are checked here.
        return data != null;
    }

    /**
     * Intentionally empty, because only the result in onReceiveLocation is needed.
     */
    @Override
    public void onLocationStart() {

    }


}
