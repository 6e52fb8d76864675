// ButterKnife's binding of ManagerHeadView (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.manager.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.common.ui.view.CommonTextView;
import com.torneza.newlink.manager.R2;
import com.torneza.newlink.manager.R;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the four child views of ManagerHeadView, the header that SubscribeListActivity fills with
 * its time range and two counts, and releases them on unbind.
 */
public class ManagerHeadView_ViewBinding implements Unbinder {
    private ManagerHeadView target;

    /**
     * Each lookup throws IllegalStateException naming the field if the id is missing from source
     * or the view has a different class. The header's layout must therefore carry tv_time,
     * tv_right, tv_left and divider.
     */
    public ManagerHeadView_ViewBinding(final ManagerHeadView target, View source) {
        this.target = target;
        View view;
        target.mTvTime = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.tv_time, "field 'mTvTime'", CommonTextView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.tv_right, "field 'mTvRight'", CommonTextView.class);
        target.mTvLeft = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.tv_left, "field 'mTvLeft'", CommonTextView.class);
        // The divider is bound as a plain View, so any view class is accepted for it.
        target.mDivider = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.divider, "field 'mDivider'", View.class);
    }

    @Override
    public void unbind() {
        // Calling unbind twice throws, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTvTime = null;
        target.mTvRight = null;
        target.mTvLeft = null;
        target.mDivider = null;
        target = null;
    }
}
