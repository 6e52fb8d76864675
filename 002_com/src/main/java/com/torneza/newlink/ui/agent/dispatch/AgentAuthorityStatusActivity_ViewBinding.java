// ButterKnife's binding of AgentAuthorityStatusActivity (its annotation processor does not run here), written from the class's @BindView/@OnClick.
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
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.StateView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;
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
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds six views of an AgentAuthorityStatusActivity and clears them in unbind; ids come from two
 * R classes, the imported com.torneza.plugin.newlink.R and com.torneza.newlink.R written out in
 * full, so each id must exist in the R named at its lookup.
 */
public class AgentAuthorityStatusActivity_ViewBinding implements Unbinder {
    private AgentAuthorityStatusActivity target;

    public AgentAuthorityStatusActivity_ViewBinding(final AgentAuthorityStatusActivity target, View source) {
        this.target = target;
        View view;
        // mAgentAuthorityView, mStateView and mCheckBox use the imported R; each lookup throws
        // IllegalStateException if the id is absent from source or the view there is not of the
        // expected class.
        target.mAgentAuthorityView = Utils.findRequiredViewAsType(source, R.id.view_agent_authority, "field 'mAgentAuthorityView'", AgentAuthorityView.class);
        // btn_back, layout_dispatch and dispatch_rule come from com.torneza.newlink.R; mBtnBack is
        // typed as a plain View, so only its presence is checked.
        target.mBtnBack = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.btn_back, "field 'mBtnBack'", View.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.view_status, "field 'mStateView'", StateView.class);
        target.mDispatchLayout = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.layout_dispatch, "field 'mDispatchLayout'", LinearLayout.class);
        // The view at id checkBox must be an android.widget.CheckBox, or a subclass of it, for the
        // cast to hold.
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'mCheckBox'", CheckBox.class);
        target.mDispatchRule = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.dispatch_rule, "field 'mDispatchRule'", CommonTextView.class);
    }

    @Override
    public void unbind() {
        // A repeated unbind throws, because target is nulled last.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling all six fields releases the activity's references to its views.
        target.mAgentAuthorityView = null;
        target.mBtnBack = null;
        target.mStateView = null;
        target.mDispatchLayout = null;
        target.mCheckBox = null;
        target.mDispatchRule = null;
        target = null;
    }
}
