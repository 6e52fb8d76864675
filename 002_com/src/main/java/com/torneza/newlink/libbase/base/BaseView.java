package com.torneza.newlink.libbase.base;

/**
 * View父类
 */
public interface BaseView extends IBaseView {

    /**
     * 隐藏加载动画
     */
    void dismissLoading();

    /**
     * 展示加载动画
     */
    void showLoading();
}
