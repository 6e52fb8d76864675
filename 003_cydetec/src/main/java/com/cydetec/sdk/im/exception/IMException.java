package com.cydetec.sdk.im.exception;

/**
 * Error of an IM call: an error code of the IM server (or -1 for a local failure) and its message.
 */
public class IMException extends Exception {
    private int errorCode = -1;

    public IMException() {
    }

    public IMException(String message) {
        super(message);
    }

    public IMException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public IMException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }

    public IMException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return getMessage();
    }
}
