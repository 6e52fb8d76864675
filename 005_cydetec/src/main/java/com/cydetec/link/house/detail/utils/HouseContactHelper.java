/*
 * Fetches the owner contacts of a house and shows them as a pick list; picking one opens the
 * dialer with that number. The single in-flight request is kept in a static field. Each load first
 * cancels any earlier one through onDestroy, and the response handler clears the field before
 * showing anything. items turns the contacts into row labels by index, so the click handler can
 * map the picked row back to the same contact.
 */
package com.cydetec.link.house.detail.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.bean.HouseContactInfoVo;

import java.util.List;

import retrofit2.Response;

/**
 * 联系业主: loads the owner contacts of a house and lists them; picking one dials the number.
 * One request at a time; onDestroy cancels it.
 */
public final class HouseContactHelper {
    private static HttpCall<Result<HouseContactInfoVo>> sCall;

    private HouseContactHelper() {
    }

    public static void loadDataAndShowContactDialog(final Activity activity, String houseId, String delType) {
        onDestroy();
        // The call is stored before enqueue so that a later load or onDestroy can cancel it.
        sCall = ServiceGenerator.createService(HouseSourceApi.class).getContactInfo(houseId);
        sCall.enqueue(new LinkCallbackAdapter<Result<HouseContactInfoVo>>(activity) {
            @Override
            public void onResponse(Result<HouseContactInfoVo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                sCall = null;
                // A finishing activity, a response with dataCorrect false, or a null body shows
                // nothing.
                if (activity.isFinishing() || !dataCorrect || result.data == null) {
                    return;
                }
                showDialog(activity, result.data);
            }
        });
    }

    /**
     * Builds one "name(relation) mobile" label per contact: name A, relation B and mobile 123 give
     * "A(B) 123". With no name or relation it trims to "123", and a null mobile leaves "A(B)".
     */
    static CharSequence[] items(List<HouseContactInfoVo.Contact> contacts) {
        CharSequence[] items = new CharSequence[contacts.size()];
        for (int i = 0; i < items.length; i++) {
            HouseContactInfoVo.Contact c = contacts.get(i);
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(c.name)) {
                sb.append(c.name);
            }
            if (!TextUtils.isEmpty(c.relation)) {
                sb.append('(').append(c.relation).append(')');
            }
            sb.append(' ').append(c.mobile == null ? "" : c.mobile);
            items[i] = sb.toString().trim();
        }
        return items;
    }

    private static void showDialog(final Activity activity, HouseContactInfoVo vo) {
        final List<HouseContactInfoVo.Contact> contacts = vo.list;
        // A null or empty list shows the server's toast text, or a default message when that text
        // is empty.
        if (contacts == null || contacts.isEmpty()) {
            ToastUtilWrapper.toast(TextUtils.isEmpty(vo.toast) ? "暂无业主联系方式" : vo.toast);
            return;
        }
        new MyAlertDialog(activity).setItems(items(contacts), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String mobile = contacts.get(which).mobile;
                if (!TextUtils.isEmpty(mobile)) {
                    // ACTION_DIAL only fills in the dialer and does not place the call. A contact
                    // without a mobile ignores the tap.
                    activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
                }
            }
        }).show();
    }

    public static void onDestroy() {
        if (sCall != null) {
            sCall.cancel();
            sCall = null;
        }
    }
}
