/*
 * Request for resetting a password. The constructor stores the MD5 digest of the new password, so
 * the plain text is never kept in the request.
 */
package com.torneza.newlink.fjh.model;

import com.torneza.newlink.libbase.util.Md5Util;

public class ResetPasswordRequest {
    public String mobile;
    /*
     * md5后的password
     */
    public String new_password;
    
    public String sms_code;
    
    public ResetPasswordRequest(String mobile, String new_password, String sms_code){
        this.mobile = mobile;
        // Expects the plain password; a value that is already hashed would be hashed a second
        // time.
        this.new_password = Md5Util.getMd5(new_password);
        this.sms_code = sms_code;
    }
}
