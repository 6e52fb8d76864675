package com.torneza.newlink.ui.agent.performance.declare;

import com.com.homelink.newlink.libbase.base.BasePresenter;
import com.com.homelink.newlink.libbase.base.BaseView;
import com.torneza.newlink.libbase.common.uploadimage.UploadImageBean;
import com.torneza.newlink.libbase.common.uploadimage.UploadImageView;

/** Picture upload of the performance declaration: the presenter uploads, the view shows progress and the result. */
public interface UploadContract {

    interface View extends BaseView {
        /** Bytes sent of the picture in uploadImageView. */
        void onProgress(UploadImageView uploadImageView, long current, long total, boolean done);

        /** The upload ended: bean.state 3 is done (bean.id the server's id), 4 failed. */
        void onUploadComplete(UploadImageView uploadImageView, UploadImageBean bean);
    }

    interface Present extends BasePresenter<View> {
        /** Uploads the picture at position of the upload view. */
        void onUpload(UploadImageView uploadImageView, int position, UploadImageBean uploadImageBean);
    }
}
