/*
 * Shows the houses available in one building. It reads the building and property type from the
 * launching Intent, then gets the house list from the server in a background task when a network
 * is up, or from a locally stored JSON copy when it is not, and passes either result to setData.
 * setData fills the sale-count line, replaces the house list and calls initListView, which binds
 * the list adapter and a ViewPager of the first house's images with a row of focus dots. The
 * pager's adapter loads each image through the inherited image loader when online, or decodes a
 * matching local file when offline, and a tap opens the image full screen.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.JsonTools;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CWebData;
import com.telreza.common.util.F;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.listadapter.BuildingEntity;
import com.telreza.listadapter.HouseInfoAdapter;
import com.telreza.listadapter.HouseInfoEntity;
import com.nostra13.universalimageloader.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.photolist.ui.Img_FullScreenActivity;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 楼盘房源页
 */
public class HouseInfoActivity extends BaseActivity
{
	public static final String TAG = HouseInfoActivity.class.getSimpleName();
	public static HashMap<String, String> imagesCache = new HashMap<String, String>();

	ListView listView;

	BuildingEntity mBuildingEntity;
	ArrayList<HouseInfoEntity> mListHouseInfoEntities;
	String propertyType;
	DisplayImageOptions options;
	TextView saleStatusTextView;

	ViewPager pager;	// 轮播座控件

	private LinearLayout ll_focus_indicator_container = null;
	// 焦点小圆点
	private int preSelImgIndex = 0;

