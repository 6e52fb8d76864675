package com.cydetec.sdk.mars;

/**
 * One push the long link delivered: its command id and its msgpack payload.
 */
public class MarsPushData {
    public int cmdId;
    public byte[] data;

    public MarsPushData() {
    }

    public MarsPushData(int cmdId, byte[] data) {
        this.cmdId = cmdId;
        this.data = data;
    }
}
