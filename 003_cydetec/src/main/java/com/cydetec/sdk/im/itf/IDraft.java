/*
 * Contract for conversation drafts: syncing the list, reading one by conversation id, and saving
 * or deleting one. Each call reports through a CallBackListener and returns a Subscription that
 * can be unsubscribed.
 */
package com.cydetec.sdk.im.itf;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cydetec.sdk.im.bean.*;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.ContractGroup;
import com.cydetec.sdk.im.db.table.ContractGroupMember;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.net.response.*;
import com.cydetec.sdk.mars.MarsTaskWrapper;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public interface IDraft {

    Subscription syncDraftList(CallBackListener<List<DraftBean>> listener);

    Subscription fetchDraftByConvId(long convId, CallBackListener<DraftBean> listener);

    Subscription insertOrUpdateDraft(DraftBean draftBean, CallBackListener<Boolean> listener);

    Subscription deleteDraft(DraftBean draftBean, CallBackListener<Boolean> listener);

    /**
     * Deletes by conversation id alone, for when no DraftBean is at hand.
     */
    Subscription deleteDraftByConvId(long convId, CallBackListener<Boolean> listener);
}
