/*
 * Runs a landscape camera screen that frames the shot with a mask, crops the captured JPEG to it,
 * compresses and Base64-encodes the result, and hands the string to a callback held in the
 * companion object. startActivity stores that callback and passes the size limits and mask ratio
 * as intent extras, which onCreate reads before sizing the mask once the preview has been laid
 * out. onResume starts the camera and scanner and registers the picture callback; onPause stops
 * them. The shared callback is cleared after a crop, or in onDestroy when the activity is
 * finishing, so each launch delivers at most one result.
 */
package com.cydetec.link.platform.smartcamera

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import com.google.android.cameraview.CameraImpl
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity
import com.cydetec.link.platform.R
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge
import kotlin.jvm.JvmStatic
import me.pqpo.smartcameralib.MaskViewImpl
import me.pqpo.smartcameralib.SmartCameraView

class SmartCameraActivity : PluginBaseActivity() {
    companion object {

        @JvmStatic
        fun startActivity(context: Context, maxKB: Int = 0, maxSize: Int = 0, ratio: Float = 1.5f, callback: (String) -> Unit) {
            val intent = Intent(context, SmartCameraActivity::class.java)
            // The keys "action", "type" and "info" carry maxKB, maxSize and ratio, and must match
            // the keys read in onCreate.
            intent.putExtra("action", maxKB)
            intent.putExtra("type", maxSize)
            intent.putExtra("info", ratio)
            context.startActivity(intent)
            this.callback = callback
        }

        /**
         * Shared by every instance; it is read when a crop completes and nulled afterwards.
         */
        var callback: ((String) -> Unit)? = null
    }

    private val cameraView by lazy { findViewById<SmartCameraView>(R.id.camera_view) }
    private val preView by lazy { findViewById<ImageView>(R.id.iv_preview) }
    private val ivBack by lazy { findViewById<ImageView>(R.id.iv_back) }
    private val ivLight by lazy { findViewById<ImageView>(R.id.iv_light) }
    private val ivTakePhoto by lazy { findViewById<ImageView>(R.id.iv_take_photo) }
    private val tvHint by lazy { findViewById<TextView>(R.id.tv_hint) }

    /**
     * Kept in step with the icon and the camera flash only through setFlashSwitch.
     */
    private var flashSwitch = false

    private var maxKB: Int = 0
    private var maxSize: Int = 0

