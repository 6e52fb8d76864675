/*
 * Binds list rows that are HouseListOtherTypeVo picture items. It loads the item's image,
 * center-cropped, into the row, and opens the item's link in a web view when the picture is
 * tapped.
 */
package com.cydetec.link.house.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cydetec.alliance.common.base.recyclerview.BaseRvItemBindingItf;
import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.house.HouseListOtherTypeVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.house.R;

/**
 * The "good house" banner row of the house list: its picture; a tap opens its page.
 */
public class HousePicItemBinding implements BaseRvItemBindingItf<HouseSourceListVo> {
    private final Context context;

    public HousePicItemBinding(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.house_source_list_pic_item;
    }

    @Override
    public boolean isForViewType(HouseSourceListVo item, int position) {
        // Takes only picture items; other HouseListOtherTypeVo kinds and plain house rows go to
        // other bindings.
        return item instanceof HouseListOtherTypeVo && ((HouseListOtherTypeVo) item).isPicItem();
    }

    @Override
    public void convert(BaseRvViewHolder holder, HouseSourceListVo vo, int position) {
        // The cast relies on convert being called only for rows that isForViewType accepted.
        final HouseListOtherTypeVo item = (HouseListOtherTypeVo) vo;
        ImageView picture = (ImageView) holder.getView(R.id.house_item_pic_iv);
        // The default image shows while loading and when loading fails.
        ImageUtil.loadCenterCrop(context, item.imageUrl, R.drawable.img_default, R.drawable.img_default, picture);
        picture.setOnClickListener(v -> {
            // An empty link makes the tap do nothing; otherwise the web view opens with an empty
            // title.
            if (!TextUtils.isEmpty(item.toUrl)) {
                NewCommonBusUtil.startCommonWebViewWithUrlAndTitle(context, item.toUrl, "");
            }
        });
    }
}
