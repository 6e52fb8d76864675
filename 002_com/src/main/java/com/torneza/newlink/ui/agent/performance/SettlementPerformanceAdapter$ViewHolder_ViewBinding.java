// ButterKnife's binding of SettlementPerformanceAdapter.ViewHolder (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.agent.performance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.common.ui.adapter.BaseListAdapter;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.StringUtil;
import com.torneza.newlink.R;
import com.torneza.newlink.ui.agent.model.SettlementPerformanceResult;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the four row views of SettlementPerformanceAdapter.ViewHolder when constructed and
 * releases them in unbind. Each instance serves one holder and can be unbound only once.
 */
public class SettlementPerformanceAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SettlementPerformanceAdapter.ViewHolder target;

    /**
     * source is the row's view, and each lookup searches under it by id, so every id must be in
     * the row layout or construction fails.
     */
    public SettlementPerformanceAdapter$ViewHolder_ViewBinding(final SettlementPerformanceAdapter.ViewHolder target, View source) {
        this.target = target;
        View view;
        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // is not of the given class; the quoted field name goes into that message.
        target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", CommonTextView.class);
        target.mMiddlePerfrmanceText = Utils.findRequiredViewAsType(source, R.id.text_middle_perfrmance, "field 'mMiddlePerfrmanceText'", CommonTextView.class);
        target.mCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mCount'", CommonTextView.class);
        target.mImCountArrow = Utils.findRequiredViewAsType(source, R.id.im_count_arrow, "field 'mImCountArrow'", ImageView.class);
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mName = null;
        target.mMiddlePerfrmanceText = null;
        target.mCount = null;
        target.mImCountArrow = null;
        // Clearing target last makes a second unbind hit the check above and throw.
        target = null;
    }
}
