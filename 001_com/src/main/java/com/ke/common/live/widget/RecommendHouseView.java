/*
 * Renders a recommended-house card from a host end entity: cover image, title, optional house
 * type, description, colored tags, recommendation reason, and average price with its unit. The
 * layout is inflated and its child views are looked up once, at construction. updateView can then
 * be called again and again to show a new entity in the same card. Text fields pass through the
 * sensitive-data monitor before display, and the tag views made for one entity are removed before
 * the next entity's tags are added.
 */
package com.ke.common.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ke.common.live.R;
import com.ke.common.live.entity.LiveHostEndInfo;
import com.ke.live.basic.utils.UIUtils;
import com.ke.live.compose.utils.ImageUtil;
import com.ke.live.compose.widget.LTextView;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;

import java.util.ArrayList;
import java.util.List;

public class RecommendHouseView extends FrameLayout {


    ImageView ivHousePic;

    TextView tvHouseTitle;

    TextView tvHouseType;

    LinearLayout lltLabelDescContainer;

    TextView tvHouseDesc;

    TextView tvHouseRecommandReason;

    TextView tvAvgPraice;

    TextView tvAvgPraiceUnit;

    /**
     * Holds only the tag views this class added to the label container, so clearing them leaves
     * any children that the layout itself puts in that container.
     */
    private final List<View> tagViews = new ArrayList<>();

    public RecommendHouseView(@NonNull Context context) {
        this(context, null);
    }

    public RecommendHouseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RecommendHouseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.common_live_recommend_house_card, this);
        initView();
    }

    private void initView() {
        ivHousePic = (ImageView) findViewById(R.id.iv_house_pic);
        tvHouseTitle = (TextView) findViewById(R.id.tv_house_title);
        tvHouseType = (TextView) findViewById(R.id.tv_house_type);
        lltLabelDescContainer = (LinearLayout) findViewById(R.id.llt_label_desc_container);
        tvHouseDesc = (TextView) findViewById(R.id.tv_house_desc);
        tvHouseRecommandReason = (TextView) findViewById(R.id.tv_house_recommand_reason);
        tvAvgPraice = (TextView) findViewById(R.id.tv_avg_praice);
        tvAvgPraiceUnit = (TextView) findViewById(R.id.tv_avg_praice_unit);
    }

    /**
     * A null entity leaves the card unchanged. Each view is null-checked, so a layout without one
     * of the ids still fills in the rest.
     */
    public void updateView(LiveHostEndInfo.EntityInfo bean){
        if(bean==null){
            return;
        }
        if(ivHousePic != null) {
            ImageUtil.loadCenterCrop(getContext(), bean.coverPic, null, null, ivHousePic);
        }
        if (tvHouseTitle != null) {
            String name = bean.name;
            SensitiveDataMonitor.monitor(name);
            tvHouseTitle.setText(name);
        }
        if (tvHouseType != null){
            // The house-type view collapses with GONE when the value is null or empty, so no blank
            // gap is left.
            if(!TextUtils.isEmpty(bean.houseType)) {
                tvHouseType.setVisibility(VISIBLE);
                String houseType = bean.houseType;
                SensitiveDataMonitor.monitor(houseType);
                tvHouseType.setText(houseType);
            }else{
                tvHouseType.setVisibility(GONE);
            }
        }
        if(tvHouseDesc != null){
            String desc = bean.desc;
            SensitiveDataMonitor.monitor(desc);
            tvHouseDesc.setText(desc);
        }
        // The previous tags are removed before new ones are added; without this step, each update
        // would append another full set of tags.
        if (lltLabelDescContainer != null) {
            for (View tagView : tagViews) {
                lltLabelDescContainer.removeView(tagView);
            }
            tagViews.clear();
        }
        if(lltLabelDescContainer!= null && bean.colorTags != null) {
            // Each tag becomes a small rounded label with its own text and background colors.
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
            // that stops the update before the remaining fields are set.
            for (LiveHostEndInfo.ColorTag data : bean.colorTags) {
                LTextView textView = new LTextView(getContext());
                textView.setText(data.desc);
                textView.setTextColor(Color.parseColor(data.color));
                textView.setRadius(UIUtils.getPixel(2));
                textView.setSolidAndStrokeColor(Color.parseColor(data.bgColor), Color.parseColor(data.bgColor));
                textView.setPadding(4, 2, 4, 2);
                textView.setTextSize(10);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // This margin spaces each tag from the next one in the container.
                layoutParams.rightMargin = UIUtils.getPixel(4);
                lltLabelDescContainer.addView(textView, layoutParams);
                tagViews.add(textView);
            }
        }
        // With no recommendReason, the reason text is not touched, so the text from the previous
        // entity stays visible.
        if(tvHouseRecommandReason != null && bean.recommendReason != null) {
            String details = bean.recommendReason.details;
            SensitiveDataMonitor.monitor(details);
            tvHouseRecommandReason.setText(details);
        }
        if(tvAvgPraice != null){
            String avgPrice = bean.avgPrice;
            SensitiveDataMonitor.monitor(avgPrice);
            tvAvgPraice.setText(avgPrice);
        }

        if(tvAvgPraiceUnit != null){
            String avgPriceUnit = bean.avgPriceUnit;
            SensitiveDataMonitor.monitor(avgPriceUnit);
            tvAvgPraiceUnit.setText(avgPriceUnit);
        }
    }


}
