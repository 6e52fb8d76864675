/*
 * Renders each owner Row of a certificate form as a card with a title and a text block.
 * onBindViewHolder builds the text from the Row's template items, one "name: value" line per item
 * that has something to show. The canUpdate flag set at construction does two things: it shows or
 * hides the arrow, and it decides whether a tap reaches the Callback.
 */
package com.cydetec.link.house.hostcertificate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.template.TemplateInputItemVo;
import com.cydetec.link.house.R;
import com.cydetec.link.house.hostcertificate.bean.HostCertificateVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * One card per owner of the certificate form: the owner's filled fields as "name: value" lines
 * (photos counted); tapping a card edits it when the form may be changed.
 */
public class HostCertificateInfoAdapter extends RecyclerView.Adapter<HostCertificateInfoAdapter.ViewHolder> {

    private final Context context;
    private final List<HostCertificateVo.Row> items;
    /**
     * Fixed for the adapter's life; a new adapter is needed if editability changes.
     */
    private final boolean canUpdate;
    private Callback callback;

    public HostCertificateInfoAdapter(Context context, List<HostCertificateVo.Row> items, boolean canUpdate) {
        this.context = context;
        this.items = items;
        this.canUpdate = canUpdate;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.house_host_certificate_info_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Position 0 is titled as the main owner; any other position gets the other-owner text
        // followed by its index, so position 2 reads as that text plus "2".
        holder.titleTv.setText(position == 0 ? context.getString(R.string.house_host_certificate_main_owner)
                : context.getString(R.string.house_host_certificate_other_owner) + position);
        StringBuilder sb = new StringBuilder();
        List<TemplateInputItemVo> rows = items.get(position).rows;
        // A Row with null rows still binds, leaving the content empty.
        if (rows != null) {
            for (TemplateInputItemVo item : rows) {
                // displayValue wins when it is set; otherwise the raw value is used, and items
                // with neither are skipped.
                String value = TextUtils.isEmpty(item.displayValue) ? item.value : item.displayValue;
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                if ("photo".equals(item.key)) {
                    // "id;url;flag" per picture
                    value = String.valueOf((value.split(";").length + 2) / 3);
                }
                // A newline goes only between lines, so the text never starts or ends with a blank
                // line.
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(item.name).append(": ").append(value);
            }
        }
        holder.contentTv.setText(sb.toString());
        // The arrow is shown only where a tap can do something.
        holder.arrowView.setVisibility(canUpdate ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An answer of 1 from the analytics bridge stops the tap here.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Read-only forms ignore taps even when a callback is set.
                if (canUpdate && callback != null) {
                    callback.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no cards.
        return items == null ? 0 : items.size();
    }

    public interface Callback {
        void onItemClick(int index);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView contentTv;
        View arrowView;

        ViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.house_host_certificate_info_title_tv);
            contentTv = itemView.findViewById(R.id.house_host_certificate_info_content_tv);
            arrowView = itemView.findViewById(R.id.house_host_certificate_info_arrow_iv);
        }
    }
}
