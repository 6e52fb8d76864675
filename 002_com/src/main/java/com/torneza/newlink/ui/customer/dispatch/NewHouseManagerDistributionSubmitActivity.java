/*
 * A screen where a manager confirms handing a set of customers to one agent, with an optional
 * remark. Intent data supplies the customer list, the agent name, the agent number and the
 * usercode. initViews joins the customer names for display and the customer ids for the request.
 * Submitting sends the ids, the agent number and the remark through the dispatch API; a zero
 * status in the reply sets RESULT_OK and finishes the screen. A text watcher copies the remark's
 * length into a counter view.
 */
package com.torneza.newlink.ui.customer.dispatch;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.api.CustomerApi;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.model.bean.NewHousePrivateCustomerBean;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.view.MyEditText;
import com.torneza.newlink.ui.customer.model.NewHouseManagerDistributionSubmitBean;
import com.torneza.plugin.newlink.R;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;
import java.util.List;

public class NewHouseManagerDistributionSubmitActivity extends BaseActivity {

    @BindView(R.id.left_text)
    CommonTextView mLeftText;
    @BindView(R.id.input)
    MyEditText mInput;
    @BindView(R.id.tv_manager_distribution_cuatomer_count)
    CommonTextView mTvManagerDistributionCuatomerCount;
    @BindView(R.id.tv_manager_distribution_customer)
    CommonTextView mTvManagerDistributionCustomer;
    @BindView(R.id.tv_manager_distribution_agent)
    CommonTextView mTvManagerDistributionAgent;
    @BindView(R.id.tv_submit)
    CommonTextView mTvSubmit;

    /**
     * Intent extra keys read in initIntentData. KEY_AGENT_NUMBER holds the code sent to the
     * server, while KEY_AGENT and KEY_USERCODE are only displayed.
     */
    public static final String KEY_CUSTOMER_LIST = "key_customer_list";
    public static final String KEY_AGENT = "key_agent";
    public static final String KEY_AGENT_NUMBER = "key_agent_number";
    public static final String KEY_USERCODE = "key_usercode";

