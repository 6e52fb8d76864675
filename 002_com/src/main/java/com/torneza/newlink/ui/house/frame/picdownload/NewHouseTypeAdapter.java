/*
 * Grid adapter for house-type frame images, used by the picture download screen. Each cell loads
 * its image center-cropped and hides the VR layer and title. Tapping the image reports FROM_SHOW
 * with the cell position to the listener. Tapping the select icon flips the bean's own selected
 * flag and reports FROM_SELECT, so the host can recount. The status field decides whether the
 * select icon is visible. The listener is called without a null check, so it must be supplied.
 */
package com.torneza.newlink.ui.house.frame.picdownload;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.R;
import com.torneza.newlink.libbase.view.SquareFrameLayout;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.ui.house.album.OnSelectPicListener;
import com.torneza.newlink.ui.house.model.NewHouseFrameBean;
import com.cydetec.common.ui.adapter.BaseListAdapter;

import java.util.List;

public class NewHouseTypeAdapter extends BaseListAdapter<NewHouseFrameBean> {

    /**
     * Passed as the first argument of onPicSelect so the host can tell a selection toggle from a
     * request to view the picture.
     */
    public static final int FROM_SELECT = 1;
    public static final int FROM_SHOW = 2;
    private OnSelectPicListener selectPicListener;

    /**
     * Compared with NewHouseTypePicDownloadActivity.DOWNLOAD_DISPLAY in getView to hide the select
     * icon; any other value, including the initial null, leaves the icon visible.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public NewHouseTypeAdapter(Context context, OnSelectPicListener listener) {
        super(context);
        this.selectPicListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Reuses recycled cells: a new cell is inflated and gets a holder stored as its tag, and a
        // recycled cell reads the holder back from that tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.album_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NewHouseFrameBean album = getItem(position);
        // Hidden on every bind, so a recycled cell never keeps a VR layer.
        holder.mVrLayer.setVisibility(View.GONE);

        CydetecImageLoader.loadCenterCrop(mContext, album.images, holder.mAlbumCover);
        holder.mAlbumCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPicListener.onPicSelect(FROM_SHOW, position, false);
            }
        });

        holder.mAlbumTitle.setVisibility(View.GONE);
        //判断隐藏还是显示
        if (status == NewHouseTypePicDownloadActivity.DOWNLOAD_DISPLAY) {
            holder.mIvSelect.setVisibility(View.GONE);
        } else {
            holder.mIvSelect.setVisibility(View.VISIBLE);
        }
        // Restores the icon from the bean before the listener is attached, so a recycled cell
        // shows this item's state, not the previous item's.
        holder.mIvSelect.setSelected(album.selected);
        holder.mIvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag lives on the bean rather than on the view, so the selection survives
                // scrolling and is what the host counts.
                album.selected = !album.selected;
                holder.mIvSelect.setSelected(album.selected);
                //告诉外面集合式多少 集合变化 不是位置变化
                selectPicListener.onPicSelect(FROM_SELECT, position, false);
            }
        });
        return convertView;
    }


    /**
     * Counts the beans whose selected flag is set, returning 0 for an empty list.
     */
    private int countselectPic(List<NewHouseFrameBean> albumBeanList) {
        int count = 0;
        for (NewHouseFrameBean album : albumBeanList) {
            if (album.selected) {
                count++;
            }
        }
        return count;
    }

    /**
     * Holds the cell's child views, bound by ButterKnife from the album_item layout.
     */
    static class ViewHolder {
        @BindView(R.id.fl_album_cover)
        SquareFrameLayout mFlAlbumCover;
        @BindView(R.id.iv_album_cover)
        ImageView mAlbumCover;
        @BindView(R.id.tv_album_title)
        TextView mAlbumTitle;
        @BindView(R.id.tv_number_total)
        TextView mTvNumberTotal;
        @BindView(R.id.vr_layer)
        View mVrLayer;
        @BindView(R.id.iv_panorama)
        ImageView mIvPanorama;
        @BindView(R.id.iv_select)
        ImageView mIvSelect;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
