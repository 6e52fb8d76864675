/*
 * The settings cell of a group conversation detail list. It shows the group name and id, two
 * switches for sticky-top and do-not-disturb, and rows for renaming, transferring ownership,
 * leaving, viewing more members, the name card and history search. The owner sets the conversation
 * and the three permission flags before the list binds, because onBindViewHolder reads them on
 * every bind. Binding applies the local ConvBean states and starts a server config fetch whose
 * answer corrects the switches. A switch click sends the new state and rolls the box back on
 * failure, and navigation clicks are forwarded to the Callback.
 */
package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ConvConfigInfo;

import rx.Subscription;

public class GroupConvDetailSettingsItem implements IGroupConvDetailListItem, View.OnClickListener {

    private static final String TAG = "GroupConvDetailSettings";

    /**
     * Collects the config fetch and both toggle requests started by this item, so that
     * onViewRecycled can clear them all in one call.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    /**
     * Null means no conversation is known yet. A bind then blanks both texts and unchecks both
     * switches, and the toggle handlers return without sending anything.
     */
    private ConvBean mConvBean;
    // 当前用户是否是群主
    private boolean mIsGroupAdmin;
    // 是否显示更多群成员
    private boolean mShowMoreMembers;
    // 能修改群组信息
    private boolean mCapableOfModifyGroup;

    public GroupConvDetailSettingsItem() {

    }

    public void setConvBean(@Nullable ConvBean convBean) {
        mConvBean = convBean;
    }

    public void setGroupAdmin(boolean groupAdmin) {
        mIsGroupAdmin = groupAdmin;
    }

    public void setShowMoreMembers(boolean showMoreMembers) {
        mShowMoreMembers = showMoreMembers;
    }

    public void setCapableOfModifyGroup(boolean capableOfModifyGroup) {
        mCapableOfModifyGroup = capableOfModifyGroup;
    }

    /**
     * Receives the clicks this item does not handle itself, and each method gets the clicked view.
     * The two switches are handled internally and never reach it.
     */
    public interface Callback {
        void modifyGroupConvTitle(View target);

        void transferGroupConvOwner(View target);

        void deleteAndExitGroup(View target);

        void checkMoreMembers(View target);

        void checkGroupNameCard(View view);

        void searchHistory(View view);
    }

    /**
     * May stay null. onClick checks it before every call, so navigation clicks are then ignored.
     */
    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_group_detail_item_settings, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemViewType() {
        // Type 1 separates this cell from the member cells (type 0), so the adapter must create
        // its holder through this class's onCreateViewHolder.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        if (mConvBean != null) {
            viewHolder.mGroupNameTextView.setText(mConvBean.name);
            // The name-card line shows the conversation id turned into text by string
            // concatenation.
            viewHolder.mGroupNameCardTextView.setText(mConvBean.convId + "");
            // Every bind adds another fetch to the composite, and the composite is cleared only
            // when the holder is recycled.
            mCompositeSubscription.add(IM.getInstance().fetchConvConfigInfo(mConvBean.convId, new CallBackListener<BaseResponse<ConvConfigInfo>>() {
                @Override
                public void onResponse(BaseResponse<ConvConfigInfo> convConfigInfoBaseResponse) {
                    if (convConfigInfoBaseResponse == null || convConfigInfoBaseResponse.data == null) {
                        ToastUtil.toast(viewHolder.mStickTopCheckBox.getContext(), R.string.chatui_chat_detail_get_info_failed);
                    } else {
                        // Only an enabled switch is corrected, because a disabled one has a toggle
                        // request in flight. For example, the user checks sticky-top, the box is
                        // disabled while setConvStickyTop runs, and an older is_stickytop of false
                        // then arrives: it is skipped. toggle() changes only the checked state and
                        // does not fire the click listener, so no request is sent.
                        if (viewHolder.mStickTopCheckBox.isEnabled()
                                && convConfigInfoBaseResponse.data.is_stickytop != viewHolder.mStickTopCheckBox.isChecked()) {
                            viewHolder.mStickTopCheckBox.toggle();
                        }
                        if (viewHolder.mDoNotDisturbCheckBox.isEnabled()
                                && convConfigInfoBaseResponse.data.is_nodisturb != viewHolder.mDoNotDisturbCheckBox.isChecked()) {
                            viewHolder.mDoNotDisturbCheckBox.toggle();
                        }
                    }
                }

                @Override
                public void onError(IMException e) {
                    Logg.e(TAG, "fetchConvConfigInfo.onError, convId: %d,error: %s",
                            mConvBean.convId, e.getMessage());
                    // Both a failed fetch and an empty reply leave the switches at their local
                    // ConvBean states and only show the same toast.
                    ToastUtil.toast(viewHolder.mStickTopCheckBox.getContext(), R.string.chatui_chat_detail_get_info_failed);
                }
            }));
            // 获取群的置顶状态
            if ((mConvBean.stickyTopStatus == 1) != viewHolder.mStickTopCheckBox.isChecked()) {
                // A status of 1 maps to checked, and the box is flipped only when it disagrees.
                // For example, a recycled box that is still checked, with stickyTopStatus 0, gets
                // unchecked.
                viewHolder.mStickTopCheckBox.toggle();
            }
            if ((mConvBean.disturbStatus == 1) != viewHolder.mDoNotDisturbCheckBox.isChecked()) {
                // Do-not-disturb follows the same rule with disturbStatus.
                viewHolder.mDoNotDisturbCheckBox.toggle();
            }
        } else {
            viewHolder.mGroupNameTextView.setText("");
            viewHolder.mGroupNameCardTextView.setText("");
            // Without a conversation, setChecked puts both boxes straight to unchecked, whatever
            // state they were left in.
            viewHolder.mDoNotDisturbCheckBox.setChecked(false);
            viewHolder.mStickTopCheckBox.setChecked(false);
        }
        // Both switches always get the listener, and the toggle methods themselves return early
        // when mConvBean is null.
        viewHolder.mDoNotDisturbCheckBox.setOnClickListener(this);
        viewHolder.mStickTopCheckBox.setOnClickListener(this);

