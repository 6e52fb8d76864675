// ButterKnife's binding of BenchmarkingAdapter.ItemHolder (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.house.detail;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.com.homelink.newlink.libbase.recyclerview.BaseRecyclerViewAdapter;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.math.DecimalUtil;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.torneza.newlink.R;
import com.torneza.newlink.libbase.view.AutoSizeLinearLayout;
import com.torneza.newlink.ui.house.model.NewHouseRecommendResblockInfo.ResblockRecommendationItem;
import com.torneza.newlink.ui.house.model.NewHouseRecommendResblockInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the nineteen views of one benchmarking row into ItemHolder's fields. They are texts for
 * similarity, name, rank, the paired first and second project name, price and area, and one
 * location, plus an icon, a pie chart, four auto-sizing rows and two reason containers. unbind
 * nulls the same nineteen fields.
 */
public class BenchmarkingAdapter$ItemHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields are filled; non-null only until unbind.
     */
    private BenchmarkingAdapter.ItemHolder target;

    /**
     * All lookups run here, once per holder, so a row layout lacking any of these ids fails when
     * the holder is created rather than later when data is drawn into it.
     */
    public BenchmarkingAdapter$ItemHolder_ViewBinding(final BenchmarkingAdapter.ItemHolder target, View source) {
        this.target = target;
        View view;
        // The quoted text must match the holder field it names, so that a missing-view error
        // points at the right field.
        target.tvSimility = Utils.findRequiredViewAsType(source, R.id.tv_similarity, "field 'tvSimility'", CommonTextView.class);
        target.tvResblockName = Utils.findRequiredViewAsType(source, R.id.tv_resblock_name, "field 'tvResblockName'", CommonTextView.class);
        target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", CommonTextView.class);
        // The first and second project values sit in separate views with ids ending _1 and _2;
        // only the location has a single view.
        target.tvProjectNameFirst = Utils.findRequiredViewAsType(source, R.id.tv_projectName_1, "field 'tvProjectNameFirst'", CommonTextView.class);
        target.tvProjectNameSecond = Utils.findRequiredViewAsType(source, R.id.tv_projectName_2, "field 'tvProjectNameSecond'", CommonTextView.class);
        target.tvPriceFirst = Utils.findRequiredViewAsType(source, R.id.tv_price_1, "field 'tvPriceFirst'", CommonTextView.class);
        target.tvPriceSecond = Utils.findRequiredViewAsType(source, R.id.tv_price_2, "field 'tvPriceSecond'", CommonTextView.class);
        target.tvAreaFirst = Utils.findRequiredViewAsType(source, R.id.tv_area_1, "field 'tvAreaFirst'", CommonTextView.class);
        target.tvAreaSecond = Utils.findRequiredViewAsType(source, R.id.tv_area_2, "field 'tvAreaSecond'", CommonTextView.class);
        target.tvLocationFirst = Utils.findRequiredViewAsType(source, R.id.tv_location_1, "field 'tvLocationFirst'", CommonTextView.class);
        // The icon needs only to be an ImageView, so any ImageView subclass in the layout passes
        // the type check.
        target.ivNewhouseIcon = Utils.findRequiredViewAsType(source, R.id.iv_newhouse_icon, "field 'ivNewhouseIcon'", ImageView.class);
        // The chart must be a PieChart, or a subclass of it, in the layout, otherwise the type
        // check throws.
        target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", PieChart.class);
        // The project name, price, area and location rows must be AutoSizeLinearLayout in the
        // layout; the two reason containers that follow need only be LinearLayout.
        target.llProjectName = Utils.findRequiredViewAsType(source, R.id.ll_project_name, "field 'llProjectName'", AutoSizeLinearLayout.class);
        target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", AutoSizeLinearLayout.class);
        target.llArea = Utils.findRequiredViewAsType(source, R.id.ll_area, "field 'llArea'", AutoSizeLinearLayout.class);
        target.llLocation = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'llLocation'", AutoSizeLinearLayout.class);
        target.llRecommendReason = Utils.findRequiredViewAsType(source, R.id.ll_recommend_reason, "field 'llRecommendReason'", LinearLayout.class);
        target.llIntrenalReasons = Utils.findRequiredViewAsType(source, R.id.ll_intrenalReasons, "field 'llIntrenalReasons'", LinearLayout.class);
        // The area type text is bound last, but lookup order does not matter, since each id is
        // searched on its own.
        target.tvAreaType = Utils.findRequiredViewAsType(source, R.id.tv_areaType, "field 'tvAreaType'", CommonTextView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws here rather than clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tvSimility = null;
        target.tvResblockName = null;
        target.tvRank = null;
        target.tvProjectNameFirst = null;
        target.tvProjectNameSecond = null;
        target.tvPriceFirst = null;
        target.tvPriceSecond = null;
        target.tvAreaFirst = null;
        target.tvAreaSecond = null;
        target.tvLocationFirst = null;
        target.ivNewhouseIcon = null;
        // Clearing the chart reference too keeps the holder from holding on to the chart view
        // after unbinding.
        target.chart = null;
        target.llProjectName = null;
        target.llPrice = null;
        target.llArea = null;
        target.llLocation = null;
        target.llRecommendReason = null;
        target.llIntrenalReasons = null;
        target.tvAreaType = null;
        // With target null, this binding can no longer be unbound.
        target = null;
    }
}
