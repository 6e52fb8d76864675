/*
 * Maps the qrcode_url, qrcode_status and qrcode_url_outside JSON keys for Gson; qrcodeStatus stays
 * 0 when its key is absent.
 */
package com.cydetec.link.platform.self.model

import com.google.gson.annotations.SerializedName

class MiniCodeBean {
    @SerializedName("qrcode_url")
    var qrcodeUrl: String? = null
    @SerializedName("qrcode_status")
    var qrcodeStatus: Int? = 0
    @SerializedName("qrcode_url_outside")
    var qrcodeUrlOutside: String? = null

}
