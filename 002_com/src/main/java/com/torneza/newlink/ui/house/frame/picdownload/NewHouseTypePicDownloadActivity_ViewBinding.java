// ButterKnife's binding of NewHouseTypePicDownloadActivity (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.house.frame.picdownload;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.torneza.newlink.R;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.util.BitmapDownloadHelper;
import com.torneza.newlink.ui.house.album.OnSelectPicListener;
import com.torneza.newlink.ui.house.model.NewHouseFrameBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * The constructor fills the activity's back button, save button and grid fields from its content
 * view, and unbind() sets them back to null.
 */
public class NewHouseTypePicDownloadActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind() sets it to null, and the guard there relies on that.
     */
    private NewHouseTypePicDownloadActivity target;

    /**
     * Each lookup fails, naming the field, when the id is missing from source or the view has
     * another type.
     */
    public NewHouseTypePicDownloadActivity_ViewBinding(final NewHouseTypePicDownloadActivity target, View source) {
        this.target = target;
        View view;
        target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", LinearLayout.class);
        target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", CommonTextView.class);
        // The grid's id is gd_downLoad, with a capital L, as written in the layout.
        target.mGdDownload = Utils.findRequiredViewAsType(source, R.id.gd_downLoad, "field 'mGdDownload'", GridView.class);
    }

    @Override
    public void unbind() {
        // Calling unbind() twice throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mBtnBack = null;
        target.mBtnSave = null;
        target.mGdDownload = null;
        // Clearing target last makes any later unbind() fail the check above.
        target = null;
    }
}
