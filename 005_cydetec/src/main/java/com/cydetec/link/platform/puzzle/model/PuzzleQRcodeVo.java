/*
 * Holds a QR code status and two QR code URLs, which Gson fills from the JSON keys named in each
 * annotation.
 */
package com.cydetec.link.platform.puzzle.model;

import com.google.gson.annotations.SerializedName;

public class PuzzleQRcodeVo {
    @SerializedName("qrcode_status")
    public int qrcodeStatus;
    @SerializedName("qrcode_url")
    public String qrcodeUrl;
    @SerializedName("qrcode_url_outside")
    public String qrcodeUrlOutside;
}
