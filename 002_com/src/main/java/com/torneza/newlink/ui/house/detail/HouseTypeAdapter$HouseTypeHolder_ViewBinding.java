// ButterKnife's binding of HouseTypeAdapter.HouseTypeHolder (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.house.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.com.homelink.newlink.libbase.recyclerview.BaseRecyclerViewAdapter;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydevex.lib.core.analytics.newdig.event.impl.ClickEvent;
import com.torneza.newlink.R;
import com.torneza.newlink.libbase.analytics.dig.DigActionParams;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libbase.view.TagLayout;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.ui.house.frame.NewHouseFramesActivity;
import com.torneza.newlink.ui.house.model.NewHouseFrameBean;
import java.util.ArrayList;
import java.util.List;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Fills the seven view fields of a HouseTypeAdapter.HouseTypeHolder from its item view and empties
 * them in unbind.
 */
public class HouseTypeAdapter$HouseTypeHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; unbind nulls it, and the guard there uses that null to detect a
     * repeat call.
     */
    private HouseTypeAdapter.HouseTypeHolder target;

    /**
     * Each lookup throws IllegalStateException naming the field when the item view lacks the id or
     * holds a view of another class. Any item layout used with this holder needs all seven ids.
     */
    public HouseTypeAdapter$HouseTypeHolder_ViewBinding(final HouseTypeAdapter.HouseTypeHolder target, View source) {
        this.target = target;
        View view;
        target.mTvDesc = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_desc, "field 'mTvDesc'", CommonTextView.class);
        target.mImgHasVr = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.img_has_vr, "field 'mImgHasVr'", ImageView.class);
        target.mIvHousetype = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.iv_housetype, "field 'mIvHousetype'", ImageView.class);
        // The view under tag_container must be a TagLayout.
        target.mTagContainer = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tag_container, "field 'mTagContainer'", TagLayout.class);
        // Unqualified R here is the imported com.torneza.newlink.R, the same class as the fully
        // qualified ids around it.
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", CommonTextView.class);
        // This one must be a RoundTextView, while the state text in the next line must be a
        // CommonTextView; swapping the two in the layout makes the type check throw.
        target.mTvTagSalestate = Utils.findRequiredViewAsType(source, R.id.tv_tag_salestate, "field 'mTvTagSalestate'", RoundTextView.class);
        target.mTvSalestate = Utils.findRequiredViewAsType(source, R.id.tv_salestate, "field 'mTvSalestate'", CommonTextView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTvDesc = null;
        target.mImgHasVr = null;
        target.mIvHousetype = null;
        target.mTagContainer = null;
        target.mTvPrice = null;
        target.mTvTagSalestate = null;
        target.mTvSalestate = null;
        // After this the holder no longer references its item's views.
        target = null;
    }
}
