/*
 * ProtocalDialogHandler asks the server whether the agreement must be shown, and then either shows
 * a dialog or hands over to the next dialog. The request is kept in the inherited mCall. The
 * response callback picks one of two branches. In the first, showProtocalDialog builds the dialog
 * and sets the inherited mIsShow, and closing that dialog calls showNextDialog. In the second,
 * showNextDialog is called at once. Either way the chain goes on exactly once from this handler.
 */
package com.cydetec.link.platform.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.model.ProtocalVo;

import retrofit2.Response;

/**
 * The platform-rule agreement of the dialog chain: when the server says the agent has yet to read
 * it, a dialog offers to open it; any other answer, or the dialog's dismissal, goes on to the
 * next dialog.
 */
public class ProtocalDialogHandler extends DialogHandler {

    public ProtocalDialogHandler(Activity activity) {
        super(activity);
    }

    @Override
    public void executeShowDialog() {
        final Activity activity = getContext();
        // With no activity there is nothing to show a dialog on, so the chain moves on without a
        // request.
        if (activity == null) {
            showNextDialog();
            return;
        }
        HttpCall<Result<ProtocalVo>> call = ServiceGenerator.createService(MainApi.class).getPlatformRuleProtocal();
        mCall = call;
        call.enqueue(new LinkCallbackAdapter<Result<ProtocalVo>>(activity) {
            @Override
            public void onResponse(Result<ProtocalVo> result, Response<?> response, Throwable throwable) {
                // The adapter does its own handling first, and the dataCorrect flag tested next
                // belongs to that adapter.
                super.onResponse(result, response, throwable);
                // All four conditions must hold. A failed request, null data, needShow false or a
                // finishing activity all skip the dialog, so a network error never stalls the
                // chain.
                if (dataCorrect && result.data != null && result.data.needShow && !activity.isFinishing()) {
                    showProtocalDialog(activity, result.data);
                } else {
                    showNextDialog();
                }
            }
        });
    }

    private void showProtocalDialog(final Activity activity, final ProtocalVo protocal) {
        MyAlertDialog dialog = new MyAlertDialog(activity);
        // An empty server title falls back to the string resource.
        dialog.setSubTitle(TextUtils.isEmpty(protocal.title)
                ? activity.getString(R.string.pl_protocal_title) : protocal.title);
        dialog.setMessage(R.string.pl_protocal_message);
        dialog.setPositiveButton(R.string.pl_protocal_read, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a url the button only closes the dialog.
                if (!TextUtils.isEmpty(protocal.url)) {
                    PlatformBusUtil.startCommonWebView(activity, protocal.url, protocal.title);
                }
                // Dismissing fires the listener below, so the web page is opened before the next
                // dialog is asked for.
                dialog.dismiss();
            }
        });
        // The dialog can be closed by the button or by other means, and each way passes through
        // onDismiss, so the next dialog always follows.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showNextDialog();
            }
        });
        mIsShow = true;
        dialog.show();
    }
}
