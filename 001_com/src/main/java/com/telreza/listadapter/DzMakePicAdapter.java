/*
 * Shows a grid of locally stored photos, followed by an "add" cell when there is room for more.
 * The constructor appends an empty string to the caller's list as that add slot. getView reuses
 * rows through ViewHolder and calls setInfo. For a file name, setInfo decodes the file from
 * F.DMMAKE_PIC_PATH at reduced resolution, and for the empty name it decodes the add drawable.
 * Either bitmap is scaled to a square a quarter of the screen width wide. The image view's tag is
 * set to the name (or "") and it gets the caller's click listener.
 */
package com.telreza.listadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telreza.common.util.F;
import com.telreza.common.util.ImageUtil;
import com.telreza.common.util.L;
import com.telreza.common.util.VerificationUtil;
import com.telreza.fxb.R;

import java.util.ArrayList;

/**
 * 代脂盘点照片列表适配器
 *
 */
public class DzMakePicAdapter extends BaseAdapter {
	private static final String TAG = DzMakePicAdapter.class.getSimpleName();
	
    public static final int PICPATH = R.id.sc__pic3;
    
	/**
	 * Held by reference, so the placeholder appended in the constructor also appears in the
	 * caller's list.
	 */
	ArrayList<String> mPicPaths;

	Context context;
	
	private LayoutInflater mInflater;
	
	private View.OnClickListener mOnClickListener;
	
	/**
	 * Cell side is mScreenWidth / 4, e.g. 1080 → 270 pixels square.
	 */
	private int mScreenWidth ;
	/**
	 * One Options instance is shared by every file decode in this adapter.
	 */
	BitmapFactory.Options options = new  BitmapFactory.Options();

	/**
	 * <p>
	 * 构造器
	 * </p>
	 * 
	 * @param context
	 * @param picPaths
	 * @param mInflater
	 * @param mOnClickListener
	 * @param screenWidth
	 */
	public DzMakePicAdapter(Context context, ArrayList<String> picPaths, LayoutInflater mInflater,
			View.OnClickListener mOnClickListener, int screenWidth) {
		super();
		this.context = context;
		this.mPicPaths = picPaths;
		this.mInflater = mInflater;
		this.mOnClickListener = mOnClickListener;
		this.mScreenWidth = screenWidth;
		// Decodes at half width and half height, a quarter of the pixels; e.g. a 4000×3000 photo
		// is decoded as 2000×1500.
		options.inSampleSize=2;
		options.inPurgeable=true;
		// With fewer than 5 paths an empty entry is added as the add slot, e.g. 3 photos → 4
		// cells, the last one the add icon. With 5 or more no add cell is shown.
		if(mPicPaths.size() < 5){ //只需显示加号图片
			mPicPaths.add("");
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// An empty name marks the add slot appended by the constructor.
		String picName = mPicPaths.get(position);
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.grid_item_commis_pic, null, false);
			viewHolder = new ViewHolder();
			initView(position, convertView, viewHolder);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A recycled view still carries the id of the cell it showed before, so the id is reset to
		// the current position on every bind.
		convertView.setId(position);
		
		// 设置要显示的内容
		setInfo(position, picName, viewHolder);
		// The listener can tell photo from add cell by the image view's tag: a file name or "".
		viewHolder.imageView.setOnClickListener(mOnClickListener);
		
		return convertView;
	}

	
	/**
	 * 按需设置布局中的组件
	 */
	private void initView(int position, View convertView,
			ViewHolder viewHolder) {
		viewHolder.imageView = (ImageView) convertView
				.findViewById(R.id.iv_zc_sc_commis_item);
	}

	/**
	 * 设置组件的信息
	 * 
	 * @param position
	 * @param picName
	 * @param viewHolder
	 */
	private void setInfo(int position, String picName,
			ViewHolder viewHolder) {
		if (!VerificationUtil.verificationIsEmptyStr(picName)) {

			try {
				//1.先加载缩略图

				Bitmap mImage = BitmapFactory.decodeFile(F.DMMAKE_PIC_PATH +picName,options); //获取图片缩略图
				// decodeFile returns null for a missing or unreadable file. The recycled view then
				// shows no image, and the tag is still updated.
				if (mImage != null) {
					//显示本地图片
					Bitmap zoomBitmap = ImageUtil.zoomPic(mImage,
							mScreenWidth / 4, mScreenWidth / 4);
					viewHolder.imageView.setImageBitmap(zoomBitmap);
					
				} else {
					viewHolder.imageView.setImageDrawable(null);
				}
				// The tag is updated even when decoding failed and the view was cleared.
				viewHolder.imageView.setTag(picName);
				
			} catch (OutOfMemoryError e) {
				String msg = "加载内存出错OutOfMemoryError:" + e.toString();
				L.e(msg);
			} catch (Exception e) {
				L.e(TAG, e.toString());
			}
		} else {
			// The add icon is decoded from resources on every bind and scaled to the same cell
			// size as the photos.
			Bitmap mImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.add5); // 获取默认图片缩略图
			if (mImage != null) {
				Bitmap zoomBitmap = ImageUtil.zoomPic(mImage, mScreenWidth / 4, mScreenWidth / 4);
				viewHolder.imageView.setImageBitmap(zoomBitmap);
				viewHolder.imageView.setTag("");
			}
		}
	}

	
	@Override
	public int getCount() {
		// Includes the add placeholder when one was appended.
		return mPicPaths.size();
	}

	@Override
	public Object getItem(int position) {
		return mPicPaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		
		ImageView imageView;
	}
}
