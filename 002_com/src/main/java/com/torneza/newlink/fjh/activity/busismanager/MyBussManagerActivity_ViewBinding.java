// ButterKnife's binding of MyBussManagerActivity (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.fjh.activity.busismanager;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.com.homelink.newlink.libbase.util.SpanBuilder;
import com.com.homelink.newlink.libbase.util.SpanHelper;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;
import com.torneza.newlink.fjh.activity.Api;
import com.torneza.newlink.fjh.model.VerifiedSalemanInfo;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.base.BaseOldLoadActivity;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.plugin.newlink.R;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds three views of MyBussManagerActivity into its fields and clears them again; unbind() may
 * be called only once per instance.
 */
public class MyBussManagerActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind() and null afterwards, which is how a second unbind() is detected.
     */
    private MyBussManagerActivity target;

    public MyBussManagerActivity_ViewBinding(final MyBussManagerActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredViewAsType throws if the id is missing from source or the view is not of the
        // given class; the quoted text names the field in that error.
        target.mIvCall = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.iv_call, "field 'mIvCall'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvPhone = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    }

    @Override
    public void unbind() {
        // A second unbind() fails here rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The fields are cleared so the activity no longer holds the views after unbinding.
        target.mIvCall = null;
        target.mTvName = null;
        target.mTvPhone = null;
        // Dropping target also arms the guard above for any later call.
        target = null;
    }
}
