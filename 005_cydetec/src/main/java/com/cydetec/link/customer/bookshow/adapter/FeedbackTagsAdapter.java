/*
 * Shows selectable feedback labels in which selecting one label disables every other label whose
 * exclusive field equals that label's code, and deselecting it enables them again. Selection is
 * tracked in two places: in mSelectedDatas, which getMySelectedDatas exposes, and in each label's
 * isSelected flag, which drives text color and selected state. setmDatas has to be called before
 * the list is drawn, because getCount and getItem read mDatas directly. Each accepted tap updates
 * both records, notifies the listener, then redraws every row.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.CustomerTagsResponse;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class FeedbackTagsAdapter extends BaseAdapter{

    Context mContext;
    OnItemClickListener<CustomerTagsResponse.tagsBean.LabelsBean> mItemClickListener;
    List<CustomerTagsResponse.tagsBean.LabelsBean> mDatas;
    List<CustomerTagsResponse.tagsBean.LabelsBean> mSelectedDatas;
    /**
     * Holds the elapsedRealtime of the last accepted tap. It is shared by all rows, so a tap on
     * any label within 500 ms of the previous accepted one is ignored.
     */
    private long mLastClickTime = 0;

    public FeedbackTagsAdapter(Context context, OnItemClickListener<CustomerTagsResponse.tagsBean.LabelsBean> listener) {
        mContext = context;
        mItemClickListener = listener;
        mSelectedDatas = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference and does not redraw; mSelectedDatas is left as it is, even
     * if it holds labels from a previous list.
     */
    public void setmDatas(List<CustomerTagsResponse.tagsBean.LabelsBean> list) {
        mDatas = list;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public CustomerTagsResponse.tagsBean.LabelsBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reports each row bind to the analytics bridge before the view is reused or inflated.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        MyVH vh = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.cu_bookshow_item_customer_feedback, null);
            vh = new MyVH(convertView);
            convertView.setTag(vh);
        } else {
            vh = (MyVH) convertView.getTag();
        }
        final CustomerTagsResponse.tagsBean.LabelsBean currentItem = getItem(position);

        // isEnable is changed by the exclusion loops in the click handler, so a disabled label
        // here is one excluded by a current selection.
        vh.textView.setEnabled(currentItem.isEnable);
        vh.textView.setText(currentItem.name);
        vh.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // Example: a tap at 1000 ms is accepted, one at 1300 ms is dropped (300 < 500),
                // and one at 1600 ms is accepted.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // contains and remove rely on LabelsBean equality to find the tapped label in the
                // selection.
                if (mSelectedDatas.contains(currentItem)){
                    if(mSelectedDatas.remove(currentItem)){
                        // 清理互斥状态
                        int size = mDatas.size();
                        // The tapped row is skipped by position, and every other label whose
                        // exclusive equals the deselected code is enabled again.
                        for (int index = 0; index < size; index++) {
                            if (position != index) {
                                CustomerTagsResponse.tagsBean.LabelsBean labelsBean = mDatas.get(index);
                                if (currentItem.code.equals(labelsBean.exclusive)) {
                                    labelsBean.isEnable = true;
                                }
                            }
                        }
                    }
                }else {
                    if(!mSelectedDatas.contains(currentItem)){
                        if(mSelectedDatas.add(currentItem)){
                            // 清理互斥状态
                            int size = mDatas.size();
                            // On selection, the same match disables the conflicting labels so they
                            // cannot be tapped until this one is deselected.
                            for (int index = 0; index < size; index++) {
                                if (position != index) {
                                    CustomerTagsResponse.tagsBean.LabelsBean labelsBean = mDatas.get(index);
                                    if (currentItem.code.equals(labelsBean.exclusive)) {
                                        labelsBean.isEnable = false;
                                    }
                                }
                            }
                        }
                    }
                }
                // The flag is flipped separately from the list, and getView reads only the flag
                // for color and selected state.
                currentItem.isSelected = !currentItem.isSelected;
                mItemClickListener.onItemClick(position, currentItem, null);
                // The whole list is redrawn so that changes to other rows' enabled state become
                // visible, not just the tapped row.
                notifyDataSetChanged();
            }
        });

        if (currentItem.isSelected){
            vh.textView.setTextColor(UIUtil.getColor(mContext, R.color.main_color));
        }else {
            vh.textView.setTextColor(UIUtil.getColor(mContext, R.color.new_light_black));
        }
        vh.textView.setSelected(currentItem.isSelected);
        return convertView;
    }

    /**
     * Returns the live list, which later taps keep changing.
     */
    public List<CustomerTagsResponse.tagsBean.LabelsBean> getMySelectedDatas() {
        return mSelectedDatas;
    }

    public class MyVH {

        TextView textView;

        public MyVH(View view) {
            textView = (TextView) view.findViewById(R.id.tv_content);
        }
    }
}
