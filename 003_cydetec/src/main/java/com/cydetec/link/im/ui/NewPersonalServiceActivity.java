/*
 * Shows the messages of one conversation as either an entrust list or a follow-up feed, chosen by
 * a type read from the intent. onCreate reads the type and conversation id, then builds the views,
 * the adapter that matches the type and the list. It then fetches the conversation's messages
 * through ChatUiSdk into that adapter. Item buttons go back through onItemClick, which claims a
 * delegation over the network, opens house details, dials a number or opens a chat. The profile
 * button opens an account page whose channel also depends on the type.
 */
package com.cydetec.link.im.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.bean.ChangeDelegationsRequest;
import com.cydetec.link.bean.MsgEntrustBean;
import com.cydetec.link.im.R;
import com.cydetec.link.im.ui.adapter.PersonalServiceEntrustMsgAdapter;
import com.cydetec.link.im.ui.adapter.PersonalServiceOwnerFeedAdapter;
import com.cydetec.link.im.ui.view.XListView;
import com.cydetec.link.itf.OnItemClickListener;
import com.cydetec.link.net.LinkNetManager;
import com.cydetec.link.util.ContactUtils;
import com.cydetec.link.util.IntentUtil;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.account.AccountConvDetailActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.view.BaseListAdapter;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 委托信息 & 跟进情况
 */
@Route("lianjiaatom://im/new_personal_service")
public class NewPersonalServiceActivity extends ChatUiBaseActivity implements OnItemClickListener<MsgEntrustBean>, View.OnClickListener {

    /**
     * These extra keys are written by startActivity and read by initIntentData, and the type takes
     * IListType values.
     */
    public static final String KEY_SERVICE_TYPE = "com.torneza.im.owner.KEY_SERVICE_TYPE";
    public static final String KEY_SERVICE_CONV_ID = "com.torneza.im.owner.KEY_SERVICE_CONV_ID";

    /**
     * There are two list types; a missing type extra reads as 0, which is agentFeed.
     */
    public interface IListType {
        /**
         * 跟进情况
         */
        int agentFeed = 0;
        /**
         * 委托情况
         */
        int agentEntrust = 1;
    }

    private TextView tv_name;
    private XListView lv_chat;
    private View ll_back;

    /**
     * Both fields are set once by initIntentData and read by init, initAdapter, onClick and
     * getList; mConvID is 0 when the extra is absent.
     */
    private int mListType;
    private long mConvID;

