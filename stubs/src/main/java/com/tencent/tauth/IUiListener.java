/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves. There is no QQ
 * client here: a share ends at once as cancelled, the way the SDK answers when QQ is not there.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
