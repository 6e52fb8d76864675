/*
 * Holds the photo, delete icon and number views of one row in the take-picture list, and sets the
 * row width from the constructor argument.
 */
package com.cydetec.photocollection;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.photocollection.R;

/**
 * 拍照列表中显示照片的ViewHolder
 */

class TakePicturePhotoViewHolder extends RecyclerView.ViewHolder {
    ImageView mPictureView;
    ImageView mDeletePicture;
    TextView mNumber;

    public TakePicturePhotoViewHolder(View viewItem, int y) {
        super(viewItem);
        mPictureView = viewItem.findViewById(R.id.iv_take_picture_photo);
        mDeletePicture = viewItem.findViewById(R.id.iv_take_picture_delete);
        mNumber = viewItem.findViewById(R.id.tv_take_picture_number);
        // Only row layouts that contain the photo view get width y; other row layouts keep the
        // width from their own layout.
        if (mPictureView != null) {
            viewItem.getLayoutParams().width = y;
        }
    }
}
