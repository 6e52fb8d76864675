// ButterKnife's binding of RoleAddView (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.agent.performance;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.common.utils.math.DecimalUtil;
import com.torneza.newlink.ui.agent.model.PerformanceInfo;
import com.torneza.plugin.newlink.R;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds RoleAddView's four views, whose ids come from com.torneza.plugin.newlink.R, and clears
 * them in unbind.
 */
public class RoleAddView_ViewBinding implements Unbinder {
    private RoleAddView target;

    /**
     * source is searched by id, itself and its children. A missing view or one of another class
     * throws IllegalStateException naming the field, so RoleAddView's layout must provide all
     * four.
     */
    public RoleAddView_ViewBinding(final RoleAddView target, View source) {
        this.target = target;
        View view;
        // The role and person selectors are looked up as plain TextView, so any TextView subclass
        // in the layout passes.
        target.mAgentRoleSelect = Utils.findRequiredViewAsType(source, R.id.agent_role_select, "field 'mAgentRoleSelect'", TextView.class);
        target.mAgentPersonSelect = Utils.findRequiredViewAsType(source, R.id.agent_person_select, "field 'mAgentPersonSelect'", TextView.class);
        target.mAgentContainer = Utils.findRequiredViewAsType(source, R.id.agent_container, "field 'mAgentContainer'", LinearLayout.class);
        // The view under role_delete must be a Button or a subclass of it.
        target.mRoleDelete = Utils.findRequiredViewAsType(source, R.id.role_delete, "field 'mRoleDelete'", Button.class);
    }

    @Override
    public void unbind() {
        // The first unbind nulls the target, so a second call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mAgentRoleSelect = null;
        target.mAgentPersonSelect = null;
        target.mAgentContainer = null;
        target.mRoleDelete = null;
        target = null;
    }
}
