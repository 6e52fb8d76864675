/*
 * Binds each row of the contract item layout from a ContractVo. T lets subclasses such as
 * AuditContractVo share it, though only ContractVo fields are shown.
 */
package com.cydetec.link.platform.contract.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.ContractVo;

/** Rows of contracts (and of contracts under audit): number, state, house, parties and price. */
public class ContractListAdapter<T extends ContractVo> extends ResourceListAdapter<T> {

    public ContractListAdapter(Context context) {
        super(context, R.layout.pl_item_contract);
    }

    @Override
    public void bindView(View view, int position, T vo) {
        ((TextView) view.findViewById(R.id.tv_contract_no)).setText(vo.contractNo);
        ((TextView) view.findViewById(R.id.tv_contract_status)).setText(vo.statusValue);
        ((TextView) view.findViewById(R.id.tv_contract_address)).setText(vo.houseAddress);
        // Joins only the non-empty parts: owner "A", customer "B" and time "T" give "A / B  T", no
        // owner gives "B  T", and with none the line is empty.
        StringBuilder people = new StringBuilder();
        if (!TextUtils.isEmpty(vo.ownerName)) people.append(vo.ownerName);
        if (!TextUtils.isEmpty(vo.customerName)) people.append(people.length() > 0 ? " / " : "").append(vo.customerName);
        if (!TextUtils.isEmpty(vo.createdTime)) people.append(people.length() > 0 ? "  " : "").append(vo.createdTime);
        ((TextView) view.findViewById(R.id.tv_contract_people)).setText(people);
        ((TextView) view.findViewById(R.id.tv_contract_price)).setText(MathUtils.getPrice(vo.delType, vo.totalPrice));
        ImageView image = (ImageView) view.findViewById(R.id.iv_contract_house);
        // Without an image URL the default picture is set directly; otherwise it is passed as both
        // drawable arguments of the centre-crop load.
        if (TextUtils.isEmpty(vo.houseImg)) {
            image.setImageResource(R.drawable.link_default_5_4);
        } else {
            ImageUtil.loadCenterCrop(mContext, vo.houseImg, R.drawable.link_default_5_4, R.drawable.link_default_5_4, image);
        }
    }
}
