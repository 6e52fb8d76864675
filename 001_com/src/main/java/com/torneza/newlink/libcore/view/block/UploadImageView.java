/*
 * Shows one image slot for an upload form: an add placeholder or a picked or remote image, a
 * delete button, a progress overlay and a re-upload label. The caller drives it through setState,
 * which sets the child views for each of six states, and through setUploadProgress, which shrinks
 * the overlay as bytes are sent. Taps on the image and on the delete button go to one listener
 * together with this view, and the image tap also carries the current state.
 */
package com.torneza.newlink.libcore.view.block;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;

public class UploadImageView extends FrameLayout {

    /**
     * State codes for setState; any other value is stored but changes no views.
     */
    public static final int STATE_ADD = 0;
    public static final int STATE_PREPER_UPLOAD = 1;
    public static final int STATE_UPLOADING = 2;
    public static final int STATE_UPLOAD_SUCCESS = 3;
    public static final int STATE_UPLOAD_FAILED = 4;
    public static final int STATE_VIEW = 5;
    /**
     * Smallest shrink, as a percent of this view's height, that triggers a new overlay layout.
     */
    private static final int MIN_PROGRESS_CHANGE_PERCENT = 2;

    public interface UploadImageListener {

        void onImageClick(UploadImageView view, int state);

        void delImage(UploadImageView view, String imageUrl);
    }

    @BindView(R.id.iv_upload)
    ImageView ivUpload;

    @BindView(R.id.btn_delete)
    ImageView btnDelete;

    @BindView(R.id.fl_progress)
    FrameLayout flProgress;

    @BindView(R.id.tv_re_upload)
    TextView tvReupload;

    private int state;

    private UploadImageListener mUploadImageListener;

    private Activity activity;

    public UploadImageView(Context context) {
        super(context);
        init(context);
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UploadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        // The context must be an activity because it is kept for loading images; any other context
        // fails with IllegalArgumentException.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("the init context must be an activity");
        }
        activity = (Activity) context;
        View view = LayoutInflater.from(activity).inflate(R.layout.view_upload_image, this, true);
        ButterKnife.bind(this, view);
        btnDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The delete callback gets a null imageUrl here, so the listener has to identify
                // the image from the view it receives.
                if (null != mUploadImageListener)
                    mUploadImageListener.delImage(UploadImageView.this, null);
            }
        });
        ivUpload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (null != mUploadImageListener)
                    mUploadImageListener.onImageClick(UploadImageView.this, state);
            }
        });
        // Each new instance starts in the add state, with the placeholder icon and with both the
        // delete button and the overlay hidden.
        setState(STATE_ADD);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_ADD:
                // Only this state swaps the picture; the others leave whatever image showImage
                // last loaded.
                ivUpload.setImageResource(R.drawable.icon_add_photo);
                btnDelete.setVisibility(GONE);
                flProgress.setVisibility(GONE);
                break;
            case STATE_PREPER_UPLOAD:
                btnDelete.setVisibility(VISIBLE);
                flProgress.setVisibility(VISIBLE);
                // The overlay is sized to cover the image. Before layout the image height is 0, so
                // the sizing is posted to the image view to run later on the UI thread instead of
                // copying a zero height.
                if (ivUpload.getHeight() != 0) {
                    flProgress.getLayoutParams().height = ivUpload.getHeight();
                    flProgress.requestLayout();
                } else {
                    ivUpload.post(new Runnable() {
                        @Override
                        public void run() {
                            flProgress.getLayoutParams().height = ivUpload.getHeight();
                            flProgress.requestLayout();
                        }
                    });
                }
                // Clears any re-upload text left from a failed attempt.
                tvReupload.setText("");
                break;
            case STATE_UPLOADING:
                // Only the delete button changes here; the overlay keeps the visibility and height
                // set by the previous state and by setUploadProgress.
                btnDelete.setVisibility(GONE);
                break;
            case STATE_UPLOAD_SUCCESS:
                btnDelete.setVisibility(VISIBLE);
                flProgress.setVisibility(GONE);
                break;
            case STATE_UPLOAD_FAILED:
                btnDelete.setVisibility(VISIBLE);
                flProgress.setVisibility(VISIBLE);
                if (ivUpload.getHeight() != 0) {
                    flProgress.getLayoutParams().height = ivUpload.getHeight();
                    flProgress.requestLayout();
                } else {
                    ivUpload.post(new Runnable() {
                        @Override
                        public void run() {
                            flProgress.getLayoutParams().height = ivUpload.getHeight();
                            flProgress.requestLayout();
                        }
                    });
                }

                // The failure label is read through the library's global context, not the
                // activity.
                tvReupload.setText(UIUtil.getString(LibConfig.getContext(),R.string.str_reupload));
                break;
            case STATE_VIEW:
                btnDelete.setVisibility(GONE);
                flProgress.setVisibility(GONE);
                break;
        }
    }

    public void setUploadProgress(long bytesWriten, long totalSize, boolean done) {
        ViewGroup.LayoutParams layoutParams = flProgress.getLayoutParams();
        if (!done) {
            flProgress.setVisibility(VISIBLE);
            int height = getHeight();
            if (height != 0) {
                // The overlay height is the share still to send: with height 200, 50 of 100 bytes
                // written gives 200 * (1 - 0.5) = 100.
                int tempHeight = (int) (height * (1 - (float) bytesWriten / (float) totalSize));
                // 进度变化超过一定值才刷新
                if (layoutParams.height - tempHeight > (height * MIN_PROGRESS_CHANGE_PERCENT / 100f)) {
                    layoutParams.height = tempHeight;
                    flProgress.requestLayout();
                }
            }
        }
    }

    public void showImage(File file) {
        CydetecImageLoader.loadCenterCrop(activity, file, R.drawable.img_defult, R.drawable.img_defult, ivUpload);
    }

    public void showImage(String imageUrl) {
        CydetecImageLoader.loadCenterCrop(activity, imageUrl, R.drawable.img_defult, R.drawable.img_defult, ivUpload);
    }

    public void setUploadImageListener(UploadImageListener uploadImageListener) {
        this.mUploadImageListener = uploadImageListener;
    }

}
