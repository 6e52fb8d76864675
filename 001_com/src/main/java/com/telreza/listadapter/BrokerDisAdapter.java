/*
 * Shows DistributeEntity records in list_item_broker_dm_dis rows and loads each row's icon through
 * the shared SyncImageLoader. getView gives each row view the id position + 1000. The loader is
 * asked by position together with imageLoadListener, whose callbacks get the position back and
 * find the row again by that id in mListView. They then put a 60 by 60 scaled drawable, or the
 * empty picture on error, into its icon view. refreshRecord adds to an item's distribution count
 * and asks the list to rebind.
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

public class BrokerDisAdapter extends BaseAdapter implements View.OnClickListener {

	private static final String TAG = BrokerDisAdapter.class.getSimpleName();

	private ArrayList<DistributeEntity> mDistributeEntityList;

	private SyncImageLoader mSyncImageLoader;

	private BitmapFactory.Options options;

	private LayoutInflater mInflater;

	private Context mContext;

	private ListView mListView;

	/**
	 * mListView must be the list showing these rows, since the image callbacks search it for row
	 * ids.
	 */
	public BrokerDisAdapter(Context mContext, ArrayList<DistributeEntity> mDistributeEntityList, ListView mListView, SyncImageLoader syncImageLoader, LayoutInflater mInflater) {
		this.mContext = mContext;
		this.mSyncImageLoader = syncImageLoader;
		this.mDistributeEntityList = mDistributeEntityList;
		this.mListView = mListView;
		this.mInflater = mInflater;

		options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		options.inPurgeable = true;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DistributeEntity distributeEntity = mDistributeEntityList.get(position);
		
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_broker_dm_dis, null, false);
			
			viewHolder = new ViewHolder();
			initView(position, convertView, viewHolder);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// the image load callback finds the row by this id
		convertView.setId(position + 1000);

		setInfo(position, distributeEntity, viewHolder);

		return convertView;
	}

	class ViewHolder {

		public ImageView dmImgView;

		public TextView nameView;

		public TextView themeView;

		public TextView issueTimeView;

		public TextView distriView;

		public TextView browerView;

	}

	private void initView(int position, View convertView, ViewHolder viewHolder) {
		viewHolder.dmImgView = (ImageView) convertView.findViewById(R.id.iv_distribute_dmIcon);
		viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_distribute_dmName);
		viewHolder.themeView = (TextView) convertView.findViewById(R.id.tv_distribute_dmTheme);
		viewHolder.issueTimeView = (TextView) convertView.findViewById(R.id.tv_distribute_issueTime);
		viewHolder.distriView = (TextView) convertView.findViewById(R.id.tv_distribute_distriCount);
		viewHolder.browerView = (TextView) convertView.findViewById(R.id.tv_distribute_browseCount);
	}

	/**
	 * With an empty dmImgUrl no load starts, so the placeholder set first stays in place.
	 */
	private void setInfo(int position, DistributeEntity distributeEntity, ViewHolder viewHolder) {
		// The load is keyed by position and answered through imageLoadListener. Until then, a
		// recycled row shows the empty picture, not its old icon.
		viewHolder.dmImgView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.empty_pic));
		if (!VerificationUtil.verificationIsEmptyStr(distributeEntity.dmImgUrl)) {
			mSyncImageLoader.loadImage(position, HttpUtils.WEB_PATH + distributeEntity.dmImgUrl, imageLoadListener);
		}

		viewHolder.nameView.setText(distributeEntity.name);

		viewHolder.themeView.setText(distributeEntity.theme);

		// The VISIBLE branch is needed because a recycled row may have been hidden by an earlier
		// item with no issue time.
		if (VerificationUtil.verificationIsEmptyStr(distributeEntity.issueTime)) {
			viewHolder.issueTimeView.setVisibility(View.GONE);
		} else {
			viewHolder.issueTimeView.setVisibility(View.VISIBLE);
			viewHolder.issueTimeView.setText(distributeEntity.issueTime + "   ");
		}

		// Concatenating with an empty string turns the count into text; setText with a bare int
		// would be read as a string resource id.
		viewHolder.distriView.setText("" + distributeEntity.distri);

		viewHolder.browerView.setText("" + distributeEntity.brower);
	}

	@Override
	public int getCount() {
		return mDistributeEntityList.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= getCount() ? null : mDistributeEntityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Callbacks receive the position given to loadImage and locate the row by the id getView set,
	 * position + 1000.
	 */
	SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener() {

		@Override
		public void onImageLoad(Integer t, Drawable drawable) {
			// Example: position 3 is looked up as id 1003. If that row is off screen, no view has
			// the id and the result is dropped. A recycled view now showing position 3 carries
			// 1003 and gets the icon.
			View view = mListView.findViewById(t + 1000);
			if (view != null) {
				ImageView iv = (ImageView) view.findViewById(R.id.iv_distribute_dmIcon);
				if (iv != null) {
					if (drawable != null) {
						// Scaled to 60 by 60 before display; a null drawable leaves the
						// placeholder in place.
						Drawable d = ImageUtil.zoomDrawable(drawable, 60, 60);
						iv.setImageDrawable(d);
					}
				}
			}
		}

		@Override
		public void onError(Integer t) {
			// On failure the row, found the same way, gets the placeholder again.
			View view = mListView.findViewById(t + 1000);
			if (view != null) {
				ImageView iv = (ImageView) view.findViewById(R.id.iv_distribute_dmIcon);
				if (iv != null) {
					iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.empty_pic));
				}
			}
		}
	};

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Null observers are ignored rather than passed to BaseAdapter.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	/**
	 * Adds shareSuccCount to the distri of item p and rebinds the list; p must be a valid index or
	 * get throws. Example: distri 5 with 2 successes shows 7.
	 */
	public void refreshRecord(int p, int shareSuccCount)
	{
		DistributeEntity entity=mDistributeEntityList.get(p);
		entity.distri +=shareSuccCount;

		this.notifyDataSetChanged();
	}
}
