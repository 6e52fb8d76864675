// ButterKnife's binding of TimeController (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.manager.ui.timetab;

import android.view.View;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.torneza.newlink.libbase.util.DateUtil;
import com.torneza.newlink.manager.R;
import java.util.Calendar;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Connects the five view fields of a TimeController to the views of a layout and clears them
 * again. The controller gets no click listener here, so unbinding only nulls fields.
 */
public class TimeController_ViewBinding implements Unbinder {
    private TimeController target;

    public TimeController_ViewBinding(final TimeController target, View source) {
        this.target = target;
        View view;
        // Each lookup finds its id under source and casts the view to the declared type. A missing
        // id or a view of another type throws at once with a message naming the field, so the
        // layout must carry all five ids from com.torneza.newlink.R.
        target.midLine = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.mid_line, "field 'midLine'", View.class);
        target.leftEditView = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.left_edit_view, "field 'leftEditView'", ArrowEditView.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.btn_confirm_time, "field 'btnConfirm'", View.class);
        target.rightEditView = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.right_edit_view, "field 'rightEditView'", ArrowEditView.class);
        target.tvTimeHint = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_time_hint, "field 'tvTimeHint'", View.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is cleared only at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.midLine = null;
        target.leftEditView = null;
        target.btnConfirm = null;
        target.rightEditView = null;
        target.tvTimeHint = null;
        target = null;
    }
}
