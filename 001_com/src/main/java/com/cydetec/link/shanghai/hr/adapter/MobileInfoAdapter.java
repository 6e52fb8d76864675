package com.cydetec.link.shanghai.hr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.link.shanghai.R;
import com.cydetec.link.shanghai.hr.MobileDetailActivity;
import com.cydetec.link.shanghai.hr.model.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the user's mobile numbers. In EDIT mode one row is marked as the number to delete (a
 * check mark); NORMAL mode shows no marks. The current number is the one the user signs in with.
 */
public class MobileInfoAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final List<NameValuePair> mDatas = new ArrayList<>();
    private NameValuePair mCurrent;
    private NameValuePair mSelected;
    private MobileDetailActivity.MobileOperator mOperator = MobileDetailActivity.MobileOperator.NORMAL;

    public MobileInfoAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setDatas(List<NameValuePair> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setCurrentMobileInfo(NameValuePair current) {
        mCurrent = current;
    }

    public String getOriginNumber() {
        return mCurrent == null ? null : mCurrent.value;
    }

    /** The number marked for deletion, or null. */
    public String getDeleteNumber() {
        return mSelected == null ? null : mSelected.value;
    }

    /** EDIT marks selected (null: none); NORMAL clears the mark. */
    public void updateAdapterView(MobileDetailActivity.MobileOperator operator, NameValuePair selected) {
        mOperator = operator;
        mSelected = operator == MobileDetailActivity.MobileOperator.EDIT ? selected : null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public NameValuePair getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : mInflater.inflate(R.layout.sh_item_mobile_info, parent, false);
        NameValuePair item = getItem(position);
        ((TextView) v.findViewById(R.id.tv_name)).setText(item.name);
        ((TextView) v.findViewById(R.id.tv_value)).setText(item.value);
        ImageView check = v.findViewById(R.id.iv_check);
        check.setVisibility(mOperator == MobileDetailActivity.MobileOperator.EDIT && item == mSelected
                ? View.VISIBLE : View.GONE);
        return v;
    }
}
