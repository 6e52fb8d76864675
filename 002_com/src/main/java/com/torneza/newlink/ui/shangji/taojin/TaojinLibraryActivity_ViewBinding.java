// ButterKnife's binding of TaojinLibraryActivity (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.shangji.taojin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.com.homelink.newlink.libbase.base.BaseListActivity;
import com.com.homelink.newlink.libbase.recyclerview.BaseListPageAdapter;
import com.com.homelink.newlink.libbase.recyclerview.decoration.ListItemDecoration;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.router2.annotation.Route;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torneza.newlink.libbase.model.TextTabEntity;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libbase.view.MyAlertDialog;
import com.torneza.newlink.libcore.config.CurrentAppConfig;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.ui.customer.invalid.MarkInvalidationActivity;
import com.torneza.newlink.ui.shangji.model.TaojinBean;
import com.torneza.newlink.ui.shangji.model.TaojinListBean;
import com.torneza.plugin.newlink.R;
import java.util.ArrayList;
import java.util.Map;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Assigns three views of the activity's layout to its fields and clears them in unbind. Each
 * lookup is required: Utils.findRequiredViewAsType throws if the id is absent or the view has
 * another class.
 */
public class TaojinLibraryActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is set to null by unbind, which also marks the binding as used.
     */
    private TaojinLibraryActivity target;

    public TaojinLibraryActivity_ViewBinding(final TaojinLibraryActivity target, View source) {
        this.target = target;
        View view;
        // The quoted field name appears only in the exception message when this view is missing or
        // of the wrong class.
        target.mTaojinTabLayout = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.taojin_tab_layout, "field 'mTaojinTabLayout'", CommonTabLayout.class);
        target.mTaojinTabLayoutFl = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.taojin_tab_layout_fl, "field 'mTaojinTabLayoutFl'", FrameLayout.class);
        target.mTabLayoutDivider = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tab_layout_divider, "field 'mTabLayoutDivider'", View.class);
    }

    @Override
    public void unbind() {
        // unbind may run once; a second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTaojinTabLayout = null;
        target.mTaojinTabLayoutFl = null;
        target.mTabLayoutDivider = null;
        // Dropping the activity reference means this binding no longer holds the activity after
        // unbind.
        target = null;
    }
}
