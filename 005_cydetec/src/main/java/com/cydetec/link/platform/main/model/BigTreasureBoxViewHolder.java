/*
 * Holds one grid item's views: icon, "new" marker, status image and name text. Each view is looked
 * up once in the constructor, so an adapter can bind them directly.
 */
package com.cydetec.link.platform.main.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.link.platform.R;

/**
 * 主页龙介金刚+动态
 */
public class BigTreasureBoxViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivIcon;
    public ImageView ivNew;
    public ImageView ivStatus;
    public TextView tvName;

    public BigTreasureBoxViewHolder(View itemView) {
        super(itemView);
        ivStatus = (ImageView) itemView.findViewById(R.id.iv_status);
        ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        ivNew = (ImageView) itemView.findViewById(R.id.iv_new);
    }
}
