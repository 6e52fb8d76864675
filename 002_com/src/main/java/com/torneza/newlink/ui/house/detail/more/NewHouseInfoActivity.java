/*
 * Shows the extended details page for one new-home project and lets the user start route
 * navigation in an installed map app. The project bean arrives in the start bundle, and onCreate
 * binds the views, records a page-view event and calls init. init fills each row from the bean,
 * putting placeholder strings in place of empty, "0" or non-positive values, then calls
 * initNavigation. initNavigation builds the map chooser dialog from the detected map packages and
 * starts a location request whose callback stores the user's position in mStart. A tap on a
 * navigate row or icon sets mEnd and shows the dialog, and the chosen package goes to
 * gotoSelectMap, which builds that app's route URI.
 */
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
import com.torneza.newlink.R;
import com.torneza.newlink.libbase.analytics.dig.DigActionParams;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.com.homelink.newlink.libbase.util.BDLocationUtil;
import com.torneza.newlink.libcore.dialog.chose.ChooseDialog;
import com.torneza.newlink.libcore.dialog.chose.ChooseDialogInfo;
import com.torneza.newlink.ui.house.common.LocationUtils;
import com.torneza.newlink.ui.house.common.NewhouseNavigationUtils;
import com.torneza.newlink.ui.house.model.NewHouseResBlockDetailBean;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @desc 更多资料
 */
public class NewHouseInfoActivity extends BaseActivity implements BDLocationUtil.LocationListener {
    /**
     * Views injected by ButterKnife when onCreate calls bind; each row shows one bean field, and
     * the two navigate rows and icons are hidden when their address is empty.
     */
    @BindView(R.id.tv_house_kaifashang)
    CommonTextView mKaifashangTv;
    @BindView(R.id.tv_house_state)
    CommonTextView mStateTv;
    @BindView(R.id.tv_house_cankao)
    CommonTextView mCankaoPriceTv;
    @BindView(R.id.tv_house_open_date)
    CommonTextView mOpenDateView;
    @BindView(R.id.tv_house_finish_date)
    CommonTextView mCloseDateView;
    @BindView(R.id.tv_house_address)
    CommonTextView mLocationTv;
    @BindView(R.id.tv_house_traffic)
    CommonTextView mAddressTv;
    @BindView(R.id.tv_house_shoulouchu)
    CommonTextView mShoulouchuTv;
    @BindView(R.id.tv_house_type)
    CommonTextView mTypeTv;
    @BindView(R.id.tv_house_nianxian)
    CommonTextView mNianxianTv;
    @BindView(R.id.tv_house_decoration_standard)
    CommonTextView mStandardTv;
    @BindView(R.id.tv_house_decoration_zhuangxiu)
    CommonTextView mDecorationInformationTv;
    @BindView(R.id.tv_house_decoration_price)
    CommonTextView mDecorationPriceTv;
    @BindView(R.id.tv_house_rongji)
    CommonTextView mRongJiTv;
    @BindView(R.id.tv_house_lvhua)
    CommonTextView mLvhuaTv;
    @BindView(R.id.tv_house_hushu)
    CommonTextView mHuShuTv;
    @BindView(R.id.tv_house_chewei)
    CommonTextView mCheweiTv;
    @BindView(R.id.tv_house_wuyeleixing)
    CommonTextView mWuyeleixingTv;
    @BindView(R.id.tv_house_wuye_company)
    CommonTextView mWuyeCompanyTv;
    @BindView(R.id.tv_house_wuyefei)
    CommonTextView mWuyefeiTv;
    @BindView(R.id.tv_house_gongnuan)
    CommonTextView mGongnuanTv;
    @BindView(R.id.tv_house_ranqi)
    CommonTextView mRanqiTv;
    @BindView(R.id.tv_newhouse_detail_navigate)
    CommonTextView mNewHouseDetailNavigateTv;
    @BindView(R.id.tv_newhouse_detail_navigate_seal_house)
    CommonTextView mNewHouseDetailNavigateSealHouseTv;
    @BindView(R.id.im_navigation)
    ImageView mIMNaigationIv;
    @BindView(R.id.im_navigation_seal_house)
    ImageView mIMNavigateSealHouseIv;
    @BindView(R.id.cpt_page_title) //标题显示
            CommonTextView mTitleView;

