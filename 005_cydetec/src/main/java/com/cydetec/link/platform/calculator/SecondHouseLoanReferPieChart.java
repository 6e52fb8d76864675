/*
 * A PieChart set up as a ring with no slice labels, description or legend. The same setup runs
 * from every constructor, so charts inflated from XML and charts created in code look the same.
 * setPieData only forwards to setData.
 */
package com.cydetec.link.platform.calculator;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;

public class SecondHouseLoanReferPieChart extends PieChart {


    public SecondHouseLoanReferPieChart(Context context) {
        super(context);
        initPieChartView();
    }

    public SecondHouseLoanReferPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPieChartView();
    }

    public SecondHouseLoanReferPieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPieChartView();
    }

    public void initPieChartView() {
        // The hole and the transparent circle share the same 55 percent radius, so no translucent
        // band shows around the hole.
        this.setHoleRadius(55f);
        this.setTransparentCircleRadius(55f);
        // 设置是否显示中间空心
        this.setDrawHoleEnabled(true);
        // 设置是否在中间显示文字
        this.setDrawCenterText(false);
        //设置第一块扇形的开始位置
        this.setRotationAngle(60);
        this.setDrawingCacheEnabled(true);
        // Rotation by touch is enabled, and its deceleration is set further down.
        this.setRotationEnabled(true);

        //不显示字体
        this.setDrawSliceText(false);
        //clear right bottom description
        this.setDescription("");
        //hide legend
        this.getLegend().setEnabled(false);
        //set drag deceleration friction
        this.setDragDecelerationFrictionCoef(0.95f);
    }


    public void setPieData(PieData pieData) {
        this.setData(pieData);
    }

}