    private BaseListAdapter<Msg> mListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_msg_detail);
        // When the user is not logged in, the method stops after setting the layout, so no data is
        // read and no list is loaded.
        if (!ChatUiSdk.checkIsLoginWithToast(this)) {
            return;
        }
        // Intent data must be read first, because init picks the title and clears unread counts
        // from it, and initAdapter chooses the adapter by type before the list view is bound and
        // filled.
        initIntentData(getIntent().getExtras());
        init();
        initAdapter();
        initListView();
        getList();
    }

    public static void startActivity(Context context, int type, Long id) {
        Bundle extras = new Bundle();
        extras.putInt(KEY_SERVICE_TYPE, type);
        extras.putLong(KEY_SERVICE_CONV_ID, id);
        Intent intent = new Intent(context, NewPersonalServiceActivity.class);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    private void init() {
        lv_chat = (XListView) findView(R.id.lv_chat);
        tv_name = (TextView) findView(R.id.tv_title);
        ll_back = findView(R.id.leftContainer);
        ll_back.setOnClickListener(this);

        // Only the two known types get a title; any other value leaves the title as the layout set
        // it.
        if (IListType.agentEntrust == mListType) {
            tv_name.setText(R.string.owner_entrust_title);
        } else if (mListType == IListType.agentFeed) {
            tv_name.setText(R.string.owner_feed_title);
        }
        // 清空未读消息
        if (mConvID > 0) {
            // Only a positive conversation id is cleared, so a missing id (0) skips the call.
            ChatUiSdk.clearConvMsgUnreadCount(mConvID, null);
        }

        findViewById(R.id.btn_go_profile).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_go_profile).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click goes no further here.
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1)
            return;
        if (v.getId() == R.id.leftContainer) {
            finish();
        } else if (v.getId() == R.id.btn_go_profile) {
            // The account page channel follows the list type; with any other type the channel
            // stays null and nothing opens.
            String channel = null;
            if (IListType.agentEntrust == mListType) {
                channel = "yezhuweituo";
            } else if (mListType == IListType.agentFeed) {
                channel = "yezhudongtai_agent";
            }
            if (StringUtil.isBlanks(channel)) {
                return;
            }
            startActivity(AccountConvDetailActivity.getStartIntent(this, channel));
        }
    }

    @SuppressLint("NewApi")
    private void initListView() {
        lv_chat.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lv_chat.setAdapter(mListAdapter);
    }

    private void initAdapter() {
        // The entrust adapter is started right after it is created, while the feed adapter gets no
        // start call. For other types no adapter is made.
        if (IListType.agentEntrust == mListType) {
            mListAdapter = new PersonalServiceEntrustMsgAdapter(this, this);
            ((PersonalServiceEntrustMsgAdapter) mListAdapter).start();
        } else if (mListType == IListType.agentFeed) {
            mListAdapter = new PersonalServiceOwnerFeedAdapter(this, this);
        }
    }

    private void getList() {
        // Messages arrive asynchronously and replace the adapter's data. On failure the error is
        // logged, and its message is shown as a toast if it is non-blank.
        ChatUiSdk.fetchConvMsgList(mConvID, new CallBackListener<List<Msg>>() {
            @Override
            public void onResponse(List<Msg> response) {
                mListAdapter.setDatas(response);

            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "fetchConvMsgList.onError", e);
                if (e != null && !StringUtil.isBlanks(e.getMessage())) {
                    ToastUtil.toast(NewPersonalServiceActivity.this, e.getMessage());
                }
            }
        });
    }

    @Override
    public void onItemClick(int position, MsgEntrustBean item, View view) {
        // The main action button depends on status: "valid" claims the delegation, "done" opens
        // the house details, and any other status does nothing.
        if (view.getId() == R.id.btn_get_house_action) {
            if ("valid".equals(item.status)) {
                acceptHouse(item);
            } else if ("done".equals(item.status)) {
                houseDetailClick(item);
            }
        } else if (view.getId() == R.id.btn_house_detail_action) {
            houseDetailClick(item);
        } else if (view.getId() == R.id.iv_op_call) {
            goToCall(item.op_mobile);
        } else if (view.getId() == R.id.iv_op_chat) {
            goToChat(item.op_ucid);
        } else if (view.getId() == R.id.iv_owner_call) {
            goToCall(item.owner_mobile);
        } else if (view.getId() == R.id.iv_owner_chat) {
            goToChat(item.owner_ucid);
        }
    }

    /**
     * 接受委托
     */
    private void acceptHouse(MsgEntrustBean item) {
        // Sends a "claim" change for this delegation and house on the IO scheduler and handles the
        // reply on the main thread. Only errno 0 counts as success, which shows the toast and
        // closes the screen; other replies are ignored and failures are only logged.
        LinkNetManager.getInstance().getLinkApi()
                .handleDelegationStates(CollectionUtil.parseBean2Map(new ChangeDelegationsRequest(item.delegation_id, "claim", item.house_code, " ")))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo models) {
                        if (models != null && models.errno == 0) {
                            ToastUtil.toast(NewPersonalServiceActivity.this, getResources().getString(R.string.claim_success));
                            finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.e(TAG, "handleDelegationStates.onError", throwable);
                    }
                });
    }

    /**
     * 详情(进入房源详情页)
     */
    private void houseDetailClick(MsgEntrustBean item) {
        // An empty house code cannot open a detail page, so an error toast is shown instead.
        if (TextUtils.isEmpty(item.house_code)) {
            ToastUtil.toast(this, getResources().getString(R.string.enter_wap_house_error));
        } else {
            IntentUtil.startHouseSourceActivity(this, item.house_code);
        }
    }

    /**
     * 跳转至聊天
     */
    private void goToChat(String ucid) {
        // A blank id or "0" means there is no one to chat with, so the no-permission prompt is
        // shown instead of opening the chat.
        if (StringUtil.isBlanks(ucid) || "0".equals(ucid)) {
            ToastUtil.toast(this, R.string.no_chat_permission_prompt);
        } else {
            ChatDetailActivity.start(this, ChatDetailActivity.buildExtras().userId(ucid).get());
        }
    }

    /**
     * 跳转到电话
     */
    private void goToCall(String mobile) {
        ContactUtils.goToCall(this, mobile);
    }

    private void initIntentData(Bundle data) {
        if (data == null) {
            return;
        }
        // getInt and getLong give 0 for missing keys, so a bare intent shows the feed list with no
        // conversation id.
        mListType = data.getInt(KEY_SERVICE_TYPE);
        mConvID = data.getLong(KEY_SERVICE_CONV_ID);
    }

}
