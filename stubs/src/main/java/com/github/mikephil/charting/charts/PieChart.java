// Stand-in for MPAndroidChart 2.x's PieChart (refused here): a plain View that draws the slices of its
// PieData as arcs (with the hole and centre text), without animation or touch handling.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/**
 * The description and legend are kept but never drawn here, while the library's chart draws both.
 */
public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Legend legend = new Legend();
    private PieData data;
    private String description = "", noDataText = "", centerText = "";
    private boolean drawHole = true, drawCenterText = true;
    private int holeColor = Color.WHITE, centerTextColor = Color.BLACK;
    private float holeRadius = 50f, centerTextSize = 12f, rotationAngle = 270f;

    public PieChart(Context context) { super(context); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public PieChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setData(PieData data) { this.data = data; invalidate(); }
    public PieData getData() { return data; }
    public Legend getLegend() { return legend; }
    public void setDescription(String d) { this.description = d; }
    public void setNoDataText(String t) { this.noDataText = t; }
    public void setNoDataTextDescription(String t) { }
    public void setExtraOffsets(float l, float t, float r, float b) { }
    public void setDrawHoleEnabled(boolean b) { this.drawHole = b; }
    public void setHoleColor(int c) { this.holeColor = c; }
    /**
     * This and the other empty setters ignore their argument, while the library's chart uses them
     * for the transparent circle, touch rotation, highlighting, slice labels and extra offsets.
     */
    public void setTransparentCircleColor(int c) { }
    public void setTransparentCircleAlpha(int a) { }
    public void setHoleRadius(float percent) { this.holeRadius = percent; }
    public void setTransparentCircleRadius(float percent) { }
    public void setRotationAngle(float angle) { this.rotationAngle = angle; }
    public void setRotationEnabled(boolean b) { }
    public void setHighlightPerTapEnabled(boolean b) { }
    public void highlightValues(Object[] highs) { }
    public void highlightValue(Object high) { }
    public void setDrawCenterText(boolean b) { this.drawCenterText = b; }
    public void setCenterText(CharSequence text) { this.centerText = text == null ? "" : text.toString(); }
    public String getCenterText() { return centerText; }
    public void setCenterTextColor(int c) { this.centerTextColor = c; }
    public void setCenterTextSize(float size) { this.centerTextSize = size; }
    public void setDrawSliceText(boolean b) { }
    public void animateY(int durationMillis, Easing.EasingOption option) { invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        if (data == null || data.getDataSet() == null || data.getDataSet().getYValueSum() <= 0) {
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, cx, cy, paint);
            return;
        }
        PieDataSet set = data.getDataSet();
        float sum = set.getYValueSum(), angle = rotationAngle;
        for (int i = 0; i < set.getEntries().size(); i++) {
            Entry e = set.getEntries().get(i);
            float sweep = 360f * e.getVal() / sum;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            paint.setColor(centerTextColor);
            paint.setTextSize(centerTextSize * getResources().getDisplayMetrics().scaledDensity);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(centerText, cx, cy, paint);
        }
    }

    /** The real chart animates the slices in; here they show at once. */
    public void animateXY(int durationX, int durationY) { invalidate(); }

    public void setDragDecelerationFrictionCoef(float coef) { }
}