        if (mCapableOfModifyGroup) {
            // The rename row is clickable and shows its arrow only when modification is allowed.
            // Otherwise it has no listener and the arrow is removed from the layout.
            viewHolder.mChangeGroupNameLayout.setOnClickListener(this);
            viewHolder.mChangeGroupNameRightArrowImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mChangeGroupNameLayout.setOnClickListener(null);
            viewHolder.mChangeGroupNameRightArrowImageView.setVisibility(View.GONE);
        }
        // The leave-group button is wired on every bind, regardless of role or permission.
        viewHolder.mExitGroupButton.setOnClickListener(this);

        // The transfer row and its divider are shown only when the user may modify the group and
        // is also the owner.
        int visibility = (mCapableOfModifyGroup && mIsGroupAdmin) ? View.VISIBLE : View.GONE;
        viewHolder.mTransferOwnerLayout.setVisibility(visibility);
        viewHolder.mTransferOwnerDivider.setVisibility(visibility);
        // No listener is attached when the condition is false, and onClick rechecks both flags, so
        // a listener left on the row cannot forward a transfer.
        if (mCapableOfModifyGroup && mIsGroupAdmin) {
            viewHolder.mTransferOwnerLayout.setOnClickListener(this);
        }
        if (mShowMoreMembers) {
            viewHolder.mCheckMoreMembersLayout.setOnClickListener(this);
            viewHolder.mCheckMoreMembersLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mCheckMoreMembersLayout.setOnClickListener(null);
            viewHolder.mCheckMoreMembersLayout.setVisibility(View.GONE);
        }
        viewHolder.mCheckNameCardLayout.setOnClickListener(this);
        viewHolder.mSearchHistoryLayout.setOnClickListener(this);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mDoNotDisturbCheckBox.setOnClickListener(null);
        viewHolder.mStickTopCheckBox.setOnClickListener(null);
        viewHolder.mChangeGroupNameLayout.setOnClickListener(null);
        viewHolder.mTransferOwnerLayout.setOnClickListener(null);
        viewHolder.mCheckMoreMembersLayout.setOnClickListener(null);
        viewHolder.mCheckNameCardLayout.setOnClickListener(null);
        viewHolder.mSearchHistoryLayout.setOnClickListener(null);

