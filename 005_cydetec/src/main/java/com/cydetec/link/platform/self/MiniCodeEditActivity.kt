/*
 * Requests a mini-program code image URL from the backend, shows it as a circular bitmap in a
 * square view, lets the user edit a short introduction, and saves the combined card as a JPEG. The
 * params, page and type extras feed loadData; a good response stores mMiniCodeUrl and hands it to
 * loadMiniCode. A failed image load schedules one delayed retry through RetryMiniCodeLoad, which
 * clears mRetry, so any later failure shows the net-error view. The save button draws mRlContainer
 * into a bitmap on the main thread, writes it to disk on a new thread, then returns to the main
 * thread for feedback. onDestroy drops any pending retry.
 */
package com.cydetec.link.platform.self

import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil
import com.cydetec.alliance.common.dialog.SafeDialog
import com.cydetec.alliance.common.permission.PermissionHelper
import com.cydetec.alliance.common.util.BitmapUtils
import com.cydetec.alliance.common.util.ImageUtil
import com.cydetec.alliance.common.util.ToastUtilWrapper
import com.cydetec.alliance.common.util.lifeCycle
import com.cydetec.alliance.common.view.MyProgressBar
import com.cydetec.alliance.common.view.ProgressLayout
import com.cydetec.alliance.storage.StorageUtil
import com.ke.lanvanix.LanvaNix
import com.cydetec.common.utils.base.StringUtil
import com.cydetec.imageloader2.config.SingleConfig
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.rxcompat.SimpleSubscriber
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.link.platform.R
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager
import com.cydetec.link.platform.main.MainApi
import com.cydetec.link.platform.self.model.MiniCodeBean
import com.cydetec.router2.annotation.Route
import com.cydetec.sdk.analytics.annotations.PageId
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge
import java.io.File
import java.util.Date
import retrofit2.Response
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@PageId("a/profile/qrcode")
@Route("lianjiaatom://platform/minicodeedit")
class MiniCodeEditActivity : PluginBaseActivity() {

    private val mProgressLayout: ProgressLayout
            by lazy { findViewById<ProgressLayout>(R.id.progress_layout) }
    private val mRlContainer: RelativeLayout
            by lazy { findViewById<RelativeLayout>(R.id.rl_container) }
    private val mIvMiniCode: ImageView
            by lazy { findViewById<ImageView>(R.id.iv_mini_code) }
    private val mTvIntroduction: TextView
            by lazy { findViewById<TextView>(R.id.tv_introduction) }
    private val mTvEdit: TextView
            by lazy { findViewById<TextView>(R.id.tv_edit) }
    private val mTvSave: TextView
            by lazy { findViewById<TextView>(R.id.tv_save) }
    private val mProgressBar: MyProgressBar
            by lazy { MyProgressBar(this) }
    /**
     * Created on the activity's thread during construction, so delayed retries run there;
     * onDestroy removes everything posted to it.
     */
    private val mHandler = Handler()
    /**
     * True only until the first retry runs; nothing sets it back, so after one retry every later
     * load failure, including after a retry click, goes straight to the net-error view.
     */
    private var mRetry = true

    // 申请二维码的参数
    private var mParams: String? = null
    private var mPage: String? = null
    /**
     * Set only after a successful request; the retry button checks it to reload the image without
     * asking the server again.
     */
    private var mMiniCodeUrl: String? = null
    /**
     * Shared between the introduction TextView and the edit dialog, which prefills from it and
     * writes the trimmed result back.
     */
    private var mIntroduction: String? = null
    /**
     * Never null once initIntentData has run, because the extra is read with a default of 0;
     * loadData relies on this for its non-null assertion.
     */
    private var mType: Int? = null

