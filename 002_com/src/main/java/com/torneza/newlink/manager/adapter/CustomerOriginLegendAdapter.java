package com.torneza.newlink.manager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torneza.newlink.manager.R;
import com.torneza.newlink.manager.model.bean.CustomerOriginBean;
import com.cydetec.common.utils.base.StringUtil;

import java.util.List;

/**
 * Legend of a customer-origin pie chart: per source a dot in its slice colour (light grey when the
 * colour does not parse, as the chart does), its name, its count and share (percent a number, as the
 * chart reads it).
 */
public class CustomerOriginLegendAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<CustomerOriginBean.LevelBean> mList;

    public CustomerOriginLegendAdapter(Context context, List<CustomerOriginBean.LevelBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CustomerOriginBean.LevelBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_customer_origin_legend, null);
        }
        CustomerOriginBean.LevelBean bean = getItem(position);
        int color;
        try {
            color = Color.parseColor(bean.color);
        } catch (Exception e) {
            color = Color.parseColor("#f2f2f2");
        }
        convertView.findViewById(R.id.v_legend_color).setBackgroundColor(color);
        ((TextView) convertView.findViewById(R.id.tv_legend_name)).setText(bean.name);
        String count = StringUtil.isEmpty(bean.newCount) ? "--" : bean.newCount;
        String percent = StringUtil.isEmpty(bean.percent) ? "" : "  " + bean.percent + "%";
        ((TextView) convertView.findViewById(R.id.tv_legend_value)).setText(count + percent);
        return convertView;
    }
}
