/*
 * Binds the views of a GalleryActivity from a root view: each view is looked up by id, cast into
 * the activity's field, and given a debounced click listener that forwards to one of the
 * activity's handler methods. The one-argument constructor uses the activity window's decor view
 * as that root. Each view that has a listener is kept in a field so that unbind() can detach it
 * later. unbind() clears the activity's view fields and works only once.
 */
package com.com.homelink.newlink.libbase.common.gallery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.libcore.R;

public class GalleryActivity_ViewBinding implements Unbinder {
    private GalleryActivity target;

    private View view2131296537;

    private View view2131296369;

    private View view2131296370;

    private View view2131296357;

    @UiThread
    public GalleryActivity_ViewBinding(GalleryActivity target) {
        // The lookups start at the decor view, so the activity's layout must already be in place
        // before this binding is built.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GalleryActivity_ViewBinding(final GalleryActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the id is not under the source, so a
        // missing view stops binding here instead of leaving a null field.
        view = Utils.findRequiredView(source, R.id.tv_bar_right, "field 'btn_send' and method 'onSendClick'");
        target.btn_send = Utils.castView(view, R.id.tv_bar_right, "field 'btn_send'", TextView.class);
        // The view is kept only so unbind() can remove the listener attached below.
        view2131296537 = view;
        // A DebouncingOnClickListener ignores rapid repeat clicks, so a double tap on send calls
        // onSendClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.gallery_layout_category_btn, "field 'btn_category' and method 'onCategoryClick'");
        target.btn_category = Utils.castView(view, R.id.gallery_layout_category_btn, "field 'btn_category'", TextView.class);
        view2131296369 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCategoryClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.gallery_layout_preview_btn, "field 'btn_preview' and method 'onPreviewClick'");
        target.btn_preview = Utils.castView(view, R.id.gallery_layout_preview_btn, "field 'btn_preview'", LinearLayout.class);
        view2131296370 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPreviewClick();
            }
        });
        // These four views get fields but no listener, so unbind() only nulls them.
        target.tv_count = Utils.findRequiredViewAsType(source, R.id.gallery_layout_count_tv, "field 'tv_count'", TextView.class);
        target.rv_photoList = Utils.findRequiredViewAsType(source, R.id.gallery_layout_rv, "field 'rv_photoList'", RecyclerView.class);
        target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.select_layout_bottom_rl, "field 'rl_bottom'", RelativeLayout.class);
        target.tv_preview = Utils.findRequiredViewAsType(source, R.id.tv_preview, "field 'tv_preview'", TextView.class);
        // The back button has a click handler but no field on the activity.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClick'");
        view2131296357 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GalleryActivity target = this.target;
        // A second call throws, so unbind() must be called at most once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first marks this binding as released before the views are cleaned
        // up.
        this.target = null;

        target.btn_send = null;
        target.btn_category = null;
        target.btn_preview = null;
        target.tv_count = null;
        target.rv_photoList = null;
        target.rl_bottom = null;
        target.tv_preview = null;

        // Removing each listener drops the anonymous listener's hold on the activity.
        view2131296537.setOnClickListener(null);
        view2131296537 = null;
        view2131296369.setOnClickListener(null);
        view2131296369 = null;
        view2131296370.setOnClickListener(null);
        view2131296370 = null;
        view2131296357.setOnClickListener(null);
        view2131296357 = null;
    }
}
