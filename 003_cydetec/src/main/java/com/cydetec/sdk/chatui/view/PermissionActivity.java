/*
 * Pending requests are matched to their listeners by an int id. requestPermission stores the
 * listener in a static map under a fresh id and passes the id and permissions to this screen in
 * the Intent. onCreate asks the system, and onRequestPermissionsResult folds the grants into one
 * boolean. answer then removes the listener from the map, calls it and finishes the screen. If the
 * screen is destroyed unanswered, onDestroy reports false, unless the destruction is only a
 * configuration change.
 */
package com.cydetec.sdk.chatui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * A see-through screen that asks for runtime permissions on behalf of code that has no Activity
 * (call states, services). When every permission is already granted the listener is answered at
 * once and no screen opens.
 */
public class PermissionActivity extends Activity {
    private static final String EXTRA_PERMISSIONS = "extra_permissions";
    private static final String EXTRA_REQUEST_ID = "extra_request_id";
    private static final int REQUEST_CODE = 1;

    /**
     * Listeners waiting for an answer, keyed by request id; every access locks on the map itself.
     */
    private static final SparseArray<RequestListener> sListeners = new SparseArray<>();
    private static int sNextId = 1;

    public interface RequestListener {
        /** allowed is true only when every asked permission was granted. */
        void onRequestCallback(boolean allowed);
    }

    public static void requestPermission(Context context, String[] permissions, RequestListener listener) {
        // A null context, null or empty permission list counts as granted, so the listener hears
        // true and no screen starts.
        if (context == null || permissions == null || permissions.length == 0
                || allGranted(context, permissions)) {
            if (listener != null) {
                listener.onRequestCallback(true);
            }
            return;
        }
        int id;
        synchronized (sListeners) {
            id = sNextId++;
            sListeners.put(id, listener);
        }
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_REQUEST_ID, id);
        // Starting an Activity from a context that is not an Activity, such as a service, needs a
        // new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static boolean allGranted(Context context, String[] permissions) {
        // Below API 23 permissions are granted at install, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private int mRequestId;
    private boolean mAnswered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestId = getIntent().getIntExtra(EXTRA_REQUEST_ID, 0);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || Build.VERSION.SDK_INT < 23) {
            answer(permissions == null || allGranted(this, permissions));
            return;
        }
        // A restored instance does not ask again; only the first creation starts the request.
        if (savedInstanceState == null) {
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result counts as denied; otherwise every entry must be granted for true.
        boolean allowed = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int r : grantResults) {
                allowed &= r == PackageManager.PERMISSION_GRANTED;
            }
        }
        answer(allowed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped during a configuration change, so the recreated screen can still answer.
        if (!mAnswered && !isChangingConfigurations()) {
            answer(false);
        }
    }

    private void answer(boolean allowed) {
        mAnswered = true;
        RequestListener listener;
        synchronized (sListeners) {
            listener = sListeners.get(mRequestId);
            sListeners.remove(mRequestId);
        }
        if (listener != null) {
            listener.onRequestCallback(allowed);
        }
        // answer may run from onDestroy, when the screen is already finishing.
        if (!isFinishing()) {
            finish();
        }
    }
}
