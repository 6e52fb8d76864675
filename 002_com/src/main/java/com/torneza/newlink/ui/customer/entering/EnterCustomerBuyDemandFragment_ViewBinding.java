// ButterKnife's binding of EnterCustomerBuyDemandFragment (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.customer.entering;

import android.view.View;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.LinearLayout;
import com.cydetec.common.ui.view.CommonTextView;
import com.torneza.newlink.libcore.view.MyEditText;
import com.torneza.newlink.libcore.view.MyRadioButton;
import com.torneza.newlink.libcore.view.MyRadioGroup;
import com.torneza.newlink.libcore.view.fulllist.FullListView;

/**
 * Finds the fragment's twelve views in the inflated layout and stores them in its fields, then
 * clears them again in unbind; it sets no click handlers. The constructor runs on the UI thread
 * once the layout is inflated, and unbind may run only once.
 */
public class EnterCustomerBuyDemandFragment_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can reach the fragment; it is null after unbind, which marks the binding
     * as used up.
     */
    private EnterCustomerBuyDemandFragment target;

    @UiThread
    public EnterCustomerBuyDemandFragment_ViewBinding(final EnterCustomerBuyDemandFragment target, View source) {
        this.target = target;
        View view;
        // Each lookup throws an exception naming the field when the id is missing from the layout
        // or the view has another type, so a layout change fails as soon as the fragment binds
        // rather than as a null later.
        target.mFlvBuyDemandContainer = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.flv_buy_demand_container, "field 'mFlvBuyDemandContainer'", FullListView.class);
        target.mEtOtherName = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.et_other_name, "field 'mEtOtherName'", MyEditText.class);
        target.mRbOtherSexFemale = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.rb_other_sex_female, "field 'mRbOtherSexFemale'", MyRadioButton.class);
        target.mRbOtherSexMale = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.rb_other_sex_male, "field 'mRbOtherSexMale'", MyRadioButton.class);
        target.mRgOtherSex = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.rg_other_sex, "field 'mRgOtherSex'", MyRadioGroup.class);
        target.mEtOtherTelephone = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.et_other_telephone, "field 'mEtOtherTelephone'", MyEditText.class);
        target.mLlBackupContanct = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.ll_backup_contanct, "field 'mLlBackupContanct'", LinearLayout.class);
        target.mBtnWriteMore = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.btn_write_more, "field 'mBtnWriteMore'", CommonTextView.class);
        target.mEtRemarkContent = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.et_remark_content, "field 'mEtRemarkContent'", MyEditText.class);
        target.mLlRemark = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.ll_remark, "field 'mLlRemark'", LinearLayout.class);
        target.mTvToggleBackupContact = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_toggle_backup_contact, "field 'mTvToggleBackupContact'", CommonTextView.class);
        target.mTvNum = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_num, "field 'mTvNum'", CommonTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EnterCustomerBuyDemandFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target and then every field leaves the fragment holding no views of a
        // layout that is gone.
        this.target = null;
        target.mFlvBuyDemandContainer = null;
        target.mEtOtherName = null;
        target.mRbOtherSexFemale = null;
        target.mRbOtherSexMale = null;
        target.mRgOtherSex = null;
        target.mEtOtherTelephone = null;
        target.mLlBackupContanct = null;
        target.mBtnWriteMore = null;
        target.mEtRemarkContent = null;
        target.mLlRemark = null;
        target.mTvToggleBackupContact = null;
        target.mTvNum = null;
    }
}
