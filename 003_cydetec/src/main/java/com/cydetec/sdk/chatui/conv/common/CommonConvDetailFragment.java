/*
 * Shows and edits the settings of one conversation with a single peer. onViewCreated builds the
 * views and shows a modal loader, reads my info, then processArguments fetches the conversation by
 * its id. On success, refreshUiWithData shows the peer's avatar and name and seeds the two
 * checkboxes from the bean and from a separate config fetch. Only after that are click listeners
 * attached. Each checkbox click sends a set-or-cancel request and flips the box back if it fails.
 * Every request goes into one composite subscription, which onDestroyView unsubscribes as a whole.
 */
package com.cydetec.sdk.chatui.conv.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.cydetec.sdk.chatui.contacts.search.SingleSearchActivity;
import com.cydetec.sdk.chatui.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvFragment;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ConvConfigInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;

import rx.Subscription;

public class CommonConvDetailFragment extends ChatUiBaseFragment implements LifecycleCallbackListener.IGetActivityCallback, View.OnClickListener {
    /**
     * The activity stores the id in its intent extras under this same key, so it can pass those
     * extras straight in as arguments.
     */
    public static final String EXTRA_CONV_ID = "com.cydetec.sdk.chatui.conv.common.convId";


    private View mCommonMember;
    private View mCreateGroupConv;
    private CheckBox mDoNotDisturbCheckBox;
    private CheckBox mStickTopCheckBox;

    //传递进来的会话id
    private long mConvId;
    // 只有指定了 mConvId, mConvBean 才可能变动
    private ShortUserInfo mCommonMemberInfo;
    /**
     * Collects the detail fetch, the config fetch and each toggle request so onDestroyView can
     * cancel them together.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();
    private ModalLoadingView mProgressBar;
    private ConvBean mConvBean;
    private MyInfoBean mMyInfoBean;
    /**
     * This field and the next hold the latest request for each setting, so the previous one can be
     * cancelled before a newer one starts.
     */
    private Subscription mDoNotDisturbSubscription;
    private Subscription mStickTopSubscription;

    private ImageView mMyAvatarIv;
    private TextView mMyNameTv;

    public static CommonConvDetailFragment newInstance(@NonNull Bundle args) {
        CommonConvDetailFragment fragment = new CommonConvDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Packs only the id, giving the same bundle shape the activity passes.
     */
    public static CommonConvDetailFragment newInstance(@NonNull ConvBean convBean) {
        Bundle args = new Bundle();
        args.putLong(EXTRA_CONV_ID, convBean.convId);
        return newInstance(args);
    }

    /**
     * Returns the hosting activity as the context for the callback interface; it is null while the
     * fragment is detached.
     */
    @Override
    public Context getPluginContext() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_common_conv_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // My info is read before processArguments, which ends the screen if it is null.
        mMyInfoBean = ChatUiSdk.getMyInfo();
        processArguments();
    }

    @Override
    public void onDestroyView() {
        if (mProgressBar != null) {
            mProgressBar.dismiss();
        }
        // The composite holds every request added in this class, so this one call cancels all of
        // them.
        mCompositeSubscription.unsubscribe();
        super.onDestroyView();
    }

