// ButterKnife's binding of NewHouseManagerSelectPartnerAdapter.ViewHolder (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.customer.dispatch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.StringUtil;
import com.torneza.newlink.R;
import com.torneza.newlink.libcore.callback.OnItemClickListener;
import com.torneza.newlink.libcore.callback.SubItemClickListener;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.libcore.util.Tools;
import com.torneza.newlink.ui.agent.model.NewHouseAgentItem;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Fills the seven view fields of a NewHouseManagerSelectPartnerAdapter.ViewHolder from its row
 * view, then clears them on unbind; the holder is kept from construction until unbind.
 */
public class NewHouseManagerSelectPartnerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private NewHouseManagerSelectPartnerAdapter.ViewHolder target;

    /**
     * Each lookup throws if the id is missing from source or the view has another type; the quoted
     * "field '...'" text names the field in that error.
     */
    public NewHouseManagerSelectPartnerAdapter$ViewHolder_ViewBinding(final NewHouseManagerSelectPartnerAdapter.ViewHolder target, View source) {
        this.target = target;
        View view;
        // cb_is_checked is bound as an ImageView, so the layout's view with that id must be an
        // ImageView or a subclass of it.
        target.mCbIsChecked = Utils.findRequiredViewAsType(source, R.id.cb_is_checked, "field 'mCbIsChecked'", ImageView.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_agent_avta, "field 'mIvAvatar'", ImageView.class);
        // The three agent text fields are CommonTextView, so the row layout must use that type for
        // these ids.
        target.mTvAgentName = Utils.findRequiredViewAsType(source, R.id.tv_agent_name, "field 'mTvAgentName'", CommonTextView.class);
        target.mTvAgentPosition = Utils.findRequiredViewAsType(source, R.id.tv_agent_position, "field 'mTvAgentPosition'", CommonTextView.class);
        target.mTvAgentUsercode = Utils.findRequiredViewAsType(source, R.id.tv_agent_usercode, "field 'mTvAgentUsercode'", CommonTextView.class);
        target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
        target.mAgentInfoLinear = Utils.findRequiredViewAsType(source, R.id.agent_info_linear, "field 'mAgentInfoLinear'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // target is nulled at the end of unbind, so a second unbind throws here; each binding
        // takes exactly one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mCbIsChecked = null;
        target.mIvAvatar = null;
        target.mTvAgentName = null;
        target.mTvAgentPosition = null;
        target.mTvAgentUsercode = null;
        target.mLlContainer = null;
        target.mAgentInfoLinear = null;
        // Dropping target releases the holder and makes the check above detect a repeated unbind.
        target = null;
    }
}
