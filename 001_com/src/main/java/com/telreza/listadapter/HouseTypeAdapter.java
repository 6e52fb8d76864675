/*
 * Binds room-type entries to list rows showing a name, a colour-coded sale status, a description,
 * an area and a locally cached building image. getView inflates a row once with fonts applied and
 * caches its views in a ViewHolder, then runs setInfo on every call. Only entries whose layoutID
 * is the room-type item layout are bound.
 */
package com.telreza.listadapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telreza.common.util.F;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.fxb.R;

import java.io.File;
import java.util.List;

public class HouseTypeAdapter implements ListAdapter {
	private Context ctx;
	private List<HouseTypeEntity> coll;

	public HouseTypeAdapter(Context context, List<HouseTypeEntity> coll) {
		ctx = context;
		this.coll = coll;
	}

	public boolean areAllItemsEnabled() {
		return true;
	}

	public boolean isEnabled(int arg0) {
		return true;
	}

	public int getCount() {
		return coll.size();
	}

	public Object getItem(int position) {
		return coll.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public int getItemViewType(int position) {
		// Each position is its own view type, so a recycled row only comes back to the position it
		// last showed.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final HouseTypeEntity entity = coll.get(position);
		final int itemlayout = entity.layoutID;
		if (itemlayout == R.layout.list_item_housetype) {
			ViewHolder holder;
			if (convertView == null) {
				LinearLayout layout = new LinearLayout(ctx);
				// attachToRoot is true, so the wrapper LinearLayout is returned and becomes the
				// row.
				convertView = ((LayoutInflater) ctx.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE)).inflate(itemlayout,
						layout, true);

				holder = new ViewHolder();
				initView(entity, convertView, holder);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			setInfo(entity, holder);
			initListener(holder);
		}
		return convertView;
	}

	public int getViewTypeCount() {
		// Kept at least 1 and above every position-based type; an empty list still reports 1.
		return Math.max(1, coll.size());
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isEmpty() {
		return coll.isEmpty();
	}

	public void registerDataSetObserver(DataSetObserver observer) {
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	class ViewHolder {
		ImageView buildingImageView;
		TextView houseNameTextView;
		TextView stautsView; // 在售状态
		TextView huxingTextView; // 户型描述
		TextView areaTextView; // 几平米
	}

	private void initView(HouseTypeEntity entity, View view, ViewHolder holder) {
		// Fonts are changed only here when the row is first inflated; a reused row keeps what was
		// applied then.
		FontManager.changeFonts(view, ctx);
		holder.buildingImageView = (ImageView) view
				.findViewById(R.id.imageView1);
		holder.houseNameTextView = (TextView) view
				.findViewById(R.id.tv_house);
		holder.stautsView = (TextView) view
				.findViewById(R.id.tv_status);
		holder.huxingTextView = (TextView) view
				.findViewById(R.id.tv_huxing);
		holder.areaTextView = (TextView) view
				.findViewById(R.id.tv_area);
	}

	private void setInfo(HouseTypeEntity entity, ViewHolder holder) {
		holder.houseNameTextView.setText(entity.name);
		holder.stautsView.setText(entity.status);
		// A null status hides the view. Otherwise the colour is chosen by the first match among
		// "在售" (green), "售完" (black) and "待售" (orange), so "在售中" turns green; any other text keeps
		// its current colour.
		if(entity.status == null)
			holder.stautsView.setVisibility(View.INVISIBLE);
		else {
			if(entity.status.contains("在售"))
				holder.stautsView.setTextColor(ctx.getResources().getColor(R.color.green));
			else if(entity.status.contains("售完"))
				holder.stautsView.setTextColor(ctx.getResources().getColor(R.color.black));
			else if(entity.status.contains("待售"))
				holder.stautsView.setTextColor(ctx.getResources().getColor(R.color.orange));
		}
		holder.huxingTextView.setText(entity.roomCont);
		// area is a String, so a null value shows as "null平米".
		holder.areaTextView.setText(entity.area + "平米");
		// 设置楼盘图片
		if (entity.imageBuildingId != null) {
			String[] splArr = entity.imageBuildingId.split("/");
			// The last path segment names the cached file, for example "x/y/b1.png" gives
			// "b1.png".
			if (splArr.length > 0) {
				String imgName = splArr[splArr.length - 1];
				try {
					// 加载本地已有缓存图片
					String imgPath = F.BUILDING_PIC_PATH + imgName;
					// A decode is attempted only when the cached file exists.
					if (new File(imgPath).exists()) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						// An inSampleSize of 4 decodes at a quarter of the width and height, so
						// one sixteenth of the pixels.
						options.inSampleSize = 4;
						options.inPurgeable = true;
						//decodeFile方法从实际物理磁盘路径上读取文件
						Bitmap bitmap = BitmapFactory.decodeFile(imgPath,
								options);
						if(bitmap !=null)
							holder.buildingImageView.setImageBitmap(bitmap);
					}

				} catch (OutOfMemoryError oome) {
					String string = "加载内存出错OutOfMemoryError:"
							+ oome.toString();
					L.e(string);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void initListener(ViewHolder holder) {
	}
}
