// Stand-in for Huawei HMS's token response (com.huawei.hms.support.api.entity.push.TokenResp).
package com.huawei.hms.support.api.entity.push;

public class TokenResp {
    private int retCode;
    private String token;

    public TokenResp(int retCode, String token) {
        this.retCode = retCode;
        this.token = token;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getToken() {
        return token;
    }
}
