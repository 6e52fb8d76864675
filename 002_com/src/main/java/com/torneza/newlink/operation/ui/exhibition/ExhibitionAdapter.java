/*
 * Fills the rows of the exhibition list from ExhibitionBean items and reuses the contact row
 * layout. Its name field shows the project and its phones field shows the booth.
 */
package com.torneza.newlink.operation.ui.exhibition;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.R;
import com.torneza.newlink.operation.model.response.ExhibitionResult;

/** The projects of the agent's exhibition: project and booth a row; rows that do not open look faded. */
public class ExhibitionAdapter extends BaseListAdapter<ExhibitionResult.ExhibitionBean> {

    public ExhibitionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_contact, parent, false);
        }
        ExhibitionResult.ExhibitionBean bean = getItem(position);
        TextView name = findViewById(convertView, R.id.tv_contact_name);
        TextView booth = findViewById(convertView, R.id.tv_contact_phones);
        name.setText(bean.project_name);
        booth.setText(bean.booth);
        // Alpha is set on every call because a recycled row keeps the value of the item it last
        // showed. A clickable value of 1 is fully opaque; any other value is shown at half.
        convertView.setAlpha(bean.clickable == 1 ? 1f : 0.5f);
        return convertView;
    }
}
