/*
 * Renders a ranking list of RankingEntity rows. Each row shows the rank, a mark for ranks 1 to 3,
 * an avatar loaded asynchronously, a name, a company, and a count labelled by the ranking type.
 * Each row's view id is set to its position, so the image callbacks can find that row in the
 * ListView. On the first bind, the avatar's top margin is read from the layout if that bind is
 * position 0. After that, rows with a top-three mark get that margin and all other rows get zero.
 */
package com.telreza.listadapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.common.util.SyncImageLoader;
import com.telreza.common.util.VerificationUtil;
import com.telreza.fxb.R;

import java.util.ArrayList;

/**
 * 排行榜列表适配器
 */
public class RankingAdapter extends BaseAdapter {
    /**
     * Starts at 50 and is replaced by the layout's own margin only when the first bind is position
     * 0.
     */
    private int topMargin = 50;
    /**
     * Cleared after the first setInfo call, whatever its position. If the first bind is not
     * position 0, the default 50 stays.
     */
    private boolean isSet = true;
    private BitmapFactory.Options options;

    private ArrayList<RankingEntity> mRankingEntityList;
    private Context mContext;
    private int mDmType; //排行榜类型0:按阅读次数排行 1:按派单数排行 其他:按带来电话量排行
    private SyncImageLoader mSyncImageLoader;
    private ListView mListView;

    /**
     * The list may be null; getCount then reports 0.
     */
    public RankingAdapter(Context context, ArrayList<RankingEntity> rankingEntityList, int dmType, ListView listView, SyncImageLoader syncImageLoader) {
        this.mContext = context;
        this.mRankingEntityList = rankingEntityList;
        this.mDmType = dmType;
        this.mSyncImageLoader = syncImageLoader;
        this.mListView = listView;
        options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inPurgeable = true;
    }

    /**
     * Only rows bound after this call show the new type label; visible rows need
     * notifyDataSetChanged.
     */
    public void setmDmType(int mDmType) {
        this.mDmType = mDmType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankingEntity rankingEntity = mRankingEntityList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating into a new LinearLayout with attachToRoot true returns that LinearLayout,
            // so each row is a wrapper holding the item layout.
            convertView = inflate.inflate(R.layout.list_item_dm_ranking, new LinearLayout(mContext), true);
            viewHolder = new ViewHolder();
            initView(position, convertView, viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Unlike MyselfDisAdapter, no offset is added; the image callbacks look up the bare
        // position.
        convertView.setId(position);
        setInfo(position, rankingEntity, viewHolder);
        return convertView;
    }

    private void initView(int position, View convertView, ViewHolder viewHolder) {
        viewHolder.indexView = (TextView) convertView.findViewById(R.id.tv_ranking_listItem_index);
        viewHolder.aheadMarkView = (ImageView) convertView.findViewById(R.id.iv_ranking_listItem_aheadMark);
        viewHolder.headImgView = (ImageView) convertView.findViewById(R.id.iv_ranking_listItem_headImg);
        // Set only when the row is inflated, so on a recycled row this tag keeps the position the
        // row was created for.
        viewHolder.headImgView.setTag("headImg_" + position);
        viewHolder.brkNameView = (TextView) convertView.findViewById(R.id.tv_ranking_listItem_name);
        viewHolder.companyView = (TextView) convertView.findViewById(R.id.tv_ranking_listItem_company);
        viewHolder.typeTextView = (TextView) convertView.findViewById(R.id.tv_ranking_listItem_type);
        viewHolder.countVIew = (TextView) convertView.findViewById(R.id.tv_ranking_listItem_number);
        viewHolder.accIdView = (TextView) convertView.findViewById(R.id.tv_ranking_listItem_accId);
    }

    private void setInfo(int position, RankingEntity rankingEntity, ViewHolder viewHolder) {
        viewHolder.indexView.setText(rankingEntity.ranking + "");

        // Stays 0 for ranks outside 1 to 3, but it is used only inside the 1 to 3 branch below.
        int drawable = 0;
        switch (rankingEntity.ranking) {
            case 1:
                drawable = R.drawable.ranking_top1;
                break;
            case 2:
                drawable = R.drawable.ranking_top2;
                break;
            case 3:
                drawable = R.drawable.ranking_top3;
                break;
        }

        // The live LayoutParams object is changed in place at the end of setInfo. ListView lays
        // the row out after getView returns, so the change takes effect then.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.headImgView.getLayoutParams();

        if(position==0 && isSet){
            topMargin = params.topMargin;
        }

        isSet = false;

        if (rankingEntity.ranking >= 1 && rankingEntity.ranking <= 3) {
            viewHolder.aheadMarkView.setVisibility(View.VISIBLE);
            viewHolder.aheadMarkView.setImageDrawable(mContext.getResources().getDrawable(drawable));
        } else {
            viewHolder.aheadMarkView.setVisibility(View.GONE);
        }

        // The logo is a placeholder while loading, and it remains if the URL is empty.
        viewHolder.headImgView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo));
        if (!VerificationUtil.verificationIsEmptyStr(rankingEntity.headImgUrl)) {
            mSyncImageLoader.loadImage(position, HttpUtils.WEB_PATH + rankingEntity.headImgUrl, imageLoadListener);
        }
        viewHolder.brkNameView.setText(rankingEntity.brkName);
        viewHolder.companyView.setText(rankingEntity.disbName);

