package com.torneza.newlink.ui.customer.entering.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerTagInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a tag grid: a tap selects or unselects a tag. A grid of the agent's own tags ends
 * with the "+添加" entry and has an edit state in which a tap removes the tag.
 */
public class CustomerTagAdapter extends BaseAdapter {

    private final Context mContext;
    private List<NewHouseCustomerTagInfo> mTags = new ArrayList<>();
    private boolean mEditState;

    public CustomerTagAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<NewHouseCustomerTagInfo> tags) {
        mTags = tags == null ? new ArrayList<NewHouseCustomerTagInfo>() : tags;
        notifyDataSetChanged();
    }

    public List<NewHouseCustomerTagInfo> getTags() {
        return mTags;
    }

    /** Puts the "+添加" entry at the end (once) while not editing. */
    public void isShowDefaultAddTag() {
        for (int i = mTags.size() - 1; i >= 0; i--) {
            if (mTags.get(i).isAddTag()) {
                mTags.remove(i);
            }
        }
        if (!mEditState) {
            mTags.add(new NewHouseCustomerTagInfo(NewHouseCustomerTagInfo.ADD_TAG_NAME));
        }
        notifyDataSetChanged();
    }

    public boolean isEditState() {
        return mEditState;
    }

    /** Switches the edit state; the button shows what a tap on it does next. */
    public void changeState(TextView button) {
        mEditState = !mEditState;
        if (button != null) {
            button.setText(mEditState ? R.string.customer_tag_edit_done : R.string.customer_tag_edit);
        }
        isShowDefaultAddTag();
    }

    public void updateItemStatus(int position) {
        NewHouseCustomerTagInfo tag = getItem(position);
        tag.setSelected(!tag.isSelected());
        notifyDataSetChanged();
    }

    public void removeTag(int position) {
        mTags.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTags.size();
    }

    @Override
    public NewHouseCustomerTagInfo getItem(int position) {
        return mTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_customer_tag, parent, false));
        NewHouseCustomerTagInfo tag = getItem(position);
        view.setText(mEditState && !tag.isAddTag() ? tag.getName() + " ×" : tag.getName());
        view.setSelected(tag.isSelected());
        return view;
    }
}
