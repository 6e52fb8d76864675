/*
 * Shows a full-screen, non-cancelable dialog holding one rounded image and an optional close icon,
 * driven by one DialogItemVo. newInstance stores the item as JSON in the arguments, onCreate
 * parses it into dialogItem, and onViewCreated binds the views. It wires the close icon to
 * SinglePictureCloseClickListener and the image to SinglePictureImageClickListener. Both listeners
 * read dialogItem and call dismiss, and the end of the dismissal is forwarded to the listener from
 * setOnDialogDismissListener.
 */
package com.cydetec.link.platform.dialog

import android.app.DialogFragment
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.cydetec.alliance.common.model.DialogItemVo
import com.cydetec.alliance.common.util.GsonUtils
import com.cydetec.alliance.common.util.ImageUtil
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.link.platform.R

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class SinglePictureDialogFragment : DialogFragment() {

    /**
     * Null until onCreate parses the arguments, and it stays null without them, which makes
     * onViewCreated close the dialog.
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
        // Fills the screen and ignores the back key and outside taps, so closing is left to the
        // click listeners.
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
        return inflater?.inflate(R.layout.pl_dialog_single_picture, container)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mPicIv = view!!.findViewById<ImageView>(R.id.iv_content)
        val mIvClose = view.findViewById<ImageView>(R.id.iv_close)
        if (dialogItem == null) {
            dismiss()
            return
        }
        // The icon shows only when closeButton equals HAVE_CLOSE_BUTTON, but its listener is
        // attached in both cases.
        if (dialogItem!!.closeButton == DialogConstantUtil.HAVE_CLOSE_BUTTON) {
            mIvClose.visibility = View.VISIBLE
        } else {
            mIvClose.visibility = View.GONE
        }
        mIvClose.setOnClickListener(SinglePictureCloseClickListener(this))

        // imageUrl is loaded with no empty check, using the large placeholders and a 2dp radius on
        // all four corners.
        ImageUtil.loadWithRoundCornerType(activity, dialogItem!!.imageUrl, R.drawable.pl_loading_pic_large, R.drawable.pl_error_pic_large, mPicIv,
                UIUtils.dip2px(activity, 2f), RoundedCornersTransformation.CornerType.ALL)
        mPicIv.setOnClickListener(SinglePictureImageClickListener(this))
    }

    override fun dismiss() {
        // Uses dismissAllowingStateLoss when the activity is null or finishing, so the dismissal
        // is committed without the state-loss check.
        if (activity != null && !activity.isFinishing) {
            super.dismiss()
        } else {
            super.dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Forwards the dismissal after the framework has handled it.
        if (null != mDialogDismissListener) {
            mDialogDismissListener!!.onDismiss(dialog)
        }
    }

    companion object {

        const val DIALOG_ITEM = "dialog_item"

        fun newInstance(dialogItem: DialogItemVo): SinglePictureDialogFragment {
            val fragment = SinglePictureDialogFragment()
            val bundle = Bundle()
            bundle.putString(DIALOG_ITEM, GsonUtils.toJson(dialogItem))
            fragment.arguments = bundle
            return fragment
        }
    }
}
