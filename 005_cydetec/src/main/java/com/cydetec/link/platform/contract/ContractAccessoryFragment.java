/*
 * Fills one attachment tab. onCreateView inflates an empty container. initData, which the activity
 * calls once the status key is known, appends each subject as a titled block, with one row per
 * attachment type. Every row is driven by a ContractUploadHolder that gets the status key, an
 * upload form and the type's items. The holders are kept so onDestroyView can call onDestroy on
 * each of them.
 */
package com.cydetec.link.platform.contract;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseFragment;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.AccessorySubjectVo;
import com.cydetec.link.platform.contract.model.AccessoryTypeVo;
import com.cydetec.link.platform.contract.model.AccessoryUploadForm;

import java.util.ArrayList;
import java.util.List;

public class ContractAccessoryFragment extends BaseFragment {

    private LinearLayout mainLayout;
    /**
     * Created in onCreateView. initData adds to this list and to mainLayout, so it must run after
     * the view exists.
     */
    List<ContractUploadHolder> mContractUploadHolders;
    /**
     * Set from each subject in turn, so it ends up as the last subject's contract id.
     */
    String mContractId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contract_accessory, container, false);
        bindView(view);
        mContractUploadHolders = new ArrayList<>();
        return view;
    }

    private void bindView(View view) {
        mainLayout = (LinearLayout) view.findViewById(R.id.ll_main_layout);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Appends views and never replaces them, so a second call shows the subjects twice. Null lists
     * are skipped, but each subject's typeList is walked without a null check.
     */
    public void initData(int status, List<AccessorySubjectVo>... objects) {
        for (List<AccessorySubjectVo> subject : objects) {
            if (subject == null) {
                continue;
            }
            for (AccessorySubjectVo subjectVo : subject) {
                mContractId = subjectVo.contractId;
                // Inflated with the parent for layout params but not attached; it is added after
                // its type rows are built.
                View subjectView = getActivity().getLayoutInflater().inflate(R.layout.view_accessory_subject, mainLayout, false);
                TextView subjectTv = (TextView) subjectView.findViewById(R.id.tv_title);
                subjectTv.setText(subjectVo.subjectDisName);
                ViewGroup typeLayout = (ViewGroup) subjectView.findViewById(R.id.ll_main_layout);
                for (AccessoryTypeVo typeVo : subjectVo.typeList) {
                    View typeView = getActivity().getLayoutInflater().inflate(R.layout.view_accessory_type, typeLayout, false);
                    ContractUploadHolder uploadHolder = new ContractUploadHolder(getActivity(), typeView);
                    uploadHolder.mTvTitle.setText(typeVo.typeDisName);
                    // The form carries the contract, subject id and type, and attachment type,
                    // which the holder needs for uploads.
                    AccessoryUploadForm form = AccessoryUploadForm.makeAccessoryForm(mContractId, subjectVo.subjectId, 
                            subjectVo.subjectType, typeVo.accessoryType);
                    uploadHolder.initData(status, form, typeVo.items);
                    mContractUploadHolders.add(uploadHolder);
                    typeLayout.addView(typeView);
                    // A thin divider follows every type row, including the last one in a subject.
                    typeLayout.addView(createDivView());
                }
                // A 15 dp background-coloured gap is placed above every subject block.
                mainLayout.addView(createLargeDivView());
                mainLayout.addView(subjectView);
            }
        }
    }
    
    /**
     * Divider 0.6 dp tall, inset 15 dp on the left and right, with a 15 dp top margin.
     */
    public View createDivView(){
        View div = new View(getContext());
        div.setBackgroundColor(getResources().getColor(R.color.list_divider));
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 0.6f));
        mlp.leftMargin = DensityUtil.dip2px(getContext(), 15);
        mlp.rightMargin = DensityUtil.dip2px(getContext(), 15);
        mlp.topMargin = DensityUtil.dip2px(getContext(), 15);
        div.setLayoutParams(mlp);
        return div;
    }
    public View createLargeDivView(){
        View div = new View(getContext());
        div.setBackgroundColor(getResources().getColor(R.color.background));
        div.setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 15)));
        return div;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each holder created by initData gets onDestroy when the fragment's view goes away.
        if (mContractUploadHolders != null && mContractUploadHolders.size() != 0) {
            for (ContractUploadHolder contractUploadHolder : mContractUploadHolders) {
                contractUploadHolder.onDestroy();
            }
        }
    }
    
}
