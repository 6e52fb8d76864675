/*
 * Stand-in for org.jaaksi:pickerview (not served by a registry): a picker of linked options, one
 * column per level; each column lists the subs of the row chosen in the column before it, or, set
 * with setData(first, second), two unlinked columns.
 */
package org.jaaksi.pickerview.picker;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.view.View;

import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.ArrayList;
import java.util.List;

public class OptionPicker extends BasePicker {

    public interface OnOptionSelectListener {
        void onOptionSelect(OptionPicker picker, int[] selectedPosition, OptionDataSet[] selectedOptions);
    }

    private final int mHierarchy;
    private final OnOptionSelectListener mListener;
    private final PickerView[] mPickers;
    private final int[] mSelected;
    private List<? extends OptionDataSet> mData = new ArrayList<>();
    private List<List<? extends OptionDataSet>> mColumns;

    private OptionPicker(Context context, int hierarchy, OnOptionSelectListener listener, Interceptor interceptor) {
        super(context);
        mHierarchy = hierarchy;
        mListener = listener;
        mInterceptor = interceptor;
        mPickers = new PickerView[hierarchy];
        mSelected = new int[hierarchy];
        for (int i = 0; i < hierarchy; i++) {
            final int level = i;
            mPickers[i] = addPicker();
            // A row is chosen here by tapping it in the list, whereas the library's wheel chooses
            // the row that scrolling stops on.
            mPickers[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mSelected[level] = position;
                    for (int j = level + 1; j < mHierarchy; j++) {
                        mSelected[j] = 0;
                    }
                    refresh(level + 1);
                }
            });
        }
    }

    public void setData(List<? extends OptionDataSet> data) {
        mData = data == null ? new ArrayList<OptionDataSet>() : data;
        mColumns = null;
        refresh(0);
    }

    /** Two unlinked columns: the second lists the same options whatever row the first shows. */
    public void setData(List<? extends OptionDataSet> first, List<? extends OptionDataSet> second) {
        mData = first == null ? new ArrayList<OptionDataSet>() : first;
        mColumns = new ArrayList<>();
        mColumns.add(mData);
        mColumns.add(second == null ? new ArrayList<OptionDataSet>() : second);
        refresh(0);
    }

    /** Selects, per level, the option whose value equals the given one; unknown values leave row 0. */
    public void setSelectedWithValues(String... values) {
        List<? extends OptionDataSet> level = mData;
        for (int i = 0; i < mHierarchy; i++) {
            mSelected[i] = 0;
            if (values != null && i < values.length && level != null) {
                for (int p = 0; p < level.size(); p++) {
                    if (values[i] != null && values[i].equals(level.get(p).getValue())) {
                        mSelected[i] = p;
                        break;
                    }
                }
            }
            level = mColumns != null ? (i + 1 < mColumns.size() ? mColumns.get(i + 1) : null)
                    : level == null || level.isEmpty() ? null : level.get(mSelected[i]).getSubs();
        }
        refresh(0);
    }

    public int[] getSelectedPosition() {
        return mSelected.clone();
    }

    public OptionDataSet[] getSelectedOptions() {
        OptionDataSet[] result = new OptionDataSet[mHierarchy];
        List<? extends OptionDataSet> level = mData;
        for (int i = 0; i < mHierarchy && level != null && !level.isEmpty(); i++) {
            int p = Math.min(mSelected[i], level.size() - 1);
            result[i] = level.get(p);
            level = mColumns != null ? (i + 1 < mColumns.size() ? mColumns.get(i + 1) : null) : result[i].getSubs();
        }
        return result;
    }

    private List<? extends OptionDataSet> levelData(int level) {
        if (mColumns != null) {
            return level < mColumns.size() ? mColumns.get(level) : null;
        }
        List<? extends OptionDataSet> data = mData;
        for (int i = 0; i < level && data != null && !data.isEmpty(); i++) {
            data = data.get(Math.min(mSelected[i], data.size() - 1)).getSubs();
        }
        return data;
    }

    private void refresh(int from) {
        for (int i = from; i < mHierarchy; i++) {
            List<? extends OptionDataSet> data = levelData(i);
            List<CharSequence> texts = new ArrayList<>();
            if (data != null) {
                for (OptionDataSet d : data) {
                    texts.add(d.getCharSequence());
                }
            }
            mPickers[i].setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_single_choice, texts));
            if (!texts.isEmpty()) {
                mPickers[i].setItemChecked(Math.min(mSelected[i], texts.size() - 1), true);
            }
        }
    }

    @Override
    protected void onConfirm() {
        dismiss();
        if (mListener != null) {
            mListener.onOptionSelect(this, getSelectedPosition(), getSelectedOptions());
        }
    }

    public static class Builder {
        private final Context mContext;
        private final int mHierarchy;
        private final OnOptionSelectListener mListener;
        private Interceptor mInterceptor;

        public Builder(Context context, int hierarchy, OnOptionSelectListener listener) {
            mContext = context;
            mHierarchy = hierarchy;
            mListener = listener;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            mInterceptor = interceptor;
            return this;
        }

        public OptionPicker create() {
            return new OptionPicker(mContext, mHierarchy, mListener, mInterceptor);
        }
    }
}
