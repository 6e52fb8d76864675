// ButterKnife's binding of SubscribeListItemView (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.operation.ui.subscribenews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.model.bean.AgentInfoVo;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.view.roundedimageview.RoundedImageView;
import com.torneza.newlink.operation.R2;
import com.torneza.newlink.operation.R;
import com.torneza.newlink.operation.model.bean.DealNews;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds fourteen views of a SubscribeListItemView, taking each id from
 * com.torneza.newlink.operation.R written out in full, and clears the same fourteen fields in
 * unbind.
 */
public class SubscribeListItemView_ViewBinding implements Unbinder {
    private SubscribeListItemView target;

    /**
     * source is the view tree the ids are searched in, and target receives each view found; the
     * constructor stops at the first view that is missing or of the wrong type, so fields later in
     * the list stay unset.
     */
    public SubscribeListItemView_ViewBinding(final SubscribeListItemView target, View source) {
        this.target = target;
        View view;
        // The containers mTopLayout, mMiddleLayout and mBottomLayout are cast to RelativeLayout,
        // LinearLayout and RelativeLayout, so changing a container's type in the layout makes its
        // lookup throw here.
        target.mTopLayout = Utils.findRequiredViewAsType(source, com.torneza.newlink.operation.R.id.top_layout, "field 'mTopLayout'", RelativeLayout.class);
        target.mTvOrderInfo = Utils.findRequiredViewAsType(source, com.torneza.newlink.operation.R.id.tv_order_info, "field 'mTvOrderInfo'", CommonTextView.class);
        target.mTvSrcName = Utils.findRequiredViewAsType(source, com.torneza.newlink.operation.R.id.tv_src_name, "field 'mTvSrcName'", CommonTextView.class);
        target.mTvCostName = Utils.findRequiredViewAsType(source, com.torneza.newlink.operation.R.id.tv_cost_name, "field 'mTvCostName'", CommonTextView.class);
        target.mTvDealtimeName = Utils.findRequiredViewAsType(source, com.torneza.newlink.operation.R.id.tv_dealtime_name, "field 'mTvDealtimeName'", CommonTextView.class);
        target.mMiddleLayout = Utils.findRequiredViewAsType(source, com.torneza.newlink.operation.R.id.middle_layout, "field 'mMiddleLayout'", LinearLayout.class);
        // The like icon is bound as an ImageView and its wrapper as a FrameLayout, each under its
        // own id, so the item view can reach either one without going through the other.
        target.mIconLike = Utils.findRequiredViewAsType(source, com.torneza.newlink.operation.R.id.icon_like, "field 'mIconLike'", ImageView.class);
        target.mIconLikeLayout = Utils.findRequiredViewAsType(source, com.torneza.newlink.operation.R.id.icon_like_layout, "field 'mIconLikeLayout'", FrameLayout.class);
        target.mTvLikeSummary = Utils.findRequiredViewAsType(source, com.torneza.newlink.operation.R.id.tv_like_summary, "field 'mTvLikeSummary'", CommonTextView.class);
        target.mBottomLayout = Utils.findRequiredViewAsType(source, com.torneza.newlink.operation.R.id.bottom_layout, "field 'mBottomLayout'", RelativeLayout.class);
        // mAgentIconContainer and, further down, mCardContainer are bound as LinearLayout; a
        // layout that put another ViewGroup type at either id would fail here.
        target.mAgentIconContainer = Utils.findRequiredViewAsType(source, com.torneza.newlink.operation.R.id.agent_icon_container, "field 'mAgentIconContainer'", LinearLayout.class);
        target.mTvNewsTime = Utils.findRequiredViewAsType(source, com.torneza.newlink.operation.R.id.tv_news_time, "field 'mTvNewsTime'", CommonTextView.class);
        target.mTvNewsTitle = Utils.findRequiredViewAsType(source, com.torneza.newlink.operation.R.id.tv_news_title, "field 'mTvNewsTitle'", CommonTextView.class);
        target.mCardContainer = Utils.findRequiredViewAsType(source, com.torneza.newlink.operation.R.id.card_container, "field 'mCardContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Throws IllegalStateException when called again, because the last step of the first call
        // nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Every field set in the constructor is reset to null here, in the same order, so the item
        // view holds no child views after unbinding; a field added to the constructor needs its
        // matching null here.
        target.mTopLayout = null;
        target.mTvOrderInfo = null;
        target.mTvSrcName = null;
        target.mTvCostName = null;
        target.mTvDealtimeName = null;
        target.mMiddleLayout = null;
        target.mIconLike = null;
        target.mIconLikeLayout = null;
        target.mTvLikeSummary = null;
        target.mBottomLayout = null;
        target.mAgentIconContainer = null;
        target.mTvNewsTime = null;
        target.mTvNewsTitle = null;
        target.mCardContainer = null;
        // Dropping target last is what makes the guard above trip on a second call.
        target = null;
    }
}
