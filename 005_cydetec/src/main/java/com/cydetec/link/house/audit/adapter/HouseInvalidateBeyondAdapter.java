/*
 * Binds a list of HouseBeyondAuditVo rows, each with the applicant, the apply time, a house card,
 * a nested list of name/value pairs, and pass and refuse buttons. bindView caches a ViewHolder in
 * each row's tag, fills it, and wires the clicks. Taps on the applicant name and the house card
 * open other screens through HouseBusUtil. Pass and refuse go to the optional Callback with the
 * row's position and item. The owner removes a handled item with removeItemAndNotifyChanged, which
 * redraws the list and reports onEmptyData when the last row is gone.
 */
package com.cydetec.link.house.audit.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.bean.check.HouseBeyondAuditVo;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class HouseInvalidateBeyondAdapter extends ResourceListAdapter<HouseBeyondAuditVo> {

    /**
     * Optional listener for the pass, refuse and empty events; every use checks it for null, so
     * the adapter works without one.
     */
    private Callback callback;

    public HouseInvalidateBeyondAdapter(Context context) {
        super(context, R.layout.house_audit_beyond_audit_item);
    }

    @Override
    public void bindView(View view, final int position, final HouseBeyondAuditVo item) {
        // Row views are reused, so the holder is built once per view and stored in its tag; later
        // binds reuse those cached lookups.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        // INVISIBLE rather than GONE hides the first row's top divider but keeps the space it
        // takes up.
        if (position == 0) {
            viewHolder.topDivider.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.topDivider.setVisibility(View.VISIBLE);
        }

        // The label and the value are both hidden when applicantName is null or empty. A GONE view
        // takes no taps, so a listener left from an earlier bind cannot fire.
        if (!TextUtils.isEmpty(item.applicantName)) {
            viewHolder.nameKeyTv.setVisibility(View.VISIBLE);
            viewHolder.nameTv.setVisibility(View.VISIBLE);
            viewHolder.nameTv.setText(item.applicantName);

            viewHolder.nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A result of 1 from the analytics bridge ends the click here, before any
                    // navigation; the same guard opens every click handler in this file.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    HouseBusUtil.goToUserActivity(mContext, item.applicantId);
                }
            });

        } else {
            viewHolder.nameTv.setVisibility(View.GONE);
            viewHolder.nameKeyTv.setVisibility(View.GONE);
        }



        viewHolder.timeTv.setText(item.applyTime);

        // Fills the image, title, room summary and price from the house card. item.houseCard must
        // not be null, because the helper reads its fields directly.
        bindBaseHouseCardValue(mContext, item.houseCard, viewHolder);

        viewHolder.houseInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                HouseBusUtil.goToHouseDetailActivity(mContext, item.houseCard.houseID);

            }
        });

        // A new layout manager and PriceAdapter are set on every bind, so a reused row never keeps
        // the previous item's pairs; a null cardList gives an empty nested list.
        viewHolder.priceRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        viewHolder.priceRecyclerView.setAdapter(new PriceAdapter(mContext, item.cardList));

        // Shown on every bind, whatever the item holds.
        viewHolder.buttonsContainer.setVisibility(View.VISIBLE);

        viewHolder.passTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (callback != null){
                    // position is the row index captured when this row was bound.
                    callback.onPassClick(position,item);
                }
            }
        });

        viewHolder.refusedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (callback != null){
                    callback.onRefuseClick(position,item);
                }
            }
        });

    }

    /**
     * Events the adapter raises: the two button taps from each row, and onEmptyData from
     * removeItemAndNotifyChanged.
     */
    public interface Callback {
        void onEmptyData();
        void onPassClick(int position,HouseBeyondAuditVo item);
        void onRefuseClick(int position,HouseBeyondAuditVo item);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }



    /**
     * Reads fields of houseSourceVo directly, so it needs a non-null card. The image is requested
     * at the pixel sizes of 100dp by 80dp, with img_default passed for both fallback images.
     */
    static void bindBaseHouseCardValue(Context context, HouseSourceListVo houseSourceVo, ViewHolder viewHolder) {
        final int width = context.getResources().getDimensionPixelSize(R.dimen.material_100dp);
        final int height = context.getResources().getDimensionPixelSize(R.dimen.material_80dp);
        String imageUrl = UriUtil.getImageUrl(houseSourceVo.imgUrl, width, height);
        ImageUtil.loadCenterCrop(context, imageUrl, R.drawable.img_default, R.drawable.img_default, viewHolder.displayIv);
        String title = StringUtil.trim(houseSourceVo.name);
        // Titles longer than seven characters are cut: a ten-character name shows its first seven
        // characters followed by "..".
        int limitSize = 7;
        if (title.length() > limitSize) {
            title = title.substring(0, limitSize) + "..";
        }
        viewHolder.houseNameTv.setText(title);

        int bedroomCount = houseSourceVo.bedroomCount;
        int parlorCount = houseSourceVo.parlorCount;
        int kitchenCount = houseSourceVo.kitchenCount;
        int toiletCount = houseSourceVo.toiletCount;
        String areaValue = MathUtil.subZeroArea(String.valueOf(houseSourceVo.area));
        // The summary is bedrooms-parlors-kitchens-toilets, then the area and the 平 suffix. For
        // example, counts 3, 2, 1 and 2 give "3-2-1-2 · " followed by the area text from
        // MathUtil.subZeroArea and 平.
        String houseInfo = bedroomCount + "-" + parlorCount + "-" + kitchenCount + "-" + toiletCount + " · " + areaValue + "平";
        viewHolder.infoTv.setText(houseInfo);
        // The price text depends on both the deal type and the total price, as combined by
        // MathUtils.getHousePrice.
        String priceValue = MathUtils.getHousePrice(houseSourceVo.delType, houseSourceVo.totalPrice);
        viewHolder.priceTv.setText(priceValue);
    }

    /**
     * Caches the views found once per row; the fields are package-private so the static
     * bindBaseHouseCardValue can fill them.
     */
    static class ViewHolder {
        TextView nameKeyTv;
        TextView nameTv;
        TextView timeTv;
        ViewGroup houseInfoContainer;
        ImageView displayIv;
        TextView houseNameTv;
        TextView infoTv;
        TextView priceTv;
        ViewGroup buttonsContainer;
        TextView passTv;
        TextView refusedTv;
        RecyclerView priceRecyclerView;
        View topDivider;

        ViewHolder(View view) {
            nameTv = view.findViewById(R.id.house_audit_invalidate_applicant_name_tv);
            nameKeyTv = view.findViewById(R.id.house_audit_invalidate_applicant_name_key_tv);
            timeTv = view.findViewById(R.id.house_audit_invalidate_applicant_time_tv);
            houseInfoContainer = view.findViewById(R.id.house_item_source_info);
            displayIv = view.findViewById(R.id.house_item_display_iv);
            houseNameTv = view.findViewById(R.id.house_item_name_tv);
            infoTv = view.findViewById(R.id.house_item_info_tv);
            priceTv = view.findViewById(R.id.house_item_price_tv);
            buttonsContainer = view.findViewById(R.id.house_audit_invalidate_button_layout);
            priceRecyclerView = view.findViewById(R.id.house_audit_price_view);
            passTv = view.findViewById(R.id.house_check_item_pass_tv);
            refusedTv = view.findViewById(R.id.house_check_item_refuse_tv);
            topDivider = view.findViewById(R.id.top_divider);
        }

    }

    /**
     * Removes item from the backing data and redraws. When that leaves no rows and a callback is
     * set, onEmptyData is reported; calling this on data that is already empty reports it again.
     */
    public void removeItemAndNotifyChanged(HouseBeyondAuditVo item){
        mData.remove(item);
        notifyDataSetChanged();
        if (mData.size()==0 && callback!=null){
            callback.onEmptyData();
        }
    }

    /**
     * Nested RecyclerView adapter that shows the item's CustomerOptions as name/value rows, using
     * the list reference it was given.
     */
    private static class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.BeyondPriceViewHolder> {

        private List<HouseBeyondAuditVo.CustomerOptions> items;

        private Context context;

        PriceAdapter(Context context, List<HouseBeyondAuditVo.CustomerOptions> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public BeyondPriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BeyondPriceViewHolder(LayoutInflater.from(context).inflate(R.layout.house_audit_beyond_info_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(BeyondPriceViewHolder holder, int position) {
            HouseBeyondAuditVo.CustomerOptions item = items.get(holder.getAdapterPosition());

            // Each option's name goes to the key view and its value to the value view.
            holder.titleKeyTv.setText(item.name);
            holder.titleValueTv.setText(item.value);
        }

        @Override
        public int getItemCount() {
            // A null options list counts as empty, so a row with no cardList shows no pairs.
            return items != null ? items.size() : 0;
        }

        class BeyondPriceViewHolder extends RecyclerView.ViewHolder {
            private TextView titleKeyTv;
            private TextView titleValueTv;

            BeyondPriceViewHolder(View itemView) {
                super(itemView);
                titleKeyTv = itemView.findViewById(R.id.beyond_key_tv);
                titleValueTv = itemView.findViewById(R.id.house_audit_invalidate_info_invalidateremark_tv);

            }
        }
    }
}
