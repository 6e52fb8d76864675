/*
 * Binds the title row for HouseListOtherTypeVo text items and shows a fixed string resource; the
 * item's own data is never read.
 */
package com.cydetec.link.house.search.adapter;

import com.cydetec.alliance.common.base.recyclerview.BaseRvItemBindingItf;
import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder;
import com.cydetec.alliance.common.model.house.HouseListOtherTypeVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.link.house.R;

/**
 * The title row between the house list and the houses recommended after it.
 */
public class HouseRecommendTitleBinding implements BaseRvItemBindingItf<HouseSourceListVo> {

    @Override
    public int getLayoutId() {
        return R.layout.house_source_list_recommend_title;
    }

    @Override
    public boolean isForViewType(HouseSourceListVo item, int position) {
        // Text items come here and picture items go to the picture binding, though both are
        // HouseListOtherTypeVo.
        return item instanceof HouseListOtherTypeVo && ((HouseListOtherTypeVo) item).isTextItem();
    }

    @Override
    public void convert(BaseRvViewHolder holder, HouseSourceListVo vo, int position) {
        // The text comes from the row view's own context, so this binding needs no context field.
        holder.setText(R.id.house_item_recommend_title_tv, holder.itemView.getContext().getString(R.string.house_list_recommend_title));
    }
}
