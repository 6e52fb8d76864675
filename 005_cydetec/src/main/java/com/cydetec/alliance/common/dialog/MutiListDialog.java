/*
 * Keeps one boolean per item in mChecked, seeded from the checked list at construction. show()
 * builds an AlertDialog over that same array, its click listener writes each tick back, and the OK
 * button reads the ticks out through getCheckedList(). Cancel just closes. getDialog() is null
 * until show() runs, and every show() builds a new dialog over the current ticks.
 */
package com.cydetec.alliance.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cydetec.alliance.common.itf.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of texts of which several may be ticked (those given as checked start ticked); the
 * confirm button hands the listener the ticked texts in list order.
 */
public class MutiListDialog {
    private final Context mContext;
    private final String mTitle;
    private final List<String> mItems;
    /**
     * Sized once from mItems at construction, so index i always pairs with mItems.get(i).
     */
    private final boolean[] mChecked;
    private final OnItemClickListener<List<String>> mListener;
    private AlertDialog mDialog;

    public MutiListDialog(Context context, String title, List<String> items, List<String> checked,
                          OnItemClickListener<List<String>> listener) {
        mContext = context;
        mTitle = title;
        mItems = items == null ? new ArrayList<String>() : items;
        mChecked = new boolean[mItems.size()];
        for (int i = 0; i < mItems.size(); i++) {
            // Ticking goes by text, so if a text appears twice in items and once in checked, both
            // rows start ticked.
            mChecked[i] = checked != null && checked.contains(mItems.get(i));
        }
        mListener = listener;
    }

    public AlertDialog getDialog() {
        return mDialog;
    }

    /** The texts ticked now, in list order. */
    public List<String> getCheckedList() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mItems.size(); i++) {
            if (mChecked[i]) {
                list.add(mItems.get(i));
            }
        }
        return list;
    }

    public void show() {
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setMultiChoiceItems(mItems.toArray(new String[0]), mChecked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Keeps mChecked in step with the rows, so a later show() reopens with the
                        // last ticks, even after a cancel.
                        mChecked[which] = isChecked;
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            // The position passed on is the button id the dialog reports
                            // (DialogInterface.BUTTON_POSITIVE), not a row index, and the view is
                            // always null.
                            mListener.onItemClick(which, getCheckedList(), null);
                        }
                    }
                })
                .create();
        mDialog.show();
    }
}
