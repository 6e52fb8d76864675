/*
 * Builds and shows a bottom dialog with two linked lists over one option tree. The left list shows
 * the top-level options as text, and the right list shows check boxes for the children of the left
 * item last tapped. Each check box tap flips isChecked on that child option in place, so the
 * caller's own list carries the result. On confirm, the parent flags are recomputed from their
 * children before onComfirm is called, while cancel only notifies. Set the data, and optionally a
 * title and callback, before calling show, which does nothing when the data is null or empty.
 */
package com.cydetec.link.customer.common.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.SafeDialog;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class DoubleCheckBoxPickerDialogBuilder {

    private Context mContext;
    private DoubleCheckBoxPickerCallback mPickerCallback;
    /**
     * Both adapters are created anew on each show and reach each other through these fields: a
     * left tap highlights itself and hands the tapped option's children to the right one.
     */
    private CheckBoxAapter mLeftAapter;
    private CheckBoxAapter mRightAapter;
    private List<CustomerOptions> mOptions;
    private String mTitle;

    public DoubleCheckBoxPickerDialogBuilder(Context context) {
        mContext = context;
    }

    public DoubleCheckBoxPickerDialogBuilder setCallback(DoubleCheckBoxPickerCallback callback) {
        mPickerCallback = callback;
        return this;
    }

    public DoubleCheckBoxPickerDialogBuilder setData(@NonNull List<CustomerOptions> options) {
        // Kept by reference, so check box taps write into these same objects.
        mOptions = options;
        return this;
    }

    public DoubleCheckBoxPickerDialogBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    public void show() {
        if (CollectionUtil.isEmpty(mOptions)) {
            return;
        }
        final Dialog dialog = new SafeDialog(mContext, R.style.dialog_at_bottom);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.cu_double_checkbox_picker_dialog, null, false);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.title);
        if (TextUtils.isEmpty(mTitle)) {
            // INVISIBLE rather than GONE, so the title keeps its space in the layout.
            tvTitle.setVisibility(View.INVISIBLE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(mTitle);
        }
        RecyclerView rvLeft = (RecyclerView) rootView.findViewById(R.id.rv_left);
        RecyclerView rvRight = (RecyclerView) rootView.findViewById(R.id.rv_right);
        rvLeft.setHasFixedSize(true);
        rvLeft.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(UIUtils.getDrawable(R.drawable.cu_shape_option_divider));
        rvLeft.addItemDecoration(itemDecoration);
        mLeftAapter = new CheckBoxAapter(mOptions, true);
        rvLeft.setAdapter(mLeftAapter);
        rvRight.setHasFixedSize(true);
        rvRight.setLayoutManager(new LinearLayoutManager(mContext));
        // The right list starts on the first option's children to match the left adapter's initial
        // highlight at position 0.
        mRightAapter = new CheckBoxAapter(mOptions.get(0).children, false);
        rvRight.setAdapter(mRightAapter);
        rootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Cancel does not undo check box changes already written into the options.
                if (mPickerCallback != null) {
                    mPickerCallback.onCancel();
                }
                dialog.dismiss();
            }
        });
        rootView.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Parent flags are recomputed only when a callback is set; without one the dialog
                // just closes.
                if (mPickerCallback != null) {
                    filterCheckedOptions(mOptions);
                    mPickerCallback.onComfirm();
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        DialogUtils.layoutDialogAtBottom(dialog);
    }

    // a parent option counts as checked when any of its children is checked
    private void filterCheckedOptions(List<CustomerOptions> options) {
        // Example: a parent whose children are checked and unchecked becomes true; one with no
        // checked children becomes false; a parent without children keeps its flag.
        for (CustomerOptions option : options) {
            List<CustomerOptions> childrenOptions = option.children;
            if (CollectionUtil.isEmpty(childrenOptions)) {
                continue;
            }
            boolean isChecked = false;
            for (CustomerOptions item : childrenOptions) {
                if (item.isChecked) {
                    isChecked = true;
                    break;
                }
            }
            option.isChecked = isChecked;
        }
    }

    public interface DoubleCheckBoxPickerCallback {
        void onComfirm();

        void onCancel();
    }


    class CheckBoxAapter extends RecyclerView.Adapter<CheckBoxViewHolder> {

        /**
         * The right adapter swaps this through updateData. It may be null, which getItemCount
         * treats as empty.
         */
        private List<CustomerOptions> mShowOptions;
        private boolean mIsLeft;
        /**
         * Used only by the left adapter: the highlighted row, starting at 0.
         */
        private int mLeftCheckedPosition = 0;

        public CheckBoxAapter(List<CustomerOptions> options, boolean isLeft) {
            mShowOptions = options;
            mIsLeft = isLeft;
        }

        @Override
        public void onBindViewHolder(final CheckBoxViewHolder holder, final int position) {
            final CustomerOptions option = mShowOptions.get(position);
            holder.mTv.setText(option.name);
            if (mIsLeft) {
                // The left list marks its selection by text colour only.
                holder.mTv.setTextColor(mLeftCheckedPosition == position ? UIUtils.getColor(R.color.main_color) : UIUtils.getColor(R.color.color_4A4E59));
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // Uses the position captured when the row was bound. notifyDataSetChanged
                        // rebinds every row, so each listener captures its position again.
                        mLeftCheckedPosition = position;
                        mLeftAapter.notifyDataSetChanged();
                        // The right list shows the tapped option's own children, so their check
                        // states carry over when switching back and forth.
                        mRightAapter.updateData(mShowOptions.get(position).children);
                    }
                });
            } else {
                // Bound from the option each time, so recycled views show that option's state.
                holder.mBox.setChecked(option.isChecked);
                holder.mBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // Flips the model first, then sets the box to match it.
                        option.isChecked = !option.isChecked;
                        holder.mBox.setChecked(option.isChecked);
                    }
                });
            }
        }

        @Override
        public CheckBoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Left rows inflate a text layout and right rows a check box layout; onBindViewHolder
            // sets the text tv_desc on both kinds.
            View rootView = LayoutInflater.from(parent.getContext()).inflate(mIsLeft ? R.layout.cu_dialog_option_text : R.layout.cu_dialog_option_chekbox, parent, false);
            return new CheckBoxViewHolder(rootView);
        }

        @Override
        public int getItemCount() {
            return mShowOptions == null ? 0 : mShowOptions.size();
        }

        /**
         * Swaps the visible list and rebinds; check states live in the options, so switching loses
         * none of them.
         */
        public void updateData(List<CustomerOptions> options) {
            mShowOptions = options;
            notifyDataSetChanged();
        }
    }

    class CheckBoxViewHolder extends RecyclerView.ViewHolder {

        public TextView mTv;
        public CheckBox mBox;
        public View mView;

        public CheckBoxViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mTv = (TextView) itemView.findViewById(R.id.tv_desc);
            mBox = (CheckBox) itemView.findViewById(R.id.cb_status);
        }
    }
}
