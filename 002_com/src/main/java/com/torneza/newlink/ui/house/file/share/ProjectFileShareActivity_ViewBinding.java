// ButterKnife's binding of ProjectFileShareActivity (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.house.file.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.com.homelink.newlink.libbase.common.gallery.GalleryAdapter;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;
import com.torneza.newlink.R;
import com.torneza.newlink.api.HouseApi;
import com.torneza.newlink.libbase.analytics.dig.DigActionParams;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.base.BaseDialog;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.bus.IMHandler;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.ui.share.ShareDialog;
import com.torneza.newlink.libcore.util.BitmapDownloadHelper;
import com.torneza.newlink.libcore.view.ImageBrowser;
import com.torneza.newlink.libcore.view.photoview.PhotoViewAttacher;
import java.util.ArrayList;
import java.util.List;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds three views of the activity to its fields by id and clears them again in unbind; every
 * lookup runs on source at construction, so the layout must already be in place.
 */
public class ProjectFileShareActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run, which is how a second unbind is detected.
     */
    private ProjectFileShareActivity target;

    public ProjectFileShareActivity_ViewBinding(final ProjectFileShareActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredViewAsType throws IllegalStateException when source lacks the id or the view
        // has another type, naming the quoted field in the message.
        target.imageBrowser = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.image_browser, "field 'imageBrowser'", ImageBrowser.class);
        target.mBtnBack = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.btn_back, "field 'mBtnBack'", LinearLayout.class);
        // The field mTvHouseCountOfAll is bound to tv_common_title, not to an id of its own name,
        // so the layout must hold a CommonTextView under that id.
        target.mTvHouseCountOfAll = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTvHouseCountOfAll'", CommonTextView.class);
    }

    @Override
    public void unbind() {
        // Calling unbind twice is an error rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.imageBrowser = null;
        target.mBtnBack = null;
        target.mTvHouseCountOfAll = null;
        // Dropping the target last lets the check above reject a second call and stops this
        // binding from holding on to the activity.
        target = null;
    }
}
