/*
 * Dialog that lists phone numbers and dials the one chosen, while showing a notice that must be
 * confirmed. Callers build it with newInstance and then call setTitle and setPhoneList before
 * showing it. The list must be non-null because onCreate iterates it directly. onCreate drops
 * empty numbers and attaches a PhoneAdapter when any remain. On an item click it opens a
 * MyAlertDialog and starts a call through ContactUtil, and confirming that alert closes both
 * dialogs.
 */
package com.cydetec.link.house.verify.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.dialog.SafeDialog;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.house.R;
import com.cydetec.link.house.verify.bean.HousePhoneVerfifyVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class HousePhoneVerifyDialog extends SafeDialog{
    /**
     * The owning activity, used as the parent of the confirmation alert in showAlertDialog.
     */
    private Context mActivity;
    private List<String> mPhoneList;
    private HttpCall<Result<HousePhoneVerfifyVo>> mHttpCall;

    private String mTitle;

    private HousePhoneVerifyDialog(Activity activity) {
        super(activity, R.style.dialog);
        mActivity = activity;
    }

    public static HousePhoneVerifyDialog newInstance(Activity activity) {
        return new HousePhoneVerifyDialog(activity);
    }

    public HousePhoneVerifyDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public HousePhoneVerifyDialog setPhoneList(List<String> phoneList) {
        mPhoneList = phoneList;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_dialog_phone_verify);

        TextView tvOwnerInfo = (TextView) findViewById(R.id.tv_verify_owner_info);
        ListView lvPhoneList = (ListView) findViewById(R.id.lv_phone_list);

        findViewById(R.id.tv_phone_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)){
                    return;
                }
                dismiss();
            }
        });

        // Copies only non-null, non-empty entries into a new list, and click positions index into
        // this copy, not mPhoneList. Example: ["a", "", null, "b"] becomes ["a", "b"], so tapping
        // row 1 dials "b".
        final List<String> phoneList = new ArrayList<String>();
        for (String phone : mPhoneList) {
            if (!TextUtils.isEmpty(phone)) {
                phoneList.add(phone);
            }
        }
        // With no usable numbers no adapter is set, so the list shows nothing and no item can be
        // clicked.
        if (CollectionUtil.isNotEmpty(phoneList)) {
            PhoneAdapter adapter = new PhoneAdapter(getContext(), phoneList);
            lvPhoneList.setAdapter(adapter);
        }

        tvOwnerInfo.setText(mTitle);

        lvPhoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)){
                    return;
                }

                // The notice opens before the call starts, and this dialog stays open behind it
                // until the notice is confirmed.
                showAlertDialog();
                // Dialing uses the application context from LibConfig rather than this dialog's
                // context.
                ContactUtil.goToCall(LibConfig.getContext(), phoneList.get(position));
            }
        });
    }

    private void showAlertDialog() {

        final MyAlertDialog dialog = new MyAlertDialog(mActivity);
        dialog.setIcon(R.drawable.icon_alert_prompt);
        dialog.setMessage(R.string.house_phone_verify_dialog_tip);
        dialog.setPositiveButton(R.string.house_map_ensure_options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface popDialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(popDialog, which)){
                    return;
                }
                dialog.cancel();
                HousePhoneVerifyDialog.this.dismiss();
            }
        });
        // Auto-dismiss is turned off and cancel is disabled, so the positive-button handler above
        // closes the alert itself with cancel() before dismissing this dialog.
        dialog.setAutoDismiss(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void dismiss() {
        // Besides closing the window, dismissal cancels and clears any request held in mHttpCall.
        super.dismiss();
        if (mHttpCall != null) {
            mHttpCall.cancel();
            mHttpCall = null;
        }
    }

    /**
     * Binds each number as the row's text; a row whose root view is not a TextView is left
     * unfilled.
     */
    static class PhoneAdapter extends ResourceListAdapter<String> {

        public PhoneAdapter(Context context, List<String> phoneList) {
            super(context, R.layout.house_item_phone_verify, phoneList);
        }

        @Override
        public void bindView(View rootView, int i, String phone) {
            if(rootView instanceof TextView){
                ((TextView) rootView).setText(phone);
            }
        }

    }
}
