/*
 * Binds a list of SharePictureVo bitmaps to square thumbnail cells sized so that three fit across
 * the screen. Every cell shows a delete badge except the add-picture entry. Picture taps and
 * delete taps are reported as adapter positions through OnPicItemClickListener and
 * OnDeleteClickListener. Listeners are attached only if they are non-null at bind time, so they
 * need to be set before the list binds. setDatas does not notify, so the caller must call
 * notifyDataSetChanged.
 */
package com.cydetec.link.house.communitydynamic.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydetec.link.house.R;
import com.cydetec.link.house.communitydynamic.bean.SharePictureVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class BlockDynamicSharePicAdapter extends RecyclerView.Adapter<BlockDynamicSharePicAdapter.ViewHolder> {
    private Context context;
    private List<SharePictureVo> items;
    private int mvHeight = 0;
    private int mvWidth = 0;
    private OnPicItemClickListener mOnPicItemClickListener;//图片点击的监听
    private OnDeleteClickListener mOnDeleteClickListener;

    public BlockDynamicSharePicAdapter(Context context, List<SharePictureVo> items) {
        this.context = context;
        this.items = items;
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // A total of 60dp of horizontal spacing (20dp per column) is reserved before the screen
        // width is split.
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                , 20 * 3, dm);
        // For example, a screen 1080px wide at density 3 gives spacing of 180px, so each cell is
        // (1080-180)/3 = 300px; the height equals the width to make square cells.
        mvWidth = (int) ((dm.widthPixels - spacing) / 3);
        mvHeight = mvWidth;
    }

    public void setDatas(List<SharePictureVo> sharePictureVos) {
        this.items = sharePictureVos;
    }

    public int getImageHeight() {
        return mvHeight;
    }

    public int getImageWidth() {
        return mvWidth;
    }

    public void setOnPicItemClickListener(OnPicItemClickListener listener) {
        this.mOnPicItemClickListener = listener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.mOnDeleteClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.house_block_dynamic_share_pictrue_item, parent,
                false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The size is fixed once per inflated holder and recycled holders keep it, so binding
        // never resizes.
        ViewGroup.LayoutParams layoutParams = viewHolder.mvPicture.getLayoutParams();
        layoutParams.height = mvHeight;
        layoutParams.width = mvWidth;
        viewHolder.mvPicture.setLayoutParams(layoutParams);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mvPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.mvPicture.setImageBitmap(items.get(position).bitmap);
        // isAddPic marks the placeholder entry for adding a picture, which has no delete badge.
        if (items.get(holder.getAdapterPosition()).isAddPic) {
            holder.mvDelete.setVisibility(View.GONE);
        } else {
            holder.mvDelete.setVisibility(View.VISIBLE);
        }
        if (mOnPicItemClickListener != null) {
            holder.mvPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                        return;
                    // getAdapterPosition is read at click time, so the reported index follows
                    // insertions or removals made after binding.
                    mOnPicItemClickListener.onClick(holder.getAdapterPosition());
                }
            });
        }
        if (mOnDeleteClickListener != null) {
            holder.mvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                        return;
                    mOnDeleteClickListener.onClick(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list, from the constructor or from setDatas, counts as empty.
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mvPicture;
        private ImageView mvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            mvPicture = (ImageView) itemView.findViewById(R.id.mv_share_block_moments_pic);
            mvDelete = (ImageView) itemView.findViewById(R.id.delete_image_view);
        }
    }

    public interface OnPicItemClickListener {
        void onClick(int position);
    }

    public interface OnDeleteClickListener {
        void onClick(int position);
    }
}
