/*
 * Screen that receives the result of an SDK share or auth request, reports a failure or
 * cancellation as a toast and then closes itself.
 */
package com.telreza.fxb.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.telreza.fxb.R;
import com.torneza.newlink.libcore.config.LibConfig;
import com.cydetec.common.ui.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends FragmentActivity implements
        IWXAPIEventHandler {

    public static int sChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Both onCreate and onNewIntent read the error code from the intent extras through
        // SendAuth.Resp.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    @Override
    public void onReq(BaseReq req) {
        // Every request type simply closes the screen.
        switch (req.getType()) {
            default:
                finish();
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        handleCallback(resp.errCode);
    }

    private void handleCallback(int errCode) {
        int resId;
        // Maps the code to a message: for example, ERR_USER_CANCEL shows share_cancel, while
        // ERR_AUTH_DENIED and any unknown code show share_failed.
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                resId = R.string.share_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                resId = R.string.share_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            default:
                resId = R.string.share_failed;
                break;
        }
        // Success shows no toast, and the screen finishes in every case.
        if (errCode != BaseResp.ErrCode.ERR_OK) {
            ToastUtil.toast(LibConfig.getContext(), resId);
        }
        finish();
    }

    private void handleIntent(Intent intent) {
        SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
        handleCallback(resp.errCode);
    }
}