    /**
     * initIntentData must run before loadData, which sends the extras in the request; the loading
     * state stays up until loadMiniCode succeeds or an error is shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mini_code_edit)
        initIntentData()
        initView()
        mProgressLayout.showLoading()
        loadData()
    }

    private fun initIntentData() {
        mParams = intent.getStringExtra(KEY_PARAMS)
        mPage = intent.getStringExtra(KEY_PAGE)
        mType = intent.getIntExtra(KEY_TYPE, 0)
    }

    private fun initView() {
        // The code view is a square 64% of the screen width, e.g. 1080 px wide gives 1080 * 0.64 =
        // 691.2, truncated to 691 px per side.
        val ivWidth = (resources.displayMetrics.widthPixels * 0.64F).toInt()
        val layoutParams = mIvMiniCode.layoutParams
        layoutParams.width = ivWidth
        layoutParams.height = ivWidth
        mIvMiniCode.layoutParams = layoutParams
        mProgressLayout.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When the analytics bridge returns 1 the click is treated as consumed and nothing
                // else runs; every click handler here follows the same pattern.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return
                // 点击重试，显示加载框
                mProgressLayout.showLoading()
                // 若之前已有小程序码，则直接加载
                if (TextUtils.isEmpty(mMiniCodeUrl)) {
                    // 重新进行申请
                    loadData()
                } else {
                    // 重新加载 URL
                    loadMiniCode(mMiniCodeUrl)
                }
            }
        })
        // 初始化默认介绍
        val formatStr = getString(R.string.pl_introduction)
        // The default introduction is the string resource formatted with the current agent's name.
        mIntroduction = String.format(formatStr, CommonMethodRouterUtil.getAgentInfo().name)
        mTvIntroduction.text = mIntroduction
        mTvEdit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return
                // 编辑按钮埋点
                PlatformDigStatisticsManager.postMiniCodeEditClick()
                showEditDialog()
            }
        })
        mTvSave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return
                // When the storage permission check fails, nothing is drawn or saved.
                if (!PermissionHelper.tryCheckStoragePermissionWithSavePic(this@MiniCodeEditActivity)) {
                    // 判断权限
                    return
                }
                // 保存按钮埋点
                PlatformDigStatisticsManager.postMiniCodeSaveClick()
                // 由于进行截图，暂避让作为按钮出现的控件
                mTvEdit.visibility = View.GONE
                // The container has not been laid out yet; Bitmap.createBitmap throws for zero or
                // negative sizes, so the edit button is restored and the save is abandoned.
                if (mRlContainer.height <= 0 || mRlContainer.width <= 0) {
                    mTvEdit.visibility = View.VISIBLE
                    return
                }
                // 生成容器布局的截图
                val bitmap = Bitmap.createBitmap(mRlContainer.width,
                    mRlContainer.height, Bitmap.Config.RGB_565)
                val canvas = Canvas(bitmap)
                mRlContainer.draw(canvas)
                // 截图完成后显示之前的控件
                mTvEdit.visibility = View.VISIBLE
                // 耗时操作
                mProgressBar.show()
                // observeOn(newThread) comes before flatMap, so the file write runs off the main
                // thread; subscribeOn only affects where just emits the bitmap.
                Observable.just(bitmap)
                    .observeOn(Schedulers.newThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .flatMap {
                        // 将生成的截图存入本地
                        val agentId = CommonMethodRouterUtil.getAgentInfo()?.id
                        val pathDir = StorageUtil
                            .getLinkPublicDirectory(LanvaNix.getHostContext().applicationContext
                                , "LinkPic").path
                        // The file name is store_minicode_, the trimmed agent id, an underscore
                        // and the current epoch milliseconds, so repeated saves do not overwrite
                        // each other.
                        val fileName = "store_minicode_${StringUtil.trim(agentId)}_${Date().time}.jpg"
                        val isSaveSuccess = BitmapUtils.saveBitmapToFile(pathDir
                            , fileName, it, Bitmap.CompressFormat.JPEG)
                        if (isSaveSuccess) {
                            Observable.just(File(pathDir, fileName))
                        } else {
                            // A failed write emits null rather than an error, so the chain still
                            // reaches the dismiss and filter steps.
                            Observable.just(null)
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        // The progress bar is dismissed whether or not the save worked.
                        mProgressBar.dismiss()
                    }
                    .filter {
                        // The screenshot is recycled here on the main thread after the write
                        // attempt, in both the success and failure cases.
                        if (bitmap != null && !bitmap.isRecycled) {
                            bitmap.recycle()
                        }
                        // A null or missing file shows the error toast and is filtered out, so the
                        // success toast in onNext appears only for a file that exists.
                        if (it == null || !it.exists()) {
                            ToastUtilWrapper.toast(R.string.puzzle_save_error)
                            return@filter false
                        }
                        // 刷新图库
                        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                            , Uri.fromFile(it)))
                        true
                    }
                    .subscribe(object : SimpleSubscriber<File?>() {
                        override fun onNext(t: File?) {
                            ToastUtilWrapper.toast(R.string.pl_save_complete)
                        }
                    })
            }
        })
    }

    private fun loadData() {
        val service = ServiceGenerator.createService(MainApi::class.java)
        // The non-null assertion holds because initIntentData always assigns mType.
        val miniCode = service.getMiniCode(mParams, mPage, mType!!)
        miniCode.lifeCycle(this)
            .enqueue(object : LinkCallbackAdapter<Result<MiniCodeBean>>(this) {
                override fun onResponse(entity: Result<MiniCodeBean>?, response: Response<*>?, throwable: Throwable?) {
                    super.onResponse(entity, response, throwable)
                    // A response is accepted only when the dataCorrect flag is set, data is
                    // present and qrcodeUrlOutside is non-empty; anything else shows the net-error
                    // view, whose retry calls loadData again.
                    if (dataCorrect && entity?.data != null
                        && !TextUtils.isEmpty(entity.data!!.qrcodeUrlOutside)) {
                        mMiniCodeUrl = entity.data!!.qrcodeUrlOutside
                        loadMiniCode(mMiniCodeUrl)
                    } else {
                        // 处理数据异常事件
                        mProgressLayout.showNetError()
                    }
                }
            })
    }

    /**
     * An empty URL does nothing, leaving whatever state the progress layout is in.
     */
    private fun loadMiniCode(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            ImageUtil.loadWithBitmapListenerExAsCircle(this@MiniCodeEditActivity, url, object : SingleConfig.BitmapListener {
                override fun onSuccess(bitmap: Bitmap?) {
                    // The content view is shown only once the bitmap has actually arrived.
                    mProgressLayout.showContent()
                    mIvMiniCode.setImageBitmap(bitmap)
                }

                override fun onFail() {
                    if (mRetry) {
                        // 延时重新加载
                        mHandler.postDelayed(RetryMiniCodeLoad(this), 5000)
                    } else {
                        // 处理数据异常事件
                        mProgressLayout.showNetError();
                    }
                }
            })
        }
    }

    /**
     * The dialog edits a copy of the introduction; Cancel discards it, Sure applies it, and
     * touching outside does not close the dialog.
     */
    private fun showEditDialog() {
        val editView = LayoutInflater.from(this)
            .inflate(R.layout.dialog_self_introduction, null)
        val etIntroduction = editView.findViewById<EditText>(R.id.et_self_introduction)
        val editDialog = SafeDialog(this, R.style.dialog)
        etIntroduction.setText(mIntroduction)
        editView.findViewById<TextView>(R.id.tv_cancel)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return
                    editDialog.dismiss()
                }
            })
        editView.findViewById<TextView>(R.id.tv_sure)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return
                    // The limit is 20 characters after trimming: a 21-character entry shows a
                    // toast and leaves the dialog open with the text intact.
                    if (etIntroduction.text.toString().trim().length > 20) {
                        ToastUtilWrapper.toast(R.string.pl_exceed_limit)
                        return
                    }

                    editDialog.dismiss()
                    // Trimmed text is stored, so surrounding spaces never reach the displayed
                    // introduction.
                    mIntroduction = etIntroduction.text.toString().trim()
                    mTvIntroduction.text = mIntroduction
                }
            })
        editDialog.setContentView(editView)
        editDialog.setCanceledOnTouchOutside(false)
        editDialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes a pending retry so it cannot start an image load for a destroyed activity.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 重试获取小程序码（仅重试一次）。
     */
    private inner class RetryMiniCodeLoad (private val singleConfig: SingleConfig.BitmapListener) : Runnable {
        override fun run() {
            // mRetry is cleared before the reload starts, so this runnable can be posted only
            // once, and the load uses the current mMiniCodeUrl.
            mRetry = false
            ImageUtil.loadWithBitmapListenerExAsCircle(this@MiniCodeEditActivity
                , mMiniCodeUrl, singleConfig)
        }
    }

    companion object {
        /**
         * 小程序页面所需的参数，字符串
         */
        const val KEY_PARAMS = "params"
        /**
         * 小程序页面，字符串
         */
        const val KEY_PAGE = "page"
        /**
         * 申请小程序码的类型，int（默认为 0）
         */
        const val KEY_TYPE = "xcx_type"
    }
}
