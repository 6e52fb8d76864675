/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves. There is no QQ
 * client here: a share ends at once as cancelled, the way the SDK answers when QQ is not there.
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
