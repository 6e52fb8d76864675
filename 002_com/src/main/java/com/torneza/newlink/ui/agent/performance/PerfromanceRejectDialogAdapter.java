/*
 * Shows a single-choice list in which each row has a text and a check icon. Tapping either one
 * marks only that row as selected and clears all the others. It then redraws the list, so the
 * icons follow each bean's isSelect flag.
 */
package com.torneza.newlink.ui.agent.performance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.agent.model.PerformanceSelectBean;
import com.cydetec.common.ui.adapter.BaseListAdapter;
import com.cydetec.common.ui.view.CommonTextView;

public class PerfromanceRejectDialogAdapter extends BaseListAdapter<PerformanceSelectBean> {
    public PerfromanceRejectDialogAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_dialog_select, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Selection state lives in the bean's isSelect flag, not in the view, so a recycled row
        // shows the state of whatever item it is bound to.
        PerformanceSelectBean bean=getItem(position);
        holder.mTvResult.setText(bean.text);
        holder.mIvPerformance.setSelected(bean.isSelect);
        // Sets isSelect true only at the captured position. For example, tapping row 2 of 4 leaves
        // false, false, true, false, and notifyDataSetChanged then redraws every icon.
        holder.mIvPerformance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int i=0;i<getDatas().size();i++) {
                    PerformanceSelectBean bean = getItem(i);
                    bean.isSelect = (i==position);
                }
                notifyDataSetChanged();
            }
        });
        // Does the same as the icon listener, so a tap on the text selects the row too.
        holder.mTvResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int i=0;i<getDatas().size();i++) {
                    PerformanceSelectBean bean = getItem(i);
                    bean.isSelect = (i==position);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_result)
        CommonTextView mTvResult;
        @BindView(R.id.iv_check)
        ImageView mIvPerformance;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
