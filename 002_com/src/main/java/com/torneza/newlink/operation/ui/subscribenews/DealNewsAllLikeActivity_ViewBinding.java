// ButterKnife's binding of DealNewsAllLikeActivity (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.operation.ui.subscribenews;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.bus.BusUtil;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.view.SpreadGridView;
import com.torneza.newlink.libcore.view.roundedimageview.RoundedImageView;
import com.torneza.newlink.operation.global.api.Api;
import com.torneza.newlink.operation.model.bean.DealNews;
import com.torneza.newlink.operation.model.response.DealNewsAllLikeResult;
import com.torneza.plugin.newlink.R;
import java.util.ArrayList;
import java.util.List;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Connects the back button, title, content area and icon grid of a DealNewsAllLikeActivity to its
 * layout. No click listener is attached here, so a tap on mBtnBack does nothing unless the
 * activity sets one itself.
 */
public class DealNewsAllLikeActivity_ViewBinding implements Unbinder {
    private DealNewsAllLikeActivity target;

    public DealNewsAllLikeActivity_ViewBinding(final DealNewsAllLikeActivity target, View source) {
        this.target = target;
        View view;
        // mBtnBack is bound as a plain View, so any view class may carry btn_back. The other
        // fields are checked against CommonTextView, LinearLayout and SpreadGridView.
        target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", View.class);
        target.mAllLikeTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mAllLikeTitle'", CommonTextView.class);
        // Each lookup throws with the field's name when its id is missing under source or its view
        // has the wrong type, so the layout from com.torneza.plugin.newlink.R must hold all four
        // ids.
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
        // grid must be a SpreadGridView; the cast check rejects a plain GridView.
        target.mIconGrid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mIconGrid'", SpreadGridView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is cleared only after the four fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mBtnBack = null;
        target.mAllLikeTitle = null;
        target.mContent = null;
        target.mIconGrid = null;
        target = null;
    }
}
