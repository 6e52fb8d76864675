// ButterKnife's binding of NewVisitAdapter.ViewHolder (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.manager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.StringUtil;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libcore.view.CustomerContactView;
import com.torneza.newlink.libcore.view.fulllist.FullListView;
import com.torneza.newlink.manager.R2;
import com.torneza.newlink.manager.R;
import com.torneza.newlink.manager.model.bean.VisitResult;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the five views of a NewVisitAdapter row into the holder by id when constructed and nulls
 * them on unbind. Ids are written with the fully qualified R class, so they resolve to this
 * module's resources whatever else is imported.
 */
public class NewVisitAdapter$ViewHolder_ViewBinding implements Unbinder {
    private NewVisitAdapter.ViewHolder target;

    public NewVisitAdapter$ViewHolder_ViewBinding(final NewVisitAdapter.ViewHolder target, View source) {
        this.target = target;
        View view;
        target.tvCustomerName = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.tv_customer_name, "field 'tvCustomerName'", CommonTextView.class);
        // viewCustomerContact is a CustomerContactView and listSub is a FullListView. These custom
        // types must match the layout's tags, or the lookup throws IllegalStateException naming
        // the field.
        target.viewCustomerContact = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.view_customer_contact, "field 'viewCustomerContact'", CustomerContactView.class);
        target.listSub = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.list_sub, "field 'listSub'", FullListView.class);
        // The field is named mLinearAgentGroup but reads linear_main_agent_group. Keep the id in
        // step with the layout, not the field name.
        target.mLinearAgentGroup = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.linear_main_agent_group, "field 'mLinearAgentGroup'", LinearLayout.class);
        target.mLinearNoMainAgentGroup = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.linear_no_main_agent_group, "field 'mLinearNoMainAgentGroup'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Fails on a second call because target is nulled at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tvCustomerName = null;
        target.viewCustomerContact = null;
        target.listSub = null;
        target.mLinearAgentGroup = null;
        target.mLinearNoMainAgentGroup = null;
        target = null;
    }
}
