/*
 * Callbacks CompletePhonePresenter fires when its phone dialog shows, confirms or cancels.
 */
package com.torneza.newlink.ui.customer.view;

public interface OnPhoneFillOperateListener {
    void onPhoneYes();
    void onPhoneCancel();
    void onPhoneShow();
}