    private void initView(View view) {
        // The loader is shown at once. It is dismissed when the config fetch in refreshUiWithData
        // answers, or here in onDestroyView if the screen closes first.
        mProgressBar = new ModalLoadingView(getActivity());
        mProgressBar.show();
        mCommonMember = ViewHelper.findView(view, R.id.chatui_common_member);
        mCreateGroupConv = ViewHelper.findView(view, R.id.chatui_common_add); //发起会话
        mDoNotDisturbCheckBox = ViewHelper.findView(view, R.id.chatui_chat_detail_btn_do_not_disturb); //消息免打扰
        mStickTopCheckBox = ViewHelper.findView(view, R.id.chatui_chat_detail_btn_stick_top); //聊天置顶
        mMyAvatarIv = ViewHelper.findView(view, R.id.chatui_common_avatar_iv);
        mMyNameTv = ViewHelper.findView(view, R.id.chatui_common_user_name_tv);
        View searchHistory = ViewHelper.findView(view, R.id.chatui_conv_detail_search_history);
        searchHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the bridge ends handling of this click.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                SingleSearchActivity.startSeatchMsgRecordForConvActivity(CommonConvDetailFragment.this.getActivity(),
                        mConvBean.convId, mConvBean.name, "");
            }
        });
    }

    private void processArguments() {
        Bundle args = getArguments();
        // A missing key reads as 0. Like a null my-info, that closes the activity before any
        // request is made.
        mConvId = args != null ? args.getLong(EXTRA_CONV_ID) : 0L;
        if (mConvId == 0 || mMyInfoBean == null) {
            ToastUtil.toast(getContext(), R.string.chatui_chat_wrong_argument);
            getActivity().finish();
            return;
        }
        // The detail answer decides what happens next: a null bean or an error shows the same
        // wrong-argument toast and closes the activity, while a bean is stored and rendered.
        mCompositeSubscription.add(IM.getInstance().fetchConvDetail(mConvId, new CallBackListener<ConvBean>() {
            @Override
            public void onResponse(ConvBean convBean) {
                if (convBean == null) {
                    String message = getString(R.string.chatui_chat_wrong_argument);
                    ToastUtil.toast(getContext(), message);
                    getActivity().finish();
                    return;
                }
                mConvBean = convBean;
                refreshUiWithData();
            }

            @Override
            public void onError(IMException error) {
                String message = getString(R.string.chatui_chat_wrong_argument);
                ToastUtil.toast(getContext(), message);
                Logg.w(TAG, message, error);
                getActivity().finish();
            }
        }));
    }

    private void refreshUiWithData() {
        // mMyInfoBean is the snapshot taken in onViewCreated, and myInfo below is read again so
        // the peer is chosen against the current user id.
        if (mConvBean == null || mMyInfoBean == null) {
            return;
        }

        MyInfoBean myInfo = ChatUiSdk.getMyInfo();
        if (myInfo == null) {
            Logg.w(TAG, "refreshUiWithData invalid, because not init");
            return;
        }
        String myUcid = myInfo.userId;
        // The peer is picked using my user id. If none is returned, avatar and name keep their
        // layout defaults, the member row's click does nothing and group creation starts with an
        // empty list.
        mCommonMemberInfo = ConvUiHelper.getPeerInfo(myUcid, mConvBean);

        if (mCommonMemberInfo != null) {
            ConvUiHelper.loadAvatar(getContext(), mCommonMemberInfo.avatar, mMyAvatarIv,
                    R.dimen.chatui_contacts_list_avatar_size,
                    R.dimen.chatui_contacts_list_avatar_size, false);
            ContactsUiHelper.setupUserName(mCommonMemberInfo, mMyNameTv);
        }

        if (mConvBean != null) {
            // Only this fetch's answer dismisses the loader. Its values arrive later than the
            // bean-based seeding below and can overwrite it.
            mCompositeSubscription.add(IM.getInstance().fetchConvConfigInfo(mConvBean.convId, new CallBackListener<BaseResponse<ConvConfigInfo>>() {
                @Override
                public void onResponse(BaseResponse<ConvConfigInfo> response) {
                    mProgressBar.dismiss();
                    if (response == null || response.data == null) {
                        ToastUtil.toast(mStickTopCheckBox.getContext(), R.string.chatui_chat_detail_get_info_failed);
                        return;
                    }
                    // The box flips only on a mismatch. For example, server true with an unchecked
                    // box gives one toggle to checked, while server false leaves an unchecked box
                    // alone.
                    if (response.data.is_stickytop != mStickTopCheckBox.isChecked()) {
                        mStickTopCheckBox.toggle();
                    }
                    if (response.data.is_nodisturb != mDoNotDisturbCheckBox.isChecked()) {
                        mDoNotDisturbCheckBox.toggle();
                    }
                }

                @Override
                public void onError(IMException error) {
                    mProgressBar.dismiss();
                    Logg.e(TAG, "fetchConvConfigInfo.onError, convId: %d,error: %s", mConvBean.convId, error.getMessage());
                    ToastUtil.toast(mStickTopCheckBox.getContext(), R.string.chatui_chat_detail_get_info_failed);
                }
            }));

            // These lines seed the boxes from the bean right away, before the config answer. A
            // status of 1 means checked and any other value means unchecked, so disturbStatus 2
            // with an unchecked box causes no toggle.
            if ((mConvBean.stickyTopStatus == 1) != mStickTopCheckBox.isChecked()) {
                mStickTopCheckBox.toggle();
            }
            if ((mConvBean.disturbStatus == 1) != mDoNotDisturbCheckBox.isChecked()) {
                mDoNotDisturbCheckBox.toggle();
            }
        } else {
            mDoNotDisturbCheckBox.setChecked(false);
            mStickTopCheckBox.setChecked(false);
        }
        // Listeners are attached only here, after the boxes are seeded, so no toggle request can
        // be sent before a conversation has loaded.
        mCommonMember.setOnClickListener(this);
        mCreateGroupConv.setOnClickListener(this);
        mDoNotDisturbCheckBox.setOnClickListener(this);
        mStickTopCheckBox.setOnClickListener(this);
    }

    /**
     * Runs from a click after CompoundButton has already flipped the box, so isChecked is the
     * wanted state: checked sends 1 and unchecked sends 2. The box stays disabled until the
     * request answers. A null result, a nonzero errno or an error flips it back to its earlier
     * state and enables it again.
     */
    private void toggleStickTopSetting(final View view) {
        if (mConvBean == null) {
            return;
        }
        final CheckBox checkBox = (CheckBox) view;
        // 1: set sticky top, 2: cancel sticky top
        final int opType = checkBox.isChecked() ? 1 : 2;
        Logg.i(TAG, "setStickyTop, opType: %d", opType);
        checkBox.setEnabled(false);
        // Cancels the earlier stick-top request before the reference is replaced.
        if (mStickTopSubscription != null) {
            mStickTopSubscription.unsubscribe();
        }
        mStickTopSubscription = IM.getInstance().setConvStickyTop(mConvBean.convId, opType, new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo result) {
                // Only errno 0 counts as success. For example, errno 5 flips the box back without
                // a toast, while onError both flips it back and shows a toast.
                if (result != null && result.errno == 0) {
                    Logg.i(TAG, "setStickyTop.onResponse: convId: %d, opType: %d, result: %s", mConvBean.convId, opType, JsonTools.toJson(result));
                } else {
                    checkBox.toggle();
                    Logg.e(TAG, "setStickyTop.onResponse: convId: %d, opType: %d, result: %s", mConvBean.convId, opType, JsonTools.toJson(result));
                }
                checkBox.setEnabled(true);
            }

            @Override
            public void onError(IMException error) {
                checkBox.toggle();
                checkBox.setEnabled(true);
                ToastUtil.toast(view.getContext(), R.string.chatui_chat_detail_set_stick_top_failed);
                Logg.e(TAG, "setStickyTop.onError, convId: %d, opType: %d, error: %s", mConvBean.convId, opType, error.getMessage());
            }
        });
        // Also tracked by the composite so onDestroyView cancels it.
        mCompositeSubscription.add(mStickTopSubscription);
    }

    /**
     * Follows the same flow as toggleStickTopSetting for do-not-disturb, through setDisturb, with
     * its own subscription field and its own failure toast.
     */
    private void toggleDoNotDisturbSetting(final View view) {
        if (mConvBean == null) {
            return;
        }
        final CheckBox checkBox = (CheckBox) view;
        // 1: set do-not-disturb, 2: cancel do-not-disturb
        final int opType = checkBox.isChecked() ? 1 : 2;
        Logg.i(TAG, "setDoNotDisturb, opType: %d", opType);
        checkBox.setEnabled(false);
        // Cancels the earlier do-not-disturb request before the reference is replaced.
        if (mDoNotDisturbSubscription != null) {
            mDoNotDisturbSubscription.unsubscribe();
        }
        mDoNotDisturbSubscription = IM.getInstance().setDisturb(mConvBean.convId, opType, new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo result) {
                // As with stick-top, only errno 0 keeps the new state; a null result or any other
                // errno flips the box back without a toast.
                if (result != null && result.errno == 0) {
                    Logg.i(TAG, "setDoNotDisturb.onResponse: convId: %d, opType: %d, result: %s", mConvBean.convId, opType, JsonTools.toJson(result));
                } else {
                    checkBox.toggle();
                    Logg.e(TAG, "setDoNotDisturb.onResponse: convId: %d, opType: %d, result: %s", mConvBean.convId, opType, JsonTools.toJson(result));
                }
                checkBox.setEnabled(true);
            }

            @Override
            public void onError(IMException error) {
                checkBox.toggle();
                checkBox.setEnabled(true);
                ToastUtil.toast(view.getContext(), R.string.chatui_chat_detail_set_do_not_disturb_failed);
                Logg.e(TAG, "setDoNotDisturb.onError, convId: %d, opType: %d, error: %s", mConvBean.convId, opType, error.getMessage());
            }
        });
        // Tracked by the composite as well, so the view teardown cancels it.
        mCompositeSubscription.add(mDoNotDisturbSubscription);
    }

    @Override
    public void onClick(View view) {
        // A return value of 1 from the bridge ends handling before any routing by view id.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.chatui_common_member) {
            // 跳转到个人详情页面
            if (mCommonMemberInfo != null) {
                // Opens the peer's profile by id and type; this only happens once a peer has been
                // resolved.
                ChatUiSdk.getChatJumpActivityDependency().jumpToUserProfileActivity(getActivity(), mCommonMemberInfo.ucid, mCommonMemberInfo.type);
            }
        } else if (id == R.id.chatui_chat_detail_btn_do_not_disturb) {
            toggleDoNotDisturbSetting(view);
        } else if (id == R.id.chatui_chat_detail_btn_stick_top) {
            toggleStickTopSetting(view);
        } else if (id == R.id.chatui_common_add) {
            // A capacity of 1 fits the single peer. If no peer was resolved, the group-creation
            // screen starts with an empty list.
            ArrayList<ShortUserInfo> peers = new ArrayList<>(1);
            if (mCommonMemberInfo != null) {
                peers.add(mCommonMemberInfo);
            }
            Intent intent = new Intent(getContext(), CreateGroupConvActivity.class);
            intent.putExtras(CreateGroupConvFragment.makeCreateGroupArgument(peers));
            startActivity(intent);
        }
    }
}
