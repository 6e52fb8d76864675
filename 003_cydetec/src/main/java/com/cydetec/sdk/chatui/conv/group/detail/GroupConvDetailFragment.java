/*
 * Shows the detail screen of one group conversation as a single grid. The grid holds member
 * avatars, add/remove member buttons, at most one filler cell and a settings item at the end.
 * onViewCreated reads a page switch, builds the grid and the settings item with its callbacks,
 * reads the current user's info and then fetches the conversation detail for the id in the
 * arguments; an empty or failed fetch finishes the host activity. refreshUiWithData rebuilds the
 * whole list from mConvBean and pushes it to the span lookup and the adapter. EventBus events
 * either patch mConvBean in place or trigger a refetch. Requests and the EventBus registration end
 * in onDestroyView.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.contacts.search.SingleSearchActivity;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvFragment;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvDetailEmptyItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvDetailGroupMemberItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvDetailManageMemberBtnItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvDetailSettingsItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.IGroupConvDetailListItem;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.event.GroupConvAddMembersEvent;
import com.cydetec.sdk.im.event.GroupConvChangeTitleEvent;
import com.cydetec.sdk.im.event.GroupConvLeaveEvent;
import com.cydetec.sdk.im.event.GroupConvTransferEvent;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupConvDetailFragment extends ChatUiBaseFragment
        implements LifecycleCallbackListener.IGetActivityCallback {
    /**
     * Argument key holding the conversation id as a long. processArguments treats a missing key,
     * read as 0, as invalid.
     */
    public static final String EXTRA_CONV_ID = "com.cydetec.sdk.chatui.conv.group.convId";

    /**
     * Number of grid columns. The span lookup uses it, and it decides when the last row needs a
     * filler cell.
     */
    private static final int CONTACTS_COLUMN_COUNT = 5;
    /**
     * Upper limit on grid cells for members plus manage buttons. Members beyond it are dropped and
     * the settings item offers a "more members" entry instead.
     */
    private static final int SHRINKED_CONTACTS_MAX_COUNT = 20;

    @SuppressWarnings("unused")
    public static GroupConvDetailFragment newInstance(@NonNull Bundle arguments) {
        GroupConvDetailFragment fragment = new GroupConvDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Only the id goes into the arguments; the rest of the conversation is fetched again in
     * processArguments.
     */
    public static GroupConvDetailFragment newInstance(@NonNull ConvBean convBean) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_CONV_ID, convBean.convId);
        return GroupConvDetailFragment.newInstance(bundle);
    }

    @Override
    public Context getPluginContext() {
        return getActivity();
    }

    private long mConvId;
    private ConvBean mConvBean;
    private MyInfoBean mMyInfoBean;
    /**
     * The same tag object is passed to every member item built in refreshUiWithData.
     */
    private final Object mLoadImageTag = new Object();

    private RecyclerView mGroupMemberRecyclerView;

    private GroupDetailSpanSizeLookup mSpanSizeLookup;
    private GroupConvDetailAdapter mAdapter;
    /**
     * Created once and reused across rebuilds. It is always appended last, so
     * onConvNameChangeEvent can refresh it by the last adapter position.
     */
    private GroupConvDetailSettingsItem mSettingsItem;

    private Callback mCallback;

    /**
     * Page switch, read in onViewCreated with a default of true. It gates title editing and the
     * manage buttons, and it shrinks the number of member cells.
     */
    private boolean mCapableOfModifyGroup = false;

    public interface Callback {
        void onConvBeanUpdated(ConvBean convBean);

        void onDeleteAndLeaveGroup();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_group_conv_detail,
                container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before the settings item is built so the flag passed to it and every later refresh
        // agree.
        mCapableOfModifyGroup = ChatUiSdk.getChatUiPageConfigDependency()
                .getPageSwitchConfig("chatui.group.capable_of_modify_group.boolean", true);
        initRecyclerView(view);
        mSettingsItem = new GroupConvDetailSettingsItem();
        mSettingsItem.setCapableOfModifyGroup(mCapableOfModifyGroup);
        mSettingsItem.setCallback(new GroupConvDetailSettingsItem.Callback() {
            @Override
            public void modifyGroupConvTitle(View view) {
                // The flag is checked here as well as being given to the settings item, so a title
                // click does nothing when modification is off.
                if (!mCapableOfModifyGroup) {
                    return;
                }
                GroupConvModifyTitleActivity.startActivity(GroupConvDetailFragment.this, mConvBean);
            }

            @Override
            public void transferGroupConvOwner(View view) {
                GroupConvTransferOwnerActivity.startActivity(GroupConvDetailFragment.this, mConvBean);
            }

            @Override
            public void deleteAndExitGroup(View view) {
                GroupConvDetailFragment.this.showDeleteAndLeaveConfirmDialog(view);
            }

            @Override
            public void checkMoreMembers(View view) {
                Intent intent = GroupConvMoreMembersActivity.getStartIntent(getActivity(), mConvBean);
                getActivity().startActivity(intent);
            }

            @Override
            public void checkGroupNameCard(View view) {
                Intent intent = GroupConvNameCardActivity.getStartIntent(getActivity(), mConvBean);
                getActivity().startActivity(intent);
            }

            @Override
            public void searchHistory(View view) {
                SingleSearchActivity.startSeatchMsgRecordForConvActivity(getActivity(), mConvBean.convId, mConvBean.name, "");
            }
        });
        // Must run before processArguments, which finishes the activity when the user info is
        // null.
        mMyInfoBean = ChatUiSdk.getMyInfo();
        processArguments();
        // Registered after the first fetch starts. Events that arrive before mConvBean is set are
        // dropped by the null checks in each handler.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // 取消订阅EventBus
        EventBus.getDefault().unregister(this);
        // Cancels the fetch and leave requests collected in this fragment, pairing the view
        // teardown with the EventBus unregistration above.
        mCompositeSubscription.unsubscribe();
        super.onDestroyView();
    }

    private void initRecyclerView(View view) {
        mGroupMemberRecyclerView = ViewHelper.findView(view, R.id.chatui_group_rv_group_members);

        // The lookup gets the same column count. On each refresh it is also told how many grid
        // cells come before the settings item.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), CONTACTS_COLUMN_COUNT);
        mSpanSizeLookup = new GroupDetailSpanSizeLookup(CONTACTS_COLUMN_COUNT);
        gridLayoutManager.setSpanSizeLookup(mSpanSizeLookup);
        mGroupMemberRecyclerView.setLayoutManager(gridLayoutManager);

        mAdapter = new GroupConvDetailAdapter(getContext());
        mGroupMemberRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 处理 Bundle 参数
     */
    private void processArguments() {
        Bundle arguments = getArguments();
        // Bundle.getLong returns 0 for a missing key, so no arguments and no id fall into the same
        // invalid case.
        mConvId = arguments != null ? arguments.getLong(EXTRA_CONV_ID) : 0L;

        // Bails out before any request when the id or the user info is missing; nothing that
        // depends on the conversation is set up.
        if (mConvId == 0 || mMyInfoBean == null) {
            ToastUtil.toast(getContext(), R.string.chatui_chat_wrong_argument);
            getActivity().finish();
            return;
        }

        // 请求详情
        mCompositeSubscription.add(IM.getInstance().fetchConvDetail(mConvId, new CallBackListener<ConvBean>() {
            @Override
            public void onResponse(ConvBean convBean) {
                // A null body is handled like an error: a toast, then the host activity is
                // finished.
                if (convBean != null) {
                    mConvBean = convBean;
                    refreshUiWithData();
                } else {
                    String msg = getString(R.string.chatui_chat_wrong_argument);
                    ToastUtil.toast(getActivity(), msg);
                    getActivity().finish();
                }
            }

            @Override
            public void onError(IMException e) {
                String msg = getString(R.string.chatui_chat_wrong_argument);
                ToastUtil.toast(getActivity(), msg);
                Logg.w(TAG, msg, e);
                getActivity().finish();
            }
        }));
    }

    private void refreshUiWithData() {
        if (mConvBean == null) {
            return;
        }

        List<IGroupConvDetailListItem> dataList = new ArrayList<>(mConvBean.members.size());
        // A missing admin becomes an empty string so the equals calls below never run on null and
        // never match a member whose ucid is null.
        String adminUcId;
        if (mConvBean.admin != null) {
            adminUcId = mConvBean.admin;
        } else {
            adminUcId = "";
        }
        boolean isGroupAdmin = isGroupAdmin();

        // 管理按钮会占用成员格子，需从最大显示数中扣除
        int maxContactsCount = SHRINKED_CONTACTS_MAX_COUNT - (mCapableOfModifyGroup ? (isGroupAdmin ? 2 : 1) : 0);
        // With the switch on, an admin loses two cells to the add and remove buttons and a member
        // loses one. Example: an admin with 30 members gets 20 - 2 = 18 member cells, so 18 are
        // shown; with 10 members all 10 are shown.
        int actualContactsCount = Math.min(mConvBean.members.size(), maxContactsCount);

        boolean adminInDataList = false;
        // Shown members keep their list order, except that the admin, if present, is inserted at
        // the front.
        for (int i = 0; i < actualContactsCount; i++) {
            ShortUserInfo shortUserInfo = mConvBean.members.get(i);
            if (adminUcId.equals(shortUserInfo.ucid)) {
                dataList.add(0, new GroupConvDetailGroupMemberItem(shortUserInfo, mLoadImageTag));
                adminInDataList = true;
            } else {
                dataList.add(new GroupConvDetailGroupMemberItem(shortUserInfo, mLoadImageTag));
            }
        }

        // 群主不在已显示的成员中时，替换掉最后一个成员并排到首位
        if (!adminInDataList && actualContactsCount < mConvBean.members.size()) {
            // Example: 30 members, 18 cells, admin at index 25. The last of the 18 items is
            // removed and the admin is inserted first, so the count stays at 18.
            for (int i = actualContactsCount; i < mConvBean.members.size(); i++) {
                ShortUserInfo shortUserInfo = mConvBean.members.get(i);
                if (adminUcId.equals(shortUserInfo.ucid)) {
                    dataList.remove(dataList.size() - 1);
                    dataList.add(0, new GroupConvDetailGroupMemberItem(shortUserInfo, mLoadImageTag));
                }
            }
        }

        // The add button is always appended after the members when the switch is on; the remove
        // button is added only for the admin.
        if (mCapableOfModifyGroup) {
            addManageGroupButtons(dataList, isGroupAdmin); //将删除和添加成员按钮的添加放在此处
        }

        // 最后一行不满 CONTACTS_COLUMN_COUNT 列时，填充一个空 item
        if (dataList.size() % CONTACTS_COLUMN_COUNT != 0) {
            dataList.add(new GroupConvDetailEmptyItem());
        }

        // Counts member, button and filler cells but not the settings item appended next; the span
        // lookup receives this count.
        int actualContactsItemCount = dataList.size();

        mSettingsItem.setConvBean(mConvBean);
        mSettingsItem.setGroupAdmin(isGroupAdmin);
        // True only when members were cut off by the cell limit. The same check decides whether
        // the admin search above runs.
        boolean showLookUpAllMembers = actualContactsCount < mConvBean.members.size();
        mSettingsItem.setShowMoreMembers(showLookUpAllMembers);
        dataList.add(mSettingsItem);

        updateAdapterData(dataList, actualContactsItemCount);

        // Each rebuild reports the current conversation to the host, including rebuilds triggered
        // by events.
        if (mCallback != null) {
            mCallback.onConvBeanUpdated(mConvBean);
        }
    }

    /**
     * Appends to the caller's list, so it must run after the member items and before the filler
     * check, which counts these buttons.
     */
    private void addManageGroupButtons(List<IGroupConvDetailListItem> dataList, boolean isGroupAdmin) {
        //添加群成员的按钮
        dataList.add(new GroupConvDetailManageMemberBtnItem(mAddMemberOnClickListener,
                R.drawable.chatui_chat_group_detail_settings_add_memeber_btn));
        if (isGroupAdmin) { //只有群主可以删除成员
            //删除群成员的按钮
            dataList.add(new GroupConvDetailManageMemberBtnItem(mRemoveMemberOnClickListener,
                    R.drawable.chatui_chat_group_detail_settings_remove_memeber_btn));
        }
    }

    private final View.OnClickListener mAddMemberOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When the analytics bridge returns 1, the click is not handled any further.
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
            }
            // 进入新增群成员选择页面
            if (mConvBean != null) {
                Context context = GroupConvDetailFragment.this.getContext();
                Bundle bundle = CreateGroupConvFragment.makeAddMemberArgument(mConvBean);
                Intent intent = new Intent(context, CreateGroupConvActivity.class);
                intent.putExtras(bundle);
                GroupConvDetailFragment.this.startActivity(intent);
            }
        }
    };

    private final View.OnClickListener mRemoveMemberOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unlike the add listener, this passes mConvBean on without a null check. The button
            // only exists after a successful fetch.
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
            }
            //进入群成员删除页面
            GroupConvDelMembersActivity.startActivity(GroupConvDetailFragment.this, mConvBean);
        }
    };

    private void updateAdapterData(@NonNull List<IGroupConvDetailListItem> dataList, int actualContactsItemCount) {
        // The lookup is updated before the adapter notifies, so the layout pass that follows sees
        // the new cell count.
        mSpanSizeLookup.setContactsCount(actualContactsItemCount);
        mAdapter.updateDataList(dataList);
    }

    private boolean isGroupAdmin() {
        // False before the first fetch or when the user id is null. Otherwise it compares the
        // current user's id with the conversation's admin.
        return mMyInfoBean != null && mConvBean != null && mMyInfoBean.userId != null
                && mMyInfoBean.userId.equals(mConvBean.admin);
    }

    public void setCallback(@Nullable Callback callback) {
        this.mCallback = callback;
    }

    // 由EventBus调用，群名变更后刷新设置项
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConvNameChangeEvent(GroupConvChangeTitleEvent event) {
        // Ignores events for other conversations, events before the first fetch and titles that
        // are already current. Only the settings item is refreshed, not the whole grid.
        if (mConvBean == null || mConvBean.convId != event.convId || TextUtils.equals(mConvBean.name, event.newTitle)) {
            return;
        }

        mConvBean.name = event.newTitle;
        mSettingsItem.setConvBean(mConvBean);
        // The settings item is always the last entry, so its position is the item count minus one.
        mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);

        if (mCallback != null) {
            mCallback.onConvBeanUpdated(mConvBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddGroupMemberEvent(GroupConvAddMembersEvent event) {
        // Member changes are not patched locally. The full detail is fetched again and the grid is
        // rebuilt from it.
        if (mConvBean == null || mConvBean.convId != event.convId
                || CollectionUtil.isEmpty(event.addMembers)) {
            return;
        }
        // 更新列表
        updateConvInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteGroupMemberEvent(GroupConvLeaveEvent event) {
        if (mConvBean == null || mConvBean.convId != event.convId
                || CollectionUtil.isEmpty(event.delMembers)) {
            return;
        }
        // 更新列表
        updateConvInfo();
    }

    /**
     * 接收GroupConvTransferEvent事件，修改群主显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTranfserOwnerEvent(GroupConvTransferEvent event) {
        // Ownership affects admin placement, the remove button and the cell limit, so the whole
        // grid is rebuilt, not just the settings item.
        if (mConvBean == null || mConvBean.convId != event.convId
                || TextUtils.equals(event.newAdminId, mConvBean.admin)) {
            return;
        }
        mConvBean.admin = event.newAdminId;
        refreshUiWithData();

        if (mCallback != null) {
            mCallback.onConvBeanUpdated(mConvBean);
        }
    }

    /**
     * 重新拉取会话详情并刷新
     */
    private void updateConvInfo() {
        // 请求详情
        mCompositeSubscription.add(IM.getInstance().fetchConvDetail(mConvBean.convId,
                new LifecycleCallbackListener<ConvBean>(this) {
                    @Override
                    public void onResponseImpl(ConvBean response) {
                        // A null response leaves the current mConvBean and grid as they are.
                        if (response == null) {
                            return;
                        }
                        mConvBean = response;
                        refreshUiWithData();
                    }

                    @Override
                    public void onErrorImpl(IMException e) {
                        // A failed refetch is only logged; the grid keeps showing the previous
                        // data.
                        Logg.e(TAG, "fail to handle add group member event, convId: "
                                + mConvBean.convId, e);
                    }
                }));
    }

    private void showDeleteAndLeaveConfirmDialog(View view) {
        Context context = getContext();
        // Leaving happens only through the positive button. The negative button just closes the
        // dialog.
        final MyAlertDialog deleteAndLeaveDialog = new MyAlertDialog(context);
        deleteAndLeaveDialog.setMessage(R.string.chatui_group_detail_delete_and_leave_group_prompt);

        deleteAndLeaveDialog.setPositiveButton(R.string.chatui_group_detail_ok_btn,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        // The leave request is sent before the dialog closes. Its result arrives
                        // later through the listener in deleteAndLeaveGroup.
                        deleteAndLeaveGroup();
                        dialog.dismiss();
                    }
                });
        deleteAndLeaveDialog.setNegativeButton(R.string.chatui_group_detail_cancel_btn,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                    }
                });
        deleteAndLeaveDialog.show();
    }

    private void deleteAndLeaveGroup() {
        // Nothing to leave before the first fetch has set mConvBean.
        if (mConvBean == null) return;

        mCompositeSubscription.add(IM.getInstance().deleteAndLeaveGroupConv(mConvBean.convId,
                new CallBackListener<BaseResponseInfo>() {
                    @Override
                    public void onResponse(BaseResponseInfo responseInfo) {
                        Logg.d(TAG, "deleteAndLeaveGroup.response = " + responseInfo);
                        // A null body shows the generic failure text. Otherwise the server's error
                        // text is shown, and the host is told to close only when errno is 0.
                        if (responseInfo == null) {
                            ToastUtil.toast(getContext(), R.string.chatui_group_detail_delete_and_leave_group_failed);
                        } else {
                            ToastUtil.toast(getContext(), responseInfo.error);
                            if (responseInfo.errno == 0) {
                                if (mCallback != null) {
                                    mCallback.onDeleteAndLeaveGroup();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(IMException e) {
                        // A transport failure shows the same generic text as a null body and does
                        // not call the host callback.
                        ToastUtil.toast(getContext(), R.string.chatui_group_detail_delete_and_leave_group_failed);
                        Logg.e(TAG, "exit group conv failed: convId = " + mConvBean.convId, e);
                    }
                }));
    }

    /**
     * Declared last but created with the instance, so it already exists when onViewCreated starts
     * the first fetch.
     */
    @NonNull
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();
}
