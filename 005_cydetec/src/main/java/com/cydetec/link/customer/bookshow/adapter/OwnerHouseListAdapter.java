/*
 * Shows owner houses as list rows drawn as one continuous card. setDatas keeps the caller's list.
 * getView inflates or reuses a row and keeps an ItemHolder in the view tag. It then sets the row's
 * card background and margins from its position, and fills the row through the static initView,
 * which hands the creation time, the tags and the image to their own helpers. initView and
 * ItemHolder are public and static, so filling a row needs only a context, a holder and a
 * HouseDetailInfoVo, with no adapter state. A row click first goes to the analytics bridge, which
 * may consume it, and otherwise reaches the listener given to the constructor.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.view.OtherGridView;
import com.cydetec.alliance.common.view.TagGray;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.HouseDetailInfoVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 业主房源 adapter
 */
public class OwnerHouseListAdapter extends BaseDataAdapter<HouseDetailInfoVo> {

    /**
     * Holds the exact list passed to setDatas; it is null until then, and getCount reports such a
     * null list as zero rows.
     */
    private List<HouseDetailInfoVo> mDatas;
    private Context mContext;
    LinearLayout layout_2;
    /**
     * Receives every row click the analytics bridge does not consume; it must be non-null by then,
     * since onClick calls it directly.
     */
    private OnItemClickListener<HouseDetailInfoVo> onItemClickListener;

