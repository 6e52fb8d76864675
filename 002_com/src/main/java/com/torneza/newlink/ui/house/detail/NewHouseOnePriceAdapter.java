/*
 * Fills each house-type card in a list from a NewHouseOnePriceFrameBean: name and sale status,
 * sold and total counts, structure and area, price range, and a cover image. BaseListAdapterL gets
 * the row layout from getLayoutId and a holder for each row view from onCreateViewHolder.
 * onBindViewHolder then writes every field on that holder. Each optional view is set back to
 * VISIBLE before it is hidden for the current bean, so visibility left by an earlier bean on the
 * same views does not carry over.
 */
package com.torneza.newlink.ui.house.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.R;
import com.torneza.newlink.R2;
import com.torneza.newlink.libbase.adapter.BaseListAdapterL;
import com.torneza.newlink.libbase.util.DataUtil;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.ui.house.model.NewHouseOnePriceFrameBean;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.StringUtil;

public class NewHouseOnePriceAdapter extends BaseListAdapterL<NewHouseOnePriceFrameBean, NewHouseOnePriceAdapter.ViewHolder> {

    public NewHouseOnePriceAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lib_newhouse_oneprice_frame_item;
    }

    @Override
    public ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, NewHouseOnePriceFrameBean bean, int position, View view) {
        // Three cases follow. An empty name hides both the name and the status text. A name with
        // no status hides the whole status row and shows the plain name. When both are present the
        // name gets a trailing "-" and the status is placed after it. INVISIBLE keeps each view's
        // space, so the card layout does not shift between cases.
        holder.mLlHuxingState.setVisibility(View.VISIBLE);
        holder.mTvXiaoshouState.setVisibility(View.VISIBLE);
        holder.mTvHuxingName.setVisibility(View.VISIBLE);
        if (StringUtil.isEmpty(bean.name)) {
            holder.mTvXiaoshouState.setVisibility(View.INVISIBLE);
            holder.mTvHuxingName.setVisibility(View.INVISIBLE);
        } else if (StringUtil.isEmpty(bean.saleStatusTxt)) {
            holder.mLlHuxingState.setVisibility(View.INVISIBLE);
            holder.mTvHuxingName.setText(bean.name);
        } else {
            holder.mTvHuxingName.setText(bean.name + "-");
            // The check is exact string equality against the newhouse_sales_state resource. That
            // status is drawn grey (color_999999), and any other status text is drawn green.
            if (bean.saleStatusTxt.equals(context.getResources().getString(R.string.newhouse_sales_state))) {
                holder.mTvXiaoshouState.setText(bean.saleStatusTxt);
                holder.mTvXiaoshouState.setTextColor(context.getResources().getColor(R.color.color_999999));
            } else {
                holder.mTvXiaoshouState.setText(bean.saleStatusTxt);
                holder.mTvXiaoshouState.setTextColor(context.getResources().getColor(R.color.data_card_color_green));
            }
        }
        // Each side falls back to "--" on its own. For example, saledNum "12" with an empty allNum
        // gives "12/--", and both empty gives "--/--".
        if (StringUtil.isEmpty(bean.saledNum) && StringUtil.isEmpty(bean.allNum)) {
            holder.mTvSaleNumber.setText("--" + "/" + "--");
        } else if (StringUtil.isEmpty(bean.saledNum)) {
            holder.mTvSaleNumber.setText("--" + "/" + bean.allNum);
        } else if (StringUtil.isEmpty(bean.allNum)) {
            holder.mTvSaleNumber.setText(bean.saledNum + "/" + "--");
        } else {
            holder.mTvSaleNumber.setText(bean.saledNum + "/" + bean.allNum);
        }

        holder.mTvStructure.setVisibility(View.VISIBLE);
        // If both buildArea and structure are empty, the line is hidden. A buildArea that is
        // present and not "0" selects the full format with structure, showAreaDesc and buildArea.
        // Otherwise only structure is shown, so buildArea "0" with an empty structure leaves a
        // visible but blank line.
        if (TextUtils.isEmpty(bean.buildArea) && TextUtils.isEmpty(bean.structure)) {
            holder.mTvStructure.setVisibility(View.INVISIBLE);
        } else if (!"0".equals(bean.buildArea) && !TextUtils.isEmpty(bean.buildArea)){
            holder.mTvStructure.setText(context.getResources().getString(
                    R.string.newhouse_structure_and_buildarea, bean.structure, bean.showAreaDesc,
                    bean.buildArea));
        } else {
            holder.mTvStructure.setText(bean.structure);
        }

        holder.mTvPricemin.setVisibility(View.VISIBLE);
        // The line is hidden only when both bounds are empty. If just one bound is present, each
        // bound still passes through DataUtil.getFormatValue before it fills the
        // newhouse_price_min_max format.
        if (TextUtils.isEmpty(bean.priceMin) && TextUtils.isEmpty(bean.priceMax)) {
            holder.mTvPricemin.setVisibility(View.INVISIBLE);
        } else {
            holder.mTvPricemin.setText(context.getResources().getString(R.string.newhouse_price_min_max,
                    DataUtil.getFormatValue(bean.priceMin),
                    DataUtil.getFormatValue(bean.priceMax)));
        }

        // The cover image is loaded center-cropped into mIvRecommendBg on every bind, replacing
        // whatever image the view held before.
        CydetecImageLoader.loadCenterCrop(context, bean.img, holder.mIvRecommendBg);

    }

    private String getFormatValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "--";
        }
        return value;
    }

    /**
     * ButterKnife.bind in the constructor assigns every annotated field from the row view, so each
     * field is ready as soon as the holder exists.
     */
    static class ViewHolder {
        @BindView(R2.id.oneprice_framelayout)
        FrameLayout mOnepriceImgFramelayout;
        @BindView(R2.id.imgvideo_newhouserecommend)
        ImageView mIvRecommendBg;
        @BindView(R2.id.oneprice_linearlayout)
        LinearLayout mOnepriceLinearlayout;
        @BindView(R2.id.tvhuxing_name)
        CommonTextView mTvHuxingName;
        @BindView(R2.id.ll_huxing_state)
        LinearLayout mLlHuxingState;
        @BindView(R2.id.tvxiaoshou_state)
        CommonTextView mTvXiaoshouState;
        @BindView(R2.id.tv_pricemin)
        CommonTextView mTvPricemin;
        @BindView(R2.id.tv_sale_number)
        TextView mTvSaleNumber;
        @BindView(R2.id.tv_structure)
        CommonTextView mTvStructure;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
