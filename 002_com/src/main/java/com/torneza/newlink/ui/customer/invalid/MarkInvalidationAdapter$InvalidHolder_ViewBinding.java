// ButterKnife's binding of MarkInvalidationAdapter.InvalidHolder (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.customer.invalid;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.com.homelink.newlink.libbase.recyclerview.BaseRecyclerViewAdapter;
import com.cydetec.common.utils.device.DensityUtil;
import com.torneza.newlink.R;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.ui.customer.model.InvalidReasonBean;
import java.util.ArrayList;
import java.util.List;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the holder's invalid_reason_button field from the item view and clears it again in unbind,
 * keeping the holder only until then.
 */
public class MarkInvalidationAdapter$InvalidHolder_ViewBinding implements Unbinder {
    private MarkInvalidationAdapter.InvalidHolder target;

    public MarkInvalidationAdapter$InvalidHolder_ViewBinding(final MarkInvalidationAdapter.InvalidHolder target, View source) {
        this.target = target;
        View view;
        // findRequiredViewAsType fails with an error naming mInvalidReasonButton when the item
        // layout lacks this id or the view is not a CheckBox, so the layout must keep it as a
        // CheckBox.
        target.mInvalidReasonButton = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.invalid_reason_button, "field 'mInvalidReasonButton'", CheckBox.class);
    }

    @Override
    public void unbind() {
        // target is nulled at the end of the first unbind, so a second call on the same binding
        // throws here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Drops the holder's reference to the CheckBox so the holder no longer keeps the released
        // view.
        target.mInvalidReasonButton = null;
        target = null;
    }
}
