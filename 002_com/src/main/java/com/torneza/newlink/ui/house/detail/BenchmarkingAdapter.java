/*
 * Lists comparable projects (对标楼盘) as recycler rows. Each row compares one recommended project
 * with the project in info.self and draws its similarity as a two-slice ring chart. The list
 * starts collapsed to MAX_VISIBLE_COUNT rows; setExpanded changes the count that getItemCount
 * reports and sends a matching insert or remove notification. For each row, convert fills the
 * texts, prepareData turns the similarity into entries, labels and colors, initChartView styles
 * the chart, and setData hands the built PieData to the chart after a short delay. The info given
 * to the constructor is shared by all rows, so its source and self fields shape every row the same
 * way.
 */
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

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.torneza.newlink.R;
import com.com.homelink.newlink.libbase.recyclerview.BaseRecyclerViewAdapter;
import com.torneza.newlink.libbase.view.AutoSizeLinearLayout;
import com.torneza.newlink.ui.house.model.NewHouseRecommendResblockInfo;
import com.torneza.newlink.ui.house.model.NewHouseRecommendResblockInfo.ResblockRecommendationItem;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.math.DecimalUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 对标楼盘
 */

public class BenchmarkingAdapter extends BaseRecyclerViewAdapter<ResblockRecommendationItem, BenchmarkingAdapter.ItemHolder> {

    /**
     * Number of rows shown while collapsed, and also the first position touched by the insert or
     * remove notifications in setExpanded.
     */
    public final static int MAX_VISIBLE_COUNT = 2;
    /**
     * Length in milliseconds of the chart's Y animation.
     */
    public final static int ANIMAL_DURATION_MILLS = 1400;
    /**
     * Delay in milliseconds before a built PieData is attached to its chart.
     */
    public final static int CHART_POST_DELAY = 200;


    /**
     * When false, getItemCount caps the visible rows at MAX_VISIBLE_COUNT; the backing list itself
     * is left as it is.
     */
    private boolean expanded;

    /**
     * The flag is stored before notifying, and that order is what makes the counts right. When
     * expanding, getItemCount already returns the full size, so 5 items give 3 rows inserted at
     * position 2. When collapsing, getItemCount would now return 2, so super.getItemCount() is
     * used to remove the same 3.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (this.expanded) {
            notifyItemRangeInserted(MAX_VISIBLE_COUNT, getItemCount() - MAX_VISIBLE_COUNT);
        } else {
            notifyItemRangeRemoved(MAX_VISIBLE_COUNT, super.getItemCount() - MAX_VISIBLE_COUNT);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Shared by all rows: info.source decides whether a similarity is shown, and info.self is the
     * project every row is compared against.
     */
    private NewHouseRecommendResblockInfo info;

    public BenchmarkingAdapter(NewHouseRecommendResblockInfo info) {
        this.info = info;
    }

    @Override
    public ItemHolder onCreateHolder(ViewGroup parent, int viewType) {
        View v = getItemView(R.layout.item_recommemd_resblock, parent);
        return new ItemHolder(v);
    }

    /**
     * Example: 5 items give 2 rows collapsed and 5 expanded; 1 item gives 1 row either way.
     */
    @Override
    public int getItemCount() {
        return this.expanded ? super.getItemCount() : Math.min(MAX_VISIBLE_COUNT, super.getItemCount());
    }

