/*
 * Shows a list of DM material entries, one row each, built from an ArrayList of DmFodderEntity.
 * getView inflates or reuses a row, caches its child views in a ViewHolder, and fills them from
 * the entity through setInfo. Each row's id is set to its position plus 1000, so that
 * imageLoadListener can later find the row again from a position alone. The selected row
 * (selectItem) gets a white bordered background. The choose button shares one caller-supplied
 * click listener and carries the entity, position and image URL as tags.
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
import com.telreza.imagechace.ImageCacheManager;
import com.telreza.imagechace.ImageDisplayOption;
import com.telreza.imagechace.RoundedImageView;

import java.util.ArrayList;

/**
 * DM素材列表
 * 
 */
public class DmFodderAdapter extends BaseAdapter{

	private Context mContext;//上下文
	private LayoutInflater mInflater;//布局加载器
	private ListView mListView;//列表
	private ArrayList<DmFodderEntity> mEntityList;//素材列表
	private SyncImageLoader mSyncImageLoader;//异步下载器
	private  BitmapFactory.Options options;//图片选项规则
	/**
	 * -1 means no row is highlighted, since no list position is negative.
	 */
	private int selectItem = -1,mDmSourcePosition =-1;//选择项
	private int sdk = android.os.Build.VERSION.SDK_INT;
	 private View.OnClickListener mOnClickListener;
	/**
	 * 
	 * 初始化方法
	 */
	public DmFodderAdapter(Context context,ArrayList<DmFodderEntity> entityList,ListView listView
			,SyncImageLoader syncImageLoader,LayoutInflater inflater,
			View.OnClickListener onClickListener, int selectPos){
		this.mContext = context;
		this.mSyncImageLoader = syncImageLoader;
		this.mEntityList = entityList;
		this.mListView = listView;
		this.mInflater = inflater;
		options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inPurgeable = true;
        this.mOnClickListener = onClickListener;
        this.mDmSourcePosition=selectPos;
	}
	@Override
	public int getCount() {
		 return mEntityList.size();
	}

