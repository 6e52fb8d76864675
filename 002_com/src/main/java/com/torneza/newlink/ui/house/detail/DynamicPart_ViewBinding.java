// ButterKnife's binding of DynamicPart (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.house.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import butterknife.BindView;
import com.com.homelink.newlink.libbase.base.BasePart;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydevex.lib.core.analytics.newdig.event.impl.ClickEvent;
import com.torneza.newlink.R;
import com.torneza.newlink.libcore.ui.webview.CommonWebActivity;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.view.roundedimageview.RoundedImageView;
import com.torneza.newlink.ui.house.model.NewHouseResBlockDetailBean;
import com.torneza.newlink.ui.house.model.NewHouseResblocDynamicBean;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Looks up DynamicPart's ten views (texts, images and two layouts) by id, stores them in its
 * fields, and clears them in unbind.
 */
public class DynamicPart_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled at the end of unbind; the null is what makes a second
     * unbind throw.
     */
    private DynamicPart target;

    /**
     * Every lookup is required: if any of the ten ids is absent from source, or its view is not of
     * the stated class, the constructor throws IllegalStateException naming the field, and the
     * fields after it stay unset.
     */
    public DynamicPart_ViewBinding(final DynamicPart target, View source) {
        this.target = target;
        View view;
        // The fully qualified ids name the same R class this file imports.
        target.tvDongtaiNewsCount = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_dongtai_news_count, "field 'tvDongtaiNewsCount'", CommonTextView.class);
        target.tvDynamicHousetypeDetail = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_dynamic_housetype_detail, "field 'tvDynamicHousetypeDetail'", CommonTextView.class);
        // The type check requires the layout to declare a RoundedImageView, or a subclass of it,
        // under this id.
        target.ivDynamic = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.iv_dynamic, "field 'ivDynamic'", RoundedImageView.class);
        target.tvDynamicTiaojia = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_dynamic_tiaojia, "field 'tvDynamicTiaojia'", CommonTextView.class);
        target.tvDynamicNewHousetypeTitle = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_dynamic_new_housetype_title, "field 'tvDynamicNewHousetypeTitle'", CommonTextView.class);
        target.tvDynamicTime = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_dynamic_time, "field 'tvDynamicTime'", CommonTextView.class);
        target.tvDongtai = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_dongtai, "field 'tvDongtai'", CommonTextView.class);
        // A plain ImageView check, so any ImageView subclass in the layout passes.
        target.ivDynamicArrow = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.iv_dynamic_arrow, "field 'ivDynamicArrow'", ImageView.class);
        // Both layout fields must be RelativeLayout or a subclass of it.
        target.dynamicDetail = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.dynamic_detail, "field 'dynamicDetail'", RelativeLayout.class);
        target.dynamicMoreInfoLayout = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.dynamic_more_info_layout, "field 'dynamicMoreInfoLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Fails fast if unbind runs twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tvDongtaiNewsCount = null;
        target.tvDynamicHousetypeDetail = null;
        target.ivDynamic = null;
        target.tvDynamicTiaojia = null;
        target.tvDynamicNewHousetypeTitle = null;
        target.tvDynamicTime = null;
        target.tvDongtai = null;
        target.ivDynamicArrow = null;
        target.dynamicDetail = null;
        target.dynamicMoreInfoLayout = null;
        // Nulling target last means the guard rejects every later call.
        target = null;
    }
}