	// 切换选中项时更新焦点小圆点
	AdapterView.OnItemSelectedListener onGalleryItemSelectListener = new AdapterView.OnItemSelectedListener()
	{
		// Turns the dot of the previously selected page back to the plain icon and the dot for
		// selIndex to the selected icon, finding each by view id, which
		// InitFocusIndicatorContainer sets equal to the image index. It is also called from the
		// pager's onPageSelected with a null parent and view, so neither may be used here.
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int selIndex, long id)
		{
			ImageView preSelImg = (ImageView) ll_focus_indicator_container.findViewById(preSelImgIndex);
			preSelImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_focus));
			ImageView curSelImg = (ImageView) ll_focus_indicator_container.findViewById(selIndex);
			curSelImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_focus_select));
			// Remembered so the next selection can reset this dot; it starts at 0 to match the
			// pager's first page.
			preSelImgIndex = selIndex;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	};

	AdapterView.OnItemClickListener onGalleryItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Builds a one-based hint name, e.g. position 0 logs hint1.jpg.
			Log.i("image", "hint" + (position + 1) + ".jpg");
		}
	};

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_info);
		initStatusStyle(R.drawable.bg_title_new);

		// InitView must run before initData, since initData ends in initListView, which reads the
		// list InitView creates. At this point the list is still empty, so initListView binds
		// nothing and the data arrives later through setData.
		InitImgUrl();
		InitView();
		initData();
		// Online, the server is asked for the house list and setData runs when the task finishes;
		// offline, the JSON saved for this building's fileUrl is read instead, and if none is
		// found only the toast appears.
		if (NetUtil.isNetConnected(this))
		{
			// 获取楼盘信息
			GetHouseInfoAsyncTask task = new GetHouseInfoAsyncTask(this, mBuildingEntity.houseId);
			task.execute();
		} else
		{
			T.showShort(this, "无可用的网络");
			JSONObject jsonObject = F.getNativeJsonBuildingData(mBuildingEntity.fileUrl, propertyType, "propertySource", false);
			if (jsonObject != null)
			{
				ResponseData data = JsonTools.getResponseData(jsonObject.toString());
				setData(data);
			}
		}
		FontManager.changeFonts(this);
	}

	/**
	 * Looks up the views used later and creates the empty house list, which initListView needs to
	 * be non-null.
	 */
	void InitView()
	{
		TextView titleTextView = (TextView) findViewById(R.id.tv_main_title_bar);
		titleTextView.setText(getResources().getString(R.string.tv_houseinfo));
		ImageButton imageBtnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
		PushApplication.setReturnIcon(this, imageBtnLeft);

		ll_focus_indicator_container = (LinearLayout) findViewById(R.id.ll_focus_indicator_container);
		pager = (ViewPager) findViewById(R.id.pager);
		saleStatusTextView = (TextView) findViewById(R.id.tv_sale_status);
		listView = (ListView) findViewById(R.id.listview);
		mListHouseInfoEntities = new ArrayList<HouseInfoEntity>();
	}
	void initData()
	{
		// A missing extra is replaced by a blank BuildingEntity, so reading houseId and fileUrl in
		// onCreate does not fail on null.
		mBuildingEntity = (BuildingEntity) getIntent().getSerializableExtra("BuildingEntity");
		if (mBuildingEntity == null)
		{
			mBuildingEntity = new BuildingEntity();
		}
		// propertyType goes into the server request, selects the local JSON and is handed to the
		// list adapter; it is null if the extra is absent.
		propertyType = getIntent().getStringExtra("propertyType");
		// 加载图标的显示选项
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error)
				.resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		// The image options above must exist before any pager page is created, because
		// instantiateItem passes them to the image loader.
		initListView();
	}
	/**
	 * Does nothing for an empty list; otherwise binds the adapter with every house, but fills the
	 * pager only from the first house's image paths, each prefixed with HttpUtils.WEB_PATH to form
	 * a full URL.
	 */
	private void initListView()
	{
		if (mListHouseInfoEntities.size() > 0)
		{
			HouseInfoAdapter houseInfoAdapter = new HouseInfoAdapter(this, mListHouseInfoEntities,mBuildingEntity,propertyType);
			listView.setAdapter(houseInfoAdapter);
			InitFocusIndicatorContainer(mListHouseInfoEntities.get(0).listImgUrl.size());
			if (mListHouseInfoEntities.get(0).listImgUrl != null && mListHouseInfoEntities.get(0).listImgUrl.size() > 0)
			{
				String[] images = new String[mListHouseInfoEntities.get(0).listImgUrl.size()];
				for (int i = 0; i < mListHouseInfoEntities.get(0).listImgUrl.size(); i++)
				{
					images[i] = HttpUtils.WEB_PATH + mListHouseInfoEntities.get(0).listImgUrl.get(i);
				}
				pager.setAdapter(new ImagePagerAdapter(images));
				// Forwards pager swipes to the dot listener so the highlighted dot follows the
				// visible page.
				pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
				{
					@Override
					public void onPageSelected(int position)
					{
						onGalleryItemSelectListener.onItemSelected(null, null, position, position);
					}
				});
				pager.setCurrentItem(0);
			}
		}
	}
	/**
	 * Adds one 24 by 24 pixel dot per image, each showing the plain icon and given a view id equal
	 * to its index, which is how onItemSelected finds the dot for a page.
	 */
	private void InitFocusIndicatorContainer(int imageCount)
	{

		for (int i = 0; i < imageCount; i++)
		{
			ImageView localImageView = new ImageView(this);
			localImageView.setId(i);
			ImageView.ScaleType localScaleType = ImageView.ScaleType.FIT_XY;
			localImageView.setScaleType(localScaleType);
			@SuppressWarnings("deprecation")
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(24, 24);
			localImageView.setLayoutParams(localLayoutParams);
			localImageView.setPadding(5, 5, 5, 5);
			localImageView.setImageResource(R.drawable.ic_focus);
			ll_focus_indicator_container.addView(localImageView);
		}
	}

	private void InitImgUrl()
	{

	}

	/**
	 * Closes this screen; the View parameter lets it serve as a click handler.
	 */
	public void onLeftButton(View view)
	{
		finish();
	}

	/**
	 * Serves one page per image URL; each page is inflated in instantiateItem, removed in
	 * destroyItem, and the page view itself serves as the key object.
	 */
	private class ImagePagerAdapter extends PagerAdapter
	{

		private String[] images;
		private LayoutInflater inflater;

		ImagePagerAdapter(String[] images)
		{
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}

		@Override
		public int getCount()
		{
			return images.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			View imageLayout = inflater.inflate(R.layout.item_pager_image, container, false);
			assert imageLayout != null;
			ImageView imgview = (ImageView) imageLayout.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			
			// Checked for each page as it is created, so pages built after the connection drops
			// use the local copy.
			if (NetUtil.isNetConnected(HouseInfoActivity.this))
			{
				// The spinner shows while the loader fetches and hides on success or failure;
				// every failure type gives the same toast.
				imageLoader.displayImage(images[position], imgview, options, new SimpleImageLoadingListener()
				{
					
					@Override
					public void onLoadingStarted(String imageUri, View loadingView)
					{
						spinner.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View loadingView, FailReason failReason)
					{
						String message = null;
						switch (failReason.getType())
						{
							default:
								message = "图片读取失败";
								break;
						}
						Toast.makeText(HouseInfoActivity.this, message, Toast.LENGTH_SHORT).show();
						spinner.setVisibility(View.GONE);
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View loadingView, Bitmap loadedImage)
					{
						spinner.setVisibility(View.GONE);
					}
				});
			} else
			{
				// The local path is the offline picture folder plus the file name F derives from
				// the full URL, so an offline image is found only if it was saved under that
				// converted name.
				String path = F.BUILDING_PIC_PATH_NoX + "/" + F.ConvertNetFileNameToNativeFileName(images[position]);
				FileInputStream fileInputStream = null;
				try
				{
					fileInputStream = new FileInputStream(path);
					BitmapFactory.Options options = new BitmapFactory.Options();
					// A sample size of 1 decodes the bitmap at full resolution; this local options
					// object hides the activity's image loader options field inside this block.
					options.inSampleSize = 1;
					Bitmap bm = BitmapFactory.decodeStream(new BufferedInputStream(fileInputStream), null, options);
					imgview.setImageBitmap(bm);
				} catch (FileNotFoundException e)
				{
					// A missing file is only logged, leaving the page's image view empty.
					e.printStackTrace();
				} finally
				{
					// Closing in finally releases the stream whether decoding succeeded or not.
					if (fileInputStream != null)
					{
						try
						{
							fileInputStream.close();
						} catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
			
			// Copied to a final local so the click listener can read it later.
			final int pos=position;
			imgview.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					Log.i("image", "hint" + (pos + 1) + ".jpg");
					Intent intent = new Intent(HouseInfoActivity.this, Img_FullScreenActivity.class);
					// The full URL is passed even in offline mode, along with fromActivity set to
					// PhotoActivity.
					intent.putExtra("imgPath", images[pos]);
					intent.putExtra("fromActivity", "PhotoActivity");
					startActivity(intent);
				}
			});
			container.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// True only for the view returned by instantiateItem, since that view is the key
			// object.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader)
		{
		}

		@Override
		public Parcelable saveState()
		{
			// No pager state is saved, and restoreState ignores what it receives.
			return null;
		}
		@Override
		public CharSequence getPageTitle(int position)
		{
			// Gives a one-based counter, e.g. position 2 of 5 images yields 3/5.
			return (position + 1) + "/" + images.length;
		}
	}
	/**
	 * Shows a progress dialog, posts a getPropertySource request to the premises module off the
	 * main thread, and passes a successful reply to setData.
	 */
	private class GetHouseInfoAsyncTask extends AsyncTask<Integer, Integer, ResponseData>
	{
		Context mContext;
		ProgressDialog mDlg;
		String houseId;
		public GetHouseInfoAsyncTask(Context context, String houseIdString)
		{
			this.mContext = context;
			this.houseId = houseIdString;
			mDlg = new ProgressDialog(context);
		}
		@Override
		protected void onPreExecute()
		{
			System.out.println("pretExecute------");
			super.onPreExecute();
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("正在获取房源信息...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}
		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params)
		{
			RequestData requestData = new RequestData();
			requestData.setModule("premises");
			requestData.setMethodName("getPropertySource");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			// LinkedHashMap keeps the parameters in insertion order: account id, building id, then
			// property type.
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			parameterMap.put("premiseid", houseId);
			parameterMap.put("propertyType", propertyType);
			requestData.setParameterMap(parameterMap);

			ResponseData responseData = null;
			try
			{
				// Any exception from the request is logged and leaves a null result, which
				// onPostExecute treats as failure.
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			return responseData;
		}
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data)
		{
			super.onPostExecute(data);
			// The dialog is dismissed before any check so it closes on every outcome.
			mDlg.dismiss();
			if (data == null)
			{
				L.e("获取房源信息失败");
			} else
			{
				// Only a reply flagged as success reaches setData; otherwise the server's message
				// is logged and shown as a toast.
				if (data.isSuccess())
				{
					L.v("获取房源信息成功");
					setData(data);
				} else
				{
					L.e(data.getFMessage());
					T.showShort(mContext, data.getFMessage());
				}
			}
		}
	}
	/**
	 * Used by both the network path and the offline path. The sale line appears only when both
	 * counts exist, e.g. allNum 120 and saleNum 35 give 总套数:120套, a tab, then 可售套数:35套; otherwise
	 * the line is hidden.
	 */
	private void setData(ResponseData data)
	{
		ContentValues contentValues = CWebData.convertResultData2ContentValues(data);
		String strStatus = "";
		if (contentValues.containsKey("allNum") && contentValues.containsKey("saleNum"))
		{
			strStatus += "总套数:" + contentValues.getAsString("allNum") + "套";
			strStatus += "\t可售套数:" + contentValues.getAsString("saleNum") + "套";
			saleStatusTextView.setText(strStatus);
			saleStatusTextView.setVisibility(View.VISIBLE);
		} else
		{
			saleStatusTextView.setVisibility(View.GONE);
		}
		// The house list is replaced, not merged, and initListView rebuilds the adapter and pager
		// from it. An empty result makes initListView do nothing, and a toast reports that no
		// houses were found.
		mListHouseInfoEntities = CWebData.convertResponseData2HouseInfoEntity(data);
		initListView();
		if (mListHouseInfoEntities.isEmpty())
		{
			T.showLong(HouseInfoActivity.this, "无房源信息");
		}
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Paired with StatService.onPause so Baidu Mobile Stats can record the visit to this page.
		StatService.onResume(this);
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		StatService.onPause(this);
	}
}
