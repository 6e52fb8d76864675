/*
 * Shows a project's floor-plan list in a RecyclerView and opens a picture screen for a tapped
 * plan. convert fills each holder from one NewHouseFrameBean: image, rooms and size, price in
 * units of ten thousand, sale status, up to two tags, remaining-unit text and a VR marker. A row
 * tap passes the whole list, the tapped index and the project id and name to
 * NewHouseTypePicDownloadActivity, then logs a click event with the project name and position.
 */
package com.torneza.newlink.ui.house.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cydevex.lib.core.analytics.newdig.event.impl.ClickEvent;
import com.torneza.newlink.R;
import com.torneza.newlink.libbase.analytics.dig.DigActionParams;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.com.homelink.newlink.libbase.recyclerview.BaseRecyclerViewAdapter;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libbase.view.TagLayout;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.ui.house.frame.picdownload.NewHouseTypePicDownloadActivity;
import com.torneza.newlink.ui.house.model.NewHouseFrameBean;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新房户型列表
 */
public class HouseTypeAdapter extends BaseRecyclerViewAdapter<NewHouseFrameBean, HouseTypeAdapter.HouseTypeHolder> {
    /**
     * Set once in the constructor and sent with each tap, both in the Bundle and in the click log.
     */
    private String mProjectName = "";
    private String mProjectId = "";

    /**
     * Holds one NewHouseFrameBean per item. A tap opens NewHouseTypePicDownloadActivity with the whole list
     * and the tapped index.
     */
    public interface OnItemClickListener {
        void onItemClick(HouseTypeAdapter adapter, View view, int position);
    }

    public HouseTypeAdapter(String projectId, String projectName) {
        mProjectId = projectId;
        mProjectName = projectName;
    }

