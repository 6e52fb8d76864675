/*
 * Sends like, unlike and permission requests for one file and reports each answer to the item view
 * with the row position it was given, so the view can update or drop that row. Like and unlike
 * share one callback path and differ only in the state they report. Answers arriving after the
 * view is gone are ignored, and showError skips its toast while no context has been set.
 */
package com.torneza.newlink.ui.house.file.list;

import android.content.Context;

import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.R;
import com.torneza.newlink.api.HouseApi;
import com.torneza.newlink.libbase.base.HttpPresenter;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.house.model.ProjectFileInfo;

/**
 * Likes, unlikes and opens a datum file. The server answers with the file's state: exists false
 * means the file was taken down, and the row goes; allowed tells whether the agent may open it.
 * A bad answer only shows its message and leaves the row as it is.
 */
public class FileItemPresenter extends HttpPresenter<FileItemContract.ItemView> implements FileItemContract.Presenter {

    /**
     * Used only for toasts; setContext has to run before answers arrive for error toasts to
     * appear.
     */
    private Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void requestProejctLike(String fileId, int position) {
        like(ApiClient.create(HouseApi.class).likeFile(fileId), 1, position);
    }

    @Override
    public void requestProjectNotLike(String fileId, int position) {
        like(ApiClient.create(HouseApi.class).unlikeFile(fileId), 0, position);
    }

    /**
     * state is reported back exactly as passed (1 like, 0 unlike) rather than read from the
     * server; only the server's exists flag decides isSucc.
     */
    private void like(HttpCall<Result<ProjectFileInfo.FileState>> call, final int state, final int position) {
        enqueue(call, new SimpleCallback<Result<ProjectFileInfo.FileState>>() {
            @Override
            public void onResponse(HttpCall<Result<ProjectFileInfo.FileState>> call, Result<ProjectFileInfo.FileState> result) {
                if (mView == null) {
                    return;
                }
                // Success needs a result with errno 0 and data; anything else, including a null
                // result, only reaches showError and the view is not told.
                if (result != null && result.errno == 0 && result.data != null) {
                    mView.likeChangeState(state, result.data.exists, position);
                } else {
                    showError(result);
                }
            }
        }, true);
    }

    @Override
    public void requestSeeFilePermission(String fileId, final int position) {
        enqueue(ApiClient.create(HouseApi.class).getFilePermission(fileId), new SimpleCallback<Result<ProjectFileInfo.FileState>>() {
            @Override
            public void onResponse(HttpCall<Result<ProjectFileInfo.FileState>> call, Result<ProjectFileInfo.FileState> result) {
                if (mView == null) {
                    return;
                }
                if (result != null && result.errno == 0 && result.data != null) {
                    // Both exists and allowed must be true to open; e.g. exists true and allowed
                    // false gives the toast, then seeFilePermissionState(false, position), and the
                    // view drops the row.
                    if (!result.data.exists || !result.data.allowed) {
                        ToastUtil.toast(mContext, R.string.project_file_not_offered);
                    }
                    mView.seeFilePermissionState(result.data.exists && result.data.allowed, position);
                } else {
                    showError(result);
                }
            }
        }, true);
    }

    private void showError(Result result) {
        if (mContext != null) {
            // something_wrong is passed as the default message to Result.getErrorMsg.
            ToastUtil.toast(mContext, Result.getErrorMsg(result, mContext.getString(R.string.something_wrong)));
        }
    }
}
