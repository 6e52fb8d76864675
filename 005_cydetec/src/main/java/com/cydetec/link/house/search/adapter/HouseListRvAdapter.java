/*
 * A RecyclerView adapter for house source items that handles the row types by registering three
 * item delegates in setMultiItem: normal rows, picture rows and recommendation titles. The stored
 * context is handed to the first two delegates.
 */
package com.cydetec.link.house.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.cydetec.alliance.common.base.recyclerview.CommonMultiTypeRvAdapter;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;

import java.util.List;

public class HouseListRvAdapter extends CommonMultiTypeRvAdapter<HouseSourceListVo> {
    private Context context;

    public HouseListRvAdapter(Context context, List<HouseSourceListVo> datas, RecyclerView recyclerView) {
        super(context, datas, recyclerView);
        this.context = context;
    }

    public HouseListRvAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        this.context = context;
    }

    @Override
    public void setMultiItem() {
        // Delegates are added in this order: normal, picture, then title.
        addItemViewDelegate(new HouseNormalItemBinding(context));
        addItemViewDelegate(new HousePicItemBinding(context));
        addItemViewDelegate(new HouseRecommendTitleBinding());
    }

}
