/*
 * Shows a full-screen, non-cancelable dialog with an optional image, HTML content and a button,
 * all driven by one DialogItemVo. newInstance serializes the item to JSON in the arguments,
 * onCreate parses it back into dialogItem, and onViewCreated fills the views from it. The button's
 * RichTextClickListener reads dialogItem and calls dismiss. The end of the dismissal is forwarded
 * to any listener set through setOnDialogDismissListener.
 */
package com.cydetec.link.platform.dialog

import android.app.DialogFragment
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.cydetec.alliance.common.model.DialogItemVo
import com.cydetec.alliance.common.util.GsonUtils
import com.cydetec.alliance.common.util.ImageUtil
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.link.platform.R

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlin.text.Charsets

class RichTextDialogFragment : DialogFragment() {

    /**
     * Parsed from the arguments in onCreate, so it is rebuilt from JSON whenever the fragment is
     * recreated. It stays null when there are no arguments.
     */
    var dialogItem: DialogItemVo? = null

    private var mDialogDismissListener: DialogInterface.OnDismissListener? = null


    fun setOnDialogDismissListener(listener: DialogInterface.OnDismissListener) {
        mDialogDismissListener = listener
    }
    override fun getTheme(): Int {
        return R.style.DialogTheme
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Stretches the window to fill the screen. The back key and outside taps cannot close it,
        // so closing is left to the button's click handler.
        this.dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        this.dialog.setCanceledOnTouchOutside(false)
        this.dialog.setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            dialogItem = GsonUtils.getData(arguments.getString(DIALOG_ITEM), DialogItemVo::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.pl_dialog_rich_text, container)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mPicIv = view?.findViewById<ImageView>(R.id.iv_pic_content)
        val mContentTv = view?.findViewById<WebView>(R.id.tv_rich_text_content)
        mContentTv?.settings?.defaultTextEncodingName = Charsets.UTF_8.name()
        val mIKnowTv = view?.findViewById<TextView>(R.id.btn_sure)
        // Without an item there is nothing to show, so the dialog closes at once.
        if (dialogItem == null) {
            dismiss()
            return
        }

        if (TextUtils.isEmpty(dialogItem?.buttonName)) {
            mIKnowTv?.visibility = View.GONE
        } else {
            mIKnowTv?.visibility = View.VISIBLE
            mIKnowTv?.text = dialogItem?.buttonName
        }

        // The listener is attached even when the button is hidden.
        mIKnowTv?.setOnClickListener(RichTextClickListener(this))

        if (TextUtils.isEmpty(dialogItem?.imageUrl)) {
            mPicIv?.visibility = View.GONE
        } else {
            // Rounds only the top corners, with a 1dp radius, and uses the half-size loading and
            // error placeholders.
            ImageUtil.loadWithRoundCornerType(activity, dialogItem?.imageUrl, R.drawable.pl_loading_pic_half, R.drawable.pl_error_pic_half, mPicIv!!,
                    UIUtils.dip2px(activity, 1f), RoundedCornersTransformation.CornerType.TOP)
        }

        if (TextUtils.isEmpty(dialogItem?.content)) {
            mContentTv?.visibility = View.GONE
        } else {
            // The content is URI-decoded before it is rendered as UTF-8 HTML with no base URL.
            mContentTv?.loadDataWithBaseURL(null, Uri.decode(dialogItem?.content!!), "text/html", Charsets.UTF_8.name(), null)
        }
    }

    override fun dismiss() {
        // Falls back to dismissAllowingStateLoss when the activity is null or finishing, so the
        // dismissal is committed without the state-loss check.
        if (activity != null && !activity.isFinishing) {
            super.dismiss()
        } else {
            super.dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // Notifies the registered listener after the framework's own dismissal handling.
        super.onDismiss(dialog)
        if (null != mDialogDismissListener) {
            mDialogDismissListener!!.onDismiss(dialog)
        }
    }

    companion object {

        const val DIALOG_ITEM = "dialog_item"

        fun newInstance(dialogItem: DialogItemVo): RichTextDialogFragment {
            val fragment = RichTextDialogFragment()
            val bundle = Bundle()
            bundle.putString(DIALOG_ITEM, GsonUtils.toJson(dialogItem))
            fragment.arguments = bundle
            return fragment
        }
    }
}
