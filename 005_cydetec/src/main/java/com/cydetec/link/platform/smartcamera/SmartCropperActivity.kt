/*
 * Lets the user adjust a crop area over an image, or pick another image from the gallery, before
 * confirming. On confirm the cropped bitmap is compressed with maxKB and maxSize and encoded with
 * toBase64, all on an IO thread. The text is stored in a companion field rather than in the result
 * intent, and the activity then finishes with RESULT_OK. The launcher's path, maxKB and maxSize
 * arrive in the "data", "action" and "type" extras. After onActivityResult the caller must call
 * getBase64Result, which clears the stored value.
 */
package com.cydetec.link.platform.smartcamera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.TextView
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity
import com.cydetec.alliance.common.gallery.GalleryActivity
import com.torneza.newlink.libcore.model.response.ImageItem
import com.cydetec.alliance.common.view.MyProgressBar
import com.cydetec.common.ui.utils.ToastUtil
import com.cydetec.link.platform.R
import me.pqpo.smartcropperlib.view.CropImageView
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.ArrayList

/**
 * 图片裁剪界面
 */
class SmartCropperActivity : PluginBaseActivity() {

    private val cropView: CropImageView by lazy { findViewById<CropImageView>(R.id.iv_crop) }
    private val tvConfirm: TextView by lazy { findViewById<TextView>(R.id.tv_confirm) }
    private val tvReChoice: TextView by lazy { findViewById<TextView>(R.id.tv_re_choice) }
    private val progressBar: MyProgressBar by lazy { MyProgressBar(this) }

    internal var maxKB = 0   //输出图片的kb大小
    internal var maxSize = 0    //输出图片最终的宽/高较大值

    private var cropSubscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smart_cropper)
        setSwipeBackEnable(false)

        // Both limits default to 0 when the launcher leaves out the extra.
        maxKB = intent.getIntExtra("action", 0)
        maxSize = intent.getIntExtra("type", 0)

        initCropperView()

        tvConfirm.setOnClickListener {
            // An area that canRightCrop rejects is never cropped; the user gets a toast and can
            // adjust the area.
            if (cropView.canRightCrop()) {
                progressBar.show()
                // The subscription is kept so that onDestroy can cancel a crop still running.
                cropSubscription = Observable.just(cropView)
                        .map { view -> view.crop() }
                        .map { bitmap ->
                            // 图片宽/高较大值调用压缩
                            val result = compressBitmap(bitmap, maxKB, maxSize)
                            toBase64(result, 80)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ base64 ->
                            progressBar.dismiss()
                            // The value is stored before setResult and finish, so it is ready when
                            // the caller's onActivityResult runs.
                            setBase64Result(base64)
                            setResult(Activity.RESULT_OK)
                            finish()
                        }, { _ ->
                            progressBar.dismiss()
                            // On failure the activity stays open so the user can retry with the
                            // same area.
                            ToastUtil.toast(this, "裁剪失败，请重试")
                        })
            } else {
                ToastUtil.toast(this, "无法裁剪，请尝试调整裁剪区域")
            }

        }

        tvReChoice.setOnClickListener {
            // The chosen image comes back to onActivityResult under this request code.
            GalleryActivity.startActivityForResult(this@SmartCropperActivity, 1, REQUEST_CODE_SMART_CROPPER_STEP_ONE)
        }

        val imgPath = intent.getStringExtra("data")
        // A missing "data" extra is passed on as an empty path.
        initImage(imgPath ?: "")
    }


    private fun initCropperView() {
        cropView.run {
            setLineColor(resources.getColor(R.color.main_color))
            setLineWidth(4)
        }
    }

    /** 图片路径 */
    private var imgPath: String? = null

    private fun initImage(imgPath: String) {
        // Re-picks overwrite the path, so the field always holds the image now shown.
        this.imgPath = imgPath
        val bitmap = toBitmap(imgPath)
        cropView.setImageToCrop(bitmap)
    }

    override fun onDestroy() {
        // Cancelling stops the subscriber from dismissing dialogs or finishing an activity that is
        // already destroyed.
        cropSubscription?.unsubscribe()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            REQUEST_CODE_SMART_CROPPER_STEP_ONE -> {
                // 选择图片
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                // Only the first selected item is used, and a missing or wrongly typed extra ends
                // in the error toast.
                val itemList = data?.getSerializableExtra("data") as? ArrayList<*>
                val item = itemList?.get(0) as ImageItem?
                if (item != null) {
                    initImage(item.imagePath)
                } else {
                    ToastUtil.toast(this, "图片选择错误，请重试")
                }
            }
        }
    }

    companion object {
        /**
         * This code marks gallery re-picks in onActivityResult and is separate from the caller's
         * own requestCode.
         */
        private const val REQUEST_CODE_SMART_CROPPER_STEP_ONE = 209

        /**
         * 根据图片路径使用智能裁剪组件裁剪图片
         * @param activity 调用裁剪组件的界面
         * @param imgPath 图片路径
         * @param requestCode
         * @param maxKB 输出图片的大小(KB)
         */
        @JvmStatic
        fun startActivityForResult(activity: Activity,
                                   imgPath: String,
                                   maxKB: Int = 0,
                                   maxSize: Int = 0,
                                   requestCode: Int) {
            val intent = Intent(activity, SmartCropperActivity::class.java)
            intent.putExtra("data", imgPath)
                    .putExtra("action", maxKB)
                    .putExtra("type", maxSize)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * This variant uses the fragment's host activity as context and sends the result to the
         * fragment.
         */
        @JvmStatic
        fun startActivityForResult(fragment: Fragment,
                                   imgPath: String,
                                   maxKB: Int = 0,
                                   maxSize: Int = 0,
                                   requestCode: Int) {
            val intent = Intent(fragment.activity, SmartCropperActivity::class.java)
            intent.putExtra("data", imgPath)
                    .putExtra("action", maxKB)
                    .putExtra("type", maxSize)
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * 本地缓存裁剪后的图片，传递给activity
         */
        private var base64Result: String? = null

        /**
         * A read happens only once: a second call returns null until another confirm succeeds.
         */
        @JvmStatic
        fun getBase64Result(): String? {
            val temp = base64Result
            base64Result = null
            return temp
        }

        @JvmStatic
        private fun setBase64Result(base64Result: String?) {
            // Only a successful confirm sets this value, so a cancelled or failed crop leaves
            // whatever was stored earlier.
            this.base64Result = base64Result
        }
    }
}
