/*
 * Uploads one picked image: onUpload re-encodes the source as a full-quality JPEG into a new DCIM
 * file, then uploadImg sends that file with a progress listener and reports progress and the final
 * result to the view. The UploadImageBean passed in is mutated in place (path, progress, state,
 * id), so the view receives the same object updated on each callback.
 */
package com.torneza.newlink.ui.agent.performance.declare;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torneza.newlink.libbase.base.HttpPresenter;
import com.torneza.newlink.libbase.common.uploadimage.UploadImageBean;
import com.torneza.newlink.libbase.common.uploadimage.UploadImageView;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.com.homelink.newlink.libbase.net.upload.ProgressListener;
import com.torneza.newlink.libbase.util.RequestMapGenerateUtil;
import com.torneza.newlink.libcore.model.UploadImgResultInfo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.PicFileUtil;
import com.torneza.newlink.ui.agent.performance.PerformanceApi;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class UploadPresent extends HttpPresenter<UploadContract.View> implements UploadContract.Present {

    /**
     * Bound to the main looper; used only to delay the upload when the re-saved file does not
     * decode.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onUpload(UploadImageView uploadImageView, int position, UploadImageBean uploadImageBean) {
        // An empty path returns without any callback to the view.
        if (TextUtils.isEmpty(uploadImageBean.path)) {
            return;
        }
        // Returns "" when the source cannot be decoded and null when writing fails; a write
        // failure is reported to the view as state 4.
        String compressedPath = compressReSave(uploadImageBean.path);
        if (compressedPath == null) {
            uploadImageBean.state = 4;
            mView.onUploadComplete(uploadImageView, uploadImageBean);
            return;
        }
        // The bean now points at the re-encoded copy, so the upload sends that file rather than
        // the original.
        uploadImageBean.path = compressedPath;
        if (TextUtils.isEmpty(uploadImageBean.path)) {
            return;
        }
        // Decodes the copy only as a readability check and recycles the bitmap at once; if it does
        // not decode, the upload is still attempted after 500 ms on the main thread.
        Bitmap bitmap = BitmapFactory.decodeFile(uploadImageBean.path);
        if (bitmap != null) {
            bitmap.recycle();
            uploadImg(uploadImageView, uploadImageBean);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadImg(uploadImageView, uploadImageBean);
                }
            }, 500);
        }
    }

    private void uploadImg(final UploadImageView uploadImageView, final UploadImageBean uploadImageBean) {
        ApiClient.create(PerformanceApi.class, new ProgressListener() {
            @Override
            public void onProgress(long current, long total, boolean done) {
                // Percent of bytes sent, e.g. 512 of 2048 bytes gives 25.0.
                uploadImageBean.progress = current * 100f / total;
                mView.onProgress(uploadImageView, current, total, done);
            }
        }).uploadImage(RequestMapGenerateUtil.createUploadParams(uploadImageBean.path, "files")).enqueue(new SimpleCallback<Result<UploadImgResultInfo>>() {
            @Override
            public void onResponse(HttpCall<Result<UploadImgResultInfo>> call, Result<UploadImgResultInfo> result) {
                // Success needs data, status 1 and a non-empty id; then progress is forced to 100,
                // state becomes 3 and the server id is stored. Every other response sets state 4.
                if (hasData() && result.data.status == 1 && !TextUtils.isEmpty(result.data.id)) {
                    uploadImageBean.progress = 100;
                    uploadImageBean.state = 3;
                    uploadImageBean.id = result.data.id;
                    mView.onUploadComplete(uploadImageView, uploadImageBean);
                } else {
                    uploadImageBean.state = 4;
                    mView.onUploadComplete(uploadImageView, uploadImageBean);
                }
            }
        });
    }

    private String compressReSave(String preFilePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(preFilePath);
        if (bitmap == null) {
            return "";
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Converts any decodable format to JPEG at maximum quality; the bitmap is recycled before
        // writing because only the encoded bytes are needed.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bitmap.recycle();
        String compressFilePath = createCameraFile();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(compressFilePath);
            fos.write(bos.toByteArray());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null on a write failure; the finally block still attempts to close the
            // stream.
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return compressFilePath;
    }

    private static String createCameraFile() {
        // The file name is the current time in milliseconds plus ".jpg", placed in PicFileUtil's
        // photograph folder.
        File file = PicFileUtil.getDCIMFile(PicFileUtil.PATH_PHOTOGRAPH, System.currentTimeMillis() + ".jpg");
        return file.getAbsolutePath();
    }
}
