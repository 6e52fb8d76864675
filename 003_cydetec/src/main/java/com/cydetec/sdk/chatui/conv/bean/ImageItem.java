package com.cydetec.sdk.chatui.conv.bean;

/**
 * One local image of a picker folder (FolderEntity): its file path and whether it is chosen.
 */
public class ImageItem {

    public String path;
    public boolean isSelected;
}
