/*
 * Adds Bitmap extensions for Base64 encoding, loading from a file path, and compression to a size
 * limit in KB, optionally followed by scaling to a maximum size.
 */
package com.cydetec.link.platform.smartcamera

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.cydetec.alliance.common.util.BitmapUtils
import com.cydetec.common.utils.base.BitmapUtil
import com.cydetec.common.utils.io.CloseableUtil

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream

fun Bitmap.toBase64(quality: Int = 30): String {
    return BitmapUtils.bitmapToBase64(this, quality)
}

/**
 * Returns null when the path is missing or is not a regular file, or when the stream can't be
 * decoded.
 */
fun String.toBitmap(): Bitmap? {
    return File(this).takeIf { it.exists() && it.isFile }?.run {
        val inputStream = FileInputStream(this)
        BitmapFactory.decodeStream(inputStream).also {
            inputStream.close()
        }
    }
}

fun Bitmap.compressBitmap(maxKb: Int): Bitmap {
    return BitmapUtil.compressBitmap(this, maxKb)
}

fun Bitmap.compressBitmap(maxKb: Int, maxSize: Int): Bitmap {
    // A maxSize of zero or less skips scaling and uses the KB-only overload.
    if (maxSize <= 0) {
        return compressBitmap(maxKb)
    }
    val bytes = BitmapUtil.compressBitmapToBytes(this, maxSize, maxKb)
    val tempIs = ByteArrayInputStream(bytes)
    val compressedBitmap = BitmapFactory.decodeStream(tempIs, null, null)
    CloseableUtil.closeSilently(tempIs)
    return BitmapUtil.scale(compressedBitmap, maxSize)
}