    /**
     * Project data read from the start bundle; it is null when the "data" extra is missing or is
     * not this type, and onCreate then closes the page.
     */
    private NewHouseResBlockDetailBean mInfoBean;

    /**
     * Location client created once in initNavigation; its results come back through
     * onReceiveLocation.
     */
    private BDLocationUtil mBdLocationUtils;
    /**
     * mStart is the user's position and stays null until a valid fix arrives; mEnd is rebuilt on
     * every navigate tap from either the project address or the sales-office address.
     */
    private LocationUtils mStart, mEnd;
    /**
     * Package names of installed map apps, in the order used both for the dialog rows and for the
     * index lookup in the click listener.
     */
    private List<String> mNavigationAppList = new ArrayList<>();
    /**
     * Maps each supported map package to its display label; it is filled before the installed list
     * is read so each detected package can be given a label.
     */
    private HashMap<String, String> mNavigationPackageMap = new HashMap<>();
    /**
     * Created only when at least one map app is installed, so it is shown only after
     * mNavigationAppList has been checked as non-empty.
     */
    private ChooseDialog dialog;
    /**
     * Dialog labels in display order, with the cancel label appended last; its size is used to
     * recognise a tap on cancel.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Formatted handover and opening dates, kept after init writes them.
     */
    private String jiaofang;
    private String newopen;

    @Override
    protected void initIntentData(Bundle bundle) {
        // A failed cast or read is swallowed here, leaving mInfoBean null so that onCreate closes
        // the activity.
        try {
            mInfoBean = (NewHouseResBlockDetailBean) bundle.getSerializable("data");
        } catch (Exception e) {
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newhouse_info_activity);
        // Binding has to follow setContentView so the annotated views exist in the inflated
        // layout.
        ButterKnife.bind(this);
        // Without project data there is nothing to show, and init would fail on the null bean, so
        // the page closes before any view is touched.
        if (mInfoBean == null) {
            finish();
            return;
        }
        // Page-view analytics keyed by the project id; it runs only once the bean is known to be
        // present.
        DigStatisticsManager.savePvEventWithAction("newh/detail/more", new DigActionParams.Builder().put("projectid", mInfoBean.projectId).build());

        init();
    }

    private void init() {
        mTitleView.setVisibility(View.VISIBLE);

        // The navigate row and icon for the project address are offered only when that address is
        // non-empty, because the click handler uses it as the destination name.
        if (!TextUtils.isEmpty(mInfoBean.resblockAddr)) {
            mNewHouseDetailNavigateTv.setVisibility(View.VISIBLE);
            mIMNaigationIv.setVisibility(View.VISIBLE);
        } else {
            mNewHouseDetailNavigateTv.setVisibility(View.GONE);
            mIMNaigationIv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mInfoBean.salesAddr)) {
            mNewHouseDetailNavigateSealHouseTv.setVisibility(View.VISIBLE);
            mIMNavigateSealHouseIv.setVisibility(View.VISIBLE);
        } else {
            mNewHouseDetailNavigateSealHouseTv.setVisibility(View.GONE);
            mIMNavigateSealHouseIv.setVisibility(View.GONE);
        }

        mTitleView.setText(mInfoBean.name);

        // A null developer gets a different placeholder than trim1 would give.
        if (mInfoBean.develop != null) {
            mKaifashangTv.setText(trim1(mInfoBean.develop));
        } else {
            mKaifashangTv.setText(getString(R.string.newhouse_zanwu));
        }

        mStateTv.setText(trim1(mInfoBean.state));
        String avgPrice = "";
        // Zero or negative prices mean no price is known; otherwise the number is followed by a
        // per-square-metre unit string.
        if (mInfoBean.referenceAvgPrice <= 0) {
            avgPrice = getString(R.string.newhouse_zanwu);
        } else {
            avgPrice = mInfoBean.referenceAvgPrice + getString(R.string.newhouse_square_meter);
        }

