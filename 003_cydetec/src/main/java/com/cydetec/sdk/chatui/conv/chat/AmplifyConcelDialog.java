/*
 * show() builds the confirmation dialog each time it is called: cancel just closes it, and confirm
 * calls concelAmplify for the conversation id stored at construction, subscribed on IMExecutor's
 * scheduler. The outcome is not shown anywhere, because both subscribe handlers are empty.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.app.Activity;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.net.api.AmplifyApi;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.util.IMExecutor;

/** Asks whether to withdraw the conversation's amplified message; yes tells the IM server. */
public class AmplifyConcelDialog {
    private final Activity mActivity;
    private final long mConvId;

    public AmplifyConcelDialog(Activity activity, long convId) {
        mActivity = activity;
        mConvId = convId;
    }

    public void show() {
        new MyAlertDialog(mActivity)
                .setMessage(R.string.chatui_chat_amplify_cancel_prompt)
                .setNegativeButton(R.string.chatui_cancel, null)
                .setPositiveButton(R.string.chatui_sure, (dialog, which) ->
                        IMNetManager.getInstance().createApi(AmplifyApi.class).concelAmplify(mConvId)
                                .subscribeOn(IMExecutor.getIMScheduler())
                                .subscribe(result -> {
                                }, error -> {
                                }))
                .show();
    }
}
