/*
 * Fills the header of a new-house project detail screen from one NewHouseResBlockDetailBean: album
 * cover and image count, price with a trend icon, area ranking or price update time,
 * city/area/name line, tags, total price range, VR badge and guide overlay, and business tag
 * descriptions. init sizes the tag row and may create the album containers. onBindData writes
 * every view and ends by rebuilding the tag description rows. Clicks reuse the bound data: the
 * cover regroups images by type and opens the album screen, and the tag description area opens a
 * dialog built from the list that initTagDescView stored.
 */
package com.torneza.newlink.ui.house.detail;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.com.homelink.newlink.libbase.base.BasePart;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.util.PriceUtil;
import com.torneza.newlink.libcore.util.TextSpanUtils;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.ui.house.album.NewHouseSelectPicActivity;
import com.torneza.newlink.ui.house.detail.view.TagDescDialog;
import com.torneza.newlink.ui.house.list.view.HouseTagView;
import com.torneza.newlink.ui.house.model.BusinessTag;
import com.torneza.newlink.ui.house.model.NewHouseAlbumImageBean;
import com.torneza.newlink.ui.house.model.NewHouseResBlockDetailBean;
import com.torneza.newlink.ui.house.model.event.CloseVrMarkEvent;
import com.torneza.plugin.newlink.R;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.common.utils.device.DeviceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 新房 - 项目详情
 */
public class HouseDetailInfoPart extends BasePart<NewHouseResBlockDetailBean> {

    /**
     * Both limits are exclusive: a rank or a total count of 999 or more hides the ranking text in
     * onBindData.
     */
    public static final int MAX_AREA_TOTAL_COUNT = 999;
    public static final int MAX_AVG_PRICE_AREA_RANK = 999;

    @BindView(R.id.iv_newhouse_detail_ablam)
    ImageView ivNewhouseDetailAblam;
    @BindView(R.id.img_has_vr)
    ImageView imgHasVr;
    @BindView(R.id.fl_vr)
    FrameLayout flVr;
    @BindView(R.id.tv_detail_title_ablam_size)
    CommonTextView tvDetailTitleAblamSize;
    @BindView(R.id.rl_newhouse_detail_ablam)
    RelativeLayout rlNewhouseDetailAblam;
    @BindView(R.id.tv_detail_title_area)
    CommonTextView tvDetailTitleArea;
    @BindView(R.id.tv_detail_title_name)
    CommonTextView tvDetailTitleName;
    @BindView(R.id.tv_detail_title_content)
    CommonTextView tvDetailTitleContent;
    @BindView(R.id.iv_detail_avg_price_trend)
    ImageView ivDetailAvgPriceTrend;
    @BindView(R.id.tv_detail_title_paiming)
    CommonTextView tvDetailTitlePaiming;
    @BindView(R.id.tv_detail_title_zongjia)
    CommonTextView tvDetailTitleZongjia;
    @BindView(R.id.ll_tags)
    HouseTagView llTags;//标签区域
    @BindView(R.id.btn_mark_close)
    View btnMarkClose;
    @BindView(R.id.mark_vr)
    FrameLayout markVr;
    @BindView(R.id.ll_tag_desc_layout)
    LinearLayout tagDescLayout;
    @BindView(R.id.iv_tag_desc_image)
    ImageView tagDescImage;

    /**
     * Album images grouped by typeName in first-seen order, filled by generatePicMap and handed to
     * the album screen under "albums".
     */
    private LinkedHashMap<String, ArrayList<NewHouseAlbumImageBean>> mAlbumMap;
    /**
     * Group titles in the same order as mAlbumMap's keys, handed over under "titles".
     */
    private ArrayList<String> mImageTitleList;
    /**
     * Created on the first tag-description click and shown again on later clicks.
     */
    private TagDescDialog mTagDescDialog;
    /**
     * Last non-empty business tag list seen by initTagDescView; a null or empty list leaves the
     * previous value in place.
     */
    private List<BusinessTag> mTagList;
    /**
     * Rows this part added to tagDescLayout, tracked so a rebind removes exactly these and keeps
     * the layout's other children.
     */
    private final List<View> mTagDescRows = new ArrayList<>();

