/*
 * Holds one login attempt: the server's init data, the time it arrived, the MFA flag and the last
 * built request. Assigning loginInitVo restarts the validity clock. bingRequest should run after
 * loginInitVo is set, because it copies the ticket id and public key from it.
 */
package com.cydetec.link.login

import com.cydetec.alliance.common.model.login.AppLoginRequest
import com.cydetec.alliance.common.model.login.LoginInitVo
import com.cydetec.alliance.common.util.EncodeUtils
import com.cydetec.alliance.common.util.RSAEncrypt
import com.cydetec.link.login.utils.SpInfoUtils
import kotlin.text.Charsets

/**
 * 功能：单次登录校验Helper类，保存登录请求的各种信息
 */
class LoginRequestHelper {

    var loginInitVo: LoginInitVo? = null
        set(value){
            field = value
            initTime = System.currentTimeMillis()
        }
    var loginRequest: AppLoginRequest? = null
    private var initTime: Long = 0
    var isMfaAuth: Boolean = false



    /**
     * With init data set at t, a call at t+779999 ms passes if the ticket id is non-empty, and a
     * call at t+780000 ms fails. Without any assignment, initTime stays 0 and the check fails.
     */
    fun hasValidTicket(): Boolean {
        val timeOffset = System.currentTimeMillis() - initTime
        //780s/13分钟
        return timeOffset < (600 + 180) * 1000 && loginInitVo?.loginTicketId != null && loginInitVo?.loginTicketId!!.isNotEmpty()
    }

    /**
     * Fills the request in place and stores it. A null request clears the stored one.
     */
    fun bingRequest(request: AppLoginRequest?): AppLoginRequest? {
        if (request == null){
            this.loginRequest = null
            return null
        }
        //重新获取一次sign
        request.sign = SpInfoUtils.getLoginSign()
        request.loginTicketId = loginInitVo?.loginTicketId
        if (isMfaAuth) {
            request.mfaAuth = 1
            request.pwd = null
        } else {
            //非mfa启用 携带非对称加密信息
            request.mfaAuth = 0
            // The password is the Base64 of sPwd's UTF-8 bytes encrypted with the Base64-decoded
            // public key.
            request.pwd = EncodeUtils.base64Encode(
                RSAEncrypt.encryptByPublicKey(
                    request.sPwd.toByteArray(Charsets.UTF_8),
                    EncodeUtils.base64Decode(loginInitVo?.publicKey?.key)
                )
            )
            request.encodeVersion = loginInitVo?.publicKey?.version
        }
        this.loginRequest = request
        return loginRequest
    }
}
