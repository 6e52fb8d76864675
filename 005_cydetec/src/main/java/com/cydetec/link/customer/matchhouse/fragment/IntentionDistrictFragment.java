/*
 * Pages through the residential blocks a customer is interested in, reading the customer id from
 * the hosting activity's intent for each request. The nested DistrictAdapter keeps its own list
 * and shows each block's name above a line that joins its district, business circle and average
 * price. Taps on a row do nothing.
 */
package com.cydetec.link.customer.matchhouse.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.BaseLinkListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.interesthouse.model.IntentionDistrictVo;

import java.util.ArrayList;
import java.util.List;

/** The residential blocks the customer of the hosting screen ("id" extra) is interested in. */
public class IntentionDistrictFragment extends BaseLinkListFragment<IntentionDistrictVo> {

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_match_house_list;
    }

    @Override
    protected HttpCall<Result<ListVo<IntentionDistrictVo>>> getLinkCall(int offset, int pageSize) {
        Activity activity = getActivity();
        // A detached fragment sends the request with a null customer id; this API takes offset
        // before page size, unlike the match-house calls.
        String customerId = activity == null ? null : activity.getIntent().getStringExtra("id");
        return ServiceGenerator.createService(CustomerApi.class).getIntentionDistrictList(customerId, offset, pageSize);
    }

    @Override
    protected BaseDataAdapter<IntentionDistrictVo> createAdapter() {
        return new DistrictAdapter(getActivity());
    }

    @Override
    protected void onItemClick(View view, int position, IntentionDistrictVo data) {
    }

    /**
     * Keeps the rows in mDatas, which setDatas replaces as a whole, and uses the row position as
     * the item id.
     */
    static class DistrictAdapter extends BaseDataAdapter<IntentionDistrictVo> {
        private final Context mContext;
        private List<IntentionDistrictVo> mDatas = new ArrayList<>();

        DistrictAdapter(Context context) {
            mContext = context;
        }

        @Override
        public void setDatas(List<IntentionDistrictVo> datas) {
            // A null list becomes an empty one, so getCount and getView never meet a null mDatas.
            // A non-null list is kept as passed, not copied, so later changes the caller makes to
            // it reach this adapter.
            mDatas = datas == null ? new ArrayList<IntentionDistrictVo>() : datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public IntentionDistrictVo getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.cu_intention_district_item, parent, false);
            }
            IntentionDistrictVo item = mDatas.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.name);
            StringBuilder info = new StringBuilder();
            // Null or empty parts are skipped, and " · " goes only between parts that are present.
            // For example, district "D", no business circle and price "P" give "D · P"; all three
            // empty give an empty line.
            for (String part : new String[]{item.districtName, item.bizcircleName, item.averagePrice}) {
                if (!TextUtils.isEmpty(part)) {
                    if (info.length() > 0) {
                        info.append(" · ");
                    }
                    info.append(part);
                }
            }
            ((TextView) convertView.findViewById(R.id.tv_info)).setText(info);
            return convertView;
        }
    }
}
