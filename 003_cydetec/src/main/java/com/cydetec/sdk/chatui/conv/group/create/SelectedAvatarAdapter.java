/*
 * Feeds a RecyclerView of avatar thumbnails for a group being created. A fixed block of initial
 * members is shown first, followed by users selected afterwards. setInitialMembers replaces the
 * leading block, while addMember and removeMember change the trailing list and send item-level
 * notifications whose positions are shifted by mInitialMemberCount. Tapping a removable avatar
 * does not remove it here. It only reports a deselection to the registered
 * OnSelectionStatusChangeListener, and the row stays until removeMember is called.
 */
package com.cydetec.sdk.chatui.conv.group.create;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.android.Version;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

class SelectedAvatarAdapter extends RecyclerView.Adapter<SelectedAvatarAdapter.ViewHolder> {

    private static final String TAG = "SelectedAvatarAdapter";

    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView mAvatarImageView;

        ViewHolder(View itemView) {
            super(itemView);
            mAvatarImageView = (ImageView) ViewHelper.findView(itemView,
                    R.id.chatui_group_create_iv_selected_avatar);
        }
    }

    /**
     * Leading block of members, each wrapped as non-removable. It is replaced as a whole by
     * setInitialMembers and never changed in place by this adapter.
     */
    private List<SelectedUserInfo> mInitialMembers = Collections.emptyList();
    /**
     * Cached size of mInitialMembers. It turns indexes in mSelectedMemberList into adapter
     * positions, and setInitialMembers keeps it in step.
     */
    private int mInitialMemberCount = 0;
    private final List<SelectedUserInfo> mSelectedMemberList = new ArrayList<>();

    private OnSelectionStatusChangeListener mOnSelectionStatusChangeListener;

    /**
     * 添加选中的用户
     */
    public void addMember(@NonNull ShortUserInfo member) {
        Logg.i(TAG, "add selected: " + member);
        // The new item goes after all existing rows. For example, with 3 initial and 2 selected
        // members it lands at adapter position 5. The position is computed before the add so that
        // the size does not yet include the new element. No duplicate check is made, so the same
        // user can be added twice.
        final int position = mSelectedMemberList.size() + mInitialMemberCount;
        mSelectedMemberList.add(new SelectedUserInfo(member));
        notifyItemInserted(position);
    }

    /**
     * 移除选中的用户
     */
    public void removeMember(@NonNull String userId) {
        // An empty id returns without any change or notification.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        ListIterator<SelectedUserInfo> listIterator = mSelectedMemberList.listIterator();
        while (listIterator.hasNext()) {
            SelectedUserInfo member = listIterator.next();
            if (userId.equals(member.mShortUserInfo.ucid)) {
                // previousIndex is the index of the element just returned by next. Adding
                // mInitialMemberCount maps it to an adapter position, e.g. selected index 1 with 3
                // initial members gives position 4.
                int position = listIterator.previousIndex() + mInitialMemberCount;
                // 此 listIterator 永远不可能报 ConcurrentModificationException
                listIterator.remove();
                notifyItemRemoved(position);
                Logg.i(TAG, "remove userId %s at %d: %s", userId, position, member);
                // Stops at the first match, so a user added twice loses only one entry per call.
                break;
            }
        }
    }

    public void setOnSelectionStatusChangeListener(@Nullable OnSelectionStatusChangeListener listener) {
        mOnSelectionStatusChangeListener = listener;
    }

    /**
     * Null or empty input resets the block to empty. Each user is wrapped with removable false, so
     * taps on their avatars report nothing. The members are copied into a new list, so later
     * changes to the caller's list do not reach the adapter.
     */
    public void setInitialMembers(@Nullable List<ShortUserInfo> members) {
        if (CollectionUtil.isNotEmpty(members)) {
            List<SelectedUserInfo> copy = new ArrayList<>(members.size());
            for (ShortUserInfo member : members) {
                copy.add(new SelectedUserInfo(member, false));
            }
            // On API 24 and above the copy is wrapped read-only. Below that the plain copy is
            // kept, and the adapter does not modify it in either case.
            if (Version.atLeast(Build.VERSION_CODES.N)) {
                mInitialMembers = Collections.unmodifiableList(copy);
            } else {
                mInitialMembers = copy;
            }
        } else {
            mInitialMembers = Collections.emptyList();
        }
        mInitialMemberCount = mInitialMembers.size();
        // A whole-set refresh is needed because every selected item's position moves when the
        // initial block changes size.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.chatui_group_create_selected_avatar_item,
                parent,
                false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final SelectedUserInfo userInfo = getItemAt(position);
        Context context = holder.itemView.getContext();

        holder.mAvatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click handler stops here.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The position is read again at click time rather than taken from bind time,
                // because inserts and removals before this row shift it after binding.
                int pos = holder.getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to an adapter item. The bind-time
                // userInfo is only logged, and the click is ignored.
                if (pos == RecyclerView.NO_POSITION) {
                    Logg.e(TAG, "no pos for ucid: %s, name: %s, removable: %b",
                            userInfo.mShortUserInfo.ucid,
                            userInfo.mShortUserInfo.name,
                            userInfo.mIsRemovable);
                    return;
                }
                // This shadows the captured userInfo with the item currently at pos, so the
                // listener gets the user actually shown now.
                SelectedUserInfo userInfo = getItemAt(pos);
                if (userInfo.mIsRemovable) {
                    notifyUserRemoved(userInfo);
                }
            }
        });

        ConvUiHelper.loadAvatar(
                context,
                userInfo.mShortUserInfo.avatar,
                holder.mAvatarImageView,
                R.dimen.chatui_group_create_selected_avatar_size,
                R.dimen.chatui_group_create_selected_avatar_size,
                false);
    }

    @Override
    public int getItemCount() {
        // The total is the initial block plus the selected list, which matches the split used by
        // getItemAt.
        return mInitialMembers.size() + mSelectedMemberList.size();
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    private void notifyUserRemoved(SelectedUserInfo userInfo) {
        Logg.i(TAG, "avatarClicked: %s", userInfo);
        if (mOnSelectionStatusChangeListener != null) {
            // Reports the user as deselected, with 0 passed as the count argument.
            mOnSelectionStatusChangeListener.onSelectionStatusChanged(userInfo.mShortUserInfo, false, 0);
        } else {
            Logg.w(TAG, "mOnSelectionStatusChangeListener not set");
        }
    }

    private SelectedUserInfo getItemAt(int position) {
        // Positions below mInitialMemberCount read from the initial block, and the rest are
        // shifted down. For example, position 5 with 3 initial members reads selected index 2.
        if (position < mInitialMemberCount) {
            return mInitialMembers.get(position);
        } else {
            return mSelectedMemberList.get(position - mInitialMemberCount);
        }
    }

}
