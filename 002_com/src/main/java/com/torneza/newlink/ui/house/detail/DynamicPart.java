/*
 * Shows the first entry of a project's news list: a count line built from the total, plus that
 * entry's text, image, type label, title and time. isValid accepts data only when the list has at
 * least one entry, and onBindData then reads element 0 without checking again. Tapping anywhere in
 * the part posts a click event and opens the data's scheme in a web page with a fixed title.
 */
package com.torneza.newlink.ui.house.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.cydevex.lib.core.analytics.newdig.event.impl.ClickEvent;
import com.torneza.newlink.R;
import com.com.homelink.newlink.libbase.base.BasePart;
import com.torneza.newlink.libcore.ui.webview.CommonWebActivity;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.view.roundedimageview.RoundedImageView;
import com.torneza.newlink.ui.house.model.NewHouseResBlockDetailBean;
import com.torneza.newlink.ui.house.model.NewHouseResblocDynamicBean;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.collect.CollectionUtil;

public class DynamicPart extends BasePart<NewHouseResBlockDetailBean.NewDynamic> {
    @BindView(R.id.tv_dongtai_news_count) CommonTextView tvDongtaiNewsCount;
    @BindView(R.id.tv_dynamic_housetype_detail) CommonTextView tvDynamicHousetypeDetail;
    @BindView(R.id.iv_dynamic) RoundedImageView ivDynamic;
    @BindView(R.id.tv_dynamic_tiaojia) CommonTextView tvDynamicTiaojia;
    @BindView(R.id.tv_dynamic_new_housetype_title) CommonTextView tvDynamicNewHousetypeTitle;
    @BindView(R.id.tv_dynamic_time) CommonTextView tvDynamicTime;
    @BindView(R.id.tv_dongtai) CommonTextView tvDongtai;
    @BindView(R.id.iv_dynamic_arrow) ImageView ivDynamicArrow;
    @BindView(R.id.dynamic_detail) RelativeLayout dynamicDetail;
    @BindView(R.id.dynamic_more_info_layout) RelativeLayout dynamicMoreInfoLayout;

    @Override
    protected boolean isValid(NewHouseResBlockDetailBean.NewDynamic data) {
        // Null data, a null list and an empty list are all rejected, which is what makes
        // data.list.get(0) in onBindData succeed.
        return data != null && data.list != null && data.list.size() > 0;
    }

    @Override
    protected View onCreateView() {
        return inflate(R.layout.lib_newhouse_detail_dynamic);
    }

    @Override
    protected void init(View view) {
        // The listener calls getData() when the tap happens, not when init runs.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null or empty scheme the tap does nothing and no event is posted.
                if (!TextUtils.isEmpty(getData().scheme)) {
                    new ClickEvent("20786").post();
                    CommonWebActivity.startActivity(getContext(), getData().scheme, getContext().getString(R.string.newhouse_block_dynamic_title));
                }
            }
        });
    }

    @Override
    protected void onBindData(NewHouseResBlockDetailBean.NewDynamic data) {
        // The text is the newhouse_gong string, then total, then the newhouse_tiao string; for
        // total 5 the middle part is "5".
        tvDongtaiNewsCount.setText(getContext().getResources().getString(R.string.newhouse_gong)+String.valueOf(data.total) + getContext().getResources().getString(R.string.newhouse_tiao));
        // Only the first entry is displayed; later entries in the list are not read.
        NewHouseResblocDynamicBean imageConnect = data.list.get(0);
        // Each text below is set only when its value is non-null; otherwise the view keeps
        // whatever text it already had.
        if (imageConnect.content != null) {
            tvDynamicHousetypeDetail.setText(imageConnect.content);
        }
        if (CollectionUtil.isNotEmpty(imageConnect.imageUrl)) {
            ivDynamic.setVisibility(View.VISIBLE);
            // The first URL is loaded with ".327x.jpg" appended, so a URL u becomes u +
            // ".327x.jpg".
            CydetecImageLoader.loadCenterCrop(getContext(), imageConnect.imageUrl.get(0) + ".327x.jpg", ivDynamic);
        } else {
            // The image is hidden here and shown again when a later entry has images.
            ivDynamic.setVisibility(View.GONE);
        }
        if (imageConnect.type != null) {
            // The type is placed between the newhouse_zuokuang and newhouse_youkuang strings.
            tvDynamicTiaojia.setText(getContext().getResources().getString(R.string.newhouse_zuokuang) + imageConnect.type + getContext().getResources().getString(R.string.newhouse_youkuang));
        }
        if (imageConnect.title != null) {
            tvDynamicNewHousetypeTitle.setText(imageConnect.title);
        }
        if (imageConnect.ctime != null) {
            // Multiplying by 1000L is done in long arithmetic, so a ctime of 1,500,000,000 becomes
            // 1,500,000,000,000 without int overflow.
            String time = DateUtil.getDateString(imageConnect.ctime * 1000L, "");
            tvDynamicTime.setText(time);
        }
    }
}
