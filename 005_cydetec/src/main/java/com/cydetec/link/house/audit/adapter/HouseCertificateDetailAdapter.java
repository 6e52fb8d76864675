/*
 * Shows certificate sections, binding each HouseCertificateAuditVo.Info as a row with a title, a
 * nested two-column grid of name/value pairs and, when images exist, a nested four-column grid of
 * thumbnails. Every bind builds fresh nested adapters and layout managers for that row.
 * TextAdapter measures each pair with a Paint so long pairs take the full width. ImageAdapter
 * shows at most four cells and reports taps, with the parent row's position, through the Callback
 * held by the outer adapter.
 */
package com.cydetec.link.house.audit.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.bean.check.HouseCertificateAuditVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class HouseCertificateDetailAdapter extends RecyclerView.Adapter<HouseCertificateDetailAdapter.ContainerViewHolder> {

    /**
     * Copied into each ImageAdapter when a row binds, so rows bound before setCallback keep the
     * earlier value until they are bound again.
     */
    private Callback callback;

    private Context context;
    /**
     * Kept as passed in; getItemCount treats null as an empty list.
     */
    private List<HouseCertificateAuditVo.Info> items;

    public HouseCertificateDetailAdapter(Context context, List<HouseCertificateAuditVo.Info> items) {
        this.context = context;
        this.items = items;
    }

    public interface Callback {
        void onImageItemClick(int position);
    }

    @Override
    public ContainerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContainerViewHolder(LayoutInflater.from(context).inflate(R.layout.house_host_certificate_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ContainerViewHolder holder, int position) {
        // Items are read by the holder's adapter position, while the ImageAdapter below is given
        // the position parameter.
        int adapterPosition = holder.getAdapterPosition();
        HouseCertificateAuditVo.Info info = items.get(adapterPosition);
        holder.titleTv.setText(info.title);
        TextAdapter textAdapter = new TextAdapter(context, info.descriptionList);
        final GridLayoutManager textLayoutManager = new GridLayoutManager(context, 2);
        // A pair too wide for half the row takes every span of the grid (2), so it gets a line of
        // its own; other pairs take one column.
        textLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The check uses this row's text RecyclerView, whose left and right padding are
                // subtracted from the space available.
                boolean shouldSpanSizeBe2 = textAdapter.shouldDisplayInSingleLine(position, holder.textRecyclerView);
                if (shouldSpanSizeBe2) {
                    return textLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
        holder.textRecyclerView.setLayoutManager(textLayoutManager);
        holder.textRecyclerView.setAdapter(textAdapter);

        List<String> imgs = new ArrayList<>();
        if (info.imageList != null && info.imageList.size() > 0) {
            // With four or more images only the first three are shown plus a null entry drawn as a
            // "more" placeholder: six images give three thumbnails and the placeholder, filling
            // the four columns, while exactly three show all three.
            if (info.imageList.size() >= 4) {
                // The subList view is copied into a new ArrayList, so adding the null placeholder
                // does not change info.imageList itself.
                imgs = new ArrayList<>(info.imageList.subList(0, 3));
                imgs.add(null);
            } else {
                imgs.addAll(info.imageList);
            }
            holder.imageImageContainer.setVisibility(View.VISIBLE);
            // The parent row's position is passed down, because image taps report the row and not
            // the image.
            ImageAdapter imageAdapter = new ImageAdapter(context, imgs, position);
            imageAdapter.setCallback(callback);
            GridLayoutManager imageLayoutManager = new GridLayoutManager(context, 4);
            holder.imageRecyclerView.setLayoutManager(imageLayoutManager);
            holder.imageRecyclerView.setAdapter(imageAdapter);
        } else {
            // The image area is hidden when the list is null or empty.
            holder.imageImageContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private static class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

        private Context context;
        private List<String> items;
        private Callback callback;

        /**
         * Index of the parent section row; it is the value sent on every image tap.
         */
        private int position;  //父容器的位置

        ImageAdapter(Context context, List<String> items, int position) {
            this.context = context;
            this.items = items;
            this.position = position;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.house_host_certificate_gallery_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The bind parameter is overwritten with the holder's current adapter position before
            // the item is read.
            position = holder.getAdapterPosition();
            ImageView imageView = (ImageView) holder.itemView;
            String item = items.get(position);
            // A null or empty entry, such as the one the outer adapter adds as the fourth cell,
            // shows the "more" placeholder instead of loading an image.
            if (TextUtils.isEmpty(item)) {
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.house_audit_certificate_more_placeholder));
            } else {
                ImageUtil.loadCenterCrop(context, item, R.drawable.img_default, R.drawable.img_default, imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (callback != null) {
                        // Reports the parent row position, so every cell in one row, placeholder
                        // included, sends the same value.
                        callback.onImageItemClick(ImageAdapter.this.position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

    }

    private static class TextAdapter extends RecyclerView.Adapter<TextAdapter.ImageViewHolder> {

        private Context context;
        private List<HouseCertificateAuditVo.Info.Description> items;
        /**
         * Used only for measuring, with its text size set from the textsize_15 dimension in the
         * constructor.
         */
        private Paint measurePaint = new Paint();
        private int screenWidth;
        private int marginOffset;

        TextAdapter(Context context, List<HouseCertificateAuditVo.Info.Description> items) {
            this.context = context;
            this.items = items;
            measurePaint.setTextSize(context.getResources().getDimensionPixelOffset(R.dimen.textsize_15));
            // The full screen width is used, not the width of the RecyclerView.
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            marginOffset = context.getResources().getDimensionPixelOffset(R.dimen.margin_6);
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {

            private TextView nameTv, valueTv;

            ImageViewHolder(View itemView) {
                super(itemView);
                nameTv = (TextView) itemView.findViewById(R.id.host_certificate_item_name_tv);
                valueTv = (TextView) itemView.findViewById(R.id.host_certificate_item_value_tv);
            }
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.house_host_certificate_text_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            position = holder.getAdapterPosition();
            HouseCertificateAuditVo.Info.Description description = items.get(position);
            // The full-width colon added here is also part of the text measured in
            // shouldDisplayInSingleLine.
            holder.nameTv.setText(description.name + "：");
            holder.valueTv.setText(description.value);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * 是否应该单独占一行
         */
        boolean shouldDisplayInSingleLine(int position, RecyclerView rv) {
            int horizontalPadding = rv.getPaddingLeft() + rv.getPaddingRight();
            String text = items.get(position).name + "：" + items.get(position).value;
            // Compares the measured "name：value" width with half the screen less the margin and
            // padding; on a 1080px screen with an 18px margin and 40px padding the limit is 540 -
            // 18 - 40 = 482, so a 500px pair spans both columns.
            return measurePaint.measureText(text) > screenWidth / 2 - marginOffset - horizontalPadding;
        }
    }

    /**
     * Holds one section row's views; the row's nested RecyclerViews get a new adapter and layout
     * manager on each bind.
     */
    class ContainerViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;

        private RecyclerView textRecyclerView;

        private ViewGroup imageImageContainer;

        private RecyclerView imageRecyclerView;

        ContainerViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.host_certificate_item_title_tv);
            TextView editTv = (TextView) itemView.findViewById(R.id.host_certificate_item_edit_tv);
            // The edit control in the shared item layout is hidden in every row this adapter
            // creates.
            editTv.setVisibility(View.GONE);
            textRecyclerView = (RecyclerView) itemView.findViewById(R.id.host_certificate_item_text_rv);
            imageImageContainer = (ViewGroup) itemView.findViewById(R.id.host_certificate_item_image_container);
            imageRecyclerView = (RecyclerView) itemView.findViewById(R.id.host_certificate_item_image_rv);
        }
    }
}