    /**
     * Binds one row. i is the adapter position and also numbers the title, so the first row reads
     * "1.".
     */
    @Override
    protected void convert(ItemHolder hodler, final int i, ResblockRecommendationItem resblockBean) {
        // The full-width colon is added only when an area type is present; otherwise the text is
        // cleared.
        if (!TextUtils.isEmpty(resblockBean.areaType)) {
            hodler.tvAreaType.setText(resblockBean.areaType + "：");
        } else {
            hodler.tvAreaType.setText("");
        }
        // These lists are built fresh for each bind, filled by prepareData and then consumed by
        // initChartView.
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Integer> colors = new ArrayList<>();
        prepareData(info, resblockBean, yVals, xVals, colors);
        initChartView(info, resblockBean, hodler.chart, yVals, xVals, colors);

        // info.source must be non-null here. The similarity label shows only for source "1" with a
        // known similarity (not -1), the same condition under which initChartView prints a
        // percentage in the chart centre.
        if (!info.source.equals("1") || resblockBean.similarity == -1) {
            hodler.tvSimility.setVisibility(View.GONE);
        } else {
            hodler.tvSimility.setVisibility(View.VISIBLE);
        }

        // The title is built as position.name, with -propertyType added only when a name exists.
        // For i = 0, name "A" and type "B" it reads "1.A-B"; with no name the title is cleared
        // even if a type exists.
        String showTitle = null;
        if (!TextUtils.isEmpty(resblockBean.resblockName)) {
            showTitle = (i + 1) + "." + resblockBean.resblockName;
        }
        if (!TextUtils.isEmpty(resblockBean.propertyType) && (showTitle != null)) {
            showTitle += "-" + resblockBean.propertyType;
        }
        if (!TextUtils.isEmpty(showTitle)) {
            hodler.tvResblockName.setText(showTitle);
        } else {
            hodler.tvResblockName.setText("");
        }

        // A null or empty ranking shows as "--" inside the rank string.
        String ranking = getFormatValue(resblockBean.ranking);
        hodler.tvRank.setText(mContext.getString(R.string.recommend_house_rank, ranking));

        if (!TextUtils.isEmpty(resblockBean.resblockName)) {
            hodler.tvProjectNameFirst.setText(resblockBean.resblockName);
        } else {
            hodler.tvProjectNameFirst.setText("");
        }
        // The second column of each comparison always comes from info.self, so it is the same on
        // every row.
        if (!TextUtils.isEmpty(info.self.resblockName)) {
            hodler.tvProjectNameSecond.setText(info.self.resblockName);
        }
        if (!TextUtils.isEmpty(resblockBean.price)) {
            hodler.tvPriceFirst.setText(resblockBean.price);
        } else {
            hodler.tvPriceFirst.setText("");
        }
        if (!TextUtils.isEmpty(info.self.price)) {
            hodler.tvPriceSecond.setText(info.self.price);
        }
        if (!TextUtils.isEmpty(resblockBean.area)) {
            hodler.tvAreaFirst.setText(resblockBean.area);
        } else {
            hodler.tvAreaFirst.setText("");
        }
        if (!TextUtils.isEmpty(info.self.area)) {
            hodler.tvAreaSecond.setText(info.self.area);
        }
        if (!TextUtils.isEmpty(resblockBean.distance)) {
            hodler.tvLocationFirst.setText(resblockBean.distance);
        } else {
            hodler.tvLocationFirst.setText("");
        }

        // 添加推荐理由
        hodler.llIntrenalReasons.removeAllViews();
        // The reason container was emptied just above, because holders are reused and old reason
        // views would otherwise pile up. Each highlight becomes one inflated view numbered from 1,
        // e.g. "1." followed by the first highlight.
        if (!CollectionUtil.isEmpty(resblockBean.highlights)) {
            hodler.llRecommendReason.setVisibility(View.VISIBLE);
            for (int j = 0; j < resblockBean.highlights.size(); j++) {
                String strReson = (j + 1) + "." + resblockBean.highlights.get(j);
                // Inflated with a null parent, so the root layout params of the item layout are
                // dropped and addView supplies the container's default ones.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_reason, null);
                CommonTextView tvReason = (CommonTextView) view.findViewById(R.id.tv_reason);
                tvReason.setText(strReson);
                hodler.llIntrenalReasons.addView(view);
            }
        } else {
            hodler.llRecommendReason.setVisibility(View.GONE);
        }

        // 是否是新房新图标
        if (resblockBean.isNew) {
            hodler.ivNewhouseIcon.setVisibility(View.VISIBLE);
        } else {
            hodler.ivNewhouseIcon.setVisibility(View.GONE);
        }


    }

