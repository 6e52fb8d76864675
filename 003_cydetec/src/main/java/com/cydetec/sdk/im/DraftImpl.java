/*
 * Reads and writes per-conversation drafts through the draft DAO, each operation wrapped in
 * IMTask.run so the database work runs on the IM thread and the listener gets the result on the
 * main thread. Saving and deleting write to the database first and only then post the update
 * event, so any list that refetches on that event reads the new state.
 */
package com.cydetec.sdk.im;

import com.cydetec.sdk.chatui.conv.event.DraftUpdateEvent;
import com.cydetec.sdk.im.bean.DraftBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Draft;
import com.cydetec.sdk.im.itf.IDraft;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

/**
 * Drafts (unsent input) per conversation, kept in the local database. A saved or deleted draft is
 * posted as a DraftUpdateEvent (action 0 saved, 2 deleted; the lists refetch on any but 1), so an
 * open conversation list shows it.
 */
public class DraftImpl implements IDraft {
    private static final int ACTION_SAVED = 0;
    private static final int ACTION_DELETED = 2;

    /**
     * The event is posted from the IM thread, because every caller runs inside an IMTask body.
     */
    private static void postUpdate(int action, long convId) {
        EventBus.getDefault().post(new DraftUpdateEvent(action, convId));
    }

    @Override
    public Subscription syncDraftList(CallBackListener<List<DraftBean>> listener) {
        return IMTask.run(() -> {
            List<DraftBean> out = new ArrayList<>();
            // The DAO decides the order of the list, and each row becomes one DraftBean. An empty
            // table gives an empty list, not null.
            for (Draft draft : DBManager.getInstance().getDraftDaoHelper().getDraftList()) {
                out.add(new DraftBean(draft));
            }
            return out;
        }, listener);
    }

    @Override
    public Subscription fetchDraftByConvId(final long convId, CallBackListener<DraftBean> listener) {
        return IMTask.run(() -> {
            Draft draft = DBManager.getInstance().getDraftDaoHelper().getDraft(convId);
            // A conversation without a draft answers the listener with null rather than an error.
            return draft == null ? null : new DraftBean(draft);
        }, listener);
    }

    @Override
    public Subscription insertOrUpdateDraft(final DraftBean draftBean, CallBackListener<Boolean> listener) {
        return IMTask.run(() -> {
            // A null bean answers false, and nothing is written or posted.
            if (draftBean == null) {
                return false;
            }
            // insertOrReplace keeps one draft row per conversation, so saving again overwrites the
            // earlier text and time.
            DBManager.getInstance().getDraftDaoHelper().insertOrReplace(
                    new Draft(draftBean.convId, draftBean.content, draftBean.time));
            postUpdate(ACTION_SAVED, draftBean.convId);
            return true;
        }, listener);
    }

    @Override
    public Subscription deleteDraft(final DraftBean draftBean, CallBackListener<Boolean> listener) {
        return IMTask.run(() -> {
            if (draftBean == null) {
                return false;
            }
            DBManager.getInstance().getDraftDaoHelper().delete(draftBean.convId);
            postUpdate(ACTION_DELETED, draftBean.convId);
            return true;
        }, listener);
    }

    @Override
    public Subscription deleteDraftByConvId(final long convId, CallBackListener<Boolean> listener) {
        return IMTask.run(() -> {
            // The delete and the event happen even when the conversation had no draft, and the
            // listener still gets true.
            DBManager.getInstance().getDraftDaoHelper().delete(convId);
            postUpdate(ACTION_DELETED, convId);
            return true;
        }, listener);
    }
}
