/*
 * Shows a payment QR code for a contract and waits for the payment to finish. The companion's
 * startActivity only opens the screen when the signature on the pay URL checks out, and it passes
 * the pay data along as JSON. onCreate reads that data back and initViewWithData fills in the
 * labels, draws the QR code and starts the countdown. On even-second ticks the countdown asks the
 * server for the order status, and a success opens the success screen. When the countdown ends, a
 * timeout dialog is shown instead.
 */
package com.cydetec.link.platform.contract

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity
import com.cydetec.alliance.common.dialog.MyAlertDialog
import com.cydetec.alliance.common.util.GsonUtils
import com.cydetec.alliance.common.util.PluginEventBusUtil
import com.cydetec.alliance.common.util.RSAEncrypt
import com.cydetec.alliance.common.util.ToastUtilWrapper
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.util.UriUtil
import com.cydetec.alliance.common.util.lifeCycle
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.link.platform.R
import com.cydetec.link.platform.contract.model.PayCodeVo
import com.cydetec.link.platform.contract.model.PayResultVo
import com.cydetec.link.platform.contract.view.PayCountDownView
import com.cydetec.link.platform.main.MainApi
import com.torneza.newlink.libcore.util.QRCodeUtils as QRCodeEncoder
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge
import retrofit2.Response

/**
 *  扫码支付
 */
