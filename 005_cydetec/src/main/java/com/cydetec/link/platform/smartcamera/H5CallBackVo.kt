/*
 * Holds returned image data and whether it came from the camera or the album.
 */
package com.cydetec.link.platform.smartcamera

data class H5CallBackVo(
    val img_data: String,
    val photo_source: PhotoSource
) {
    enum class PhotoSource(val source:String) {
        CAMERA("camera"),
        ALBUM("album")
    }
}
