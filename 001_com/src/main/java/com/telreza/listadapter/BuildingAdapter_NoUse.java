/*
 * Binds a list of BuildingEntity rows into the list_item_building layout and lets each row start a
 * DownloadManager download of its resource zip. getView inflates a new row or reuses one and
 * caches its child views in a ViewHolder. setInfo then fills the texts, the sale-tag and offline
 * icons and a locally cached picture, and it hides the download button when the zip is already on
 * disk. initListener wires that button to showDownloadDlg and starts a DistanceAsyncTask that
 * fills in the distance later. The enqueued download id is saved in the "download_id_sp"
 * preferences with its local file name; the observer methods are empty, so no observer is notified
 * through this adapter.
 */
package com.telreza.listadapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.bean.CNativeData;
import com.telreza.common.util.F;
import com.telreza.common.util.L;
import com.telreza.common.util.SharePreferenceUtil;
import com.telreza.fxb.R;
import com.download.CompleteReceiver;

import java.io.File;
import java.util.ArrayList;

public class BuildingAdapter_NoUse implements ListAdapter {
	private Context ctx;
	/**
	 * Backing list held by reference; getCount, getItem and getView index straight into it, so
	 * positions must lie within its current size.
	 */
	private ArrayList<BuildingEntity> coll;
	TextView tView;
	private CompleteReceiver completeReceiver ;
	
