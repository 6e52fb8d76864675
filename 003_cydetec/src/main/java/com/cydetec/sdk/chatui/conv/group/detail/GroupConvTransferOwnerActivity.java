/*
 * Hands group ownership to another member. onCreate reads the conversation id from the intent and
 * fetches the conversation detail; its members, minus the current user, fill a list. Tapping a
 * member opens a confirm dialog. Confirming sends setConvAdmin with the conversation id and that
 * member's ucid while a modal loading view is shown. The server's message is shown as a toast, and
 * the screen closes only when the result's errno is 0.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群主转让
 */
public class GroupConvTransferOwnerActivity extends ChatUiBaseActivity {
    private final static String TAG = GroupConvTransferOwnerActivity.class.getSimpleName();
    private long mConvId;
    private ModalLoadingView mLoadingView;
    /**
     * Detail from fetchConvDetail. The list stays empty until it is set, so it is always present
     * before a member can be tapped.
     */
    private ConvBean mConvBean;
    /**
     * Backs the member list and holds the members with the current user removed.
     */
    private GroupConvTransferOwnerAdapter mAdapter;
    /**
     * Collects the detail request and every transfer request, so they are all cancelled together.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription =
            new TrimOnAddCompositeSubscription();

    /**
     * Starts the screen from the fragment's activity with only the conversation id; the detail is
     * fetched again on this screen.
     */
    public static void startActivity(Fragment fragment, ConvBean convBean) {
        Intent intent = new Intent(fragment.getActivity(), GroupConvTransferOwnerActivity.class);
        intent.putExtra("com.cydetec.sdk.chatui.conv.group.convId", convBean.convId);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_group_conv_transfer_owner);
        initViews();
        Bundle extras = getIntent().getExtras();
        // A missing extra yields 0, which the check below treats as invalid.
        mConvId = extras != null ? extras.getLong("com.cydetec.sdk.chatui.conv.group.convId") : 0;

        if (extras == null || (0 == mConvId)) {
            Toast.makeText(this, R.string.chatui_chat_wrong_argument, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mCompositeSubscription.add(IM.getInstance().fetchConvDetail(mConvId, new CallBackListener<ConvBean>() {
            @Override
            public void onResponse(ConvBean convBean) {
                if (convBean == null) {
                    String text = getString(R.string.chatui_chat_wrong_argument);
                    ToastUtil.toast(GroupConvTransferOwnerActivity.this, text);
                    finish();
                    return;
                }
                mConvBean = convBean;
                // Filling the adapter is what makes members tappable, so mConvBean is set before
                // transferOwner can run.
                mAdapter.setDatas(filterMySelf(mConvBean.members));
            }

            @Override
            public void onError(IMException e) {
                String text = getString(R.string.chatui_chat_wrong_argument);
                ToastUtil.toast(GroupConvTransferOwnerActivity.this, text);
                Logg.w(TAG, text, e);
                finish();
            }
        }));
    }

    /**
     * Returns the members in their original order without any entry whose ucid equals the current
     * user's id. For example, members A, me, B give A, B. TextUtils.equals treats two nulls as
     * equal, so if the current user id is null, members with a null ucid are dropped too.
     */
    private List<ShortUserInfo> filterMySelf(@NonNull List<ShortUserInfo> members) {
        List<ShortUserInfo> filterList = new ArrayList<>(members.size());
        String myUserId = ConvUiHelper.getMyUserId();
        for (ShortUserInfo shortUserInfo : members) {
            if (TextUtils.equals(myUserId, shortUserInfo.ucid)) {
                continue;
            }
            filterList.add(shortUserInfo);
        }
        return filterList;
    }

    private void initViews() {
        ((TextView) findView(R.id.base_title_center_title)).setText(
                R.string.chatui_group_conv_transfer_owner);
        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                finish();
            }
        });
        ListView listView = (ListView) findView(R.id.lv_members);
        mAdapter = new GroupConvTransferOwnerAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A return of 1 from the analytics bridge cancels the tap.
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                // Positions index the filtered list, so the current user can never be chosen here.
                ShortUserInfo memberInfo = mAdapter.getItem(position);
                showTransferOwnerConfirmDialog(memberInfo);
            }
        });
    }

    /**
     * Asks for confirmation, naming the chosen member. Only the positive button starts the
     * transfer. Each button closes the dialog unless the analytics bridge returns 1.
     */
    private void showTransferOwnerConfirmDialog(@NonNull final ShortUserInfo memberInfo) {
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setMessage(getString(R.string.chatui_group_transfer_owner_dialog_prompt_msg, memberInfo.name));
        dialog.setPositiveButton(R.string.chatui_group_detail_ok_btn,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(arg0, arg1)) {
                            return;
                        }
                        transferOwner(memberInfo);
                        arg0.dismiss();
                    }
                });
        dialog.setNegativeButton(R.string.chatui_group_detail_cancel_btn,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(arg0, arg1)) {
                            return;
                        }
                        arg0.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Sends the ownership change for the tapped member. When a response arrives, its error text is
     * shown in every case. An errno of 0 closes the screen; any other errno leaves it open so
     * another member can be tried. A null response or an error shows the generic failure toast.
     */
    private void transferOwner(ShortUserInfo memberInfo) {
        // Created on the first transfer and reused for later attempts.
        if (mLoadingView == null) {
            mLoadingView = new ModalLoadingView(this);
        }
        mLoadingView.show();
        mCompositeSubscription.add(IM.getInstance().setConvAdmin(
                mConvBean.convId,
                memberInfo.ucid,
                new CallBackListener<BaseResponseInfo>() {
                    @Override
                    public void onResponse(BaseResponseInfo response) {
                        mLoadingView.dismiss();
                        if (response != null) {
                            // The server's error text is shown even on success, trimmed by
                            // StringUtil.trim.
                            ToastUtil.toast(GroupConvTransferOwnerActivity.this, StringUtil.trim(response.error));
                            if (response.errno == 0) {
                                finish();
                            }
                        } else {
                            ToastUtil.toast(GroupConvTransferOwnerActivity.this, R.string.chatui_group_conv_transfer_owner_fail);
                        }
                    }

                    @Override
                    public void onError(IMException e) {
                        mLoadingView.dismiss();
                        Logg.e(TAG, "setConvAdmin error", e);
                        ToastUtil.toast(GroupConvTransferOwnerActivity.this,
                                R.string.chatui_group_conv_transfer_owner_fail);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Cancels the detail fetch and the transfer request if they are still pending.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }
}