    /**
     * The raw OnItemClickListener parameter is assigned to the typed field as an unchecked
     * conversion.
     */
    public OwnerHouseListAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;

    }

    @Override
    public void setDatas(List<HouseDetailInfoVo> houses) {
        // Only stores the reference and asks for no redraw, so the caller must refresh the list
        // view after calling this.
        this.mDatas = houses;
    }

    @Override
    public int getCount() {
        if (mDatas == null) {
            return 0;
        } else {
            return mDatas.size();
        }
    }

    @Override
    public HouseDetailInfoVo getItem(int position) {
        // Fails if mDatas is null or the position is out of range; getView depends on the list
        // asking only for positions below getCount.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reports the row to the analytics bridge before anything is bound.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        final HouseDetailInfoVo vo = getItem(position);
        ItemHolder holder;
        // Inflates only when no recycled view is given; the holder kept in the tag spares repeated
        // findViewById calls when a view is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cu_old_house_list_item, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // Redone on every bind because the background depends on both position and total count,
        // and a reused view may have drawn a different position.
        drawLLBackground(holder.ll_wraaper, position);

        initView(mContext, holder, vo);
        // A new listener is set on every bind so that the captured position and vo belong to this
        // row, not to the row the view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of 1 from the bridge means the click was handled there, so the item
                // listener is skipped.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                onItemClickListener.onItemClick(position, vo, v);
            }
        });

        return convertView;
    }


    /**
     * Picks a card piece by position. getCount() == 1 is tested first, so a single row gets the
     * whole bg_content with margin_18 above and below. With three rows, position 0 gets the top
     * piece and a top margin, position 1 the middle piece with no vertical margin, and position 2
     * the bottom piece and a bottom margin. Every row after the first has a negative top margin of
     * 0.7dp converted to pixels, so it overlaps the row above by that amount. Both sides use
     * margin_13.
     */
    private void drawLLBackground(ViewGroup ll_wraaper, int position) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        if (getCount() == 1) {
            ll_wraaper.setBackgroundResource(R.drawable.bg_content);
            layoutParams.setMargins(UIUtils.getDimens(R.dimen.margin_13),
                    UIUtils.getDimens(R.dimen.margin_18), UIUtils.getDimens(R.dimen.margin_13),
                    UIUtils.getDimens(R.dimen.margin_18));
        } else if (position == 0) {
            ll_wraaper.setBackgroundResource(R.drawable.bg_content_top);
            layoutParams.setMargins(UIUtils.getDimens(R.dimen.margin_13),
                    UIUtils.getDimens(R.dimen.margin_18), UIUtils.getDimens(R.dimen.margin_13), 0);
        } else if (position == getCount() - 1) {
            ll_wraaper.setBackgroundResource(R.drawable.bg_content_bottom);
            layoutParams.setMargins(UIUtils.getDimens(R.dimen.margin_13),
                    -DensityUtil.dip2px(mContext, (float) 0.7), UIUtils.getDimens(R.dimen.margin_13),
                    UIUtils.getDimens(R.dimen.margin_18));
        } else {
            ll_wraaper.setBackgroundResource(R.drawable.bg_content_middle);
            layoutParams.setMargins(UIUtils.getDimens(R.dimen.margin_13),
                    -DensityUtil.dip2px(mContext, (float) 0.7), UIUtils.getDimens(R.dimen.margin_13), 0);
        }
        ll_wraaper.setLayoutParams(layoutParams);
    }

    /**
     * Applies the same position rules as drawLLBackground but builds RelativeLayout params, for a
     * wrapper whose parent is a RelativeLayout.
     */
    private void drawRlBackground(ViewGroup ll_wraaper, int position) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (getCount() == 1) {
            ll_wraaper.setBackgroundResource(R.drawable.bg_content);
            layoutParams.setMargins(UIUtils.getDimens(R.dimen.margin_13),
                    UIUtils.getDimens(R.dimen.margin_18), UIUtils.getDimens(R.dimen.margin_13),
                    UIUtils.getDimens(R.dimen.margin_18));
        } else if (position == 0) {
            ll_wraaper.setBackgroundResource(R.drawable.bg_content_top);
            layoutParams.setMargins(UIUtils.getDimens(R.dimen.margin_13),
                    UIUtils.getDimens(R.dimen.margin_18), UIUtils.getDimens(R.dimen.margin_13), 0);
        } else if (position == getCount() - 1) {
            ll_wraaper.setBackgroundResource(R.drawable.bg_content_bottom);
            layoutParams.setMargins(UIUtils.getDimens(R.dimen.margin_13),
                    -DensityUtil.dip2px(mContext, (float) 0.7), UIUtils.getDimens(R.dimen.margin_13),
                    UIUtils.getDimens(R.dimen.margin_18));
        } else {
            ll_wraaper.setBackgroundResource(R.drawable.bg_content_middle);
            layoutParams.setMargins(UIUtils.getDimens(R.dimen.margin_13),
                    -DensityUtil.dip2px(mContext, (float) 0.7), UIUtils.getDimens(R.dimen.margin_13), 0);
        }
        ll_wraaper.setLayoutParams(layoutParams);
    }

    /**
     * Fills every field of the row from vo using only its arguments. Texts are set on both
     * branches of each null check, so a reused row keeps none of the previous house's values.
     */
    public static void initView(Context mContext, ItemHolder holder, HouseDetailInfoVo vo) {
        holder.tv_resblockname.setText(StringUtil.trim(vo.resblockName));

        // Uses the default locale's number format with at most two decimals; 1234.567 becomes
        // "1,234.57m²" under an English locale.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        String area = nf.format(vo.area) + "m²";
        holder.tv_house_area.setText(area);
        initCreateTime(holder, vo);
        // A null room clears the text rather than leaving the text of the house this view showed
        // before.
        if (vo.room != null) {
            String rooms = StringUtil.trim(vo.room);
            holder.tv_rooms.setText(StringUtil.trim(rooms));
        } else {
            holder.tv_rooms.setText("");
        }
        // A delType of 2 uses the rent price format; any other value uses the buy price format,
        // with 2 passed as its second argument.
        String target_price = vo.delType == 2 ? MathUtils.getRentPrice(vo.totalPrice) : MathUtils.getBuyPrice(vo.totalPrice, 2);
        holder.tv_house_price.setText(target_price);

        initTags(mContext, holder, vo);
        showHouseImg(mContext, holder.iv_house_img, vo.img);
        // A showHouseType of 6 takes priority over status and always shows the cu_hostinng_label
        // image.
        if (vo.showHouseType == 6) {
            holder.iv_house_status.setVisibility(View.VISIBLE);
            holder.iv_house_status.setImageResource(R.drawable.cu_hostinng_label);
        } else {
            // Status 0 hides the badge. STATE_HOUSE_OFFLINE shows cu_ic_house_status_sale_out, and
            // any other non-zero status shows cu_ic_house_status_deal.
            if (vo.status == 0) {
                holder.iv_house_status.setVisibility(View.GONE);
            } else {
                holder.iv_house_status.setVisibility(View.VISIBLE);
                holder.iv_house_status.setImageResource((vo.status == HouseDetailInfoVo.STATE_HOUSE_OFFLINE) ? R.drawable.cu_ic_house_status_sale_out : R.drawable.cu_ic_house_status_deal);
            }
        }

        // 涨价降价
        switch (vo.updown) {
            // Down and up each set their own image; same clears the image with a null drawable.
            case HouseDetailInfoVo.UPDOWN_DOWN:
                holder.mPriceChangeImage.setImageResource(R.drawable.cu_ic_jiangjia);
                break;
            case HouseDetailInfoVo.UPDOWN_SAME:
                holder.mPriceChangeImage.setImageDrawable(null);
                break;
            case HouseDetailInfoVo.UPDOWN_UP:
                holder.mPriceChangeImage.setImageResource(R.drawable.cu_ic_zhangjia);
                break;
        }
    }

    /**
     * A non-null createTime is formatted by DateUtil and trimmed; a null one shows the
     * no_data_prompt string.
     */
    private static void initCreateTime(ItemHolder holder, HouseDetailInfoVo vo) {
        if (vo.createTime != null) {
            String time = StringUtil.trim(DateUtil.getDateString(vo.createTime));
            holder.tv_house_time.setText(time);
        } else {
            holder.tv_house_time.setText(UIUtils.getString(R.string.no_data_prompt));
        }
    }

    private static void initTags(Context mContext, ItemHolder holder, HouseDetailInfoVo vo) {
        // Null and empty tag lists are handled alike: the tag row is just hidden.
        if (vo.tags == null || vo.tags.isEmpty()) {
            holder.ll_house_tag.setVisibility(View.GONE);
        } else {
            List<TextView> list = new ArrayList<>();
            for (int i = 0; i < vo.tags.size(); i++) {
                // A new TagGray is built for each tag on every bind, and its text is padded with
                // one space on each side.
                TagGray tagGray = new TagGray(mContext);
                tagGray.setText(" " + StringUtil.trim(vo.tags.get(i)) + " ");
                list.add(tagGray);
            }
            holder.ll_house_tag.setVisibility(View.VISIBLE);
            // UIUtils.initTagsContent places the tag views inside ll_house_tag, using the width
            // from getTagWidth.
            UIUtils.initTagsContent(mContext, holder.ll_house_tag, list, UIUtils.getTagWidth(), true);
        }
    }

    private static void showHouseImg(Context context, ImageView img, String url) {
        // Asks UriUtil for an image URL sized to the material_100dp and material_80dp dimensions.
        // It then loads it center-cropped, with img_default passed as both fallback drawables.
        String newUrl = UriUtil.getImageUrl(url, UIUtils.getDimens(R.dimen.material_100dp), UIUtils.getDimens(R.dimen.material_80dp));
        ImageUtil.loadCenterCrop(context, newUrl, R.drawable.img_default, R.drawable.img_default, img);
    }

    /**
     * Caches a row's views. findViewById returns null for an id missing from the inflated layout,
     * so any field whose id the row lacks stays null.
     */
    public static class ItemHolder {
        public ImageView iv_house_img, iv_house_status;
        public TextView tv_resblockname, tv_house_time, tv_house_area;
        public TextView tv_house_price, tv_rooms;
        public LinearLayout ll_house_tag;
        public ViewGroup ll_wraaper;
        /**
         * Private, yet initView can use it because ItemHolder is nested in the same outer class.
         */
        private ImageView mPriceChangeImage;

        public ItemHolder(View convertView) {
            mPriceChangeImage = (ImageView) convertView.findViewById(R.id.iv_price_change);
            iv_house_status = (ImageView) convertView.findViewById(R.id.iv_house_status);
            iv_house_img = (ImageView) convertView.findViewById(R.id.iv_house_img);
            tv_resblockname = (TextView) convertView.findViewById(R.id.tv_resblockname);

            tv_house_time = (TextView) convertView.findViewById(R.id.tv_house_time);
            tv_house_area = (TextView) convertView.findViewById(R.id.tv_house_area);
            tv_rooms = (TextView) convertView.findViewById(R.id.tv_house_room);

            tv_house_price = (TextView) convertView.findViewById(R.id.tv_house_price);
            ll_house_tag = (LinearLayout) convertView.findViewById(R.id.ll_house_tag);
            // The cast requires the wrapper view to be a LinearLayout or a subclass; any other
            // type makes construction throw ClassCastException.
            ll_wraaper = (LinearLayout) convertView.findViewById(R.id.id_item_wrapper_layout);

            // 以下是房源推荐特有的
            LlWraaperContainsRecmd = (LinearLayout) convertView.findViewById(R.id.id_item_wrapper);
            mTvRecmdReason = (TextView) convertView.findViewById(R.id.tv_recmd_reason);
            mTvRecommendTip = (TextView) convertView.findViewById(R.id.tv_recommend_tip);
            mGvFilter = (OtherGridView) convertView.findViewById(R.id.gv_system);
            mRlShowHideTags = (RelativeLayout) convertView.findViewById(R.id.rl_show_hide_tags);
            mRlGotoEditTags = (RelativeLayout) convertView.findViewById(R.id.rl_goto_edit_reason);
            mLlRecmdTags = (LinearLayout) convertView.findViewById(R.id.Ll_recmd_tag);
            mLlArrangeRecommend = (LinearLayout) convertView.findViewById(R.id.ll_arrange_recommend);
            mTvShowHideTags = (TextView) convertView.findViewById(R.id.tv_show_tags);
        }

        // 房源推荐，房源带看
        public LinearLayout LlWraaperContainsRecmd;
        public TextView mTvRecommendTip;
        public OtherGridView mGvFilter;
        public RelativeLayout mRlShowHideTags;
        public TextView mTvShowHideTags;
        public TextView mTvRecmdReason;
        public RelativeLayout mRlGotoEditTags;
        public LinearLayout mLlRecmdTags;
        public LinearLayout mLlArrangeRecommend;
    }
}
