/*
 * Plain result holder for an image upload: an id and an integer status.
 */
package com.torneza.newlink.libcore.model;

public class UploadImgResultInfo {
    public String id;
    public int status;
}
