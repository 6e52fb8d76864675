package com.cydetec.link.platform.contract;

/** Posted on the plug-in event bus when a contract's QR code payment succeeded; the entry page closes. */
public class QRCodePaySuccessEvent {
}
