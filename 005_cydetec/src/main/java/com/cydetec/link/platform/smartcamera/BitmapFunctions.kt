package com.cydetec.link.platform.smartcamera

import android.graphics.Bitmap

/*
 * The smart camera and cropper screens call the helpers of Bitmap.kt as plain functions
 * (toBase64(bitmap, q), compressBitmap(bitmap, kb, size), toBitmap(path)); these hand them on.
 */

fun toBase64(bitmap: Bitmap, quality: Int): String = bitmap.toBase64(quality)

fun compressBitmap(bitmap: Bitmap, maxKb: Int, maxSize: Int): Bitmap = bitmap.compressBitmap(maxKb, maxSize)

fun toBitmap(path: String): Bitmap? = path.toBitmap()
