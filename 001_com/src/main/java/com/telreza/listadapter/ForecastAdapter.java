/*
 * Binds a list of ForecastEntity rows to an XListView. Each row shows a customer's name, phone,
 * house, protection deadline and intent level, plus a five-step progress track of icons and
 * connector lines picked from the entity's status string and its step dates. getView inflates a
 * row once, caches its children in a ViewHolder through initView, then setInfo fills text and tags
 * and setImageStatus repaints the track from a grey baseline. Tapping the level label opens a
 * four-level popup whose choice updates the entity at once and is posted by SendDengjiAsyncTask.
 * The status area toggles a detail panel filled by GetStatusDetailAsyncTask, and the
 * financial-product dialog is fetched and submitted through FinancialServiceAsyncTask and
 * ApplyJrAsyncTask, which share adapter fields with the popups.
 */
package com.telreza.listadapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CWebData;
import com.telreza.bean.EnumData;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.SignUtils;
import com.telreza.common.util.T;
import com.telreza.common.util.TimeUtil;
import com.telreza.common.util.VerificationUtil;
import com.telreza.fxb.FinancialServiceboolean;
import com.telreza.fxb.R;
import com.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Adapter and click listener in one; rows come from coll by index, and popups and async tasks keep
 * their state in fields of this one instance, so the most recently opened popup owns them.
 */
public class ForecastAdapter extends BaseAdapter implements ListAdapter, View.OnClickListener {
	/**
	 * Backing list held by reference from the caller; getCount and getItem read it and
	 * ApplyJrAsyncTask writes jrStatus on one of its entries.
	 */
	private ArrayList<ForecastEntity> coll;
	private Context ctx;
	private LayoutInflater mInflater;
	/**
	 * Listener given to the rengou icon for statuses "11", "8", "9", "10" and "13"; the icon's tag
	 * carries the row position when it fires.
	 */
	private View.OnClickListener mOnShowOffClickListener;
	private Typeface tf;
	private int screenWidth;
	/**
	 * Used by SendDengjiAsyncTask to redraw rows after restoring a level, and by ApplyJrAsyncTask
	 * for the position + 1000 row id.
	 */
	XListView mListView;
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	TextView tView;

	public ForecastAdapter(Context context, ArrayList<ForecastEntity> coll,
			OnClickListener onShowOffClickListener, int screenWidth, XListView listView) {
		ctx = context;
		this.coll = coll;
		this.mOnShowOffClickListener = onShowOffClickListener;
		this.screenWidth = screenWidth;
		this.mInflater = LayoutInflater.from(ctx);
		this.mListView = listView;
		// Typeface.createFromAsset throws if the font asset is not found, so construction fails in
		// that case.
		tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/STXIHEI.TTF");
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int arg0) {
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
		// The id is the position itself, so it changes whenever entries move in coll; hasStableIds
		// returns false to match.
		return position;
	}

	/**
	 * Recomputed at the start of each getView and copied into the holder. Example: status "3" with
	 * forbidStatus 4 gives 4; status "11" with forbidStatus 4 gives -1; status "6" gives 4
	 * whatever forbidStatus is.
	 */
	int mnSelectIndex;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// status is called with equals, so every entity must carry a non-null status.
		final ForecastEntity entity = coll.get(position);
		int itemLayout = entity.layoutID;
		if (entity.status.equals("2")
				|| entity.status.equals("6")
				|| (entity.forbidStatus == 4
						&& !entity.status.equals("11")
						&& !entity.status.equals("1")))
			mnSelectIndex = 4;

		else
			mnSelectIndex = -1;

