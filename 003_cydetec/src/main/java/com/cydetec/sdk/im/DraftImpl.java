package com.cydetec.sdk.im;

import com.cydetec.sdk.im.bean.DraftBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Draft;
import com.cydetec.sdk.im.itf.IDraft;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Drafts (unsent input) per conversation, kept in the local database.
 */
public class DraftImpl implements IDraft {

    @Override
    public Subscription syncDraftList(CallBackListener<List<DraftBean>> listener) {
        return IMTask.run(() -> {
            List<DraftBean> out = new ArrayList<>();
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
            return draft == null ? null : new DraftBean(draft);
        }, listener);
    }

    @Override
    public Subscription insertOrUpdateDraft(final DraftBean draftBean, CallBackListener<Boolean> listener) {
        return IMTask.run(() -> {
            if (draftBean == null) {
                return false;
            }
            DBManager.getInstance().getDraftDaoHelper().insertOrReplace(
                    new Draft(draftBean.convId, draftBean.content, draftBean.time));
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
            return true;
        }, listener);
    }

    @Override
    public Subscription deleteDraftByConvId(final long convId, CallBackListener<Boolean> listener) {
        return IMTask.run(() -> {
            DBManager.getInstance().getDraftDaoHelper().delete(convId);
            return true;
        }, listener);
    }
}
