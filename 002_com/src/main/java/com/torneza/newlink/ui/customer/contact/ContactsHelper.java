/*
 * Provides two independent reads. getPhonesFromContactId queries the contacts provider on the
 * calling thread, while loadCallRecord runs queryCalls in an AsyncTask and delivers its list to
 * the IResult given at construction. Only one call-log load is live at a time, because each start
 * and onDestroy cancel the previous task, and a cancelled AsyncTask skips onPostExecute. Query
 * failures are swallowed: a contact yields no numbers, or a load reports failure with an empty
 * list.
 */
package com.torneza.newlink.ui.customer.contact;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.ui.customer.model.ContactInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's contacts and call log: a contact's numbers, and the latest calls (one entry a
 * number, newest first) handed to the listener off the main thread.
 */
public class ContactsHelper {

    public interface IResult<T> {
        void loadFinished(boolean success, List<T> datas);
    }

    private final IResult<ContactInfo> mResult;
    private AsyncTask<Void, Void, List<ContactInfo>> mTask;
    /**
     * Set in onPostExecute, so it keeps its old value until a load completes.
     */
    private int mTotalCount;

    public ContactsHelper(IResult<ContactInfo> result) {
        mResult = result;
    }

    /** The numbers of the contact (spaces and dashes taken out). */
    public static List<String> getPhonesFromContactId(String contactId) {
        List<String> phones = new ArrayList<>();
        Context context = LibConfig.getContext();
        // No context or no id returns an empty list without querying.
        if (context == null || contactId == null) {
            return phones;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(0);
                if (!TextUtils.isEmpty(number)) {
                    // Example: "12 34-56" is stored as "123456"; empty numbers are skipped.
                    phones.add(number.replace(" ", "").replace("-", ""));
                }
            }
        } catch (RuntimeException e) {
            // no permission or no provider: no numbers
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return phones;
    }

    /** Loads the latest calls from the plug-in's context (see below). */
    public void loadCallRecord(int limit) {
        loadCallRecord(null, limit);
    }

    /** Loads the latest calls, at most limit distinct numbers; the listener hears the outcome. */
    public void loadCallRecord(final Activity activity, final int limit) {
        // Cancels any running load first, so only the newest request reports back.
        onDestroy();
        mTask = new AsyncTask<Void, Void, List<ContactInfo>>() {
            @Override
            protected List<ContactInfo> doInBackground(Void... voids) {
                // A null activity falls back to LibConfig's context. If that is null too, the
                // query throws inside queryCalls, which is caught there, and the load reports
                // failure.
                return queryCalls(activity != null ? activity : LibConfig.getContext(), limit);
            }

            @Override
            protected void onPostExecute(List<ContactInfo> infos) {
                mTotalCount = infos == null ? 0 : infos.size();
                if (mResult != null) {
                    // null from queryCalls means failure. The listener then gets false and an
                    // empty list, never null.
                    mResult.loadFinished(infos != null, infos == null ? new ArrayList<ContactInfo>() : infos);
                }
            }
        };
        mTask.execute();
    }

    static List<ContactInfo> queryCalls(Context context, int limit) {
        Map<String, ContactInfo> byNumber = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE},
                    null, null, CallLog.Calls.DATE + " DESC");
            // The size check stops reading once limit distinct numbers are kept; a limit of 0 or
            // less returns an empty list.
            while (cursor != null && cursor.moveToNext() && byNumber.size() < limit) {
                String number = cursor.getString(0);
                // Rows come newest first, so a repeated number keeps its newest entry. Calls A, B,
                // A, C with limit 2 give A, then B.
                if (TextUtils.isEmpty(number) || byNumber.containsKey(number)) {
                    continue;
                }
                ContactInfo info = new ContactInfo();
                info.name = cursor.getString(1);
                info.phones = new ArrayList<>();
                info.phones.add(number);
                byNumber.put(number, info);
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // LinkedHashMap keeps insertion order, so the list stays newest first.
        return new ArrayList<>(byNumber.values());
    }

    /** The number of calls the last load found. */
    public int getTotalCount() {
        // Counts the distinct numbers of the last finished load, which can be fewer than the
        // call-log rows read; it is 0 after a failure.
        return mTotalCount;
    }

    public void onDestroy() {
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
    }
}
