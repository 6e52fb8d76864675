// ButterKnife's binding of NewHouseTypeAdapter.ViewHolder (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.house.frame.picdownload;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.common.ui.adapter.BaseListAdapter;
import com.torneza.newlink.R;
import com.torneza.newlink.libbase.view.SquareFrameLayout;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.ui.house.album.OnSelectPicListener;
import com.torneza.newlink.ui.house.model.NewHouseFrameBean;
import java.util.List;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * The constructor fills the holder's seven view fields from the row view, and unbind() sets them
 * back to null.
 */
public class NewHouseTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound. unbind() sets it to null, and that is how a second unbind() is
     * caught.
     */
    private NewHouseTypeAdapter.ViewHolder target;

    /**
     * source is the row's root view. Each lookup fails, naming the field, when the id is not in
     * that view or the view has another type.
     */
    public NewHouseTypeAdapter$ViewHolder_ViewBinding(final NewHouseTypeAdapter.ViewHolder target, View source) {
        this.target = target;
        View view;
        target.mFlAlbumCover = Utils.findRequiredViewAsType(source, R.id.fl_album_cover, "field 'mFlAlbumCover'", SquareFrameLayout.class);
        target.mAlbumCover = Utils.findRequiredViewAsType(source, R.id.iv_album_cover, "field 'mAlbumCover'", ImageView.class);
        target.mAlbumTitle = Utils.findRequiredViewAsType(source, R.id.tv_album_title, "field 'mAlbumTitle'", TextView.class);
        target.mTvNumberTotal = Utils.findRequiredViewAsType(source, R.id.tv_number_total, "field 'mTvNumberTotal'", TextView.class);
        // The VR layer is kept as a plain View, whatever widget the layout uses for it.
        target.mVrLayer = Utils.findRequiredViewAsType(source, R.id.vr_layer, "field 'mVrLayer'", View.class);
        target.mIvPanorama = Utils.findRequiredViewAsType(source, R.id.iv_panorama, "field 'mIvPanorama'", ImageView.class);
        target.mIvSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'mIvSelect'", ImageView.class);
    }

    @Override
    public void unbind() {
        // A second unbind() throws instead of running again, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mFlAlbumCover = null;
        target.mAlbumCover = null;
        target.mAlbumTitle = null;
        target.mTvNumberTotal = null;
        target.mVrLayer = null;
        target.mIvPanorama = null;
        target.mIvSelect = null;
        // Clearing target last is what makes the check above fail on any later call.
        target = null;
    }
}
