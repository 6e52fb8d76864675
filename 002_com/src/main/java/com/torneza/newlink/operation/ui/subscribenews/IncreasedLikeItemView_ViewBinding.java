// ButterKnife's binding of IncreasedLikeItemView (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.operation.ui.subscribenews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.torneza.newlink.libcore.bus.BusUtil;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.view.roundedimageview.RoundedImageView;
import com.torneza.newlink.operation.model.bean.DealNews;
import com.torneza.plugin.newlink.R;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds five views of an IncreasedLikeItemView from source and releases them in unbind; the ids
 * resolve against the imported com.torneza.plugin.newlink.R, not the operation module's R.
 */
public class IncreasedLikeItemView_ViewBinding implements Unbinder {
    private IncreasedLikeItemView target;

    public IncreasedLikeItemView_ViewBinding(final IncreasedLikeItemView target, View source) {
        this.target = target;
        View view;
        // Each lookup throws IllegalStateException if source lacks the id or the view there is not
        // of the given class, so a missing view fails at construction instead of showing up later
        // as a null field. The title field mIncreasedLikeTitle is tied to the id tv_title.
        target.mIncreasedLikeTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mIncreasedLikeTitle'", CommonTextView.class);
        // mIconContainer must be a GridView, or a subclass of it, in the layout, since the cast
        // target is GridView.class.
        target.mIconContainer = Utils.findRequiredViewAsType(source, R.id.icon_container, "field 'mIconContainer'", GridView.class);
        target.mTvNewsTitle = Utils.findRequiredViewAsType(source, R.id.tv_news_title, "field 'mTvNewsTitle'", CommonTextView.class);
        target.mNewsContent = Utils.findRequiredViewAsType(source, R.id.news_content, "field 'mNewsContent'", CommonTextView.class);
        target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", CommonTextView.class);
    }

    @Override
    public void unbind() {
        // Guards against a second unbind: after the first one, target is null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling each field drops the item view's references to its child views; after this, code
        // in the item view that reads these fields sees null.
        target.mIncreasedLikeTitle = null;
        target.mIconContainer = null;
        target.mTvNewsTitle = null;
        target.mNewsContent = null;
        target.mTvDetail = null;
        target = null;
    }
}
