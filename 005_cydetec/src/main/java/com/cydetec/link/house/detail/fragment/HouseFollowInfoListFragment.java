/*
 * Shows the paged list of viewing follow-up records for one house, where records can carry a voice
 * note, and lets the user pin records, make voice notes public or private, and add a text remark.
 * onCreateView reads the house id and follow type, builds the adapter once and registers
 * phone-state and audio-noisy listeners; onDestroyView cancels pending calls and removes those
 * listeners again. The shared MediaPlayerManager player and audio focus are bound when the page
 * becomes visible and stopped when it is hidden. After each action succeeds, onRefresh reloads the
 * list from getLinkCall.
 */
package com.cydetec.link.house.detail.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.BaseLinkListFragment;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.soundplay.AudioFoucsManager;
import com.cydetec.alliance.common.soundplay.MediaPlayerManager;
import com.cydetec.alliance.common.soundplay.SoundPlayData;
import com.cydetec.alliance.common.soundplay.VoiceCacheManager;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.detail.adapter.follow.HouseFollowListAdapter;
import com.cydetec.link.house.detail.bean.HouseFollowInfoVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;

import retrofit2.Response;

/**
 * 房源详情 看房跟进信息列表里fragment
 */
public class HouseFollowInfoListFragment extends BaseLinkListFragment<HouseFollowInfoVo> implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private HouseFollowListAdapter mHouseFollowListAdapter;
    /**
     * Each action keeps its latest call in one of these three fields so that onDestroyView can
     * cancel it; starting a second action of the same kind replaces the reference to the earlier
     * call.
     */
    private HttpCall<Result> mSetFollowCall;
    private HttpCall<Result> mSetPublicVoiceCall;
    private HttpCall<Result> mAddVoiceRemarkCall;
    private PhoneStateListener mPhoneStateListener;
    private AudioFoucsManager mAudioFocusManager;
    /**
     * Set to true only at the end of onCreateView, once the adapter and the audio focus manager
     * exist; setUserVisibleHint ignores visibility changes until then.
     */
    private boolean mIsPrepared;

    /**
     * Stores the house id under "id" and the follow type under "type"; onCreateView reads both
     * back, and type falls back to 0 if it is absent.
     */
    public static final HouseFollowInfoListFragment newInstance(String houseId, int type) {
        HouseFollowInfoListFragment f = new HouseFollowInfoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", houseId);
        bundle.putInt("type", type);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can call this before onCreateView, when the adapter and mAudioFocusManager are
        // still null; the flag skips those early calls, and onCreateView replays the current hint
        // later.
        if (mIsPrepared) {
            if (isVisibleToUser) {
                mHouseFollowListAdapter.bindMediaPlayer();
                mAudioFocusManager.request();
            } else {
                // Hiding the page releases focus and stops the player shared by the whole app, so
                // playback does not go on from an off-screen page.
                mAudioFocusManager.release();
                MediaPlayerManager.getInstance().stop();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Calls VoiceCacheManager.cleanVoiceCache each time a view is created, before fillView
        // looks up cached voice files.
        VoiceCacheManager.cleanVoiceCache();
        mHouseId = getArguments().getString("id");
        mFollowType = getArguments().getInt("type", 0);
        // createAdapter returns this field, so it must exist before the base class builds the
        // list; the null check keeps the same adapter when the view is created again.
        if (mHouseFollowListAdapter == null) {
            mHouseFollowListAdapter = new HouseFollowListAdapter(getActivity(), 2, mOnItemClickListener);
        }
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initListener();
        mHouseFollowListAdapter.setListView(getListView());
        mAudioFocusManager = new AudioFoucsManager(getActivity());
        mIsPrepared = true;
        setUserVisibleHint(getUserVisibleHint());
        return rootView;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mListView = (ListView) view.findViewById(R.id.list);
        // Long presses go to onItemLongClick below, which opens the pin dialog.
        mListView.setOnItemLongClickListener(this);
    }

    private int mFollowType;

    @Override
    protected void fillView(ListVo<HouseFollowInfoVo> listVo) {
        // For each record whose voice URL is not empty, builds a SoundPlayData. If a cached file
        // exists for the URL, agent usercode and record id, it marks the download as finished with
        // that local path, so playback can use the file already on the device.
        for (HouseFollowInfoVo houseFollowInfoVo : listVo.voList) {
            if (houseFollowInfoVo.voiceInfo != null && !TextUtils.isEmpty(houseFollowInfoVo.voiceInfo.url)) {
                houseFollowInfoVo.voiceInfo.playData = new SoundPlayData(houseFollowInfoVo.voiceInfo.url);
                AgentInfoVo agentVo = CommonMethodRouterUtil.getAgentInfo();
                // With no agent info there is no usercode for the cache lookup, so the record
                // keeps its remote URL only.
                if (agentVo != null) {
                    String filePath = VoiceCacheManager.getFile(houseFollowInfoVo.voiceInfo.url, agentVo.usercode, houseFollowInfoVo.id);
                    if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                        houseFollowInfoVo.voiceInfo.playData.downloadFileFinish(filePath);
                    }
                }
            }
        }
        super.fillView(listVo);
    }

    private String mHouseId;

    public void initListener() {
        // The phone-state listener and the receiver are created and registered on every
        // onCreateView call, and onDestroyView removes them; the two methods must stay paired, or
        // each new view would add another listener.
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        PhoneStateListener listener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    // Only an incoming ringing call stops playback; the other call states leave
                    // the player as it is.
                    case TelephonyManager.CALL_STATE_RINGING:
                        MediaPlayerManager.getInstance().stop();
                        break;
                }
            }
        };
        tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        mPhoneStateListener = listener;
        headsetPlugReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // This broadcast is sent when audio output is about to become noisy, for example
                // when headphones are unplugged; the player is paused rather than stopped, so it
                // can be resumed.
                if (android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                    MediaPlayerManager.getInstance().pause();
                }
            }
        };
        getActivity().registerReceiver(headsetPlugReceiver, new IntentFilter(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    private BroadcastReceiver headsetPlugReceiver;

    @Override
    protected int getLayoutResId() {
        return R.layout.house_follow_info_list_fragment;
    }

    @Override
    protected HttpCall<Result<ListVo<HouseFollowInfoVo>>> getLinkCall(int start, int pageSize) {
        HouseSourceApi serverApi = ServiceGenerator.createService(HouseSourceApi.class);
        // The API takes the page size before the start offset, which is the reverse of this
        // method's parameter order.
        return serverApi.getFollowList(mHouseId, mFollowType, pageSize, start);
    }

    @Override
    protected BaseDataAdapter<HouseFollowInfoVo> createAdapter() {
        return mHouseFollowListAdapter;
    }

    /**
     * Handles clicks on child views inside a row, choosing the action by view id. As an instance
     * field initializer it already exists when onCreateView hands it to the adapter. Ids not
     * listed here are ignored.
     */
    private HouseFollowListAdapter.OnItemClickListener mOnItemClickListener = new HouseFollowListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, HouseFollowInfoVo item, int position) {
            int viewId = view.getId();
            if (viewId == R.id.tv_supplement) {
                supplementNote(item.id);
            } else if (viewId == R.id.tv_open_sound) {
                setPublicVoice(item.id, true);
            } else if (viewId == R.id.tv_close_sound) {
                setPublicVoice(item.id, false);
            } else if (viewId == R.id.tv_name) {
                HouseBusUtil.goToUserActivity(getActivity(), item.userId);
            }
        }
    };


    /**
     * Clicks on a whole row do nothing; row actions come through mOnItemClickListener instead.
     */
    @Override
    protected void onItemClick(View view, int position, HouseFollowInfoVo item) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records the server marks with topPermission open the dialog. True is always
        // returned, so the long press is consumed whether or not a dialog is shown.
        HouseFollowInfoVo vo = mHouseFollowListAdapter.getItem(position);
        if (vo != null && vo.topPermission) {
            showTopDialog(vo);
        }
        return true;
    }

    private void showTopDialog(final HouseFollowInfoVo item) {
        new MyAlertDialog(getActivity())
                .setIcon(R.drawable.icon_alert_prompt)
                .setMessage(item.isTop ? "是否取消置顶" : "是否置顶")
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // When the analytics bridge returns 1 for this click, the handler returns
                        // without changing the pin state.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                            return;
                        }
                        // The current isTop is passed on, and setFollow reads it as "already
                        // pinned", so a pinned record is unpinned and an unpinned one is pinned.
                        setFollow(item.id, item.isTop);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * isPublic picks setPublicVoice or unsetPublicVoice and later picks the matching toast.
     */
    private void setPublicVoice(String followId, final boolean isPublic) {
        final MyProgressBar progressDialog = new MyProgressBar(getActivity());
        progressDialog.show();
        HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        if (isPublic) {
            mSetPublicVoiceCall = houseSourceApi.setPublicVoice(mHouseId, followId);
        } else {
            mSetPublicVoiceCall = houseSourceApi.unsetPublicVoice(mHouseId, followId);
        }
        mSetPublicVoiceCall.enqueue(new LinkCallbackAdapter<Result>(getActivity()) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                // The progress bar is dismissed before super.onResponse, so it closes on failure
                // as well; dataCorrect is read only after super.onResponse has run.
                progressDialog.dismiss();
                super.onResponse(result, response, throwable);
                if (dataCorrect) {
                    if (isPublic) {
                        ToastUtilWrapper.toast("公开语音成功");
                    } else {
                        ToastUtilWrapper.toast("取消公开语音成功");
                    }
                    onRefresh();
                }
            }
        });
    }

    private void supplementNote(final String followId) {
        // The confirmed text is sent as is, and onCancel does nothing. The dialog limits input to
        // 140 characters. A progress bar is shown until the server answers, and the list is
        // refreshed when the call succeeds.
        EnterTextDialogBuilder dialogBuilder = new EnterTextDialogBuilder(getActivity())
                .setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
                    @Override
                    public void onConfirm(String content) {
                        final MyProgressBar progressDialog = new MyProgressBar(getActivity());
                        progressDialog.show();
                        HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
                        mAddVoiceRemarkCall = houseSourceApi.addVoiceRemark(mHouseId, followId, content);
                        mAddVoiceRemarkCall.enqueue(new LinkCallbackAdapter<Result>(getActivity()) {
                            @Override
                            public void onResponse(Result dataVo, Response<?> response, Throwable throwable) {
                                progressDialog.dismiss();
                                super.onResponse(dataVo, response, throwable);
                                if (dataCorrect) {
                                    ToastUtilWrapper.toast("补充备注成功");
                                    onRefresh();
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        dialogBuilder.setTextMaxLength(140);
        dialogBuilder.setTitle("补充备注");
        dialogBuilder.show();
    }

    /**
     * isTop is the record's current state: true sends unsetFollowTop and false sends setFollowTop.
     * The toast and the refresh after success follow the same pattern as setPublicVoice.
     */
    private void setFollow(String followId, final boolean isTop) {
        final MyProgressBar progressDialog = new MyProgressBar(getActivity());
        progressDialog.show();
        HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        if (isTop) {
            mSetFollowCall = houseSourceApi.unsetFollowTop(mHouseId, followId);
        } else {
            mSetFollowCall = houseSourceApi.setFollowTop(mHouseId, followId);
        }
        mSetFollowCall.enqueue(new LinkCallbackAdapter<Result>(getActivity()) {
            @Override
            public void onResponse(Result dataVo, Response<?> response, Throwable throwable) {
                progressDialog.dismiss();
                super.onResponse(dataVo, response, throwable);
                if (dataCorrect) {
                    if (isTop) {
                        ToastUtilWrapper.toast("取消置顶成功");
                    } else {
                        ToastUtilWrapper.toast("置顶成功");
                    }
                    onRefresh();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each call field is null until its action has been used once, so the null checks skip
        // actions that never ran.
        if (mSetFollowCall != null) {
            mSetFollowCall.cancel();
        }
        if (mSetPublicVoiceCall != null) {
            mSetPublicVoiceCall.cancel();
        }
        if (mAddVoiceRemarkCall != null) {
            mAddVoiceRemarkCall.cancel();
        }
        // The receiver and listener were registered in initListener for this view, so they are
        // removed here; LISTEN_NONE detaches mPhoneStateListener from the telephony service.
        getActivity().unregisterReceiver(headsetPlugReceiver);
        ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        mAudioFocusManager.release();
        mHouseFollowListAdapter.release();
    }

}
