/*
 * Binds certificate-audit rows that show the applicant's name, a time label chosen by whether the
 * list holds pending or audited entries, a status badge for audited ones, a house summary card and
 * the certificate type. Tapping the name opens a user page through HouseBusUtil, and tapping the
 * house block hands the row position and item to the Callback. removeItemAndNotifyChanged drops an
 * entry from the inherited mData and tells the callback once the list is empty. The static
 * bindBaseHouseCardValue fills the card part of a ViewHolder from a HouseSourceListVo.
 */
package com.cydetec.link.house.audit.adapter;

import android.content.Context;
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
import com.cydetec.link.house.audit.bean.check.HouseCertificateAuditVo;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseCertificateAuditAdapter extends ResourceListAdapter<HouseCertificateAuditVo> {

    private Callback callback;

    /**
     * Fixed per adapter by the constructor; bindView handles only 0 and 1, and any other value
     * leaves the time label and badge as the layout or a previous bind left them.
     */
    private int type;   //0:待审核，1已审核

    public HouseCertificateAuditAdapter(Context context, int type) {
        super(context, R.layout.house_audit_certificate_audit_item);
        this.type = type;
    }

    @Override
    public void bindView(View view, int position, HouseCertificateAuditVo item) {
        // The holder is cached in the view's tag so a recycled row reuses its looked-up views.
        ViewHolder vh = (ViewHolder) view.getTag();
        if (vh == null) {
            vh = new ViewHolder(view);
            view.setTag(vh);
        }
        vh.nameTv.setText(item.userName);
        vh.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click is first passed to AnalyticsEventsBridge.onViewClick; a return of 1
                // ends the handler before any navigation.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // mContext is not declared here, so it comes from ResourceListAdapter.
                HouseBusUtil.goToUserActivity(mContext,item.userId);
            }
        });
        if (type == 0) {
            //待审核
            vh.timeKeyTv.setText(mContext.getResources().getString(R.string.house_focus_check_apply_time));
        } else if (type == 1) {
            //已审核
            vh.timeKeyTv.setText(mContext.getResources().getString(R.string.house_focus_check_audit_time));
            vh.stateIv.setVisibility(View.VISIBLE);
            // approvalStatus 0, 1 and 2 pick the refused, passed and revoked labels; any other
            // value sets no new image.
            if (item.approvalStatus == 0) {
                //已拒绝
                vh.stateIv.setImageResource(R.drawable.house_audit_refuse_label);
            } else if (item.approvalStatus == 1) {
                //已通过
                vh.stateIv.setImageResource(R.drawable.house_audit_pass_label);
            } else if (item.approvalStatus == 2) {
                //已撤销
                vh.stateIv.setImageResource(R.drawable.house_audit_undo_label);
            }
        }
        vh.timeTv.setText(item.createTime);

        //房源信息
        bindBaseHouseCardValue(mContext, item.houseCard, vh);

        //证件类型
        vh.typeContainer.setVisibility(View.VISIBLE);
        // This label is a fixed string in code, not a resource, unlike the time labels above.
        vh.typeKeyTv.setText("证件类型：");
        vh.typeTv.setText(item.papersTypeText);
        vh.arrowIv.setVisibility(View.VISIBLE);

        // A new listener is set on every bind, so the position and item it reports are those of
        // the latest bind of this row.
        vh.houseInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (callback != null) {
                    callback.onItemClick(position, item);
                }
            }
        });
    }

    /**
     * Static and package-visible so it can fill any holder of this type given just a context and a
     * house card.
     */
    static void bindBaseHouseCardValue(Context context, HouseSourceListVo houseCard, ViewHolder vh) {
        // The image URL is requested for a box of the material_100dp by material_80dp dimensions.
        int suggestWidth = context.getResources().getDimensionPixelSize(R.dimen.material_100dp);
        int suggestHeight = context.getResources().getDimensionPixelSize(R.dimen.material_80dp);
        String imgUrl = UriUtil.getImageUrl(houseCard.imgUrl, suggestWidth, suggestHeight);
        ImageUtil.loadCenterCrop(context, imgUrl,
                R.drawable.img_default, R.drawable.img_default, vh.displayIv);

        String name = StringUtil.trim(houseCard.name);
        // Names longer than seven characters are cut and marked: "ABCDEFGHIJ" becomes "ABCDEFG..".
        if (name.length() > 7) {
            name = name.substring(0, 7) + "..";
        }
        vh.houseNameTv.setText(name);

        int bedroomNum = houseCard.bedroomCount;
        int parlorNum = houseCard.parlorCount;
        int kitchenNum = houseCard.kitchenCount;
        int bathroomNum = houseCard.toiletCount;
        String buildingArea = MathUtil.subZeroArea(String.valueOf(houseCard.area));
        // Room counts are joined with dashes, then a middle dot and the area text; with 3
        // bedrooms, 2 parlors, 1 kitchen, 2 toilets and an area string of "89" this reads "3-2-1-2
        // · 89平".
        String houseInfo = bedroomNum + "-" + parlorNum + "-" + kitchenNum + "-" + bathroomNum + " \u00B7 " + buildingArea + "平";
        vh.infoTv.setText(houseInfo);

        // The price text comes from MathUtils.getHousePrice using the card's delType and
        // totalPrice.
        String housePrice = MathUtils.getHousePrice(houseCard.delType, houseCard.totalPrice);
        vh.priceTv.setText(housePrice);
    }

    public void removeItemAndNotifyChanged(HouseCertificateAuditVo item) {
        // Removal uses List.remove, which matches by equals; if the item is absent nothing is
        // removed, but the list is still refreshed.
        mData.remove(item);
        notifyDataSetChanged();

        // onEmptyData fires whenever the list is empty after this call, including when it was
        // already empty before it.
        if (mData.size() == 0 && callback != null) {
            callback.onEmptyData();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Package-visible rather than private so the static bindBaseHouseCardValue can take it as a
     * parameter.
     */
    static class ViewHolder {

        TextView nameTv;

        TextView timeKeyTv;

        TextView timeTv;

        ViewGroup houseInfoContainer;

        ImageView stateIv;

        ImageView displayIv;

        TextView houseNameTv;

        TextView infoTv;

        TextView priceTv;

        ViewGroup typeContainer;

        TextView typeKeyTv;

        TextView typeTv;

        ImageView arrowIv;

        public ViewHolder(View itemView) {
            nameTv = (TextView) itemView.findViewById(R.id.house_audit_certificate_applicant_name_tv);
            timeKeyTv = (TextView) itemView.findViewById(R.id.house_audit_certificate_applicant_time_key_tv);
            timeTv = (TextView) itemView.findViewById(R.id.house_audit_certificate_applicant_time_tv);
            houseInfoContainer = (ViewGroup) itemView.findViewById(R.id.house_item_source_info);
            stateIv = (ImageView) itemView.findViewById(R.id.house_audit_certificate_audit_state_iv);
            displayIv = (ImageView) itemView.findViewById(R.id.house_item_display_iv);
            houseNameTv = (TextView) itemView.findViewById(R.id.house_item_name_tv);
            infoTv = (TextView) itemView.findViewById(R.id.house_item_info_tv);
            priceTv = (TextView) itemView.findViewById(R.id.house_item_price_tv);
            typeContainer = (ViewGroup) itemView.findViewById(R.id.house_audit_item_type_container);
            typeKeyTv = (TextView) itemView.findViewById(R.id.house_audit_item_type_key_tv);
            typeTv = (TextView) itemView.findViewById(R.id.house_audit_item_type_tv);
            arrowIv = (ImageView) itemView.findViewById(R.id.house_audit_item_arrow_iv);
        }
    }

    /**
     * Implemented by the host screen: onItemClick for taps on the house block, onEmptyData once
     * removals leave no rows.
     */
    public interface Callback {

        void onItemClick(int position, HouseCertificateAuditVo item);

        void onEmptyData();
    }
}
