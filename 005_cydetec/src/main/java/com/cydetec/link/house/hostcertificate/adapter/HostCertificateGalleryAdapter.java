/*
 * Shows certificate photos as a grid of thumbnails and reports taps by index. The adapter reads
 * only the thumbnail list: it sets the row count and supplies each cell's image. The originals
 * list is just held and handed back, and the adapter never uses it. A tap goes first to the
 * analytics bridge, then to the Callback, if one has been set.
 */
package com.cydetec.link.house.hostcertificate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.house.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * Certificate photos as thumbnails; a tap reports the index (the caller opens the originals).
 */
public class HostCertificateGalleryAdapter extends RecyclerView.Adapter<HostCertificateGalleryAdapter.ViewHolder> {

    private final Context context;
    private final List<String> thumbnails;
    /**
     * Kept only for getOriginals; no method here reads it.
     */
    private final List<String> originals;
    private Callback callback;

    public HostCertificateGalleryAdapter(Context context, List<String> thumbnails, List<String> originals) {
        this.context = context;
        this.thumbnails = thumbnails;
        this.originals = originals;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public List<String> getOriginals() {
        return originals;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root view must be an ImageView, because ViewHolder casts it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.house_host_certificate_gallery_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The same default drawable is passed for both the placeholder and the error image, so a
        // failed load looks like a load still in progress.
        ImageUtil.loadCenterCrop(context, thumbnails.get(position), R.drawable.img_default, R.drawable.img_default, holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge answers 1, the tap goes no further.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (callback != null) {
                    // The position is read at tap time, not bind time, so it still matches after
                    // items move.
                    callback.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells instead of throwing.
        return thumbnails == null ? 0 : thumbnails.size();
    }

    public interface Callback {
        void onItemClick(int index);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            // Throws ClassCastException if house_host_certificate_gallery_item's root is not an
            // ImageView.
            imageView = (ImageView) itemView;
        }
    }
}
