package com.cydetec.sdk.im.net.response;

/** How a group is shared: its QR code, and a signed invitation card. */
public class ConvShareResult {
    public Qrcode qrcode;
    public Card card;

    public static class Qrcode {
        public String url;
    }

    public static class Card {
        public String sign;
        public long ts;
    }
}