        mCankaoPriceTv.setText(avgPrice);

        String open = "";
        // The open date is turned into text, trimmed, and cut at the first space so only the
        // leading numeric token stays; for example "1500000000 extra" becomes "1500000000".
        if (!TextUtils.isEmpty(StringUtil.trim(String.valueOf(mInfoBean.openDate)))) {
            open = StringUtil.trim(String.valueOf(mInfoBean.openDate)).split(" ")[0];
        }

        // A "0" token means the date is unknown and gets the placeholder; an empty token also goes
        // on to be parsed as a number.
        if (!TextUtils.equals("0", open)) {
            // The value is in seconds, so it is multiplied by 1000 into milliseconds: 86400
            // becomes 86400000, one day after the epoch. When openExpectSign is 1 the date is only
            // an estimate, so it is shown to the month with the estimate prefix; otherwise the
            // full day is shown.
            if (1 != mInfoBean.openExpectSign) {
                newopen = DateUtil.getDateString(Long.valueOf(open) * 1000, DateUtil.getSafeSimpleDateFormat("yyyy年MM月dd日"), "今日");
                mOpenDateView.setText(newopen);
            } else {
                newopen = DateUtil.getDateString(Long.valueOf(open) * 1000,
                        DateUtil.getSafeSimpleDateFormat("yyyy年MM月"), "今日");
                mOpenDateView.setText(getResources().getString(R.string.newhouse_yuji) + newopen);
            }
        } else {
            mOpenDateView.setText(getResources().getString(R.string.newhouse_zanwu));
        }

        // The handover date follows the same rule as the open date: "0" gives the placeholder,
        // seconds are scaled to milliseconds, and handOverExpectSign set to 1 selects the
        // month-only estimate format.
        if (String.valueOf(mInfoBean.mostEarlyLauch) != null && !TextUtils.equals("0", String.valueOf(mInfoBean.mostEarlyLauch))) {
            if (1 != mInfoBean.handOverExpectSign) {
                jiaofang = DateUtil.getDateString(Long.valueOf(String.valueOf(mInfoBean.mostEarlyLauch)) * 1000, DateUtil.getSafeSimpleDateFormat("yyyy年MM月dd日"), "今日");
                mCloseDateView.setText(jiaofang);
            } else {
                jiaofang = DateUtil.getDateString(Long.valueOf(String.valueOf(mInfoBean.mostEarlyLauch)) * 1000,
                        DateUtil.getSafeSimpleDateFormat("yyyy年MM月"), "今日");
                mCloseDateView.setText(getResources().getString(R.string.newhouse_yuji) + jiaofang);
            }
        } else {
            mCloseDateView.setText(getResources().getString(R.string.newhouse_zanwu));
        }

        // Text rows from here on go through trim2, so an empty or "0" value shows its placeholder
        // instead.
        mLocationTv.setText(trim2(mInfoBean.area));

        mAddressTv.setText(trim2(mInfoBean.resblockAddr));

        mShoulouchuTv.setText(trim2(mInfoBean.salesAddr));

        mTypeTv.setText(trim2(mInfoBean.buildTypeName));

        mNianxianTv.setText(trim2(mInfoBean.propertyYear));

        mStandardTv.setText(trim2(mInfoBean.fitmentType));

        mDecorationInformationTv.setText(trim2(mInfoBean.fitmentRemark));

        String fitmentPrice = "";
        // Numeric rows treat zero or less as unknown; positive values are shown as plain numbers
        // or with a unit suffix, for example a cubage of 2.5 with the percentage suffix.
        if (mInfoBean.fitmentPrice <= 0) {
            fitmentPrice = getString(R.string.newhouse_zanwu);
        } else {
            fitmentPrice = mInfoBean.fitmentPrice + "";
        }
        mDecorationPriceTv.setText(fitmentPrice);

        String cubage = "";
        if (mInfoBean.cubage <= 0) {
            cubage = getString(R.string.newhouse_zanwu);
        } else {
            cubage = mInfoBean.cubage + getString(R.string.newhouse_percentage);
        }
        mRongJiTv.setText(cubage);

