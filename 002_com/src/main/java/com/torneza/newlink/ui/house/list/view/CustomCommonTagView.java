/*
 * Builds one horizontal row of tag labels from two string lists, drawing the first list and then
 * the last list, each with its own text color, dip text size and background. setTagList stores the
 * pixel width budget and rebuilds the row at once. layoutTagView hides the row when both lists are
 * empty; otherwise it clears the row, and drawTagView creates, measures and adds one TextView per
 * tag until the next one would not fit. Both lists draw from one running width, mTagLenth, so the
 * first list gets space first. The style setters only store values, so they must be called before
 * setTagList to affect the row.
 */
package com.torneza.newlink.ui.house.list.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.newlink.R;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.util.Tools;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 这个类是针对tag的处理
 */
public class CustomCommonTagView extends LinearLayout {

    private Context mContext;

    private List<String> mFirstTagList = new ArrayList<>();

    private List<String> mLastTagList = new ArrayList<>();

    private int mContainerLenth;

    /**
     * Pixels used so far by added labels, each counted as its measured width plus its right
     * margin; it is shared by both lists and reset to 0 at the start of every layout.
     */
    private int mTagLenth;

    /**
     * Template backgrounds; drawTagView gives each label its own copy when the drawable has a
     * constant state.
     */
    private Drawable firstTagsBgDrawable = UIUtil.getDrawable(LibConfig.getContext(), R.drawable.bg_tag_shanfu);

    private Drawable lastTagsBgDrawable = UIUtil.getDrawable(LibConfig.getContext(), R.drawable.bg_tag_hous_type);

    private int firstTagTextSize = 10;

    private int lastTagTextSize = 10;

    private int firstTagTextColor = UIUtil.getColor(LibConfig.getContext(), R.color.color_4a90e2);

    private int lastTagTextColor = UIUtil.getColor(LibConfig.getContext(), R.color.color_afb4bf);

    /**
     * Gap after each label in dp; it is converted to pixels for rightMargin and is also charged
     * against the width budget.
     */
    private int marign = 4;

    private int tagPadding = 5;

    /**
     * Passed to setPadding without dp conversion, so it is in raw pixels, unlike tagPadding.
     */
    private int tagPaddingtop = 2;

    public CustomCommonTagView(Context context) {
        this(context, null);
    }

    public CustomCommonTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCommonTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        this.mContext = context;
    }

    public void setTagList(int lenth, List<String> firstTagList, List<String> lastTagList) {
        this.mContainerLenth = lenth;
        this.mLastTagList = lastTagList;
        this.mFirstTagList = firstTagList;
        layoutTagView(firstTagList, lastTagList);
    }

    public void setFirstTagsTextColor(int color) {
        this.firstTagTextColor = color;
    }

    public void setLastTagsTextColor(int color) {
        this.lastTagTextColor = color;
    }

    public void setFirstTagBgDrawable(Drawable drawable) {
        this.firstTagsBgDrawable = drawable;
    }

    public void setLastTagsBgDrawable(Drawable drawable) {
        this.lastTagsBgDrawable = drawable;
    }

    public void setFirstTagsTextSize(int size) {
        this.firstTagTextSize = size;
    }

    public void setLastTagsTextSize(int size) {
        this.lastTagTextSize = size;
    }

    public void setTagMargin(int margin) {
        this.marign = margin;
    }

    public void setTagPadding(int padding) {
        this.tagPadding = padding;
    }

    private void layoutTagView(List<String> firstTagList, List<String> lastTagList) {
        // When both lists are empty the view is only hidden; existing child labels are not
        // removed.
        if (CollectionUtil.isEmpty(firstTagList) && CollectionUtil.isEmpty(lastTagList)) {
            setVisibility(GONE);
            return;
        }
        mTagLenth = 0;
        this.removeAllViews();
        setVisibility(VISIBLE);

        if (CollectionUtil.isNotEmpty(firstTagList)) {
            drawTagView(firstTagList, firstTagTextColor, firstTagTextSize, firstTagsBgDrawable);
        }
        if (CollectionUtil.isNotEmpty(lastTagList)) {
            drawTagView(lastTagList, lastTagTextColor, lastTagTextSize, lastTagsBgDrawable);
        }

    }

    private void drawTagView(List<String> tagList, int textColor, int textSize, Drawable backGroundDrawable) {
        for (int index = 0; index < tagList.size(); index++) {
            TextView textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(DensityUtil.dip2px(mContext, tagPadding), tagPaddingtop, DensityUtil.dip2px(mContext, tagPadding),
                    tagPaddingtop);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            textView.setText(tagList.get(index));
            textView.setTextColor(textColor);
            if (backGroundDrawable != null) {
                // newDrawable gives each label a separate Drawable object, so bounds and state set
                // by one TextView do not affect the others; without a constant state, the same
                // object is set on every label.
                Drawable.ConstantState bgState = backGroundDrawable.getConstantState();
                textView.setBackground(bgState != null ? bgState.newDrawable() : backGroundDrawable);
            }

            // Measured after padding, text size and text are set, so the width includes them.
            int width = Tools.getWidth(textView);     //获取单个tag的长度
            LayoutParams itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            itemParams.rightMargin = DensityUtil.dip2px(mContext, marign);
            int drawTagLenth = width + DensityUtil.dip2px(mContext, marign);
            // Example: with a budget of 300 and 250 already used, a label 40 wide with a 10 px
            // margin needs 50, and 250 + 50 >= 300 stops the loop, so a label that would exactly
            // fill the row is left out. The break ends only the current list; layoutTagView still
            // calls this method for the last list, whose shorter labels may still fit.
            if (mTagLenth + drawTagLenth >= mContainerLenth) {
                break;
            } else {
                addView(textView, itemParams);
                mTagLenth += drawTagLenth;  //加上padding 和 间距
            }
        }
    }

}
