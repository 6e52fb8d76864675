/*
 * Binds each decoration material into a row of the fixed cu_decoration_materials_item layout: the
 * picture is loaded center-cropped through ImageUtil, and the title, detail and link go into their
 * text views as given.
 */
package com.cydetec.link.customer.detail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.detail.model.DecorationMaterialsItemVo;

/** Decoration materials: picture, title, detail and the link to copy. */
public class DecorationMaterialsAdapter extends ResourceListAdapter<DecorationMaterialsItemVo> {

    public DecorationMaterialsAdapter(Context context) {
        super(context, R.layout.cu_decoration_materials_item);
    }

    @Override
    public void bindView(View view, int position, DecorationMaterialsItemVo item) {
        // The same default drawable fills both fallback arguments of loadCenterCrop.
        ImageUtil.loadCenterCrop(mContext, item.img, R.drawable.img_default, R.drawable.img_default,
                (ImageView) view.findViewById(R.id.iv_materials_img));
        ((TextView) view.findViewById(R.id.tv_materials_title)).setText(item.title);
        ((TextView) view.findViewById(R.id.tv_materials_detail)).setText(item.detail);
        ((TextView) view.findViewById(R.id.tv_materials_link)).setText(item.link);
    }
}
