/*
 * Shows one ImageView per template in a RecyclerView and picks the selected or normal drawable
 * from each item's isSelected flag. A click passes its position and item to an optional Callback
 * set through setCallback. The adapter never changes the selection itself, so the callback's owner
 * has to update the flags and refresh the list before the drawables change.
 */
package com.cydetec.link.platform.puzzle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydetec.link.platform.R;
import com.cydetec.link.platform.puzzle.model.Template;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 模板选择适配器
 */

public class PuzzlePlayingTempAdapter extends RecyclerView.Adapter<PuzzlePlayingTempAdapter.ViewHolder> {

    /**
     * Backing list held by reference; a null list gives zero items.
     */
    private List<Template.Temp> items;
    private Context context;
    /**
     * Null until setCallback is called, and clicks made before then are dropped.
     */
    private Callback callback;

    public PuzzlePlayingTempAdapter(Context context, List<Template.Temp> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.puzzle_template_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int pos) {
        // The bind position is replaced by the holder's adapter position, and the click listener
        // captures that value.
        pos = viewHolder.getAdapterPosition();
        final Template.Temp tempEntity = items.get(pos);
        // The root view of the item layout must be an ImageView, or this cast throws
        // ClassCastException.
        ImageView imageView = (ImageView) viewHolder.itemView;
        if (tempEntity.isSelected) {
            imageView.setImageDrawable(context.getResources().getDrawable(tempEntity.selectedDrawable));
        } else {
            imageView.setImageDrawable(context.getResources().getDrawable(tempEntity.normalDrawable));
        }
        // Copied into a final local so the anonymous listener can capture it.
        final int finalPos = pos;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (callback != null) {
                    callback.onTemplateClick(finalPos, tempEntity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface Callback {
        void onTemplateClick(int pos, Template.Temp template);
    }
}
