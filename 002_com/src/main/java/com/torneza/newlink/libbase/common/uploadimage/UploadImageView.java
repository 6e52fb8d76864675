/*
 * Draws one upload tile in one of five states chosen by setState: an add icon, an image waiting
 * for or undergoing upload, an uploaded image, a failed upload, or a read-only image. The
 * constructor inflates the layout into this view and binds the child fields with ButterKnife, so
 * they can be used right after construction. A click on the image reports the current state to
 * OnUploadImageListener, and a click on the delete button reports a delete. During an upload,
 * setUploadProgress shrinks the flProgress overlay from the full height towards zero as progress
 * approaches total.
 */
package com.torneza.newlink.libbase.common.uploadimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torneza.newlink.R;

/**
 * 上传图片View
 */
public class UploadImageView extends FrameLayout {

    private static final int MIN_PROGRESS_CHANGE_PERCENT = 2;
    /**
     * State codes shared with UploadImageAdapter and stored in UploadImageBean.state.
     */
    public static final int STATE_ADD = 0;
    public static final int STATE_PRE_UPLOAD = 1;
    public static final int STATE_UPLOAD_SUCCESS = 3;
    public static final int STATE_UPLOAD_FAILED = 4;
    public static final int STATE_VIEW = 5;

    @BindView(R.id.fl_progress)
    FrameLayout flProgress;
    @BindView(R.id.btn_delete)
    ImageView btnDelete;
    @BindView(R.id.iv_upload)
    ImageView ivUpload;
    @BindView(R.id.tv_re_upload)
    TextView tvReupload;

    /**
     * Last value passed to setState; it is sent as the action on an image click.
     */
    private int state;

    private OnUploadImageListener mUploadImageListener;

    public UploadImageView(Context context) {
        this(context, null);
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, com.torneza.newlink.libcore.R.layout.view_upload_image, this);
        ButterKnife.bind(this);
    }

    public void setOnUploadImageListener(OnUploadImageListener listener) {
        mUploadImageListener = listener;
    }

    /**
     * Each case changes only the views it names, so anything else (the image, the retry text)
     * keeps what the previous state or bind left there.
     */
    public void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_ADD:
                ivUpload.setImageResource(com.torneza.newlink.libcore.R.drawable.icon_add_photo);
                btnDelete.setVisibility(GONE);
                flProgress.setVisibility(GONE);
                break;
            case STATE_PRE_UPLOAD:
                btnDelete.setVisibility(VISIBLE);
                flProgress.setVisibility(VISIBLE);
                // The overlay starts at the full image height, meaning nothing uploaded yet.
                showMark();
                tvReupload.setVisibility(GONE);
                break;
            case STATE_UPLOAD_SUCCESS:
                btnDelete.setVisibility(VISIBLE);
                flProgress.setVisibility(GONE);
                break;
            case STATE_UPLOAD_FAILED:
                btnDelete.setVisibility(VISIBLE);
                flProgress.setVisibility(VISIBLE);
                showMark();
                tvReupload.setVisibility(VISIBLE);
                break;
            case STATE_VIEW:
                btnDelete.setVisibility(GONE);
                flProgress.setVisibility(GONE);
                break;
        }
    }

    /**
     * Sizes the overlay to the image height; if the image has not been measured yet (height 0),
     * the same work is posted to run after layout.
     */
    private void showMark() {
        if (ivUpload.getHeight() != 0) {
            ViewGroup.LayoutParams params = flProgress.getLayoutParams();
            params.height = ivUpload.getHeight();
            flProgress.requestLayout();
        } else {
            ivUpload.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = flProgress.getLayoutParams();
                    params.height = ivUpload.getHeight();
                    flProgress.requestLayout();
                }
            });
        }
    }

    public int getState() {
        return state;
    }

    @OnClick({R.id.iv_upload, R.id.btn_delete})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.torneza.newlink.libcore.R.id.iv_upload) {
            if (mUploadImageListener != null) {
                // The current state lets the listener choose between adding, previewing and
                // retrying.
                mUploadImageListener.onImageClick(this, state);
            }
        } else if (id == com.torneza.newlink.libcore.R.id.btn_delete) {
            if (mUploadImageListener != null) {
                // The path argument is always null here.
                mUploadImageListener.onDeleteImage(this, null);
            }
        }
    }

    /**
     * Sets the overlay height to height × (1 − progress/total); with height 200 and 30 of 100
     * sent, y is 140, and with the overlay at 200 the drop of 60 exceeds the 4 px threshold (2% of
     * 200), so it is applied.
     */
    public void setUploadProgress(long progress, long total, boolean isSuccess) {
        ViewGroup.LayoutParams params = flProgress.getLayoutParams();
        if (!isSuccess) {
            flProgress.setVisibility(View.VISIBLE);
            int height = getHeight();
            if (height != 0) {
                float minChangePx = height * 2.0f / 100;

                int y = (int) (height * (1 - (float) progress / total));
                // Only a shrink of more than 2% of the height triggers a relayout, which also
                // means the overlay never grows again here.
                if (params.height - y > minChangePx) {
                    params.height = y;
                    flProgress.requestLayout();
                }
            }
        }
    }


    public void loadImage(String path) {
        // centerCrop fills the square tile; path may be a local file or a remote url.
        RequestOptions options = new RequestOptions().centerCrop();
        Glide.with(getContext())
                .load(path)
                .apply(options)
                .into(ivUpload);
    }

    public interface OnUploadImageListener {
        /**
         * path is always null when called from this view.
         */
        void onDeleteImage(UploadImageView view, String path);

        /**
         * action is the state the tile had when it was clicked.
         */
        void onImageClick(UploadImageView view, int action);
    }
}
