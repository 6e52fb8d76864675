/*
 * Lets the user pick invalidation reasons from a two-column grid, add a trimmed remark, and submit
 * them through MarkInvalidationPresenter. The "invalid_type" extra drives the whole screen. It
 * picks the reason list that is requested and whether the grid allows one choice or several. It
 * also decides whether a rule checkbox or a confirmation dialog guards submission, and which
 * presenter request is sent. Selections flow from the adapter's listener into mReason and
 * mInvalidReason, and the submit path reads them. The presenter answers through
 * setInvalidReasonData, the success callbacks and showErrorTaost.
 */
package com.torneza.newlink.ui.customer.invalid;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torneza.newlink.R;
import com.torneza.newlink.libbase.analytics.dig.DigActionParams;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.com.homelink.newlink.libbase.recyclerview.decoration.GridItemDecoration;
import com.torneza.newlink.libbase.view.MyAlertDialog;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.ui.customer.model.InvalidReasonBean;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 标记无效理由
 */
public class MarkInvalidationActivity extends BaseActivity implements
        TextWatcher, MarkInvalidationContract.View {

    @BindView(R.id.rlv_invalid_reason)
    RecyclerView mInvalidReasonRecycler;
    @BindView(R.id.et_remark)
    EditText mInvalidRemarkEt;
    @BindView(R.id.tv_num)
    TextView mInvalidNumTv;

    @BindView(R.id.cb_rule)
    CheckBox cbRule;
    @BindView(R.id.tv_notice_invalid)
    TextView tvNoticeInvalid;
    /**
     * Shown as the denominator of the remark counter, for example "12/200"; afterTextChanged does
     * not cut the text at this length.
     */
    private static final int TOTAL_NUM = 200;

    private String mCustomId;
    private String mCustomPhone;
    private String mAllocationId;
    /**
     * Holds the selected reason names, joined by StringUtil.stringListToString in onSelect; it
     * also decides whether submission is allowed, for every type.
     */
    private String mReason;
    /**
     * Holds the selected reason ids, joined in the same order as the names in mReason.
     */
    private String mInvalidReason;
    private String mChanceType;
    private String mChanceId;

    private List<InvalidReasonBean> mInvalidReasonDatas;
    /**
     * Stays -1 only until initIntentData runs. After that it picks the layout variant in initView,
     * the list requested, the prompt in showPromptDialog and the request in saveRemark.
     */
    private int mInvalidateFromType = -1;

    private MarkInvalidationAdapter mInvalidationAdapter;
    private MarkInvalidationPresenter presenter;

    public static final int FROM_TYPE_CUSTOMER = 1;
    public static final int FROM_TYPE_CYDETEC_CUSTOMER = 2;
    public static final int FROM_TYPE_BUSINESS = 3;
    public static final int FROM_TYPE_TAOJIN = 4;
    public static final int FROM_TYPE_YUECHE = 5;

    @Override
    protected void initIntentData(Bundle bundle) {
        // The customer id comes from the "name" extra and the phone from "query"; only the
        // FROM_TYPE_BUSINESS request sends the phone.
        mCustomId = bundle.getString("name");
        mCustomPhone = bundle.getString("query");
        // With no "invalid_type" extra the screen behaves as FROM_TYPE_CUSTOMER.
        mInvalidateFromType = bundle.getInt("invalid_type", FROM_TYPE_CUSTOMER);
        // Missing string extras become empty strings rather than null, so the CYDETEC and TAOJIN
        // requests get "" for absent values.
        mAllocationId = bundle.getString("allocation_id", "");
        mChanceType = bundle.getString("chance_type", "");
        mChanceId = bundle.getString("chance_id", "");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page view is logged only when a customer id was passed; mCustomId is read after
        // super.onCreate, so the intent data must be loaded by then.
        if (!StringUtil.isBlanks(mCustomId)) {
            DigStatisticsManager.savePvEventWithAction("cust/detail/invaild",
                    new DigActionParams.Builder()
                    .put("customerid", mCustomId)
                    .build());
        }
        setContentView(R.layout.activity_markinvalidation);
        // Must follow setContentView, because the bound views are looked up in the content just
        // set.
        ButterKnife.bind(this);
        // V层与P交互
        presenter = new MarkInvalidationPresenter();
        // Attached before any request is made, so the reason list can come back to this view.
        presenter.onAttach(this);
        // 初始化view, 监听
        initView();
        // Needs the adapter that initView creates, so it must run after initView.
        intListeners();
        // 请求无效理由列表
        presenter.requestInvalidReasonData(mInvalidateFromType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
    }

    private void initView() {
        // Two reasons per row.
        mInvalidReasonRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
        mInvalidReasonRecycler.setNestedScrollingEnabled(false);
        mInvalidReasonRecycler.addItemDecoration(new GridItemDecoration.Builder()
                .verticalSpace(DensityUtil.dip2px(mContext, 10))
                .startMargin(DensityUtil.dip2px(mContext, 15))
                .endMargin(DensityUtil.dip2px(mContext, 15)).build());


        // Starts empty; setInvalidReasonData later refills this list and notifies the adapter.
        mInvalidReasonDatas = new ArrayList();
        mInvalidationAdapter = new MarkInvalidationAdapter();
        mInvalidationAdapter.setData(mInvalidReasonDatas);
        // Only YUECHE shows the rule checkbox and notice and uses its own hint and title; every
        // other type hides both views.
        if (mInvalidateFromType == FROM_TYPE_YUECHE) {
            Drawable drawable = ThemeHelper.getDrawable(mContext, R.attr.theme_drawable_record_visition_feedback);
            // setCompoundDrawables draws nothing without bounds, so the icon is sized to 12dp
            // first.
            drawable.setBounds(0, 0, DensityUtil.dip2px(mContext, 12), DensityUtil.dip2px(mContext, 12));
            cbRule.setCompoundDrawables(drawable, null, null, null);
            tvNoticeInvalid.setVisibility(View.VISIBLE);
            cbRule.setVisibility(View.VISIBLE);
            mInvalidRemarkEt.setHint(R.string.tint_invalid_reason);

            setTitle("无效理由");
            // YUECHE lets several reasons be ticked; every other type keeps the adapter's default
            // single choice.
            mInvalidationAdapter.setRadio(false);
        } else {
            setTitle(R.string.mark_invalidation_title);
            tvNoticeInvalid.setVisibility(View.GONE);
            cbRule.setVisibility(View.GONE);
            mInvalidRemarkEt.setHint(R.string.pls_input_cause);
        }

        mInvalidReasonRecycler.setAdapter(mInvalidationAdapter);
        // Cleared before intListeners attaches the watcher, so this call does not update the
        // counter.
        mInvalidRemarkEt.setText("");
    }

    private void intListeners() {
        mInvalidRemarkEt.addTextChangedListener(this);
        mInvalidationAdapter.setOnItemSelectListener(new MarkInvalidationAdapter.onItemSelectListener() {
            @Override
            public void onSelect(List<InvalidReasonBean> list) {
                // Fills ids and names in the adapter's selection order; with nothing selected,
                // both lists are empty.
                List<String> ids = new ArrayList();
                List<String> names = new ArrayList();
                for (int i = 0; i < list.size(); i++) {
                    ids.add(list.get(i).id);
                    names.add(list.get(i).name);
                }
                mReason = StringUtil.stringListToString(names);
                mInvalidReason = StringUtil.stringListToString(ids);
            }
        });
    }

    @Override
    @OnClick({R.id.btn_back, R.id.btnSubmit})
    public void onClick(final View v) {
        final int i = v.getId();
        // Back finishes without setting a result.
        if (i == R.id.btn_back) {
            finish();

        } else if (i == R.id.btnSubmit) {
            // Submit first goes through the checks in showPromptDialog; nothing is sent from here
            // directly.
            showPromptDialog();

        }
    }

    private void saveRemark() {
        // The remark is trimmed before sending, which matches the length the counter shows.
        final String remark = StringUtil.trim(mInvalidRemarkEt.getText().toString());

        // CUSTOMER and BUSINESS send the reason names, while CYDETEC, TAOJIN and YUECHE send the
        // ids. Any other type sends nothing.
        if (mInvalidateFromType == FROM_TYPE_CUSTOMER) {
            presenter.requestMarkCustomerInvalid(mCustomId, mReason, remark);

        } else if (mInvalidateFromType == FROM_TYPE_CYDETEC_CUSTOMER) {
            presenter.requestMarkCydetecCustomerInvalid(mAllocationId, mChanceType, mInvalidReason, remark);

        } else if (mInvalidateFromType == FROM_TYPE_BUSINESS) {
            presenter.requestMarkBusinessCustomerInvalid(mCustomPhone, mReason, remark);

        } else if (mInvalidateFromType == FROM_TYPE_TAOJIN || mInvalidateFromType == FROM_TYPE_YUECHE) {
            presenter.requestMarkTaojinInvalid(mChanceType, mChanceId, mInvalidReason, remark);
        }

    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Counts trimmed characters, so typing "  ok " shows "2/200".
        mInvalidNumTv.setText(StringUtil.trim(mInvalidRemarkEt.getText().toString()).length() + "/" + TOTAL_NUM);
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
                                  final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start,
                              final int before, final int count) {

    }

    // 标为无效提示
    private void showPromptDialog() {
        if (!isChecked()) {    // 未选择无效理由
            ToastUtil.toast(this,
                    R.string.invalid_marked_reason_checked);
        } else {
            // YUECHE skips the confirmation dialog and requires the rule checkbox to be ticked
            // instead.
            if (mInvalidateFromType == FROM_TYPE_YUECHE) {
                boolean isCheck = cbRule.isChecked();
                if (isCheck) {
                    saveRemark();
                } else {
                    ToastUtil.toast(LibConfig.getContext(), "请阅读无效规则");
                }
                return;
            }
            String msg = "";
            // Only CYDETEC gets its own prompt text; the other types that reach this point share
            // one message.
            if (mInvalidateFromType == FROM_TYPE_CYDETEC_CUSTOMER) {
                msg = getString(R.string.dialog_invalid_prompt_msg);
            } else {
                msg = getString(R.string.dialog_invalid_cus_msg);
            }
            new MyAlertDialog(this).setMessage(msg)
                    .setPositiveButton(R.string.sure,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog,
                                                    final int which) {
                                    // The negative button has no listener, so only the positive
                                    // button leads to a request.
                                    saveRemark();
                                }
                            }).setNegativeButton(R.string.cancel, null).show();

        }

    }

    // 是否已选择无效理由
    private boolean isChecked() {
        // Tests the joined names even for types that send ids, so a reason must be picked for
        // every type.
        if (StringUtil.isBlanks(mReason)) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * The presenter calls this after requestInvalidReasonData. It replaces the list rather than
     * appending to it, so a repeated response does not duplicate reasons.
     */
    public void setInvalidReasonData(List<InvalidReasonBean> datas) {
        mInvalidReasonDatas.clear();
        mInvalidReasonDatas.addAll(datas);
        mInvalidationAdapter.notifyDataSetChanged();
    }

    @Override
    public void markCustomerInvalidSuccess() {
        // The customer flow returns RESULT_OK to the caller with a "data" extra of true.
        Intent result = new Intent();
        result.putExtra("data", true);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void markCydetecCustomerInvalidSuccess() {
        // CYDETEC shows a toast and finishes without setting a result.
        ToastUtil.toast(mContext, mContext.getString(R.string.has_marked_invalid));
        finish();
    }

    @Override
    public void markBusinessInvalidSuccess() {
        // The business flow returns RESULT_OK with no extras.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showErrorTaost(String message) {
        // A blank message falls back to a generic error string.
        ToastUtil.toast(mContext, StringUtil.isBlanks(message) ? mContext.getString(R.string.something_wrong) : message);
    }
}
