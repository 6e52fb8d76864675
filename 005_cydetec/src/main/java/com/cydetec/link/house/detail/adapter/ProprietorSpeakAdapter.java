/*
 * Shows image sources as square thumbnails sized by a 75dp dimension and opens a picture viewer on
 * tap. onBindViewHolder turns each source string into a sized thumbnail URL and loads it
 * center-cropped into the row view, which must itself be an ImageView. A tap rebuilds full-size
 * URLs for all items and passes at most eight of them to the viewer, together with the tapped
 * image's index within that window.
 */
package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.utils.NavigateUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class ProprietorSpeakAdapter extends RecyclerView.Adapter<ProprietorSpeakAdapter.ViewHolder> {

    private Context context;
    private List<String> items;

    public ProprietorSpeakAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ProprietorSpeakAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProprietorSpeakAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.house_source_proprietor_speak_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ProprietorSpeakAdapter.ViewHolder holder, final int position) {
        // Both sides come from the same dimension, so the requested thumbnail is square.
        int imageWidth  = LibConfig.getResources().getDimensionPixelSize(R.dimen.material_75dp);
        int imageHeight = LibConfig.getResources().getDimensionPixelSize(R.dimen.material_75dp);
        // An empty source gives a null URL; the load receives img_default for both of its drawable
        // arguments.
        String imageUrl = ProprietorSpeakAdapter.getImageUrl(items.get(position), imageWidth, imageHeight);
        ImageUtil.loadCenterCrop(
                context,
                imageUrl,
                R.drawable.img_default,
                R.drawable.img_default,
                (ImageView) holder.itemView);

        // position is captured at bind time and used both to choose the window and to compute the
        // viewer's start index.
        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                        List<String> dataList = new ArrayList<>();
                        final int size = items.size();
                        for (int index = 0; index < size; index++) {
                            dataList.add(ImageUtil.getRealImgUrl(
                                    items.get(index), ImageUtil.ImageType.BOOTPAGE));
                        }
                        // The viewer list is capped at eight images that include the tapped one.
                        final int maxSize = 8;
                        int startIndex = 0;
                        if (dataList.size() > maxSize) {
                            // When the tapped image lies beyond the first eight, the window ends
                            // at it. Example: with 12 images and a tap on position 10, startIndex
                            // is 3, the window holds positions 3 to 10, and the viewer opens at
                            // index 7; a tap on position 2 keeps startIndex 0 and index 2. Because
                            // position is at most size minus 1, startIndex plus 8 never exceeds
                            // size.
                            startIndex = Math.max(0, position - maxSize + 1);
                            dataList = new ArrayList<>(dataList.subList(startIndex, startIndex + maxSize));
                        }
                        final List<String> viewList = dataList;

                        NavigateUtils.toPictureViewerActivity(
                                    context, viewList, position - startIndex);
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Appends a size suffix: source "x" with width and height 150 becomes "x.150x150.jpg".
     */
    private static String getImageUrl(String source, int width, int height) {
        if (StringUtil.isEmpty(source)) {
            return null;
        }
        return source + "." + width + "x" + height + ".jpg";
    }
}
