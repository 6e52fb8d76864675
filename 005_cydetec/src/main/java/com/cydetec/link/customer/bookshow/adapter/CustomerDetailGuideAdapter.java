/*
 * Shows a customer's past viewings as rows with a start-to-end time. Depending on myShow, a row
 * holds either the full detail of the user's own viewing or a short entry for a colleague's. An
 * own viewing shows the broker name, a house count, the feedback remark and a nested
 * ExpandListView filled by a CustomerGuideHouseAdapter built from houseInfoList. A colleague's
 * viewing shows only the business-circle name. Holders are cached in each row's tag.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.ExpandListView;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.old.CustomerShowInfoVo;

import java.util.Date;

@Deprecated
public class CustomerDetailGuideAdapter extends ResourceListAdapter<CustomerShowInfoVo> {

    public CustomerDetailGuideAdapter(Context context) {
        super(context, R.layout.cu_detail_guide_adapter);
    }

    @Override
    public void bindView(View convertView, int position, CustomerShowInfoVo customerShowInfoVo) {
        ItemHolder itemHolder;
        if (convertView.getTag() == null) {
            itemHolder = new ItemHolder(convertView);
            convertView.setTag(itemHolder);
        }else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        // start and end are epoch milliseconds; only the end's time is shown, never its date.
        itemHolder.mTvGuideTime.setText(DateUtil.getSafeSimpleDateFormat("MM-dd HH:mm").format(
                new Date(customerShowInfoVo.start)) + "—" + DateUtil.getSafeSimpleDateFormat("HH:mm").format(
                new Date(customerShowInfoVo.end)));
        // Each branch sets the visibility of every section it uses, so a recycled row coming from
        // the other branch is switched over completely.
        if (customerShowInfoVo.myShow) {
            itemHolder.mTvGuidePerson.setText(customerShowInfoVo.brokerName);
            itemHolder.mStatus.setVisibility(View.VISIBLE);
            // userFeedBackStatus 0 selects one text, and any other value selects the other.
            itemHolder.mStatus.setText((customerShowInfoVo.userFeedBackStatus == 0) ? "客户未评价" : "客户已评价");
            itemHolder.mLlGuideBizcircle.setVisibility(View.GONE);
            itemHolder.mLlGuideHouse.setVisibility(View.VISIBLE);
            // A null list shows a count of 0; an empty list also gives 0 through size().
            if (customerShowInfoVo.houseInfoList != null) {
                itemHolder.mTvGuideHouse.setText(customerShowInfoVo.houseInfoList.size() + "套");
            } else {
                itemHolder.mTvGuideHouse.setText("0套");
            }
            itemHolder.mLlGuideRemark.setVisibility(View.VISIBLE);
            itemHolder.mTvGuideRemark.setText(customerShowInfoVo.feedback);
            itemHolder.mLvHouseList.setVisibility(View.VISIBLE);
            // A new nested adapter is created on every bind and given houseInfoList, which can be
            // null here.
            CustomerGuideHouseAdapter adapter = new CustomerGuideHouseAdapter(mContext);
            adapter.setDatas(customerShowInfoVo.houseInfoList);
            itemHolder.mLvHouseList.setAdapter(adapter);
        } else {
            itemHolder.mTvGuidePerson.setText("同事带看");
            itemHolder.mStatus.setVisibility(View.GONE);
            itemHolder.mLlGuideHouse.setVisibility(View.GONE);
            itemHolder.mLlGuideRemark.setVisibility(View.GONE);
            itemHolder.mLvHouseList.setVisibility(View.GONE);
            itemHolder.mLlGuideBizcircle.setVisibility(View.VISIBLE);
            // A blank bizcircleName, as judged by StringUtil.isBlanks, falls back to
            // no_data_prompt.
            itemHolder.mTvGuideBizcircle.setText(StringUtil.isBlanks(customerShowInfoVo.bizcircleName) ? UIUtils
                    .getString(R.string.no_data_prompt) : customerShowInfoVo.bizcircleName);
        }
        // Runs after both branches, so the status view ends up hidden for every row even after its
        // text was set.
        itemHolder.mStatus.setVisibility(View.GONE);
    }

    /**
     * Holds the row's child views, looked up once per row view and reused through the tag.
     */
    protected static class ItemHolder {

        private TextView mStatus;
        private TextView mTvGuideTime;
        private TextView mTvGuideHouse;
        private TextView mTvGuidePerson;
        private TextView mTvGuideBizcircle;
        private TextView mTvGuideRemark;
        private ExpandListView mLvHouseList;
        private LinearLayout mLlGuideBizcircle;
        private LinearLayout mLlGuideHouse;
        private LinearLayout mLlGuideRemark;

        public ItemHolder(View view) {
            initSelfView(view);
        }

        private void initSelfView(View view) {
            mStatus = view.findViewById(R.id.tv_status);
            mTvGuideTime = view.findViewById(R.id.tv_guide_time);
            mTvGuideHouse = view.findViewById(R.id.tv_guide_house);
            mTvGuidePerson = view.findViewById(R.id.tv_guide_person);
            mTvGuideRemark = view.findViewById(R.id.tv_guide_remark);
            mTvGuideBizcircle = view.findViewById(R.id.tv_guide_bizcircle);
            mLvHouseList =  view.findViewById(R.id.lv_house_list);
            mLlGuideBizcircle = view.findViewById(R.id.ll_guide_bizcircle);
            mLlGuideHouse = view.findViewById(R.id.ll_guide_house);
            mLlGuideRemark = view.findViewById(R.id.ll_guide_remark);
        }
    }
}
