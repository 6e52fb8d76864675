/*
 * Both methods ask the server for the phone number of a book-show's customer and then act on it:
 * goToCall starts a call, and goToSms opens a message composer with the given text. Each shows a
 * progress bar before the request and closes it when the answer arrives. If the number is null or
 * empty, a toast is shown instead of the action. The request runs asynchronously, so both methods
 * return before any call or message screen opens.
 */
package com.cydetec.link.customer.bookshow.util;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.common.model.MobileNumberInfo;

import retrofit2.Response;

/** Calls the customer of a book-show: the number is asked of the server by the book-show id. */
public class BookShowContactUtil {
    /**
     * Private constructor, so the class is never instantiated; only its static methods are used.
     */
    private BookShowContactUtil() {
    }

    public static void goToCall(final Context context, String bookShowId) {
        final MyProgressBar progressBar = new MyProgressBar(context);
        progressBar.show();
        ServiceGenerator.createService(BookShowApi.class).getMobileNumber(bookShowId)
                .enqueue(new LinkCallbackAdapter<Result<MobileNumberInfo>>(context) {
                    @Override
                    public void onResponse(Result<MobileNumberInfo> result, Response<?> response, Throwable error) {
                        // super.onResponse runs first, because dataCorrect is read only after it
                        // has run. The progress bar is dismissed before either return, so it
                        // closes on every path through this method.
                        super.onResponse(result, response, error);
                        progressBar.dismiss();
                        if (!dataCorrect) {
                            return;
                        }
                        // A reply that passed the dataCorrect check can still lack a number. If
                        // data is null or mobile is empty, the no-phone toast is shown and no call
                        // starts.
                        if (result.data == null || TextUtils.isEmpty(result.data.mobile)) {
                            ToastUtilWrapper.toast(R.string.no_tele_prompt);
                            return;
                        }
                        ContactUtil.goToCall(context, result.data.mobile);
                    }
                });
    }

    /** Opens the SMS composer to the customer of a book-show with the text filled in. */
    public static void goToSms(final Context context, String bookShowId, final String smsContent) {
        final MyProgressBar progressBar = new MyProgressBar(context);
        progressBar.show();
        ServiceGenerator.createService(BookShowApi.class).getMobileNumber(bookShowId)
                .enqueue(new LinkCallbackAdapter<Result<MobileNumberInfo>>(context) {
                    @Override
                    public void onResponse(Result<MobileNumberInfo> result, Response<?> response, Throwable error) {
                        super.onResponse(result, response, error);
                        // Same order as in goToCall: the bar closes before the checks, so it
                        // closes on every return.
                        progressBar.dismiss();
                        if (!dataCorrect) {
                            return;
                        }
                        if (result.data == null || TextUtils.isEmpty(result.data.mobile)) {
                            ToastUtilWrapper.toast(R.string.no_tele_prompt);
                            return;
                        }
                        com.cydetec.alliance.common.util.IntentUtils.gotoSendMessage(context, smsContent, result.data.mobile);
                    }
                });
    }
}
