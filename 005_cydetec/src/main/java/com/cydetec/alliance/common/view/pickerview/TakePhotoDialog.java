/*
 * Shows a bottom sheet of three text rows built in code and sends each click either to a supplied
 * listener or to the built-in camera and gallery launches. The sheet is dismissed after any click.
 * The camera path writes to a cache file shared through a FileProvider and saves that path in a
 * static field, so the static onActivityResult can read it later without a dialog instance. The
 * gallery path starts GalleryActivity with the max count. The host activity must pass its results
 * to onActivityResult to get the images back as a list.
 */
package com.cydetec.alliance.common.view.pickerview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.gallery.GalleryActivity;
import com.torneza.newlink.libcore.model.response.ImageItem;
import com.cydetec.alliance.common.util.FileCacheUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Take a photo / pick from the gallery / cancel, as a bottom sheet. A listener replaces the built-in
 * actions (camera with request code 1, gallery with code 2); onActivityResult turns either result
 * into ImageItems.
 */
public class TakePhotoDialog extends BottomSheetDialog implements View.OnClickListener {
    public static final int REQUEST_CODE_TAKE_PHOTO = 1;
    public static final int REQUEST_CODE_GALLERY = 2;

    /** The last camera photo's path, read when its result comes back. */
    private static String sFilePath;

    protected Activity activity;
    private onClickListener onClickListener;
    /**
     * This is the gallery pick limit: 3 unless the two-argument constructor sets another.
     */
    private int mMaxCount = 3;
    private final TextView mTakePhoto;
    private final TextView mSelectPic;
    private final TextView mCancel;

    public interface onClickListener {
        void selectPic();

        void takePhoto();

        void cancel();
    }

    public TakePhotoDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        mTakePhoto = item(root, android.R.string.ok, "拍照");
        mSelectPic = item(root, android.R.string.ok, "从相册选择");
        mCancel = item(root, R.string.cancel, null);
        setContentView(root);
    }

    public TakePhotoDialog(Activity activity, int maxCount) {
        this(activity);
        mMaxCount = maxCount;
    }

    /**
     * Text takes priority over res, and res is read only when text is null. So the first two rows
     * show their literal labels and only the cancel row uses its string resource.
     */
    private TextView item(LinearLayout root, int res, String text) {
        TextView tv = new TextView(root.getContext());
        int pad = (int) (16 * root.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        if (text != null) {
            tv.setText(text);
        } else {
            tv.setText(res);
        }
        // Every row reports to this dialog's onClick, which tells the rows apart by identity.
        tv.setOnClickListener(this);
        root.addView(tv);
        return tv;
    }

    public void setOnClickListener(onClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == mTakePhoto) {
            if (onClickListener != null) {
                onClickListener.takePhoto();
            } else {
                File file = FileCacheUtil.getPhotoFile(activity);
                // The path is saved before launching so onActivityResult can build the image item
                // from it; the camera writes to the URI and returns no path.
                sFilePath = file.getAbsolutePath();
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file));
                // If the camera activity cannot be started, the exception is swallowed and the
                // sheet is still dismissed.
                try {
                    activity.startActivityForResult(camera, REQUEST_CODE_TAKE_PHOTO);
                } catch (Exception e) {
                    // no camera app
                }
            }
        } else if (v == mSelectPic) {
            if (onClickListener != null) {
                onClickListener.selectPic();
            } else {
                GalleryActivity.startActivityForResult(activity, mMaxCount, REQUEST_CODE_GALLERY);
            }
        } else if (v == mCancel && onClickListener != null) {
            onClickListener.cancel();
        }
        dismiss();
    }

    /**
     * The images of a camera (code 1) or gallery (code 2) result; null for any other result.
     */
    public static List<ImageItem> onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and any other request codes return null, so a caller can pass every
        // result through this method.
        if (resultCode != Activity.RESULT_OK
                || (requestCode != REQUEST_CODE_TAKE_PHOTO && requestCode != REQUEST_CODE_GALLERY)) {
            return null;
        }
        if (requestCode == REQUEST_CODE_GALLERY) {
            Bundle extras = data == null ? null : data.getExtras();
            // The gallery result is read as a serializable extra under "data". Anything that is
            // not a List reaches convert as null.
            Object picked = extras == null ? null : extras.getSerializable("data");
            return GalleryActivity.convert(picked instanceof List ? (List<?>) picked : null);
        }
        // For a camera result, the list holds one item with the saved path. The static field holds
        // the path of the most recent launch from any dialog, and it is null if no camera was
        // launched in this process.
        List<ImageItem> list = new ArrayList<>();
        ImageItem item = new ImageItem();
        item.setImagePath(sFilePath);
        list.add(item);
        return list;
    }
}
