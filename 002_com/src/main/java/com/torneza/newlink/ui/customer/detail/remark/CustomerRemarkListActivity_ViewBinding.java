// ButterKnife's binding of CustomerRemarkListActivity (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.customer.detail.remark;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.R;
import com.torneza.newlink.api.CustomerApi;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.base.BaseListActivityL;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.customer.model.CustomDetailRemarkListVo;
import com.torneza.newlink.ui.customer.model.NewHouseRemarkInfoVo;
import java.util.ArrayList;
import java.util.List;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Puts the remark list activity's back button and write-remark row into its fields when it is
 * constructed. unbind clears them again, and the binding holds the activity only until then.
 */
public class CustomerRemarkListActivity_ViewBinding implements Unbinder {
    private CustomerRemarkListActivity target;

    /**
     * source is the view tree searched for the ids. Each lookup throws IllegalStateException
     * naming the field when the id is missing or its view is not a LinearLayout, so a wrong layout
     * fails at bind time and not later through a null field.
     */
    public CustomerRemarkListActivity_ViewBinding(final CustomerRemarkListActivity target, View source) {
        this.target = target;
        View view;
        target.mBtnBack = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.btn_back, "field 'mBtnBack'", LinearLayout.class);
        target.mLlWriteRemark = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.ll_write_remark, "field 'mLlWriteRemark'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mBtnBack = null;
        target.mLlWriteRemark = null;
        // Dropping target means this binding no longer keeps the activity reachable after unbind.
        target = null;
    }
}
