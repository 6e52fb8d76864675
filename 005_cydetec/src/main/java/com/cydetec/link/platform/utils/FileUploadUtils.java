/*
 * Uploads the pictures that have no server id yet to the given URL, each carrying the extra
 * key–value pairs as multipart form fields, while a progress dialog tracks the run. UploadFileTask
 * calls back into the anonymous listener. onUpdate writes each returned id and URL onto the
 * matching PictureEntity and reports success after the last file. onFailed offers a retry for I/O
 * errors, and canContinue may halt larger batches. Cancelling the dialog cancels the task.
 */
package com.cydetec.link.platform.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.model.MapInfoVo;
import com.cydetec.alliance.common.model.UploadResultVo;
import com.cydetec.alliance.common.template.HousePaperUpProgressDialog;
import com.cydetec.alliance.common.template.UploadEntity;
import com.cydetec.alliance.common.template.UploadFileTask;
import com.cydetec.alliance.common.template.input.FileUploadInputContainer;
import com.cydetec.alliance.common.util.PhoneStatusUtils;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.R;
import com.cydetec.photocollection.PictureEntity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

public class FileUploadUtils {
    public static void startUpload(Context context, String url, List<PictureEntity> pictureEntityList, List<MapInfoVo<String, String>> extraDataList, FileUploadInputContainer.OnUploadListener onUploadListener) {
        List<UploadEntity> uploadEntityList = new ArrayList<>();
        // Counts pictures that already have an id and so are not uploaded.
        int cashNumber = 0;
        for (PictureEntity pictureEntity : pictureEntityList) {
            if (TextUtils.isEmpty(pictureEntity.getId())) {
                UploadEntity uploadEntity = new UploadEntity(pictureEntity);
                List<MultipartBody.Part> list = new ArrayList<>();
                if (extraDataList != null) {
                    for (MapInfoVo<String, String> mapInfoVo : extraDataList) {
                        list.add(MultipartBody.Part.createFormData(mapInfoVo.key, mapInfoVo.val));
                    }
                }
                uploadEntity.setQueryList(list);
                uploadEntityList.add(uploadEntity);
            } else {
                cashNumber++;
            }
        }
        // When nothing needs uploading, including an empty list where 0 equals size 0, success is
        // reported at once.
        if (cashNumber == pictureEntityList.size()) {
            onUploadListener.onSuccess();
        }
        final HousePaperUpProgressDialog mProgressDialog = new HousePaperUpProgressDialog(context);
        final UploadFileTask uploadFileTask = new UploadFileTask(context, url, uploadEntityList, new UploadFileTask.UpdateListener() {
            @Override
            public void onStart(int total, int index) {
                mProgressDialog.show();
                mProgressDialog.setCurrentProgress(index);
                mProgressDialog.setTotalProgress(total);
            }


            @Override
            public void onFailed(final UploadFileTask task, UploadEntity entity, Result errResult, Throwable throwable) {
                mProgressDialog.dismiss();
                // Only I/O failures get a retry prompt, and confirming restarts the same task; any
                // other failure just closes the dialog.
                if (throwable instanceof IOException) {
                    DialogUtils.showComfirmDialog(context, context.getString(R.string.paper_upload_failed_hint), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // When the analytics bridge returns 1, the click is dropped
                                // without retrying.
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                                task.start();
                            }

                    });
                }
            }

            @Override
            public void onUpdate(UploadEntity entity, UploadResultVo uploadResultVo, int index, int total) {
                updateFile2Url(entity.getPath(), uploadResultVo, pictureEntityList);
                // index equals total only for the last file, for example 3 of 3. Otherwise the
                // dialog moves to index + 1, the next file's position.
                if (index == total) {
                    mProgressDialog.dismiss();
                    if (onUploadListener != null) {
                        onUploadListener.onSuccess();
                    }
                } else {
                    mProgressDialog.setCurrentProgress(index + 1);
                }
            }

            @Override
            public boolean canContinue(UploadFileTask task) {
                // The size counts every picture, including already uploaded ones. Up to three
                // always continue; larger batches ask PhoneStatusUtils, and a refusal also closes
                // the dialog.
                if (pictureEntityList.size() <= 3) {
                    return true;
                }
                boolean result = PhoneStatusUtils.canContinue(context, task);
                if (!result) {
                    mProgressDialog.dismiss();
                }
                return result;
            }

        });

        mProgressDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                uploadFileTask.cancel();
            }

        });
        uploadFileTask.start();

    }

    /**
     * Matches by local path and stops at the first hit, so only the first of several entities
     * sharing a path is updated. Returns false for an empty path or when nothing matches.
     */
    private static boolean updateFile2Url(String localPath, UploadResultVo uploadResultVo, List<PictureEntity> pictureEntityList) {

        if (TextUtils.isEmpty(localPath)) {
            return false;
        }

        for (PictureEntity pictureEntity : pictureEntityList) {
            if (localPath.equals(pictureEntity.getPath())) {
                pictureEntity.setId(uploadResultVo.id);
                pictureEntity.setScalePath(uploadResultVo.url);
                return true;
            }
        }

        return false;
    }
}
