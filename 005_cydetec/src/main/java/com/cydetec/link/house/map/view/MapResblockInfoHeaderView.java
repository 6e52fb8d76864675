/*
 * Builds, in code, a vertical block of two text views for one community: a larger name line, and
 * an info line built from the community's price, build year and number of houses on sale, with
 * dots between the parts. A null community hides the whole block.
 */
package com.cydetec.link.house.map.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.map.bean.map.MapSecondHouseVo;

/**
 * The head of the map's house list: the community's name, then its average price, year built and
 * houses on sale.
 */
public class MapResblockInfoHeaderView extends LinearLayout {
    private final TextView mNameTv;
    private final TextView mInfoTv;

    public MapResblockInfoHeaderView(Context context) {
        this(context, null);
    }

    public MapResblockInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 12 dp of padding on every side, turned into pixels for the screen's density.
        int pad = UIUtils.dip2px(context, 12);
        setPadding(pad, pad, pad, pad);
        mNameTv = new TextView(context);
        mNameTv.setTextSize(17);
        mInfoTv = new TextView(context);
        addView(mNameTv);
        addView(mInfoTv);
    }

    /** Fills the head; with no community facts it is hidden. */
    public void initViewWithCustomData(MapSecondHouseVo.MapHouseResblockInfo info) {
        if (info == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mNameTv.setText(info.name);
        StringBuilder sb = new StringBuilder();
        // A price of zero or below is left out, and so is an empty build year, so the separator
        // goes only between parts that are present. For example, price 0, an empty year and 3 on
        // sale give just 在售3套.
        if (info.unitPrice > 0) {
            sb.append("均价").append(info.unitPrice).append("元/平");
        }
        if (!TextUtils.isEmpty(info.buildYear)) {
            sb.append(sb.length() > 0 ? " · " : "").append(info.buildYear).append("年建成");
        }
        // The on-sale count is always appended, even when it is 0.
        sb.append(sb.length() > 0 ? " · " : "").append("在售").append(info.saleCount).append("套");
        mInfoTv.setText(sb.toString());
    }

    public TextView getNameView() {
        return mNameTv;
    }

    public TextView getInfoView() {
        return mInfoTv;
    }
}
