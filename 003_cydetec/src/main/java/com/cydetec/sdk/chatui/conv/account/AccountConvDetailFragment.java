/*
 * Loads one account's details by its ucid and shows the avatar, name, description and department,
 * a stick-top switch, a collapse switch and an enter button. onViewCreated shows a modal loader,
 * then processArguments checks the ucid and the current user and starts the detail fetch. A
 * successful response fills the views, syncs the switches, attaches the click listeners and
 * notifies the host through GetAccountDetailCallback. A click on either switch sends the new
 * checked state to the server and reverts the box when the request fails. Every request is added
 * to one composite subscription, which onDestroyView unsubscribes.
 */
package com.cydetec.sdk.chatui.conv.account;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatFragmentExtrasBuilder;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.function.OfficialAccountConfigManager;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import rx.Subscription;

public class AccountConvDetailFragment extends ChatUiBaseFragment implements LifecycleCallbackListener.IGetActivityCallback, View.OnClickListener {

    /**
     * The hosting activity puts this same key into its intent extras, which become this fragment's
     * arguments.
     */
    public static final String EXTRA_ACCOUNT_UCID = "com.cydetec.sdk.chatui.conv.account.ucid";
    private CheckBox mCollapseCheckBox, mStickTopCheckBox;
    private TextView mNameTv, mDepartmentTv, mFunctionDesTv;
    private TextView mEnterAccountBtn;
    private ImageView mAvatarIv;
    private View mCollapseLayout;
    private ModalLoadingView mProgressBar;
    private String mAccountUcid;
    /**
     * Each holds the latest request for its switch; a new click unsubscribes the earlier one
     * before sending again.
     */
    private Subscription mCollapseSubscription, mStickTopSubscription;
    /**
     * Null until a fetch succeeds; the enter button reads the account name from it.
     */
    private AccountDetailInfo mAccountDetailInfo;
    private final Object mLoadImageTag = new Object();

    /**
     * Collects the detail fetch and every switch request so that onDestroyView can cancel them
     * together.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();
    private MyInfoBean mMyInfoBean;
    /**
     * Set by the host and may be null; it is only called after a successful fetch.
     */
    private GetAccountDetailCallback mGetAccountDetailCallback;

    /**
     * The given bundle becomes the arguments, and processArguments reads EXTRA_ACCOUNT_UCID from
     * it.
     */
    public static AccountConvDetailFragment newInstance(@NonNull Bundle extras) {
        AccountConvDetailFragment fragment = new AccountConvDetailFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * Uses the same peer lookup as the activity's ConvBean builder; the bundle stays empty when
     * there is no user info or no peer.
     */
    public static AccountConvDetailFragment newInstance(@NonNull ConvBean convShort) {
        final Bundle bundle = new Bundle();
        if (ChatUiSdk.getMyInfo() == null) {
            return newInstance(bundle);
        }
        ShortUserInfo peerUserInfo = ConvUiHelper.getPeerInfo(ChatUiSdk.getMyInfo().userId, convShort);
        if (peerUserInfo != null) {
            bundle.putString(EXTRA_ACCOUNT_UCID, peerUserInfo.ucid);
        }
        return newInstance(bundle);
    }

    /**
     * A null or empty ucid passes through here and makes processArguments finish the activity.
     */
    public static AccountConvDetailFragment newInstance(String ucid) {
        final Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ACCOUNT_UCID, ucid);
        return newInstance(bundle);
    }

