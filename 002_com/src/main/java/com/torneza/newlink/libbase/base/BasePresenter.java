package com.torneza.newlink.libbase.base;

/**
 * Presenter父类
 */
public interface BasePresenter<View extends IBaseView> {

    /**
     * 当View—attach时调用
     */
    void onAttach(View view);

    /**
     * 当View—detach时调用
     */
    void onDetach();
}
