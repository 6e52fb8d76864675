/*
 * Grid adapter that shows photos described by ContentValues rows, each with a commPixId and a
 * picUrl. For each cell, getView reuses or inflates a view. setInfo then makes sure the image is
 * cached on disk under F.COMMIS_PIC_PATH, named after the last URL segment, and fetches it from
 * HttpUtils.WEB_PATH plus picUrl when it is absent. It decodes that file at half resolution and
 * scales it to a quarter of the screen width. Rows with an empty picUrl show the add5 drawable
 * tagged with an empty string.
 */
package com.telreza.listadapter;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.common.util.F;
import com.telreza.common.util.ImageUtil;
import com.telreza.common.util.L;
import com.telreza.common.util.VerificationUtil;
import com.telreza.fxb.R;
import com.img.task.PicUtil;

import java.io.File;
import java.util.List;

/**
 * 
 * 拍客相片adapter
 *
 */
public class CommisPicAdapter extends BaseAdapter{
	private static final String TAG = CommisPicAdapter.class.getSimpleName();

	Context context;
	List<ContentValues> mListContentValues;
	private LayoutInflater mInflater;
	private OnClickListener mOnClickListener;
	private int mScreenWidth;
	/**
	 * These decode options are shared by every decodeFile call. inSampleSize 2 halves each
	 * dimension, so a 1200x800 file decodes to 600x400 before scaling.
	 */
	BitmapFactory.Options options=new BitmapFactory.Options();

	/**
	 * This is the key for the second tag on each image view, which holds the local file path of
	 * the shown photo.
	 */
	public final static int PICPATH = R.id.sc__pic3;

	public CommisPicAdapter(Context p_context, List<ContentValues> p_listContentValues, LayoutInflater p_inflater,
			OnClickListener p_OnClickListener, int p_width) {
		super();
		context = p_context;
		mListContentValues = p_listContentValues;
		mInflater = p_inflater;
		mOnClickListener = p_OnClickListener;
		mScreenWidth = p_width;
		options.inSampleSize = 2 ;
		options.inPurgeable = true ; 
	}

	@Override
	public int getCount() {
		return mListContentValues.size();
	}

	@Override
	public Object getItem(int position) {
		return mListContentValues.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row index, not the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentValues info = mListContentValues.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_item_commis_pic, null, false);
			holder = new ViewHolder();

			initView(position, convertView, holder);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The id is reset on every bind, including for reused views, so the cell id always equals
		// the current row index.
		convertView.setId(position);
		setInfo(position, info,holder);
		holder.imageView.setOnClickListener(mOnClickListener);
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
	}

	/**
	 * 控件初始化基本设置
	 * @param position 当前行索引
	 * @param v convertView
	 * @param holder 
	 */
	private void initView(int position, View v, ViewHolder holder) {
		holder.imageView = (ImageView) v.findViewById(R.id.iv_zc_sc_commis_item);
	}

	/**
	 * These fields are written and read only within a single setInfo call.
	 */
	private String picUrl;
	private String commPixId;

	private void setInfo(int position, ContentValues info, ViewHolder holder) {
		Bitmap localImage;

		commPixId = info.getAsString("commPixId");
		picUrl = info.getAsString("picUrl");
		if (!VerificationUtil.verificationIsEmptyStr(picUrl)) {
			////本地无，网络加载到本地目录
			loadPicToLocal(picUrl);

			try {
				// The file name is the last '/' segment, so 'a/b/c.jpg' gives 'c.jpg', the same
				// name loadPicToLocal saves under.
				String[] imageNames = picUrl.split("/");
				if (imageNames.length > 0) {
					////本地加载
					holder.imageView.setImageDrawable(null);
					localImage = BitmapFactory.decodeFile(F.COMMIS_PIC_PATH+imageNames[imageNames.length-1],options);
					if (null != localImage) {
						// The image is scaled to a square a quarter of the screen wide; a 1080 px
						// screen gives 270x270.
						holder.imageView.setImageBitmap(ImageUtil.zoomPic(localImage, mScreenWidth / 4, mScreenWidth / 4));
					}
					// Both tags are set even when decoding returned null, so the cell still
					// carries its id and path.
					holder.imageView.setTag(commPixId);
					holder.imageView.setTag(PICPATH,F.COMMIS_PIC_PATH+imageNames[imageNames.length-1]);
				}
			} catch (OutOfMemoryError e) {
				String msg = "加载内存出错OutOfMemoryError:"+e.toString();
				L.e(msg);
			} catch (Exception e) {
				L.e(TAG, e.toString());
			}
		} else { // 没有图片
			localImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.add5);
			if (null != localImage) {
				holder.imageView.setImageBitmap(ImageUtil.zoomPic(localImage, mScreenWidth / 4, mScreenWidth / 4));
				holder.imageView.setTag("");
			}
		}
	}

	/**
	 * 本地无，网络加载到本地目录
	 * @param p_picUrl
	 */
	private void loadPicToLocal(String p_picUrl) {
		String[] imageNames;
		try {
			// The stored picUrl is relative and gets the server prefix: 'x/y.jpg' becomes WEB_PATH
			// + 'x/y.jpg'.
			String url = HttpUtils.WEB_PATH + p_picUrl;

			imageNames = url.split("/");
			if (imageNames.length > 0) {
				String imageName = imageNames[imageNames.length - 1];
				File picCacheFile = new File(F.COMMIS_PIC_PATH + imageName);
				// The download runs only when no file of that name exists, so later binds read the
				// cached copy.
				if (!picCacheFile.exists()) {
					PicUtil.getbitmapAndwrite(url, F.COMMIS_PIC_PATH + imageName);
				}
			}
		} catch (Exception e) {
			// Failures are only logged; setInfo then decodes a missing file, gets null and leaves
			// the cell empty.
			L.e(TAG, e.toString());
		}
	}

}
