/*
 * Binds DistributeEntity items into rows of list_item_myself_dm_dis and loads each row's picture
 * asynchronously through a SyncImageLoader. Each row's view id is set to its position plus 1000.
 * The load callbacks then find the row that now shows that position by searching the ListView for
 * that id. If the row has scrolled away, no view matches and the result is dropped. refreshRecord
 * adds successful shares to an item's distribution count and triggers a rebind.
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
import android.widget.ListView;
import android.widget.TextView;

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.common.util.ImageUtil;
import com.telreza.common.util.SyncImageLoader;
import com.telreza.common.util.VerificationUtil;
import com.telreza.fxb.R;

import java.util.ArrayList;

/**
 * 个人中心：发放页面
 */
public class MyselfDisAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = BrokerDisAdapter.class.getSimpleName();

    private Context mContext;
    private SyncImageLoader mSyncImageLoader;
    private ArrayList<DistributeEntity> mDistributeEntityList;
    private ListView mListView;
    private LayoutInflater mInflater;
    private BitmapFactory.Options options;

    public MyselfDisAdapter(Context context, ArrayList<DistributeEntity> distributeEntityList, ListView listView
            , SyncImageLoader syncImageLoader, LayoutInflater inflater) {
        this.mContext = context;
        this.mSyncImageLoader = syncImageLoader;
        this.mDistributeEntityList = distributeEntityList;
        this.mListView = listView;
        this.mInflater = inflater;
        options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inPurgeable = true;
    }

    /**
     * Inflates only when no recycled view is given, and always re-binds and re-sets the id, so a
     * recycled row takes on the id of its new position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DistributeEntity entity = mDistributeEntityList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_myself_dm_dis, null, false);
            viewHolder = new ViewHolder();
            initView(position, convertView, viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Position 3 gets id 1003. This offset must match the t + 1000 lookups in both listener
        // callbacks.
        convertView.setId(position + 1000);
        setInfo(position, entity, viewHolder);
        return convertView;
    }

    private void initView(int position, View convertView, ViewHolder viewHolder) {
        viewHolder.dmImgView = (ImageView) convertView.findViewById(R.id.iv_distribute_dmIcon);
        viewHolder.slogan = (TextView) convertView.findViewById(R.id.tv_distribute_slogan);
        viewHolder.themeView = (TextView) convertView.findViewById(R.id.tv_distribute_dmTheme);
        viewHolder.issueTimeView = (TextView) convertView.findViewById(R.id.tv_distribute_issueTime);
        viewHolder.distriView = (TextView) convertView.findViewById(R.id.tv_distribute_distriCount);
        viewHolder.browerView = (TextView) convertView.findViewById(R.id.tv_distribute_browseCount);
    }

    private void setInfo(int position, DistributeEntity entity, ViewHolder viewHolder) {
        // Clears the picture first, so a recycled row does not show the previous item's image
        // while the new one loads.
        viewHolder.dmImgView.setImageDrawable(null);
        // An empty URL shows the placeholder at once. Otherwise the server path is prefixed with
        // HttpUtils.WEB_PATH and the position serves as the load key.
        if (VerificationUtil.verificationIsEmptyStr(entity.dmImgUrl)) {
            viewHolder.dmImgView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.empty_pic));
        } else {
            mSyncImageLoader.loadImage(position, HttpUtils.WEB_PATH + entity.dmImgUrl, imageLoadListener);
        }
        viewHolder.themeView.setText(entity.theme);
        // A missing issue time hides the view. A present one is shown with three trailing spaces
        // of padding.
        if (VerificationUtil.verificationIsEmptyStr(entity.issueTime)) {
            viewHolder.issueTimeView.setVisibility(View.GONE);
        } else {
            viewHolder.issueTimeView.setVisibility(View.VISIBLE);
            viewHolder.issueTimeView.setText(entity.issueTime + "   ");
        }
        viewHolder.slogan.setText(entity.name);
        // Concatenating with "" turns the int into text; setText(int) would otherwise treat the
        // number as a resource id.
        viewHolder.distriView.setText("" + entity.distri);
        viewHolder.browerView.setText("" + entity.brower);
    }


    @Override
    public int getCount() {
        return mDistributeEntityList.size();
    }

    @Override
    public Object getItem(int index) {
        // Returns null for an index at or past the end. A negative index still reaches the list
        // and throws.
        return index >= getCount() ? null : mDistributeEntityList.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Android's observer registry throws IllegalArgumentException on a null observer, so null
        // is ignored here.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    //异步加载图片
    SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener() {
        // t is the position given to loadImage. A null drawable falls back to the placeholder;
        // otherwise the image is passed through ImageUtil.zoomDrawable with 60 by 60.
        @SuppressWarnings("deprecation")
        @Override
        public void onImageLoad(Integer t, Drawable drawable) {
            View view = mListView.findViewById(t + 1000);
            if (view != null) {
                ImageView iv = (ImageView) view.findViewById(R.id.iv_distribute_dmIcon);
                if (iv != null && drawable != null) {
                    iv.setImageDrawable(ImageUtil.zoomDrawable(drawable, 60, 60));
                } else
                    iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.empty_pic));
            }
        }

        // A failed load shows the placeholder, but only if a row with the matching id is still
        // present.
        @Override
        public void onError(Integer t) {
            View view = mListView.findViewById(t + 1000);
            if (view != null) {
                ImageView iv = (ImageView) view.findViewById(R.id.iv_distribute_dmIcon);
                if (iv != null)
                    iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.empty_pic));
            }
        }
    };

    /*单个发放成功后计数*/
    public void refreshRecord(int p, int shareSuccCount) {
        // p must be a valid index. A distri of 5 with shareSuccCount 2 becomes 7, and
        // notifyDataSetChanged rebinds the visible rows so distriView shows the new total.
        DistributeEntity ae = mDistributeEntityList.get(p);
        ae.distri += shareSuccCount;
        notifyDataSetChanged();
    }

    /**
     * Child views found once per inflated row and reused on recycling.
     */
    class ViewHolder {
        ImageView dmImgView;
        TextView slogan,
                themeView,
                issueTimeView,
                distriView,
                browerView;
    }
}
