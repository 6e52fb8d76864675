// ButterKnife's binding of CustomerRemarkListAdapter.ViewHolder (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.customer.detail.remark;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.torneza.newlink.R2;
import com.torneza.newlink.R;
import com.torneza.newlink.ui.customer.model.NewHouseRemarkInfoVo;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Fills the remark row holder's eight view fields from a row view and clears them on unbind. One
 * binding is made per holder, and it points at that holder until it is unbound.
 */
public class CustomerRemarkListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CustomerRemarkListAdapter.ViewHolder target;

    /**
     * Each id is looked up inside source, which is the row's own view, so the ids only need to be
     * unique within one row layout.
     */
    public CustomerRemarkListAdapter$ViewHolder_ViewBinding(final CustomerRemarkListAdapter.ViewHolder target, View source) {
        this.target = target;
        View view;
        // Three fields, mRemarkDivider, mImRemark and empty_view, are typed as plain View, so the
        // layout may use any view class for them. The others must be LinearLayout, CommonTextView
        // or RelativeLayout, or the bind throws.
        target.mRemarkDivider = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.remark_divider, "field 'mRemarkDivider'", View.class);
        target.mLlImage = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.ll_image, "field 'mLlImage'", LinearLayout.class);
        target.mTvRemarkContent = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_remark_content, "field 'mTvRemarkContent'", CommonTextView.class);
        target.mTvRemarkDate = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_remark_date, "field 'mTvRemarkDate'", CommonTextView.class);
        // The field mTvRemarkOwner gets the view with id tv_remark_agent. Changing either name
        // means changing this line to match.
        target.mTvRemarkOwner = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_remark_agent, "field 'mTvRemarkOwner'", CommonTextView.class);
        target.mImRemark = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.im_remark, "field 'mImRemark'", View.class);
        target.empty_view = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.empty_view, "field 'empty_view'", View.class);
        // If any of the eight ids is missing from the row layout, the holder cannot be built at
        // all.
        target.mRlItemContainer = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.rl_item_container, "field 'mRlItemContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Unbinding twice throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mRemarkDivider = null;
        target.mLlImage = null;
        target.mTvRemarkContent = null;
        target.mTvRemarkDate = null;
        target.mTvRemarkOwner = null;
        target.mImRemark = null;
        target.empty_view = null;
        target.mRlItemContainer = null;
        // After this the binding holds no holder, and the holder holds no views.
        target = null;
    }
}