    /**
     * Width budget for the tag row, passed to llTags.setTagList on each bind.
     */
    private int llytTagsLen = 0;

    @Override
    protected View onCreateView() {
        return inflate(com.torneza.newlink.R.layout.lib_newhouse_detail_title1);
    }

    @Override
    protected void init(View view) {
        // Screen width minus four times the dimension, e.g. 1080 px with a 30 px dimension gives
        // 960 px.
        llytTagsLen = DeviceUtil.getScreenWidth(getContext()) - getContext().getResources().getDimensionPixelSize(com.torneza.newlink.R.dimen.newhouse_dimens_17) * 4;

        // The album map and title list are created here when the first data has images, or on the
        // first grouping otherwise. The click path checks for images before touching them.
        if(!CollectionUtil.isEmpty(getData().images)){
            mImageTitleList = new ArrayList<>();
            mAlbumMap = new LinkedHashMap<>();
        }

    }

    @OnClick({R.id.iv_newhouse_detail_ablam, R.id.ll_tag_desc_layout, R.id.iv_tag_desc_image})
    public void onViewClicked(View view) {
        int id = view.getId();
        // The album branch does nothing when the bound data has no images.
        if (id == com.torneza.newlink.R.id.iv_newhouse_detail_ablam) {
            if(!CollectionUtil.isEmpty(getData().images)){
                // Regroups on every click from the current data, so the album screen gets the
                // images of the latest bind.
                generatePicMap(getData().images);
                Bundle bundle = new Bundle();
                bundle.putSerializable("titles", mImageTitleList);
                bundle.putSerializable("albums", mAlbumMap);
                bundle.putString("dig_project_name", getData().projectName);
                IntentUtil.goToOthers(getContext(), NewHouseSelectPicActivity.class, bundle);
            }
        } else if (id == com.torneza.newlink.R.id.iv_tag_desc_image
                || id == com.torneza.newlink.R.id.ll_tag_desc_layout) {
            // Nothing to show until initTagDescView has stored a non-empty tag list.
            if (CollectionUtil.isEmpty(mTagList)) {
                return;
            }
            // The dialog is built from the list present at the first click and reused afterwards.
            if (null == mTagDescDialog) {
                mTagDescDialog = new TagDescDialog(getContext(), mTagList);
            }
            mTagDescDialog.show();
        }
    }

    /**
     * Groups images by typeName, keeping the order in which each type first appears; e.g. types X,
     * Y, X give titles [X, Y] and a map with X holding two images and Y one.
     */
    private void generatePicMap(List<NewHouseAlbumImageBean> images){
        if(CollectionUtil.isNotEmpty(images)){
            // Covers the case where init saw no images, so the containers were never created.
            if (mAlbumMap == null || mImageTitleList == null) {
                mImageTitleList = new ArrayList<>();
                mAlbumMap = new LinkedHashMap<>();
            }
            // rebuild from scratch so repeated clicks don't duplicate images
            mAlbumMap.clear();
            mImageTitleList.clear();
            for(NewHouseAlbumImageBean image: images){
                if(!mAlbumMap.containsKey(image.typeName)){
                    ArrayList<NewHouseAlbumImageBean> tempList = new ArrayList<>();
                    tempList.add(image);
                    mImageTitleList.add(image.typeName);
                    mAlbumMap.put(image.typeName, tempList);
                }else{
                    mAlbumMap.get(image.typeName).add(image);
                }
            }
        }
    }

