/*
 * Bottom sheet offering take photo, pick from gallery or cancel, backed by the dialog_take_photo
 * layout. A listener set with setOnClickListener replaces the built-in actions; without one, the
 * dialog starts the camera (request 1) or GalleryActivity (request 2) from the host activity. The
 * host must pass its activity result to the static onActivityResult, which turns it into
 * ImageItems; the camera path survives in a static field for that step, so createImageFile must
 * run before the camera result arrives. Every click dismisses the dialog.
 */
package com.torneza.newlink.libcore.dialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.com.homelink.newlink.libbase.common.gallery.GalleryActivity;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.model.response.ImageItem;
import com.torneza.newlink.libcore.util.PathUtils;
import com.ke.lanvanix.LanvaNix;
import com.ke.lanvanix.loader.p.PluginProviderClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Desc: 拍照弹窗
 */

public class TakePhotoDialog extends BottomSheetDialog {


    protected Activity activity;
    private onClickListener onClickListener;
    /**
     * Static, so it is shared by every instance; each new dialog resets it to null and getTag
     * reads it back.
     */
    private static String mTag = null;
    /**
     * Static so the static onActivityResult can find the last camera target; each createImageFile
     * call overwrites it.
     */
    private static String filePath;

    private int mMaxCount = 3;

    public TakePhotoDialog(Activity activity, int maxCount) {
        super(activity);
        mTag = null;
        this.activity = activity;
        this.mMaxCount = maxCount;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_take_photo);
        // Binding happens after setContentView so the three button ids exist in the window.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_take_photo, R.id.tv_select_pic, R.id.tv_cancel})
    void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_take_photo) {
            if (onClickListener != null) {
                onClickListener.takePhoto();
            } else {
                goToPhoto(createImageFile());
            }

        } else if (i == R.id.tv_select_pic) {
            if (onClickListener != null) {
                onClickListener.selectPic();
            } else {
                Bundle bundle = new Bundle();
                // The gallery gets the dialog's max count, a size limit of 10 and the accepted
                // formats PNG, JPG, JPEG and GIF.
                bundle.putInt("data", mMaxCount);
                bundle.putInt("maxSize", 10);
                ArrayList<String> typeLimit = new ArrayList<>();
                typeLimit.add("PNG");
                typeLimit.add("JPG");
                typeLimit.add("JPEG");
                typeLimit.add("GIF");
                bundle.putStringArrayList("typeLimit", typeLimit);

                Intent intent = new Intent(activity, GalleryActivity.class);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 2);
            }
        } else if (i == R.id.tv_cancel) {
            if (onClickListener != null) {
                onClickListener.cancel();
            }

        }
        // Runs for all three buttons, including cancel without a listener.
        dismiss();
    }

    public void goToPhoto(File file) {
        Intent cameraIntent = null;
        try {
            cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT asks the camera to write the full image to this file rather than return
            // a thumbnail.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            activity.startActivityForResult(cameraIntent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public File createImageFile() {
        // The file name is the current time in milliseconds, e.g. 1000 gives "1000.jpg" in the
        // camera photo folder.
        File file = new File(PathUtils.getPhoneExternalCamaraPhotosPath(), System.currentTimeMillis() + ".jpg");
        filePath = file.getAbsolutePath();
        return file;
    }

    public static String getTag() {
        return mTag;
    }

    // requestCode 2: 相册选图, 1: 拍照
    public static List<ImageItem> onActivityResult(int requestCode, int resultCode, Bundle bundle) {
        // Any other request code or a result that is not OK gives null, which callers can tell
        // from an empty list.
        if (resultCode == Activity.RESULT_OK && (requestCode == 2 || requestCode == 1)) {
            List<ImageItem> list = new ArrayList<>();
            if (requestCode == 2 && bundle != null) {
                // A gallery bundle without a "data" list gives an empty list.
                List<ImageItem> tempList = (ArrayList<ImageItem>) bundle.getSerializable("data");
                if (tempList != null) {
                    list = tempList;
                }
            } else {
                ImageItem imageItem = new ImageItem();
                // The camera result carries no path, so the one from the last createImageFile call
                // is used.
                imageItem.setImagePath(filePath);
                list.add(imageItem);
            }
            return list;

        }
        return null;
    }

    public interface onClickListener {
        void selectPic();

        void takePhoto();

        void cancel();

    }

    public void setOnClickListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private static String getFilePathFromContentUri(Uri selectedVideoUri, Context context) {
        String filePath;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = PluginProviderClient.query(LanvaNix.getPluginContext(), selectedVideoUri, filePathColumn, null, null, null);

        if (cursor == null) {
            return null;
        }

        cursor.moveToFirst();

        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        filePath = cursor.getString(columnIndex);
        cursor.close();
        return filePath;
    }

    //获取Uri
    public Uri getUri(Intent data) {
        Uri uri = data.getData();
        String type = data.getType();
        // Only file URIs that are images or have no type are mapped; anything else is returned
        // unchanged.
        if (uri.getScheme().equals("file") && (type == null || type.contains("image/"))) {
            String path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = activity.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=?").append(")");
                // Looks up the MediaStore row whose file path equals the decoded path and reads
                // its _ID.
                Cursor cur = PluginProviderClient.query(LanvaNix.getPluginContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID}, buff.toString(), new String[]{path}, null
                );
                int index = 0;
                if (cur != null) {
                    for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                        // If several rows match, the last one wins.
                        index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    }
                    cur.close();
                }
                if (index != 0) {
                    uri = Uri.parse("content://media/external/images/media/" + index);
                }
            }
        }
        return uri;
    }
}
