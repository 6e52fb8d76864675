package com.torneza.newlink.ui.house.file.list;

import com.com.homelink.newlink.libbase.base.BasePresenter;
import com.com.homelink.newlink.libbase.base.BaseView;

/** A row of a project's datum files: liking it and opening it, answered by row position. */
public interface FileItemContract {

    interface ItemView extends BaseView {
        /**
         * state 1 liked, 0 like taken back; isSucc false when the file is gone (the row is
         * dropped).
         */
        void likeChangeState(int state, boolean isSucc, int position);

        /** isSucc true: the agent may open the file; false: it is no longer offered (the row is dropped). */
        void seeFilePermissionState(boolean isSucc, int position);
    }

    interface Presenter extends BasePresenter<ItemView> {
        void requestProejctLike(String fileId, int position);

        void requestProjectNotLike(String fileId, int position);

        void requestSeeFilePermission(String fileId, int position);
    }
}
