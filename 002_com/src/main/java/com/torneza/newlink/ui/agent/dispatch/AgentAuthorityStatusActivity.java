/*
 * Shows the agent's dispatch authority status and a checkbox that turns dispatch on or off on the
 * server. prepareData loads the status, then fills AgentAuthorityView and sets up the checkbox
 * through updateDispatchSwitch. Turning the switch on calls switchForApi directly. Turning it off
 * first calls checkAgentDispatch and then doClose, whose confirm button calls switchForApi. A
 * successful switch reloads the status; a failure puts the checkbox back and toasts the error.
 * Each request type keeps one live call, cancelled before it is replaced and in onDestroy.
 */
package com.torneza.newlink.ui.agent.dispatch;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.api.AgentApi;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libbase.view.MyAlertDialog;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.agent.model.AgentAuthorityStatusBean;
import com.torneza.newlink.ui.agent.model.AgentDispatchCheckBean;
import com.torneza.plugin.newlink.R;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.StateView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;

/**
 * 经纪人派单-派单状态
 */
@Route("lianjiaatom://newhouse/agent/dispatchStatus")
public class AgentAuthorityStatusActivity extends BaseActivity {

    @BindView(R.id.view_agent_authority)
    AgentAuthorityView mAgentAuthorityView;
    /**
     * Ids come from two R classes, the plugin R and com.torneza.newlink.R. Each reference must
     * keep the class it uses.
     */
    @BindView(com.torneza.newlink.R.id.btn_back)
    View mBtnBack;
    @BindView(R.id.view_status)
    StateView mStateView;
    @BindView(com.torneza.newlink.R.id.layout_dispatch)
    LinearLayout mDispatchLayout;
    @BindView(R.id.checkBox)
    CheckBox mCheckBox;
    @BindView(com.torneza.newlink.R.id.dispatch_rule)
    CommonTextView mDispatchRule;

