/*
 * Receives the Result reply of the confirmPopUp request that is sent when the single picture
 * itself is tapped, via LinkCallbackAdapter.
 */
package com.cydetec.link.platform.dialog

import android.content.Context

import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result

class SinglePictureImageConfirmCallback internal constructor(context: Context, private val clickListener: SinglePictureImageClickListener) : LinkCallbackAdapter<Result<Any>>(context)
