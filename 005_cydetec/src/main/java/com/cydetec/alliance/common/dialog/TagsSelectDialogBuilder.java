/*
 * Setters store options and return the builder, and show() inflates the layout, fills one CheckBox
 * per tag into the container and wires the three buttons. Ticks live in mSelected as positions,
 * changed only through setInitSelected and onTick, and fillTags redraws the boxes from that list.
 * The container is kept after show() so updateItem can redraw an open dialog. getDialog() stays
 * null until show().
 */
package com.cydetec.alliance.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bottom dialog of tags to tick. Mode 1: any number of tags; mode 2: the first tag means "no
 * limit" and clears the others (and is cleared by them). An optional button asks for a new tag.
 * Sure hands the ticked positions, in order, to the callback.
 */
public class TagsSelectDialogBuilder {

    public interface DialogCallback {
        void onCancel();

        void onAddTag();

        void onComfirm(List<Integer> positions);
    }

    /**
     * Only MODE_FIRST_NO_LIMIT is checked in onTick, so any other mode value behaves as
     * MODE_MULTI.
     */
    public static final int MODE_MULTI = 1;
    public static final int MODE_FIRST_NO_LIMIT = 2;

    private final Context mContext;
    private List<String> mItems;
    /**
     * Positions in the order they were ticked, without duplicates; getItemSelected sorts a copy.
     */
    private final List<Integer> mSelected = new ArrayList<>();
    private int mMode = MODE_MULTI;
    private String mTitle;
    private boolean mSelfDesign;
    private DialogCallback mCallback;
    private Dialog mDialog;
    private LinearLayout mContainer;

    public TagsSelectDialogBuilder(Context context, List<String> items) {
        mContext = context;
        mItems = items == null ? new ArrayList<String>() : items;
    }

    public TagsSelectDialogBuilder setMode(int mode) {
        mMode = mode;
        return this;
    }

    public TagsSelectDialogBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    /** Shows the "add a tag of my own" button, which calls onAddTag. */
    public TagsSelectDialogBuilder addSelfDesignButton() {
        mSelfDesign = true;
        return this;
    }

    public TagsSelectDialogBuilder setOnComfirmedListener(DialogCallback callback) {
        mCallback = callback;
        return this;
    }

    public TagsSelectDialogBuilder setInitSelected(List<Integer> selected) {
        mSelected.clear();
        if (selected != null) {
            for (Integer i : selected) {
                // Drops nulls, positions outside the current items and repeats, keeping the given
                // order: with four tags, [3, 1, 3, 9] leaves [3, 1]. Because the bound is
                // mItems.size(), items must be set before this runs.
                if (i != null && i >= 0 && i < mItems.size() && !mSelected.contains(i)) {
                    mSelected.add(i);
                }
            }
        }
        return this;
    }

    /** The ticked positions, ascending. */
    public List<Integer> getItemSelected() {
        List<Integer> copy = new ArrayList<>(mSelected);
        Collections.sort(copy);
        return copy;
    }

    /** New tags (e.g. one just added) with the given ticks; an open dialog is redrawn. */
    public void updateItem(List<String> items, List<Integer> selected) {
        // Items are replaced before setInitSelected so the new ticks are checked against the new
        // size.
        mItems = items == null ? new ArrayList<String>() : items;
        setInitSelected(selected);
        // mContainer is only set by show(), so before that only the stored lists change.
        if (mContainer != null) {
            fillTags();
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void show() {
        final Dialog dialog = new SafeDialog(mContext, R.style.dialog_at_bottom);
        View content = LayoutInflater.from(mContext).inflate(R.layout.alliance_tags_select_dialog, null);
        TextView title = (TextView) content.findViewById(R.id.title);
        title.setText(mTitle);
        // INVISIBLE rather than GONE keeps the title's space when there is no title.
        title.setVisibility(TextUtils.isEmpty(mTitle) ? View.INVISIBLE : View.VISIBLE);
        mContainer = (LinearLayout) content.findViewById(R.id.ll_container);
        fillTags();
        View add = content.findViewById(R.id.tv_add_tag);
        add.setVisibility(mSelfDesign ? View.VISIBLE : View.GONE);
        // This button does not close the dialog; the caller can add the tag and pass the new list
        // to updateItem while it stays open.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onAddTag();
                }
            }
        });
        content.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                dialog.dismiss();
            }
        });
        content.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    // Hands over a sorted copy, so the callback sees ascending positions whatever
                    // order they were ticked in.
                    mCallback.onComfirm(getItemSelected());
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog = dialog;
        dialog.show();
        DialogUtils.layoutDialogAtBottom(dialog);
    }

    private void fillTags() {
        mContainer.removeAllViews();
        for (int i = 0; i < mItems.size(); i++) {
            final int position = i;
            CheckBox box = new CheckBox(mContext);
            box.setText(mItems.get(i));
            // setChecked runs before the listener is set, so drawing the boxes never calls onTick
            // itself.
            box.setChecked(mSelected.contains(i));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onTick(position, isChecked);
                }
            });
            mContainer.addView(box);
        }
    }

    private void onTick(int position, boolean checked) {
        // Boxed so that remove takes out the value rather than the element at that index: with [5,
        // 2], remove(pos) for 2 leaves [5], where remove(2) would ask for index 2.
        Integer pos = position;
        if (!checked) {
            mSelected.remove(pos);
            return;
        }
        if (!mSelected.contains(pos)) {
            mSelected.add(pos);
        }
        // In the no-limit mode the first tag excludes the others: with [2, 3], ticking 0 gives
        // [0]; then ticking 4 gives [0, 4] and the removal of 0 leaves [4].
        if (mMode == MODE_FIRST_NO_LIMIT) {
            if (position == 0) {
                mSelected.clear();
                mSelected.add(0);
            } else {
                mSelected.remove(Integer.valueOf(0));
            }
            // Redraws so the boxes cleared from mSelected also show unticked; in the multi mode
            // the ticked box already shows its state, so no redraw is needed.
            fillTags();
        }
    }
}
