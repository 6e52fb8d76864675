/*
 * Shows the feedback choices as an AlertDialog list built from the fragment arguments. newInstance
 * stores a copy of the list, onCreateDialog reads it back and adds one last "other" row, and a tap
 * calls the callback with the chosen feedback, or with null for that last row.
 */
package com.cydetec.alliance.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.model.ConnectFeedback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks how the call to a lead went: one of the server's answers, or "other" (the callback then gets
 * null and the screen asks for text).
 */
public class ConnectFeedbackDialogFragment extends DialogFragment {
    /**
     * Arguments key under which the feedback list is stored.
     */
    private static final String DATA = "data";

    public interface Callback {
        void onConfirm(@Nullable ConnectFeedback.Feedback feedback);
    }

    /**
     * Lives only in this instance, not in the arguments. A fragment rebuilt from saved state has
     * no callback until setCallback is called again, and until then taps reach no one.
     */
    private Callback mCallback;

    public static ConnectFeedbackDialogFragment newInstance(List<ConnectFeedback.Feedback> feedbacks) {
        ConnectFeedbackDialogFragment fragment = new ConnectFeedbackDialogFragment();
        Bundle args = new Bundle();
        // Copying into an ArrayList makes the value Serializable; a null list becomes an empty
        // one.
        args.putSerializable(DATA, (Serializable) (feedbacks == null ? new ArrayList<ConnectFeedback.Feedback>() : new ArrayList<>(feedbacks)));
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @SuppressWarnings("unchecked")
    private List<ConnectFeedback.Feedback> feedbacks() {
        Object o = getArguments() == null ? null : getArguments().getSerializable(DATA);
        // Missing arguments or a value that is not a list give an empty list, which leaves only
        // the "other" row.
        return o instanceof List ? (List<ConnectFeedback.Feedback>) o : new ArrayList<ConnectFeedback.Feedback>();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final List<ConnectFeedback.Feedback> list = feedbacks();
        // One extra slot holds "other". Example: two feedbacks give three rows; which 0 and 1
        // return those feedbacks and which 2 returns null.
        CharSequence[] items = new CharSequence[list.size() + 1];
        for (int i = 0; i < list.size(); i++) {
            items[i] = list.get(i).name;
        }
        items[list.size()] = getString(R.string.connect_feedback_other);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.connect_feedback_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallback != null) {
                            // list is the one captured above, so which lines up with the rows that
                            // were shown.
                            mCallback.onConfirm(which < list.size() ? list.get(which) : null);
                        }
                    }
                })
                .create();
    }
}
