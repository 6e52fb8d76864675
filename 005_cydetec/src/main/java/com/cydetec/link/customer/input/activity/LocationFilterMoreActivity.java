/*
 * Runs a three-level location picker: a district list, a list of business areas under the chosen
 * district, and up to three specific areas under the chosen business area. getLinkCall builds the
 * request for the option tree, and fillView takes the loaded list, restores the caller's earlier
 * choice from the launch extras, attaches the adapters and draws the tag row. Selection is held
 * twice: in the isSelected flags on the shared option objects and in the three mSelected fields.
 * updateOption keeps both in step, and refreshPage then redraws the lists and tags. backDeliver
 * returns new objects that hold only the chosen path.
 */
package com.cydetec.link.customer.input.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.input.adapter.LocationListAdapter;
import com.cydetec.link.customer.input.model.LocationOptionVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * @file LocationFilterMoreActivity.java
 * @brief 所选城市带三级的下拉页
 */
public class LocationFilterMoreActivity extends PluginBaseLinkActivity<ListVo<LocationOptionVo>>
        implements AdapterView.OnItemClickListener {
    private static final String TAG = "LocationFilterMoreActivity";
    // 默认选中的位置类型
    private static final int DEFAULT_SELECTED_INDEX = 0;
    // 商圈可选择的上限
    private static final int MAX_SELECTED_COUNT = 3;

    // 第一个listView：行政区
    private ListView mFirstLv;
    // 第二个listView：商圈
    private ListView mSecondLv;
    // 第三个listView：商圈的子项，具体的某个商圈
    private ListView mThirdLv;
    /**
     * mFirstAdapter always shows mSourceOptions. refreshListView swaps the data of mSecondAdapter
     * and mThirdAdapter to the children of the current district and business-area choices.
     */
    private LocationListAdapter mFirstAdapter;
    private LocationListAdapter mSecondAdapter;
    private LocationListAdapter mThirdAdapter;

    // 保存接口返回的数据
    private ArrayList<LocationOptionVo> mSourceOptions;
    // 被选中的行政区
    private LocationOptionVo mSelectedFirstOption;
    // 被选中的商圈
    private LocationOptionVo mSelectedSecondOption;
    // 被选中的具体商圈
    private ArrayList<LocationOptionVo> mSeletedThirdOptions = new ArrayList<>();

    /**
     * The outer tag area. It is hidden together with the clear button when no tag would show, and
     * showItemTag makes it visible again.
     */
    private LinearLayout mTagsBufferLayout;
    /**
     * Drops the business area and every specific area but keeps the district.
     */
    private Button mClearTagsBtn;

    // 创建的Tags
    private List<AppCompatTextView> mShowTags = new ArrayList<>();
    /**
     * The row that holds the BlueTag views. Each refreshTagsArea call empties and refills it.
     */
    private LinearLayout mTagsContainer;
    /**
     * Cancelled and cleared in onDestroy whenever it is non-null.
     */
    private HttpCall<Result<ListVo<LocationOptionVo>>> mCall;
    // 当前屏幕宽
    private int mScreenWidth;
    // 标签区域可容纳的最大宽度
    private int llytTagsLen;

    // 传递的选择区域Option对象
    public static final String EXTRA_CHOOSED_OPTION = "CHOOSED_OPTION";
    // 行政区的值
    public static final String EXTRA_CHOOSED_FIRST_VALUE = "CHOOSED_FIRST_VALUE";
    // 商圈的值
    public static final String EXTRA_CHOOSED_SECOND_VALUE = "CHOOSED_SECOND_VALUE";
    // 具体商圈的值
    public static final String EXTRA_CHOOSED_THIRD_VALUES = "CHOOSED_THIRD_VALUE";
    //需求类型ID
    public static final String EXTRA_DEMAND_TYPE = "EXTRA_DEMAND_TYPE";
    /**
     * Each startForResult overload takes its own requestKey, so a caller decides whether to pass
     * this constant.
     */
    public static final int REQUEST_ACTIVITY_KEY = 0x65;

    /**
     * Passes the earlier district value, business-area value and specific-area values so initData
     * can pre-select them. It returns without launching when the fragment has no live activity. No
     * demand type is stored, so backDeliver echoes 0 for it.
     */
    public static void startForResult(final Fragment fragment, String choosedFirstValue, String choosedLastValue,
            final ArrayList<String> choosedLastValues, int requestKey) {
        if (null == fragment || null == fragment.getActivity() || fragment.getActivity().isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), LocationFilterMoreActivity.class);
        intent.putExtra(EXTRA_CHOOSED_FIRST_VALUE, choosedFirstValue);
        intent.putExtra(EXTRA_CHOOSED_SECOND_VALUE, choosedLastValue);
        intent.putStringArrayListExtra(EXTRA_CHOOSED_THIRD_VALUES, choosedLastValues);
        fragment.startActivityForResult(intent, requestKey);
    }

    /**
     * Same as the fragment launcher, but it also stores demandType, which backDeliver copies
     * unchanged into the result.
     */
    public static void startForResult(final Activity activity, String choosedFirstValue, String choosedLastValue,
            final ArrayList<String> choosedLastValues, int demandType, int requestKey) {
        if (null == activity || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, LocationFilterMoreActivity.class);
        intent.putExtra(EXTRA_DEMAND_TYPE, demandType);
        intent.putExtra(EXTRA_CHOOSED_FIRST_VALUE, choosedFirstValue);
        intent.putExtra(EXTRA_CHOOSED_SECOND_VALUE, choosedLastValue);
        intent.putStringArrayListExtra(EXTRA_CHOOSED_THIRD_VALUES, choosedLastValues);
        activity.startActivityForResult(intent, requestKey);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_location_filter_more;
    }

    @Override
    protected void initView(View view) {
        // All three lists share this activity's onItemClick, which tells them apart by view id.
        LinkTitleBar linkTitleBar = view.findViewById(R.id.choose_location_title);
        linkTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click handler on this page stops early when the analytics bridge returns
                // 1.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The left title button leaves without returning any selection.
                finish();
                setResult(RESULT_CANCELED);
            }
        });
        linkTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                backDeliver();

            }
        });

        mFirstLv = view.findViewById(R.id.lv_city);
        mSecondLv = view.findViewById(R.id.lv_group);
        mThirdLv = view.findViewById(R.id.lv_child);
        mFirstLv.setOnItemClickListener(this);
        mThirdLv.setOnItemClickListener(this);
        mSecondLv.setOnItemClickListener(this);

        mTagsBufferLayout = view.findViewById(R.id.ll_tag_area);
        // 需要展示的标签区域
        mTagsContainer = view.findViewById(R.id.ll_tag_buffer);

        mClearTagsBtn = view.findViewById(R.id.clear_all);
        mClearTagsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Clearing keeps the district, so the second list still shows that district's
                // children, while the third list becomes invisible and the tag area hides.
                if (mSelectedSecondOption != null) {
                    mSelectedSecondOption.isSelected = false;
                    mSelectedSecondOption = null;
                }
                clearThirdOptionsOnly();
                refreshPage();
            }
        });
        initMetrc();
    }

    /**
     * 得到当前屏幕参数
     */
    private void initMetrc() {
        // The tag row may use the screen width minus 30dp of margins. For example, a 1080px-wide
        // screen where dip2px(30) gives 90px leaves 990px.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        // 去掉margin 之后的实际长度，作为tags容纳的最大值
        llytTagsLen = mScreenWidth - DensityUtil.dip2px(this, 30);
    }

    @Override
    protected HttpCall<Result<ListVo<LocationOptionVo>>> getLinkCall() {
        // Builds the request for the location option tree.
        CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
        return customerApi.getPositionOptions();
    }

    @Override
    protected void fillView(@NonNull ListVo<LocationOptionVo> positionOptions) {
        // With no data it returns before initData, so no selection is restored and no adapter is
        // attached.
        if (positionOptions == null || CollectionUtil.isEmpty(positionOptions.voList)) {
            return;
        }
        // The cast needs voList to be an ArrayList. The order matters: initAdapter and
        // refreshTagsArea read the selections that initData sets.
        mSourceOptions = (ArrayList<LocationOptionVo>) positionOptions.voList;
        initData();
        initAdapter();
        refreshTagsArea();
    }

    /**
     * Linear search that returns the first option with an equal value. It returns null for a null
     * or empty list, an empty value, or no match.
     */
    private LocationOptionVo findOptionByValue(ArrayList<LocationOptionVo> options, String value) {
        if (CollectionUtil.isNotEmpty(options) && !TextUtils.isEmpty(value)) {
            for (LocationOptionVo option : options) {
                if (value.equals(option.value)) {
                    return option;
                }
            }
        }
        return null;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 获取页面初始数据
        Intent intent = getIntent();
        String choosedFirstValue = intent.getStringExtra(EXTRA_CHOOSED_FIRST_VALUE);
        String choosedLastValue = intent.getStringExtra(EXTRA_CHOOSED_SECOND_VALUE);
        ArrayList<String> choosedLastValues = intent.getStringArrayListExtra(EXTRA_CHOOSED_THIRD_VALUES);

        // An unknown or missing district falls back to the first option. The business area is
        // looked up only among that district's children, and specific areas only among that
        // business area's children, so values from another branch are dropped.
        mSelectedFirstOption = findOptionByValue(mSourceOptions, choosedFirstValue);
        mSelectedFirstOption = mSelectedFirstOption != null ? mSelectedFirstOption : mSourceOptions.get(0);
        mSelectedFirstOption.isSelected = true;

        mSelectedSecondOption = findOptionByValue(mSelectedFirstOption.children, choosedLastValue);
        if (mSelectedSecondOption != null) {
            mSelectedSecondOption.isSelected = true;
        }

        // Emptied first so a repeated fillView starts from no specific areas. Values that are not
        // found among the children are skipped.
        mSeletedThirdOptions.clear();
        if (mSelectedSecondOption != null && CollectionUtil.isNotEmpty(choosedLastValues)) {
            for (String value : choosedLastValues) {
                LocationOptionVo option = findOptionByValue(mSelectedSecondOption.children, value);
                if (option != null) {
                    option.isSelected = true;
                    mSeletedThirdOptions.add(option);
                }
            }
        }
    }

    private void initAdapter() {
        mFirstAdapter = new LocationListAdapter(this, false, true);
        mSecondAdapter = new LocationListAdapter(this, false, false);
        mThirdAdapter = new LocationListAdapter(this, true);

        // 第一个lv
        mFirstAdapter.setDatas(mSourceOptions);
        mFirstLv.setAdapter(mFirstAdapter);

        // 第二个lv
        mSecondAdapter.setDatas(mSelectedFirstOption.children);
        mSecondLv.setAdapter(mSecondAdapter);

        // 第三个lv
        mThirdAdapter.setCheckBox(true);
        // INVISIBLE rather than GONE keeps the third list's layout space while no business area
        // with children is chosen.
        mThirdLv.setAdapter(mThirdAdapter);
        // 如果第二个list列表项数大于0  第三个list列表才显示
        if (mSelectedSecondOption != null && CollectionUtil.isNotEmpty(mSelectedSecondOption.children)) {
            mThirdAdapter.setDatas(mSelectedSecondOption.children);
            mThirdLv.setVisibility(View.VISIBLE);
        } else {
            mThirdLv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
            return;
        }
        // Tapping the district or business area that is already selected matches no branch and
        // does nothing.
        int parentId = parent.getId();
        // 如果是一级列表被点击
        if (parentId == R.id.lv_city && (mSourceOptions.get(position) != mSelectedFirstOption)) {
            // Switching district while specific areas are picked asks first, because the switch
            // discards them.
            if (mSeletedThirdOptions.size() > 0) {
                // 提示清空已选项
                showSwitchHintDialog(mSourceOptions.get(position), null);
            } else {
                // 更新状态
                updateOption(mSourceOptions.get(position), null, null);
            }
            return;
        }
        // 如果是二级列表被点击
        if (parentId == R.id.lv_group && (mSelectedFirstOption.children.get(position) != mSelectedSecondOption)) {
            // The same confirmation applies to switching business area, since that also clears the
            // specific areas.
            if (mSeletedThirdOptions.size() > 0) {
                showSwitchHintDialog(null, mSelectedFirstOption.children.get(position));
            } else {
                updateOption(null, mSelectedFirstOption.children.get(position), null);
            }
            return;
        }

        // 如果是三级列表被点击
        if (parentId == R.id.lv_child && (mSelectedSecondOption != null)) {
            if (CollectionUtil.isNotEmpty(mSelectedSecondOption.children)) {
                updateOption(null, null, mSelectedSecondOption.children.get(position));
            }
            return;
        }
    }

    /**
     * 设置选中商圈
     */
    private void updateOption(final LocationOptionVo firstOption, final LocationOptionVo secondOption, final LocationOptionVo thirdLastOption) {
        // Every caller here passes one non-null argument. A new district resets the business area
        // and the specific areas. A new business area resets only the specific areas. The old
        // option's flag is unset before the field is replaced, so only one row per level shows as
        // selected.
        if (firstOption != null) {
            mSelectedFirstOption.isSelected = false;
            mSelectedFirstOption = firstOption;
            mSelectedFirstOption.isSelected = true;
            if (mSelectedSecondOption != null) {
                mSelectedSecondOption.isSelected = false;
            }
            mSelectedSecondOption = null;
            //清空list底部的选中tag字段
            clearThirdOptionsOnly();
        }

        if (secondOption != null) {
            if (mSelectedSecondOption != null) {
                mSelectedSecondOption.isSelected = false;
            }
            mSelectedSecondOption = secondOption;
            mSelectedSecondOption.isSelected = true;
            //清空list底部的选中tag字段
            clearThirdOptionsOnly();
        }

        // A picked specific area is removed and an unpicked one is added. With three already
        // picked, a fourth tap shows the limit toast and returns before refreshPage, so nothing
        // changes.
        if (thirdLastOption != null) {
            //设置已选中
            if (mSeletedThirdOptions.contains(thirdLastOption)) {
                thirdLastOption.isSelected = false;
                mSeletedThirdOptions.remove(thirdLastOption);
                mThirdAdapter.notifyDataSetChanged();
            } else {
                //已满不再添加
                if (mSeletedThirdOptions.size() >= MAX_SELECTED_COUNT) {
                    ToastUtil.toast(this, R.string.cu_business_district_limit);
                    return;
                }
                // 更新状态
                thirdLastOption.isSelected = true;
                mSeletedThirdOptions.add(thirdLastOption);
            }
        }
        refreshPage();
    }

    /**
     * 刷新整个页面
     */
    private void refreshPage() {
        // 刷新lv
        refreshListView();
        // 更新tagsArea
        refreshTagsArea();

    }

    /**
     * 刷新listview
     */
    private void refreshListView() {
        // The district list's data never changes, only its flags, so a notify is enough.
        mFirstAdapter.notifyDataSetChanged();

        // The second list is re-pointed to the current district's children, because a district
        // switch changes which list it shows.
        mSecondAdapter.setDatas(mSelectedFirstOption.children);
        mSecondAdapter.notifyDataSetChanged();

        if (mSelectedSecondOption != null && CollectionUtil.isNotEmpty(mSelectedSecondOption.children)) {
            mThirdAdapter.setDatas(mSelectedSecondOption.children);
            mThirdAdapter.notifyDataSetChanged();
            mThirdLv.setVisibility(View.VISIBLE);
        } else {
            mThirdLv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示清空提示框
     *
     * @param firstOption
     * @param secondOption
     */
    private void showSwitchHintDialog(final LocationOptionVo firstOption, final LocationOptionVo secondOption) {
        // Confirming runs updateOption with the pending choice, which clears the specific areas.
        // Cancelling leaves every selection as it was.
        new MyAlertDialog(this)
                .setMessage(getString(R.string.cu_district_limit))
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                        updateOption(firstOption, secondOption, null);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * 清空第三个lv对应的所有已选项
     */
    private void clearThirdOptionsOnly() {
        // Flags are unset before the list is cleared so the third list's rows stop showing as
        // picked. Callers redraw afterwards through refreshPage.
        if (CollectionUtil.isNotEmpty(mSeletedThirdOptions)) {
            for (LocationOptionVo option : mSeletedThirdOptions) {
                option.isSelected = false;
            }
            mSeletedThirdOptions.clear();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
    }

    /**
     * 返回传递数据并回传至借调页
     */
    private void backDeliver() {
        // 返回结果并finish本activity
        if (mSelectedFirstOption == null) {
            // Without a district there is nothing to return, so it cancels.
            finish();
            setResult(RESULT_CANCELED);
            return;
        }

        // The result is a tree of new objects that carry only name and value: the district, then
        // at most one business area, then its picked specific areas. With no business area chosen,
        // the district's children list is empty.
        LocationOptionVo firstOption = new LocationOptionVo(mSelectedFirstOption.name, mSelectedFirstOption.value);
        firstOption.children = new ArrayList<>();
        // 如果选择了商圈
        if (mSelectedSecondOption != null) {
            LocationOptionVo secondOption = new LocationOptionVo(mSelectedSecondOption.name, mSelectedSecondOption.value);
            secondOption.children = new ArrayList<>();
            firstOption.children.add(secondOption);
            for (LocationOptionVo option : mSeletedThirdOptions) {
                LocationOptionVo lastOption = new LocationOptionVo(option.name, option.value);
                secondOption.children.add(lastOption);
            }
        }

        Intent intent = new Intent();
        // Passing LocationOptionVo as an extra requires it to be Serializable or Parcelable.
        intent.putExtra(EXTRA_CHOOSED_OPTION, firstOption);
        // Echoes the launch demand type, which is 0 when the fragment launcher was used.
        intent.putExtra(EXTRA_DEMAND_TYPE, getIntent().getIntExtra(EXTRA_DEMAND_TYPE, 0));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 自定义Tag
     */
    public class BlueTag extends AppCompatTextView {

        /**
         * Holds a 5dp left margin, which showItemTag reads for its width arithmetic.
         */
        protected LinearLayout.LayoutParams params;

        public BlueTag(Context context) {
            this(context, null);
        }

        public BlueTag(Context context, String text) {
            super(context);
            // The text size is set three times: 12sp here, 16sp in setTextColor, and 14sp in
            // showItemTag before measuring. The tags end up at 14sp.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            setText(text);
            setBackGround();
            // view的padding值
            int pl = DensityUtil.dip2px(context, 7);
            int pt = DensityUtil.dip2px(context, 3);
            int pr = DensityUtil.dip2px(context, 7);
            int pb = DensityUtil.dip2px(context, 3);
            setPadding(pl, pt, pr, pb);
            setGravity(Gravity.CENTER);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 左边距
            params.setMargins(DensityUtil.dip2px(context, 5), 0, 0, 0);
            setTextColor();
            setLayoutParams(params);
        }
        public void setBackGround() {
            setBackgroundResource(R.drawable.cu_location_filter_tag);
        }

        public void setTextColor() {
            setTextColor(getResources().getColor(R.color.main_color));
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

    /**
     * 删除指定位置已选项
     *
     * @param option
     */
    private void removeSelectedOption(final LocationOptionVo option) {
        // The flag is cleared and the views refresh only when the option was really in the picked
        // list.
        if (option == null) {
            return;
        }
        if (mSeletedThirdOptions.remove(option)) {
            option.isSelected = false;
            mThirdAdapter.notifyDataSetChanged();
            refreshTagsArea();
        }
    }

    /**
     * 根据已选的具体商圈刷新标签区域
     */
    private void refreshTagsArea() {
        // Tags are rebuilt from scratch on each call. Picked areas with an empty name get no tag
        // but stay selected.
        mShowTags.clear();
        if (CollectionUtil.isNotEmpty(mSeletedThirdOptions)) {
            for (LocationOptionVo option : mSeletedThirdOptions) {
                if (TextUtils.isEmpty(option.name)) {
                    continue;
                }
                BlueTag tag = new BlueTag(this, option.name);
                // Stores the option on the view so the shared click handler knows which option to
                // remove.
                tag.setTag(option);
                mShowTags.add(tag);
                tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        LocationOptionVo option = (LocationOptionVo) v.getTag();
                        removeSelectedOption(option);
                    }
                });
            }
        }
        // With no tag to show, the area and the clear button hide, and the stale views are
        // removed.
        if (CollectionUtil.isEmpty(mShowTags)) {
            mTagsContainer.removeAllViews();
            mTagsBufferLayout.setVisibility(View.GONE);
            mClearTagsBtn.setVisibility(View.GONE);
            return;
        }
        // 显示tags
        showItemTag(mTagsContainer, mShowTags, llytTagsLen);
    }

    private void showItemTag(LinearLayout layout, List<AppCompatTextView> tags, int maxWidth) {
        mTagsBufferLayout.setVisibility(View.VISIBLE);
        mTagsContainer.setVisibility(View.VISIBLE);
        mClearTagsBtn.setVisibility(View.VISIBLE);
        layout.removeAllViews();
        // 当前行长度
        int showLen = 0;
        for (AppCompatTextView tag : tags) {
            // The size is set before measuring so the measured width matches the size the tag is
            // drawn at.
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            //测量宽度
            int tagWidth = getWidth(tag);
            int margin = ((LinearLayout.LayoutParams) tag.getLayoutParams()).leftMargin;
            //将第一个控件的宽度加上
            if (showLen == 0) {
                showLen += margin;
            }
            if ((showLen + tagWidth + margin * 2) <= maxWidth) {
                layout.addView(tag);
                showLen += tagWidth + margin;
                continue;
            }
        }
    }

    private int getWidth(View view) {
        // An UNSPECIFIED spec of size 0 lets the view report its natural width, unbounded by any
        // parent.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredWidth();
    }
}
