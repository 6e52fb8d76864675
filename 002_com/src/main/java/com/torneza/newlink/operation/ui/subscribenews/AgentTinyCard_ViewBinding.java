// ButterKnife's binding of AgentTinyCard (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.operation.ui.subscribenews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.device.DensityUtil;
import com.torneza.newlink.libcore.bus.BusUtil;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.view.roundedimageview.RoundedImageView;
import com.torneza.newlink.operation.model.bean.DealNews;
import com.torneza.plugin.newlink.R;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Connects the name, group, manager and avatar views of an AgentTinyCard to its layout and clears
 * them again. No click listener is bound here.
 */
public class AgentTinyCard_ViewBinding implements Unbinder {
    private AgentTinyCard target;

    public AgentTinyCard_ViewBinding(final AgentTinyCard target, View source) {
        this.target = target;
        View view;
        // Ids come from com.torneza.plugin.newlink.R. Each lookup throws with the field's name if
        // its id is missing under source or its view is of another type, so the card's layout must
        // carry all four.
        target.mTvAgentName = Utils.findRequiredViewAsType(source, R.id.tv_agent_name, "field 'mTvAgentName'", CommonTextView.class);
        target.mTvAgentGroup = Utils.findRequiredViewAsType(source, R.id.tv_agent_group, "field 'mTvAgentGroup'", CommonTextView.class);
        // icon_agent must be a RoundedImageView in the layout; a plain ImageView there fails the
        // cast check.
        target.mAgentIcon = Utils.findRequiredViewAsType(source, R.id.icon_agent, "field 'mAgentIcon'", RoundedImageView.class);
        target.mTvAgentManager = Utils.findRequiredViewAsType(source, R.id.tv_agent_manager, "field 'mTvAgentManager'", CommonTextView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws. Until unbind runs, the card's fields hold these views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTvAgentName = null;
        target.mTvAgentGroup = null;
        target.mAgentIcon = null;
        target.mTvAgentManager = null;
        target = null;
    }
}
