/*
 * Runs a chat screen: a message list with pull-to-refresh for earlier messages, a top bar, an
 * input bar, and a bottom area that swaps emoticon, more-function, common-phrase and community
 * panels. Conversation setup goes to ChatConvCreator, which gets mChatView, the
 * IChatContract.IView defined at the end; the presenter comes back through its setPresenter and
 * drives the list, the input, the progress view and scrolling through that same object. Other SDK
 * parts reach the screen through EventBus subscribers, all on the main thread, registered in
 * onViewCreated and unregistered in onDestroyView. Panels are shown and hidden only through
 * changeBottomView, which keeps mCurrentBottomFragment and mAddedBottomFragments in step. Rx
 * requests started here go into mCompositeSubscription, and onDestroyView unsubscribes them.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneza.ljpermission.LjPermissionUtil;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.conv.bean.MsgKernelElement;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionFragment;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionInteractions;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatFragmentExtrasBuilder;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IUserInfo;
import com.cydetec.sdk.chatui.conv.chat.community.CommunityFragment;
import com.cydetec.sdk.chatui.conv.chat.emoticon.ChatNewEmoticonFragment;
import com.cydetec.sdk.chatui.conv.chat.event.AmplifyConcelEvent;
import com.cydetec.sdk.chatui.conv.chat.event.AudioPlayStateChangeEvent;
import com.cydetec.sdk.chatui.conv.chat.event.ChatAdapterNotifyEvent;
import com.cydetec.sdk.chatui.conv.chat.event.ChatImageClickEvent;
import com.cydetec.sdk.chatui.conv.chat.event.ClickCommonLanguageEvent;
import com.cydetec.sdk.chatui.conv.chat.event.CommonLanguageEvent;
import com.cydetec.sdk.chatui.conv.chat.event.CommunityEvent;
import com.cydetec.sdk.chatui.conv.chat.event.OpenSendLocationEvent;
import com.cydetec.sdk.chatui.conv.chat.event.PhoneCallEvent;
import com.cydetec.sdk.chatui.conv.chat.event.SendTextToCurrentConvInputBoxEvent;
import com.cydetec.sdk.chatui.conv.chat.event.ShowDefaultEvent;
import com.cydetec.sdk.chatui.conv.chat.event.SmartAssistantNoticeItemClickEvent;
import com.cydetec.sdk.chatui.conv.chat.event.StartRecordVideoEvent;
import com.cydetec.sdk.chatui.conv.chat.event.UpdateChatInputAudioPolicyEvent;
import com.cydetec.sdk.chatui.conv.chat.event.VoiceCallEvent;
import com.cydetec.sdk.chatui.conv.chat.event.WithdrawMsgEvent;
import com.cydetec.sdk.chatui.conv.chat.listitem.AudioMsgHelper;
import com.cydetec.sdk.chatui.conv.chat.presenter.FastReadPosition;
import com.cydetec.sdk.chatui.conv.chat.presenter.IChatContract;
import com.cydetec.sdk.chatui.conv.chat.topbar.ChatTopBarController;
import com.cydetec.sdk.chatui.conv.chat.topbar.IChatTopBarController;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.location.ChooseLocationMapActivity;
import com.cydetec.sdk.chatui.net.api.AmplifyApi;
import com.cydetec.sdk.chatui.net.api.ChatFunctionInfoApi;
import com.cydetec.sdk.chatui.net.response.ChatDataInfo;
import com.cydetec.sdk.chatui.net.response.ChatFunctionTimelyConfig;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.cydetec.sdk.chatui.util.DpUtil;
import com.cydetec.sdk.chatui.util.PermissionUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.ChatInputLayout;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.chatui.view.TopBarLayout;
import com.cydetec.sdk.chatui.view.VoiceStateView;
import com.cydetec.sdk.chatui.view.refresh.CommonPullToRefreshView;
import com.cydetec.sdk.chatui.voip.CallMgr;
import com.cydetec.sdk.chatui.voip.bean.AVVersionBean;
import com.cydetec.sdk.chatui.voip.bean.BizDataBean;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.event.GroupConvLeaveEvent;
import com.cydetec.sdk.im.event.SendFirstMsgEvent;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.AccountMenuButtonInfo;
import com.cydetec.sdk.im.net.response.AccountMenuResult;
import com.cydetec.sdk.im.net.response.AccountMenuSubButtonInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.service.IMService;
import com.cydetec.sdk.im.util.IMExecutor;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ChatFragment extends ChatUiBaseFragment implements
        ConversationChangedListener {

    /**
     * Requests that changeBottomView accepts. Only TOGGLE_VIEW_EMOTICON and
     * TOGGLE_VIEW_MORE_FUNCTION really toggle. TOGGLE_VIEW_COMMON and TOGGLE_VIEW_COMMUNITY only
     * show their panel. HIDE_VIEW hides the current panel and leaves the keyboard alone,
     * SHOW_VIEW_NONE hides the keyboard and the panel, and SHOW_VIEW_IME hides the panel and opens
     * the keyboard.
     */
    public static final int SHOW_VIEW_NONE = 1;
    public static final int TOGGLE_VIEW_EMOTICON = 2;
    public static final int TOGGLE_VIEW_MORE_FUNCTION = 3;
    public static final int SHOW_VIEW_IME = 4;
    public static final int HIDE_VIEW = 5;
    public static final int TOGGLE_VIEW_COMMON = 6;
    public static final int TOGGLE_VIEW_COMMUNITY = 7;

    /**
     * Source-only marker for int parameters that take one of the constants above. It adds no
     * runtime check, so any int still compiles, and a value outside the list falls into the
     * default branch of changeBottomView and changes nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SHOW_VIEW {
    }

    private View mView;
    private TopBarLayout mTopBarLayout;
    private ModalLoadingView mProgressBar;
    // 下拉刷新控件
    private CommonPullToRefreshView mPullToRefreshView;

    /**
     * Collects the Rx subscriptions of requests started by this fragment, so onDestroyView can
     * cancel them all at once and no late response reaches views that are already torn down.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Replaced wholesale by resetConversation; the presenter reads and fills its list only through
     * mChatView's adapter methods.
     */
    private ChatAdapter mAdapter;
    /**
     * 消息列表是否可以下拉
     */
    private boolean mPtrEnable = true;
    /**
     * 消息输入框
     */
    private ChatInputLayout mChatInputView;
    /**
     * 控制语音显示
     */
    private VoiceStateView mVoiceStateView;
    /**
     * 底部扩展布局
     */
    private ChatNewEmoticonFragment mEmoticonFragment;
    private CommonLanguageFragment mCommonLanguageFragment;
    private ChatFunctionFragment mFunctionFragment;
    /**
     * Built anew on each CommunityEvent whose isShow is set, so it stays null until the first such
     * event.
     */
    private CommunityFragment mCommunityFragment;
    /**
     * controller
     */
    private IChatTopBarController mChatTopBarController;
    /**
     * Created in initView; onPause asks it whether the pause came from its wake lock, and onResume
     * and onPause register and unregister it in pairs.
     */
    private ChatAudioController mChatAudioController;
    /**
     * 快速阅读提示对应的列表位置
     */
    private int mFastReadPromptPosition = -1;
    /**
     * Inflated from its ViewStub the first time a fast-read prompt is shown and reused afterwards;
     * null means the stub was never inflated.
     */
    private View mFastReadPrompt;

    /**
     * Optional outside listener. Conversation enter and quit are forwarded only when it is set,
     * and onConversationEnter also skips the input, emoticon and common-phrase updates while it is
     * null.
     */
    private ConversationChangedListener mConversationChangedListener;

    /**
     * 创建工作交给Creator类
     */
    private ChatConvCreator mChatConvCreator;
    /**
     * presenter相关代码交给Presenter类处理
     */
    private IChatContract.IPresenter mChatPresenter;

    // 保存add过的bottom
    private List<ChatUiBaseFragment> mAddedBottomFragments = new ArrayList<>();

    /**
     * Held until onViewCreated, where it is handed to the creator once; setting it later has no
     * effect on the creator already built.
     */
    private ChatConvCreator.ChatPresenterCreatorCallback mPresenterCreatorCallback;

    /**
     * Set once a ShowDefaultEvent has opened the common-phrase panel, so every later event of that
     * kind is ignored for the life of this fragment.
     */
    private boolean isShow = false;

    public static ChatFragment newInstance(Bundle args) {
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns a builder, typed as IUserInfo, for the argument bundle passed to newInstance, with
     * the conversation id already filled in. The overload below starts without an id.
     */
    public static IUserInfo buildIntentExtras(String convId) {
        return new ChatFragmentExtrasBuilder(convId);
    }

    public static IUserInfo buildIntentExtras() {
        return new ChatFragmentExtrasBuilder();
    }

    /**
     * Replaces the whole input text. It needs the view to exist, because mChatInputView is
     * assigned in initView.
     */
    public void setInputEdit(CharSequence sequence) {
        mChatInputView.setText(sequence);
    }

    /**
     * Does nothing before onViewCreated, since the creator is null then. A fresh, empty adapter is
     * put in place first, so rows from the old conversation vanish before the creator loads the
     * conversation described by the bundle.
     */
    public void resetConversation(@NonNull Bundle bundle) {
        if (mChatConvCreator == null) {
            return;
        }
        // 清空adapter
        mAdapter = new ChatAdapter(getContext(), mChatConvCreator.getChatContext());
        mRecyclerView.setAdapter(mAdapter);
        mChatConvCreator.resetConversation(bundle);
    }

    /**
     * 设置会话跳转监听
     */
    public void setConversationChangedListener(ConversationChangedListener listener) {
        mConversationChangedListener = listener;
    }

    /**
     * Must be called before the view is created: onViewCreated passes the stored callback to the
     * new ChatConvCreator and never reads it again.
     */
    public void setPresenterCreatorCallback(ChatConvCreator.ChatPresenterCreatorCallback callback) {
        mPresenterCreatorCallback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_chat_pull_refresh, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The steps run in a fixed order. The creator comes first, because initListView builds the
        // adapter from its chat context. The views come next, so the input, the list and the
        // bottom fragments exist before handleArguments starts loading the conversation. Bus
        // registration comes last.
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        // mChatView is set by a field initializer, so it is already built when the creator
        // receives it. The presenter later comes back through its setPresenter.
        mChatConvCreator = new ChatConvCreator(mChatView, ChatUiSdk.getChatMsgOperationDependency());
        mChatConvCreator.setConversationChangedListener(this);
        mChatConvCreator.setCreatorCallback(mPresenterCreatorCallback);
        initView(view);
        mChatConvCreator.handleArguments(getArguments());
        // 事件总线注册
        EventBus.getDefault().register(this);
    }

    /**
     * Builds a bare Msg with only the type and content set; every other field keeps the default of
     * a newly made Msg.
     */
    private Msg buildCustomNoticeMsg(int msgType, String msgContent) {
        Msg msg = new Msg();
        msg.setMsgType(msgType);
        msg.setMsgContent(msgContent);
        return msg;
    }

    /**
     * Teardown runs roughly opposite to setup: the leave-time report, the top-bar receiver,
     * pending requests, any voice recording, the bus, the conversation, and then the presenter,
     * voice tip, audio controller and input resources.
     */
    @Override
    public void onDestroyView() {
        // 用户发送过首条消息时上报离开会话页事件
        if (isSentFirstMsg) {
            // Reports how long the page stayed open after the first message was sent. For example,
            // a first message sent 90 000 ms before leaving reports 90000. Nothing is reported if
            // no SendFirstMsgEvent arrived.
            ChatUiSdk.getChatStatisticalAnalysisDependency().onUserLeaveConvPageEvent(mChatConvCreator.mConvBean, System.currentTimeMillis() - mFirstMsgSentTime);
        }
        if (mChatTopBarController != null) {
            mChatTopBarController.unregisterConnectivityChangeReceiver();
        }
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        //防止语音仍在录制状态，停止。
        if (mVoiceStateView != null) {
            // stopRecord(false) ends a recording that is still running when the view goes away, so
            // it is not treated as a finished voice message.
            mVoiceStateView.stopRecord(false);
        }
        // 事件总线反注册
        EventBus.getDefault().unregister(this);
        // 会话离开
        mChatConvCreator.callConversationQuit();
        mChatConvCreator.releaseResources();
        if (mChatPresenter != null) {
            mChatPresenter.releaseResources();
        }

        if (mVoiceStateView != null) {
            mVoiceStateView.destroyTipView();
        }
        // No null check is needed: initView always creates the controller before any lifecycle
        // callback can reach here.
        mChatAudioController.destroy();

        if (mChatInputView != null) {
            mChatInputView.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause: when that pause came only from the audio controller's wake lock,
        // onPause skipped unregistering. The flag is cleared here and registration, the
        // offline-sync broadcast and mark-read are all skipped, so the register and unregister
        // calls stay balanced.
        if (isCasedByWakeLock) {
            isCasedByWakeLock = false;
            return;
        }
        // 注册广播
        mChatAudioController.register();
        // 发送广播给内部服务开始离线消息同步
        IMService.sendSyncMsgBroadcastReceiver(IMManager.getInstance().getPluginContext() == null ?
                IMManager.getInstance().getContext() : IMManager.getInstance().getPluginContext());
        // 调用markRead方法表示消息已读
        markReadConv();
    }

    // onPause由音频控制器的WakeLock引起时为true，此时跳过生命周期中的处理
    private boolean isCasedByWakeLock = false;

    @Override
    public void onPause() {
        // A pause caused by the audio controller's wake lock keeps receivers registered and panels
        // open; onStop and onResume see the flag and skip their work too.
        if (mChatAudioController.isCasedByWakeLock()) {
            isCasedByWakeLock = true;
            super.onPause();
            return;
        }
        mChatAudioController.unRegister();
        super.onPause();
        // Closes the panel and the keyboard after the real pause. changeBottomView commits with
        // state loss allowed, because state may already be saved at this point.
        changeBottomView(SHOW_VIEW_NONE);
    }

    @Override
    public void onStop() {
        // Skips draft saving and playback stopping while the pause came from the wake lock, so
        // audio started from the list keeps playing.
        if (isCasedByWakeLock) {
            super.onStop();
            return;
        }
        if (mChatPresenter != null) {
            // Saves what is in the input box as the conversation draft each time the page really
            // stops.
            mChatPresenter.updateConversationDraftStatus();
        }
        AudioMsgHelper.stopPlay();

        // Redraws every row after playback stops, so rows built while audio was playing are
        // rebound.
        mAdapter.notifyDataSetChanged();
        super.onStop();
    }

    /**
     * Parent for the lazily built VoiceStateView that shows recording state over the screen.
     */
    private RelativeLayout mRootView;

    private void initView(View rootView) {
        mRootView = ViewHelper.findView(rootView, R.id.fragment_chat_main);
        // 下拉刷新
        mPullToRefreshView = ViewHelper.findView(rootView, R.id.chat_pull_to_refresh_layout);
        // Applies the flag that setPtrEnable may have stored before the views existed; later calls
        // to setPtrEnable update the view directly.
        mPullToRefreshView.setEnabled(mPtrEnable);

        // Built up front; showProgressBar also creates one if this is ever null.
        mProgressBar = new ModalLoadingView(getActivity());

        // top bar
        mTopBarLayout = (TopBarLayout) rootView.findViewById(R.id.chat_top_bar_layout);
        mChatTopBarController = new ChatTopBarController(getActivity(), mTopBarLayout);
        // Registered here and unregistered in onDestroyView; the two calls must stay paired with
        // this controller instance.
        mChatTopBarController.registerConnectivityChangeReceiver();
        // audio
        mChatAudioController = new ChatAudioController(getActivity());

        initListView(rootView);

        mChatInputView = (ChatInputLayout) rootView.findViewById(R.id.chatui_input_text_layout);

        mChatInputView.setChatInputCallback(new ChatInputLayout.ChatInputCallback() {

            // Shared by the record callbacks. The permission result below arrives asynchronously,
            // and if the user releases or cancels before it arrives this flag is already true, so
            // recording does not start after the gesture has ended.
            boolean isInterruptRecord = false;

            @Override
            public void onAtCharacterInput() {
                mChatPresenter.onAtCharacterInput();
            }

            @Override
            public void onAccountMenuClicked(AccountMenuButtonInfo buttonInfo) {
                mChatPresenter.onClickAccountMenu(buttonInfo);
            }

            @Override
            public void onAccountSubMenuClicked(AccountMenuSubButtonInfo subButtonInfo) {
                mChatPresenter.onClickAccountSubMenu(subButtonInfo);
            }

            @Override
            public void onMoreButtonClicked() {
                // 点击更多按钮打点
                if (mChatConvCreator != null && mChatConvCreator.getChatContext()
                        != null && mChatConvCreator.getChatContext().getConvBean() != null) {
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onChatFuncIconClickEvent(mChatConvCreator.getChatContext().getConvBean().convType,
                            mChatConvCreator.getChatContext().getConvBean().convId);
                }
                changeBottomView(TOGGLE_VIEW_MORE_FUNCTION);
            }

            @Override
            public void onSendButtonClicked() {
                sendTextMessage();
            }

            @Override
            public void onEmotionButtonClicked() {
                changeBottomView(TOGGLE_VIEW_EMOTICON);
            }

            @Override
            public void onShowInputButtonClicked() {
                // Hides both the keyboard and any bottom panel, unlike onEditTextTouched, which
                // hides only the panel and lets the edit text bring up the keyboard.
                mChatInputView.hideIme();
                changeBottomView(HIDE_VIEW);
            }

            @Override
            public void onEditTextTouched() {
                changeBottomView(HIDE_VIEW);
            }

            @Override
            public void onStartRecordVoice() {
                // Built on the first voice press and reused afterwards; onDestroyView stops it and
                // destroys its tip view.
                if (mVoiceStateView == null) {
                    mVoiceStateView = new VoiceStateView(getContext(), mRootView); // 语音模块
                }
                // Resets the interrupt flag for this press before the asynchronous permission
                // request, so an earlier cancel does not block the new recording.
                isInterruptRecord = false;
                LjPermissionUtil.with(getActivity())
                        .requestPermissions(Manifest.permission.RECORD_AUDIO)
                        .onCallBack(new LjPermissionUtil.PermissionCallBack() {
                            @Override
                            public void onPermissionResult(List<String> grantedList, List<String> rejectedList) {
                                Logg.i(TAG, "onPermissionResult");
                                // Any rejected permission shows a non-cancelable dialog with the
                                // permission names; its positive button opens the app's settings
                                // page, and recording does not start.
                                if (rejectedList != null && rejectedList.size() > 0) {
                                    List<String> rejectedNameList = PermissionUtil
                                            .transformText(getActivity(), Manifest.permission.RECORD_AUDIO);
                                    String message = getActivity().getString(
                                            R.string.chatui_message_permission_rationale,
                                            TextUtils.join("\n", rejectedNameList));
                                    new android.app.AlertDialog.Builder(getActivity()).setCancelable(false)
                                            .setTitle(R.string.chatui_permission_tips)
                                            .setMessage(message)
                                            .setPositiveButton(
                                                    R.string.chatui_permission_setting_tosetting,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // When the analytics bridge returns 1 the click
                                                            // counts as handled, and the dialog is neither
                                                            // dismissed nor acted on.
                                                            if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)){
                                                                return;
                                                            }
                                                            dialog.dismiss();
                                                            LjPermissionUtil.openSettingPage(getActivity());
                                                        }
                                                    }).setNegativeButton(
                                            R.string.chatui_permission_setting_cancel,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)){
                                                        return;
                                                    }
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                } else {
                                    // Starts recording only if the user has not already stopped or
                                    // cancelled during the permission request.
                                    if (!isInterruptRecord) {
                                        mVoiceStateView.startRecord();
                                    }
                                }
                            }

                        })
                        .begin();
            }

            @Override
            public void onCancelRecordVoice() {
                isInterruptRecord = true;
            }

            @Override
            public void onStopRecordVoice(boolean success) {
                isInterruptRecord = true;
                if (mVoiceStateView != null) {
                    mVoiceStateView.stopRecord(success);
                }
            }

            @Override
            public void onChatListHeightChange(int heightDp) {
                // A height of 0 hides the whole input bar; any other height shows it and reserves
                // that much space below the list.
                if (heightDp == 0) {
                    mChatInputView.setVisibility(View.GONE);
                } else {
                    mChatInputView.setVisibility(View.VISIBLE);
                }
                // Horizontal padding stays at 15 dp on each side and the top at 0. The bottom
                // padding follows the callback; for example, heightDp 48 gives a bottom padding of
                // dip2px(48), so the last rows are not covered.
                mRecyclerView.setPadding(DpUtil.dip2px(getContext(), 15), DpUtil.dip2px(getContext(), 0), DpUtil.dip2px(getContext(), 15), DpUtil.dip2px(getContext(), heightDp));
            }

            @Override
            public void onQuickFunctionItemClicked(ChatFunctionItem action) {
                mChatPresenter.onChatFunctionClicked(action);
            }

        });
        // Only creates the panel fragments; each is added to the container the first time
        // showFragment meets it.
        initBottomExtendedLayout(); //  添加emotion开始
    }

    private LinearLayout mAccountLoadingLayout;
    private ImageView mAccountLoadingIv;
    private Handler mAccountLoadingHandler;
    /**
     * Stops the self-restarting rotation in startAccountLoadingAnimator; it is cleared when
     * loading is shown and set when it is hidden.
     */
    private boolean mShouldStopLoadingAnimation;

    /**
     * Shows the loading overlay for an account-menu click. The layout is inflated from its stub on
     * first use; if the stub is gone and nothing was inflated, the call does nothing.
     */
    private void showAccountMenuClickLoading() {
        if (mAccountLoadingLayout == null) {
            ViewStub loadingStub = (ViewStub) mView.findViewById(R.id.official_account_loading);
            if (loadingStub != null) {
                loadingStub.inflate();
                mAccountLoadingLayout = (LinearLayout) mView.findViewById(R.id.chatui_account_loading_ll);
                mAccountLoadingIv = (ImageView) mView.findViewById(R.id.chatui_account_loading_iv);
            }
        }
        if (mAccountLoadingLayout != null) {
            mAccountLoadingLayout.setVisibility(View.VISIBLE);
            mShouldStopLoadingAnimation = false;
            if (mAccountLoadingHandler == null) {
                mAccountLoadingHandler = new Handler();
            }
            // Drops any earlier pending timeout first, so repeated clicks restart a full 5000 ms
            // window instead of hiding at the first click's deadline.
            mAccountLoadingHandler.removeCallbacksAndMessages(null);
            // Hides the overlay by itself after 5000 ms, even if the presenter never calls
            // hideAccountMenuClickLoading.
            mAccountLoadingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideAccountMenuClickLoading();
                }
            }, 5000);
            startAccountLoadingAnimator();
        }
    }

    /**
     * Rotates the icon from 0 to 360 degrees in 1000 ms at constant speed and calls itself again
     * when each turn ends, giving a spin that goes on until the flag is set.
     */
    private void startAccountLoadingAnimator() {
        if (!mShouldStopLoadingAnimation) {
            // Resets the rotation to 0 so each turn starts from the same angle and rotating to 360
            // always moves a full circle.
            mAccountLoadingIv.setRotation(0f);
            mAccountLoadingIv.animate()
                    .rotation(360f)
                    .setDuration(1000L)
                    .setInterpolator(new LinearInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The loop ends here: once hideAccountMenuClickLoading sets the flag,
                            // the next end of a turn does not start another.
                            startAccountLoadingAnimator();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    })
                    .start();
        }
    }

    private void hideAccountMenuClickLoading() {
        if (mAccountLoadingLayout != null) {
            // Setting the flag stops the rotation loop at the end of the current turn; the layout
            // is hidden at once either way.
            mShouldStopLoadingAnimation = true;
            mAccountLoadingIv.clearAnimation();
            mAccountLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows one fast-read prompt at a time from the given list and removes it from the caller's
     * list, so the list shrinks by one entry per prompt shown. Clicking the prompt, or scrolling
     * above its position, shows the next.
     */
    private void showFastReadPopWindow(@NonNull final List<FastReadPosition> mFastReadPosition) {
        // Picks the shown entry with the largest minShowPosition, and the first one on a tie
        // because the test is strict. For example, minShowPosition 3 (shown), 10 (shown), 12 (not
        // shown) picks index 1. Because max starts at -1, an entry whose minShowPosition is -1 or
        // less is never picked.
        int max = -1, index = -1;
        for (int i = 0; i < mFastReadPosition.size(); i++) {
            if (mFastReadPosition.get(i).minShowPosition > max && mFastReadPosition.get(i).show) {
                index = i;
                max = mFastReadPosition.get(i).minShowPosition;
            }
        }
        if (index == -1) {
            mFastReadPromptPosition = -1;
            return;
        }
        FastReadPosition toBeShow = mFastReadPosition.get(index);
        String desc = toBeShow.desc;
        int position = toBeShow.position;
        // An entry without a target position (-1) shows nothing and clears the stored position, so
        // the scroll listener stops reacting.
        if (position == -1 || !toBeShow.show) {
            mFastReadPromptPosition = -1;
            return;
        }

        // A stub that is already inflated is no longer in the layout, so the prompt view is
        // inflated once and cached; if neither exists nothing is shown.
        if (mFastReadPrompt == null) {
            ViewStub viewStub = (ViewStub) mView.findViewById(R.id.fast_read_prompt);
            if (viewStub == null) {
                return;
            }
            mFastReadPrompt = viewStub.inflate();
        }
        mFastReadPrompt.setVisibility(View.VISIBLE);
        TextView fastRead = (TextView) mFastReadPrompt.findViewById(R.id.fast_read_prompt_tv);
        fastRead.setText(desc);
        mFastReadPromptPosition = position;
        // Removing the entry before the click listener runs lets the recursive call in onClick
        // move on to the next candidate instead of showing the same one again.
        mFastReadPosition.remove(toBeShow);
        mFastReadPrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // Scrolls to the message only if a valid position is still stored, then hides the
                // prompt and shows the next remaining entry, if any.
                if (mFastReadPromptPosition >= 0) {
                    mRecyclerView.smoothScrollToPosition(mFastReadPromptPosition);
                }
                mFastReadPrompt.setVisibility(View.GONE);
                showFastReadPopWindow(mFastReadPosition);
            }
        });
    }

    /**
     * Builds the adapter from the creator's chat context, so mChatConvCreator must be set before
     * this runs.
     */
    private void initListView(View rootView) {
        mAdapter = new ChatAdapter(getContext(), mChatConvCreator.getChatContext());
        mRecyclerView = ViewHelper.findView(rootView, R.id.chat_list_view);
        // Set layout manager to position the items
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mPullToRefreshView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Without a presenter there is nothing to load, so the header is closed right
                // away; refreshComplete is posted to run after this callback has returned rather
                // than inside it.
                if (mChatPresenter == null) {
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshView.refreshComplete();
                        }
                    });
                    return;
                }
                // Hands the messages currently shown to the presenter, which loads earlier ones
                // and ends the refresh through ptrRefreshComplete.
                List<Msg> msgList = mAdapter.getDatas();
                mChatPresenter.onPtrRefreshBegin(msgList);
            }
        });

        // Pressing the list closes the keyboard and any panel. Returning false lets the
        // RecyclerView still handle the touch, so scrolling keeps working.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 手指按下消息列表时，隐藏底部布局
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    changeBottomView(SHOW_VIEW_NONE);
                }
                return false;
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // -1 means no scroll callback has happened yet, so the first layout pass, which
            // already reports item 0, does not start a refresh.
            int lastFirstVisibleItem = -1;

            @Override
            public void onScrolled(RecyclerView recyclerView,
                                   int dx,
                                   int dy) {
                int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                // Once the first visible row is above the prompt's target, the user has scrolled
                // past it; performClick hides it and shows the next one through the same path as a
                // tap.
                if (firstVisibleItem < mFastReadPromptPosition && mFastReadPrompt != null) {
                    mFastReadPrompt.performClick(); // hide it and show next
                }
                // 从其他位置滚动回到第一条时，自动触发下拉刷新
                if (firstVisibleItem == 0 && lastFirstVisibleItem != -1 && lastFirstVisibleItem != firstVisibleItem) {
                    // Starts a refresh with a short 400 ms header close that does not stay open,
                    // only when the first visible row moves to 0 from another row. For example,
                    // first visible going from 5 to 0 triggers it, while staying at 0 does not.
                    mPullToRefreshView.setDurationToCloseHeader(400);
                    mPullToRefreshView.setKeepHeaderWhenRefresh(false);

                    mPullToRefreshView.autoRefresh(true, 400);
                }

                // Remembers the row for the next callback, which both the change test above and
                // the idle check below read.
                lastFirstVisibleItem = firstVisibleItem;
            }

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once scrolling stops at the top, the slower 1000 ms close is restored and the
                // header stays open during refresh, so a manual pull behaves as before the
                // automatic one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastFirstVisibleItem == 0) {
                    // 滚动停止且位于第一条数据时，复位下拉刷新状态
                    mPullToRefreshView.setDurationToCloseHeader(1000);
                    mPullToRefreshView.setKeepHeaderWhenRefresh(true);
                }
            }
        });
    }

    /**
     * The emoticon panel's send and delete actions go to the presenter, and each one is dropped
     * when no presenter has been set.
     */
    private void initEmotionFragment() {
        mEmoticonFragment = ChatNewEmoticonFragment
                .newInstance();

        mEmoticonFragment.setChatEmoticonInteractions(new ChatNewEmoticonFragment.ChatEmoticonInteractions() {
            @Override
            public void sendGifEmoticon(GifEmoticonMsgBean msg) {
                if (mChatPresenter != null) {
                    mChatPresenter.sendGifEmoticon(msg);
                }
            }

            @Override
            public void sendEmoji(GifEmoticonManageBean msg) {
                if (mChatPresenter != null) {
                    mChatPresenter.sendEmoji(msg);
                }
            }

            @Override
            public void delete() {
                if (mChatPresenter != null) {
                    mChatPresenter.deleteEmoji();
                }
            }
        });
    }

    private void initBottomExtendedLayout() {
        initEmotionFragment();
        mCommonLanguageFragment = CommonLanguageFragment.newInstance();
        // The function panel shares the input bar's ChatFunctionManager, so both show the same
        // function items; clicks go to the presenter when one exists.
        mFunctionFragment = ChatFunctionFragment.newInstance(mChatInputView.getChatFunctionManager(),
                new ChatFunctionInteractions() {
                    @Override
                    public void onFunctionClicked(@NonNull ChatFunctionItem item) {
                        if (null != mChatPresenter) {
                            mChatPresenter.onChatFunctionClicked(item);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logg.i(TAG, "onActivityResult: requestCode: %d, resultCode: %d", requestCode, resultCode);
        // The presenter gets the result first, including the location map result requested with
        // RESPONSE_CODE_MAP; only when it returns false does the base class handle the result.
        if (mChatPresenter.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Always returns null here.
     */
    @Nullable
    @Override
    public Context getPluginContext() {
        return null;
    }

    /**
     * Set together with isSentFirstMsg by onFirstMsgSent; onDestroyView reads both to time how
     * long the page stayed open after the first message.
     */
    private long mFirstMsgSentTime;
    private boolean isSentFirstMsg = false;

    /**
     * The time is overwritten on each event, so the leave report measures from the latest
     * SendFirstMsgEvent received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirstMsgSent(SendFirstMsgEvent event) {
        isSentFirstMsg = true;
        mFirstMsgSentTime = System.currentTimeMillis();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatImageClicked(ChatImageClickEvent event) {
        // Image clicks are passed to the adapter, which holds the message list the click refers
        // to.
        mAdapter.onChatImageClicked(event);
    }

    /**
     * The message menu's 撤回 (ChatUiSdk.withdrawMsg), asked of the server by the screen it was
     * chosen on (the one whose row holds that message); the server's recall then takes the
     * message's place in every open chat of the conversation (ChatPresenter.onMsgReceived, by id).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithdrawMsg(final WithdrawMsgEvent event) {
        if (!mAdapter.getDatas().contains(event.msg)) {
            return;
        }
        // The server's answer is not used here, and a failure is only logged.
        IM.getInstance().withdrawMsg(event.msg.getConvId(), event.msg.getMsgId(), new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo response) {
            }

            @Override
            public void onError(IMException e) {
                Logg.w(TAG, "withdraw failed", e);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPolicyChanged(UpdateChatInputAudioPolicyEvent event) {
        if (mChatInputView != null) {
            // Sets the input to the AUDIO_POLICY_LIMITED_NOLIMITED policy whatever the event
            // holds.
            mChatInputView.updateAudioPolicy(ChatInputLayout.AUDIO_POLICY_LIMITED_NOLIMITED);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void JumpCommonLanguage(CommonLanguageEvent event) {
        // Shows the common-phrase panel; a second event keeps it open rather than closing it.
        changeBottomView(TOGGLE_VIEW_COMMON);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void JumpCommunity(CommunityEvent event) {
        if (event.isShow) {
            ConvBean convBean = mChatConvCreator.mConvBean;
            // Builds a new community fragment on each open, so each one is added to the container
            // as a new fragment rather than shown again. The conversation type is -1 when the
            // creator has no conversation yet.
            mCommunityFragment = CommunityFragment.newInstance(convBean != null ? convBean.convType : -1, event.convId, event.url);
            changeBottomView(TOGGLE_VIEW_COMMUNITY);
        } else {
            // 关闭键盘
            changeBottomView(SHOW_VIEW_NONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void JumpConcelAmplify(AmplifyConcelEvent event) {
        Logg.i(TAG, "PATH_AMPLIFY");
        // 30 * 1000 = 30000 ms after the receipt time decides the path. For example, 10 s after
        // receipt the confirm dialog opens; 45 s after, the cancel request is sent at once and the
        // server's message is shown as a toast.
        if ((System.currentTimeMillis() - event.receiptTime) <= 30 * 1000) {
            new AmplifyConcelDialog(getActivity(), event.convId).show();
        } else {
            // Runs the request on the IM scheduler and delivers the result on the main thread; the
            // subscription is kept so onDestroyView can cancel it.
            Subscription subs = IMNetManager.getInstance().createApi(AmplifyApi.class)
                    .concelAmplify(event.convId)
                    .subscribeOn(IMExecutor.getIMScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // Only errno 0 with a non-empty msg shows a toast; other results and
                        // errors are only logged.
                        if (result != null && result.errno == 0) {
                            ChatDataInfo s = result.data;
                            if (s != null && !TextUtils.isEmpty(s.msg)) {
                                ToastUtil.toast(getActivity(), s.msg);
                            }
                        }
                    }, error ->
                            Logg.i(TAG, "blockUser error :", error));
            mCompositeSubscription.add(subs);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CommonLanguageEvent(ClickCommonLanguageEvent event) {
        changeBottomView(SHOW_VIEW_NONE);
        mChatInputView.setText(event.getMessage());
        // Moves the cursor to the end of the phrase just placed, then opens the keyboard, so the
        // user can edit or send it right away.
        mChatInputView.setSelection(event.getMessage().length());
        mChatInputView.showIme();
    }

    /**
     * Reports the start of a video recording for the current conversation; without a creator or a
     * conversation nothing is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoStardRecord(StartRecordVideoEvent event) {
        if (mChatConvCreator == null) {
            return;
        }
        ConvBean convBean = mChatConvCreator.mConvBean;
        if (convBean == null) {
            return;
        }
        ChatUiSdk.getChatStatisticalAnalysisDependency().onVideoStartRecord(convBean.convType, convBean.convId);
    }

    /**
     * The panel now showing, or null when none is; changeBottomView and showFragment keep it in
     * step with the fragment transactions.
     */
    private ChatUiBaseFragment mCurrentBottomFragment = null;

    /**
     * Each call starts its own transaction. The recursive calls below commit their own transaction
     * and leave the outer one empty, which is why it is committed only when it is not empty.
     */
    private void changeBottomView(@SHOW_VIEW int type) {
        FragmentManager fragmentManager = getFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();

        switch (type) {
            case HIDE_VIEW:
                // Hides the panel without removing it, so its fragment and state stay in the
                // container for the next show.
                if (mCurrentBottomFragment != null) {
                    transaction.hide(mCurrentBottomFragment);
                    mCurrentBottomFragment = null;
                }
                break;
            case TOGGLE_VIEW_EMOTICON:
                // A second press on the same button closes everything, keyboard included. For
                // example, pressing emoticon adds and shows the panel, pressing it again hides it,
                // and a third press shows the existing fragment again.
                if (mCurrentBottomFragment == mEmoticonFragment) {
                    changeBottomView(SHOW_VIEW_NONE);
                    return;
                }
                showFragment(transaction, mEmoticonFragment);
                // The list is scrolled to its last message after SCROLL_TO_END_DELAY_MILLIS, once
                // the panel has had time to appear.
                scrollToBottomDelayed();
                break;
            case TOGGLE_VIEW_MORE_FUNCTION:
                if (mCurrentBottomFragment == mFunctionFragment) {
                    changeBottomView(SHOW_VIEW_NONE);
                    return;
                }
                showFragment(transaction, mFunctionFragment);
                scrollToBottomDelayed();
                break;
            // Unlike the two toggles above, these cases only show their panel; showFragment does
            // nothing if it is already current.
            case TOGGLE_VIEW_COMMON:
                showFragment(transaction, mCommonLanguageFragment);
                break;
            case TOGGLE_VIEW_COMMUNITY:
                showFragment(transaction, mCommunityFragment);
                break;

            // Closes any panel in a separate committed transaction first, then opens the keyboard
            // and scrolls to the last message.
            case SHOW_VIEW_IME:
                changeBottomView(HIDE_VIEW);
                mChatInputView.showIme();
                scrollToBottomDelayed();
                break;

            case SHOW_VIEW_NONE:
                mChatInputView.hideIme();
                // The keyboard is hidden before the panel, so both are closed when the call
                // returns.
                changeBottomView(HIDE_VIEW);
                break;
            default:
                break;
        }

        //避免出现界面崩溃
        if (!transaction.isEmpty()) {
            // commitAllowingStateLoss does not throw when the transaction comes after the state is
            // saved, as it can from onPause; the panel change may then be lost if the fragment is
            // restored.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Delays the scroll to the end by SCROLL_TO_END_DELAY_MILLIS, posted on the list view.
     */
    private void scrollToBottomDelayed() {
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToEndOfList();
            }
        }, SCROLL_TO_END_DELAY_MILLIS);
    }

    /**
     * Hides the current panel and shows the requested one in the same transaction, so two panels
     * are never visible at once.
     */
    private void showFragment(FragmentTransaction transaction, ChatUiBaseFragment fragment) {
        if (mCurrentBottomFragment == fragment) {
            return;
        }
        if (mCurrentBottomFragment != null) {
            transaction.hide(mCurrentBottomFragment);
        }
        // A fragment is added to the container only the first time; later it is only shown, and
        // mAddedBottomFragments records which ones have been added.
        if (mAddedBottomFragments.contains(fragment)) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.chatui_bottom_extended_layout_container, fragment);
            mAddedBottomFragments.add(fragment);
        }
        // The keyboard and a panel share the space under the input, so opening a panel always
        // closes the keyboard.
        mChatInputView.hideIme();

        mCurrentBottomFragment = fragment;
    }

    /**
     * The wait before scrolling to the end after a panel opens.
     */
    private static final int SCROLL_TO_END_DELAY_MILLIS = 500;

    // 调用Presenter逻辑
    private void sendTextMessage() {
        // Without a presenter nothing can be sent; checkConversationCreated shows a failure toast
        // and the input is kept.
        if (!checkConversationCreated()) {
            return;
        }
        String content = mChatInputView.getText().toString();
        // Whitespace-only input, for example "   ", is cleared and nothing is sent.
        if (StringUtil.isBlanks(content)) {
            mChatInputView.setText("");
            return;
        }
        // Sends the text together with any message attributes attached from a smart-assistant
        // link. The attribute is cleared just after, so it applies to this one message only.
        mChatPresenter.sendInputtedText(content, mChatInputView.getmMsgAttr());

        //置空信息
        mChatInputView.setmMsgAttr(null);


        // If the text came from a smart-assistant item, that item is reported along with the text
        // actually sent and then cleared, so it is reported only once.
        SmartAssistantNoticeItemClickEvent event = mChatInputView.getSmartAssistantNoticeItemClickEvent();
        if (event != null) {

            ChatUiSdk.getChatStatisticalAnalysisDependency().onSmartAssistantNoticeSendEvent(event.send_event_id
                    , event.position
                    , event.id
                    , event.payload
                    , content
                    , event.massage_id
                    , event.answer_type
                    , event.type
                    , event.msg_attr
                    , event.view_type
                    , event.business_id);
            mChatInputView.setSmartAssistantNoticeItemClickEvent(null);
        }

        // The box is cleared only after a send has been handed to the presenter.
        mChatInputView.setText("");
    }

    // 判断是否创建成功
    private boolean checkConversationCreated() {
        // The presenter is set only through mChatView.setPresenter; until then no conversation
        // exists to send to.
        if (mChatPresenter == null) {
            ToastUtil.toast(getContext(), R.string.chatui_chat_conv_creation_failed);
            Logg.w(TAG, "checkConversationCreated: conversation not created");
            return false;
        }
        return true;
    }

    /** Once the user has left this group (删除并退出, or removed), the input is masked. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupConvLeaveEvent(GroupConvLeaveEvent event) {
        ConvBean conv = mChatConvCreator.mConvBean;
        // Reacts only to leave events for this conversation whose removed members include the
        // current user; any other member leaving changes nothing here.
        if (conv != null && conv.convId == event.convId && event.delMembers != null
                && event.delMembers.contains(ConvUiHelper.getMyUserId())) {
            checkInGroupStatus(false);
        }
    }

    /**
     * Shows or hides a mask over the input. When the user is not in the group, panels and keyboard
     * are closed first, and the mask catches taps and only shows a toast.
     */
    public void checkInGroupStatus(boolean inGoup) {
        View view = ViewHelper.findView(mView, R.id.chatui_chat_input_disabled_mask);
        if (inGoup) {
            // Clearing the listener when the mask is hidden drops the toast handler along with it.
            view.setOnClickListener(null);
            view.setVisibility(View.GONE);
        } else {
            changeBottomView(SHOW_VIEW_NONE);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    ToastUtil.toast(getActivity(), R.string.chatui_chat_not_in_group_prompt_msg);
                }
            });
        }
    }

    // 清除未读标记
    private void markReadConv() {
        // Marks the conversation as read through the presenter's sender; with no presenter or no
        // sender it does nothing.
        if (mChatPresenter == null) {
            return;
        }
        IChatContract.ISender sender = mChatPresenter.getSender();
        if (null == sender) {
            return;
        }
        sender.markRead();
    }

    private void scrollToEndOfList() {
        // The last adapter position is the message count minus one.
        mRecyclerView.scrollToPosition(mAdapter.getCount() - 1);
    }

    /**
     * Always updates the top bar, the function panel and the timely config for the new
     * conversation; the input, emoticon and common-phrase updates and the outward forwarding
     * happen only when an outside listener is set.
     */
    @Override
    public void onConversationEnter(@NonNull ConvBean convBean) {
        if (mChatTopBarController != null) {
            mChatTopBarController.setConvBean(convBean);
        }
        if (mFunctionFragment != null) {
            mFunctionFragment.onConversationEnter(convBean);
        }
        requestChatFuncTimelyConfig(convBean);
        if (mConversationChangedListener == null) {
            return;
        }
        // 根据不同类型插件的显示不同的moreMenu
        if (mChatInputView != null) {
            // Passes the "port" entry of the source map to the input bar, or an empty string when
            // the creator has no source map.
            mChatInputView.onConvEnter(convBean, mChatConvCreator.getSrcMap() == null ? "" : mChatConvCreator.getSrcMap().get("port"));
        }
        if (mEmoticonFragment != null) {
            mEmoticonFragment.onConversationEnter(convBean);
        }

        if (mCommonLanguageFragment != null) {
            mCommonLanguageFragment.onConvEnter(convBean, mChatConvCreator.getSrcMap());
        }

        mConversationChangedListener.onConversationEnter(convBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShowDefaultFragment(ShowDefaultEvent event) {
        if (isShow) {
            return;
        }
        // Opens the common-phrase panel only if the function manager's default item is the
        // frequent-phrase type; for any other default item, or none, nothing changes and the event
        // can still act later.
        ChatFunctionItem action = mChatInputView.getChatFunctionManager().isShowDefault();
        if (action != null && action.funcType == ChatFunctionItem.FUNCTION_TYPE_FREQUENT_PHRASE) {
            changeBottomView(TOGGLE_VIEW_COMMON);
            isShow = true;
        }
    }

    /**
     * Resets the input's audio-policy UI at once, then asks the server for this conversation's
     * audio, video and emoticon policies. On success with errno 0 and data present, the video and
     * emoticon policies are stored in ChatUiSp, and the input and emoticon panel are updated on
     * the main thread.
     */
    public void requestChatFuncTimelyConfig(ConvBean convBean) {
        if (mChatInputView != null) {
            mChatInputView.initAudioPolicyUI();
        }
        ChatFunctionInfoApi api = IMNetManager.getInstance().createApi(ChatFunctionInfoApi.class);
        // The request runs on the IM scheduler with results on the main thread; it is added to
        // mCompositeSubscription so it is cancelled with the view.
        Subscription subs = api.queryChatFunctionimelyConfig(convBean.convId)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<ChatFunctionTimelyConfig>>() {
                    @Override
                    public void call(BaseResponse<ChatFunctionTimelyConfig> response) {
                        if (response != null && response.errno == 0 && response.data != null) {
                            int audioPolicy = response.data.audio_policy;
                            String videoPolicy = response.data.video_policy;
                            // The video and emoticon policies are saved globally in ChatUiSp, so
                            // they also apply outside this screen until the next response replaces
                            // them.
                            ChatUiSp.getInstance().setVideoPolicy(videoPolicy);
                            String emoticonPolicy = response.data.emoticon_policy;
                            Logg.i(TAG, "audioPolicy:" + audioPolicy);
                            Logg.i(TAG, "emoticonPolicy:" + emoticonPolicy);
                            ChatUiSp.getInstance().setCustomEmoticonPolicy(emoticonPolicy);
                            if (mChatInputView != null) {
                                mChatInputView.initAudioPolicy();
                                mChatInputView.updateAudioPolicy(audioPolicy);
                            }
                            if (mEmoticonFragment != null) {
                                mEmoticonFragment.initEmoticonPolicy(emoticonPolicy);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // Failures leave the policies that initAudioPolicyUI set before the request.
                    @Override
                    public void call(Throwable r) {
                        // ignore
                    }
                });
        mCompositeSubscription.add(subs);
    }

    @Override
    public void onConversationQuit(@NonNull ConvBean convBean) {
        // Clears AudioMsgHelper state on every quit, even when no outside listener is set.
        AudioMsgHelper.clear();
        if (mConversationChangedListener == null) {
            return;
        }
        mConversationChangedListener.onConversationQuit(convBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendTextToCurrentConvInputBoxEvent(SendTextToCurrentConvInputBoxEvent event) {
        // 根据URL取出数据
        Uri imUri = Uri.parse(event.url);
        // getQueryParameter returns the value already percent-decoded. im_msg_data is required;
        // im_dig_data is optional.
        String dataEncoded = imUri.getQueryParameter("im_msg_data");
        String digEncoded = imUri.getQueryParameter("im_dig_data");
        if (dataEncoded == null) {
            Logg.w(TAG, "onSendTextToCurrentConvInputBoxEvent data null");
            return;
        }
        String data;
        try {
            data = dataEncoded;
        } catch (Exception e) {
            Logg.e(TAG, "onSendTextToCurrentConvInputBoxEvent decode data error : ", e);
            return;
        }
        // The message data must parse into MsgKernelElement; a null result stops here and the
        // input is left as it is.
        MsgKernelElement item = JsonTools.fromJson(data, MsgKernelElement.class);
        if (item == null) {
            Logg.w(TAG, "onSendTextToCurrentConvInputBoxEvent item null");
            return;
        }
        SmartAssistantNoticeItemClickEvent assistantNoticeItemClickEvent = null;
        // An optional smart-assistant event is parsed when present; a parse error is logged and
        // the text is still placed without it.
        if (!TextUtils.isEmpty(digEncoded)) {
            try {
                assistantNoticeItemClickEvent =
                        JsonTools.fromJson(digEncoded, SmartAssistantNoticeItemClickEvent.class);
            } catch (Exception e) {
                Logg.e(TAG, "onSendTextToCurrentConvInputBoxEvent decode digData error : ", e);
            }
        }
        // Three cases depend on the current input. If it equals the payload, only the attribute
        // and event are attached. If it is blank, it is filled directly. If it holds other text, a
        // dialog asks before replacing it. sendTextMessage later sends the attribute with the text
        // and reports the event.
        String makeAlert = mChatInputView.getText().toString();
        if (TextUtils.equals(item.msg_payload, makeAlert)) {
            if (assistantNoticeItemClickEvent != null) {
                mChatInputView.setSmartAssistantNoticeItemClickEvent(assistantNoticeItemClickEvent);
            }
            mChatInputView.setmMsgAttr(item.msg_attr);
        } else if (StringUtil.isBlanks(makeAlert)) {
            mChatInputView.setText(item.msg_payload);
            if (assistantNoticeItemClickEvent != null) {
                mChatInputView.setSmartAssistantNoticeItemClickEvent(assistantNoticeItemClickEvent);
            }
            mChatInputView.setmMsgAttr(item.msg_attr);
            mChatInputView.setSelection(mChatInputView.length());
        } else {
            final SmartAssistantNoticeItemClickEvent finalSmartAssistantNoticeItemClickEvent = assistantNoticeItemClickEvent;
            // Cancelling keeps the user's text and attaches nothing.
            new MyAlertDialog(getActivity())
                    .setMessage(R.string.chatui_chat_input_prompt)
                    .setPositiveButton(R.string.chatui_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)){
                                return;
                            }
                            mChatInputView.setText(item.msg_payload);
                            mChatInputView.setmMsgAttr(item.msg_attr);
                            if (finalSmartAssistantNoticeItemClickEvent != null) {
                                mChatInputView.setSmartAssistantNoticeItemClickEvent(finalSmartAssistantNoticeItemClickEvent);
                            }
                            mChatInputView.setSelection(mChatInputView.length());
                        }
                    })
                    .setNegativeButton(R.string.chatui_cancel, null).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPlayStateChangeCallback(AudioPlayStateChangeEvent event) {
        // Tells the audio controller whether a message is playing, so its pause handling can take
        // playback into account.
        mChatAudioController.setAudioPlaying(event.isPlaying);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatAdapterNotify(ChatAdapterNotifyEvent event) {
        if (mAdapter != null) {
            // Redraws every row on request; before the adapter exists the event is ignored.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts a voice call to the peer of the current conversation, with the source map tagged as
     * coming from the plus menu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doVoiceCall(VoiceCallEvent event) {
        ShortUserInfo peerInfo = ConvUiHelper.getPeerInfo(mChatConvCreator.mConvBean);
        // The creator's source map is used when present; otherwise a new empty map is made so the
        // port entry can still be added.
        Map<String, String> srcMap = mChatConvCreator.getSrcMap();
        if (srcMap == null){
            srcMap = new HashMap<>();
        }
        srcMap.put("port", "im_plus_menu");
        // Without the current user's info the SDK is not initialised and no call is made.
        if (ChatUiSdk.getMyInfo() == null) {
            Logg.w(TAG, "doVoiceCall invalid, because not init");
            return;
        }
            // The AV library version is wrapped only when the RTC dependency reports one;
            // otherwise the request carries null for it.
            DialingRequestBean requestBean = new DialingRequestBean(
                    ChatUiSdk.getChatRtcDependency().getAVLibVersion() == null ? null :
                            new AVVersionBean(ChatUiSdk.getChatRtcDependency().getAVLibVersion()),
                    ChatUiSdk.getMyInfo().userId,
                    peerInfo.ucid, peerInfo.avatar, peerInfo.name, srcMap, new BizDataBean());
            CallMgr.getInstance().makeCall(requestBean, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doPhoneCall(PhoneCallEvent event) {
        // Blank or whitespace-only numbers are ignored.
        if (!TextUtils.isEmpty(StringUtil.trim(event.phoneNum))) {
            // ACTION_DIAL opens the dialer with the number filled in; the user still has to place
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri telUri = Uri.parse("tel:" + event.phoneNum);
            intent.setData(telUri);
            startActivity(intent);
        }
    }

    /**
     * Request code for the location map screen; onActivityResult hands it to the presenter first.
     */
    private static final int RESPONSE_CODE_MAP = 0x03E4; // choose map callback code

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doOpenSendLocation(OpenSendLocationEvent event) {
        // With no network the map is not opened; a toast explains why.
        if (!NetworkUtil.isConnected(getActivity())) {
            ToastUtil.toast(getActivity(), R.string.chatui_chat_top_bar_no_network_tip);
            return;
        }
        LjPermissionUtil.with(getActivity())
                .requestPermissions(PermissionUtil.Group.LOCATION)
                .onCallBack(new LjPermissionUtil.PermissionCallBack() {
                    @Override
                    public void onPermissionResult(List<String> grantedList, List<String> rejectedList) {
                        Logg.i(TAG, "onPermissionResult");
                        // Any rejected location permission shows the same settings dialog as voice
                        // recording, listing the rejected permissions; only a full grant opens the
                        // map screen.
                        if (rejectedList != null && rejectedList.size() > 0) {
                            List<String> rejectedNameList = PermissionUtil
                                    .transformText(getActivity(), rejectedList);
                            String message = getActivity().getString(
                                    R.string.chatui_message_permission_rationale,
                                    TextUtils.join("\n", rejectedNameList));
                            new android.app.AlertDialog.Builder(getActivity()).setCancelable(false)
                                    .setTitle(R.string.chatui_permission_tips)
                                    .setMessage(message)
                                    .setPositiveButton(
                                            R.string.chatui_permission_setting_tosetting,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)){
                                                        return;
                                                    }
                                                    dialog.dismiss();
                                                    LjPermissionUtil.openSettingPage(getActivity());
                                                }
                                            }).setNegativeButton(
                                    R.string.chatui_permission_setting_cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)){
                                                return;
                                            }
                                            dialog.dismiss();
                                        }
                                    }).show();
                        } else {Intent mapIntent = new Intent(getActivity(), ChooseLocationMapActivity.class); // 再启动地图
                            startActivityForResult(mapIntent, RESPONSE_CODE_MAP);
                        }
                    }
                })
                .begin();
    }

    /**
     * Request code checked by onRequestPermissionsResult for the record-audio permission result.
     */
    private static final int PERMISSION_OP_RECORD_AUDIO = 120;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_OP_RECORD_AUDIO) {
            // An empty result array, which the request gives when the user interrupts it, is
            // treated like a grant and starts recording; a denial shows an explanatory dialog
            // instead.
            if (grantResults != null && grantResults.length == 0) {
                // 操作被用户中断时结果为空
                if (mVoiceStateView != null) {
                    mVoiceStateView.startRecord();
                }
            } else if ((grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                if (mVoiceStateView != null) {
                    mVoiceStateView.startRecord();
                }
            } else {
                new MyAlertDialog(getActivity()).setSubTitle(R.string.chatui_chat_no_audio_permission_dialog_title)
                        .setMessage(R.string.chatui_chat_no_audio_permission_dialog_message)
                        .setNegativeButton(R.string.chatui_sure, null)
                        .show();
            }
        }
    }

    /**
     * Adds a message straight to the list, redraws it and scrolls to the end; it does nothing once
     * the fragment is detached.
     */
    public void sendTestMsg(Msg msg) {
        if (!isAdded()) {
            return;
        }
        mChatView.addMsg(msg);
        mChatView.notifyDataSetChanged();
        mChatView.scrollToEndOfList();
    }


    // *****************************以下是提供给presenter使用的几个接口*****************************
    private IChatContract.IView mChatView = new IChatContract.IView() {
        // mChatView is the view side of the presenter contract; the creator and presenter change
        // this screen only through it. Most methods forward to fragment methods or to the list and
        // input views.
        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            ChatFragment.this.startActivityForResult(intent, requestCode);
        }

        @Override
        public void hideAccountMenuClickLoading() {
            ChatFragment.this.hideAccountMenuClickLoading();
        }

        @Override
        public void showAccountMenuClickLoading() {
            ChatFragment.this.showAccountMenuClickLoading();
        }

        // Dismisses only a dialog that is showing, so calling it twice is harmless.
        @Override
        public void hideProgressBar() {
            if (mProgressBar != null && mProgressBar.isShowing()) {
                mProgressBar.dismiss();
            }
        }

        // Rebuilds the dialog if it was ever cleared, so show works no matter what was called
        // before.
        @Override
        public void showProgressBar() {
            if (null == mProgressBar) {
                mProgressBar = new ModalLoadingView(getActivity());
            }
            mProgressBar.show();
        }

        @Override
        public void checkInGroupStatus(boolean inGroup) {
            ChatFragment.this.checkInGroupStatus(inGroup);
        }

        @Override
        @NonNull
        public Editable getInputContent() {
            return mChatInputView.getText();
        }

        // Replaces the text and moves the cursor to the end.
        @Override
        public void setInputContent(CharSequence sequence) {
            mChatInputView.setText(sequence);
            mChatInputView.setSelection(mChatInputView.length());
        }

        @Override
        public void insertInputContent(CharSequence sequence) {
            // Inserts at the cursor and moves the cursor past the new text. For example, inserting
            // "@a " into "hello" with the cursor at 2 gives "he@a llo" with the cursor at 5.
            int cursorIndex = mChatInputView.getSelectionStart();
            mChatInputView.getText().insert(cursorIndex, sequence);
            mChatInputView.setSelection(cursorIndex + sequence.length());
        }

        @Override
        public void deleteInputContent() {
            mChatInputView.deleteText();
        }

        @Override
        public Activity getActivity() {
            return ChatFragment.this.getActivity();
        }

        @Override
        public void changeBottomView(@SHOW_VIEW int type) {
            ChatFragment.this.changeBottomView(type);
        }

        @Override
        public void refreshInputLayout(boolean groupIn, AccountMenuResult value) {
            mChatInputView.refreshInputLayout(groupIn, value);
        }

        // Marks read only while the fragment is resumed, so messages arriving in the background
        // stay unread until onResume calls markReadConv.
        @Override
        public void markRead() {
            if (!isResumed()) {
                return;
            }
            markReadConv();
        }

        // A null presenter means no logged-in user; a toast is shown and the hosting activity is
        // finished.
        @Override
        public void setPresenter(IChatContract.IPresenter presenter) {
            mChatPresenter = presenter;
            if (mChatPresenter == null) {
                ToastUtil.toast(getActivity(), R.string.chatui_chat_pls_log_in_again);
                Logg.w(TAG, "not logged in");
                getActivity().finish();
            }
        }

        @Override
        public void ptrRefreshComplete() {
            // Ends the pull-to-refresh started either by the user or by ptrRefreshStart.
            mPullToRefreshView.refreshComplete();
        }

        @Override
        public void ptrRefreshStart() {
            mPullToRefreshView.autoRefresh();
        }

        // Stores the flag so initView can apply it when the view does not exist yet.
        @Override
        public void setPtrEnable(boolean enabled) {
            mPtrEnable = enabled;
            if (mPullToRefreshView != null) {
                mPullToRefreshView.setEnabled(enabled);
            }
        }

        @Override
        public void setListViewSelection(int index) {
            // Positions at or past the message count are ignored.
            if (mAdapter.getCount() > index) {
                mRecyclerView.scrollToPosition(index);
            }
        }

        @Override
        public List<String> getInputAtList() {
            // Returns the input bar's getAtList result, called with false.
            return mChatInputView.getAtList(false);
        }

        @Override
        public void notifyDataSetChanged() {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void scrollToEndOfList() {
            ChatFragment.this.scrollToEndOfList();
        }

        // Scrolls to the last message after the given delay, posted on the list view.
        @Override
        public void scrollToEndOfListDelay(long delayMillis) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToEndOfList();
                }
            }, delayMillis);
        }

        // Waits 100 ms before scrolling. The gap from the last visible row decides how: under 20
        // rows it scrolls smoothly, otherwise it jumps. For example, last visible 50 and target 40
        // gives 10, a smooth scroll; target 5 gives 45, a jump.
        @Override
        public void scrollToPosition(final int position) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int lastItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                    // With nothing laid out, the last visible position is -1; the message count is
                    // used instead as the starting point.
                    if (lastItemPosition == -1) {
                        lastItemPosition = mAdapter.getCount();
                    }
                    // 距离较近时平滑滚动，否则直接跳转
                    int number = Math.abs(lastItemPosition - position);
                    if (number < 20) {
                        mRecyclerView.smoothScrollToPosition(position);
                    } else {
                        mRecyclerView.scrollToPosition(position);
                    }
                }
            }, 100);
        }

        // Adds one message to the adapter; the caller asks for a redraw separately through
        // notifyDataSetChanged.
        @Override
        public void addMsg(@NonNull Msg msg) {
            mAdapter.add(msg);
        }

        @Override
        public List<Msg> getAdapterDatas() {
            return mAdapter.getDatas();
        }

        @Override
        public void setAdapterDatas(List<Msg> msgList) {
            mAdapter.setDatas(msgList);
        }

        // The presenter's fast-read list is handed to showFastReadPopWindow, which removes each
        // entry as it is shown.
        @Override
        public void setFastReadButton(List<FastReadPosition> msgFastRead) {
            showFastReadPopWindow(msgFastRead);
        }
    };

}
