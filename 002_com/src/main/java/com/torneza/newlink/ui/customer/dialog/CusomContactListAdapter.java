/*
 * Feeds the contact entries to the dialog's ListView and picks one of two row wrappers from each
 * entry's type field: 0 for a main contact row, 1 for a backup row. A wrapper is created along
 * with a new row view, stored as that view's tag and reused when ListView recycles the view. Every
 * bind passes the entry, its position and contactType to fillDataToView. Listeners from the
 * setters reach wrappers only when rows are created, so they must be set before the first getView.
 */
package com.torneza.newlink.ui.customer.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libbase.analytics.DigOnTelephoneClickListener;
import com.torneza.newlink.ui.customer.model.ContactCustomItemBean;
import com.torneza.newlink.ui.customer.view.CustomContactBackupItemWrapper;
import com.torneza.newlink.ui.customer.view.CustomContactItemWrapper;
import com.torneza.newlink.ui.customer.view.OnPhoneFillOperateListener;

public class CusomContactListAdapter extends BaseListAdapter<ContactCustomItemBean> {
    private static final int TYPE_MAIN_CONTACT = 0;
    private static final int TYPE_BACKUP_CONTACT = 1;

    private DigOnTelephoneClickListener mDigOnTelephoneClickListener;
    private int contactType;

    private OnPhoneFillOperateListener mOnPhoneFillOperateListener;

    private Activity mActivity;

    /**
     * The Context goes to the base adapter; the Activity is passed separately to each wrapper.
     */
    public CusomContactListAdapter(Context context, Activity activity, int contactType) {
        super(context);
        mActivity = activity;
        this.contactType = contactType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewBaseWrapper wrapper = null;
        // Because getViewTypeCount and getItemViewType agree, ListView hands back only a recycled
        // view built for the same type, so its tagged wrapper matches the entry.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case TYPE_MAIN_CONTACT:
                    wrapper = new CustomContactItemWrapper(context, mActivity, mDigOnTelephoneClickListener, mOnPhoneFillOperateListener);
                    break;
                case TYPE_BACKUP_CONTACT:
                    wrapper = new CustomContactBackupItemWrapper(context, mActivity, mDigOnTelephoneClickListener);
                    break;
            }
            if (wrapper != null) {
                convertView = wrapper.inflateConvertView(mInflater, position, parent);
            }

            convertView.setTag(wrapper);
        } else {
            Object holder = convertView.getTag();
            if (holder != null && holder instanceof ListViewBaseWrapper) {
                wrapper = (ListViewBaseWrapper) holder;
            }
        }

        if (wrapper != null)
            wrapper.fillDataToView(getItem(position), position, contactType);

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's type is used directly as the view type, so it must be 0 or 1 to stay within
        // getViewTypeCount.
        return getItem(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public void setDigOnTelephoneClickListener(DigOnTelephoneClickListener telephoneClickListener) {
        this.mDigOnTelephoneClickListener = telephoneClickListener;
    }

    public void setOnPhoneFillListener(OnPhoneFillOperateListener listener) {
        this.mOnPhoneFillOperateListener = listener;
    }
}
