/*
 * Entry screen of authenticator setup. It shows a hint with the agent's user code highlighted and
 * hands control to the host's step listener when the commit view is tapped.
 */
package com.cydetec.link.platform.authenticator.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.authenticator.AuthStepInterface;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 验证器设置首页
 */
public class AuthSettingStartFragment extends PluginBaseFragment {

    private TextView mTextHint;
    private AuthStepInterface mStepListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_setting_start, container, false);
        bindView(view);

        // With no agent info, the hint keeps whatever text the layout defines.
        AgentInfoVo agentInfo = CommonMethodRouterUtil.getAgentInfo();
        if(agentInfo != null) {
            // The template is split around "%s", giving the text before and after the placeholder.
            // The template needs non-empty text after "%s", because split drops trailing empty
            // pieces and hintArray[1] would then not exist.
            String[] hintArray = getString(R.string.pl_authenticator_start_hint).split("%s");
            mTextHint.setText(UIUtils.getColorCharSequence(hintArray[0], agentInfo.usercode, hintArray[1], UIUtils.getColor(R.color.main_color)));
        }
        return view;
    }

    private void bindView(View view) {
        mTextHint = (TextView) view.findViewById(R.id.tv_hint);
        view.findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed and the step does not
                // advance.
                if(1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                onCommitClick();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements AuthStepInterface; otherwise
        // onCommitClick has no listener to call.
        if(context instanceof AuthStepInterface) {
            mStepListener = (AuthStepInterface) context;
        }
    }

    private void onCommitClick() {
        // The host uses this class to decide which step comes after the start page.
        mStepListener.stepNext(getClass());
    }
}
