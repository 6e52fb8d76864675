/*
 * Implements ListAdapter directly to show ActivityEntity items, each row carrying title, issue
 * time, detail, valid time and a picture file named after the last part of imageUrl. getView
 * builds or reuses a row only when the entity's layoutID is list_item_activity, caching views in a
 * ViewHolder tag, then calls setInfo and initListener. The observer methods keep no observers, so
 * the adapter itself announces no data changes. showDownloadDlg is separate from row binding: it
 * asks for confirmation and then queues the entity's file with the system DownloadManager,
 * recording the download id in shared preferences.
 */
package com.telreza.listadapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.common.util.F;
import com.telreza.common.util.L;
import com.telreza.common.util.SharePreferenceUtil;
import com.telreza.fxb.R;

import java.util.ArrayList;

public class ActivityAdapter implements ListAdapter {

	private Context ctx;

	private ArrayList<ActivityEntity> coll;

	private int mScreenWidth;

	/**
	 * coll is held by reference, not copied; every count and lookup reads it directly.
	 */
	public ActivityAdapter(Context ctx, ArrayList<ActivityEntity> coll, int mScreenWidth) {
		this.ctx = ctx;
		this.coll = coll;
		this.mScreenWidth = mScreenWidth;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public int getCount() {
		return coll.size();
	}

	@Override
	public Object getItem(int position) {
		// No bounds check here: a position outside coll makes ArrayList.get throw.
		return coll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// All rows share one view type, matching getViewTypeCount. A recycled convertView
		// therefore may come from any position.
		return 0;
	}

	/**
	 * For an entity with any other layoutID, convertView is returned unchanged, which is null when
	 * the list offers no recycled view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)  {
		ActivityEntity entity = coll.get(position);

		int id = entity.layoutID;
		if (id == R.layout.list_item_activity) {
			ViewHolder viewHolder;
			if (convertView == null) {
				// With attachToRoot true, inflate returns the new LinearLayout holding the layout,
				// so that wrapper becomes the row view and carries the tag.
				LinearLayout ll = new LinearLayout(ctx);
				convertView = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(id, ll,
						true);

				viewHolder = new ViewHolder();
				initView(entity, convertView, viewHolder);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			setInfo(entity, viewHolder);
			initListener(entity, viewHolder);
		}

		return convertView;
	}

	class ViewHolder {
		public ImageView imageView;
		public TextView titleTextView;
		public TextView timeTextView;
		public TextView detailTextView;
		public TextView activityTimeTextView;
	}

	private void initView(ActivityEntity entity, View convertView, ViewHolder viewHolder) {
		viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img_activity);
		viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
		viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.tv_time);
		viewHolder.detailTextView = (TextView) convertView.findViewById(R.id.tv_detail);
		viewHolder.activityTimeTextView = (TextView) convertView.findViewById(R.id.tv_activity_time);
	}

	private void setInfo(ActivityEntity entity, ViewHolder viewHolder) {
		viewHolder.titleTextView.setText(entity.title);
		viewHolder.timeTextView.setText(entity.issueTime);
		viewHolder.detailTextView.setText(entity.detail);
		viewHolder.activityTimeTextView.setText(entity.validTime);
		// Rows share one view type, so a recycled row must not keep another activity's picture.
		viewHolder.imageView.setImageDrawable(null);

		// imageUrl has no default, so a null value makes split throw NullPointerException; that
		// and decode failures, including OutOfMemoryError, are caught so the row still shows its
		// text.
		try {
			// the picture is cached locally under the last segment of its URL
			String[] arr= entity.imageUrl.split("/");
			if(arr.length>0)
			{
				BitmapFactory.Options  options = new BitmapFactory.Options();

				// Decodes at half width and half height, a quarter of the pixels, to limit memory
				// per row.
				options.inSampleSize = 2;
				options.inPurgeable = true;
				Bitmap bitmap = BitmapFactory.decodeFile(F.BUILDING_PIC_PATH+arr[arr.length-1],options);

				// If the file is not cached or cannot be decoded, the row shows no picture.
				if (bitmap != null) {
					viewHolder.imageView.setImageBitmap(bitmap);
				}
			}

		}catch (OutOfMemoryError E)
		{
			L.e("内存不足") ;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initListener(ActivityEntity entity, ViewHolder viewHolder) {

	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which do not stay attached to the same item when coll changes.
		return false;
	}

	@Override
	public boolean isEmpty() {
		// Reports empty when coll holds no items.
		return coll.isEmpty();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {

	}

	TextView tView;

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

	}

	/**
	 * dfn, the name F.ConvertNetFileNameToNativeFileName gives for the full URL, is computed up
	 * front. The positive button saves the download under that name into FXB/Download in public
	 * external storage, titled with fileName.
	 */
	public void showDownloadDlg(View view, final ActivityEntity entity) {

		final String url = HttpUtils.WEB_PATH + entity.fileUrl;
		final String dfn = F.ConvertNetFileNameToNativeFileName(url);

		Dialog alertDialog = new AlertDialog.Builder(ctx).setMessage("点击下载。建议您在wifi环境下下载。")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						DownloadManager dm = (DownloadManager) ctx
								.getSystemService(ctx.DOWNLOAD_SERVICE);

						DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
						request.setDestinationInExternalPublicDir("FXB/Download", dfn);
						request.setTitle(entity.fileName);
						request.setDescription("下载中");

						// The id returned by enqueue is stored in the download_id_sp preferences
						// together with the converted file name, linking the queued download to
						// that name.
						long downloadId = dm.enqueue(request);

						SharePreferenceUtil sp = new SharePreferenceUtil(ctx, "download_id_sp");
						sp.addBuildingListZipId(downloadId, F.ConvertNetFileNameToNativeFileName(url));

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();

		// ctx must be able to host a window, such as an Activity, for show to succeed.
		alertDialog.show();
	}

}
