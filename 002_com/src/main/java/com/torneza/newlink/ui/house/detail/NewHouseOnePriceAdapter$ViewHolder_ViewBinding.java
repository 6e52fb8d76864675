// ButterKnife's binding of NewHouseOnePriceAdapter.ViewHolder (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.house.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.StringUtil;
import com.torneza.newlink.R2;
import com.torneza.newlink.R;
import com.torneza.newlink.libbase.adapter.BaseListAdapterL;
import com.torneza.newlink.libbase.util.DataUtil;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.ui.house.model.NewHouseOnePriceFrameBean;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Fills the nine view fields of a NewHouseOnePriceAdapter.ViewHolder from its row view and empties
 * them in unbind.
 */
public class NewHouseOnePriceAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; null once unbind has run.
     */
    private NewHouseOnePriceAdapter.ViewHolder target;

    /**
     * Every lookup is required, and a missing id or a view of the wrong class throws
     * IllegalStateException naming the field. Each row layout used with this holder must carry all
     * nine ids.
     */
    public NewHouseOnePriceAdapter$ViewHolder_ViewBinding(final NewHouseOnePriceAdapter.ViewHolder target, View source) {
        this.target = target;
        View view;
        // The field name and the id differ here; only the id, oneprice_framelayout, has to exist
        // in the layout.
        target.mOnepriceImgFramelayout = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.oneprice_framelayout, "field 'mOnepriceImgFramelayout'", FrameLayout.class);
        // Also bound by id, not by field name: the view must sit under imgvideo_newhouserecommend
        // and be an ImageView.
        target.mIvRecommendBg = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.imgvideo_newhouserecommend, "field 'mIvRecommendBg'", ImageView.class);
        target.mOnepriceLinearlayout = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.oneprice_linearlayout, "field 'mOnepriceLinearlayout'", LinearLayout.class);
        target.mTvHuxingName = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tvhuxing_name, "field 'mTvHuxingName'", CommonTextView.class);
        // A LinearLayout check, so the container under ll_huxing_state must be one or a subclass
        // of it.
        target.mLlHuxingState = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.ll_huxing_state, "field 'mLlHuxingState'", LinearLayout.class);
        target.mTvXiaoshouState = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tvxiaoshou_state, "field 'mTvXiaoshouState'", CommonTextView.class);
        target.mTvPricemin = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_pricemin, "field 'mTvPricemin'", CommonTextView.class);
        // The only plain TextView check here; the other texts must be CommonTextView.
        target.mTvSaleNumber = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_sale_number, "field 'mTvSaleNumber'", TextView.class);
        target.mTvStructure = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_structure, "field 'mTvStructure'", CommonTextView.class);
    }

    @Override
    public void unbind() {
        // Throws if unbind has already run once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mOnepriceImgFramelayout = null;
        target.mIvRecommendBg = null;
        target.mOnepriceLinearlayout = null;
        target.mTvHuxingName = null;
        target.mLlHuxingState = null;
        target.mTvXiaoshouState = null;
        target.mTvPricemin = null;
        target.mTvSaleNumber = null;
        target.mTvStructure = null;
        // Cleared last so the guard above rejects any later call.
        target = null;
    }
}
