// ButterKnife's binding of CustomerFeedAdapter.CustomerFeedHolder (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.customer.official;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.com.homelink.newlink.libbase.recyclerview.BaseListPageAdapter;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.torneza.newlink.R;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.ui.customer.model.CustomerFeedBean;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the four views of one feed row (container, type, time, content) into the holder's fields
 * once, when the binding is built, and clears them all again on unbind.
 */
public class CustomerFeedAdapter$CustomerFeedHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private CustomerFeedAdapter.CustomerFeedHolder target;

    public CustomerFeedAdapter$CustomerFeedHolder_ViewBinding(final CustomerFeedAdapter.CustomerFeedHolder target, View source) {
        this.target = target;
        View view;
        // Each lookup finds the view by id under source, checks it against the given class and
        // throws if it is missing or of another type; the quoted text names the field in that
        // error.
        target.mContainerLl = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mContainerLl'", LinearLayout.class);
        target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTypeTv'", TextView.class);
        target.mTimesTampTv = Utils.findRequiredViewAsType(source, R.id.tv_times_tamp, "field 'mTimesTampTv'", TextView.class);
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // A second unbind fails here instead of running again on a holder whose fields are already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the fields stops the holder from keeping the row's views alive after unbinding.
        target.mContainerLl = null;
        target.mTypeTv = null;
        target.mTimesTampTv = null;
        target.mContentTv = null;
        target = null;
    }
}
