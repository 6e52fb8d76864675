/*
 * Draws a debug label over a card view, placing a translucent text drawable on the view's overlay.
 * The label shows the Card and CardInfo class names and how long setup took.
 */
package com.cydetec.alliance.common.card;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * <p>Description:工具类 </p>
 */
public class CardUtils {


    /**
     * 调试信息输出
     *
     * @param view   输出的目标 View
     * @param card          Card
     * @param info          CardInfo
     * @param processTimeNs 耗时
     */
    static void showDebugInfo(View view, Card card, CardInfo info, long processTimeNs) {
        // Clearing first leaves a single label when the same view is set up again, because each
        // call adds a new drawable.
        view.getOverlay().clear();
        String cardClass = card.getClass().getSimpleName();
        String infoClass = info.getClass().getSimpleName();
        // Integer division turns nanoseconds into whole microseconds, so 1,234,567 ns is shown as
        // 1234μs.
        long us = processTimeNs / 1000;
        CardDebugInfoDrawable drawable = new CardDebugInfoDrawable("Card : [" + cardClass + "], CardInfo : ["
                + infoClass + "], SetupCard cost : [" + us + "μs]");
        view.getOverlay().add(drawable);
    }

    private static class CardDebugInfoDrawable extends Drawable {
        private String text;
        private Paint paint;
        private float h;
        private RectF rectF;

        public CardDebugInfoDrawable(String text) {
            this.text = text;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(25);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // The line height comes from the font metrics at text size 25. The background
            // rectangle starts at the top-left corner and spans the measured text width and this
            // height.
            h = (fm.bottom - fm.top);
            float w = paint.measureText(text);
            rectF = new RectF(0, 0, w, h);
        }

        @Override
        public void draw(Canvas canvas) {
            // A dark translucent box is drawn first, then white text over it on the same paint.
            paint.setColor(0x50000000);
            canvas.drawRect(rectF, paint);
            paint.setColor(0xFFFFFFFF);
            canvas.drawText(text, 0, h - 5, paint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the background colour is partly transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
