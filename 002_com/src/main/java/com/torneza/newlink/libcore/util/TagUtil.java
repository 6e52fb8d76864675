/*
 * Fills a LinearLayout with tag views until a width budget runs out, either keeping each tag's own
 * margins or assigning a fixed left margin. It also builds the default rounded tag view. Both fill
 * methods clear the layout first, so repeated calls replace the old tags.
 */
package com.torneza.newlink.libcore.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.common.utils.device.DensityUtil;

import java.util.List;

@Deprecated
public class TagUtil {

    /**
     * 按宽度依次放入标签，间距取left/rightMargin
     */
    public static void initTagsLlyt(Context cxt, LinearLayout llyt,
                                    List<TextView> tags, int restHalfWidth, boolean useleft, boolean isClickMoreTag) {
        int currWidth = 0;
        llyt.removeAllViews();
        for (int i = 0; i < tags.size() && currWidth < restHalfWidth; i++) {
            TextView iv = tags.get(i);
            int viewWidthTmp = Tools.getWidth(iv);
            // Each tag must already carry LinearLayout.LayoutParams, since the margin is read from
            // them through this cast.
            LayoutParams params = (LayoutParams) iv.getLayoutParams();
            int margin = params.rightMargin;
            if (useleft) {
                margin = params.leftMargin;
            }
            if (currWidth == 0) {
                // Cancels the margin of the first tag that fits, so no gap is counted before it.
                currWidth -= margin;
            }
            // Example with a budget of 200, margin 10 and widths 80, 80, 60: the totals are 80,
            // then 170, and 60 would reach 240, so that tag is skipped. Without isClickMoreTag,
            // later and narrower tags are still tried.
            if (currWidth + viewWidthTmp + margin <= restHalfWidth) {
                currWidth += viewWidthTmp + margin;
                llyt.addView(iv);
            } else {
                if (isClickMoreTag) {
                    break;
                }
            }
        }
    }

    public static void initTags(LinearLayout llyt, int halfWidth,
                                List<TextView> tags, int margin) {

        int currWidth = 0;
        llyt.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {

            TextView iv = tags.get(i);
            int viewWidth = Tools.getWidth(iv);
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            if (i == 0) {
                params.leftMargin = 0;
            } else {
                params.leftMargin = margin;
            }
            currWidth += viewWidth + params.leftMargin;
            // Stops at the first tag whose running width reaches halfWidth, so a tag ending
            // exactly at the limit is also left out: with halfWidth 200, margin 10 and widths 90,
            // 100, the second tag reaches 200 and is dropped.
            if (currWidth >= halfWidth) {
                break;
            }

            llyt.addView(iv, params);
        }

    }

    /**
     * 默认标签(RoundTextView)
     */
    public static RoundTextView getDefaultTag(Context context,String tag){
        RoundTextView tv = new RoundTextView(context);

        tv.setGravity(Gravity.CENTER);
        tv.setPadding(DensityUtil.dip2px(context, 7),0,DensityUtil.dip2px(context,7),0);

        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tv.setText(tag);
        tv.setFill(true).setAutoColor(true).setCornerRadius(DensityUtil.dip2px(context,9)).setStrokeAlpha(0.17f);
        return tv;
    }

}
