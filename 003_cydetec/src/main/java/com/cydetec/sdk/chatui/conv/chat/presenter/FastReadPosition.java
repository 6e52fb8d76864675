/*
 * A plain holder for a list position, a lowest position, a show flag and a description. Its fields
 * are public and set directly or through the full constructor.
 */
package com.cydetec.sdk.chatui.conv.chat.presenter;

public class FastReadPosition {
    public int position;
    public int minShowPosition;
    public boolean show;
    public String desc;

    public FastReadPosition() {
    }

    public FastReadPosition(int position, int minShowPosition, boolean show, String desc) {
        this.position = position;
        this.minShowPosition = minShowPosition;
        this.show = show;
        this.desc = desc;
    }
}
