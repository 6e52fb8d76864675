/*
 * CommonNavigator calls onSelected or onDeselected on each title whenever the selection changes.
 * Each call applies that state's text colour, dp size and bold or normal typeface and, when a tab
 * image url is set, starts an image load sized for that state. Colours and sizes must be set
 * before the first selection, since they are read only in those callbacks.
 */
package com.ke.common.live.widget.tabs.core;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A tab title: selected and normal text colour and size (dp); with an image url the tab shows that
 * image (loaded by Glide) at the selected or normal image size (dp) in place of its text.
 */
public class LottiePageTitleView extends TextView implements IPagerTitleView {
    private int normalColor;
    private int selectedColor;
    private int normalTextSize;
    private int selectedTextSize;
    private int normalImgWidth;
    private int normalImgHeight;
    private int selectImgWidth;
    private int selectImgHeight;
    private String tabImgUrl;
    /**
     * Mirrors the last onSelected or onDeselected call; read through isTabSelected.
     */
    private boolean selected;

    public LottiePageTitleView(Context context) {
        super(context);
        // Centred and single-line, so the text stays on one line, whose width LinePagerIndicator's
        // wrap-content mode reads.
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int color) {
        normalColor = color;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public void setNormalTextSize(int dp) {
        normalTextSize = dp;
    }

    public void setSelectedTextSize(int dp) {
        selectedTextSize = dp;
    }

    public void setNormalImgWidth(int dp) {
        normalImgWidth = dp;
    }

    public void setNormalImgHeight(int dp) {
        normalImgHeight = dp;
    }

    public void setSelectImgWidth(int dp) {
        selectImgWidth = dp;
    }

    public void setSelectImgHeight(int dp) {
        selectImgHeight = dp;
    }

    public void setTabImgUrl(String url) {
        tabImgUrl = url;
    }

    public String getTabImgUrl() {
        return tabImgUrl;
    }

    public boolean isTabSelected() {
        return selected;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        selected = true;
        setTextColor(selectedColor);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedTextSize);
        setTypeface(Typeface.DEFAULT_BOLD);
        showImage(selectImgWidth, selectImgHeight);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        selected = false;
        setTextColor(normalColor);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize);
        setTypeface(Typeface.DEFAULT);
        showImage(normalImgWidth, normalImgHeight);
    }

    /**
     * Each state change starts a new Glide load of the same url. On success the text is cleared
     * and the image becomes the top compound drawable, with the dp sizes turned into pixels, e.g.
     * 40dp at density 3 gives 120px.
     */
    private void showImage(int widthDp, int heightDp) {
        if (TextUtils.isEmpty(tabImgUrl)) {
            return;
        }
        float d = getResources().getDisplayMetrics().density;
        com.bumptech.glide.Glide.with(getContext()).load(tabImgUrl)
                .into(new com.bumptech.glide.request.target.CustomViewTarget<TextView, android.graphics.drawable.Drawable>(this) {
                    // Clearing and failure change nothing, so the view keeps whatever it showed
                    // before.
                    @Override
                    protected void onResourceCleared(android.graphics.drawable.Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(android.graphics.drawable.Drawable errorDrawable) {
                    }

                    @Override
                    public void onResourceReady(android.graphics.drawable.Drawable resource,
                                                com.bumptech.glide.request.transition.Transition<? super android.graphics.drawable.Drawable> transition) {
                        resource.setBounds(0, 0, (int) (widthDp * d), (int) (heightDp * d));
                        setText("");
                        setCompoundDrawables(null, resource, null, null);
                    }
                });
    }
}