        String greenRate = "";
        if (mInfoBean.greenRate <= 0) {
            greenRate = getString(R.string.newhouse_zanwu);
        } else {
            greenRate = mInfoBean.greenRate + getString(R.string.newhouse_percentage);
        }
        mLvhuaTv.setText(greenRate);

        String planRoom = "";
        if (mInfoBean.planRoom <= 0) {
            planRoom = getString(R.string.newhouse_zanwu);
        } else {
            planRoom = String.valueOf(mInfoBean.planRoom);
        }
        mHuShuTv.setText(planRoom);

        String planParking = "";
        if (mInfoBean.planParking <= 0) {
            planParking = getString(R.string.newhouse_zanwu);
        } else {
            planParking = String.valueOf(mInfoBean.planParking);
        }
        mCheweiTv.setText(planParking);

        mWuyeleixingTv.setText(trim2(mInfoBean.stateFunctionName));

        mWuyeCompanyTv.setText(trim2(mInfoBean.propertyCompany));

        String propertyFee = "";
        if (mInfoBean.propertyFee <= 0) {
            propertyFee = getString(R.string.newhouse_zanwu);
        } else {
            propertyFee = mInfoBean.propertyFee + getString(R.string.newhouse_square_meter_month);
        }
        mWuyefeiTv.setText(propertyFee);

        mGongnuanTv.setText(trim2(mInfoBean.warmType));

        mRanqiTv.setText(trim2(mInfoBean.otherFee));

