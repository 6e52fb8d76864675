/*
 * Registers or clears the LoginSignatureListener; unregister takes no argument.
 */
package com.cydetec.sdk.im.itf;

public interface INetMonitor {

    void registerLoginSignatureListener(LoginSignatureListener loginSignatureListener);

    void unregisterLoginSignatureListener();
}