	@Override
	public Object getItem(int pos) {
		// A position past the end returns null instead of throwing, but a negative position still
		// reaches ArrayList.get and throws.
		return pos >= getCount() ? null : mEntityList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		//素材实体类
		DmFodderEntity entity=mEntityList.get(pos);
		ViewHolder holder;
		// A row is inflated and its children are looked up only when there is no view to reuse;
		// reused rows get their holder back from the tag.
		if(convertView==null){
			convertView =mInflater.inflate(R.layout.list_item_dm_source, null, false);
			holder = new ViewHolder();
			initView(pos,convertView, holder);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The id is rewritten on every bind, because a reused row may have shown another position
		// before; for example position 3 gets id 1003, which onImageLoad(3, ...) searches for.
		convertView.setId(pos+1000);
		initListener(holder);
		setInfo(pos,entity,holder,convertView);
		// Both branches set the background, so a reused row that was highlighted before does not
		// keep that look; setBackground needs API 16, so older SDKs use setBackgroundDrawable.
		if (pos == selectItem) {
			  if (sdk < 16) {
				  convertView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_item_bg_corner_border_white));
				} else {
					convertView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_item_bg_corner_border_white));
				}
         } else {
  		   if (sdk < 16) {
  			   convertView.setBackgroundDrawable(null);
  		   } else {
  			   convertView.setBackground(null);
  		   }
         }
		return convertView;
	}
	
	/**
	 * 初始化控件
	 * convertView
	 * holder
	 */
	private void initView(int pos,View convertView,ViewHolder holder) {
		holder.dmImgView=(RoundedImageView) convertView.findViewById(R.id.iv_dm_source_icon);//图标
		holder.themeView=(TextView) convertView.findViewById(R.id.tv_dm_source_name);//主题
		holder.uploadTimeView=(TextView) convertView.findViewById(R.id.tv_dm_source_upload_time);//上传时间
		holder.useCountView=(TextView) convertView.findViewById(R.id.tv_dm_source_useCount);//使用次数
		holder.readCountView=(TextView) convertView.findViewById(R.id.tv_dm_source_readCount);//浏览次数
		holder.noReadView=(ImageView) convertView.findViewById(R.id.iv_dm_source_no_read);//未读标记
		holder.tv_dm_source_choose=(TextView) convertView.findViewById(R.id.tv_dm_source_choose);//选择
		holder.rl_dm_content=convertView.findViewById(R.id.rl_dm_content);//背景
	}
	
	 /**
	  * 绑定监听事件
	  */
	private void initListener(ViewHolder holder){
		 holder.tv_dm_source_choose.setOnClickListener(mOnClickListener);//选择
	}
	
	/**
	 * 设置图标，主题，创建时间，使用及浏览次数
	 * @param pos
	 * @param entity
	 * @param holder
	 * @param convertView
	 */
	private void setInfo(int pos,DmFodderEntity entity,
			ViewHolder holder, View convertView) {
		//设置默认图片
		holder.dmImgView.setBackgroundResource(R.drawable.logo);
		// With an empty URL the logo is shown directly; otherwise the relative URL is prefixed
		// with HttpUtils.WEB_PATH and the logo serves as the default image.
		if(VerificationUtil.verificationIsEmptyStr(entity.dmFodderImgUrl)){
			holder.dmImgView.setImageDrawable(mContext.getResources().getDrawable(
							R.drawable.logo));
		}else{
			ImageCacheManager.displayImage(HttpUtils.WEB_PATH+entity.dmFodderImgUrl, holder.dmImgView, new ImageDisplayOption.Builder()
			.setDefaultImageResId(R.drawable.logo)
			.build());
		
		}
		holder.themeView.setText(entity.theme);
		// isBrower equal to 0 marks an unread entry, which shows the unread icon.
		holder.noReadView.setVisibility(entity.isBrower==0?View.VISIBLE:View.GONE);
		holder.uploadTimeView.setText(VerificationUtil.emptyRtnStr(entity.createTime, ""));
		// The counts are turned into strings first, because TextView.setText(int) would read the
		// number as a resource id.
		holder.useCountView.setText((entity.useCount)+"");
		holder.readCountView.setText((entity.browseCount)+"");
		// The click listener can read the entity and position through these keyed tags, and the
		// image URL through the plain tag.
		holder.tv_dm_source_choose.setTag(R.id.sc__position, entity);
		holder.tv_dm_source_choose.setTag(R.id.selected_view, pos);
		holder.tv_dm_source_choose.setTag(entity.dmFodderImgUrl);
		
		if(convertView!=null){
			// Every style is set for both the used and unused states, so a reused row never keeps
			// the colors of its previous entry.
			holder.tv_dm_source_choose.setText(entity.isUsing?"已使用":"使用");
			holder.tv_dm_source_choose.setTextColor(mContext.getResources().getColor(entity.isUsing?R.color.common_grey2:R.color.orange));
			holder.themeView.setTextColor(mContext.getResources().getColor(entity.isUsing?R.color.common_grey2:R.color.black));				holder.tv_dm_source_choose.setBackgroundResource(entity.isUsing?R.drawable.shape_corner_border_bk_grey:R.drawable.shape_corner_border_orange_fill_white);
			holder.rl_dm_content.setBackgroundResource(entity.isUsing?R.drawable.shape_item_bg_corner_border_gray:R.drawable.dm_item_bg_selector);
		}
		
		
	}

	
	/**
	 * Only the field changes; the new highlight appears when rows are bound again.
	 */
	public void setSelectItem(int pos) {
	     selectItem = pos;
	}
	
	 @Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	        // A null observer is ignored instead of being passed to BaseAdapter.
	        if (null != observer) {
	            super.unregisterDataSetObserver(observer);
	        }
	}

	/**
	 * 图片异步下载回调，及时更新图标
	 */
	SyncImageLoader.OnImageLoadListener imageLoadListener=new SyncImageLoader.OnImageLoadListener() {

		@Override
		public void onImageLoad(Integer t, Drawable drawable) {
			// t is a list position, and t+1000 matches the id given in getView; the lookup gives
			// null when that row is not currently shown, and then nothing is changed.
			View view =mListView.findViewById(t+1000);
			if(view!=null){
				ImageView iv = (ImageView) view.findViewById(R.id.iv_dm_source_icon);
				 if (iv != null&&drawable!=null) {
					 // A loaded image goes through ImageUtil.zoomDrawable with 60 by 60; a null
					 // drawable falls back to the logo.
					 iv.setImageDrawable(ImageUtil.zoomDrawable(drawable, 60, 60));
				} else if (iv != null) {
					 iv.setImageDrawable(mContext.getResources().getDrawable(
							 R.drawable.logo));
				}
			}
		}

		@Override
		public void onError(Integer t) {
			View view =mListView.findViewById(t+1000);
			if(view!=null){
				ImageView iv = (ImageView) view.findViewById(R.id.iv_dm_source_icon);
				 if (iv != null) {
					 iv.setImageDrawable(mContext.getResources().getDrawable(
							 R.drawable.logo));
				}
			}
		}

	};
     
	  /**
	   * Holds a row's child views so that binding a reused row skips findViewById.
	   */
	  class ViewHolder{
		RoundedImageView dmImgView;//图标
		TextView themeView;//主题
		TextView uploadTimeView;//上传时间
		TextView useCountView;//使用次数
		TextView readCountView;//浏览次数
		TextView tv_dm_source_choose;//使用
		ImageView noReadView;//未读标记
		View rl_dm_content;//背景
	  }
	
}