	public BuildingAdapter_NoUse(Context context, ArrayList<BuildingEntity> coll, CompleteReceiver receiver) {
		ctx = context;
		this.coll = coll;
		completeReceiver = receiver;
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
		return coll.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, and hasStableIds reports false, so ids follow positions
		// rather than entities.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
	   // Each position is its own view type, paired with getViewTypeCount returning the list size,
	   // so a recycled convertView handed to getView was last bound at the same position.
	   return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BuildingEntity entity = coll.get(position);
		// Only rows whose layoutID equals list_item_building are bound; BuildingEntity's
		// constructor presets that id, and for any other id convertView is returned as passed in.
		int itemLayout = entity.layoutID;

		ViewHolder viewHolder;
		if (itemLayout == R.layout.list_item_building) {
			if (convertView == null) {
				// The throwaway LinearLayout is the inflate root, and with attachToRoot true
				// inflate returns that root, so convertView is the wrapper that holds the inflated
				// row.
				LinearLayout parentView = new LinearLayout(ctx);
				convertView = ((LayoutInflater) ctx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(itemLayout, parentView, true);
				
				viewHolder = new ViewHolder();
				
				// Child lookups happen once per new row; reused rows get the same holder back from
				// the view tag.
				initView(entity,convertView, viewHolder);
				
				convertView.setTag(viewHolder);
			}  else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Binding runs on every call for new and reused rows alike, so each bind also replaces
			// the click listener and launches another distance task.
			setInfo(entity, viewHolder);

			initListener(entity, viewHolder);
		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return coll.size();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
	
	 private void initView(BuildingEntity entity, View convertView, ViewHolder viewHolder) {
		viewHolder.buildingImageView = (ImageView) convertView.findViewById(R.id.imageView_building);
		viewHolder.tagImageView = (ImageView) convertView.findViewById(R.id.imageView_tag);
		viewHolder.onlineImageView = (ImageView) convertView.findViewById(R.id.imageView_online);
		viewHolder.hasVideoImageView = (ImageView) convertView.findViewById(R.id.imageView_video);
		viewHolder.houseNameTextView = (TextView) convertView.findViewById(R.id.tv_houseName);
		viewHolder.distanceTextView = (TextView) convertView.findViewById(R.id.tv_distance);    
		viewHolder.favourableTextView= (TextView) convertView.findViewById(R.id.tv_favourable);
		viewHolder.deadlinesTextView=  (TextView) convertView.findViewById(R.id.tv_deadlines);    
		viewHolder.phoneTextView = (TextView) convertView.findViewById(R.id.tv_phone);
		viewHolder.downloadButton = (Button) convertView.findViewById(R.id.btn_download);
	}
	
	private void setInfo(BuildingEntity entity,ViewHolder viewHolder){				
		viewHolder.houseNameTextView.setText(entity.houseName);
		
		// The distance stays hidden until DistanceAsyncTask returns a non-empty string and makes
		// it visible.
		viewHolder.distanceTextView.setVisibility(View.INVISIBLE);
		
		viewHolder.favourableTextView.setText(entity.discount);
		viewHolder.phoneTextView.setText(entity.price + "元/平  " + entity.propertyName);
		
		String strDateType = "";
		// A dateType of exactly "0" picks the subscription-deadline label and any other value the
		// signing-deadline label; the text after the colon is entity.address.
		if(entity.dateType.equals("0"))
		{
			strDateType = "认购截止";
		}
		else{
			strDateType = "签约截止";
		}
		viewHolder.deadlinesTextView.setText(strDateType + ": " + entity.address );
		
		// Only the offline case sets a drawable; online rows keep whatever image the layout gives.
		if(!entity.bOnline){
			viewHolder.onlineImageView.setImageDrawable(ctx.getResources().getDrawable(R.drawable.icon_offline));
		}
		
		// Sale tags are matched as exact strings; a tag matching none of the four leaves the tag
		// image as the layout set it.
		if(entity.saleTag.equals("首次开盘")){
			viewHolder.tagImageView.setImageDrawable(ctx.getResources().getDrawable(R.drawable.icon_building_new));
		}
		else if(entity.saleTag.equals("在售")){
			viewHolder.tagImageView.setImageDrawable(ctx.getResources().getDrawable(R.drawable.icon_building_saling));
		}
		else if(entity.saleTag.equals("售罄")){
			viewHolder.tagImageView.setImageDrawable(ctx.getResources().getDrawable(R.drawable.icon_building_saled));
		}
		else if(entity.saleTag.equals("待售")){
			viewHolder.tagImageView.setImageDrawable(ctx.getResources().getDrawable(R.drawable.icon_building_sale));
		}

		try{
       	 // The local picture name is the last '/'-separated part of imageBuildingId, e.g.
       	 // "a/b/c.jpg" gives "c.jpg". String.split drops trailing empty parts, so a value made
       	 // only of slashes yields an empty array, which the length check skips.
       	 String[] splitStrings = entity.imageBuildingId.split("/");
		    if(splitStrings.length > 0){
		    	BitmapFactory.Options opts=new BitmapFactory.Options();
		    	// inSampleSize 2 decodes at half width and half height, a quarter of the pixels. A
		    	// null result from a missing or undecodable file leaves the image view unchanged.
		    	opts.inSampleSize=2;
		    	opts.inPurgeable = true;
		    	Bitmap bm = BitmapFactory.decodeFile(F.BUILDING_PIC_PATH + splitStrings[splitStrings.length-1], opts);
				
				if(bm != null){					
					viewHolder.buildingImageView.setImageBitmap(bm);
				}				
		    }
		}catch(OutOfMemoryError  e){
			L.e("内存不足");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// 判断zip是否下载
		if(isExistNativeZip(entity.fileUrl))
		{
			// The button is hidden when isExistNativeZip finds the file named from fileUrl under
			// F.DOWNLOAD_PATH.
			viewHolder.downloadButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * entity is final so the anonymous click listener can capture it.
	 */
	private void initListener(final BuildingEntity entity,ViewHolder viewHolder){
	     viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDownloadDlg(v,entity);
			}
		});
	     
	     //计算距离
		String strGps = entity.gps;
		// gps must be "longitude,latitude" with exactly two comma-separated parts, or no task
		// starts. A non-numeric part makes Double.valueOf throw NumberFormatException out of
		// getView.
		String[] dblgps_ = strGps.split(",");
		if(dblgps_.length == 2){
			double lng_ = Double.valueOf(dblgps_[0]);
			double lat_ = Double.valueOf(dblgps_[1]);
			
			DistanceAsyncTask disTask_ =
					new DistanceAsyncTask(ctx, viewHolder.distanceTextView);
			
			// The first value becomes params[0] and the second params[1] in doInBackground.
			disTask_.execute(new Double[] { lng_, lat_ });
		}
	}
	
	
	/**
	 * The download URL is HttpUtils.WEB_PATH followed by fileUrl, and the local name comes from
	 * F.ConvertNetFileNameToNativeFileName applied to that full URL.
	 */
	public void showDownloadDlg(View v,final BuildingEntity entity){
				
        final String apkUrl = HttpUtils.WEB_PATH + entity.fileUrl;       
        final String fileName = F.ConvertNetFileNameToNativeFileName(apkUrl);
        
        AlertDialog downloadDialog=new AlertDialog.Builder(ctx)
		.setMessage("点击下载楼盘全部图片，以便离线时查看。建议您在wifi环境下下载。")
		.setPositiveButton("下载",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//下载
	        	DownloadManager dManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
	        	
	            // 创建下载请求
	            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
	            // The file lands in the "FXB/Download" folder of public external storage under the
	            // converted name.
	            request.setDestinationInExternalPublicDir("FXB/Download", fileName);
	            
	                request.setTitle(entity.houseName+"资源包");
	          
	                request.setDescription("下载中");
	            
	            // 将下载请求加入下载队列，加入下载队列后会给该任务返回一个long型的id，
	            // 通过该id可以取消任务，重启任务等等
	            long downloadId = dManager.enqueue(request);
	            
	            // The id returned by enqueue is stored with the local file name through
	            // addBuildingListZipId in the "download_id_sp" preferences.
	            SharePreferenceUtil spUtil = new SharePreferenceUtil(ctx, "download_id_sp");
	            spUtil.addBuildingListZipId(downloadId,  F.ConvertNetFileNameToNativeFileName(apkUrl));
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			// Cancel adds nothing beyond the dialog's own dismissal.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		})
		.create();
		downloadDialog.show();
		   
	}
	
	class ViewHolder {
		 ImageView buildingImageView ;
		 ImageView tagImageView ;
		 ImageView onlineImageView ;
		 ImageView hasVideoImageView ;
		 TextView houseNameTextView ;
		 TextView distanceTextView ;
		 TextView favourableTextView;
		 TextView deadlinesTextView;
		 TextView phoneTextView ;
         Button downloadButton;
	}
	
	/**
	 * Computes the row's distance on a background thread in doInBackground, and onPostExecute then
	 * writes it on the UI thread into the TextView captured at construction.
	 */
	private class DistanceAsyncTask extends AsyncTask<Double, Double, String> {
		Context mContext;
		TextView distanceTextView;

		public DistanceAsyncTask(Context context, TextView disTextView) {
			mContext = context;
			distanceTextView = disTextView;
		}

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(Double... params) {

			SharePreferenceUtil sp = new SharePreferenceUtil(mContext);
			// The tag is read once, as the row is bound. Unless it splits into exactly two parts
			// on ':' and two params were passed, no distance is returned; the next bind reads it
			// again.
			String str = sp.getBaiduGpsTag();
			if(str.length() > 0){
				String[] splitStr = str.split(":");
				if(splitStr.length == 2 && params.length == 2){
					// The two stored tag values go first, then the row's longitude and latitude;
					// the result is formatted by convertDouble2StringDistance.
					double dis_ = CNativeData.getGpsDistance(Double.valueOf(splitStr[0]), 
							Double.valueOf(splitStr[1]), 
							params[0], 
							params[1]);
					
					return CNativeData.convertDouble2StringDistance(dis_);
				}
			}
			return null;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty result leaves the distance view INVISIBLE, as setInfo left it.
			if (result == null || result.isEmpty()) {
			} else {
				this.distanceTextView.setText(result);
				this.distanceTextView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private boolean isExistNativeZip(String url){
		boolean bRet = false;
		// The path is F.DOWNLOAD_PATH plus the converted file name of url; the result is true only
		// when File.exists finds it.
		File file_ =new File(F.DOWNLOAD_PATH + F.ConvertNetFileNameToNativeFileName(url));
		bRet = file_.exists();
		return bRet;
	}

}
