/*
 * Marks a customer as not maintained for 1 to 30 days, with a reason. The customer arrives as JSON
 * in the "data" extra and, when present, its summary view is placed at the top of the container.
 * Tapping the days field opens a list picker that stores the zero-based choice. Tapping the reason
 * field opens a text dialog capped at 200 characters, whose text fills the field and updates the
 * counter. The title bar's right button checks both inputs and calls save, which sends index + 1
 * as the day count; on success it returns RESULT_OK and finishes.
 */
package com.cydetec.link.customer.detail.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.dialog.ListPickerDialogBuilder;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.model.CustomerVo;
import com.cydetec.link.customer.common.presenter.CustomerViewHolder;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 不维护客户页
 */
@Route("lianjiaatom://customer/unfollow")
public class UnFollowActivity extends PluginBaseActivity implements View.OnClickListener {

    /**
     * Holds the strings "1" through "30".
     */
    private List<String> mUnFollowDayArray;
    /**
     * -1 means no duration has been picked. Otherwise it is a zero-based picker position, so the
     * day count is this value plus one.
     */
    private int mUnFollowDaysIndex = -1;
    private TextView mTVInputLimit;
    /**
     * Declared as TextView; its text is set from the reason dialog's confirm callback.
     */
    private TextView mInputEditText;
    private TextView mBtnChooseDays;
    private CustomerVo mCustomerVo;
    private CustomerViewHolder mCustomerHolder;
    //不维护客户
    public static final int NOMAINTAIN_REQUEST_CODE = 2351;
    private LinkTitleBar mLinkTitleBar;
    /**
     * Picker labels "1天" through "30天"; position i stands for i + 1 days.
     */
    ArrayList<String> mDate;
    /**
     * Character count of the reason with newlines left out, refreshed after every text change.
     */
    private int number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_unfollow);
        // Views are looked up first because the listeners set below use mLinkTitleBar and
        // mInputEditText.
        initSelfView();
        if (getIntent() != null) {
            // If the customer ends up null, no summary view is added and the save button never
            // sends a request.
            mCustomerVo = GsonUtils.getInstance().fromJson(getIntent().getStringExtra("data"), CustomerVo.class);
        }

        mUnFollowDayArray = new ArrayList<>();
        // i runs 0 to 29, giving "1" to "30".
        for (int i = 0; i < 30; i++) {
            mUnFollowDayArray.add((i + 1) + "");
        }
        //右上角操作
        mLinkTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                //必须填写原因
                if (TextUtils.isEmpty(mInputEditText.getText())) {
                    ToastUtilWrapper.toast(R.string.cu_please_set_unfollow_reason);
                    return;
                }
                //必须选择时长
                if (mUnFollowDaysIndex < 0) {
                    ToastUtilWrapper.toast(R.string.cu_please_set_unfollow_time);
                    return;
                }
                //设置不维护
                if (mCustomerVo != null) {
                    // Picking "1天" gives index 0 and sends 1 day; "30天" gives index 29 and sends
                    // 30.
                    save(mCustomerVo.id, mUnFollowDaysIndex + 1, mInputEditText.getText().toString());
                }
            }

        });
        //编辑输入框变化
        mInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String inputStr = s.toString();
                // Newlines are not counted, so "ab\ncd" gives 4 and the label reads "4/200".
                number = inputStr.replaceAll("\n", "").length();
                String showStr = number + "/" + 200;
                mTVInputLimit.setText(showStr);
            }
        });
        if (mCustomerVo != null) {
            // Inserted at child index 0 so the customer card sits above the form fields.
            mCustomerHolder = new CustomerViewHolder(this, mCustomerVo);
            ((ViewGroup) findViewById(R.id.ll_container)).addView(mCustomerHolder.getRootView(), 0);
        }

        mDate = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            mDate.add(i + "天");
        }
    }
    public void onChooseDayClick(){
        new ListPickerDialogBuilder(UnFollowActivity.this)
                .setData(mDate)
                .setInitSelected(mUnFollowDaysIndex >= 0 ? mUnFollowDaysIndex : 0)
                .setTitle(getString(R.string.cu_notfollow_time))
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onComfirm(String msg, int position) {
                        mBtnChooseDays.setText(msg);
                        // position is zero-based, matching the -1 sentinel check in the save
                        // handler.
                        mUnFollowDaysIndex = position;
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }
    public void onReasonClick(){
        new EnterTextDialogBuilder(UnFollowActivity.this)
                .setTextMaxLength(200)
                .setTitle(getString(R.string.cu_reason))
                .setHint(getString(R.string.cu_unfollow_reason))
                .setDefaultText(mInputEditText.getText().toString())
                .setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
                    @Override
                    public void onConfirm(String content) {
                        mInputEditText.setText(content);
                    }
                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }

    //设置不维护
    private void save(String customerId, int noEditDays, String remark) {
        // The progress bar stays up until the response arrives.
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        CustomerApi customerApi =
                ServiceGenerator.createService(CustomerApi.class);
        customerApi.setCustomerNomaintain(customerId, noEditDays, remark)
                .enqueue(new LinkCallbackAdapter<Result>(this, false) {
                    @Override
                    public void onResponse(Result response, Response<?> raw, Throwable error) {
                        super.onResponse(response, raw, error);
                        // When the activity is already destroyed the callback stops here, before
                        // touching the progress bar or the result.
                        if (isDestroyed()) return;
                        progressBar.dismiss();
                        // On failure the progress bar closes and the screen stays open, so the
                        // user can send again.
                        if (dataCorrect) {
                            ToastUtilWrapper.toast(getResources().getString(R.string.cu_unfollow_success_hint));
                            // RESULT_OK tells the caller the customer was marked.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1 the click is consumed.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

        // Both ids get this activity as their click listener in initSelfView, so dispatch goes by
        // view id.
        if (v.getId() == R.id.tv_choose_days) {

            onChooseDayClick();

        } else if (v.getId() == R.id.et_reason) {

            onReasonClick();
        }
    }

    private void initSelfView() {
        mLinkTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        mInputEditText = (TextView) findViewById(R.id.et_reason);
        mBtnChooseDays = (TextView) findViewById(R.id.tv_choose_days);
        mTVInputLimit = (TextView) findViewById(R.id.tv_input_limit);
        mBtnChooseDays.setOnClickListener(this);
        mInputEditText.setOnClickListener(this);
    }
}
