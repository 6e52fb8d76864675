// ButterKnife's binding of EnterCustomerBuyDemandFragment (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.customer.entering;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.torneza.newlink.libbase.base.BaseFragment;
import com.torneza.newlink.libbase.model.PickerItemBean;
import com.torneza.newlink.libbase.util.DataUtil;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libbase.util.SimpleTextWatcher;
import com.torneza.newlink.libbase.util.StreamUtil;
import com.torneza.newlink.libbase.view.MyAlertDialog;
import com.torneza.newlink.libcore.callback.OnItemClickListener;
import com.torneza.newlink.libcore.config.AgentConfig;
import com.torneza.newlink.libcore.dialog.chose.ChooseDialogInfo;
import com.torneza.newlink.libcore.util.Tools;
import com.torneza.newlink.libcore.view.MyEditText;
import com.torneza.newlink.libcore.view.MyRadioButton;
import com.torneza.newlink.libcore.view.MyRadioGroup;
import com.torneza.newlink.libcore.view.fulllist.FullListView;
import com.torneza.newlink.ui.customer.entering.location.LocationFilterMoreActivity;
import com.torneza.newlink.ui.customer.entering.tag.ChooseCustomerTagDialog;
import com.torneza.newlink.ui.customer.model.AddressInfo;
import com.torneza.newlink.ui.customer.model.BizcircleInfoVo;
import com.torneza.newlink.ui.customer.model.DistrictInfoVo;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerDemandBean;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerDemandForm;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerInfoForm;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerTagInfo;
import com.torneza.newlink.ui.house.model.NewHousesSugItem;
import com.torneza.newlink.ui.house.project.AddProjectPromptActivity;
import com.torneza.plugin.newlink.R;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.picker.OptionPicker;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EnterCustomerBuyDemandFragment_ViewBinding implements Unbinder {
    private EnterCustomerBuyDemandFragment target;

    public EnterCustomerBuyDemandFragment_ViewBinding(final EnterCustomerBuyDemandFragment target, View source) {
        this.target = target;
        View view;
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
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
        target = null;
    }
}
