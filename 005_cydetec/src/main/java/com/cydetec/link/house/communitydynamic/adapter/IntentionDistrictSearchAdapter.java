/*
 * Shows one block name per row from DistrictVo items. The row layout is chosen by the caller and
 * must contain the name text view that bindView looks up.
 */
package com.cydetec.link.house.communitydynamic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.model.DistrictVo;
import com.cydetec.link.house.R;

/**
 * Residential blocks found by the search (or the search history): one name a row.
 */
public class IntentionDistrictSearchAdapter extends ResourceListAdapter<DistrictVo> {

    public IntentionDistrictSearchAdapter(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public void bindView(View view, int position, DistrictVo item) {
        // Looked up on every bind, since no holder is cached.
        TextView nameTv = view.findViewById(R.id.house_intention_district_name_tv);
        nameTv.setText(item.name);
    }
}