        initNavigation();
    }

    /**
     * 去除0值
     */
    public String trim1(String s) {
        // An empty string, or one that trims to "0", is replaced by the newhouse_detail_daiding
        // resource; any other value is returned untrimmed.
        return TextUtils.isEmpty(s) || StringUtil.trim(s).equals("0") ? this.getString(R.string.newhouse_detail_daiding) :
                s;
    }

    /**
     * 去除0值
     */
    public String trim2(String s) {
        // Same test as trim1, but the replacement is the newhouse_detail_zhanwu resource string.
        return TextUtils.isEmpty(s) || StringUtil.trim(s).equals("0") ? this.getString(R.string.newhouse_detail_zhanwu) : s;
    }

    @OnClick(
            {R.id.btn_back, R.id.tv_newhouse_detail_navigate, R.id.tv_newhouse_detail_navigate_seal_house, R.id.im_navigation, R.id.im_navigation_seal_house}
    )
    @Override
    public void onClick(View view) {
        // The four navigate targets fall into two pairs, one per destination: the project address
        // sends click code 10071 and the sales office sends 10072, and each pair's row and icon do
        // the same thing.
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.tv_newhouse_detail_navigate) {
            // The click event is sent only when a project name exists to report.
            if (!TextUtils.isEmpty(mInfoBean.projectName)) {
                DigStatisticsManager.saveClickEventWithAction("newh/detail/more", new DigActionParams.Builder().put("project_name", mInfoBean.projectName).put("linkxinfangapp_click", "10071").build());
            }
            // mEnd is a new object on every tap because gotoSelectMap may convert its coordinates
            // in place; reusing it would convert the same point twice.
            mEnd = new LocationUtils();
            mEnd.setName(StringUtil.trim(mInfoBean.resblockAddr));
            mEnd.setLatitude(mInfoBean.latitude);
            mEnd.setLongitude(mInfoBean.longtitude);
            // The dialog exists only when map apps were found, so this check also stops a show on
            // a null dialog; with none installed a toast is shown instead.
            if (CollectionUtil.isNotEmpty(mNavigationAppList)) {
                dialog.show();
            } else {
                ToastUtil.toast(this, getResources().getString(R.string.error_no_map));
            }
        } else if (id == R.id.tv_newhouse_detail_navigate_seal_house) {
            if (!TextUtils.isEmpty(mInfoBean.projectName)) {
                DigStatisticsManager.saveClickEventWithAction("newh/detail/more", new DigActionParams.Builder().put("project_name", mInfoBean.projectName).put("linkxinfangapp_click", "10072").build());
            }
            mEnd = new LocationUtils();
            mEnd.setName(mInfoBean.salesAddr);
            // Sales-office coordinates come from the bean as strings and are parsed into doubles
            // here, while the project-address coordinates are already numeric.
            mEnd.setLatitude(Double.parseDouble(mInfoBean.storeLatitude));
            mEnd.setLongitude(Double.parseDouble(mInfoBean.storeLongitude));
            if (CollectionUtil.isNotEmpty(mNavigationAppList)) {
                dialog.show();
            } else {
                ToastUtil.toast(this, getResources().getString(R.string.error_no_map));
            }
        } else if (id == R.id.im_navigation_seal_house) {
            if (!TextUtils.isEmpty(mInfoBean.projectName)) {
                DigStatisticsManager.saveClickEventWithAction("newh/detail/more", new DigActionParams.Builder().put("project_name", mInfoBean.projectName).put("linkxinfangapp_click", "10072").build());
            }
            mEnd = new LocationUtils();
            mEnd.setName(mInfoBean.salesAddr);
            mEnd.setLatitude(Double.parseDouble(mInfoBean.storeLatitude));
            mEnd.setLongitude(Double.parseDouble(mInfoBean.storeLongitude));
            if (CollectionUtil.isNotEmpty(mNavigationAppList)) {
                dialog.show();
            } else {
                ToastUtil.toast(this, getResources().getString(R.string.error_no_map));
            }
        } else if (id == R.id.im_navigation) {
            if (!TextUtils.isEmpty(mInfoBean.projectName)) {
                DigStatisticsManager.saveClickEventWithAction("newh/detail/more", new DigActionParams.Builder().put("project_name", mInfoBean.projectName).put("linkxinfangapp_click", "10071").build());
            }
            // Same as the project-address row above, except that the destination name is set
            // without trimming.
            mEnd = new LocationUtils();
            mEnd.setName(mInfoBean.resblockAddr);
            mEnd.setLatitude(mInfoBean.latitude);
            mEnd.setLongitude(mInfoBean.longtitude);
            if (CollectionUtil.isNotEmpty(mNavigationAppList)) {
                dialog.show();
            } else {
                ToastUtil.toast(this, getResources().getString(R.string.error_no_map));
            }
        }
    }

    private void initNavigation() {
        // Only these three packages get labels; an installed package not listed here would be
        // given a null label.
        mNavigationPackageMap.put("com.baidu.BaiduMap", getString(R.string.newhouse_baidu_map));
        mNavigationPackageMap.put("com.tencent.map", getString(R.string.newhouse_tencent_map));
        mNavigationPackageMap.put("com.autonavi.minimap", getString(R.string.newhouse_gaode_map));

        // The list field is replaced by the detected packages; its order sets both the dialog row
        // order and the index lookup in the listener.
        mNavigationAppList = NewhouseNavigationUtils.getInstallPackage(this);
        if (CollectionUtil.isNotEmpty(mNavigationAppList)) {
            for (String app : mNavigationAppList) {
                list.add(mNavigationPackageMap.get(app));
            }
            // Cancel is always the final entry, matching the final ChooseDialogInfo made in
            // perpareData, so both lists keep the same length and order.
            list.add(UIUtil.getString(this, R.string.cancel));

            dialog = new ChooseDialog(this);
            dialog.setTitle("请选择地图");

            dialog.setData(perpareData(mNavigationAppList));
            dialog.setOnSingleItemClickListener(new ChooseDialog.OnSingleItemClickListener() {
                @Override
                public void onSingleItemClick(ChooseDialog dialog, int position, ChooseDialogInfo dialogInfo,
                                              boolean isChoose) {
                    // The last position is cancel, so nothing happens; any other position maps
                    // one-to-one onto mNavigationAppList, for example position 1 with two apps
                    // selects the second package.
                    if (position == list.size() - 1) {
                        return;
                    }
                    gotoSelectMap(mNavigationAppList.get(position));
                }
            });
        }

        // The location client is created and started only once. A fix that arrives before the user
        // taps a map gives the route an origin; without it only a destination is sent.
        if (mBdLocationUtils == null) {
            mBdLocationUtils = BDLocationUtil.newInstance(this);
            mBdLocationUtils.start();
        }
    }

    /**
     * Builds one dialog entry per package, using the package label as text and the package name as
     * its extra value, then adds a cancel entry whose value is null.
     */
    private List<ChooseDialogInfo> perpareData(List<String> data) {
        List<ChooseDialogInfo> result = new ArrayList<>();
        for (String app : data) {
            result.add(new ChooseDialogInfo(null, false, mNavigationPackageMap.get(app), app));
        }
        result.add(new ChooseDialogInfo(null, false, UIUtil.getString(this, R.string.cancel), null));
        return result;
    }

    /**
     * Each branch builds that app's route URI, and when mStart is set it also adds the user's
     * position as the origin. Before launching, isHaveIntent checks that an activity can take the
     * intent, and shows an upgrade toast when none can.
     */
    private void gotoSelectMap(String packageName) {
        Intent intent = new Intent();
        // With a location fix the URI has both origin and destination; otherwise the map app
        // chooses the start point itself.
        if (mStart != null) { // 有地理位置的，按照起点终点去获取路线
            // The Baidu URI passes mEnd unconverted, while the other two apps get mEnd converted
            // first by BD09ToGCJ02.
            if (packageName.equals("com.baidu.BaiduMap")) { // 百度地图
                intent.setData(Uri.parse("baidumap://map/direction?region=0&origin=name:"
                        + mStart.getName() + "|" + "latlng:"
                        + mStart.getLatitude() + "," + mStart.getLongitude()
                        + "&destination=name:" + mEnd.getName() + "|latlng:"
                        + mEnd.getLatitude() + "," + mEnd.getLongitude()
                        + "&mode=driving"));
                if (isHaveIntent(intent)) {
                    mContext.startActivity(intent);
                } else {
                    ToastUtil.toast(mContext, "请升级百度地图版本");
                }
            } else if (packageName.equals("com.autonavi.minimap")) { // 高德地图
                // mEnd is converted in place before its coordinates are put into the URI; mStart
                // is used as reported by the location client.
                BD09ToGCJ02(mEnd);
                intent.setAction(Intent.ACTION_VIEW);
                // Setting the package limits resolution to that single app, so isHaveIntent
                // returns false when it is not installed or cannot take this URI.
                intent.setPackage("com.autonavi.minimap");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("amapuri://route/plan/?sid=BGVIS1&slat="
                        + mStart.getLatitude() + "&slon=" + mStart.getLongitude()
                        + "&sname=" + mStart.getName()
                        + "&dlat=" + mEnd.getLatitude() + "&dlon=" + mEnd.getLongitude()
                        + "&dname=" + mEnd.getName() + "&dev=0&t=0"));
                if (isHaveIntent(intent)) {
                    mContext.startActivity(intent);
                } else {
                    ToastUtil.toast(mContext, "请升级高德地图版本");
                }
            } else if (packageName.equals("com.tencent.map")) { // 腾讯地图
                BD09ToGCJ02(mEnd);
                intent.setData(Uri.parse("qqmap://map/routeplan?"
                        + "type=drive&from=" + mStart.getName()
                        + "&fromcoord=" + mStart.getLatitude() + "," + mStart.getLongitude()
                        + "&to=" + mEnd.getName() + "&tocoord=" + mEnd.getLatitude() + "," + mEnd.getLongitude()
                        + "&policy=1&referer=myapp"
                ));
                if (isHaveIntent(intent)) {
                    mContext.startActivity(intent);
                } else {
                    ToastUtil.toast(mContext, "请升级腾讯地图版本");
                }
            }
        } else {
            // Destination-only forms of the same three URIs, used while no location fix has
            // arrived.
            if (packageName.equals("com.baidu.BaiduMap")) { // 百度地图
                intent.setData(Uri.parse("baidumap://map/direction?region=0&destination=name:"
                        + mEnd.getName() + "|latlng:"
                        + mEnd.getLatitude() + "," + mEnd.getLongitude()
                        + "&mode=driving"));
                if (isHaveIntent(intent)) {
                    mContext.startActivity(intent);
                } else {
                    ToastUtil.toast(mContext, "请升级百度地图版本");
                }
            } else if (packageName.equals("com.autonavi.minimap")) { // 高德地图
                BD09ToGCJ02(mEnd);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setPackage("com.autonavi.minimap");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("amapuri://route/plan/?sid=BGVIS1&dlat="
                        + mEnd.getLatitude() + "&dlon=" + mEnd.getLongitude()
                        + "&dname=" + mEnd.getName() + "&dev=0&t=0"));
                if (isHaveIntent(intent)) {
                    mContext.startActivity(intent);
                } else {
                    ToastUtil.toast(mContext, "请升级高德地图版本");
                }
            } else if (packageName.equals("com.tencent.map")) { // 腾讯地图
                BD09ToGCJ02(mEnd);
                intent.setData(Uri.parse("qqmap://map/routeplan?"
                        + "type=drive&to=" + mEnd.getName() + "&tocoord=" + mEnd.getLatitude() + "," + mEnd.getLongitude()
                        + "&policy=1&referer=myapp"
                ));
                if (isHaveIntent(intent)) {
                    mContext.startActivity(intent);
                } else {
                    ToastUtil.toast(mContext, "请升级腾讯地图版本");
                }
            }
        }
    }

    /**
     * Replaces the latitude and longitude of the given object with the converted values, so the
     * caller's object is changed in place.
     */
    private static void BD09ToGCJ02(LocationUtils locationX) {
        LatLng p0 = new LatLng(locationX.getLatitude(), locationX.getLongitude());
        LatLng p = convertBaiduToGPS(p0);
        locationX.setLatitude(p.latitude);
        locationX.setLongitude(p.longitude);
    }

    /**
     * CoordinateConverter set to COMMON treats the input as a GCJ02 point and returns it shifted into
     * Baidu coordinates. The difference between the two is the forward offset, and the lines below
     * subtract that offset once from the input to approximate the reverse step.
     */
    private static LatLng convertBaiduToGPS(LatLng latlng) { //bd09 => gcj02
        // The input point is given to the converter as COMMON; the result sits one forward offset
        // away from the input.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(latlng);
        LatLng converted = converter.convert();

        //取小数点后6位
        double latitude = latlng.latitude;
        double longitude = latlng.longitude;
        // Doubling the input and subtracting the converted point gives input minus offset. For
        // example, if 40.000000 converts to 40.006000, the result is 80.000000 - 40.006000 =
        // 39.994000.
        latitude = latitude * 2 - converted.latitude;
        longitude = longitude * 2 - converted.longitude;

        // Both values are rounded half-up to six decimal places before the new LatLng is built.
        BigDecimal bdLatitude = new BigDecimal(latitude).setScale(6, BigDecimal.ROUND_HALF_UP);
        BigDecimal bdLongitude = new BigDecimal(longitude).setScale(6, BigDecimal.ROUND_HALF_UP);
        return new LatLng(bdLatitude.doubleValue(), bdLongitude.doubleValue());
    }

    /**
     * Nothing is done when a location request starts; only the result in onReceiveLocation
     * matters.
     */
    @Override
    public void onLocationStart() {

    }

    @Override
    public void onReceiveLocation(BDLocation location, boolean isLocationValid) {
        // Invalid fixes are ignored, so mStart keeps its last valid value or stays null. The
        // constructor takes longitude before latitude, plus a label string used as the origin
        // name.
        if (isLocationValid) {
            mStart = new LocationUtils(location.getLongitude(), location.getLatitude(),
                    getResources().getString(R.string.rs_order_mylocation));
        }
    }

    /**
     * 判断指定Intent是否有Activity可以响应
     *
     * @param intent
     * @return true 有， false 无
     */
    public boolean isHaveIntent(Intent intent) {
        // MATCH_DEFAULT_ONLY keeps only activities that declare the default category, which is
        // what an implicit startActivity can reach, so a true result means the launch that follows
        // has a target.
        List<ResolveInfo> resolveInfos = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (CollectionUtil.isNotEmpty(resolveInfos)) {
            return true;
        } else {
            return false;
        }
    }
}