    @Override
    public HouseTypeHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so RecyclerView attaches the item itself while parent
        // still supplies the layout params.
        View view = mLayoutInflater.inflate(R.layout.item_housetype, parent, false);
        HouseTypeHolder holder = new HouseTypeHolder(view);
        return holder;
    }

    @Override
    protected void convert(HouseTypeHolder holder, final int position, NewHouseFrameBean data) {
        // A fixed suffix is appended to data.images to request a sized variant. The same
        // placeholder drawable is used both while loading and on error.
        CydetecImageLoader.loaderCenterInside(mContext, data.images + ".300x.jpg",
                R.drawable.icon_gridview_picture_normal, R.drawable.icon_gridview_picture_normal,
                holder.mIvHousetype);
        // 户型+面积
        holder.mTvDesc.setText(data.rooms + "/" + data.size + "㎡");
        // The price is shown in 万 only when totalPrice is at least 10000. For example, 1250000
        // gives 125.0 before trimPointer, while 9999 gives 0.9999 and the price is set INVISIBLE,
        // which keeps its space in the layout.
        if ((data.totalPrice / 10000d) >= 1) {
            String str = StringUtil.trimPointer(String.valueOf(data.totalPrice / 10000d));
            holder.mTvPrice.setVisibility(View.VISIBLE);
            holder.mTvPrice.setText(str + "万");
        } else {
            holder.mTvPrice.setVisibility(View.INVISIBLE);
        }
        // 销售状态
        if ("0".equals(data.soldState)) {// 在售
            // soldState is compared as a string. "0" shows on-sale in the theme colour and "2"
            // shows sold-out in grey; any other value, including null, hides the tag with GONE.
            holder.mTvTagSalestate.setText(mContext.getResources().getString(R.string.newhouse_sell_state_zaishou));
            holder.mTvTagSalestate.setTextColor(ThemeHelper.getColor(mContext, R.attr.theme_color_app_base_color));
            holder.mTvTagSalestate.setVisibility(View.VISIBLE);
        } else if ("2".equals(data.soldState)) {// 售罄
            holder.mTvTagSalestate.setText(mContext.getResources().getString(R.string.newhouse_sell_state_shouqing));
            holder.mTvTagSalestate.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            holder.mTvTagSalestate.setVisibility(View.VISIBLE);
        } else {// 未知状态——不显示
            holder.mTvTagSalestate.setVisibility(View.GONE);
        }
        // Only the first two tags are built. getTags is called only with a non-empty list here, so
        // its null return is not reached from this call.
        if (CollectionUtil.isEmpty(data.tags)) {
            holder.mTagContainer.setVisibility(View.GONE);
        } else {
            holder.mTagContainer.setVisibility(View.VISIBLE);
            holder.mTagContainer.setTagViews(getTags(data.tags, 2));
        }
        // 剩余户数
        if (TextUtils.isEmpty((data.onSaleNum))) {
            // onSaleNum is a string. Empty or null clears the text, "0" shows the no-units
            // message, and any other value such as "5" is formatted into the remaining-count
            // string.
            holder.mTvSalestate.setText("");
        } else if ("0".equals(data.onSaleNum)) {
            holder.mTvSalestate.setText(R.string.no_onsale_house);
        } else {
            holder.mTvSalestate.setText(mContext.getString(R.string.surplus_onsale_num, data.onSaleNum));
        }
        // The VR marker shows whenever vrUrl is non-empty.
        holder.mImgHasVr.setVisibility(TextUtils.isEmpty(data.vrUrl) ? View.GONE : View.VISIBLE);

        // A new listener is set on each bind, replacing the one left by the previous item bound to
        // this recycled view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetail(position, false);
            }
        });
    }

    /**
     * fromSold selects the click code. convert passes false, so from this file the code is 10067_
     * plus the 1-based position; for example, position 0 gives 10067_1.
     */
    private void showDetail(int position, boolean fromSold) {
        ClickEvent click = new ClickEvent("20789");
        Bundle bundle = new Bundle();
        // The cast requires mData to be an ArrayList at runtime. The whole list is passed, so the
        // next screen gets every plan together with the tapped index.
        bundle.putSerializable("data", (ArrayList<NewHouseFrameBean>) mData);
        bundle.putInt("index", position);
        bundle.putString("id", mProjectId);
        bundle.putString("name", mProjectName);
        IntentUtil.goToOthers(mContext, NewHouseTypePicDownloadActivity.class, bundle);

        String clickCode = "";
        if (fromSold) {
            clickCode = "10066";
        } else {
            clickCode = "10067_" + (position + 1);
        }
        DigStatisticsManager.saveClickEventWithAction(
                "newh/detail",
                new DigActionParams.Builder()
                        .put("project_name", mProjectName)
                        .put("linkxinfangapp_click", clickCode)
                        .build());
    }


    /**
     * 获取标签，最多 maxCapacity 个
     */
    private List<TextView> getTags(List<String> values, int maxCapacity) {
        // Null or empty input returns null, not an empty list.
        if (values == null || values.size() == 0) {
            return null;
        }

        List<TextView> tags = new ArrayList<>();
        // Stops at the smaller of the list size and maxCapacity, and extra tags are dropped. For
        // example, three tags with maxCapacity 2 build two views.
        for (int i = 0; i < Math.min(values.size(), maxCapacity); i++) {
            String value = values.get(i);
            RoundTextView tv = createTag(value);
            // Each tag wraps its text width, fills the container height and gets a 4dp right gap.
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            ll.rightMargin = DensityUtil.dip2px(mContext, 4f);
            tv.setLayoutParams(ll);
            tags.add(tv);
        }

        return tags;
    }

    /**
     * 创建标签
     */
    private RoundTextView createTag(String value) {
        // Each tag is styled in code: centred 11dp grey text, 5dp side padding, and a 0.5dp
        // divider-coloured stroke with 2dp corners.
        RoundTextView tv = new RoundTextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(DensityUtil.dip2px(mContext, 5f), 0, DensityUtil.dip2px(mContext, 5f), 0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tv.setTextColor(Color.parseColor("#9C9FA1"));
        tv.setText(value);
        tv.setStrokeColor(mContext.getResources().getColor(R.color.divider_color))
                .setStrokeWidth(DensityUtil.dip2px(mContext, 0.5f))
                .setCornerRadius(DensityUtil.dip2px(mContext, 2f));
        return tv;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return mData == null ? 0 : mData.size();
    }


    /**
     * ButterKnife binds the field views once per holder in the constructor, so convert only
     * updates their content.
     */
    static class HouseTypeHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_desc)
        CommonTextView mTvDesc;// 放1室0厅/87平米
        @BindView(R.id.img_has_vr)
        ImageView mImgHasVr;// 放vr标签
        @BindView(R.id.iv_housetype)
        ImageView mIvHousetype;// 放户型图
        @BindView(R.id.tag_container)
        TagLayout mTagContainer;
        @BindView(R.id.tv_price)
        CommonTextView mTvPrice;// 放万/套
        @BindView(R.id.tv_tag_salestate)
        RoundTextView mTvTagSalestate;// 放在售/售罄
        @BindView(R.id.tv_salestate)
        CommonTextView mTvSalestate;// 放剩余n套


        public HouseTypeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