        if (mCompositeSubscription != null) {
            // Releases every request this item has tracked, including pending toggles, so none of
            // them keeps working against a holder that may now show another item.
            mCompositeSubscription.clear();
        }
        // A toggle disables its box until the reply comes back. Re-enabling here keeps the reused
        // holder's switches usable even if that reply never arrives after the clear above.
        viewHolder.mDoNotDisturbCheckBox.setEnabled(true);
        viewHolder.mStickTopCheckBox.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, no click in this cell is dispatched.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        final int id = v.getId();
        if (id == R.id.chatui_group_ll_change_group_name) {
            if (mCallback != null) {
                mCallback.modifyGroupConvTitle(v);
            }
        } else if ((id == R.id.chatui_group_ll_transfer_owner) && mCapableOfModifyGroup && mIsGroupAdmin) {
            if (mCallback != null) {
                mCallback.transferGroupConvOwner(v);
            }
        } else if (id == R.id.chatui_chat_detail_btn_do_not_disturb) {
            toggleDoNotDisturbSetting(v);
        } else if (id == R.id.chatui_chat_detail_btn_stick_top) {
            toggleStickTopSetting(v);
        } else if (id == R.id.chatui_chat_tv_delete_quit_group) {
            if (mCallback != null) {
                mCallback.deleteAndExitGroup(v);
            }
        } else if (id == R.id.chatui_group_ll_check_more_members) {
            if (mCallback != null) {
                mCallback.checkMoreMembers(v);
            }
        } else if (id == R.id.chatui_group_ll_change_group_name_card) {
            if (mCallback != null) {
                mCallback.checkGroupNameCard(v);
            }
        } else if (id == R.id.chatui_conv_detail_search_history) {
            if (mCallback != null) {
                mCallback.searchHistory(v);
            }
        }
    }

    private Subscription mStickTopSubscription;

    /**
     * By the time onClick runs, the CheckBox has already flipped, so isChecked is the state the
     * user wants: checked sends opType 1 and unchecked sends 2. The box stays disabled until a
     * reply arrives. A failure toggles it back to the state it had before the click.
     */
    private void toggleStickTopSetting(final View view) {
        if (mConvBean == null) {
            return;
        }
        final CheckBox checkBox = (CheckBox) view;
        final int opType = checkBox.isChecked() ? 1 : 2;
        Logg.i(TAG, "setStickyTop, opType: %d", opType);

        checkBox.setEnabled(false);
        // Any earlier sticky-top request is dropped, so only the newest reply can flip or
        // re-enable the box.
        if (mStickTopSubscription != null) {
            mStickTopSubscription.unsubscribe();
        }
        mStickTopSubscription = IM.getInstance().setConvStickyTop(mConvBean.convId, opType, new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo response) {
                // A null reply or a nonzero errno counts as failure, and the box is flipped back.
                // Unlike onError, this path shows no toast and only logs the reply as JSON.
                if (response == null || response.errno != 0) {
                    checkBox.toggle();
                    Logg.e(TAG, "setStickyTop.onResponse: convId: %d, opType: %d, result: %s",
                            mConvBean.convId, opType, JsonTools.toJson(response));
                } else {
                    Logg.i(TAG, "setStickyTop.onResponse: convId: %d, opType: %d, result: %s",
                            mConvBean.convId, opType, JsonTools.toJson(response));
                }
                // The box is re-enabled on both the success and the failure branch, so the user
                // can toggle again.
                checkBox.setEnabled(true);
            }

            @Override
            public void onError(IMException e) {
                // A transport or IM error reverts the box, re-enables it and tells the user that
                // setting sticky-top failed.
                checkBox.toggle();
                checkBox.setEnabled(true);
                ToastUtil.toast(view.getContext(), R.string.chatui_chat_detail_set_stick_top_failed);
                Logg.e(TAG, "setStickyTop.onError, convId: %d, opType: %d, error: %s",
                        mConvBean.convId, opType, e.getMessage());
            }
        });

        // The request is also tracked in the composite, so a recycle releases it together with the
        // others.
        mCompositeSubscription.add(mStickTopSubscription);
    }

    private Subscription mDoNotDisturbSubscription;

    /**
     * Mirrors toggleStickTopSetting for do-not-disturb through setDisturb. It uses the same
     * mapping of checked to 1 and unchecked to 2, the same disabling while in flight, and the same
     * rollback when errno is nonzero, the reply is null or an error occurs.
     */
    private void toggleDoNotDisturbSetting(final View anchorView) {
        if (mConvBean == null) {
            return;
        }
        final CheckBox checkBox = (CheckBox) anchorView;
        final int opType = checkBox.isChecked() ? 1 : 2;
        Logg.i(TAG, "setDoNotDisturb, opType: %d", opType);

        checkBox.setEnabled(false);

        // A previous do-not-disturb request is dropped so that a stale reply cannot toggle the box
        // a second time.
        if (mDoNotDisturbSubscription != null) {
            mDoNotDisturbSubscription.unsubscribe();
        }
        mDoNotDisturbSubscription = IM.getInstance().setDisturb(mConvBean.convId, opType, new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo response) {
                // Failure flips the box back to its state before the click, and success keeps the
                // state the user chose.
                if (response == null || response.errno != 0) {
                    checkBox.toggle();
                    Logg.e(TAG, "setDoNotDisturb.onResponse: convId: %d, opType: %d, result: %s",
                            mConvBean.convId, opType, JsonTools.toJson(response));
                } else {
                    Logg.i(TAG, "setDoNotDisturb.onResponse: convId: %d, opType: %d, result: %s",
                            mConvBean.convId, opType, JsonTools.toJson(response));
                }
                checkBox.setEnabled(true);
            }

            @Override
            public void onError(IMException e) {
                checkBox.toggle();
                checkBox.setEnabled(true);
                // Only the error path toasts, with the do-not-disturb message rather than the
                // sticky-top one.
                ToastUtil.toast(anchorView.getContext(), R.string.chatui_chat_detail_set_do_not_disturb_failed);
                Logg.e(TAG, "setDoNotDisturb.onError, convId: %d, opType: %d, error: %s",
                        mConvBean.convId, opType, e.getMessage());

            }
        });

        // Kept in the composite so that onViewRecycled releases this request along with the config
        // fetch.
        mCompositeSubscription.add(mDoNotDisturbSubscription);
    }

    /**
     * Caches every view of the settings layout once per holder, so binds do not search the view
     * tree again.
     */
    private static final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mGroupNameTextView;
        private final TextView mGroupNameCardTextView;
        private final CheckBox mDoNotDisturbCheckBox;
        private final CheckBox mStickTopCheckBox;
        private final LinearLayout mChangeGroupNameLayout;
        private final ImageView mChangeGroupNameRightArrowImageView;
        private final LinearLayout mTransferOwnerLayout;
        private final View mTransferOwnerDivider;
        private final TextView mExitGroupButton;
        private final LinearLayout mCheckMoreMembersLayout;
        private final LinearLayout mCheckNameCardLayout;
        private final LinearLayout mSearchHistoryLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            mGroupNameTextView = ViewHelper.findView(itemView, R.id.chatui_chat_tv_group_name);
            mGroupNameCardTextView = ViewHelper.findView(itemView, R.id.chatui_chat_tv_group_name_card);
            mDoNotDisturbCheckBox = ViewHelper.findView(itemView, R.id.chatui_chat_detail_btn_do_not_disturb);
            mStickTopCheckBox = ViewHelper.findView(itemView, R.id.chatui_chat_detail_btn_stick_top);
            mChangeGroupNameLayout = ViewHelper.findView(itemView, R.id.chatui_group_ll_change_group_name);
            // The arrow is looked up inside the rename row rather than the whole item, so it is
            // the arrow that bind hides or shows with that row's permission.
            mChangeGroupNameRightArrowImageView = ViewHelper.findView(mChangeGroupNameLayout, R.id.chatui_group_detail_change_group_name_right_arrow);
            mTransferOwnerLayout = ViewHelper.findView(itemView, R.id.chatui_group_ll_transfer_owner);
            mTransferOwnerDivider = ViewHelper.findView(itemView, R.id.chatui_group_detail_settings_transfer_group_divider);
            mExitGroupButton = ViewHelper.findView(itemView, R.id.chatui_chat_tv_delete_quit_group);
            mCheckMoreMembersLayout = ViewHelper.findView(itemView, R.id.chatui_group_ll_check_more_members);
            mCheckNameCardLayout = ViewHelper.findView(itemView, R.id.chatui_group_ll_change_group_name_card);
            mSearchHistoryLayout = ViewHelper.findView(itemView, R.id.chatui_conv_detail_search_history);
        }
    }
}
