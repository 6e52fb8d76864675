/*
 * Loads customer counts grouped by origin for a time range and draws them as two pie charts, each
 * with a legend list below it. It sends the range from the received TimeRequestInfo to the
 * getCustomerOrigin API. The reply's topLevel list feeds the inner chart and its legend, and
 * secondLevel feeds the outer ring. Control runs from onCreate to initView, which sets the header,
 * shows the loading bar and sends the request, and then to onResponse. onResponse either shows the
 * error state or calls showCustomerIncreaseView and showDataView, which fill parallel value,
 * colour and label lists for setData and setInternalData to hand to the charts. A retry tap on the
 * state view reruns initView and cancels any request still pending.
 */
package com.torneza.newlink.manager.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.DataUtil;
import com.torneza.newlink.libbase.util.DateUtil;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libbase.util.RequestMapGenerateUtil;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.view.LoadingBar;
import com.torneza.newlink.libcore.view.SpreadListView;
import com.torneza.newlink.manager.R;
import com.torneza.newlink.manager.adapter.CustomerOriginLegendAdapter;
import com.torneza.newlink.manager.global.api.Api;
import com.torneza.newlink.manager.model.bean.CustomerOriginBean;
import com.torneza.newlink.manager.ui.timetab.TimeRequestInfo;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.StateView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.common.utils.math.DecimalUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @description 客户来源
 */
public class CustomerOriginActivity extends BaseActivity {

    /**
     * Bundle keys read by initIntentData; their values end up in allCustomerStr and
     * duplicateCustomerStr.
     */
    public static final String KEY_ALL_CUSTOMER = "key_all";
    public static final String KEY_DUPLICATE_CUSTOMER = "key_duplicate";

    /**
     * Both charts are looked up with findViewById only in the success branch of
     * cancelLoadingBarAndShowView, so they stay null until a reply with data arrives.
     */
    PieChart mChart;
    PieChart mInternalChart;

    /**
     * Formatted duplicate-count text, shown on screen and forwarded by the more button under
     * key_customer_repeat.
     */
    private String mRepeatCustomerStr;

    /**
     * CHART_POST_DELAY is the wait in milliseconds before data is attached to a chart;
     * ANIMAL_DURATION_MILLS is the length of each animateY call.
     */
    public static final int CHART_POST_DELAY = 200;
    public static final int ANIMAL_DURATION_MILLS = 1400;
    /**
     * Placeholder used for an empty count or an empty percent.
     */
    public static final String DEFAULT_NULL = "--";

    /**
     * Outer-chart entries; together with markList and colorList they form parallel lists, where
     * index i belongs to the i-th secondLevel bean with a positive newCount.
     */
    private List<Entry> valueEntry = new ArrayList<>();
    /**
     * Inner-chart counterparts built from topLevel; mInternalTextColorList holds one value-text
     * colour per inner entry.
     */
    private List<Entry> mInternalValueEntry = new ArrayList<>();

    private List<String> markList = new ArrayList<>();
    private List<String> mInternalMarkList = new ArrayList<>();

    private List<Integer> colorList = new ArrayList<>();
    private List<Integer> mInternalColorList = new ArrayList<>();
    private List<Integer> mInternalTextColorList= new ArrayList<>();

    private CustomerOriginLegendAdapter legendAdapter;
    private CustomerOriginLegendAdapter mInternalLegendAdapter;

