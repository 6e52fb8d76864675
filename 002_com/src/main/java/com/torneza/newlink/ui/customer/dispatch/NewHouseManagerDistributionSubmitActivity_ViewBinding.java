// ButterKnife's binding of NewHouseManagerDistributionSubmitActivity (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.customer.dispatch;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.api.CustomerApi;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.model.bean.NewHousePrivateCustomerBean;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.view.MyEditText;
import com.torneza.newlink.ui.customer.model.NewHouseManagerDistributionSubmitBean;
import com.torneza.plugin.newlink.R;
import java.util.ArrayList;
import java.util.List;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Puts the dispatch confirmation screen's six views into its fields and clears them on unbind. The
 * fields hold the label, the input, the customer count, the customer and agent texts, and the
 * submit button.
 */
public class NewHouseManagerDistributionSubmitActivity_ViewBinding implements Unbinder {
    private NewHouseManagerDistributionSubmitActivity target;

    /**
     * The lookups search the source view tree in order. The first missing id or wrong view class
     * throws IllegalStateException naming its field, and the fields after it are left unset.
     */
    public NewHouseManagerDistributionSubmitActivity_ViewBinding(final NewHouseManagerDistributionSubmitActivity target, View source) {
        this.target = target;
        View view;
        // The first two ids, left_text and input, are taken from com.torneza.newlink.R.
        target.mLeftText = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.left_text, "field 'mLeftText'", CommonTextView.class);
        target.mInput = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.input, "field 'mInput'", MyEditText.class);
        // The remaining four ids are taken from the imported R, com.torneza.plugin.newlink.R, so
        // they must exist in that package's resources. The field name is spelled
        // mTvManagerDistributionCuatomerCount as it stands in the activity.
        target.mTvManagerDistributionCuatomerCount = Utils.findRequiredViewAsType(source, R.id.tv_manager_distribution_cuatomer_count, "field 'mTvManagerDistributionCuatomerCount'", CommonTextView.class);
        target.mTvManagerDistributionCustomer = Utils.findRequiredViewAsType(source, R.id.tv_manager_distribution_customer, "field 'mTvManagerDistributionCustomer'", CommonTextView.class);
        target.mTvManagerDistributionAgent = Utils.findRequiredViewAsType(source, R.id.tv_manager_distribution_agent, "field 'mTvManagerDistributionAgent'", CommonTextView.class);
        // The submit button is bound as a CommonTextView, so the layout's tv_submit must be that
        // class or a subclass.
        target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", CommonTextView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mLeftText = null;
        target.mInput = null;
        target.mTvManagerDistributionCuatomerCount = null;
        target.mTvManagerDistributionCustomer = null;
        target.mTvManagerDistributionAgent = null;
        target.mTvSubmit = null;
        // Releasing target ends this binding's reference to the activity.
        target = null;
    }
}
