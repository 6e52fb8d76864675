// ButterKnife's binding of PerfromanceRejectDialogAdapter.ViewHolder (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.agent.performance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.common.ui.adapter.BaseListAdapter;
import com.cydetec.common.ui.view.CommonTextView;
import com.torneza.newlink.R;
import com.torneza.newlink.ui.agent.model.PerformanceSelectBean;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the holder's two views: tv_result into mTvResult and iv_check, which must be an ImageView,
 * into mIvPerformance.
 */
public class PerfromanceRejectDialogAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PerfromanceRejectDialogAdapter.ViewHolder target;

    public PerfromanceRejectDialogAdapter$ViewHolder_ViewBinding(final PerfromanceRejectDialogAdapter.ViewHolder target, View source) {
        this.target = target;
        View view;
        // A missing id or a view of another class throws IllegalStateException naming the field,
        // so the row layout must contain both views.
        target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", CommonTextView.class);
        target.mIvPerformance = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvPerformance'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The first unbind nulls the target, so a repeat call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTvResult = null;
        target.mIvPerformance = null;
        target = null;
    }
}
