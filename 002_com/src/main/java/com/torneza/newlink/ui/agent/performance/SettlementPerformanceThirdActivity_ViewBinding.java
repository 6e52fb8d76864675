// ButterKnife's binding of SettlementPerformanceThirdActivity (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.agent.performance;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.R;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.DataUtil;
import com.torneza.newlink.libcore.base.BaseListActivityL;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.agent.model.PerformanceResult;
import com.torneza.newlink.ui.agent.model.PerformanceSettlementResult;
import java.util.ArrayList;
import java.util.List;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Fills the two header fields of SettlementPerformanceThirdActivity from source and clears them in
 * unbind; no click listener is attached here.
 */
public class SettlementPerformanceThirdActivity_ViewBinding implements Unbinder {
    private SettlementPerformanceThirdActivity target;

    /**
     * Both lookups are required. The layout under source must hold ib_back as a LinearLayout and
     * tv_title as a CommonTextView, or an IllegalStateException names the field.
     */
    public SettlementPerformanceThirdActivity_ViewBinding(final SettlementPerformanceThirdActivity target, View source) {
        this.target = target;
        View view;
        // The back control is typed LinearLayout, so ib_back must sit on a LinearLayout, or a
        // subclass of it, in the layout.
        target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mBtnBack'", LinearLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", CommonTextView.class);
    }

    @Override
    public void unbind() {
        // Guards against a second unbind; target is nulled at the end of this method, which arms
        // the check for any later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mBtnBack = null;
        target.mTvTitle = null;
        target = null;
    }
}
