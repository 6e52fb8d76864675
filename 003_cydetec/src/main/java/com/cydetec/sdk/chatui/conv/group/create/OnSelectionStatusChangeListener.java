/*
 * Told when a person is selected or unselected, with a code for where the change came from.
 */
package com.cydetec.sdk.chatui.conv.group.create;

import android.support.annotation.NonNull;

import com.cydetec.sdk.im.net.response.ShortUserInfo;

public interface OnSelectionStatusChangeListener {
    void onSelectionStatusChanged(@NonNull ShortUserInfo user, boolean isSelected, int operator);
}
