/*
 * Edits a house's recommendation. The passed BookShowHouseListVo supplies the current comment and
 * chosen labels. The base activity loads label groups through getLinkCall, and fillView marks the
 * already-chosen labels before handing the groups to the adapter. Saving checks the remark length
 * and the label count, writes the labels and comment onto the item read from the extras, and
 * returns that item with RESULT_OK under "data". A text watcher keeps the character counter
 * current.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.ui.view.fulllist.FullListView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.adapter.RecommendReasonListAdapter;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.BookShowHouseListVo;
import com.cydetec.link.customer.bookshow.model.RecommendReasonLabels;
import com.cydetec.link.customer.bookshow.model.RecommendReasonVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;

public class RecommendReasonActivity extends PluginBaseLinkActivity<ListVo<RecommendReasonVo>> implements View.OnClickListener {

    /**
     * Maximum number of labels that can be saved; saveInfo rejects 8 or more.
     */
    private final static int LABEL_MAX_NUM = 7;
    /**
     * Used as the counter's denominator. saveInfo checks the literal 100 instead, so the two
     * limits have to change together.
     */
    private static final int TOTAL_NUM = 100;
    private FullListView mListView;
    private BookShowHouseListVo mBookShowItem;
    private RecommendReasonListAdapter mAdapter;
    private EditText mEtRemark;
    private TextView mTvHouseInfo;
    private TextView mTvNum;

    public static void startActivityForResult(Activity activity, BookShowHouseListVo bookShowHouseListVo, int requestCode) {
        Intent intent = new Intent(activity, RecommendReasonActivity.class);
        intent.putExtra("data", bookShowHouseListVo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_recommend_reason;
    }

    @Override
    protected HttpCall<Result<ListVo<RecommendReasonVo>>> getLinkCall() {
        BookShowApi policyApi = ServiceGenerator.createService(BookShowApi.class);
        return policyApi.getRecommendLabels();
    }

    @Override
    protected void initView(View view) {
        // Views are bound first because the watcher and setText calls below use them.
        initSelfView(view);
        Bundle bundle = getIntent().getExtras();
        mBookShowItem = bundle == null ? null : (BookShowHouseListVo) bundle.getSerializable("data");
        // The watcher is added before the comment is set, so the counter shows the preset length;
        // for example, a 12-character comment shows "12/100".
        mEtRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mTvNum.setText(mEtRemark.getText().toString().length() + "/" + TOTAL_NUM);
            }
        });
        mEtRemark.setText(mBookShowItem != null ? mBookShowItem.comment : null);
        mAdapter = new RecommendReasonListAdapter(this);
        mListView.setAdapter(mAdapter);
        if (mBookShowItem != null) {
            // Preselected labels go to the adapter before the groups load, so fillView can match
            // them later.
            if (CollectionUtil.isNotEmpty(mBookShowItem.recommendLabels)) {
                mAdapter.setSelectedLabels(mBookShowItem.recommendLabels);
            }
            // Builds a one-line summary, adding each part only when it is non-empty or positive.
            // For example, a set name, totalPrice 0 and bedroomCount 2 yields the name, a space, 2
            // and the cu_unit_shi string.
            HouseSourceListVo houseInfo = mBookShowItem.houseInfo;
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(houseInfo.name)) {
                sb.append(houseInfo.name);
            }
            if (houseInfo.totalPrice > 0) {
                sb.append(" " + houseInfo.totalPrice + getResources().getString(R.string.unit_wan));
            }
            if (houseInfo.area > 0) {
                sb.append(" " + houseInfo.area + getResources().getString(R.string.unit_ping));
            }
            if (houseInfo.bedroomCount > 0) {
                sb.append(" " + houseInfo.bedroomCount + UIUtils.getString(R.string.cu_unit_shi));
            }
            if (houseInfo.parlorCount > 0) {
                sb.append(" " + houseInfo.parlorCount + UIUtils.getString(R.string.cu_unit_ting));
            }
            if (houseInfo.kitchenCount > 0) {
                sb.append(" " + houseInfo.kitchenCount + UIUtils.getString(R.string.cu_unit_chu));
            }
            if (houseInfo.toiletCount > 0) {
                sb.append(" " + houseInfo.toiletCount + UIUtils.getString(R.string.cu_unit_wei));
            }
            if (!TextUtils.isEmpty(houseInfo.orientation)) {
                sb.append(" " + houseInfo.orientation);
            }
            mTvHouseInfo.setText(sb);
        }
    }

    @Override
    protected void fillView(@NonNull ListVo<RecommendReasonVo> data) {
        // An empty group list leaves the adapter untouched, including any earlier data.
        if (data.voList.size() > 0) {
            if (CollectionUtil.isNotEmpty(mAdapter.getSelectedLabels())) {
                for (RecommendReasonLabels selectedLabel : mAdapter.getSelectedLabels()) {
                    for (RecommendReasonVo vo : data.voList) {
                        for (RecommendReasonLabels label : vo.labels) {
                            // Matches by labelId across every group, so a label that appears in
                            // several groups is selected in each of them.
                            if (selectedLabel.labelId == label.labelId) {
                                label.setSelected(RecommendReasonLabels.IS_SELECTED);
                            }
                        }
                    }
                }
            }
            mAdapter.setData(data.voList);
        }
    }


    public void saveInfo() {
        // Counts the characters in the remark. With 101 or more, the limit toast is shown and
        // nothing is saved.
        if (mEtRemark.getText().length() > 100) {
            ToastUtilWrapper.toast(R.string.cu_useful_expression_input_limit);
            return;
        }
        if (mAdapter.getSelectedLabels().size() > LABEL_MAX_NUM) {
            String format = UIUtils.getString(R.string.cu_label_max_num);
            ToastUtilWrapper.toast(StringUtil.getFromHtmlString(format, LABEL_MAX_NUM).toString());
            return;
        }
        // A fresh list replaces the old labels, so deselected labels are dropped rather than
        // merged.
        mBookShowItem.recommendLabels = new ArrayList<>();
        mBookShowItem.recommendLabels.addAll(mAdapter.getSelectedLabels());
        mBookShowItem.comment = mEtRemark.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", mBookShowItem);
        setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.ll_save) {
            saveInfo();
        }
    }


    private void initSelfView(View view) {
        mTvHouseInfo = (TextView) view.findViewById(R.id.tv_house_info);
        mEtRemark = (EditText) view.findViewById(R.id.et_remark);
        mTvNum = (TextView) view.findViewById(R.id.tv_num);
        mListView = (FullListView) view.findViewById(R.id.lv_filter);
        view.findViewById(R.id.ll_save).setOnClickListener(this);
    }
}
