/*
 * Runs a two-part customer entry screen: a personal-info fragment and a buy-demand fragment both
 * work on the one NewHouseCustomerInfoForm that getCustomerAddForm exposes. The body of onCreate
 * reads the flags that initIntentData sets, so the bundle must already be parsed by then. In
 * create mode the fragments are shown at once. In edit mode the form comes from the launch bundle,
 * or is fetched by customer id before the fragments are added. Submit checks both fragments and
 * posts the form as JSON. Success either shows an integrity prompt or finishes the screen, sets a
 * result, posts a CustomerRefreshEvent and may open the detail screen.
 */
package com.torneza.newlink.ui.customer.entering;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torneza.newlink.R;
import com.torneza.newlink.api.CustomerApi;
import com.torneza.newlink.fjh.activity.entercustomer.FjhEnterCustomerPersonalFragment;
import com.torneza.newlink.libbase.analytics.dig.DigActionParams;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.DataUtil;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libbase.view.MyAlertDialog;
import com.torneza.newlink.libcore.config.AgentConfig;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.customer.detail.CustomDetailActivity;
import com.torneza.newlink.ui.customer.model.EnterSaveInfo;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerInfoForm;
import com.torneza.newlink.ui.customer.model.event.CustomerRefreshEvent;
import com.com.homelink.newlink.libbase.util.DataParseUtil;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.ui.view.StateView;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;

@Route(EnterCustomerActivity.LocalRouter_EnterCustomer)
public class EnterCustomerActivity extends BaseActivity implements CustomerTransFAction {

    public static final String LocalRouter_EnterCustomer = "local://entercustomer";

    @BindView(R.id.content_container)
    View mContentContainer;

    @BindView(R.id.state_view)
    StateView mStateView;

    /**
     * Keys read from the launch bundle in initIntentData; KEY_FROM_TUOKE is also passed on to the
     * personal fragment's arguments.
     */
    public static final String KEY_IS_EDIT = "key_is_edit";
    public static final String KEY_FROM_TUOKE = "key_from_tuoke";
    public static final String KEY_FROM_OPPORTUNITY = "key_from_opportunity";
    public static final String FROM_MAIN_CUSTOMER_LIST = "fromMainCustomerList";

    /**
     * The form the fragments fill and submit sends; loadEditData replaces it with the server copy
     * before the fragments are added.
     */
    public NewHouseCustomerInfoForm mCustomerAddForm;
    /**
     * Null in create mode; in edit mode a null id skips the network load and shows the form taken
     * from the bundle.
     */
    private String mCustomerId;
    private boolean mIsEditState;//客户编辑状态
    private boolean mIsFromTuoke;
    private boolean mIsFromOpportunity;
    private boolean mIsFromMainCustomerList;

    /**
     * Defaults to editable; only the exact string "false" in the bundle turns it off.
     */
    private boolean mDelegateEditable = true;
    private HttpCall<Result<NewHouseCustomerInfoForm>> mEditCustomerCall;
    private HttpCall<Result<EnterSaveInfo>> mSubmitCall;
    /**
     * Customer id the server returns on a successful submit, used to open the detail screen.
     */
    private String mSubmitCustomerId;
    private String mExtParams;
    private boolean isAdsvior = AgentConfig.isAdsvior();
    public FjhEnterCustomerPersonalFragment mPersonalInfoFragment;
    public EnterCustomerBuyDemandFragment mBuyDemandFragment;

