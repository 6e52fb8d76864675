package com.cydetec.link.platform.contract;

/** Posted on the plug-in event bus when a contract's QR code payment timed out and the user gave up; the entry page closes. */
public class QRCodePayTimeoutCancelEvent {
}
