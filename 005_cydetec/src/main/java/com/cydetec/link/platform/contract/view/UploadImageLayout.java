/*
 * Wraps an upload image view and two caption lines into one picture slot that moves through five
 * states: add, waiting, uploading, shown and failed. setState is the one place that switches
 * state. It passes the same code to the inner view and rewrites the captions, and in the add state
 * it also forgets the stored file, url and id. Upload code feeds byte counts to setUploadProgress,
 * which turns them into a percent caption. Taps on the image or its delete button go to the
 * registered listener along with this layout.
 */
package com.cydetec.link.platform.contract.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;

//上传图片控件
public class UploadImageLayout extends LinearLayout {

    /**
     * UploadImageView switches on these same values, so the two classes must keep them in step.
     */
    public static final int STATE_ADD = 0;
    public static final int STATE_PREPER_UPLOAD = 1;
    public static final int STATE_UPLOADING = 2;
    public static final int STATE_SHOW = 3;
    public static final int STATE_UPLOAD_FAILED = 4;

    /**
     * Holds the last value passed to setState; it is STATE_ADD right after construction because
     * initView sets it.
     */
    public int state;
    private File file;
    private String url;
    private String fileId;

    public UploadImageView uploadImage;
    public TextView titleView;
    public TextView subTitleView;
    private Context context;

    boolean canDelWhenShow = false; //状态为STATE_SHOW时是否可删除
    /**
     * Set to -1 outside uploading, so the first progress callback always differs from it and
     * writes the caption.
     */
    int percent = 0; //状态为STATE_UPLOADING时,进度百分比
    private UploadImageListener uploadImageListener;

    public UploadImageLayout(Context context) {
        super(context);
        init(context);
    }

    public UploadImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UploadImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initView();
        initListener();
    }

    private void initView() {
        // Inflates with this as root, so the layout's views become children of this LinearLayout;
        // the ids looked up in bindView must exist in that layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_upload_image_text, this);
        bindView(view);

        setState(STATE_ADD);
    }

    private void bindView(View view) {
        uploadImage = (UploadImageView) view.findViewById(R.id.uil_upload);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
    }

    private void initListener() {
        // The delete button lives inside UploadImageView, so it is looked up there; the listener
        // decides what to do and gets a confirm text along with this layout.
        uploadImage.findViewById(R.id.btn_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click goes no further.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                if (uploadImageListener != null) {
                    uploadImageListener.delImage(UploadImageLayout.this, UIUtils.getString(R.string.ht_del_confirm));
                }
            }
        });
        uploadImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                if (uploadImageListener != null) {
                    // Passes the current state so the listener can act according to what the slot
                    // is showing.
                    uploadImageListener.onImageClick(UploadImageLayout.this, state);
                }
            }
        });
    }

    public void setState(int s) {
        state = s;
        // Only the uploading state keeps the old percent; each progress callback calls
        // setState(STATE_UPLOADING) again, and a reset there would rewrite the caption every time.
        if (s != STATE_UPLOADING) {
            percent = -1;
        }
        switch (s) {
            case STATE_ADD:
                uploadImage.setState(STATE_ADD);
                titleView.setText("");
                subTitleView.setText("");
                file = null;
                url = null;
                fileId = null;
                break;
            case STATE_PREPER_UPLOAD:
                uploadImage.setState(STATE_PREPER_UPLOAD);
                titleView.setText("等待上传");
                subTitleView.setText("");
                break;
            case STATE_UPLOADING:
                uploadImage.setState(STATE_UPLOADING);
                break;
            // The captions are left as they were; only the delete button follows canDelWhenShow.
            case STATE_SHOW:
                uploadImage.setState(STATE_SHOW);
                uploadImage.btnDelete.setVisibility(canDelWhenShow ? VISIBLE : GONE);
                break;
            case STATE_UPLOAD_FAILED:
                uploadImage.setState(STATE_UPLOAD_FAILED);
                titleView.setText("上传失败");
                subTitleView.setText("");
                break;
        }
    }

    public void clear() {
        file = null;
        setState(STATE_ADD);
    }

    public void setUploadProgress(long progress, long size, boolean done) {
        // Progress that arrives after clear or a reset to the add state is ignored, so late
        // callbacks cannot bring the slot back.
        if (state == STATE_ADD) {
            return;
        }
        // When done is true the state stays as it was; moving to the shown or failed state is left
        // to the caller.
        if (!done) {
            setState(STATE_UPLOADING);
        }
        uploadImage.setUploadProgress(progress, size, done);
        // Example: progress 512 of size 2048 gives 0.25 * 100 = 25 and the caption 上传中  25%; a
        // repeated 25 skips the text update.
        int p = (int) ((float) progress / size * 100);
        if (percent != p) {
            percent = p;
            titleView.setText("上传中  " + percent + "%");
        }
    }

    public void setImageFile(File file) {
        // A null or non-regular file is ignored, and the earlier image and path stay in place.
        if (file != null && file.isFile()) {
            this.file = file;
            url = null;
            uploadImage.showImage(file);
        }
    }

    /**
     * The url replaces any local file, so getImagePath then returns this url.
     */
    public void setImageFile(String url) {
        this.url = url;
        this.file = null;
        uploadImage.showImage(url);
    }

    public void setCanDelWhenShow(boolean isCanDel) {
        canDelWhenShow = isCanDel;
        // Outside the shown state the flag is only stored; it takes effect on the next
        // setState(STATE_SHOW).
        if (state == STATE_SHOW) {
            uploadImage.btnDelete.setVisibility(canDelWhenShow ? VISIBLE : GONE);
        }
    }

    public File getImageFile() {
        return file;
    }

    public String getUrl() {
        return url;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileId() {
        return fileId;
    }

    public String getImagePath() {
        // Prefers the local file's absolute path and falls back to the url, which is null in the
        // add state.
        return file == null ? url : file.getAbsolutePath();
    }

    public void setUploadImageListener(UploadImageListener uploadImageListener) {
        this.uploadImageListener = uploadImageListener;
    }

    public interface UploadImageListener {

        public void delImage(UploadImageLayout uil, String tip);

        public void onImageClick(UploadImageLayout uil, int state);
    }
}