    private fun setFlashSwitch(flashSwitch: Boolean) {
        this.flashSwitch = flashSwitch
        if (this.flashSwitch) {
            ivLight.setImageDrawable(resources.getDrawable(R.drawable.ic_light_open))
            cameraView.flash = 2
        } else {
            ivLight.setImageDrawable(resources.getDrawable(R.drawable.ic_light_close))
            cameraView.flash = 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Landscape is requested before super.onCreate and before the layout is inflated.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smart_camera)
        maxKB = intent.getIntExtra("action", 0)
        maxSize = intent.getIntExtra("type", 0)
        // A missing ratio reads as 0f, which selects the fixed 0.65 branch in the mask sizing.
        initMaskView(intent.getFloatExtra("info", 0f))
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The click is dropped when the analytics bridge returns 1.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return
                finish()
            }
        })
        ivLight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return
                setFlashSwitch(!flashSwitch)
            }
        })
        ivTakePhoto.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return
                cameraView.takePicture()
            }
        })

        downgradeTakePhoto()
    }

    private fun initMaskView(ratio: Float) {
        val maskView = MyMaskView(this)
        maskView.maskLineColor = maskView.resources.getColor(R.color.main_color)
        maskView.setShowScanLine(false)
        maskView.maskLineWidth = 5
        maskView.maskRadius = 0
        val viewTreeObserver = cameraView.viewTreeObserver
        // The camera view has no size until the first layout pass, so the mask is sized here and
        // the listener then removes itself, which sizes the mask only once.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Start from two thirds of the preview, then shrink one side to match the requested ratio
                var maskHeight = (2 * cameraView.height / 3f).toInt()
                var maskWidth = (2 * cameraView.width / 3f).toInt()
                val scaleWidth = cameraView.width * 1f
                val scaleHeight = cameraView.height
                val scaleScreen = scaleWidth / scaleHeight
                // The 0f test must come first because 0f also lies in the range below. For a
                // 1920x1080 preview, the mask starts at 1280x720 and scaleScreen is about 1.78.
                // Ratio 1.5 gives width 1080, ratio 0 gives width 1107 (720 / 0.65), and ratio 2.0
                // exceeds 1.78, so the height becomes 640.
                if (ratio == 0f) {
                    maskWidth = (maskHeight / 0.65).toInt()
                } else if (ratio in 0f..scaleScreen) {
                    maskWidth = (maskHeight * ratio).toInt()
                } else {
                    maskHeight = (maskWidth / ratio).toInt()

                }
                maskView.setMaskSize(maskWidth, maskHeight)

                // The observer captured earlier may no longer be alive, so the listener is then
                // removed through the view's current observer.
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    cameraView.viewTreeObserver
                            .removeOnGlobalLayoutListener(this)
                }
            }
        })

        // The mask reports its frame edges so the buttons can be aligned to it.
        maskView.maskLayoutChangeListener = object : MyMaskView.OnMaskLayoutChangeListener {
            override fun OnMaskLayoutChange(left: Float, top: Float, right: Float, bottom: Float) {
                initViewLayout(left, top, right, bottom)
            }
        }

        cameraView.setMaskView(maskView as MaskViewImpl)
    }


    /**
     * Only the top edge is used, to set the top margin of the light and back icons. Both must have
     * ConstraintLayout.LayoutParams, otherwise the cast throws ClassCastException.
     */
    private fun initViewLayout(left: Float, top: Float, right: Float, bottom: Float) {

        fun <T : View> T.updateLayout(action: ConstraintLayout.LayoutParams.(View) -> Unit) {
            (layoutParams as ConstraintLayout.LayoutParams).action(this)
            requestLayout()
        }

        ivLight.updateLayout {
            topMargin = top.toInt()
        }
        ivBack.updateLayout {
            topMargin = top.toInt()
        }
    }

    private fun downgradeTakePhoto() {
        ivTakePhoto.visibility = View.VISIBLE
    }

    private fun startPreview() {
        // Turns on scanner preview and shows each available preview bitmap in preView, logging the
        // reported angle.
        val scanner = cameraView.smartScanner
        scanner.setPreview(true)
        cameraView.setOnScanResultListener(object : SmartCameraView.OnScanResultListener {

            override fun onScanResult(smartCameraView: SmartCameraView, angle: Int, data: ByteArray?): Boolean {
                Log.e("*****", angle.toString())
                val bitmap = smartCameraView.previewBitmap
                bitmap?.let {
                    preView.setImageBitmap(bitmap)
                }
                return false
            }
        })
    }

    /**
     * A five-second timer that shows the shutter button when it finishes. It is first started by
     * resume() in onResume, and it is paused and resumed with the activity.
     */
    private var pauseCountDownTimer: PauseCountDownTimer = object : PauseCountDownTimer(5000L) {
        override fun onFinish() {
            super.onFinish()
            downgradeTakePhoto()
        }
    }

    override fun onResume() {
        super.onResume()
        cameraView.start()
        cameraView.startScan()
        cameraView.addCallback(object : CameraImpl.Callback() {
            override fun onPictureTaken(camera: CameraImpl?, data: ByteArray?) {
                super.onPictureTaken(camera, data)
                cameraView.cropJpegImage(data, object : SmartCameraView.CropCallback {
                    override fun onCropped(bitmap: Bitmap) {
                        // The result is delivered only if the activity is not finishing, but the
                        // callback is nulled in both cases, so no second crop can invoke it.
                        if (!isFinishing) {
                            // The bitmap is passed through compressBitmap with maxKB and maxSize,
                            // then through toBase64 with 100.
                            callback?.invoke(toBase64(compressBitmap(bitmap, maxKB, maxSize), 100))

                            finish()

                        }
                        callback = null
                    }
                })
            }
        })

        // Restarts from the remaining time saved by the last tick instead of from the full five
        // seconds.
        if (!pauseCountDownTimer.isRunning) {
            pauseCountDownTimer.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        cameraView.stop()
        cameraView.stopScan()
        if (pauseCountDownTimer.isRunning) {
            pauseCountDownTimer.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        setFlashSwitch(false)
        // The callback is kept when the activity is destroyed without finishing, so a recreated
        // instance can still deliver it.
        if (isFinishing) {
            callback = null
        }
    }

    /**
     * Wraps CountDownTimer, which cannot pause. pause cancels it, and resume builds a new one from
     * millisInFuture, which onTick updates. For example, a 5000 ms timer paused after a tick
     * reporting 3000 resumes with 3000 ms, so any time elapsed since that tick is counted again.
     */
    private abstract class PauseCountDownTimer(millisInFuture: Long, countDownInterval: Long = 1000L) {

        private lateinit var countDownTimer: CountDownTimer

        var millisInFuture = millisInFuture
        val countDownInterval = countDownInterval

        var isRunning = false

        private fun initCountDownTimer(millisInFuture: Long, countDownInterval: Long) {
            countDownTimer = object : CountDownTimer(millisInFuture, countDownInterval) {
                override fun onFinish() {
                    this@PauseCountDownTimer.onFinish()
                }

                override fun onTick(millisUntilFinished: Long) {
                    this@PauseCountDownTimer.onTick(millisUntilFinished)
                }
            }
        }

        /**
         * Built in init so that cancel and start never touch the lateinit timer before it is
         * assigned.
         */
        init {
            initCountDownTimer(this.millisInFuture, this.countDownInterval)
        }

        fun cancel() {
            countDownTimer.cancel()
            isRunning = false
        }

        fun start() {
            countDownTimer.start()
            isRunning = true
        }

        /**
         * Subclasses that override onTick or onFinish must call super, or the saved remaining time
         * and isRunning go stale.
         */
        open fun onTick(millisUntilFinished: Long) {
            millisInFuture = millisUntilFinished
        }

        open fun onFinish() {
            isRunning = false
        }

        fun pause() {
            cancel()
        }

        fun resume() {
            // The old timer is cancelled first so it cannot keep firing alongside the new one.
            cancel()
            initCountDownTimer(millisInFuture, countDownInterval)
            start()
        }
    }

}