class ContractQRPayWayActivity : PluginBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contract_qr_pay_way)

        // The countdown does not need cancelling here, because finish leads to onDestroy, which
        // cancels it.
        mTitlebar.setOnLeftClickListener {
            ToastUtilWrapper.toast(R.string.pl_pay_cancel)
            finish()
        }

        // These keys are the same ones startActivity writes, so both sides must keep using
        // QR_PAY_WAY and CONTRACT_ID.
        val qrPayWayInfo = intent?.getStringExtra(QR_PAY_WAY)
        contractId = intent?.getStringExtra(CONTRACT_ID)
        payCodeVo = GsonUtils.getData(qrPayWayInfo, PayCodeVo::class.java)

        // If getData yields null, the screen stays empty and the countdown never starts, so
        // neither polling nor the timeout dialog will happen.
        payCodeVo?.let { initViewWithData(it, contractId) }
    }

    private fun initViewWithData(payCodeVo: PayCodeVo, contractId: String?) {
        // The listener is set before start is called, so no tick or end event can be missed.
        mPayTimeCount.setOnCountdownEndListener(object : PayCountDownView.OnCountdownEndListener {
            override fun onTick(millisUntilFinished: Long) {
                // Without an orderId there is nothing to query, but the countdown keeps running
                // and the timeout still fires.
                if (TextUtils.isEmpty(payCodeVo.orderId)) return

                // poll the payment status every other second
                val isPeriod = (millisUntilFinished / 1000) % 2
                // The status is only queried when the whole seconds left are even. For example,
                // 4400 ms gives 4 and sends a query, while 5400 ms gives 5 and skips it.
                if (isPeriod == 0L) {
                    // The query is asynchronous, so its result is only handled later in
                    // onResponse.
                    ServiceGenerator.createService(MainApi::class.java).queryScanyStatus(payCodeVo.orderId).lifeCycle(this@ContractQRPayWayActivity).enqueue(object : LinkCallbackAdapter<Result<PayResultVo>>(applicationContext) {
                        override fun onResponse(entity: Result<PayResultVo>?, response: Response<*>?, throwable: Throwable?) {
                            super.onResponse(entity, response, throwable)
                            // Only non-null data that has the success status moves the user on.
                            // Any other status just waits for the next even tick.
                            entity?.data?.let {
                                if (it.orderStatus == PayResultVo.ORDER_STATUS_SUCCESS) {
                                    // Cancelling here stops later ticks, so no more queries are
                                    // sent and the timeout dialog cannot appear after leaving the
                                    // screen.
                                    mPayTimeCount?.cancel()
                                    ContractQRPaySuccessActivity.startActivity(this@ContractQRPayWayActivity, contractId)
                                    finish()
                                }
                            }
                        }
                    })
                }
            }

            // Both buttons close this screen. Only the negative button also posts
            // QRCodePayTimeoutCancelEvent for listeners elsewhere.
            override fun onEnd() {
                //支付超时
                MyAlertDialog(this@ContractQRPayWayActivity).setIcon(R.drawable.common_icon_alert_prompt)
                        .setSubTitle(R.string.pl_pay_timeout).setMessage(R.string.pl_continue_pay_tip)
                        .setPositiveButton(R.string.pl_pay_reinput, DialogInterface.OnClickListener { dialog, which ->
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                // When AnalyticsEventsBridge returns 1, the handler returns early
                                // and the screen stays open.
                                return@OnClickListener
                            }
                            finish()
                        }).setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialog, which ->
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                        return@OnClickListener
                    }
                    //关闭支付支付提示
                    PluginEventBusUtil.post(QRCodePayTimeoutCancelEvent())
                    finish()
                }).show()
            }
        })

        // expireTime is turned from seconds into milliseconds, so 300 becomes 300000.
        mPayTimeCount.start(payCodeVo.expireTime * 1000)
        mTvContractNoContent.text = contractId
        mTvTypeContent.text = payCodeVo.moneyTypeDesc
        mTvPayMoneyCount.text = payCodeVo.amount
        /**
         * 只有当控件显示时才能获取到宽高，否则获取的宽高都是 0，所以要在 TextView2 实际显示出来后，再去获取宽度， 设置 TextView1 的宽度
         */
        mTvReceiptAccountNameContent.post(Runnable {
            kotlin.run {
                val lp = mTvReceiptAccountNameContent.layoutParams as ConstraintLayout.LayoutParams
                // The width fills the space from the label's right edge to the screen edge, less a
                // 40dp margin. For example, 1080 minus 400 minus 120 gives 560 px.
                lp.width = UIUtils.getScreenWidth() - mTvReceiptAccountName.right - UIUtils.dip2px(applicationContext, 40F)
                mTvReceiptAccountNameContent.text = payCodeVo.receiveAccountName
            }
        })

        // If encoding returns null, the image view is left as it was.
        val bitmap = QRCodeEncoder.syncEncodeQRCode(payCodeVo.scanPayUrl, 300)
        bitmap?.let { mPlIvWechatPayQrcode.setImageBitmap(bitmap) }
    }

    /**
     * super finishes the screen first, and the cancel toast is shown after that.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        ToastUtilWrapper.toast(R.string.pl_pay_cancel)
    }

    /**
     * These lookups run the first time each view is used, which is after setContentView. If they
     * were used before that, the views would not be found.
     */
    private val mTitlebar: LinkTitleBar by lazy { findViewById(R.id.title_bar) as LinkTitleBar }
    private val mPayTimeCount: PayCountDownView by lazy { findViewById(R.id.pay_time_count) as PayCountDownView }
    private val mTvContractNoContent: TextView by lazy { findViewById(R.id.tv_contract_no_content) as TextView }
    private val mTvTypeContent: TextView by lazy { findViewById(R.id.tv_type_content) as TextView }
    private val mTvReceiptAccountName: TextView by lazy { findViewById(R.id.tv_receipt_account_name) as TextView }
    private val mTvReceiptAccountNameContent: TextView by lazy { findViewById(R.id.tv_receipt_account_name_content) as TextView }
    private val mTvPayMoneyCount: TextView by lazy { findViewById(R.id.tv_pay_money_count) as TextView }
    private val mPlIvWechatPayQrcode: ImageView by lazy { findViewById(R.id.pl_iv_wechat_pay_qrcode) as ImageView }

    /**
     * Both fields are set once in onCreate from the intent extras.
     */
    private var contractId: String? = null
    private var payCodeVo: PayCodeVo? = null


    companion object {
        @JvmField
        val QR_PAY_WAY = "qr_pay_way"

        @JvmField
        val CONTRACT_ID = "contract_id"

        /**
         * 跳转界面
         *
         * @param activity
         */
        @JvmStatic
        fun startActivity(activity: Activity, qrPayWay: PayCodeVo, contractId: String) {
            // The screen is only opened when the URL is non-empty and its signature verifies.
            // Otherwise the user gets an error toast and nothing starts.
            var scanPayUrl = qrPayWay.scanPayUrl
            if (!TextUtils.isEmpty(scanPayUrl) && verifyScanPayUrl(scanPayUrl, qrPayWay.sign)) {
                val intent = Intent(activity, ContractQRPayWayActivity::class.java)
                // PayCodeVo goes through the intent as a JSON string and is parsed back in
                // onCreate.
                intent.putExtra(QR_PAY_WAY, GsonUtils.toJson(qrPayWay))
                intent.putExtra(CONTRACT_ID, contractId)
                activity.startActivity(intent)
            } else {
                ToastUtilWrapper.toast(R.string.pl_qr_code_verify_error)
            }
        }

        /**
         * 验证扫码付URL
         *
         * @param qrCodeContent 扫码付URL
         * @param sign          签名，RSA 校验
         * @return 是否验证通过
         */
        private fun verifyScanPayUrl(qrCodeContent: String, sign: String): Boolean {
            // Returns the result of RSAEncrypt.verify for the URL against sign. The public key
            // used depends on whether UriUtil.isDebug is true.
            var data = qrCodeContent
            /* 验证BarCodePayUrl 是否可用 */
            val verifyData = RSAEncrypt.verify(data, sign, if (UriUtil.isDebug())
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCqPvovSfXcwBbW8cKMCgwqNpsYuzF8RPAPFb7LGsnVo44JhM/xxzDyzoYtdfNmtbIuKVi9PzIsyp6rg+09gbuI6UGwBZ5DWBDBMqv5MPdOF5dCQkB2Bbr5yPfURPENypUz+pBFBg41d+BC+rwRiXELwKy7Y9caD/MtJyHydj8OUwIDAQAB"
            else
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDfUm0d6UirR1m4R6POC+gBg71lZdM8FdkK7QNDMqg2m2eQgvsAkqMx3iD0JGyYV3jx84pr4f1GZLHvya8seGQBIgIuV+NhoUR5qRFhaevDzmBE8/rbdVyBWxgZ0mktOmVEIOrEEuPRfieIcVvhk4eS7GWv701kWuU4cRTie9AMIQIDAQAB")
            return verifyData
        }
    }

    override fun onDestroy() {
        // Cancelling the countdown before the screen is destroyed stops both the polling and the
        // timeout dialog.
        mPayTimeCount?.cancel()
        super.onDestroy()
    }
}