    @BindView(R.id.internal_linear)
    LinearLayout mInternalLinear;
    @BindView(R.id.outer_linear)
    LinearLayout mOuterLinear;


    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.header_view)
    ManagerHeadView mHeaderView;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.more_layout)
    LinearLayout moreLayout;
    @BindView(R.id.chart_layout)
    LinearLayout chartLayout;

    @BindView(R.id.legend_list)
    SpreadListView legendListView;
    @BindView(R.id.tv_all_increase_valid)
    CommonTextView mTvAllIncreaseValid;
    @BindView(R.id.tv_customer_repeat)
    CommonTextView mTvCustomerRepeat;
    @BindView(R.id.legend_list_internal)
    SpreadListView mLegendListInternal;

    private LoadingBar loadingBar;

    /**
     * Time range sent as request parameters and shown in the header; also forwarded to
     * IncreasedCustomerActivity.
     */
    private TimeRequestInfo requestInfo;

    /**
     * The current request, kept so that a retry or onDestroy can cancel it.
     */
    private HttpCall<Result<CustomerOriginBean>> customerOriginCall;
    private String allCustomerStr;
    private String duplicateCustomerStr;

    /**
     * Level lists from the last good reply; they are set back to null when the reply or its outer
     * entries turn out empty.
     */
    private List<CustomerOriginBean.LevelBean> topLevel;
    private List<CustomerOriginBean.LevelBean> secondLevel;

    /**
     * Text shown in mTvAllIncreaseValid and forwarded by the more button under
     * key_valid_rate_string.
     */
    private String firstIncreaseValidStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DigStatisticsManager.savePvEvent("home/tour/custnew");
        // The layout must be inflated before ButterKnife.bind, because binding looks up the
        // @BindView ids in it.
        setContentView(R.layout.activity_customer_origin);
        ButterKnife.bind(this);
        // A retry from the error state repeats the whole load, request included.
        stateView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initView();
            }
        });
        initView();
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        super.initIntentData(bundle);
        // Fills both strings and the time range from the extras; with a null bundle all three keep
        // their current values.
        if (bundle != null) {
            allCustomerStr = bundle.getString(KEY_ALL_CUSTOMER);
            duplicateCustomerStr = bundle.getString(KEY_DUPLICATE_CUSTOMER);
            requestInfo = (TimeRequestInfo) bundle.getSerializable("info");
        }
    }

    private void initView() {
        setTitle(R.string.manager_increase_customer);
        showInfoView();
        showLoadingProgress();

        // Cancels the previous request before a new one is made on retry.
        if (customerOriginCall != null) {
            customerOriginCall.cancel();
        }
        Map<String, String> params = RequestMapGenerateUtil.getBodyParams(requestInfo);
        customerOriginCall = ApiClient.create(Api.class).getCustomerOrigin(params);
        customerOriginCall.enqueue(new SimpleCallback<Result<CustomerOriginBean>>() {
            @Override
            public void onResponse(HttpCall<Result<CustomerOriginBean>> call, Result<CustomerOriginBean> response) {
                // A missing reply, missing data, or a null or empty level list all count as
                // failure: the error state is shown and both level lists are cleared.
                if (response == null || response.data == null || response.data.topLevel == null || response.data.secondLevel == null
                        || !CollectionUtil.isNotEmpty(response.data.topLevel) || !CollectionUtil.isNotEmpty(response.data.secondLevel)) {
                    cancelLoadingBarAndShowView(true);
                    topLevel = null;
                    secondLevel = null;
                } else {
                    // Must run before showDataView, because this call is where mChart and
                    // mInternalChart get assigned.
                    cancelLoadingBarAndShowView(false);
                    mInternalLinear.setVisibility(View.VISIBLE);
                    mOuterLinear.setVisibility(View.VISIBLE);
                    secondLevel = response.data.secondLevel;
                    topLevel = response.data.topLevel;
                    showCustomerIncreaseView(response.data);
                    showDataView();
                }
            }
        });
    }

    private void showCustomerIncreaseView(CustomerOriginBean data) {
        // Builds "new/valid" with "--" in place of an empty side. For example, newCount "8" with
        // an empty validCount gives "8/--", which is then inserted into the str_all_increase_valid
        // text.
        if (StringUtil.isEmpty(data.newCount) && StringUtil.isEmpty(data.validCount)) {
            firstIncreaseValidStr = DEFAULT_NULL + "/" + DEFAULT_NULL;
        } else if (StringUtil.isEmpty(data.newCount)) {
            firstIncreaseValidStr = DEFAULT_NULL + "/" + data.validCount;
        } else if (StringUtil.isEmpty(data.validCount)) {
            firstIncreaseValidStr = data.newCount + "/" + DEFAULT_NULL;
        } else {
            firstIncreaseValidStr = data.newCount + "/" + data.validCount;
        }

        firstIncreaseValidStr = getString(R.string.str_all_increase_valid, firstIncreaseValidStr);
        mTvAllIncreaseValid.setText(firstIncreaseValidStr);

        // duplicatedCount goes through DataUtil.getFormatValue before it is put into the
        // str_repeat_customer text.
        String repeat = DataUtil.getFormatValue(data.duplicatedCount);
        mRepeatCustomerStr = getString(R.string.str_repeat_customer, repeat);
        mTvCustomerRepeat.setText(mRepeatCustomerStr);
    }

    private void showInfoView() {
        // startDate and endDate are multiplied by 1000 because Date takes milliseconds, so both
        // are read as seconds.
        String timeRangeStr = DateUtil.mDateFormat.format(new Date(requestInfo.startDate * 1000L)) + "-" +
                DateUtil.mDateFormat.format(new Date(requestInfo.endDate * 1000L));
        mHeaderView.setText(timeRangeStr, null, null);
        titleLayout.setVisibility(View.VISIBLE);
        // The more button forwards the texts built in showCustomerIncreaseView; before the first
        // good reply those fields are still null.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("key_valid_rate_string", firstIncreaseValidStr);
                bundle.putString("key_customer_repeat", mRepeatCustomerStr);
                bundle.putSerializable("info", requestInfo);
                IntentUtil.goToOthers(mContext, IncreasedCustomerActivity.class, bundle);
            }
        });

    }

    private void showLoadingProgress() {
        // The loading bar is created once and reused on every retry.
        if (loadingBar == null) {
            loadingBar = new LoadingBar(this);
        }
        // Charts and both legends are hidden while the request runs.
        chartLayout.setVisibility(View.GONE);
        legendListView.setVisibility(View.GONE);
        mLegendListInternal.setVisibility(View.GONE);
        loadingBar.show();
    }

    private void cancelLoadingBarAndShowView(boolean isError) {
        // The error path hides the charts and legends and sets the StateView to state 3; the
        // success path sets it back to state 0 and shows them.
        if (isError) {
            chartLayout.setVisibility(View.GONE);
            legendListView.setVisibility(View.GONE);
            mLegendListInternal.setVisibility(View.GONE);
            loadingBar.cancel();
            stateView.setState((byte) 3);
        } else {
            stateView.setState((byte) 0);
            loadingBar.cancel();
            chartLayout.setVisibility(View.VISIBLE);
            legendListView.setVisibility(View.VISIBLE);
            mLegendListInternal.setVisibility(View.VISIBLE);
            // The charts are looked up here, once chartLayout is visible, rather than being bound
            // by ButterKnife.
            mChart = (PieChart) findViewById(R.id.chart);
            mInternalChart = (PieChart) findViewById(R.id.chart_internal);
        }
    }

    private void showDataView() {
        prepareData();
        prepareInternalData();
        // Only the outer entries decide the outcome: if no secondLevel bean had a positive count
        // the error state is shown, even when topLevel has data.
        if (valueEntry.size() == 0) {
            cancelLoadingBarAndShowView(true);
            secondLevel = null;
            topLevel = null;
        } else {
            initChartView();
            initInternalChartView();
            initLegendView();
        }
    }

    /**
     * Builds the inner chart's lists from topLevel beans whose newCount parses to a positive
     * number. It clears all four lists first. A colour that fails to parse falls back to #f2f2f2,
     * and every label is empty, so only the drawn values mark the slices.
     */
    private void prepareInternalData() {
        mInternalValueEntry.clear();
        mInternalColorList.clear();
        mInternalTextColorList.clear();
        mInternalMarkList.clear();
        List<Integer> valueList = new ArrayList<>();
        int color;
        for (int i = 0; i < topLevel.size(); i++) {
            CustomerOriginBean.LevelBean bean = topLevel.get(i);
            if (bean != null && !StringUtil.isEmpty(bean.newCount) && Integer.parseInt(bean.newCount) > 0) {
                valueList.add(Integer.parseInt(bean.newCount));
                try {
                    color = Color.parseColor(bean.color);
                } catch (Exception e) {
                    color = Color.parseColor("#f2f2f2");
                }
                mInternalColorList.add(color);
                mInternalTextColorList.add(getResources().getColor(R.color.color_666666));
                mInternalMarkList.add("");
            }
        }

        // With no positive counts the inner chart gets no entries at all.
        if (valueList.size() == 0) {
            return;
        }

        Integer[] values = valueList.toArray(new Integer[0]);
        Arrays.sort(values);
        int minValue = values[0];
        int maxValue = values[values.length - 1];

        // Both branches add one entry per kept value with x index i, which matches the label at
        // the same index.
        if (topLevel.size() == mInternalMarkList.size()) {
            for (int i = 0; i < valueList.size(); i++) {
                mInternalValueEntry.add(new Entry(valueList.get(i), i));
                mInternalMarkList.set(i, "");
            }
        } else {
            for (int i = 0; i < valueList.size(); i++) {
                mInternalValueEntry.add(new Entry(valueList.get(i), i));
                mInternalMarkList.set(i, "");
            }
        }

    }

    /**
     * Builds the outer ring's lists from secondLevel beans with a positive newCount. Each label is
     * the bean's percent passed through DecimalUtil.getValid with "%" appended, or "--" when
     * percent is empty.
     */
    private void prepareData() {
        List<Integer> valueList = new ArrayList<>();

        int color;
        for (int i = 0; i < secondLevel.size(); i++) {
            CustomerOriginBean.LevelBean bean = secondLevel.get(i);
            if (bean != null && !StringUtil.isEmpty(bean.newCount) && Integer.parseInt(bean.newCount) > 0) {
                valueList.add(Integer.parseInt(bean.newCount));
                try {
                    color = Color.parseColor(bean.color);
                } catch (Exception e) {
                    color = Color.parseColor("#f2f2f2");
                }
                colorList.add(color);
                markList.add(StringUtil.isEmpty(bean.percent) ? DEFAULT_NULL
                        : DecimalUtil.getValid(Float.parseFloat(bean.percent)) + "%");
            }
        }

        if (valueList.size() == 0) {
            return;
        }

        // only the slices with the smallest or largest value keep their percent label
        Integer[] values = valueList.toArray(new Integer[0]);
        Arrays.sort(values);
        int minValue = values[0];
        int maxValue = values[values.length - 1];

        // The sizes match only when every secondLevel bean was kept; then both the min and max
        // slices keep their labels, otherwise only the max does. Example: counts 5, 12 and 3 all
        // kept leave labels on 3 and 12 and blank the 5; counts 5 and 12 kept out of three beans
        // leave only 12 labelled.
        if (secondLevel.size() == markList.size()) {
            for (int i = 0; i < valueList.size(); i++) {
                valueEntry.add(new Entry(valueList.get(i), i));
                // The Integer is unboxed for == against an int, so numbers are compared; every
                // slice equal to the min or max keeps its label.
                if (!(valueList.get(i) == minValue || valueList.get(i) == maxValue)) {
                    markList.set(i, "");
                }
            }
        } else {
            for (int i = 0; i < valueList.size(); i++) {
                valueEntry.add(new Entry(valueList.get(i), i));
                if (!(valueList.get(i) == maxValue)) {
                    markList.set(i, "");
                }
            }
        }
    }

    private void initChartView() {
        mChart.setDescription("");
        mChart.setNoDataText("");
        mChart.setNoDataTextDescription("");
        // Offsets of 24 leave room at the sides; hole and transparent circle both at 70 percent
        // radius turn the pie into a ring.
        mChart.setExtraOffsets(24, 0, 24, 0);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        mChart.setHoleRadius(70f);
        mChart.setTransparentCircleRadius(70f);

        // A rotation of 270 degrees starts the first slice at the top.
        mChart.setRotationAngle(270);
        //不允许手动旋转
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(false);

        // Clears any highlight; tap highlighting is turned off just above.
        mChart.highlightValues(null);

        mChart.setDrawCenterText(false);
        mChart.setDrawSliceText(false);

        setData();

        mChart.animateY(ANIMAL_DURATION_MILLS, Easing.EasingOption.EaseInOutQuad);

        // The chart's built-in legend is disabled; legendListView shows the legend instead.
        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setEnabled(false);
    }

    private void initInternalChartView() {
        mInternalChart.setDescription("");
        mInternalChart.setNoDataText("");
        mInternalChart.setNoDataTextDescription("");
        // No hole, so the inner chart is drawn as a full pie.
        mInternalChart.setDrawHoleEnabled(false);
        mInternalChart.setTransparentCircleColor(Color.WHITE);
        mInternalChart.setTransparentCircleAlpha(110);

        mInternalChart.setRotationAngle(270);
        //不允许手动旋转
        mInternalChart.setRotationEnabled(false);
        mInternalChart.setHighlightPerTapEnabled(false);

        mInternalChart.highlightValue(null);

        mInternalChart.setDrawCenterText(false);
        mInternalChart.setDrawSliceText(false);

        setInternalData();

        mInternalChart.animateY(ANIMAL_DURATION_MILLS, Easing.EasingOption.EaseInOutQuad);

        Legend l = mInternalChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setEnabled(false);

    }

    private void initLegendView() {
        // The adapters receive the full level lists, while the charts hold only beans with
        // positive counts.
        legendAdapter = new CustomerOriginLegendAdapter(this, secondLevel);
        mInternalLegendAdapter = new CustomerOriginLegendAdapter(this, topLevel);

        legendListView.setAdapter(legendAdapter);
        mLegendListInternal.setAdapter(mInternalLegendAdapter);

        legendListView.setDivider(new ColorDrawable(Color.WHITE));
        mLegendListInternal.setDivider(new ColorDrawable(Color.WHITE));

        // The 13 dp white divider is converted to pixels for the current screen density.
        legendListView.setDividerHeight(DensityUtil.dip2px(mContext, 13));
        mLegendListInternal.setDividerHeight(DensityUtil.dip2px(mContext, 13));

    }

    /**
     * Fills the manager_customer_center text with allCustomerStr, makes all of it bold, and
     * enlarges it 1.5 times from the second character on, so the first character keeps its normal
     * size.
     */
    private SpannableStringBuilder generateCenterSpannableText() {
        String centerString = getResources().getString(R.string.manager_customer_center, allCustomerStr);
        SpannableStringBuilder s = new SpannableStringBuilder(centerString);
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new RelativeSizeSpan(1.5f), 1, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return s;
    }

    private void setData() {

        // Entries and colorList line up by index, so each slice takes its colour from colorList,
        // and setValueTextColors below reuses the same list for value text.
        PieDataSet dataSet = new PieDataSet(valueEntry, "Election Results");
        dataSet.setColors(colorList);
        // Part two of the value line has length 0, so each line is drawn as a single segment.
        dataSet.setValueLinePart1OffsetPercentage(120.f);
        dataSet.setValueLinePart1Length(0.52f);
        dataSet.setValueLinePart2Length(0.f);
        dataSet.setValueLineColor(getResources().getColor(R.color.color_e6e6e6));

        // The outer ring draws no numbers on or beside its slices.
        dataSet.setDrawValues(false);

        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return DecimalUtil.getValid(value);
            }
        });

        // markList becomes the chart's x labels, matched to each Entry by its x index.
        final PieData data = new PieData(markList, dataSet);
        data.setValueTextSize(11f);
        data.setValueTypeface(Typeface.DEFAULT_BOLD);
        data.setValueTextColors(colorList);
        // The data is attached after CHART_POST_DELAY through the view's message queue; the
        // invalidate below runs straight away, not after it.
        mChart.postDelayed(new Runnable() {
            @Override
            public void run() {
                mChart.setData(data);
            }
        }, CHART_POST_DELAY);
        mChart.invalidate();
    }

    private void setInternalData() {
        PieDataSet dataSet = new PieDataSet(mInternalValueEntry, "Internal Election Results");
        dataSet.setColors(mInternalColorList);
        dataSet.setValueLinePart1OffsetPercentage(120.f);
        dataSet.setValueLinePart1Length(0.52f);
        dataSet.setValueLinePart2Length(0.f);
        dataSet.setValueLineColor(getResources().getColor(R.color.color_e6e6e6));
        // Unlike the outer ring, the inner pie draws its counts, formatted by DecimalUtil.getValid
        // and coloured from mInternalTextColorList.
        dataSet.setDrawValues(true);

        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return DecimalUtil.getValid(value);
            }
        });

        final PieData data = new PieData(mInternalMarkList, dataSet);
        data.setValueTextSize(11f);
        data.setValueTypeface(Typeface.DEFAULT_BOLD);
        data.setValueTextColors(mInternalTextColorList);
        mInternalChart.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInternalChart.setData(data);

            }
        }, CHART_POST_DELAY);
        mInternalChart.invalidate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the loading bar and cancels any pending request when the screen is destroyed.
        if (loadingBar != null) {
            loadingBar.onDestroy();
        }
        if (customerOriginCall != null) {
            customerOriginCall.cancel();
        }
    }

    /**
     * The back button, wired up by the binding class, closes the screen.
     */
    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }

}
