/*
 * Shows the folder list that GalleryUseCase emits. As an rx Observer it replaces its list on each
 * onNext and redraws, while completion and errors are ignored. Each row binds a FolderEntity's
 * name, image count, check state and thumbnail, and a tap hands that folder to the Callback. After
 * the caller moves the checked flag between folders, updateItem redraws just those two rows rather
 * than the whole list.
 */
package com.com.homelink.newlink.libbase.common.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneza.newlink.libbase.model.FolderEntity;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.util.CydetecImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/** The folder list of the picker's bottom sheet: thumbnail, name, image count, a tick on the current one. */
public class GalleryFolderAdapter extends RecyclerView.Adapter<GalleryFolderAdapter.ViewHolder>
        implements Observer<List<FolderEntity>> {

    public interface Callback {
        void onItemClick(FolderEntity model);
    }

    private final Context mContext;
    private List<FolderEntity> mFolders = new ArrayList<>();
    private Callback mCallback;

    public GalleryFolderAdapter(Context context) {
        mContext = context;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** Redraws the folder that lost the tick and the one that got it. */
    public void updateItem(FolderEntity oldFolder, FolderEntity newFolder) {
        // indexOf goes by FolderEntity equality; a folder not in the current list gives -1 and is
        // skipped.
        int o = mFolders.indexOf(oldFolder);
        int n = mFolders.indexOf(newFolder);
        if (o >= 0) notifyItemChanged(o);
        if (n >= 0) notifyItemChanged(n);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lib_gallery_folder_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FolderEntity folder = mFolders.get(position);
        holder.name.setText(folder.getFolderName());
        holder.count.setText(String.valueOf(folder.getImageCount()));
        holder.checked.setVisibility(folder.isChecked() ? View.VISIBLE : View.INVISIBLE);
        // Folders without a thumbnail path get the placeholder set directly, so a recycled row
        // never keeps another folder's picture.
        if (folder.getThumbPath() != null && !folder.getThumbPath().isEmpty()) {
            CydetecImageLoader.getInstance(mContext).load(new File(folder.getThumbPath()))
                    .placeholder(R.drawable.icon_gridview_picture_normal).into(holder.thumb);
        } else {
            holder.thumb.setImageResource(R.drawable.icon_gridview_picture_normal);
        }
        // The listener is set on every bind so it captures this position's folder, not the one the
        // recycled view showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, taps do nothing.
                if (mCallback != null) mCallback.onItemClick(folder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFolders.size();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(List<FolderEntity> folders) {
        // The emitted list is held as given, not copied; null becomes an empty list so
        // getItemCount and binding never meet null.
        mFolders = folders == null ? new ArrayList<FolderEntity>() : folders;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per holder, so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;
        final TextView count;
        final View checked;

        ViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.gallery_folder_thumb);
            name = itemView.findViewById(R.id.gallery_folder_name);
            count = itemView.findViewById(R.id.gallery_folder_count);
            checked = itemView.findViewById(R.id.gallery_folder_checked);
        }
    }
}