    @Override
    protected void onBindData(NewHouseResBlockDetailBean data) {
        // 1 shows the up icon, 2 the down icon, and any other value hides it.
        if (data.avgPriceTrend == 1) {
            ivDetailAvgPriceTrend.setVisibility(View.VISIBLE);
            ivDetailAvgPriceTrend.setImageDrawable(ThemeHelper.getDrawable(getContext(), com.torneza.newlink.R.attr.theme_drawable_newhouse_detail_price_up));
        } else if (data.avgPriceTrend == 2) {
            ivDetailAvgPriceTrend.setVisibility(View.VISIBLE);
            ivDetailAvgPriceTrend.setImageDrawable(ThemeHelper.getDrawable(getContext(), com.torneza.newlink.R.attr.theme_drawable_newhouse_detail_price_down));
        } else {
            ivDetailAvgPriceTrend.setVisibility(View.GONE);
        }
        // Shows "rank / total" only for 0 < rank ≤ total < 999; e.g. rank 3 of 40 is shown, while
        // rank 50 of 40 or a total of 999 hides it.
        if (
                data.avgPriceAreaRank <= 0 ||
                        data.areaTotalCount <= 0 ||
                        data.avgPriceAreaRank >= MAX_AVG_PRICE_AREA_RANK ||
                        data.areaTotalCount >= MAX_AREA_TOTAL_COUNT ||
                        data.avgPriceAreaRank > data.areaTotalCount) {
            tvDetailTitlePaiming.setVisibility(View.GONE);
        } else {
            tvDetailTitlePaiming.setVisibility(View.VISIBLE);
            tvDetailTitlePaiming.setText(getContext().getResources().getString(com.torneza.newlink.R.string.newhouse_junjia_quyu_paiming)
                    + String.valueOf(data.avgPriceAreaRank) + getContext().getResources().getString(com.torneza.newlink.R.string.newhouse_chuhao)
                    + String.valueOf(data.areaTotalCount));
        }

        // priceUpdateTime is taken as seconds and multiplied by 1000 as a long before formatting
        // as year.month.day; this block writes to the same view as the rank text above, showing it
        // with the date when positive and otherwise emptying its text.
        if (data.priceUpdateTime > 0) {
            tvDetailTitlePaiming.setVisibility(View.VISIBLE);
            String textUpdate = getContext().getString(com.torneza.newlink.R.string.house_update_time,
                    DateUtil.getDateString(data.priceUpdateTime * 1000l,
                            new SimpleDateFormat("yyyy.MM.dd")));

            tvDetailTitlePaiming.setText(textUpdate);
        }else{
            tvDetailTitlePaiming.setText("");
        }

        // The span covers only the number: e.g. a 2-character description and price 25000 give
        // start 2 and end 7, and the unit appended after end stays unstyled.
        if (data.showPrice > 0) {
            StringBuilder sb = new StringBuilder();
            int offset = 0;
            if (!TextUtils.isEmpty(data.showPriceDesc)) {
                offset = data.showPriceDesc.length();
                sb.append(data.showPriceDesc);
            }
            sb.append(String.valueOf(data.showPrice));
            int start = offset;
            int end = offset + String.valueOf(data.showPrice).length();

            if(!TextUtils.isEmpty(data.showPriceUnit)){
                sb.append(data.showPriceUnit);
            }

            SpannableString ss = new SpannableString(sb.toString());
            // 20 with true means 20 dip, applied together with bold to the number alone.
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(20, true); // dip
            ss.setSpan(ass, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            StyleSpan fss = new StyleSpan(Typeface.BOLD);
            ss.setSpan(fss,start,end,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvDetailTitleContent.setText(ss);
        } else {
            // With no price, the trend icon is hidden even if it was shown above, and a bold
            // placeholder string is written instead.
            ivDetailAvgPriceTrend.setVisibility(View.GONE);
            TextSpanUtils.bold(tvDetailTitleContent, UIUtil.getString(getContext(), com.torneza.newlink.R.string.newhouse_price_daiding));
        }


        // Joins city and area with "/" only when both exist; e.g. city A and area B give "A/B",
        // area B alone gives "B".
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(data.cityName)) {
            sb.append(data.cityName);
        }

        if (!TextUtils.isEmpty(sb.toString()) && !TextUtils.isEmpty(data.area)) {
            sb.append("/");
            sb.append(data.area);
        } else if (!TextUtils.isEmpty(data.area)) {
            sb.append(data.area);
        }
        tvDetailTitleArea.setText(sb.toString());

        // The name gets a leading "-" only when the city/area text is non-empty, so it reads as a
        // continuation of that line.
        if (!TextUtils.isEmpty(sb.toString()) && !TextUtils.isEmpty(data.name)) {
            tvDetailTitleName.setText("-" + data.name);
        } else {
            if (!TextUtils.isEmpty(data.name)) {
                tvDetailTitleName.setText(data.name);
            } else {
                tvDetailTitleName.setText("");
            }
        }

        // With no images img_url stays null and the count text is not written; album_default is
        // passed as both placeholder and error image.
        String img_url = null;
        if(null != data.images && data.images.size() > 0){
            tvDetailTitleAblamSize.setText(String.valueOf(data.images.size()) + getContext().getResources().getString(com.torneza.newlink.R.string.newhouse_zhangtu));
            img_url = data.images.get(0).imageUrl;
        }

        CydetecImageLoader.loaderRoundConnerCenterCrop(getContext(), img_url, com.torneza.newlink.R.drawable.album_default, com.torneza.newlink.R.drawable.album_default, ivNewhouseDetailAblam,3,0);
        //标签区域
        llTags.setTagList(llytTagsLen,data.businessTags,data.tags);


        //总价
        String minPrice = PriceUtil.getNewHousePrice2(getContext(), data.minTotalPrice);
        String maxPrice = PriceUtil.getNewHousePrice2(getContext(), data.maxTotalPrice);
        // The casts truncate, so only the integer parts decide the case: e.g. 120.5 and 120.9 both
        // give 120, which counts as min ≥ max and shows only the minimum.
        int min = (int)data.minTotalPrice;
        int max = (int)data.maxTotalPrice;
        if (min==0 &&max==0){
        }else if (min>=max){
            tvDetailTitleZongjia.setText("总" + minPrice);
        }else {
            tvDetailTitleZongjia.setText("总" + minPrice+"-"+maxPrice);
        }

        if(data.hasVr==1){
            flVr.setVisibility(View.VISIBLE);
        }else{
            flVr.setVisibility(View.GONE);
        }

        // The guide overlay needs a VR project and the stored flag; closing hides it, stores false
        // through setShowGuideVr and posts CloseVrMarkEvent on the default EventBus.
        if (data.hasVr == 1 && BaseSharedPreferences.getInstance().isShowVrGuide()) {
            markVr.setVisibility(View.VISIBLE);
            btnMarkClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    markVr.setVisibility(View.GONE);
                    BaseSharedPreferences.getInstance().setShowGuideVr(false);
                    EventBus.getDefault().post(new CloseVrMarkEvent());
                }
            });
        } else {
            markVr.setVisibility(View.GONE);
        }

        // Runs last so the description rows match the tags just given to llTags.
        initTagDescView(data.businessTags);

    }

    private void initTagDescView(List<BusinessTag> tagList) {
        if (CollectionUtil.isEmpty(tagList)) {
            tagDescLayout.setVisibility(View.GONE);
            tagDescImage.setVisibility(View.GONE);
            return;
        }
        mTagList = tagList;
        tagDescLayout.setVisibility(View.VISIBLE);
        tagDescImage.setVisibility(View.VISIBLE);
        // Removes only the rows added by an earlier bind, so rebinding does not stack duplicate
        // rows.
        for (View row : mTagDescRows) {
            tagDescLayout.removeView(row);
        }
        mTagDescRows.clear();
        for (BusinessTag bean : tagList) {
            // Tags missing a title or a description get no row but stay in mTagList for the
            // dialog.
            if (TextUtils.isEmpty(bean.title) || TextUtils.isEmpty(bean.desc)) {
                continue;
            }
            String title = bean.title + ":";
            TextView tvDesc = new TextView(getContext());
            tvDesc.setSingleLine();
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tvDesc.setEllipsize(TextUtils.TruncateAt.END);
            tvDesc.setTextColor(getContext().getResources().getColor(com.torneza.newlink.R.color.black_394043));
            tvDesc.setPadding(0, DensityUtil.dip2px(getContext(), 5), 0, 0);

            SpannableString spannableString = new SpannableString(title + bean.desc);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ThemeHelper.getColor(getContext(),
                    com.torneza.newlink.R.attr.theme_color_tag));
            // Colors the title and its colon only; e.g. title "T" and description "D" give "T:D"
            // with characters 0 to 2 in the theme tag color.
            spannableString.setSpan(colorSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvDesc.setText(spannableString);
            tagDescLayout.addView(tvDesc);
            mTagDescRows.add(tvDesc);
        }
    }

    @Override
    protected boolean isValid(NewHouseResBlockDetailBean data) {
        // Any non-null bean is accepted.
        return data != null;
    }


}
