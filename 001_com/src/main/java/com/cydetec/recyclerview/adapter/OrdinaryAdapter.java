package com.cydetec.recyclerview.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView adapter over a list of models: each model names its item layout (which is also
 * its view type), makes its view holder and binds itself to it. Adding, removing and changing a
 * model notifies the RecyclerView of exactly that item.
 */
public class OrdinaryAdapter extends RecyclerView.Adapter<OrdinaryAdapter.ViewHolderWrapper> {

    /** One item of the list. */
    public abstract static class AbstractModel<VH extends ViewHolderWrapper> {

        /** The item layout, used as the view type too. */
        public abstract int getLayoutRes();

        /** The holder of a freshly inflated item view; a plain ViewHolderWrapper by default. */
        @SuppressWarnings("unchecked")
        public VH createViewHolder(@NonNull View itemView) {
            return (VH) new ViewHolderWrapper(itemView);
        }

        public abstract void bindData(@NonNull VH holder);
    }

    /** A view holder that finds (and remembers) the views of its item. */
    public static class ViewHolderWrapper extends RecyclerView.ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();

        public ViewHolderWrapper(@NonNull View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findViewById(int id) {
            View v = mViews.get(id);
            if (v == null) {
                v = itemView.findViewById(id);
                mViews.put(id, v);
            }
            return (T) v;
        }
    }

    private final List<AbstractModel<?>> mModels = new ArrayList<>();

    public List<AbstractModel<?>> getModels() {
        return Collections.unmodifiableList(mModels);
    }

    public <M extends AbstractModel> void addModel(M model) {
        addModel(mModels.size(), model);
    }

    public <M extends AbstractModel> void addModel(int index, M model) {
        if (model == null) {
            return;
        }
        index = Math.max(0, Math.min(index, mModels.size()));
        mModels.add(index, model);
        notifyItemInserted(index);
    }

    public void addModels(List<? extends AbstractModel<?>> models) {
        if (models == null || models.isEmpty()) {
            return;
        }
        int start = mModels.size();
        mModels.addAll(models);
        notifyItemRangeInserted(start, models.size());
    }

    public <M extends AbstractModel> void remove(M model) {
        int index = indexOfModel(model);
        if (index >= 0) {
            mModels.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void removeAllModels() {
        int size = mModels.size();
        mModels.clear();
        notifyItemRangeRemoved(0, size);
    }

    public <M extends AbstractModel> boolean contains(M model) {
        return indexOfModel(model) >= 0;
    }

    public <M extends AbstractModel> int indexOfModel(M model) {
        if (model == null) {
            return -1;
        }
        for (int i = 0; i < mModels.size(); i++) {
            if (mModels.get(i) == model) {
                return i;
            }
        }
        return -1;
    }

    public <M extends AbstractModel> void notifyModelChanged(M model) {
        int index = indexOfModel(model);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /** True when the adapter holds no model at all. */
    public boolean isEmptyModel() {
        return mModels.isEmpty();
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mModels.get(position).getLayoutRes();
    }

    @NonNull
    @Override
    public ViewHolderWrapper onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        for (AbstractModel<?> model : mModels) {
            if (model.getLayoutRes() == viewType) {
                return model.createViewHolder(itemView);
            }
        }
        return new ViewHolderWrapper(itemView);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolderWrapper holder, int position) {
        ((AbstractModel) mModels.get(position)).bindData(holder);
    }
}