    /**
     * 初始化圆饼图
     *
     * @param mChart
     * @param yVals
     * @param xVals
     */
    @SuppressLint("StringFormatMatches")
    private void initChartView(NewHouseRecommendResblockInfo info,
                               ResblockRecommendationItem resblockBean,
                               PieChart mChart, List<Entry> yVals, List<String> xVals,
                               List<Integer> colors) {

        // configure pie chart
        mChart.setDescription("");
        // Empty no-data texts keep the chart blank until setData attaches data after its delay.
        mChart.setNoDataText("");
        mChart.setNoDataTextDescription("");
        mChart.setExtraOffsets(0, 0, 0, 0);

        // enable hole and configure
        mChart.setDrawHoleEnabled(true);
        // A white hole and a transparent circle of equal radius (70 percent) turn the pie into a
        // thin ring.
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        mChart.setHoleRadius(70f);
        mChart.setTransparentCircleRadius(70f);

        // MPAndroidChart measures angles clockwise from three o'clock, so 270 starts the first
        // slice at the top. With rotation and tap highlighting off, the ring is for display only.
        mChart.setRotationAngle(270); // 设置旋转角度.
        mChart.setRotationEnabled(false); // 设置是否可被旋转.
        mChart.setHighlightPerTapEnabled(false);
        // hide selected slice
        mChart.highlightValues(null); // 设置选中的slice（已经成null了）.

        mChart.setDrawCenterText(true);
        // The centre text follows the tvSimility rule. For source "1" with a known similarity it
        // is a green percentage: recommend_percent receives the integer similarity and "%" is
        // appended after the formatted string. Otherwise it is the no-data string in grey.
        if (info.source.equals("1")) {
            if (resblockBean.similarity == -1) {
                mChart.setCenterText(mContext.getResources().getString(R.string.recommend_no_center_text));
                mChart.setCenterTextColor(Color.GRAY);
                mChart.setCenterTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_15));
            } else {
                mChart.setCenterText(mContext.getResources().getString(R.string.recommend_percent, resblockBean.similarity) + "%");
                mChart.setCenterTextColor(Color.parseColor("#37CD8B"));
                mChart.setCenterTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_15));
            }
        } else {
            mChart.setCenterText(mContext.getResources().getString(R.string.recommend_no_center_text));
            mChart.setCenterTextColor(Color.GRAY);
            mChart.setCenterTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_15));
        }
        // Set after every branch, so this size replaces the dimension each branch set.
        mChart.setCenterTextSize(10);

        // Slice labels are off, so the xVals strings are not drawn on the ring.
        mChart.setDrawSliceText(false);

        // setData puts off attaching the data by CHART_POST_DELAY milliseconds; the Y animation
        // and the legend setting below run right away.
        setData(mChart, yVals, xVals, colors);

        mChart.animateY(ANIMAL_DURATION_MILLS, Easing.EasingOption.EaseInOutQuad);

        mChart.getLegend().setEnabled(false); // 隐藏legend标识.
    }

    /**
     * Builds the PieData from the prepared lists. colors is used both for the slices and, in the
     * same order, for the value text.
     */
    private void setData(final PieChart mChart, List<Entry> yVals, List<String> xVals,
                         List<Integer> colors) {

        // This label is never seen, because initChartView disables the legend.
        final PieDataSet dataSet = new PieDataSet(yVals, "Election Results");
        dataSet.setColors(colors);
        // The value-line settings apply to values placed outside the slices; drawing of values is
        // switched off just below.
        dataSet.setValueLinePart1OffsetPercentage(120f);
        dataSet.setValueLinePart1Length(0.52f);
        dataSet.setValueLinePart2Length(0f);
        dataSet.setValueLineColor(mContext.getResources().getColor(R.color.color_e6e6e6));

        dataSet.setDrawValues(false);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        // Values are formatted through DecimalUtil.getValid whenever value drawing is enabled.
        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
                return DecimalUtil.getValid(v);
            }
        });
        final PieData data = new PieData(xVals, dataSet);
        data.setValueTextSize(11f); // 设置所有DataSet内数据实体（百分比）的文本字体大小.
        data.setValueTypeface(Typeface.DEFAULT_BOLD);
        data.setValueTextColors(colors);


        // Attaching the data is posted to the chart view's queue with a CHART_POST_DELAY delay,
        // while the invalidate below runs at once.
        mChart.postDelayed(new Runnable() {
            @Override
            public void run() {
                mChart.setData(data);
            }
        }, CHART_POST_DELAY);
        mChart.invalidate(); // 更新视图.
    }

    /**
     * Turns a similarity s (0–100) into two slices: first the remainder 100 - s in grey, then s in
     * green. A similarity of -1 or lower gives a full grey ring of 100 and 0. Example with s = 30:
     * entries (70, 0) and (30, 1), labels "70%" and "30%", colors grey then green.
     */
    private void prepareData(NewHouseRecommendResblockInfo info,
                             ResblockRecommendationItem resblockBean, List<Entry> yVals,
                             List<String> xVals, List<Integer> colors) {


        List<Integer> list = new ArrayList<>();

        if (resblockBean.similarity > -1) {
            list.add(100 - resblockBean.similarity);
            list.add(resblockBean.similarity);
            xVals.add(100 - resblockBean.similarity + "%");
            xVals.add(resblockBean.similarity + "%");
        } else {
            list.add(100);
            list.add(0);
            xVals.add(100 + "%");
            xVals.add(0 + "%");
        }
        colors.add(Color.parseColor("#e5e5e5"));
        colors.add(Color.parseColor("#03BF6D"));

        if (list.size() == 0) {
            return;
        }

        // 只保留最小值和最大值的标签
        Integer[] arr = list.toArray(new Integer[0]);
        // Labels are kept only for the smallest and largest values. For example, 70 and 30 sort to
        // min 30 and max 70, so both labels stay.
        Arrays.sort(arr);
        int minValue = arr[0];
        int maxValue = arr[arr.length - 1];

        for (int i = 0; i < list.size(); i++) {
            // Each entry's x index is its position in list, matching the label index in xVals.
            yVals.add(new Entry(list.get(i).intValue(), i));
            if (list.get(i).intValue() != minValue
                    && list.get(i).intValue() != maxValue) {
                xVals.set(i, "");
            }
        }
    }

    /**
     * 格式化后台数据
     *
     * @param value
     * @return
     */
    public static String getFormatValue(String value) {
        // Null or empty maps to "--"; any other value is returned unchanged.
        if (TextUtils.isEmpty(value)) {
            return "--";
        } else {
            return value;
        }
    }

    /**
     * Holds one row's views; ButterKnife binds each field to its id in item_recommemd_resblock
     * when the holder is built.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_similarity)     CommonTextView tvSimility;            // 匹配度
        @BindView(R.id.tv_resblock_name)  CommonTextView tvResblockName;
        @BindView(R.id.tv_rank)           CommonTextView tvRank;              // 排名
        @BindView(R.id.tv_projectName_1)  CommonTextView tvProjectNameFirst;  // 楼盘名
        @BindView(R.id.tv_projectName_2)  CommonTextView tvProjectNameSecond; // 楼盘名
        @BindView(R.id.tv_price_1)        CommonTextView tvPriceFirst;        // 均价
        @BindView(R.id.tv_price_2)        CommonTextView tvPriceSecond;       // 均价
        @BindView(R.id.tv_area_1)         CommonTextView tvAreaFirst;         // 面积
        @BindView(R.id.tv_area_2)         CommonTextView tvAreaSecond;        // 面积
        @BindView(R.id.tv_location_1)     CommonTextView tvLocationFirst;     // 位置
        @BindView(R.id.iv_newhouse_icon)  ImageView ivNewhouseIcon;           // 新房图标

        @BindView(R.id.chart)                PieChart chart;
        @BindView(R.id.ll_project_name)      AutoSizeLinearLayout llProjectName;
        @BindView(R.id.ll_price)             AutoSizeLinearLayout llPrice;
        @BindView(R.id.ll_area)              AutoSizeLinearLayout llArea;
        @BindView(R.id.ll_location)          AutoSizeLinearLayout llLocation;
        @BindView(R.id.ll_recommend_reason)  LinearLayout llRecommendReason;
        @BindView(R.id.ll_intrenalReasons)   LinearLayout llIntrenalReasons;
        @BindView(R.id.tv_areaType)          CommonTextView tvAreaType;

        ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