		// Only rows whose layoutID is list_item_forecast are bound; for any other id the recycled
		// view is returned untouched apart from its id.
		if (itemLayout == R.layout.list_item_forecast) {
			ViewHolder viewHolder;
			if (convertView == null) {
				// Inflating with attachToRoot true returns the root, so convertView becomes this
				// wrapper LinearLayout and the row's children are found inside it.
				LinearLayout w = new LinearLayout(ctx);
				LayoutInflater inflater = (LayoutInflater) ctx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(itemLayout, w, true);
				viewHolder = new ViewHolder();
				// initView runs only on first inflation; a recycled view keeps its holder, so the
				// binding below must set every visible property again for the new entity.
				initView(entity, convertView, viewHolder);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The holder's selectIndex is overwritten on each bind, so it always reflects the
			// entity now shown.
			viewHolder.selectIndex = mnSelectIndex;

			setInfo(entity, viewHolder, position);

			setImageStatus(entity, viewHolder, position);
			final ViewHolder holder = viewHolder;
			// The listener is replaced on each bind so it captures this row's entity, holder and
			// position rather than those of the row the view last showed.
			viewHolder.applyJrTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getId() == R.id.tv_applyJr) {
						// v is the tapped label; the popup uses it only as the anchor for
						// showAtLocation.
						showTipPPw(entity, holder, position, v, "请选择购房意向等级");
					}
				}
			});

			// 状态详情
			if (!entity.statusRelativeLayoutTag) {
				// Collapsed: detail text and divider hidden, the down arrow shown and the up arrow
				// left invisible so the layout keeps its size.
				viewHolder.statusDetailTextView.setVisibility(View.GONE);
				viewHolder.lineView.setVisibility(View.GONE);
				viewHolder.xStatusImageView.setVisibility(View.VISIBLE);
				viewHolder.statusImageView.setVisibility(View.INVISIBLE);
			} else {
				// The detail view's tag holds the distribId whose text it shows; a recycled view
				// that displayed another record's detail is blanked so that text is not shown
				// under this entity.
				if (!String.valueOf(entity.distribId).equals(
						viewHolder.statusDetailTextView.getTag())) {
					viewHolder.statusDetailTextView.setText("");
					viewHolder.statusDetailTextView.setTag(null);
				}
				viewHolder.statusDetailTextView.setVisibility(View.VISIBLE);
				viewHolder.lineView.setVisibility(View.VISIBLE);
				viewHolder.xStatusImageView.setVisibility(View.INVISIBLE);
				viewHolder.statusImageView.setVisibility(View.VISIBLE);
			}

			// The expanded flag is kept on the entity, not the holder, so a row scrolled out and
			// back in reopens in the same state.
			viewHolder.statusRelativeLayout
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 0 is View.VISIBLE; a visible panel is collapsed, otherwise it is
							// expanded and a fresh request is made on every expand.
							if (holder.statusDetailTextView.getVisibility() == 0) {
								entity.statusRelativeLayoutTag = false;
								holder.statusDetailTextView
										.setVisibility(View.GONE);
								holder.lineView.setVisibility(View.GONE);
								holder.xStatusImageView
										.setVisibility(View.VISIBLE);
								holder.statusImageView
										.setVisibility(View.INVISIBLE);
							} else {
								entity.statusRelativeLayoutTag = true;
								holder.statusDetailTextView
										.setVisibility(View.VISIBLE);
								holder.lineView.setVisibility(View.VISIBLE);
								holder.xStatusImageView
										.setVisibility(View.INVISIBLE);
								holder.statusImageView
										.setVisibility(View.VISIBLE);
								// The task writes its reply straight into this holder's
								// statusDetailTextView and tags it with distribId.
								GetStatusDetailAsyncTask asyncTask = new GetStatusDetailAsyncTask(
										ctx, entity.distribId, v, holder);
								asyncTask.execute();
							}
						}
					});
		}

		// The 1000 offset keeps row ids clear of small resource-free values; ApplyJrAsyncTask
		// looks a row up with the same position + 1000.
		convertView.setId(position + 1000);
		return convertView;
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

	/**
	 * Cached child views of one row, looked up once by initView; selectIndex and pwTag are
	 * rewritten on every bind.
	 */
	class ViewHolder {
		TextView nameTextView;
		TextView phoneTextView;
		TextView houseTextView;
		TextView deadlinesTextView;
		ImageView daikanImageView, bankaImageView, rengouImageView,
				qianyueImageView, jieyongImageView, line1ImageView,
				line2ImageView, line3ImageView, line4ImageView,
				statusImageView, xStatusImageView;
		RelativeLayout statusRelativeLayout;

		TextView applyJrTextView;
		TextView statusDetailTextView;
		/**
		 * True only while the entity's level is B (2); setInfo copies it into the bp__tag tag of
		 * the level label.
		 */
		boolean pwTag = false;
		int selectIndex;
		TextView propertyTypeTextView;

		LinearLayout daikanLayout, bankaLayout, rengouLayout, qianyueLayout,
				jieyongLayout;

		TextView daikanTextView, bankaTextView, rengouTextView,
				qianyueTextView, jieyongTextView;

		View lineView;
		boolean statusRelativeLayoutTag = false;
	}

	/**
	 * findViewById returns null for an id absent from the layout, and the bind methods dereference
	 * these fields without checks, so every id here must exist in list_item_forecast.
	 */
	private void initView(final ForecastEntity entity, View convertView,
			ViewHolder viewHolder) {
		viewHolder.nameTextView = (TextView) convertView
				.findViewById(R.id.tv_listName);
		viewHolder.phoneTextView = (TextView) convertView
				.findViewById(R.id.tv_listPhone);
		viewHolder.houseTextView = (TextView) convertView
				.findViewById(R.id.tv_listHouse);
		viewHolder.deadlinesTextView = (TextView) convertView
				.findViewById(R.id.tv_deadlines);
		viewHolder.daikanImageView = (ImageView) convertView
				.findViewById(R.id.imageView_daikan);
		viewHolder.bankaImageView = (ImageView) convertView
				.findViewById(R.id.imageView_banka);
		viewHolder.rengouImageView = (ImageView) convertView
				.findViewById(R.id.imageView_rengou);
		viewHolder.qianyueImageView = (ImageView) convertView
				.findViewById(R.id.imageView_qianyue);
		viewHolder.jieyongImageView = (ImageView) convertView
				.findViewById(R.id.imageView_jieyong);
		// 状态流程,点击弹出详情
		viewHolder.statusRelativeLayout = (RelativeLayout) convertView
				.findViewById(R.id.fl_status);
		viewHolder.statusImageView = (ImageView) convertView
				.findViewById(R.id.img_shang_status);
		viewHolder.xStatusImageView = (ImageView) convertView
				.findViewById(R.id.img_xia_status);
		viewHolder.statusDetailTextView = (TextView) convertView
				.findViewById(R.id.tv_statu_detail);
		viewHolder.lineView = (View) convertView.findViewById(R.id.v_detail_line);
		
		
		viewHolder.applyJrTextView = (TextView) convertView
				.findViewById(R.id.tv_applyJr);
		viewHolder.propertyTypeTextView = (TextView) convertView
				.findViewById(R.id.tv_forecast_propertyType);

		viewHolder.line1ImageView = (ImageView) convertView
				.findViewById(R.id.iv_line_1);
		viewHolder.line2ImageView = (ImageView) convertView
				.findViewById(R.id.iv_line_2);
		viewHolder.line3ImageView = (ImageView) convertView
				.findViewById(R.id.iv_line_3);
		viewHolder.line4ImageView = (ImageView) convertView
				.findViewById(R.id.iv_line_4);

		viewHolder.daikanLayout = (LinearLayout) convertView
				.findViewById(R.id.layout_daikan);
		viewHolder.bankaLayout = (LinearLayout) convertView
				.findViewById(R.id.layout_banka);
		viewHolder.rengouLayout = (LinearLayout) convertView
				.findViewById(R.id.layout_rengou);
		viewHolder.qianyueLayout = (LinearLayout) convertView
				.findViewById(R.id.layout_qianyue);
		viewHolder.jieyongLayout = (LinearLayout) convertView
				.findViewById(R.id.layout_jieyong);

		viewHolder.daikanTextView = (TextView) convertView
				.findViewById(R.id.tv_daikan);
		viewHolder.bankaTextView = (TextView) convertView
				.findViewById(R.id.tv_banka);
		viewHolder.rengouTextView = (TextView) convertView
				.findViewById(R.id.tv_rengou);
		viewHolder.qianyueTextView = (TextView) convertView
				.findViewById(R.id.tv_qianyue);
		viewHolder.jieyongTextView = (TextView) convertView
				.findViewById(R.id.tv_jieyong);
	}

	/**
	 * Fills the row's text and the tags on the level label that showApplyJrDlg reads back. Names
	 * longer than three characters are cut, for example "Alexander" becomes "Ale...", while names
	 * of three or fewer are shown whole.
	 */
	private void setInfo(final ForecastEntity entity, ViewHolder viewHolder,
			final int position) {
		if (VerificationUtil.verificationIsEmptyStr(entity.name) == false
				&& entity.name.length() > 3)
			viewHolder.nameTextView.setText(entity.name.substring(0, 3) + "...");
		else
			viewHolder.nameTextView.setText(entity.name);
		viewHolder.phoneTextView.setText(entity.phone);
		viewHolder.houseTextView.setText(entity.houseName);

		// The deadline text and visibility are chosen by a sequence of checks; later checks
		// override earlier ones, so their order decides the result.
		String deadlines = entity.deadlines;
		// Status "2" hides the deadline; only a later status "1" or "3" check could show it again,
		// and those cannot match "2".
		if ("2".equals(entity.status)) {
			viewHolder.deadlinesTextView.setVisibility(View.GONE);
		}
		// 注意，null的这两种写法都有
		if (deadlines == null || deadlines.equals("null")) {

			// Both a real null and the literal text "null" mean no deadline; the label is hidden
			// and the placeholder is used.
			deadlines = "暂无保护";
			viewHolder.deadlinesTextView.setVisibility(View.GONE);

		}

		// Status "3" always shows the label, even after the null check hid it. If the deadline is
		// not later than rcheckdate, for example both parse to the same day, the placeholder
		// replaces the date.
		if ("3".equals(entity.status)) {
			viewHolder.deadlinesTextView.setVisibility(View.VISIBLE);

			// 保护时间
			long deadlingTiem = TimeUtil.convertFormatTimeToTimeMillis(
					entity.deadlines, "yyyy-MM-dd");
			long recheckdate = TimeUtil.convertFormatTimeToTimeMillis(
					entity.rcheckdate, "yyyy-MM-dd");

			if (deadlingTiem <= recheckdate) {
				deadlines = "暂无保护";
			}

		}
		// Status "1" always shows the label with the placeholder, whatever deadlines held.
		if ("1".equals(entity.status)) {
			viewHolder.deadlinesTextView.setVisibility(View.VISIBLE);
			deadlines = "暂无保护";
		}

		// A failure here leaves the label with whatever text it had from this view's previous
		// bind.
		try {
			// Keeps the text before the first space, so a date-time value shows only its date
			// part; a space at index 0 leaves the string unchanged.
			int index = deadlines.indexOf(" ");
			if (index > 0) {
				deadlines = deadlines.substring(0, index);
			}

			String deadlinesTag = "保护截止日期:";
			String str = deadlinesTag + deadlines;
			viewHolder.deadlinesTextView.setText(str);
		} catch (Exception e) {
			e.printStackTrace();
		}

		viewHolder.propertyTypeTextView.setText(EnumData
				.ConvertPropertyType(entity.propertyType));

		// 意向等级，0:无 A B C D
		switch (entity.custInvLevel) {
		// Levels 0 to 4 map to none, A, B, C and D. Any other value leaves the label text, colors
		// and pwTag as the view's previous bind set them.
		case 0:
			viewHolder.pwTag = false;
			viewHolder.applyJrTextView.setText("等级:无");
			viewHolder.applyJrTextView.setTextColor(ctx.getResources().getColor(
					R.color.bb_dengji_wu));
			viewHolder.applyJrTextView.setBackgroundResource(R.drawable.w_purchase);
			break;

		case 1:
			viewHolder.pwTag = false;
			viewHolder.applyJrTextView.setText("等级:A");
			viewHolder.applyJrTextView.setTextColor(ctx.getResources().getColor(
					R.color.bb_shenqing));
			viewHolder.applyJrTextView.setBackgroundResource(R.drawable.sq_finance);
			break;
		case 2:
			viewHolder.pwTag = true;
			viewHolder.applyJrTextView.setText("等级:B");
			viewHolder.applyJrTextView.setTextColor(ctx.getResources().getColor(
					R.color.bb_yigoumei));
			viewHolder.applyJrTextView.setBackgroundResource(R.drawable.y_purchase);
			break;
		case 3:
			viewHolder.pwTag = false;
			viewHolder.applyJrTextView.setText("等级:C");
			viewHolder.applyJrTextView.setTextColor(ctx.getResources().getColor(
					R.color.bb_chuli));
			viewHolder.applyJrTextView.setBackgroundResource(R.drawable.dispose);
			break;
		case 4:
			viewHolder.pwTag = false;
			viewHolder.applyJrTextView.setText("等级:D");
			viewHolder.applyJrTextView.setTextColor(ctx.getResources().getColor(
					R.color.common_grey2));
			viewHolder.applyJrTextView.setBackgroundResource(R.drawable.w_purchase);
			break;
		default:
			break;
		}

		// The untagged tag holds forbidStatus and showApplyJrDlg parses it as an integer; the
		// keyed tags carry position, house id, property type, distrib id and pwTag for the same
		// dialog.
		viewHolder.applyJrTextView.setTag(Integer.valueOf(entity.forbidStatus));
		viewHolder.applyJrTextView.setTag(R.id.sc__position,
				Integer.valueOf(position));
		viewHolder.applyJrTextView.setTag(R.id.bp__fpremiseId, entity.houseId);
		viewHolder.applyJrTextView.setTag(R.id.bp__propertyType,
				entity.propertyType);
		viewHolder.applyJrTextView.setTag(R.id.bp__disId, entity.distribId);
		viewHolder.applyJrTextView.setTag(R.id.bp__tag, viewHolder.pwTag);
	}

	private void setImageStatus(final ForecastEntity entity,
			ViewHolder viewHolder, final int position) {
		// 先将字体置成灰色，然后在根据相关element的色彩，确定文字的颜色
		viewHolder.daikanTextView.setTextColor(ctx.getResources().getColor(
				R.color.grey_add2));
		viewHolder.bankaTextView.setTextColor(ctx.getResources().getColor(
				R.color.grey_add2));
		viewHolder.rengouTextView.setTextColor(ctx.getResources().getColor(
				R.color.grey_add2));
		viewHolder.qianyueTextView.setTextColor(ctx.getResources().getColor(
				R.color.grey_add2));
		viewHolder.jieyongTextView.setTextColor(ctx.getResources().getColor(
				R.color.grey_add2));

		// 关键点1，默认的线置灰，之后再根据相关element的色彩，确定线条的颜色
		if (Build.VERSION.SDK_INT < 16) {
			// setBackground exists only from API 16, so older devices take setBackgroundDrawable
			// for the same grey line.
			viewHolder.line1ImageView
					.setBackgroundDrawable(ctx.getResources().getDrawable(
							R.drawable.forecast_line_grey));
			viewHolder.line2ImageView
					.setBackgroundDrawable(ctx.getResources().getDrawable(
							R.drawable.forecast_line_grey));
			viewHolder.line3ImageView
					.setBackgroundDrawable(ctx.getResources().getDrawable(
							R.drawable.forecast_line_grey));
			viewHolder.line4ImageView
					.setBackgroundDrawable(ctx.getResources().getDrawable(
							R.drawable.forecast_line_grey));
		} else {
			viewHolder.line1ImageView.setBackground(ctx.getResources()
					.getDrawable(R.drawable.forecast_line_grey));
			viewHolder.line2ImageView.setBackground(ctx.getResources()
					.getDrawable(R.drawable.forecast_line_grey));
			viewHolder.line3ImageView.setBackground(ctx.getResources()
					.getDrawable(R.drawable.forecast_line_grey));
			viewHolder.line4ImageView.setBackground(ctx.getResources()
					.getDrawable(R.drawable.forecast_line_grey));
		}

		// 关键点2，默认图标置灰，之后再根据相应图标流程，确定图标的颜色
		viewHolder.daikanImageView.setImageDrawable(ctx.getResources()
				.getDrawable(R.drawable.forecast_state_gloomy));
		// The icon baseline is reset here too, so a recycled row never shows the previous entity's
		// lit steps.
		viewHolder.bankaImageView.setImageDrawable(ctx.getResources()
				.getDrawable(R.drawable.forecast_state_gloomy));
		viewHolder.rengouImageView.setImageDrawable(ctx.getResources()
				.getDrawable(R.drawable.forecast_state_gloomy));
		viewHolder.qianyueImageView.setImageDrawable(ctx.getResources()
				.getDrawable(R.drawable.forecast_state_gloomy));
		viewHolder.jieyongImageView.setImageDrawable(ctx.getResources()
				.getDrawable(R.drawable.forecast_state_gloomy));

		// In the "11" branch no setLineStatus call is made, so the lines keep the grey baseline
		// set above.
		if (entity.status.equals("11")) {

			setStatus(viewHolder.jieyongImageView, viewHolder.jieyongTextView,
					entity.dateJieyong != null
							&& !entity.dateJieyong.trim().isEmpty());

			setStatus(viewHolder.qianyueImageView, viewHolder.qianyueTextView,
					entity.dateQianyue != null
							&& !entity.dateQianyue.trim().isEmpty());

			setRenGouStatus(viewHolder.rengouImageView,
					viewHolder.rengouLayout, viewHolder.rengouTextView,
					entity.dateRengou != null
							&& !entity.dateRengou.trim().isEmpty());

			// The position tag tells mOnShowOffClickListener which row's icon was tapped; it is
			// set each time the listener is attached.
			viewHolder.rengouImageView.setTag(Integer.valueOf(position));
			viewHolder.rengouImageView.setOnClickListener(mOnShowOffClickListener);
			setStatus(viewHolder.bankaImageView, viewHolder.bankaTextView,
					entity.dateBanka != null
							&& !entity.dateBanka.trim().isEmpty());

			setStatus(viewHolder.daikanImageView, viewHolder.daikanTextView,
					entity.dateDaikan != null
							&& !entity.dateDaikan.trim().isEmpty());

		}

		else if (entity.status.equals("8")) {

			// Lines are numbered from the first step, so line4 is the connector before the last
			// step.
			setLineStatus(viewHolder.line4ImageView, false);
			setLineStatus(viewHolder.line3ImageView, true);
			setLineStatus(viewHolder.line2ImageView, true);
			setLineStatus(viewHolder.line1ImageView, true);
			setStatus(viewHolder.jieyongImageView, viewHolder.jieyongTextView,
					false);
			setStatus(viewHolder.qianyueImageView, viewHolder.qianyueTextView,
					false);

			setRenGouStatus(viewHolder.rengouImageView,
					viewHolder.rengouLayout, viewHolder.rengouTextView,
					entity.dateRengou != null
							&& !entity.dateRengou.trim().isEmpty());
			viewHolder.rengouImageView.setTag(Integer.valueOf(position));
			viewHolder.rengouImageView.setOnClickListener(mOnShowOffClickListener);
			setStatus(viewHolder.bankaImageView, viewHolder.bankaTextView,
					entity.dateBanka != null
							&& !entity.dateBanka.trim().isEmpty());
			setStatus(viewHolder.daikanImageView, viewHolder.daikanTextView,
					entity.dateDaikan != null
							&& !entity.dateDaikan.trim().isEmpty());
		}

		else if (entity.status.equals("7")) {
			// Statuses without a lit rengou step remove the icon listener, so a recycled view does
			// not keep one attached for another row.
			setLineStatus(viewHolder.line4ImageView, false);
			setLineStatus(viewHolder.line3ImageView, false);
			setLineStatus(viewHolder.line2ImageView, true);
			setLineStatus(viewHolder.line1ImageView, true);
			setStatus(viewHolder.jieyongImageView, viewHolder.jieyongTextView,
					false);
			setStatus(viewHolder.qianyueImageView, viewHolder.qianyueTextView,
					false);
			setRenGouStatus(viewHolder.rengouImageView,
					viewHolder.rengouLayout, viewHolder.rengouTextView, false);
			viewHolder.rengouImageView.setOnClickListener(null);
			setStatus(viewHolder.bankaImageView, viewHolder.bankaTextView,
					entity.dateBanka != null
							&& !entity.dateBanka.trim().isEmpty());
			setStatus(viewHolder.daikanImageView, viewHolder.daikanTextView,
					entity.dateDaikan != null
							&& !entity.dateDaikan.trim().isEmpty());

		}

		else if (entity.status.equals("5")
				|| entity.status
						.equals("14")) {
			// Statuses "5" and "14" light only the first step, by its date, and the first
			// connector.
			setLineStatus(viewHolder.line4ImageView, false);
			setLineStatus(viewHolder.line3ImageView, false);
			setLineStatus(viewHolder.line2ImageView, false);
			setLineStatus(viewHolder.line1ImageView, true);
			setStatus(viewHolder.jieyongImageView, viewHolder.jieyongTextView,
					false);
			setStatus(viewHolder.qianyueImageView, viewHolder.qianyueTextView,
					false);
			setRenGouStatus(viewHolder.rengouImageView,
					viewHolder.rengouLayout, viewHolder.rengouTextView, false);
			viewHolder.rengouImageView.setOnClickListener(null);
			setStatus(viewHolder.bankaImageView, viewHolder.bankaTextView, false);
			setStatus(viewHolder.daikanImageView, viewHolder.daikanTextView,
					entity.dateDaikan != null
							&& !entity.dateDaikan.trim().isEmpty());
		}

		else if (entity.status.equals("9")
				|| "10".equals(entity.status)
				|| "13".equals(entity.status)
		) {
			// These three statuses light every connector while jieyong stays unlit, and the other
			// four steps follow their dates.
			setStatus(viewHolder.jieyongImageView, viewHolder.jieyongTextView,
					false);
			setStatus(viewHolder.qianyueImageView, viewHolder.qianyueTextView,
					entity.dateQianyue != null
							&& !entity.dateQianyue.trim().isEmpty());
			setRenGouStatus(viewHolder.rengouImageView,
					viewHolder.rengouLayout, viewHolder.rengouTextView,
					entity.dateRengou != null
							&& !entity.dateRengou.trim().isEmpty());
			viewHolder.rengouImageView.setTag(Integer.valueOf(position));
			viewHolder.rengouImageView.setOnClickListener(mOnShowOffClickListener);
			setStatus(viewHolder.bankaImageView, viewHolder.bankaTextView,
					entity.dateBanka != null
							&& !entity.dateBanka.trim().isEmpty());
			setStatus(viewHolder.daikanImageView, viewHolder.daikanTextView,
					entity.dateDaikan != null
							&& !entity.dateDaikan.trim().isEmpty());
			setLineStatus(viewHolder.line4ImageView, true);
			setLineStatus(viewHolder.line3ImageView, true);
			setLineStatus(viewHolder.line2ImageView, true);
			setLineStatus(viewHolder.line1ImageView, true);
		}

		else {
			// Unlisted statuses, including "1", "2", "3" and "6", draw the whole track grey and
			// detach the rengou listener.
			setLineStatus(viewHolder.line4ImageView, false);
			setLineStatus(viewHolder.line3ImageView, false);
			setLineStatus(viewHolder.line2ImageView, false);
			setLineStatus(viewHolder.line1ImageView, false);
			setStatus(viewHolder.jieyongImageView, viewHolder.jieyongTextView,
					false);
			setStatus(viewHolder.qianyueImageView, viewHolder.qianyueTextView,
					false);
			setRenGouStatus(viewHolder.rengouImageView,
					viewHolder.rengouLayout, viewHolder.rengouTextView, false);
			viewHolder.rengouImageView.setOnClickListener(null);
			setStatus(viewHolder.bankaImageView, viewHolder.bankaTextView, false);
			setStatus(viewHolder.daikanImageView, viewHolder.daikanTextView,
					false);
		}

	}

	/**
	 * Lit uses forecast_state_high with orange text, unlit forecast_state_gloomy with
	 * common_grey2; either way it overwrites the grey_add2 text baseline set by setImageStatus.
	 */
	private void setStatus(ImageView view, TextView textView, boolean status) {

		if (status) {
			view.setImageDrawable(ctx.getResources().getDrawable(
					R.drawable.forecast_state_high));
			textView.setTextColor(ctx.getResources().getColor(R.color.orange));
		} else {
			view.setImageDrawable(ctx.getResources().getDrawable(
					R.drawable.forecast_state_gloomy));
			textView.setTextColor(ctx.getResources().getColor(
					R.color.common_grey2));
		}
	}

	/**
	 * Like setStatus but for the rengou step, which also swaps its layout params: lit uses
	 * forecast_xuanyao with no margin, unlit the gloomy icon pushed down by a top margin.
	 */
	private void setRenGouStatus(ImageView view, LinearLayout rengouLayout,
			TextView textView, boolean status) {
		if (status) {
			view.setImageDrawable(ctx.getResources().getDrawable(
					R.drawable.forecast_xuanyao));
			// New WRAP_CONTENT params replace whatever the layout file set for rengouLayout,
			// including any weight or gravity.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 0, 0);
			rengouLayout.setLayoutParams(lp);
			textView.setTextColor(ctx.getResources().getColor(R.color.orange));
		} else {
			view.setImageDrawable(ctx.getResources().getDrawable(
					R.drawable.forecast_state_gloomy));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Margins in LayoutParams are pixels, so this 24 is not scaled by screen density.
			lp.setMargins(0, 24, 0, 0);
			rengouLayout.setLayoutParams(lp);
			textView.setTextColor(ctx.getResources().getColor(
					R.color.common_grey2));
		}
	}

	private void setLineStatus(ImageView imageView, boolean status) {
		if (status) {
			// setBackgroundResource works on every API level, unlike the baseline code above that
			// branches on SDK_INT.
			imageView.setBackgroundResource(R.drawable.forecast_line_red);
		} else {
			imageView.setBackgroundResource(R.drawable.forecast_line_grey);
		}
	}

	/**
	 * Apply-financing popup built by showApplyJrDlg; its cancel button and ApplyJrAsyncTask
	 * dismiss it through this field.
	 */
	PopupWindow pw;
	FinancialServiceboolean financialServiceBoolean;

	// 弹出状态详情窗口
	public void showNameInputDlg(View parent, List<String> arrayList) {
		// ctx is cast to Activity, so this adapter must be built with an Activity context for
		// these dialogs. The local pw below shadows the field of the same name.
		int screenWidth = ((Activity) this.ctx).getWindowManager()
				.getDefaultDisplay().getWidth();
		int screenHeight = ((Activity) this.ctx).getWindowManager()
				.getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) ((Activity) this.ctx)
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View w = inflater.inflate(
				R.layout.pop_forecast_status_detail, null, false);
		// The popup spans the screen width and full height; the top offset is a fifth of the
		// screen height, for example 384 pixels on a 1920-pixel-high display.
		final PopupWindow pw = new PopupWindow(w, screenWidth,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		TextView tvDetail = (TextView) w.findViewById(R.id.tv_statu_detail);
		String strText = "";
		// Each line is followed by a blank line, so three lines give six line breaks in total.
		for (String str : arrayList) {
			strText += str + "\n" + "\n";
		}
		tvDetail.setText(strText);
		Button btnCancel = (Button) w.findViewById(R.id.BtnCancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
				screenHeight / 5);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Shared by every row, so a pending apply request from one row blocks submission from all.
	 */
	private boolean sqTag = false;
	PopupWindow sqPw;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the adapter, and
	 * ApplyJrAsyncTask posts its delayed dismissal through it.
	 */
	Handler handler = new Handler();
	AlertDialog.Builder builder = null;

	/**
	 * Inflates a fresh level popup each time and rebinds carTipTv, carPw and the four tv_dengji
	 * fields to it, so setDengjiState and doChangeState act on the popup opened last.
	 */
	public void showTipPPw(final ForecastEntity entity,
			final ViewHolder viewHolder, final int position, View parent,
			String tip) {

		// A null root means the inflated view's layout params are dropped; the PopupWindow sets
		// its own size below.
		View w = (View) mInflater.inflate(R.layout.baobei_dengji, null, false);
		carTipTv = (TextView) w.findViewById(R.id.tv_car_tip);
		tv_dengji_a = (TextView) w.findViewById(R.id.tv_dengji_a);
		tv_dengji_b = (TextView) w.findViewById(R.id.tv_dengji_b);
		tv_dengji_c = (TextView) w.findViewById(R.id.tv_dengji_c);
		tv_dengji_d = (TextView) w.findViewById(R.id.tv_dengji_d);

		tv_dengji_a.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// doSetDengjiAsk must run first: its task records the current level as oldLevel in
				// its constructor, and the comparison there skips unchanged levels. Calling
				// doChangeState first would make both equal to the new level and no request would
				// be sent.
				doSetDengjiAsk(entity, 1);
				doChangeState(entity, viewHolder, 1);
			}
		});

		tv_dengji_b.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				doSetDengjiAsk(entity, 2);
				doChangeState(entity, viewHolder, 2);
			}
		});
		tv_dengji_c.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				doSetDengjiAsk(entity, 3);
				doChangeState(entity, viewHolder, 3);
			}
		});
		tv_dengji_d.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				doSetDengjiAsk(entity, 4);
				doChangeState(entity, viewHolder, 4);
			}
		});

		// Marks the current level as selected on the fresh views; level 0 leaves all four
		// unselected.
		setDengjiState(entity);

		carTipTv.setText(tip);
		// A focusable full-screen popup takes all touches until the OK button or a level choice
		// dismisses it.
		carPw = new PopupWindow(w, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		carPw.setFocusable(true);
		Button btnOk = (Button) w.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (carPw != null && carPw.isShowing())
					carPw.dismiss();
			}
		});

		carPw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
				0);
	}

	private PopupWindow carPw;
	private TextView carTipTv;

	private TextView tv_dengji_a;
	private TextView tv_dengji_b;
	private TextView tv_dengji_c;
	private TextView tv_dengji_d;

	/**
	 * Sends only when the level actually changes. The request runs without waiting; the local
	 * level is updated at once and put back if the request fails.
	 */
	private void doSetDengjiAsk(ForecastEntity entity, int index) {
		// Example: the entity is at level 2 and C is tapped, so index 3 differs and one request is
		// sent; tapping B again sends nothing.
		if (entity.custInvLevel != index) {
			SendDengjiAsyncTask asyncTask = new SendDengjiAsyncTask(ctx,
					entity, index);
			asyncTask.execute();
		}
	}

	int layoutParamsTop;
	int layoutParams2Top;
	int layoutParams01Top;
	int layoutParams02Top;
	int layoutParams03Top;

	/**
	 * parent must carry the tags set in setInfo: sc__position, bp__disId, and an integer untagged
	 * tag, or parseInt throws NumberFormatException. Until financialServiceBoolean is filled it
	 * starts FinancialServiceAsyncTask for the house and property type tagged on parent, which
	 * opens the dialog once the flags arrive. If none of its flags is set, the checkboxes keep the
	 * visibility from the layout.
	 */
	public void showApplyJrDlg(View parent) {
		if (financialServiceBoolean == null) {
			new FinancialServiceAsyncTask(ctx,
					String.valueOf(parent.getTag(R.id.bp__fpremiseId)),
					String.valueOf(parent.getTag(R.id.bp__propertyType)), parent).execute();
			return;
		}
		// The position and distribId are read from the tags before the dialog is built, so the
		// submit listener uses the row that opened it.
		int position = Integer.parseInt(String.valueOf(parent
				.getTag(R.id.sc__position)));
		final String distribId = String.valueOf(parent
				.getTag(R.id.bp__disId));
		// 获取用户选中的金融产品
		LayoutInflater inflater = this.mInflater;

		View w = inflater.inflate(
				R.layout.pop_apply_jr, null, false);
		pw = new PopupWindow(w, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);

		// Checkbox to field pairing: ck1 is isSetNewHousing, ck2 isSetNewMort, ck3
		// isSetNewMortCredit, ck4 isSetHomeEnjoy and ck5 isSetZyb, the same pairing used when
		// submitting.
		final CheckBox ck1 = (CheckBox) w.findViewById(R.id.ck_xfb);
		final CheckBox ck2 = (CheckBox) w.findViewById(R.id.ck_xfd_dy);
		final CheckBox ck3 = (CheckBox) w.findViewById(R.id.ck_xfd_xy);
		final CheckBox ck4 = (CheckBox) w.findViewById(R.id.ck_jxd);
		final CheckBox ck5 = (CheckBox) w.findViewById(R.id.ck_zyb);
		final View tipView = w.findViewById(R.id.layout_apply_tip);

		// Each checkbox is shown only when its product flag is set, once at least one flag is set.
		if (financialServiceBoolean.isSetNewMort
				|| financialServiceBoolean.isSetNewMortCredit
				|| financialServiceBoolean.isSetNewHousing
				|| financialServiceBoolean.isSetHomeEnjoy
				|| financialServiceBoolean.isSetZyb) {
			if (financialServiceBoolean.isSetNewHousing) {
				ck1.setVisibility(View.VISIBLE);
			} else {
				ck1.setVisibility(View.GONE);
			}
			if (financialServiceBoolean.isSetNewMort) {
				ck2.setVisibility(View.VISIBLE);
			} else {
				ck2.setVisibility(View.GONE);
			}
			if (financialServiceBoolean.isSetNewMortCredit) {
				ck3.setVisibility(View.VISIBLE);
			} else {
				ck3.setVisibility(View.GONE);
			}
			if (financialServiceBoolean.isSetHomeEnjoy) {
				ck4.setVisibility(View.VISIBLE);
			} else {
				ck4.setVisibility(View.GONE);
			}
			if (financialServiceBoolean.isSetZyb) {
				ck5.setVisibility(View.VISIBLE);
			} else {
				ck5.setVisibility(View.GONE);
			}

		}

		// A BitmapDrawable background is set so the popup reacts to outside touches and the back
		// key, which PopupWindow handles only when a background is present.
		pw.setFocusable(true);
		pw.setBackgroundDrawable(new BitmapDrawable());

		int dengjiState = Integer.parseInt((parent.getTag())+"");

		Button btnOk = (Button) w
				.findViewById(R.id.btn_zc_auth1_dialog_ok);
		btnOk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// sqTag blocks repeat submissions while a request is pending. It is cleared when
				// the request fails or gets no answer.
				if (sqTag == false) {
					String isSetNewMort;
					String isSetNewMortCredit;
					String isSetNewHousing;
					String isSetHomeEnjoy;
					String isSetZyb;
					// Each checked box becomes "1" and each unchecked box "0", the form the server
					// request sends.
					if (ck2.isChecked()) {
						isSetNewMort = "1";
					} else {
						isSetNewMort = "0";
					}
					if (ck3.isChecked()) {
						isSetNewMortCredit = "1";
					} else {
						isSetNewMortCredit = "0";
					}
					if (ck1.isChecked()) {
						isSetNewHousing = "1";
					} else {
						isSetNewHousing = "0";
					}
					if (ck4.isChecked()) {
						isSetHomeEnjoy = "1";
					} else {
						isSetHomeEnjoy = "0";
					}
					if (ck5.isChecked()) {
						isSetZyb = "1";
					} else {
						isSetZyb = "0";
					}
					// With all five at "0" only a toast is shown and no request is made, so sqTag
					// stays false.
					if (isSetNewMort.equals("0")
							&& isSetNewMortCredit.equals("0")
							&& isSetNewHousing.equals("0")
							&& isSetHomeEnjoy.equals("0")
							&& isSetZyb.equals("0")) {
						T.showShort(ctx, "请选择金融产品");
					} else {
						// The network is checked before sqTag is set, so an offline tap leaves
						// submission open for a retry.
						if (NetUtil.isNetConnected(ctx)) {
							// 申请金融
							ForecastAdapter.this.sqTag = true;
							// tipView is passed as the task's v; it is shown on success and hidden
							// on failure.
							ApplyJrAsyncTask asyncTask = new ApplyJrAsyncTask(
									ctx, tipView, position, isSetNewMort,
									isSetNewMortCredit, isSetNewHousing,
									isSetHomeEnjoy, isSetZyb, distribId);
							asyncTask.execute();
						} else {
							T.showShort(ctx, "无可用的网络");
						}
					}
				}
			}
		});

		Button btnCancel = (Button) w
				.findViewById(R.id.btn_zc_auth1_dialog_cancel);

		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (pw != null && pw.isShowing())
					pw.dismiss();
			}
		});

		pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
				0);
	}

	/**
	 * Fetches the product flags for a house and property type into financialServiceBoolean, and
	 * opens showApplyJrDlg for v with them; the flags are then cleared, so the next dialog fetches
	 * its own house's. "" + null yields "null", so a missing id is sent as that text.
	 */
	private class FinancialServiceAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		/**
		 * Runs the fetch that showApplyJrDlg starts when it has no flags yet, showing a spinner
		 * dialog meanwhile.
		 */
		Context mContext;
		String fpremiseId;
		String fpropertyType;
		View v;
		ProgressDialog mDlg;

		public FinancialServiceAsyncTask(Context context, String fpremiseId,
				String fpropertyType, View v) {
			this.fpremiseId = fpremiseId;
			this.fpropertyType = fpropertyType;
			this.mContext = context;
			this.v = v;
			mDlg = new ProgressDialog(ForecastAdapter.this.ctx);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("正在获取申请金融详情...");
			mDlg.setIndeterminate(false);
			mDlg.setCanceledOnTouchOutside(false);
			mDlg.show();
		}

		@Override
		protected ResponseData doInBackground(Integer... params) {
			// The request goes to the distriRecord module's getPropertyProduct method with the
			// house id and property type.
			RequestData requestData = new RequestData();
			requestData.setModule("distriRecord");
			requestData.setMethodName("getPropertyProduct");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("houseID", "" + this.fpremiseId);
			parameterMap.put("propertyType", "" + this.fpropertyType);
			requestData.setParameterMap(parameterMap);

			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostJson(
						HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseData;
		}

		/**
		 * Runs on the UI thread, so it can dismiss the spinner and build the dialog directly.
		 */
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			mDlg.dismiss();
			// On a null or failed reply the flags stay unset and no dialog opens.
			if (result == null) {
				L.e("获取金融服务失败");
			} else {
				if (result.isSuccess() == true) {
					L.v("获取金融服务成功");
					// The flags must be non-null during the showApplyJrDlg call, or it would start
					// another fetch instead of building the dialog.
					financialServiceBoolean = CWebData
							.convertResponseData2FinancialServiceboolean(result);
					showApplyJrDlg(v);
					financialServiceBoolean = null;
				} else {
					// 加载失败
					L.e(result.getFMessage());
				}
			}
		}
	}

	/**
	 * Submits the chosen products for one distribution record and, on success, shows the tip for
	 * 1.5 seconds before closing the popup and updating the row's entity.
	 */
	private class ApplyJrAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		View v;
		int mPostion;
		ForecastEntity mEntity;
		ProgressDialog mDlg;
		String isSetNewMort;
		String isSetNewMortCredit;
		String isSetNewHousing;
		String isSetHomeEnjoy;
		String isSetZyb;
		String distribId;

		/**
		 * postion is the row index in coll whose jrStatus is set to 0 after a successful reply.
		 */
		public ApplyJrAsyncTask(Context context, View v, int postion,
				String isSetNewMort, String isSetNewMortCredit,
				String isSetNewHousing, String isSetHomeEnjoy, String isSetZyb,
				String distribId) {
			this.mContext = context;
			this.v = v;
			this.mPostion = postion;
			this.mDlg = new ProgressDialog(context);
			this.isSetNewMort = isSetNewMort;
			this.isSetNewMortCredit = isSetNewMortCredit;
			this.isSetNewHousing = isSetNewHousing;
			this.isSetHomeEnjoy = isSetHomeEnjoy;
			this.isSetZyb = isSetZyb;
			this.distribId = distribId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("申请金融中...");
			mDlg.setIndeterminate(false);
			mDlg.setCanceledOnTouchOutside(false);
			mDlg.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			// Posts to distriRecord.applyDisProduct; the LinkedHashMap keeps insertion order, so
			// the parameters are signed and sent in the order they are put.
			RequestData requestData = new RequestData();
			requestData.setModule("distriRecord");
			requestData.setMethodName("applyDisProduct");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("disId", distribId);
			parameterMap.put("isSetNewMort", isSetNewMort);
			parameterMap.put("isSetNewMortCredit",
					isSetNewMortCredit);
			parameterMap
					.put("isSetNewHousing", isSetNewHousing);
			parameterMap.put("isSetHomeEnjoy", isSetHomeEnjoy);
			parameterMap.put("isSetZyb", isSetZyb);
			// createTime is the current time in milliseconds as text, added before signing so it
			// is covered by the signature.
			parameterMap.put("createTime", ""
					+ System.currentTimeMillis());
			// sign is computed over the map as it stands, so the sign entry itself is not part of
			// what is signed and must be put last.
			parameterMap.put("sign",
					SignUtils.sign(parameterMap));
			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostJson(
						HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseData;
		}

		@SuppressLint("NewApi")
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			// The dialog is dismissed only if still showing, so a window already closed does not
			// make dismiss fail.
			if (mDlg != null && mDlg.isShowing()) {
				mDlg.dismiss();
			}
			// A null result means the post threw or returned nothing; sqTag is cleared so the user
			// can submit again.
			if (result == null) {
				L.e("连接服务器失败");
				T.showShort(mContext, "连接服务器失败");
				sqTag = false;
			} else {
				if (result.isSuccess() == true) {
					L.v("申请金融成功");
					v.setVisibility(View.VISIBLE);
					// The delay keeps tipView visible for 1500 ms before the popup closes and the
					// entity at mPostion gets jrStatus 0.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							v.setVisibility(View.GONE);
							if (pw != null && pw.isShowing()) {
								pw.dismiss();
							}
							coll.get(mPostion).jrStatus = 0;
							mListView.findViewById(mPostion + 1000);
						}
					}, 1500);
				} else {
					T.showLong(mContext, result.getFMessage());
					v.setVisibility(View.GONE);
					if (pw != null && pw.isShowing()) {
						pw.dismiss();
					}
					sqTag = false;
					// 加载失败
					L.e(result.getFMessage());
				}
			}

		}
	}

	/**
	 * Fetches the status history of one distribution record for the current account and writes it
	 * into the expanded detail panel of the holder it was given.
	 */
	private class GetStatusDetailAsyncTask extends
	AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		View v;
		ProgressDialog mDlg;
		String distribRecordId;
		ViewHolder viewHolder;
		
		public GetStatusDetailAsyncTask(Context context, String distribRecordId, View v, ViewHolder viewHolder) {
			this.mContext = context;
			this.distribRecordId = distribRecordId;
			this.v = v;
			this.viewHolder = viewHolder;
			this.mDlg = new ProgressDialog(context);
		}
		
		@Override
		protected void onPreExecute() {
			System.out.println("pretExecute------");
			super.onPreExecute();
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("正在获取状态详情...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			RequestData requestData = new RequestData();
			requestData.setModule("distriRecord");
			requestData.setMethodName("queryStatusDetail");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			// acc_id comes from the application's stored account id, so the query is scoped to the
			// signed-in user.
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			parameterMap.put("distribRecord_id", distribRecordId);
			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostJson(
						HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseData;
		}

		@SuppressLint("NewApi")
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			// Runs on the UI thread for every outcome, so the spinner never stays open.
			mDlg.dismiss();
			if (result == null) {
				L.e("连接服务器失败");
				T.showShort(mContext, "连接服务器失败");
			} else {
				if (result.isSuccess() == true) {
					L.v("获取状态详情成功");
					// Each entry becomes "time : text".
					List<ContentValues> listContentValues = CWebData.convertResponseData2ContentValues(result);
					List<String> arrayList = new ArrayList<String>();
					for (ContentValues contentValues : listContentValues) {
						String strText = contentValues.getAsString("time") + " : " + contentValues.getAsString("text");
						arrayList.add(strText);
					}
					// Reversing and then reading from the end cancel out, so the server order is
					// kept: [a, b, c] reversed is [c, b, a], and reading from index 2 down to 0
					// yields a, b, c.
					Collections.reverse(arrayList);
					
					String strText = "";
					for (int position = arrayList.size() - 1; position >= 0; position--) {
						strText += arrayList.get(position) + "\n" + "\n";
					}
					
					viewHolder.statusDetailTextView.setText(strText);
					// The tag records which record the text belongs to; getView compares it with
					// the entity's distribId before reusing the text.
					viewHolder.statusDetailTextView.setTag(String.valueOf(distribRecordId));
					viewHolder.statusDetailTextView.setTextColor(ctx.getResources().getColor(R.color.grey_add2));
				} else {
					T.showLong(mContext, result.getFMessage());
					// 加载失败
					L.e(result.getFMessage());
				}
			}

		}
	
	}
	
	
	/**
	 * Sends a new level without a progress dialog. On a null or failed reply the local level is put
	 * back and the rows are redrawn.
	 */
	private class SendDengjiAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		View v;
		int index;
		/**
		 * Captured in the constructor, before doChangeState overwrites the entity's level, so a
		 * failure can restore it.
		 */
		int oldLevel;
		ForecastEntity entity;

		/**
		 * entity is kept by reference, so the rollback below changes the same object the list
		 * shows.
		 */
		public SendDengjiAsyncTask(Context context, ForecastEntity entity,
				int index) {
			this.index = index;
			this.oldLevel = entity.custInvLevel;
			this.entity = entity;
			this.mContext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ResponseData doInBackground(Integer... params) {
			// Posts to distriRecord.updDisCustInvLevel with the record id and the new level as
			// text, for example "3" for C.
			RequestData requestData = new RequestData();
			requestData.setModule("distriRecord");
			requestData.setMethodName("updDisCustInvLevel");
			// "{"module": "distriRecord", "methodName": "updDisCustInvLevel",
			// "cvlevel":"", "distID":""}"
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("distID", entity.distribId);
			parameterMap.put("cvlevel", "" + index);
			requestData.setParameterMap(parameterMap);

			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
						requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseData;
		}

		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			// A null result covers a post that threw; both it and an unsuccessful reply lead to
			// the rollback check.
			if (result == null || result.isSuccess() == false) {
				if (result != null) {
					L.e(result.getFMessage());
				}
				// The level is restored only if the entity still holds the level this task sent.
				// Example: level 1, the user picks 2, then 3; if the request for 2 fails, level 3
				// is kept. invalidateViews then rebinds the visible rows so the label shows the
				// restored level.
				if (entity.custInvLevel == index) {
					entity.custInvLevel = oldLevel;
					mListView.invalidateViews();
				}
			}
		}
	}

	// 按当前意向等级设置选中状态
	private void setDengjiState(ForecastEntity entity) {
		// Depends on showTipPPw having just assigned the tv_dengji fields from the fresh popup.
		switch (entity.custInvLevel) {
		case 1:
			tv_dengji_a.setSelected(true);
			break;
		case 2:
			tv_dengji_b.setSelected(true);
			break;
		case 3:
			tv_dengji_c.setSelected(true);
			break;
		case 4:
			tv_dengji_d.setSelected(true);
			break;
		default:
			break;
		}
	}

	// 更新意向等级及其显示
	private void doChangeState(ForecastEntity entity, ViewHolder holder, int index) {
		// Values outside 0 to 4 leave the level unchanged; the label is then repainted from
		// whatever level the entity holds.
		switch (index) {
		case 0:
			entity.custInvLevel = 0;
			break;
		case 1:
			entity.custInvLevel = 1;
			break;
		case 2:
			entity.custInvLevel = 2;
			break;
		case 3:
			entity.custInvLevel = 3;
			break;
		case 4:
			entity.custInvLevel = 4;
			break;
		default:
			break;
		}
		// Dismisses the popup opened last by showTipPPw, which is the one whose level view was
		// tapped.
		carPw.dismiss();
		// The holder is repainted directly, without notifyDataSetChanged; pwTag and the label's
		// tags are not touched here and are refreshed on the row's next bind.
		switch (entity.custInvLevel) {
		case 0:
			holder.applyJrTextView.setText("等级:无");
			holder.applyJrTextView.setTextColor(ctx.getResources().getColor(
					R.color.bb_dengji_wu));
			holder.applyJrTextView.setBackgroundResource(R.drawable.w_purchase);
			break;
		case 1:
			holder.applyJrTextView.setText("等级:A");
			holder.applyJrTextView.setTextColor(ctx.getResources().getColor(
					R.color.bb_shenqing));
			holder.applyJrTextView
					.setBackgroundResource(R.drawable.sq_finance);
			break;
		case 2:
			holder.applyJrTextView.setText("等级:B");
			holder.applyJrTextView.setTextColor(ctx.getResources().getColor(
					R.color.bb_yigoumei));
			holder.applyJrTextView.setBackgroundResource(R.drawable.y_purchase);
			break;
		case 3:
			holder.applyJrTextView.setText("等级:C");
			holder.applyJrTextView.setTextColor(ctx.getResources().getColor(
					R.color.bb_chuli));
			holder.applyJrTextView.setBackgroundResource(R.drawable.dispose);
			break;
		case 4:
			holder.applyJrTextView.setText("等级:D");
			// Level D uses common_grey2 here, the same color setInfo paints it with.
			holder.applyJrTextView.setTextColor(ctx.getResources().getColor(
					R.color.common_grey2));
			holder.applyJrTextView.setBackgroundResource(R.drawable.w_purchase);
			break;
		default:
			break;
		}
	}

}
