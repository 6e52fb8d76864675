/*
 * Card view for one new-house item. init inflates the card layout, keeps references to its child
 * views and computes the pixel width available to the tag row; bindCardBean then fills those views
 * from a NewhousesItem each time it is called. Tag titles from businessTags become the first tag
 * group and the item's tags the second, and both are passed to CustomCommonTagView with that
 * width. getPrice turns the item's price fields into one display string.
 */
package com.torneza.newlink.ui.house.list.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneza.newlink.R;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.ui.house.model.BusinessTag;
import com.torneza.newlink.ui.house.model.NewhousesItem;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.common.utils.device.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新房楼盘卡片视图
 * 首页&列表页 通用卡片
 */

public class HouseCardView extends RelativeLayout {

    private View mCardContainerView;

    private ImageView mCardCoverView;

    private TextView mCardCoverTagView;

    private TextView mCardTitleView;

    private TextView mCardDistanceView;

    private TextView mCardHouseTypeView;

    private CustomCommonTagView mCardTagView;

    private TextView mCardYongFlag;

    private TextView mCardYongPercent;

    private TextView mCardPrice;

    /**
     * Set once in init to the screen width minus 154 dp, in pixels. Example: a 1080 px wide screen
     * at density 3 gives 1080 - 462 = 618.
     */
    private int llytTagsLen = 0; //标签容器的可用宽度

    public HouseCardView(Context context) {
        super(context);
        init();
    }

    public HouseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HouseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with no parent, so the layout's own root params are not applied; addView below
        // supplies MATCH_PARENT width and WRAP_CONTENT height instead.
        View mRootView = LayoutInflater.from(LibConfig.getContext()).inflate(R.layout.view_house_card, null);
        mCardContainerView = mRootView.findViewById(R.id.house_card_container);
        mCardCoverView = mRootView.findViewById(R.id.house_card_cover);
        mCardCoverTagView = mRootView.findViewById(R.id.house_card_cover_tag);
        mCardTitleView = mRootView.findViewById(R.id.house_card_title);
        mCardDistanceView = mRootView.findViewById(R.id.house_card_distance);
        mCardHouseTypeView = mRootView.findViewById(R.id.house_card_housetype);
        // The tag container in this layout must be a CustomCommonTagView, since the result is
        // assigned to that type.
        mCardTagView = mRootView.findViewById(R.id.house_card_tag_container);
        mCardYongFlag = mRootView.findViewById(R.id.house_card_yong);
        mCardYongPercent = mRootView.findViewById(R.id.house_card_yong_percent);
        mCardPrice = mRootView.findViewById(R.id.house_card_price);
        this.addView(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Computed only at construction, so it reflects the screen width at that moment.
        llytTagsLen = DeviceUtil.getScreenWidth(LibConfig.getContext()) - DensityUtil.dip2px(LibConfig.getContext(), 154.0F);
    }

    /**
     * 绑定卡片数据
     *
     * @param contentBean 楼盘数据，为空时隐藏卡片
     */
    public void bindCardBean(NewhousesItem contentBean) {
        // A null item hides the whole card; any later non-null bind shows it again.
        if (contentBean == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        //封面图片
        String mCoverUrl = "http://sinastorage.com/storage.zone.photo.sina.com.cn/zone/img/20190226/db128d9ee84266ab560ea7493f755d06.jpg?&ssig=4t0TMifJm%2F&KID=sina,slidenews&Expires=1562043004";

        CydetecImageLoader.loadCenterCrop(LibConfig.getContext(), mCoverUrl, mCardCoverView);
        mCardCoverTagView.setText("垫佣");
        // With a city name the title reads city/project, so "A" and "B" give "A/B"; otherwise only
        // resblockName is shown.
        if (!TextUtils.isEmpty(contentBean.cityName)) {
            mCardTitleView.setText(contentBean.cityName + "/" + contentBean.resblockName);
        } else {
            mCardTitleView.setText(contentBean.resblockName);
        }

        if (!TextUtils.isEmpty(contentBean.locationInfo)) {
            mCardDistanceView.setText(contentBean.locationInfo);
        } else {
            // Set to an empty string rather than skipped, so binding a new item clears location
            // text left from an earlier one.
            mCardDistanceView.setText("");
        }

        mCardHouseTypeView.setText("住宅|商铺");
        // The width budget from init limits how many tags appear; business tag titles are laid out
        // before the item's tags.
        mCardTagView.setTagList(llytTagsLen, getBusFirstTag(contentBean), contentBean.tags);

        mCardYongFlag.setText("佣");
        mCardYongPercent.setText("3-5万");
        mCardPrice.setText(getPrice(contentBean));
    }

    /**
     * 获取第一标签-商圈&特色tag
     *
     * @param contentBean 楼盘数据
     * @return 业务标签标题列表
     */
    private List<String> getBusFirstTag(NewhousesItem contentBean) {

        // Always returns a non-null list, which is empty when the item or its businessTags is null
        // or empty; null entries are skipped, but a null title is added as is.
        List<String> businessFirstTag = new ArrayList<>();
        if (contentBean != null && CollectionUtil.isNotEmpty(contentBean.businessTags)) {
            for (int index = 0; index < contentBean.businessTags.size(); index++) {
                BusinessTag tagItem = contentBean.businessTags.get(index);
                if (tagItem != null) {
                    businessFirstTag.add(tagItem.title);
                }
            }
            return businessFirstTag;
        } else {
            return businessFirstTag;
        }
    }

    /**
     * 获取价格描述
     * 价格不大于0时显示待定，其它情况按照后台给定描述显示
     *
     * @param contentBean 楼盘数据
     * @return 价格描述
     */
    private String getPrice(NewhousesItem contentBean) {

        // Only a positive showPrice produces a composed string: description, then number, then
        // unit, with each text part omitted when empty. Example: desc "约", 300 and unit "万" give
        // "约300万"; a price of 0 or below falls back to the string resource.
        if (contentBean != null && contentBean.showPrice > 0) {
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(contentBean.showPriceDesc)) {
                builder.append(contentBean.showPriceDesc);
            }
            builder.append(String.valueOf(contentBean.showPrice));
            if (!TextUtils.isEmpty(contentBean.showPriceUnit)) {
                builder.append(contentBean.showPriceUnit);
            }
            return builder.toString();
        }
        return UIUtil.getString(LibConfig.getContext(), R.string.newhouse_price_daiding);
    }
}
