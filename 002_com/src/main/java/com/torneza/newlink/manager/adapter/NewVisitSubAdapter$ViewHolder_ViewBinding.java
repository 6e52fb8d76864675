// ButterKnife's binding of NewVisitSubAdapter.ViewHolder (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.common.utils.device.DeviceUtil;
import com.torneza.newlink.libcore.util.TagUtil;
import com.torneza.newlink.libcore.view.NewHouseTags;
import com.cydetec.sdk.chatui.view.fulllist.BaseFullListAdapter;
import com.torneza.newlink.manager.R2;
import com.torneza.newlink.manager.R;
import com.torneza.newlink.manager.model.bean.VisitResult;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds a NewVisitSubAdapter row's house name, visit time and tag container into the holder by id,
 * and nulls them again on unbind. The lookups run once in the constructor, so the fields are valid
 * only between construction and unbind. Any access after unbind finds null.
 */
public class NewVisitSubAdapter$ViewHolder_ViewBinding implements Unbinder {
    private NewVisitSubAdapter.ViewHolder target;

    public NewVisitSubAdapter$ViewHolder_ViewBinding(final NewVisitSubAdapter.ViewHolder target, View source) {
        this.target = target;
        View view;
        // Each required lookup throws IllegalStateException, quoting the field name, when the id
        // is missing from this row view or its view is not a CommonTextView.
        target.tvHouseName = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.tv_house_name, "field 'tvHouseName'", CommonTextView.class);
        target.tvVisitTime = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.tv_visit_time, "field 'tvVisitTime'", CommonTextView.class);
        // llTags is the row's only container and is bound as a LinearLayout. Changing it to
        // another ViewGroup type in the layout requires changing this class argument and the field
        // type together.
        target.llTags = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.ll_tags, "field 'llTags'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tvHouseName = null;
        target.tvVisitTime = null;
        target.llTags = null;
        // Cleared last, after the three fields, so a later unbind hits the null check above.
        target = null;
    }
}
