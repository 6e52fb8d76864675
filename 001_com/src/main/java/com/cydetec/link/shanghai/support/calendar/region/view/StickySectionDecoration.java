/*
 * Draws a section title above each visible RecyclerView item, keeping the topmost header pinned
 * until the next item pushes it up. getItemOffsets reserves space for the first item's header and
 * a divider gap above every other item. onDrawOver paints the headers over the children after they
 * are drawn. Titles come from an optional OnDecorationRenderEvent keyed by adapter position, and
 * without it headers are drawn empty.
 */
package com.cydetec.link.shanghai.support.calendar.region.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.link.shanghai.R;

public class StickySectionDecoration extends RecyclerView.ItemDecoration {

    private TextPaint            mTextPaint;
    private Paint                mPaint;
    private Paint.FontMetrics    mFontMetrics;

    private int                  mDividerHeight;
    private int                  mHeaderHeight;
    private float                mTextSize;
    OnDecorationRenderEvent      renderEvent;

    public StickySectionDecoration(Context context) {
        mDividerHeight = context.getResources().getDimensionPixelOffset(R.dimen.header_divider_height);
        mHeaderHeight = context.getResources().getDimensionPixelOffset(R.dimen.header_height);
        mTextSize = context.getResources().getDimensionPixelOffset(R.dimen.header_text_size);
        // The header is made at least as tall as the text size, so a large text dimension still
        // fits within the band.
        mHeaderHeight = (int) Math.max(mHeaderHeight, mTextSize);

        mTextPaint = new TextPaint();
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Font metrics are read once, since the paint's size and typeface are not changed after
        // construction.
        mFontMetrics = mTextPaint.getFontMetrics();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0x99ffffff);//半透明白色背景
    }

    /**
     * Fills the band, then centres the title horizontally: a 300 px band with 100 px text gives an
     * offset of (300 - 100) / 2 = 100. The baseline sits one descent above the bottom, so
     * descenders end at the band's lower edge.
     */
    private void drawHeaderRect(Canvas canvas, String title, int left, int top, int right, int bottom) {
        canvas.drawRect(left, top, right, bottom, mPaint);
        //文字水平居中的偏移量
        int power = (right - left - (int) mTextPaint.measureText(title)) / 2;
        canvas.drawText(title, left + power, bottom -  + mFontMetrics.descent, mTextPaint);
    }

    private String getTitle(int position) {
        return renderEvent != null ? renderEvent.getTitle(position) : "";
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only adapter position 0 gets the full header height above it, and every other item gets
        // the smaller divider gap.
        int pos = parent.getChildAdapterPosition(view);
        if (pos == 0) {
            //顶部
            outRect.top = mHeaderHeight;
        } else {
            outRect.top = mDividerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int count = parent.getChildCount();


        for (int i = 0; i < count; i++) {

            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            // For the topmost child the header stays at the top padding until the child's bottom
            // rises into it. With padding 0, header height 40 and child bottom 30, realTop is
            // min(0, -10) = -10, so the band spans -10 to 30 and slides off.
            if (i == 0) {// 在recyclerView头部是要特殊处理的,因为可能出现显示不完次标题的情况.
                int top = parent.getPaddingTop();
                //取两个值中较小的那个值，使标题被下一项顶上去
                int realTop = Math.min(top, view.getBottom() - mHeaderHeight);
                drawHeaderRect(c, getTitle(position), left, realTop, right, realTop + mHeaderHeight);
            } else {
                // Other headers sit directly above their child but never above the list's top
                // edge, so a negative top is clamped to 0.
                int top = view.getTop() - mHeaderHeight;
                if (top < 0) {
                    top = 0;
                }
                drawHeaderRect(c, getTitle(position), left, top, right, top + mHeaderHeight);
            }
        }
    }

    public void setOnDecorationRenderEvent(OnDecorationRenderEvent renderEvent) {
        this.renderEvent = renderEvent;
    }

    public interface OnDecorationRenderEvent {

        String getTitle(int position);
    }
}
