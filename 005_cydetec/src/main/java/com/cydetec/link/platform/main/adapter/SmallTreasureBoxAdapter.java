/*
 * Binds small icon cells for configured entries. The superclass inflates each cell from the
 * small-box layout and passes it to bindView. bindView creates a holder on first use, stores it in
 * the view tag so recycled cells skip the lookup, and loads the item's thumbnailUrl with a default
 * icon shown while loading and on error.
 */
package com.cydetec.link.platform.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.platform.R;

public class SmallTreasureBoxAdapter extends ResourceListAdapter<ConfigItemVo> {

    public SmallTreasureBoxAdapter(Context context) {
        super(context, R.layout.item_small_treasure_box);
    }

    @Override
    public void bindView(View view, int position, ConfigItemVo data) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // Uses thumbnailUrl, unlike the large-box adapters, which load imageUrl.
        ImageUtil.loadCenterCrop(mContext, data.thumbnailUrl, LibConfig.getResources().getDrawable(R.drawable.ic_box_default),
                LibConfig.getResources().getDrawable(R.drawable.ic_box_default), holder.ivIcon);
    }

    public static class ViewHolder {
        public ImageView ivIcon;

        public ViewHolder(View view) {
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        }
    }
}
