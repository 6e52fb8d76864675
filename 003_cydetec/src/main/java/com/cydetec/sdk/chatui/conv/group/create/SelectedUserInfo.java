/*
 * Immutable pairing of a user with a flag that decides whether tapping its avatar reports a
 * deselection.
 */
package com.cydetec.sdk.chatui.conv.group.create;

import android.support.annotation.NonNull;

import com.cydetec.sdk.im.net.response.ShortUserInfo;

public class SelectedUserInfo {

    @NonNull
    public final ShortUserInfo mShortUserInfo;
    public final boolean mIsRemovable;

    /**
     * The single-argument form marks the user removable, as addMember does for users picked after
     * the initial members.
     */
    public SelectedUserInfo(@NonNull ShortUserInfo info) {
        mShortUserInfo = info;
        mIsRemovable = true;
    }

    public SelectedUserInfo(@NonNull ShortUserInfo info, boolean removable) {
        mShortUserInfo = info;
        mIsRemovable = removable;
    }

    @Override
    public String toString() {
        return "SelectedUserInfo{" +
                "mShortUserInfo=" + mShortUserInfo +
                ", mIsRemovable=" + mIsRemovable +
                '}';
    }

}
