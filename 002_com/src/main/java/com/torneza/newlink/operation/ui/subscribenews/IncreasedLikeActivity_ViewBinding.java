// ButterKnife's binding of IncreasedLikeActivity (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.operation.ui.subscribenews;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.base.BaseListActivityL;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.operation.R;
import com.torneza.newlink.operation.global.api.Api;
import com.torneza.newlink.operation.model.bean.DealNews;
import com.torneza.newlink.operation.model.response.IncreasedLikeResult;
import java.util.List;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds one view of an IncreasedLikeActivity: the constructor fills the field from source, and
 * unbind clears it again; unbind works only once after construction.
 */
public class IncreasedLikeActivity_ViewBinding implements Unbinder {
    private IncreasedLikeActivity target;

    public IncreasedLikeActivity_ViewBinding(final IncreasedLikeActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredViewAsType looks up R.id.btn_back inside source and throws
        // IllegalStateException, with the quoted field description in its message, if the view is
        // absent, so the layout must hold that id before construction.
        target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", View.class);
    }

    @Override
    public void unbind() {
        // A second call throws, because target is set to null at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mBtnBack = null;
        target = null;
    }
}