    /**
     * One field per request type, so each can be cancelled before it is reused and in onDestroy.
     */
    private HttpCall<Result<AgentAuthorityStatusBean>> mCall;
    private HttpCall<Result<AgentDispatchCheckBean>> mCheckCall;
    private HttpCall<Result> mSwitchCall;
    /**
     * True while the checked state is being changed by code rather than by a tap. The change
     * listener ignores changes while it is set, and a touch on the checkbox clears it.
     */
    private boolean isAuto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.torneza.newlink.R.layout.activity_agent_authority);
        ButterKnife.bind(this);
        setTitle(com.torneza.newlink.R.string.newhouse_agent_authority_title);
        setRightTitle(com.torneza.newlink.R.string.newhouse_agent_authority_history);

        // The right title, set by setRightTitle, opens the history screen through onClick.
        mTvRight.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

        prepareData();
    }

    private void prepareData() {
        if (mCall != null) {
            mCall.cancel();
        }

        // State 4 is set before the request; the callback then switches the view to normal or
        // no-data.
        mStateView.setState((byte) 4);
        mCall = ApiClient.create(AgentApi.class).getAgentAuthorityStatus();
        mCall.enqueue(new SimpleCallback<Result<AgentAuthorityStatusBean>>() {

            @Override
            public void onResponse(HttpCall<Result<AgentAuthorityStatusBean>> call, Result<AgentAuthorityStatusBean> response) {
                // A null response, a non-zero errno or missing data all show the no-data state.
                if (response == null || response.errno != 0 || response.data == null) {
                    mStateView.noDate(AgentAuthorityStatusActivity.this);
                } else {
                    mStateView.normal();
                    mAgentAuthorityView.setVisibility(View.VISIBLE);
                    mAgentAuthorityView.update(response.data, false);
                    updateDispatchSwitch(response.data.dispatchSwitch);
                }
            }
        });
    }

    private void updateDispatchSwitch(final AgentAuthorityStatusBean.DispatchSwitch dispatchSwitch) {
        // A missing switch object hides the whole dispatch row.
        if (dispatchSwitch == null) {
            mDispatchLayout.setVisibility(View.GONE);
            return;
        }

        mDispatchLayout.setVisibility(View.VISIBLE);
        // Status 1 means on. On the first load the listeners below are not yet attached, so this
        // does not call the server.
        mCheckBox.setChecked(dispatchSwitch.status == 1); // 1:开启;0:关闭
        // A real touch clears isAuto, so the check change that follows is treated as the user's.
        mCheckBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isAuto = false;
                return false;
            }
        });
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isAuto) {
                    return;
                }
                // The box stays disabled until a response arrives. isAuto is set so that the
                // rollback setChecked calls below do not start another request.
                mCheckBox.setEnabled(false);
                isAuto = true;

                if (isChecked) { // 执行开启接口
                    switchForApi(true, null);
                } else { // 检测是否能关闭,然后再执行api
                    // A stale check call is cancelled before the new one is made.
                    if (mCheckCall != null) {
                        mCheckCall.cancel();
                    }
                    mCheckCall = ApiClient.create(AgentApi.class).checkAgentDispatch();
                    mCheckCall.enqueue(new SimpleCallback<Result<AgentDispatchCheckBean>>() {
                        @Override
                        public void onResponse(HttpCall<Result<AgentDispatchCheckBean>> call, Result<AgentDispatchCheckBean> response) {
                            mCheckBox.setEnabled(true);
                            if (response != null && response.errno == 0 && response.data != null) {
                                doClose(response.data);
                            } else { // 请求失败，则将键值重新赋值为on
                                // The toast uses the server's error text, or a fallback string
                                // when there is no response.
                                mCheckBox.setChecked(true);
                                String error;
                                if (response != null) {
                                    error = response.error;
                                } else {
                                    error = getResources().getString(com.torneza.newlink.R.string.customer_dispatch_check_failed);
                                }
                                ToastUtil.toast(LibConfig.getContext(), error);
                            }
                        }
                    });
                }
            }
        });
        // Rule text is replaced only when the server sends some; otherwise the layout's own text
        // stays.
        if(!TextUtils.isEmpty(dispatchSwitch.rule_text)){
            mDispatchRule.setText(dispatchSwitch.rule_text);
        }
    }

    /**
     * Asks the user to confirm closing, showing the server's message. With status 1, confirm calls
     * switchForApi(false) with the dialog, which is dismissed when that request returns. With any
     * other status, confirm puts the checkbox back on and dismisses the dialog.
     */
    private void doClose(final AgentDispatchCheckBean data) {
        MyAlertDialog dialog = new MyAlertDialog(this)
                .setIcon(com.torneza.newlink.R.drawable.icon_alert_prompt)
                .setMessage(data.msg)
                .setPositiveButton(com.torneza.newlink.R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface alert, int which) {
                        if (data.status == 1) { // status:1,可以执行关闭操作
                            switchForApi(false, alert);
                        } else {
                            mCheckBox.setChecked(true);
                            alert.dismiss();
                        }
                    }
                });
        // Only status 1 gets a cancel button, and cancel restores the on state because nothing
        // changed on the server.
        if (data.status == 1) {
            dialog.setNegativeButton(com.torneza.newlink.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface alert, int which) {
                    mCheckBox.setChecked(true);
                }
            });
        }
        // Back presses and outside taps cannot close the dialog, so the user must press a button
        // that sets the checkbox state.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        if (isFinishing()) {
            return;
        }

        dialog.show();
    }

    /**
     * Sends 1 to open or 0 to close. A dialog passed in is dismissed whatever the outcome. Success
     * reloads the whole status through prepareData. Failure returns the checkbox to its state
     * before the attempt; for example, a failed open leaves it unchecked.
     */
    private void switchForApi(final boolean open, final DialogInterface dialog) {
        if (mSwitchCall != null) {
            mSwitchCall.cancel();
        }
        mSwitchCall = ApiClient.create(AgentApi.class).switchAgentDispatch(open ? 1 : 0);
        mSwitchCall.enqueue(new SimpleCallback<Result>() {
            @Override
            public void onResponse(HttpCall<Result> call, Result response) {
                mCheckBox.setEnabled(true);
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (response != null && response.errno == 0) {
                    prepareData();
                } else {
                    if (open) {
                        mCheckBox.setChecked(false);
                    } else {
                        mCheckBox.setChecked(true);
                    }
                    String error;
                    if (response != null) {
                        error = response.error;
                    } else {
                        error = getResources().getString(com.torneza.newlink.R.string.customer_dispatch_switch_failed);
                    }
                    ToastUtil.toast(LibConfig.getContext(), error);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.torneza.newlink.R.id.btn_back:
                finish();
                break;
            // The right title button opens the history list.
            case com.torneza.newlink.R.id.tv_bar_right:
                IntentUtil.goToOthers(mContext, AgentAuthorityHistoryActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // All three requests are cancelled before the base teardown.
        if (mCall != null) {
            mCall.cancel();
        }
        if (mCheckCall != null) {
            mCheckCall.cancel();
        }
        if (mSwitchCall != null) {
            mSwitchCall.cancel();
        }
        super.onDestroy();
    }
}