    /**
     * Builds an edit-mode bundle under the "id" and "info" keys, which initIntentData falls back
     * to when "customerId" and "customerInfo" are absent. Example: transF(true, "42", form) gives
     * mCustomerId "42" and the serialized form.
     */
    public static Bundle transF(boolean isEditState, String customerId, NewHouseCustomerInfoForm form) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_EDIT, isEditState);
        bundle.putString("id", customerId);
        bundle.putSerializable("info", form);
        return bundle;
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        mIsEditState = bundle.getBoolean(KEY_IS_EDIT, false);
        mIsFromTuoke = bundle.getBoolean(KEY_FROM_TUOKE);
        mIsFromOpportunity = bundle.getBoolean(KEY_FROM_OPPORTUNITY);
        mIsFromMainCustomerList = bundle.getBoolean(FROM_MAIN_CUSTOMER_LIST);
        String id;
        String customerInfo = null;
        String ext = null;
        // Id, form and ext are read only in edit mode; create mode always starts from a blank
        // form.
        if (mIsEditState) {
            id = bundle.getString("customerId");
            // "customerId" wins over "id" when both are present.
            mCustomerId = id != null ? id : bundle.getString("id");
            String delegateEditable = bundle.getString("delegateEditable");
            mDelegateEditable = !"false".equals(delegateEditable);
            customerInfo = bundle.getString("customerInfo");
            ext = bundle.getString("ext");
            // A JSON "customerInfo" string takes priority over the serialized "info" form.
            if (customerInfo != null) {
                mCustomerAddForm = DataUtil.getData(customerInfo, NewHouseCustomerInfoForm.class);
            } else {
                mCustomerAddForm = (NewHouseCustomerInfoForm) bundle.getSerializable("info");
            }
        }

        // Guarantees a non-null form for the fragments and for submit, including edit launches
        // that carried no form.
        if (mCustomerAddForm == null) {
            mCustomerAddForm = new NewHouseCustomerInfoForm();
        }
        // Applied after the form is chosen, so the bundle's ext overrides any ext inside the form;
        // in create mode ext stays null and nothing changes.
        if (ext != null) {
            mCustomerAddForm.ext = ext;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An edit launched from tuoke is logged as a creation page view; other edits are logged
        // with the customer id.
        if (mIsEditState) {
            if (mIsFromTuoke) {
                DigStatisticsManager.savePvEvent("cust/create");
            } else {
                DigStatisticsManager.savePvEventWithAction("cust/detail/edit", new DigActionParams.Builder().put("customerid", mCustomerId).build());
            }
        } else {
            DigStatisticsManager.savePvEvent("cust/create");
        }
        setContentView(R.layout.activity_enter_costomer);
        // Views must be bound before init, which uses mStateView.
        ButterKnife.bind(this);
        init();
    }

    private static final String FRAGMENTS_TAG = "android:fragments";
    private static final String SUPPORT_FRAGMENTS_TAG = "android:support:fragments";

    /**
     * Drops the saved fragment state so a recreated activity does not restore old fragment
     * instances; init always builds new ones and replaces them into the containers.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.remove(FRAGMENTS_TAG);
        outState.remove(SUPPORT_FRAGMENTS_TAG);
    }

    private void init() {
        setTitle("录入客源");
        // The retry button on the empty state reloads the edit data.
        mStateView.setOnRetryListener(v -> loadEditData());
        // Fragments are created in both modes but only added to the containers by showFragment.
        initFragment();

        if (!mIsEditState) {
            showFragment();
        } else {
            editCustomer();
        }
    }

    /**
     * The personal fragment gets the delegate-editable and from-tuoke flags as arguments; the
     * buy-demand fragment gets none.
     */
    private void initFragment() {
        mPersonalInfoFragment = new FjhEnterCustomerPersonalFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("delegateEditable", mDelegateEditable);
        bundle.putBoolean(KEY_FROM_TUOKE, mIsFromTuoke);
        mPersonalInfoFragment.setArguments(bundle);
        mBuyDemandFragment = new EnterCustomerBuyDemandFragment();
    }

    @Override
    @OnClick({R.id.btn_back, R.id.btn_submit})
    public void onClick(View v) {
        int i = v.getId();
        // Back closes the screen without submitting.
        if (i == R.id.btn_back) {
            finish();
        } else if (i == R.id.btn_submit) {
            submit();
        }
    }

    private void showFragment() {
        replaceFragment(mPersonalInfoFragment, R.id.container_personal_info);
        replaceFragment(mBuyDemandFragment, R.id.container_buy_demand);
    }

    /**
     * An edit launch with no customer id shows the fragments straight away with the form from the
     * bundle, or a blank one.
     */
    private void editCustomer() {
        if (mIsEditState) {
            if (mCustomerId == null) {
                showFragment();
            } else {
                loadEditData();
            }
        }
    }

    /**
     * Hides the content and shows progress, then fetches the customer by id. Any earlier fetch is
     * cancelled first, so only the latest request is in flight. A null response, nonzero errno or
     * null data shows the no-data state, whose retry calls this method again.
     */
    private void loadEditData() {
        showState(true, false);
        if (mEditCustomerCall != null) {
            mEditCustomerCall.cancel();
        }
        mEditCustomerCall = ApiClient.create(CustomerApi.EnterCustomerApi.class).doNewHouseCustomerEdit(mCustomerId);
        mEditCustomerCall.enqueue(new SimpleCallback<Result<NewHouseCustomerInfoForm>>() {
            @Override
            public void onResponse(HttpCall<Result<NewHouseCustomerInfoForm>> call, Result<NewHouseCustomerInfoForm> response) {
                if (response == null || response.errno != 0 || response.data == null) {
                    showState(false, false);
                    return;
                }
                showState(false, true);
                mCustomerAddForm = response.data;
                // Sets the id on the loaded form so the submitted JSON carries the customer it was
                // loaded for.
                mCustomerAddForm.customerId = mCustomerId;
                showFragment();
            }
        });
    }

    private void submit() {
        // Both fragments must pass; if the personal check fails, the buy-demand check is not run.
        if (!mPersonalInfoFragment.checkValues() || !mBuyDemandFragment.checkValues()) {
            return;
        }
        mProgressBar.show(R.string.newhouse_loading_submit);
        // A repeat tap cancels the earlier submit before a new one is sent.
        if (mSubmitCall != null) {
            mSubmitCall.cancel();
        }
        // The whole shared form is serialized to JSON and sent as one request.
        mSubmitCall = ApiClient.create(CustomerApi.EnterCustomerApi.class).getNewHouseCustomerSubmitData(DataParseUtil.toJson(mCustomerAddForm));
        mSubmitCall.enqueue(new SimpleCallback<Result<EnterSaveInfo>>() {
            @Override
            public void onResponse(HttpCall<Result<EnterSaveInfo>> call, Result<EnterSaveInfo> response) {
                // A null response means a transport failure; a nonzero errno or missing data shows
                // the server's error text; otherwise the submit succeeded.
                if (response != null) {
                    if (response.errno == 0 && response.data != null) {
                        mSubmitCustomerId = response.data.customerId;
                        // A non-empty integrityMessage opens a prompt instead of closing the
                        // screen.
                        if (!StringUtil.isEmpty(response.data.integrityMessage)) {
                            //有的填写不完整，要弹框
                            mProgressBar.dismiss();
                            new MyAlertDialog(EnterCustomerActivity.this)
                                    .setSubTitle(R.string.enter_customer_submit_title)
                                    .setIcon(R.drawable.icon_alert_prompt)
                                    .setMessage(response.data.integrityMessage)
                                    .setPositiveButton(R.string.enter_customer_cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            // This button keeps the user on the screen: it stores
                                            // the returned id in the form so a later submit
                                            // carries it, hides the remark and adds a default
                                            // demand.
                                            mCustomerAddForm.customerId = response.data.customerId;
                                            mBuyDemandFragment.setReamrkVisibility(false);
                                            mBuyDemandFragment.addDefaultDemand();
                                        }
                                    })
                                    .setNegativeButton(R.string.enter_customer_sure, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Edit with a known id not from an opportunity gives
                                            // RESULT_OK without a refresh event; other edits post
                                            // the event and also set RESULT_OK when launched from
                                            // an opportunity; create mode posts only the event.
                                            if (mIsEditState) {
                                                mProgressBar.dismiss();
                                                if (mCustomerId != null && !mIsFromOpportunity) {
                                                    setResult(RESULT_OK, null);
                                                } else {
                                                    if (mIsFromOpportunity) {
                                                        setResult(RESULT_OK, null);
                                                    }
                                                    CustomerRefreshEvent.post();
                                                }
                                                finishGotoDetailActivity();
                                            } else {
                                                mProgressBar.dismiss();
                                                finishGotoDetailActivity();
                                                CustomerRefreshEvent.post();
                                            }
                                        }
                                    }).show();
                        } else {
                            // Same result rules as the prompt path, plus a toast. When isAdsvior
                            // is set the edit branch shows its own toast and sets no result and
                            // posts no event. Example: edit with id "42", not from an opportunity,
                            // isAdsvior false gives the edit-success toast, RESULT_OK and no
                            // refresh event.
                            if (mIsEditState) {
                                mProgressBar.dismiss();
                                if (isAdsvior) {
                                    ToastUtil.toast(mContext, "录入商机成功");
                                } else if (mCustomerId != null && !mIsFromOpportunity) {
                                    ToastUtil.toast(mContext, getString(R.string.toast_edit_customer_success));
                                    setResult(RESULT_OK, null);
                                } else {
                                    ToastUtil.toast(mContext, getString(R.string.toast_add_private_customer_success));
                                    if (mIsFromOpportunity) {
                                        setResult(RESULT_OK, null);
                                    }
                                    CustomerRefreshEvent.post();
                                }
                                finishGotoDetailActivity();
                            } else {
                                mProgressBar.dismiss();
                                if (isAdsvior) {
                                    ToastUtil.toast(mContext, "录入商机成功");
                                } else {
                                    ToastUtil.toast(mContext, getString(R.string.toast_add_customer_success));
                                }

                                finishGotoDetailActivity();
                                CustomerRefreshEvent.post();
                            }
                        }
                    } else {
                        mProgressBar.dismiss();
                        ToastUtil.toast(mContext, response.error);
                    }
                } else {
                    mProgressBar.dismiss();
                    // With no response, the toast tells a lost connection apart from a busy
                    // network.
                    if (!NetworkUtil.isConnected(mContext)) {
                        ToastUtil.toast(mContext, UIUtil.getString(mContext, R.string.newhouse_no_net));
                    } else {
                        ToastUtil.toast(mContext, UIUtil.getString(mContext, R.string.newhouse_net_busy));
                    }
                }
            }

        });
    }

    /**
     * Opens the detail screen only when launched from the main customer list and the server
     * returned an id; the activity finishes in every case.
     */
    private void finishGotoDetailActivity() {
        if (mIsFromMainCustomerList) {
            if (!TextUtils.isEmpty(mSubmitCustomerId)) {
                Bundle bundle = new Bundle();
                bundle.putString("customerId", mSubmitCustomerId);
                IntentUtil.goToOthers(this, CustomDetailActivity.class, bundle);
            }
        }
        finish();
    }

    @Override
    public NewHouseCustomerInfoForm getCustomerAddForm() {
        return mCustomerAddForm;
    }

    @Override
    public boolean isEditState() {
        return mIsEditState;
    }

    /**
     * The state-loss commit allows calls from network callbacks that may arrive after state was
     * saved; saved fragment state is discarded in onSaveInstanceState anyway.
     */
    private void replaceFragment(@NonNull Fragment fragment, @IdRes int frameId) {
        getSupportFragmentManager().beginTransaction().replace(frameId, fragment).commitAllowingStateLoss();
    }

    /**
     * Three states: loading hides the content and shows progress; loaded shows the content; failed
     * hides the content and shows the no-data view with retry.
     */
    private void showState(boolean isLoading, boolean showContent) {
        if (isLoading) {
            mContentContainer.setVisibility(View.GONE);
            mProgressBar.show();
            mStateView.normal();
        } else {
            mProgressBar.dismiss();
            if (showContent) {
                mContentContainer.setVisibility(View.VISIBLE);
                mStateView.normal();
            } else {
                mContentContainer.setVisibility(View.GONE);
                mStateView.noDate(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the controller task and both pending requests before the activity goes away.
        EnterCustomerController.getInstance().cancelTask();
        if (mEditCustomerCall != null) {
            mEditCustomerCall.cancel();
        }
        if (mSubmitCall != null) {
            mSubmitCall.cancel();
        }
        super.onDestroy();
    }

}