    /**
     * The plugin context is the host activity, which is null while the fragment is detached.
     */
    @Override
    public Context getPluginContext() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.chatui_fragment_account_conv_detail, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        mMyInfoBean = ChatUiSdk.getMyInfo();
        processArguments();
    }

    @Override
    public void onDestroyView() {
        // Cancels the fetch and any tracked switch requests before the views go away.
        mCompositeSubscription.unsubscribe();
        if (mProgressBar != null) {
            mProgressBar.dismiss();
        }
        super.onDestroyView();
    }

    private void initView(View rootView) {
        // The loader is dismissed when the fetch responds or fails, or in onDestroyView when
        // argument checks finish the activity.
        mProgressBar = new ModalLoadingView(getActivity());
        mProgressBar.show();
        // The collapse layout is only made visible when the loaded account is collapsible.
        mCollapseLayout = ViewHelper.findView(rootView, R.id.collapse_account_layout);
        mCollapseCheckBox = ViewHelper.findView(rootView, R.id.chatui_chat_detail_btn_collapse_account);
        mStickTopCheckBox = ViewHelper.findView(rootView, R.id.chatui_chat_detail_btn_stick_top);
        mAvatarIv = ViewHelper.findView(rootView, R.id.chatui_account_avatar_iv);
        mNameTv = ViewHelper.findView(rootView, R.id.chatui_account_name_tv);
        mFunctionDesTv = ViewHelper.findView(rootView, R.id.chatui_account_function_des_tv);
        mDepartmentTv = ViewHelper.findView(rootView, R.id.chatui_account_department_tv);
        mEnterAccountBtn = ViewHelper.findView(rootView, R.id.enter_account_btn);
    }

    private void processArguments() {
        Bundle bundle = getArguments();
        // Null arguments give a null ucid, and a missing key gives an empty string; both fail the
        // check below.
        mAccountUcid = bundle != null ? bundle.getString(EXTRA_ACCOUNT_UCID, "") : null;
        if (TextUtils.isEmpty(mAccountUcid) || mMyInfoBean == null) {
            //参数错误,提示并退出
            ToastUtil.toast(getContext(), R.string.chatui_chat_wrong_argument);
            // Finishing the host activity ends the whole screen, because this fragment is its only
            // content.
            getActivity().finish();
            return;
        }
        mCompositeSubscription.add(IM.getInstance().fetchAccountDetail(mAccountUcid,
                new CallBackListener<BaseResponse<AccountDetailInfo>>() {
                    @Override
                    public void onResponse(BaseResponse<AccountDetailInfo> response) {
                        // The loader is dismissed first so that both the empty-data path and the
                        // success path hide it.
                        mProgressBar.dismiss();
                        // On a null response or null data, no click listeners are attached, so the
                        // switches and enter button send nothing.
                        if (response == null || response.data == null) {
                            ToastUtil.toast(mStickTopCheckBox.getContext(), R.string.chatui_chat_detail_get_info_failed);
                            return;
                        }
                        mAccountDetailInfo = response.data;
                        // The views are filled before the host callback runs, so the title and the
                        // fields update together.
                        refreshUiWithData();
                        if (mGetAccountDetailCallback != null) {
                            mGetAccountDetailCallback.onAccountDetailGot(mAccountDetailInfo);
                        }
                    }

                    @Override
                    public void onError(IMException e) {
                        mProgressBar.dismiss();
                        Logg.e(TAG, "fetchAccountDetail.onError, ucid: %s,error: %s", mAccountUcid, e.getMessage());
                        ToastUtil.toast(mStickTopCheckBox.getContext(), R.string.chatui_chat_detail_get_info_failed);
                    }
                }));
    }

    private void refreshUiWithData() {
        ConvUiHelper.loadAvatar(getContext(), mAccountDetailInfo.avatar, mAvatarIv, R.dimen.chatui_padding_60, R.dimen.chatui_padding_60, false);
        mNameTv.setText(mAccountDetailInfo.name);
        mFunctionDesTv.setText(mAccountDetailInfo.description);
        mDepartmentTv.setText(mAccountDetailInfo.org_name);
        // The box is toggled only when it differs from the server value. For example, with
        // is_stickytop true and the box unchecked, one toggle checks it. toggle() does not fire
        // onClick, so no request is sent here.
        if (mAccountDetailInfo.is_stickytop != mStickTopCheckBox.isChecked()) {
            mStickTopCheckBox.toggle();
        }
        // For a non-collapsible account the layout keeps its inflated visibility, and the collapse
        // box is not synced.
        if (mAccountDetailInfo.collapsible) {
            mCollapseLayout.setVisibility(View.VISIBLE);
            if (mAccountDetailInfo.is_collapsed != mCollapseCheckBox.isChecked()) {
                mCollapseCheckBox.toggle();
            }
        }
        mEnterAccountBtn.setVisibility(View.VISIBLE);
        // Listeners are attached only after the data is shown, so a switch cannot send a request
        // based on the layout's default state.
        mCollapseCheckBox.setOnClickListener(this);
        mStickTopCheckBox.setOnClickListener(this);
        mEnterAccountBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.chatui_chat_detail_btn_collapse_account) {
            toggleCollapseSetting(v);
        } else if (id == R.id.chatui_chat_detail_btn_stick_top) {
            toggleStickTopSetting(v);
        } else if (id == R.id.enter_account_btn) {
            // If the ucid is in the system user map, the system account screen opens with the
            // loaded name. Otherwise a chat opens with the ucid as its userId. Either way this
            // screen then finishes.
            AccountInfo accountInfo = OfficialAccountConfigManager.getInstance().getSystemUserIdMap().get(mAccountUcid);
            if (accountInfo != null) {
                String accountName = mAccountDetailInfo != null ? mAccountDetailInfo.name : null;
                ChatUiSdk.getChatJumpActivityDependency().jumpToSystemAccountActivity(getActivity(),
                        accountInfo, accountName, null);
            } else {
                ChatFragmentExtrasBuilder chatFragmentExtrasBuilder = new ChatFragmentExtrasBuilder();
                ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(getActivity(),
                        chatFragmentExtrasBuilder.userId(mAccountUcid).get());
            }
            getActivity().finish();
        }
    }

    /**
     * 设置账号顶置
     */
    private void toggleStickTopSetting(View v) {
        // CheckBox changes its state before onClick runs, so isChecked is already the requested
        // value: checked gives 1 and unchecked gives 0.
        final CheckBox checkBox = (CheckBox) v;
        final int opType = checkBox.isChecked() ? 1 : 0;
        Logg.d(TAG, "setStickyTop, opType: %d", opType);
        // The box stays disabled until a response or error re-enables it, which blocks repeated
        // clicks while the request is pending.
        checkBox.setEnabled(false);
        if (mStickTopSubscription != null) {
            mStickTopSubscription.unsubscribe();
        }
        mStickTopSubscription = IM.getInstance().setAccountStickytop(mAccountUcid, opType,
                new CallBackListener<BaseResponseInfo>() {
                    @Override
                    public void onResponse(BaseResponseInfo response) {
                        // A null response or a non-zero errno silently reverts the box. For
                        // example, checking it sends opType 1, and errno 5 toggles it back to
                        // unchecked.
                        if (response == null || response.errno != 0) {
                            checkBox.toggle();
                        }
                        Logg.d(TAG, "setAccountStickytop.onResponse: ucid: %s, opType: %d, result: %s",
                                mAccountUcid, opType, JsonTools.toJson(response));
                        checkBox.setEnabled(true);
                    }

                    @Override
                    public void onError(IMException e) {
                        // Any error reverts the box to its state before the click and shows a
                        // failure toast.
                        checkBox.toggle();
                        checkBox.setEnabled(true);
                        ToastUtil.toast(v.getContext(), R.string.chatui_chat_detail_set_stick_top_failed);
                        Logg.d(TAG, "setAccountStickytop.onError: ucid: %s, opType: %d, result: %s",
                                mAccountUcid, opType, e.getMessage());
                    }
                });
        // Tracked in the composite so that onDestroyView cancels it if it is still pending.
        mCompositeSubscription.add(mStickTopSubscription);
    }

    /**
     * 设置账号折叠
     */
    private void toggleCollapseSetting(View v) {
        final CheckBox checkBox = (CheckBox) v;
        // Works like the stick-top switch: a checked collapse box sends 1 and an unchecked one
        // sends 0.
        final int opType = checkBox.isChecked() ? 1 : 0;
        Logg.d(TAG, "setDoNotDisturb, opType: %d", opType);
        checkBox.setEnabled(false);
        if (mCollapseSubscription != null) {
            mCollapseSubscription.unsubscribe();
        }
        mCollapseSubscription = IM.getInstance().setAccountCollapse(mAccountUcid, opType,
                new CallBackListener<BaseResponseInfo>() {
                    @Override
                    public void onResponse(BaseResponseInfo response) {
                        // A null response or a non-zero errno reverts the collapse box to its
                        // state before the click, without a toast.
                        if (response == null || response.errno != 0) {
                            checkBox.toggle();
                        }
                        Logg.d(TAG, "setAccountCollapse.onResponse: ucid: %s, opType: %d, result: %s",
                                mAccountUcid, opType, JsonTools.toJson(response));
                        checkBox.setEnabled(true);
                    }

                    @Override
                    public void onError(IMException e) {
                        // An error reverts the box, re-enables it and shows the collapse-failure
                        // toast.
                        checkBox.toggle();
                        checkBox.setEnabled(true);
                        ToastUtil.toast(v.getContext(), R.string.chatui_chat_detail_set_collapse_failed);
                        Logg.d(TAG, "setAccountCollapse.onError: ucid: %s, opType: %d, result: %s",
                                mAccountUcid, opType, e.getMessage());
                    }
                });
        mCompositeSubscription.add(mCollapseSubscription);
    }

    /**
     * The host must set this before the fetch completes, or the first result is not reported; the
     * activity sets it right after committing the fragment.
     */
    public void setGetAccountDetailCallback(GetAccountDetailCallback getAccountDetailCallback) {
        this.mGetAccountDetailCallback = getAccountDetailCallback;
    }

    /**
     * Called after a successful fetch with non-null data, once the views have been filled.
     */
    public interface GetAccountDetailCallback {
        void onAccountDetailGot(AccountDetailInfo accountDetailInfo);
    }
}
