/*
 * Draws one picture slot: the image, a delete button, and a progress overlay holding a re-upload
 * or cancel label, driven by the state codes that UploadImageLayout defines. setState shows or
 * hides these parts for each state, setUploadProgress shrinks the overlay as bytes arrive, and
 * showImage loads a local file or a sized remote url into the image. Sizes that depend on layout
 * are read only after the view has been measured. While the height is still 0, that work is
 * deferred with post.
 */
package com.cydetec.link.platform.contract.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;

import java.io.File;

public class UploadImageView extends FrameLayout {

    private static final int MIN_PROGRESS_CHANGE_PERCENT = 2; //最小进度改变百分比

    public ImageView ivUpload; //合同图片
    public ImageView btnDelete; //删除按钮
    public FrameLayout flProgress; //进度区域
    public TextView tvReupload;

    Drawable iconAdd; //上传图标Drawable
    Drawable bgImage; //背景Drawable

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
        // Attaches the inflated views to this FrameLayout; bindView then finds its four children
        // by id.
        View view = LayoutInflater.from(context).inflate(R.layout.view_upload_image, this, true);
        bindView(view);
        Resources resources = getResources();
        iconAdd = resources.getDrawable(R.drawable.icon_tianjia_dash);
        bgImage = resources.getDrawable(R.drawable.shape_upload_image);

        // Starts in the add state, so a fresh view shows the add icon with no overlay and no
        // delete button.
        setState(UploadImageLayout.STATE_ADD);
    }

    private void bindView(View view) {
        ivUpload = (ImageView) view.findViewById(R.id.iv_upload);
        btnDelete = (ImageView) view.findViewById(R.id.btn_delete);
        flProgress = (FrameLayout) view.findViewById(R.id.fl_progress);
        tvReupload = (TextView) view.findViewById(R.id.tv_re_upload);
    }

    void setState(int state) {
        switch (state) {
            case UploadImageLayout.STATE_ADD:
                ivUpload.setImageResource(R.drawable.icon_tianjia_dash);
                // Resource 0 removes the framed background that the other states set.
                ivUpload.setBackgroundResource(0);
                btnDelete.setVisibility(GONE);
                flProgress.setVisibility(GONE);
                break;
            case UploadImageLayout.STATE_PREPER_UPLOAD:
                ivUpload.setBackgroundResource(R.drawable.shape_upload_image);
                btnDelete.setVisibility(VISIBLE);
                flProgress.setVisibility(VISIBLE);
                // The overlay starts at the image's full height and so covers the whole picture
                // before any progress; a height of 0 means layout has not run yet, so the same
                // step is queued until after it.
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
                // The label is empty while waiting; it gets text only in the uploading and failed
                // states.
                tvReupload.setText("");
                break;
            case UploadImageLayout.STATE_UPLOADING:
                // Only the label and the delete button change; the overlay keeps its height and
                // visibility from the previous state.
                tvReupload.setText(UIUtils.getString(R.string.ht_cancel_upload));
                btnDelete.setVisibility(GONE);
                break;
            case UploadImageLayout.STATE_SHOW:
                // The delete button is left as it is, because UploadImageLayout sets its
                // visibility right after this call.
                ivUpload.setBackgroundResource(R.drawable.shape_upload_image);
                flProgress.setVisibility(GONE);
                break;
            case UploadImageLayout.STATE_UPLOAD_FAILED:
                ivUpload.setBackgroundResource(R.drawable.shape_upload_image);
                btnDelete.setVisibility(VISIBLE);
                flProgress.setVisibility(VISIBLE);
                // Same full-height overlay as the waiting state, this time with the re-upload
                // label.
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
                tvReupload.setText(UIUtils.getString(R.string.ht_re_upload));
                break;
        }
    }

    /**
     * Nothing happens when done is true; hiding the overlay is left to setState(STATE_SHOW).
     */
    void setUploadProgress(long progress, long size, boolean done) {
        ViewGroup.LayoutParams vlp = flProgress.getLayoutParams();
        if (!done) {
            flProgress.setVisibility(VISIBLE);
            int h = getHeight();
            if (h != 0) {
                // The overlay covers the part not yet uploaded: with a height of 200 and progress
                // 30 of 100 it wants 200 * 0.7 = 140.
                int wantHeight = (int) (h * (1f - (float) progress / size));
                // The overlay only ever shrinks, and only by more than 2% of the height. At a
                // height of 200 that is 4 pixels, so going from 143 to 140 is skipped while 150 to
                // 140 is applied, which cuts relayouts on frequent callbacks.
                if (vlp.height - wantHeight > h * 2f / 100) {
                    vlp.height = wantHeight;
                    flProgress.requestLayout();
                }
            }
        }
    }

    void showImage(File file) {
        // Loads the local file, passing the default contract drawable for both drawable arguments.
        ImageUtil.loadCenterInside(getContext(), file, getResources().getDrawable(R.drawable.contract_icon_default), getResources().getDrawable(R.drawable.contract_icon_default), ivUpload);
    }

    void showImage(final String url) {
        if (getHeight() != 0) {
            // Asks for a copy sized to the view: a url ending in a, at height 300, becomes
            // a.300x.jpg.
            String sizedUrl = url + "." + getHeight() + "x.jpg";
            ImageUtil.loadCenterInside(getContext(), sizedUrl, getResources().getDrawable(R.drawable.contract_icon_default), getResources().getDrawable(R.drawable.contract_icon_default), ivUpload);
        } else {
            // Before layout the height is 0 and the suffix would read .0x.jpg, so the load waits
            // until after layout via post.
            post(new Runnable() {
                @Override
                public void run() {
                    String sizedUrl = url + "." + getHeight() + "x.jpg";
                    ImageUtil.loadCenterInside(getContext(), sizedUrl, getResources().getDrawable(R.drawable.contract_icon_default), getResources().getDrawable(R.drawable.contract_icon_default), ivUpload);
                }
            });
        }
    }
}