        // Type 0 labels the count as reads, type 1 as dispatches, and any other value, such as 2,
        // as calls brought in.
        viewHolder.typeTextView.setText(mDmType == 0 ? "阅读次数：" : mDmType == 1 ? "派单数：" : "带来电话量：");
        viewHolder.countVIew.setText(rankingEntity.count);
        viewHolder.accIdView.setText(rankingEntity.accId);
        // Rank 2 shows the mark and gets the captured margin; rank 7 hides it and gets a top
        // margin of 0.
        if (viewHolder.aheadMarkView.getVisibility() == View.VISIBLE) {
            params.topMargin = topMargin;
        } else {
            params.topMargin = 0;
        }

    }

    /**
     * Callbacks keyed by the position given to loadImage. A row that has scrolled away, or now
     * shows another position, is not found, and the result is dropped.
     */
    @SuppressWarnings("deprecation")
    //异步加载图片
    SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener() {
        // The drawable is set as delivered, without resizing.
        @Override
        public void onImageLoad(Integer t, Drawable drawable) {
            View view = mListView.findViewById(t);
            if (view != null) {
                ImageView iv = (ImageView) view.findViewById(R.id.iv_ranking_listItem_headImg);
                iv.setImageDrawable(drawable);
            }
        }

        // A failed load restores the logo on the matching row.
        @Override
        public void onError(Integer t) {
            View view = mListView.findViewById(t);
            if (view != null) {
                ImageView iv = (ImageView) view.findViewById(R.id.iv_ranking_listItem_headImg);
                iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo));
            }
        }
    };

    @Override
    public int getCount() {
        // A null list counts as empty rather than throwing.
        return mRankingEntityList == null ? 0 : mRankingEntityList.size();
    }

    @Override
    public Object getItem(int index) {
        // Returns null for an index at or past the end; with a null list, getCount is 0, so the
        // list is never touched.
        return index >= getCount() ? null : mRankingEntityList.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Android's observer registry throws IllegalArgumentException on a null observer, so null
        // is ignored.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * Child views found once per inflated row and reused on recycling.
     */
    class ViewHolder {
        TextView accIdView;
        TextView indexView;       // 名次
        ImageView aheadMarkView;  // 前三名标识（1-3）
        ImageView headImgView;    // 经纪人头像
        TextView brkNameView;     // 经纪人姓名
        TextView companyView;     // 房产公司
        TextView typeTextView;    // 排行类型
        TextView countVIew;       // 排行数量
    }
}
