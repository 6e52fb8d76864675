package com.torneza.newlink.libbase.base;

import android.support.annotation.NonNull;

public interface IBaseLoadView<T> extends BaseView {

    /**
     * netError only matters when isSuccess is false; success always passes false.
     */
    void onUpdateStateLayout(boolean isSuccess, boolean netError);

    /**
     * BaseLoadPresent calls this only after onUpdateStateLayout(true, false).
     */
    void onUpdateUI(@NonNull T data);

}
