// ButterKnife's binding of CustomerTransFilterTab (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.manager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.StringUtil;
import com.torneza.newlink.libcore.model.bean.NewHouseFilterBean;
import com.torneza.newlink.manager.R;
import com.torneza.newlink.manager.adapter.NewHouseTransformCustomerFilterAdapter;
import java.util.List;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds CustomerTransFilterTab's four view fields to the views with their ids under the given
 * source, and clears them again in unbind.
 */
public class CustomerTransFilterTab_ViewBinding implements Unbinder {
    private CustomerTransFilterTab target;

    /**
     * All four lookups run here at once, so a layout missing any of these ids fails when the
     * binding is made rather than later when a field is used.
     */
    public CustomerTransFilterTab_ViewBinding(final CustomerTransFilterTab target, View source) {
        this.target = target;
        View view;
        // Utils.findRequiredViewAsType finds the view by id under source and casts it to the given
        // class; if the view is absent or of another class it throws IllegalStateException, whose
        // message names the field in the given string.
        target.mTvLeftCondition = Utils.findRequiredViewAsType(source, R.id.tv_left_condition, "field 'mTvLeftCondition'", CommonTextView.class);
        target.mTvRightCondition = Utils.findRequiredViewAsType(source, R.id.tv_right_condition, "field 'mTvRightCondition'", CommonTextView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
        // mContainer is read only as a plain View, so any view type may carry this id.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", View.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws, so the owner must unbind exactly once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTvLeftCondition = null;
        target.mTvRightCondition = null;
        target.mListView = null;
        target.mContainer = null;
        // Dropping target last, after the fields are cleared, means the binding holds no reference
        // to the tab after unbinding.
        target = null;
    }
}
