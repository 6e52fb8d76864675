/*
 * Member picker with two modes set by the arguments: mode 0 creates a conversation, single when
 * one user is chosen and group otherwise, and mode 1 adds members to an existing group whose
 * details are fetched by id. A search box swaps one child container between the contacts list and
 * the search results; both children and the selected-avatar strip report picks to
 * onSelectionStatusChanged, which updates mSelectedUserMap and echoes the change to both children.
 * Existing group members and initial members are exposed as reserved through isUserReserved.
 * onClickCreateButton sends initial plus selected user ids and reports the outcome to a
 * CreateGroupCallback, while count changes go to Callback.
 */
package com.cydetec.sdk.chatui.conv.group.create;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.android.Version;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.java.Objects;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.chatui.conv.group.create.contacts.CreateGroupContactsListFragment;
import com.cydetec.sdk.chatui.conv.group.create.search.CreateGroupSearchContactsFragment;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ImeHelper;
import com.cydetec.sdk.chatui.util.SimpleTextWatcher;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Subscription;

/**
 * 创建群, 或邀请好友
 */
public class CreateGroupConvFragment extends ChatUiBaseFragment implements CreateGroupContactsListCallback,
        LifecycleCallbackListener.IGetActivityCallback {
    // 传入的初始群聊成员{@link ShortUserInfo}
    public static final String EXTRA_INITIAL_MEMBERS = "com.cydetec.sdk.chatui.conv.group.create.EXTRA_INITIAL_MEMBERS";
    // 传入int，确定本Fragment的工作模式：0 创建会话(包含单聊&群聊)，1 添加群成员
    public static final String EXTRA_MODE = "com.cydetec.sdk.chatui.conv.group.create.EXTRA_MODE";
    // 传入long，当工作模式是添加群成员时需要设置想要添加成员的群会话ID
    public static final String EXTRA_CONV_ID = "com.cydetec.sdk.chatui.conv.group.create.EXTRA_CONV_ID";

    /**
     * Mode 0 arguments; the member key is left out when the list is null or empty, and
     * initReadOnlyInitialMemberMap then yields an empty map.
     */
    @NonNull
    public static Bundle makeCreateGroupArgument(@Nullable ArrayList<ShortUserInfo> initialMemberList) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_MODE, 0);
        if (CollectionUtil.isNotEmpty(initialMemberList)) {
            bundle.putParcelableArrayList(EXTRA_INITIAL_MEMBERS, initialMemberList);
        }
        return bundle;
    }

    @NonNull
    public static Bundle makeAddMemberArgument(@NonNull ConvBean convBean) {
        // Type 2 is a group conversation; any other type throws, so mode 1 always starts with a
        // group id.
        Objects.requireNonNull(convBean);
        // 2: 群会话
        if (convBean.convType != 2) {
            throw new IllegalArgumentException("ConvBean must be a group conversation: " + convBean);
        }
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_MODE, 1);
        bundle.putLong(EXTRA_CONV_ID, convBean.convId);
        return bundle;
    }

    /**
     * Throws on null arguments; the fragment also throws in onViewCreated when arguments are
     * absent.
     */
    public static CreateGroupConvFragment newInstance(@NonNull Bundle arguments) {
        Objects.requireNonNull(arguments);
        CreateGroupConvFragment fragment = new CreateGroupConvFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Holds the mode 1 detail fetch so onDestroyView can cancel it.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    /**
     * Only 0 or 1 after initMode, which throws on anything else.
     */
    private int mCreateGroupMode;
    /**
     * Set only in mode 1 once the detail fetch returns; while it is null, adding members fails at
     * once.
     */
    private ConvBean mConvBean;

    @Nullable
    private MyInfoBean mMyInfoBean;

    // 点击创建按钮后，返回给调用者使用
    public interface CreateGroupCallback {
        /**
         * The mode is passed back so the caller can tell creation from adding members.
         */
        void onCreateSucceed(@NonNull ConvBean convBean, int mode);
        void onCreateFailed(int mode);
    }

    private ImeHelper mImeHelper;
    private ModalLoadingView mProgressBar;

    private Callback mCallback;

    // pre-selected members
    private Map<String, ShortUserInfo> mInitialMemberMap = Collections.emptyMap();
    // member in conv
    private Set mExistingUserIdSet = Collections.emptySet();
    // selected
    private final Map<String, ShortUserInfo> mSelectedUserMap = new HashMap<>();

    private CreateGroupContactsListFragment mContactsListFragment;
    private CreateGroupSearchContactsFragment mSearchContactFragment;
    /**
     * Child currently placed in the list container, compared before each replace so an unchanged
     * child is not swapped again.
     */
    private Fragment mCurrentShowingFragment;
    private EditText mSearchKeywordEditText;
    private ImageView mSearchIconImageView;
    private RecyclerView mSelectedAvatarRecyclerView;
    private SelectedAvatarAdapter mSelectedAvatarAdapter;
    @Override
    public Context getPluginContext() {
        // Returns the host context directly.
        return getContext();
    }

    public void setCallback(@Nullable Callback callback) {
        mCallback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chatui_fragment_create_group_conv, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMyInfoBean = ChatUiSdk.getMyInfo();

        mImeHelper = new ImeHelper(getActivity());

        // 配置顶部搜索框内Search ICON和EditText
        mSearchKeywordEditText = ViewHelper.findView(view, R.id.chatui_group_create_et_search_keyword);
        mSearchIconImageView = ViewHelper.findView(view, R.id.chatui_group_createiv_search_icon);
        mSearchKeywordEditText.addTextChangedListener(new SearchKeywordChangeWatcher());
        mSearchKeywordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus changes the search icon's visibility.
                updateSearchIconVisibility();
            }
        });
        mSearchKeywordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard and is consumed; searching already
                // follows every text change, and other actions are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mImeHelper.hideIme();
                    return true;
                }
                return false;
            }
        });

        mSelectedAvatarAdapter = new SelectedAvatarAdapter();
        // The avatar strip reports selection changes to this fragment the same way the child lists
        // do.
        mSelectedAvatarAdapter.setOnSelectionStatusChangeListener(this);
        mSelectedAvatarRecyclerView = ViewHelper.findView(view, R.id.chatui_group_create_rv_selected_avatar);
        mSelectedAvatarRecyclerView.setAdapter(mSelectedAvatarAdapter);
        mSelectedAvatarRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));

        mContactsListFragment = new CreateGroupContactsListFragment();
        mContactsListFragment.setCallback(this);
        changeToContactsListFragment();
        initArguments();

        updateSearchIconVisibility();
        if (mCallback != null) {
            // The count excludes initial members, so the caller's create button starts disabled
            // even when initial members were passed in.
            mCallback.onSelectedMemberCountChanged(mSelectedUserMap.size());
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending detail fetch before the view goes away.
        mCompositeSubscription.unsubscribe();
        super.onDestroyView();
    }

    // 参数解析相关
    private void initArguments() {
        // getArguments is read again here even though the caller already passed a Bundle to
        // newInstance.
        Bundle bundle = getArguments();
        if (bundle == null) {
            throw new IllegalArgumentException("no argument set, see docs of newInstance()");
        }
        initMode(bundle);
        initReadOnlyInitialMemberMap(bundle);

        // A missing conversation id reads as 0, which mode 1 treats as absent.
        long convId = 0;
        if(bundle!=null){
            convId = bundle.getLong(CreateGroupConvFragment.EXTRA_CONV_ID);
        }

        // 添加群成员模式
        if (mCreateGroupMode == 1) {
            if (convId == 0) {
                throw new IllegalArgumentException("convId is null");
            }
            // A null result or an error shows a toast and finishes the host Activity; a valid
            // result stores the conversation and builds the reserved id set.
            Subscription subscription = IM.getInstance().fetchConvDetail(convId, new CallBackListener<ConvBean>() {
                @Override
                public void onResponse(ConvBean convBean) {
                    if (convBean != null) {
                        mConvBean = convBean;
                        initReadOnlyExistingUserIdSet();
                    } else{
                        String errorMsg = getString(R.string.chatui_chat_wrong_argument);
                        ToastUtil.toast(getActivity(),errorMsg);
                        getActivity().finish();
                    }
                }

                @Override
                public void onError(IMException exception) {
                    String errorMsg = getString(R.string.chatui_chat_wrong_argument);
                    ToastUtil.toast(getActivity(),errorMsg);
                    Logg.w(TAG, errorMsg, exception);
                    getActivity().finish();
                }
            });
            mCompositeSubscription.add(subscription);
        }
    }

    private void initReadOnlyExistingUserIdSet() {
        // Collects member ucids from the fetched conversation and then the user's own id, which
        // keeps both out of the selectable users.
        Set<String> existingMemberSet = new HashSet<>();
        if (mCreateGroupMode == 1) {
            for (ShortUserInfo memberInfo : mConvBean.members) {
                existingMemberSet.add(memberInfo.ucid);
            }
        }

        if (mMyInfoBean != null) {
            existingMemberSet.add(mMyInfoBean.userId); // 创建多人/单人会话不能包含自己
        }

        // Wrapped read-only on Android N and later; on older versions the same HashSet is stored
        // directly.
        if (Version.atLeast(Build.VERSION_CODES.N)) {
            mExistingUserIdSet = Collections.unmodifiableSet(existingMemberSet);
        } else {
            mExistingUserIdSet = existingMemberSet;
        }
    }

    private void initReadOnlyInitialMemberMap(@NonNull Bundle arg) {
        ArrayList<ShortUserInfo> initialMembers =
                arg.getParcelableArrayList(EXTRA_INITIAL_MEMBERS);

        if (CollectionUtil.isNotEmpty(initialMembers)) {
            Map<String, ShortUserInfo> initialMemberMap = new HashMap<>();
            for (ShortUserInfo member : initialMembers) {
                // Duplicate ucids collapse to one entry, with the later member winning.
                initialMemberMap.put(member.ucid, member);
            }
            mInitialMemberMap = Collections.unmodifiableMap(initialMemberMap);
        } else {
            mInitialMemberMap = Collections.emptyMap();
        }
    }

    private void initMode(@NonNull Bundle args) {
        // An absent mode key reads as 0, so missing mode means conversation creation.
        mCreateGroupMode = args.getInt(EXTRA_MODE);
        if (mCreateGroupMode != 1 && mCreateGroupMode != 0) {
            throw new IllegalArgumentException("invalid mode = " + mCreateGroupMode);
        }
    }

    // Fragment切换相关
    private void changeToContactsListFragment() {
        if (mCurrentShowingFragment != mContactsListFragment) {
            // commitAllowingStateLoss lets the swap go through even after the state has been
            // saved, at the cost of possibly losing this change on restore.
            getChildFragmentManager().beginTransaction().
                    replace(R.id.chatui_fragment_group_create_conv_user_list_container, mContactsListFragment)
                    .commitAllowingStateLoss();
            mCurrentShowingFragment = mContactsListFragment;
        }
    }

    private void changeToSearchContactFragmentIfNeeded() {
        // The search child is created on first use and kept for later searches.
        if (mSearchContactFragment == null) {
            mSearchContactFragment = new CreateGroupSearchContactsFragment();
            mSearchContactFragment.setCallback(this);
        }
        if (mCurrentShowingFragment != mSearchContactFragment) {
            getChildFragmentManager().beginTransaction().
                    replace(R.id.chatui_fragment_group_create_conv_user_list_container, mSearchContactFragment)
                    .commitAllowingStateLoss();
            mCurrentShowingFragment = mSearchContactFragment;
        }
    }

    // Callback for sub fragment
    @Nullable
    @Override
    public String getMyUserId() {
        return mMyInfoBean != null ? mMyInfoBean.userId : null;
    }

    @Override
    public boolean isUserReserved(@Nullable String userId) {
        // True for existing members, the user's own id once the set is filled, and initial
        // members; a null id is only looked up.
        return mExistingUserIdSet.contains(userId) || mInitialMemberMap.containsKey(userId);
    }

    @Override
    public boolean isUserSelected(@Nullable String userId) {
        return mSelectedUserMap.containsKey(userId);
    }

    @Override
    public void onSelectionStatusChanged(@NonNull ShortUserInfo user, boolean isSelected, int operator) {
        Logg.d(TAG, "SelectionStatusChange: name: %s, userId: %s, selected: %b", user.name, user.ucid, isSelected);
        if (isSelected) {
            // Map and avatar strip are updated together so the count read below matches the
            // selection.
            mSelectedUserMap.put(user.ucid, user);
            mSelectedAvatarAdapter.addMember(user);
        } else {
            mSelectedUserMap.remove(user.ucid);
            mSelectedAvatarAdapter.removeMember(user.ucid);
        }
        int size = mSelectedAvatarAdapter.getItemCount();
        // Scrolls to the newest avatar at the end of the strip.
        mSelectedAvatarRecyclerView.scrollToPosition(size - 1);
        // Both children get the change so their check states agree, whichever one reported it.
        mContactsListFragment.onSelectionStatusChanged(user, isSelected, 3);
        if (mSearchContactFragment != null) {
            mSearchContactFragment.onSelectionStatusChanged(user, isSelected, 3);
        }

        if (operator == 2 && mCurrentShowingFragment == mSearchContactFragment) {
            changeToContactsListFragment();
            // Clearing the box fires the text watcher with empty text; since the contacts list is
            // already shown, that second switch does nothing.
            mSearchKeywordEditText.setText(null);
        }

        updateSearchIconVisibility();

        if (mCallback != null) {
            mCallback.onSelectedMemberCountChanged(size);
        }
    }

    @Nullable
    public Subscription onClickCreateButton(@Nullable CreateGroupCallback callback) {
        showProgressBar();
        List<String> usersToCreate = new ArrayList<>(mInitialMemberMap.keySet());
        usersToCreate.addAll(mSelectedUserMap.keySet());
        Logg.d(TAG, "CreateGroup, mode: %d, users: %s", mCreateGroupMode, usersToCreate);
        if (usersToCreate.isEmpty()) {
            dismissProgressBar();
            if (callback != null) {
                callback.onCreateFailed(mCreateGroupMode);
            }
            return null;
        }
        switch (mCreateGroupMode) {
            case 0:
                return handleCreateConv(usersToCreate, callback);
            case 1:
                return handleAddGroupMembers(usersToCreate, callback);
            default:
                // Not reachable after initMode has checked the mode.
                throw new AssertionError("invalid mode = " + mCreateGroupMode);
        }
    }

    private Subscription handleAddGroupMembers(List<String> newMembers, final CreateGroupConvFragment.CreateGroupCallback callback) {
        // Conversation details have not arrived yet, so there is no group id to add to.
        if (mConvBean == null) {
            dismissProgressBar();
            if (callback != null) {
                callback.onCreateFailed(mCreateGroupMode);
            }
            return null;
        }
        return IM.getInstance().addConvMembers(mConvBean.convId, newMembers, new LifecycleCallbackListener<BaseResponseInfo>(this) {
            @Override
            public void onResponseImpl(BaseResponseInfo responseInfo) {
                Context appContext = getContext();
                if (responseInfo != null) {
                    // The server's message is shown for both success and error codes.
                    ToastUtil.toast(appContext, responseInfo.error);
                    if (callback != null) {
                        if (responseInfo.errno == 0) {
                            // On errno 0 the local member list is extended with the initial and
                            // selected users, so the caller receives an up-to-date conversation.
                            mConvBean.members.addAll(mInitialMemberMap.values());
                            mConvBean.members.addAll(mSelectedUserMap.values());
                            callback.onCreateSucceed(mConvBean, mCreateGroupMode);
                        } else {
                            callback.onCreateFailed(mCreateGroupMode);
                        }
                    }
                } else {
                    ToastUtil.toast(appContext, R.string.chatui_group_create_add_group_member_failed);
                    if (callback != null) {
                        callback.onCreateFailed(mCreateGroupMode);
                    }
                }
                // The loading view is dismissed after the callback in every branch.
                dismissProgressBar();
            }

            @Override
            public void onErrorImpl(IMException e) {
                ToastUtil.toast(getContext(), R.string.chatui_group_create_add_group_member_failed);
                Logg.e(TAG, "CreateGroup: addMember failed", e);
                if (callback != null) {
                    callback.onCreateFailed(mCreateGroupMode);
                }
                dismissProgressBar();
            }
        });
    }

    private Subscription handleCreateConv(@NonNull final List<String> usersToCreate, @Nullable final CreateGroupCallback callback) {
        // 1: 单聊, 2: 群聊
        int convType = usersToCreate.size() == 1 ? 1 : 2;
        return IM.getInstance().createConv(usersToCreate, convType, new LifecycleCallbackListener<ConvCreateBean>(this) {
            @Override
            public void onResponseImpl(ConvCreateBean responseInfo) {
                Logg.d(TAG, "CreateGroupSucceed: " + responseInfo);
                Context appContext = getContext();
                // Success needs a response, non-null data and errno 0; the created conversation is
                // the data object.
                if (responseInfo != null && responseInfo.data != null && (responseInfo.errno == 0)) {
                    ToastUtil.toast(appContext, responseInfo.error);
                    if (callback != null) {
                        callback.onCreateSucceed(responseInfo.data, mCreateGroupMode);
                    }
                } else {
                    // A response with an error shows the server message; no response shows the
                    // generic failure text.
                    if(responseInfo != null){
                        ToastUtil.toast(appContext, responseInfo.error);
                    }else{ // 失败
                        ToastUtil.toast(appContext, R.string.chatui_group_create_create_group_failed);
                    }
                    if (callback != null) {
                        callback.onCreateFailed(mCreateGroupMode);
                    }
                }
                dismissProgressBar();
            }

            @Override
            public void onErrorImpl(IMException exception) {
                ToastUtil.toast(getContext(), R.string.chatui_group_create_create_group_failed);
                Logg.e(TAG, "CreateGroup failed", exception);
                if (callback != null) {
                    callback.onCreateFailed(mCreateGroupMode);
                }
                dismissProgressBar();
            }
        });
    }

    private void showProgressBar() {
        // Created once and reused for later requests.
        if (mProgressBar == null) {
            mProgressBar = new ModalLoadingView(getActivity());
        }
        mProgressBar.show();
    }

    private void dismissProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.dismiss();
        }
    }

    private void updateSearchIconVisibility() {
        // The icon shows only while the box is unfocused and nobody is selected.
        boolean visibility = !mSearchKeywordEditText.hasFocus() && mSelectedUserMap.isEmpty();
        mSearchIconImageView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    class SearchKeywordChangeWatcher extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text counts as empty, e.g. "  " returns to the contacts list instead
            // of searching.
            String filter = s.toString().trim();
            if (TextUtils.isEmpty(filter)) {
                changeToContactsListFragment();
            } else {
                changeToSearchContactFragmentIfNeeded();
                // Each non-blank change starts a new search with the trimmed keyword.
                mSearchContactFragment.performSearch(getContext(), filter);
            }
        }
    }

    public interface Callback {
        /**
         * 当选中成员数发生变化时调用
         * @param count 选中的成员数
         */
        void onSelectedMemberCountChanged(int count);
    }
}
