/*
 * Fetches a clue's phone number from the server, then starts a call. getContactToDial shows a
 * progress dialog and enqueues the request. Its callback closes the dialog and lets the adapter
 * base class handle the result. Only when the inherited dataCorrect flag is set does it pass the
 * phone to showDialAffirmDialog, which starts the call and notifies the listener.
 */
package com.cydetec.link.customer.clue.util;

import android.app.Activity;
import android.text.TextUtils;

import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.clue.model.ClueContactVo;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.view.ProgressDialog;

import retrofit2.Response;

/**
 * 通话功能公用辅助类
 */
public class DialHelper {

    /**
     * 获取联系方式，并拨号
     * @param activity
     * @param clueId
     * @param listener
     */
    public void getContactToDial(final Activity activity, String clueId, final OnDialListener listener){
        // A missing or finishing activity, or a null or empty clueId, returns silently with no
        // dialog, request or callback.
        if(activity == null || activity.isFinishing() || TextUtils.isEmpty(clueId)){
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.show();
        ServiceGenerator.createService(CustomerApi.class).getClueContact(clueId)
                .enqueue(new LinkCallbackAdapter<Result<ClueContactVo>>(activity) {
                    @Override
                    public void onResponse(Result<ClueContactVo> result, Response<?> response, Throwable throwable) {
                        // The response can arrive after the activity has finished; this returns
                        // before the dialog is touched or a call is made.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        // The dataCorrect check below reads state from the base class, so it must
                        // follow this call.
                        super.onResponse(result, response, throwable);
                        if(dataCorrect){
                            showDialAffirmDialog(activity, result.data.phone, listener);
                        }
                    }
                });
    }

    private void showDialAffirmDialog(final Activity activity, final String phone, final OnDialListener listener){
        if(activity == null || TextUtils.isEmpty(phone)){
            return;
        }
        // The listener is notified as soon as goToCall returns, not when a call connects; a null
        // listener is skipped.
        ContactUtil.goToCall(activity, phone);
        if(listener != null){
            listener.onDialSucc();
        }
    }


    public interface OnDialListener{
        void onDialSucc();
    }
}
