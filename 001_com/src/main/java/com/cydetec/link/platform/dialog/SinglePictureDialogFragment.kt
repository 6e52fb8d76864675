/*
 * A full-screen, non-cancelable dialog fragment that shows one remote image described by a
 * DialogItemVo. newInstance stores the item as JSON in the arguments, onCreate parses it back into
 * dialogItem, and onViewCreated binds the image and two click handlers, or dismisses at once when
 * no item is there. show reports an exposure once the base show has succeeded. A tap on the image
 * confirms the pop-up with the server, reports the click and follows actionUrl. Both handlers end
 * in dismiss, which allows state loss, and onDismiss then passes the event to any listener set
 * through setOnDialogDismissListener.
 */
package com.cydetec.link.platform.dialog

import android.app.DialogFragment
import android.app.FragmentManager
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import com.cydetec.alliance.common.model.DialogItemVo
import com.cydetec.alliance.common.util.GsonUtils
import com.cydetec.alliance.common.util.ImageUtil
import com.cydetec.alliance.common.util.MiddleRealTimeReportUtil
import com.cydetec.alliance.common.util.SchemeAction
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.link.platform.R
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager
import com.cydetec.link.platform.main.MainApi
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class SinglePictureDialogFragment : DialogFragment() {
    /**
     * Optional. onDismiss calls it after the base handling, and when it is unset dismissal has no
     * further effect.
     */
    private var mDialogDismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Public and nullable. onCreate fills it from the arguments, but a caller may also set it
     * directly, and null makes onViewCreated dismiss right away.
     */
    var dialogItem: DialogItemVo? = null

    fun setOnDialogDismissListener(listener: DialogInterface.OnDismissListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 11640,
                        arrayOf<Class<*>>(DialogInterface.OnDismissListener::class.java), Void.TYPE).isSupported) {
            return
        }
        mDialogDismissListener = listener
    }

    override fun getTheme(): Int {
        return R.style.m_c_DialogTheme
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 11641,
                        arrayOf<Class<*>>(Bundle::class.java), Void.TYPE).isSupported) {
            return
        }
        super.onActivityCreated(savedInstanceState)
        // This runs once the dialog exists. The window is stretched to fill the screen, and both
        // back-press and outside-touch cancellation are turned off, so the user closes it with the
        // close icon or an image tap.
        val window: Window? = dialog.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 11642,
                        arrayOf<Class<*>>(Bundle::class.java), Void.TYPE).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // With no arguments, for example when the fragment is built with the constructor rather
        // than newInstance, dialogItem keeps any value assigned to it directly.
        if (arguments != null) {
            dialogItem = GsonUtils.getData(arguments.getString(DIALOG_ITEM), DialogItemVo::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 11643,
                arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java), View::class.java)
        if (result.isSupported) {
            return result.result as View
        }
        return inflater.inflate(R.layout.m_p_pl_dialog_single_picture, container)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, savedInstanceState), this, changeQuickRedirect, false, 11644,
                        arrayOf<Class<*>>(View::class.java, Bundle::class.java), Void.TYPE).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // onCreateView returns the inflated layout as a non-null View, so the assertion holds for
        // that layout.
        val ivContent: ImageView = view!!.findViewById<ImageView>(R.id.iv_content)
        val ivClose: ImageView = view.findViewById<ImageView>(R.id.iv_close)
        // A missing item can be neither shown nor reported, so the fragment closes without binding
        // any listener.
        if (dialogItem == null) {
            dismiss()
        } else {
            ivClose.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return
                    }
                    if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 11651,
                                    arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    // A close tap is reported only when the item has a code; the dialog is
                    // dismissed either way.
                    val code: String? = dialogItem?.code
                    if (code != null) {
                        PlatformDigStatisticsManager.postPopUpCloseClicked(code)
                    }
                    dismiss()
                }
            })
            // Corners are rounded by 2 dp, converted to pixels through UIUtils.dip2px for this
            // screen, with large loading and error placeholders shown around the network load.
            ImageUtil.loadWithRoundCornerType(activity, dialogItem?.imageUrl,
                    R.drawable.m_p_loading_pic_large, R.drawable.m_p_error_pic_large, ivContent,
                    UIUtils.dip2px(activity, 2f), RoundedCornersTransformation.CornerType.ALL)
            ivContent.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return
                    }
                    if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 11652,
                                    arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    val code: String? = dialogItem?.code
                    if (code != null) {
                        // The confirm call is sent without waiting: the adapter overrides nothing,
                        // so its result is ignored and the dialog closes at once.
                        ServiceGenerator.createService(MainApi::class.java).confirmPopUp(code)
                                .enqueue(object : LinkCallbackAdapter<Result<Any>>(activity) {
                                })
                        PlatformDigStatisticsManager.postPopUpClicked(code)
                        MiddleRealTimeReportUtil.appClickReport(activity, code, MiddleRealTimeReportUtil.MODULETYPE_DIALOG)
                    }
                    // Navigation happens only for a non-empty actionUrl; the ?: "" fallback only
                    // satisfies the non-null parameter after that check.
                    if (!TextUtils.isEmpty(dialogItem?.actionUrl)) {
                        SchemeAction.doUriAction(activity, dialogItem?.actionUrl ?: "")
                    }
                    // Every image tap ends in dismiss, whether or not the item had a code or a
                    // URL.
                    dismiss()
                }
            })
        }
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(manager, tag), this, changeQuickRedirect, false, 11645,
                        arrayOf<Class<*>>(FragmentManager::class.java, String::class.java), Void.TYPE).isSupported) {
            return
        }
        // super.show runs first, so exposure is reported only when showing did not throw. Any
        // exception is swallowed, and in that case nothing is reported.
        try {
            super.show(manager, tag)
            val item: DialogItemVo? = dialogItem
            if (item != null) {
                PlatformDigStatisticsManager.postPopUpShow(item.code)
                MiddleRealTimeReportUtil.appExposureReport(activity, item.code, MiddleRealTimeReportUtil.MODULETYPE_DIALOG)
            }
        } catch (e: Exception) {
        }
    }

    override fun dismiss() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 11646, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        // Unlike plain dismiss, dismissAllowingStateLoss does not throw when the host state is
        // already saved. The close and image handlers reach this override too.
        super.dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        if (PatchProxy.proxy(arrayOf<Any?>(dialog), this, changeQuickRedirect, false, 11647, arrayOf<Class<*>>(DialogInterface::class.java), Void.TYPE).isSupported) {
            return
        }
        // The base class finishes the dismissal first, and then the listener is given the same
        // DialogInterface.
        super.onDismiss(dialog)
        if (mDialogDismissListener != null) {
            mDialogDismissListener!!.onDismiss(dialog)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * The bundle key under which newInstance stores the item as JSON and from which onCreate
         * reads it.
         */
        const val DIALOG_ITEM: String = "dialog_item"

        /**
         * The item travels as a JSON string in the arguments, so onCreate can rebuild it when the
         * system recreates the fragment, for example after rotation. A field set directly would be
         * lost in that case.
         */
        fun newInstance(dialogItem: DialogItemVo): SinglePictureDialogFragment {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(dialogItem), this, changeQuickRedirect, false, 11650,
                    arrayOf<Class<*>>(DialogItemVo::class.java), SinglePictureDialogFragment::class.java)
            if (result.isSupported) {
                return result.result as SinglePictureDialogFragment
            }
            val fragment: SinglePictureDialogFragment = SinglePictureDialogFragment()
            val args: Bundle = Bundle()
            args.putString(DIALOG_ITEM, GsonUtils.toJson(dialogItem))
            fragment.setArguments(args)
            return fragment
        }
    }
}