    private NewHouseManagerDistributionSubmitBean mNewHouseManagerDistributionSubmitBean;
    /**
     * Keeps the in-flight dispatch request so that a repeated submit can cancel it before sending
     * again.
     */
    private HttpCall<Result<NewHouseManagerDistributionSubmitBean>> mUploadAllocCustomerCall;
    private List<NewHousePrivateCustomerBean> fromCustomerList = new ArrayList<>();
    private String mAgentUsercode;
    /**
     * Comma-joined customer ids, built once in initViews. It is null when the list is empty, which
     * stops getDatas from building a request.
     */
    private String mUploadCustomerList;
    private String mAgentName;
    private String mShowCustomerList;
    private String mUsercode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.torneza.newlink.R.layout.activity_manager_distribution_customer_add_remark);
        // Binding has to come after setContentView so the annotated views exist.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // This reads fromCustomerList and the agent fields, so it relies on initIntentData having
        // filled them first.
        setTitle(com.torneza.newlink.R.string.manager_distribution_customer_add_remark);
        //调用派发接口时传参的客户id
        mUploadCustomerList = getUploadCustomerId(",", fromCustomerList);
        //用于展示
        if (CollectionUtil.isNotEmpty(fromCustomerList)){
            mTvManagerDistributionCuatomerCount.setText(mContext.getResources().getString(com.torneza.newlink.R.string.manager_distribution_cuatomer_count, "" + fromCustomerList.size()));
        }
        // Customer names are joined with "/", so customers A, B and C show as "A/B/C".
        if (StringUtil.isNotEmpty(getUploadCustomer("/",fromCustomerList))){
            mTvManagerDistributionCustomer.setText(getUploadCustomer("/", fromCustomerList));
        }
        if (StringUtil.isNotEmpty(mAgentName) || StringUtil.isNotEmpty(mUsercode)){
            // The name and the usercode are joined by a space, with a missing part replaced by an
            // empty string; for example, name "Li" with a null usercode shows "Li ".
            mTvManagerDistributionAgent.setText((mAgentName == null ? "" : mAgentName) + " " +  (mUsercode == null ? "" : mUsercode));
        }
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDatas();
            }
        });
        mInput.addTextChangedListener(textWatcher);
    }
    @Override
    protected void initIntentData(Bundle data) {
        super.initIntentData(data);
        if (data != null) {
            fromCustomerList = (List<NewHousePrivateCustomerBean>) data.getSerializable(KEY_CUSTOMER_LIST);
            mAgentName = data.getString(KEY_AGENT);
            mAgentUsercode = data.getString(KEY_AGENT_NUMBER);
            mUsercode = data.getString(KEY_USERCODE);
        }
    }
    /**
     * Appends the separator after every element except the last. Names A and B with "/" give
     * "A/B". An empty list returns null rather than "", and StringBuilder writes a null name as
     * "null".
     */
    private String getUploadCustomer(String split , List<NewHousePrivateCustomerBean> datas) {
        StringBuilder stringBuilder = new StringBuilder();
        if (CollectionUtil.isNotEmpty(datas)){
            for (int i = 0; i < datas.size(); i++) {
                if (i != datas.size() - 1){
                    stringBuilder.append(datas.get(i).name);
                    stringBuilder.append(split);
                }else {
                    stringBuilder.append(datas.get(i).name);
                }
            }
            return stringBuilder.toString();
        }else {
            return null;
        }
    }
    /**
     * The same join applied to customerId, so ids 11 and 12 with "," give "11,12"; it returns null
     * for an empty list.
     */
    private String getUploadCustomerId(String split , List<NewHousePrivateCustomerBean> datas) {
        StringBuilder stringBuilder = new StringBuilder();
        if (CollectionUtil.isNotEmpty(datas)){
            for (int i = 0; i < datas.size(); i++) {
                if (i != datas.size() - 1){
                    stringBuilder.append(datas.get(i).customerId);
                    stringBuilder.append(split);
                }else {
                    stringBuilder.append(datas.get(i).customerId);
                }
            }
            return stringBuilder.toString();
        }else {
            return null;
        }
    }

    /**
     * Cancels any earlier dispatch request, then builds a new one only when both the agent code
     * and the id string are non-empty.
     */
    private void getDatas(){
        if (mUploadAllocCustomerCall != null){
            mUploadAllocCustomerCall.cancel();
        }
        String mRemark = mInput.getText().toString();
        // An empty remark is sent as null instead of an empty string.
        if (StringUtil.isNotEmpty(mRemark)){
            if (StringUtil.isNotEmpty(mAgentUsercode) && StringUtil.isNotEmpty(mUploadCustomerList)){
               mUploadAllocCustomerCall = ApiClient.create(CustomerApi.DispatchApi.class).uploadAllocCustomer(mUploadCustomerList, mAgentUsercode, mRemark);
            }
        }else {
            if (StringUtil.isNotEmpty(mAgentUsercode) && StringUtil.isNotEmpty(mUploadCustomerList)){
                mUploadAllocCustomerCall = ApiClient.create(CustomerApi.DispatchApi.class).uploadAllocCustomer(mUploadCustomerList, mAgentUsercode, null);
            }
        }
        if (mUploadAllocCustomerCall == null) {
            return;
        }

        // Loading is shown just before the request is enqueued; the response handler dismisses it
        // before looking at the result.
        showLoading();
        mUploadAllocCustomerCall.enqueue(new SimpleCallback<Result<NewHouseManagerDistributionSubmitBean>>() {
                @Override
                public void onResponse(HttpCall<Result<NewHouseManagerDistributionSubmitBean>> call, Result<NewHouseManagerDistributionSubmitBean> response) {
                    dismissLoading();
                    if (response != null && response.hasData()){
                        // Status 0 counts as success: the server message is shown, RESULT_OK is
                        // returned to the caller, and the screen closes. Any other status only
                        // shows the message and keeps the screen open.
                        if (response.data.status == 0){
                            ToastUtil.toast(mContext, response.data.msg);
                            setResult(RESULT_OK);
                            NewHouseManagerDistributionSubmitActivity.this.finish();
                        }else {
                            ToastUtil.toast(mContext, response.data.msg);
                        }
                    }else if (response != null && StringUtil.isNotEmpty(response.error)){
                        ToastUtil.toast(mContext, response.error);
                    }
                }
            });
    }

    /**
     * Only afterTextChanged does any work: it writes the remark's current character count into
     * mLeftText, so typing "hello" shows "5".
     */
    private TextWatcher textWatcher = new TextWatcher() {

        private int textCnt;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mLeftText.setText(mInput.getText().toString().length() + "");
        }
    };
}
