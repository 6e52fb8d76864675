/*
 * Receives the Result reply of the rich-text dialog's confirmPopUp request through
 * LinkCallbackAdapter, and is built from the fragment's activity.
 */
package com.cydetec.link.platform.dialog

import android.content.Context

import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result

class RichTextConfirmCallback internal constructor(context: Context, private val clickListener: RichTextClickListener) : LinkCallbackAdapter<Result<Any>>(context)
