/*
 * Shows signed-deal rows, each with a button that expands a nine-cell picture table under the row.
 * onClick records the tapped position, its disRecordId and that row's table in shared fields, then
 * starts GetCommPicTypeCountAsyncTask. The task queries the server for picture types, downloads
 * each picture into a local folder and, on success, shows the table and calls setTableLayoutData
 * to decode those files into it. iList remembers expanded positions so getView can restore or
 * collapse tables when rows are recycled. showDlg opens a separate full-screen popup form whose
 * two date fields use a number-picker dialog.
 */
package com.telreza.listadapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CWebData;
import com.telreza.common.util.F;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.TimeUtil;
import com.telreza.fxb.R;
import com.img.task.PicUtil;
import com.widget.time.JudgeDate;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.simonvt.numberpicker.NumberPicker;

public class ScCommisAdapter extends BaseAdapter implements View.OnClickListener {
	private static final String TAG = ScCommisAdapter.class.getSimpleName();
	/**
	 * The popup created by showDlg, kept in a field so the cancel button can dismiss it.
	 */
	private PopupWindow pw = null;
	/**
	 * Shared by the date picker to parse the text already in a date field.
	 */
	final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	// 设置组件工厂,在构造函数数里面绑定对象
	private LayoutInflater mInflater;
	private ArrayList<LookQrEntity> mLookQrEntityList;
	private Context mContext;
	/**
	 * Table of the row the user last tapped; onClick sets it, and onPostExecute and
	 * setTableLayoutData read it.
	 */
	private TableLayout tableLayout = null;
	private ListView mListView;
	/**
	 * Positions whose picture table the user has opened; getView uses it to decide visibility for
	 * recycled rows.
	 */
	private List<Integer> iList = new ArrayList<Integer>();
	/**
	 * When true, the next getView of a recycled row clears iList and collapses its table; onClick
	 * resets it to false.
	 */
	private boolean isNotifyAdapter = false;
	/**
	 * disRecordId and position hold the last tapped row and are read later by the background task,
	 * so onClick must set them before the task starts.
	 */
	private String disRecordId;
	private int position;
	/**
	 * Resource ids used as keys for View.setTag(int, Object), so several values can be attached to
	 * one picture cell.
	 */
	public static final int POSITIONID = R.id.sc__position;
	public static final int HASPICFLAG = R.id.sc__pic2;
	public static final int DISRECORDID = R.id.sc__pic1;

	private Typeface tf;

	public ScCommisAdapter(Context context,
			ArrayList<LookQrEntity> employeeDmEntityList,
			LayoutInflater inflater, ListView lv, int winWidth, int winHeight) {
		this.mContext = context;
		this.mInflater = inflater;
		this.mLookQrEntityList = employeeDmEntityList;
		this.mListView = lv;
		tf = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/STXIHEI.TTF");
	}

	public boolean isNotifyAdapter() {
		return isNotifyAdapter;
	}

	public void setNotifyAdapter(boolean isNotifyAdapter) {
		this.isNotifyAdapter = isNotifyAdapter;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LookQrEntity entity = mLookQrEntityList.get(position);
		ViewHolder viewHolder = null;
		// New rows are inflated without a table state check because their table starts as defined
		// in the layout.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_sc_commis, null,
					false);
			viewHolder = new ViewHolder();
			initView(position, convertView, viewHolder);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			if (isNotifyAdapter) {
				iList.clear();
				viewHolder.tableLayout.setVisibility(View.GONE);
			} else {
				// A recycled view may have had its table filled for another position. It is shown
				// only if this position is in iList and the cell tagged "10" was last stamped with
				// this same position. For example, with iList [3], a view whose cell says 3
				// reappearing at position 3 stays open, but at position 8 it collapses.
				int pIndex = iList.indexOf(position);
				if (pIndex == -1 || !Integer.valueOf(position).equals(
						viewHolder.tableLayout.findViewWithTag("10").getTag(POSITIONID))) {
					viewHolder.tableLayout.setVisibility(View.GONE);
				} else {
					viewHolder.tableLayout.setVisibility(View.VISIBLE);
				}
			}
		}
		// Gives each row a unique id so onClick can find it again with mListView.findViewById; two
		// rows on screen never share an id.
		convertView.setId(1001 + position);
		// The button carries its row position, since one listener serves every row.
		viewHolder.upPicBtn.setTag(position);
		viewHolder.upPicBtn.setOnClickListener(this);
		setInfo(position, entity, viewHolder);
		return convertView;
	}

	/**
	 * 初始化布局
	 * 
	 * @param convertView
	 * @param viewHolder
	 */
	private void initView(int position, View convertView, ViewHolder viewHolder) {
		FontManager.changeFonts(convertView, mContext, tf);
		viewHolder.cstNameView = (TextView) convertView
				.findViewById(R.id.tv_zc_sc_cstName);
		viewHolder.cstPhoneView = (TextView) convertView
				.findViewById(R.id.tv_zc_sc_cstPhone);
		viewHolder.infoView = (TextView) convertView
				.findViewById(R.id.tv_zc_sc_info);
		viewHolder.picUpSpecView = (TextView) convertView
				.findViewById(R.id.tv_zc_sc_picSpec);
		viewHolder.upPicBtn = convertView.findViewById(R.id.tv_zc_sc_upPic);
		viewHolder.tableLayout = (TableLayout) convertView
				.findViewById(R.id.tl_pic);
	}

	/**
	 * 向布局填充数据
	 * 
	 * @param position
	 * @param viewHolder
	 */
	private void setInfo(int position, LookQrEntity entity, ViewHolder viewHolder) {
		viewHolder.cstNameView.setText(entity.cstName);
		viewHolder.cstPhoneView.setText(entity.cstPhone);
		viewHolder.infoView.setText(entity.distriName + "经纪人"
				+ entity.brkName + " " + entity.brkPhone + "\n于"
				+ entity.signDate + "签约楼盘" + entity.premisesName
				+ entity.buildingName + entity.roomNum + "房间");
		// typeCount and picCount come from the entity, not from the table, so they can differ from
		// the counts shown after expansion.
		viewHolder.picUpSpecView.setText("已上传图片：" + entity.typeCount + "类"
				+ entity.picCount + "张");
	}

	public int getCount() {

		return mLookQrEntityList.size();
	}

	/**
	 * 获得某一位置的数据
	 */
	public Object getItem(int position) {

		// Positions at or past the end yield null instead of throwing.
		return position >= getCount() ? null : mLookQrEntityList.get(position);
	}

	/**
	 * 获得唯一标识
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 
	 * 组件集合，对应列表项布局中的控件
	 * 
	 */
	class ViewHolder {
		TextView cstNameView;
		TextView cstPhoneView;
		TextView infoView;
		TextView picUpSpecView;
		View upPicBtn;
		TableLayout tableLayout;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_zc_sc_upPic:
			// 上传图片
			isNotifyAdapter = false;
			// The tag is turned into a string and parsed, so any tag whose text is an integer
			// works.
			position = Integer.parseInt("" + v.getTag());
			disRecordId = mLookQrEntityList.get(position).disRecordId;
			// Finds the visible row for this position; if it has scrolled off, convertView is null
			// and the tap does nothing.
			View convertView = mListView.findViewById(1001 + position);
			int pIndex = iList.indexOf(position);
			if (convertView != null) {
				tableLayout = (TableLayout) convertView
						.findViewById(R.id.tl_pic);
				if (tableLayout != null) {
					// Acts as a toggle: a shown table is collapsed and forgotten; otherwise the
					// position is remembered and the table is only made visible after the server
					// answer arrives in onPostExecute.
					if (tableLayout.isShown()) {
						tableLayout.setVisibility(View.GONE);
						if (pIndex != -1)
							iList.remove(pIndex);
					} else {
						// Guards against adding the same position twice on repeated taps.
						if (pIndex == -1)
							iList.add(position);
						searchCommPicTypeCount();
					}
				}
			}
			break;
		}
	}

	/**
	 * 查询佣金图片的类型数量
	 */
	private void searchCommPicTypeCount() {
		// Checks the network before creating the task, so no progress dialog is shown when
		// offline.
		if (NetUtil.isNetConnected(mContext)) {
			GetCommPicTypeCountAsyncTask task = new GetCommPicTypeCountAsyncTask(
					mContext);
			task.execute();
		} else {
			T.showShort(mContext, "无可用的网络");
		}
	}

	/**
	 * 显示对话框
	 */
	public void showDlg(View parent) {
		// Reads the row position from the view's tag, the same way onClick does.
		int position = Integer.parseInt(String.valueOf(parent.getTag()));
		LookQrEntity entity = mLookQrEntityList.get(position);

		View dialogView = mInflater
				.inflate(R.layout.zc_qr_dialog, null, false);
		final EditText nameText = (EditText) dialogView
				.findViewById(R.id.et_zc_qr_dialog_cstName);
		final EditText sLText = (EditText) dialogView
				.findViewById(R.id.tv_zc_qr_dialog_sldh);
		final EditText cardNumText = (EditText) dialogView
				.findViewById(R.id.tv_zc_qr_dialog_cardNum);
		final TextView dKDateText = (TextView) dialogView
				.findViewById(R.id.tv_zc_qr_dialog_dk_date);// 代看日期
		final TextView proDateText = (TextView) dialogView
				.findViewById(R.id.tv_zc_qr_dialog_proPeriod); // 保护期
		final TextView phoneText = (TextView) dialogView
				.findViewById(R.id.et_zc_qr_dialog_phone);
		final TextView prsText = (TextView) dialogView
				.findViewById(R.id.tv_zc_qr_dialog_prsName);
		final String disRecordId = entity.disRecordId;

		// 数据
		nameText.setText(entity.cstName);
		phoneText.setText(entity.cstPhone);
		prsText.setText(entity.premisesName);
		// Both date fields start at the current date from TimeUtil.getDate, and tapping either
		// opens the shared picker listener below.
		long currentTimeLong = System.currentTimeMillis();
		String currentTime = com.telreza.common.util.TimeUtil
				.getDate(currentTimeLong);
		dKDateText.setText(currentTime);
		proDateText.setText(currentTime);
		dKDateText.setOnClickListener(onclick);
		proDateText.setOnClickListener(onclick);

		// 弹出窗口
		pw = new PopupWindow(dialogView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		// A focusable popup receives key input, which the EditTexts need.
		pw.setFocusable(true);
		// 确定按钮
		Button btnOk = (Button) dialogView
				.findViewById(R.id.btn_zc_qr_dialog_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = nameText.getText().toString();
				String billCode = sLText.getText().toString();
				String cardNo = cardNumText.getText().toString();
				String lookDate = dKDateText.getText().toString();
				String proPeriod = proDateText.getText().toString();

				// Fields are checked in order and only the first empty one is reported; the card
				// number may be empty.
				if (name.isEmpty()) {
					T.showShort(mContext, "姓名未填写!");
				} else if (billCode.isEmpty()) {
					T.showShort(mContext, "到访单号未填写!");
				} else if (lookDate.isEmpty()) {
					T.showShort(mContext, "带看日期未填写!");
				} else if (proPeriod.isEmpty()) {
					T.showShort(mContext, "保护期未填写!");
				} else {
					// 添加佣金此处做
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("name", name);
					map.put("billCode", billCode);
					map.put("cardNo", cardNo);
					map.put("lookDate", lookDate);
					map.put("proPeriod", proPeriod);
					map.put("disRecordId", disRecordId);
					map.put("position", position);
				}
			}
		});

		// 取消按钮
		Button btnCancel = (Button) dialogView
				.findViewById(R.id.btn_zc_qr_dialog_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pw != null && pw.isShowing()) {
					pw.dismiss();
				}
			}
		});

		// Shown full-screen at the top centre of the window holding parent.
		pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * Date picker shared by both popup date fields; it writes the chosen date back into the tapped
	 * TextView.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {
		public void onClick(View v) {
			final TextView textView = (TextView) v;
			View timepickerview = mInflater.inflate(
					R.layout.dateperiodpicker2, null);
			final NumberPicker yView = (NumberPicker) timepickerview
					.findViewById(R.id.dp_np1);
			final NumberPicker mView = (NumberPicker) timepickerview
					.findViewById(R.id.dp_np2);
			final NumberPicker dView = (NumberPicker) timepickerview
					.findViewById(R.id.dp_np3);

			final String time = textView.getText().toString();
			Calendar calendar = Calendar.getInstance();
			// Text that is not yyyy-MM-dd leaves the calendar at the current time, so the picker
			// starts from today.
			if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
				try {
					calendar.setTime(dateFormat.parse(time));
				} catch (ParseException e) {
					L.e(TAG, e.toString());
				}
			}
			int year = calendar.get(Calendar.YEAR);
			// Calendar months start at 0, hence the +1 so the picker shows 1 to 12.
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			yView.setValue(year);
			mView.setValue(month);
			dView.setValue(day);
			new AlertDialog.Builder(mContext)
					.setTitle("选择时间")
					.setView(timepickerview)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Values are joined without zero padding: month 3 and day 5
									// are written as 3 and 5, not 03 and 05.
									textView.setText(yView.getValue() + "-"
											+ mView.getValue() + "-"
											+ dView.getValue());
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}
	};

	/**
	 * Loads picture types for disRecordId, downloads their files in the background, then fills
	 * tableLayout on the UI thread.
	 */
	private class GetCommPicTypeCountAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;

		public GetCommPicTypeCountAsyncTask(Context context) {
			this.mContext = context;
			mDlg = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("加载中,请稍候...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}

		@Override
		@SuppressLint("NewApi")
		protected ResponseData doInBackground(Integer... params) {
			// Checks the network again because it can drop between scheduling and running.
			if (!NetUtil.isNetConnected(mContext)) {
				return new ResponseData(ResponseData.FAIL, "无可用的网络");
			}

			RequestData requestData = new RequestData();
			requestData.setModule("discover");
			requestData.setMethodName("findCommPixTypeCount");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("disRecordId", disRecordId);
			requestData.setParameterMap(parameterMap);
			// 提交数据并接收返回数据
			ResponseData resResponseData = null;
			try {
				// A thrown exception leaves resResponseData null, which onPostExecute reports as a
				// failed connection.
				resResponseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
						requestData);
			} catch (Exception e) {
				L.e(TAG, e.toString());
			}
			if (resResponseData != null && resResponseData.isSuccess()) {
				List<ContentValues> contentValuesList = CWebData
						.convertResponseData2ContentValues(resResponseData);
				if (contentValuesList != null) {
					// 先根据URL获得地址，再下载
					// All pictures are fetched into the local folder before any of them is decoded
					// from it.
					for (ContentValues contentValues : contentValuesList) {
						String picUrl = contentValues.getAsString("picUrl");
						if (picUrl != null)
							loadPicToLocal(picUrl);
					}
				}
			}
			// The response is returned unchanged; decoding and display happen in onPostExecute, on
			// the UI thread.
			return resResponseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			// The spinner is closed before any branch, so failures also remove it.
			if (mDlg.isShowing())
				mDlg.dismiss();
			if (data == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");

			} else if (!data.isSuccess()) {
				L.e(TAG, data.getFMessage());
				T.showLong(mContext, data.getFMessage());
			} else if (tableLayout != null && !tableLayout.isShown()) {
				// The table is made visible before it is filled, and only if no earlier tap has
				// already shown it.
				tableLayout.setVisibility(View.VISIBLE);
				setTableLayoutData(data);
			}
		}

	}

	/**
	 * Stamps all nine cells with the row's disRecordId and position, then sets each cell's image,
	 * has-picture tag and count. Types returned by the server get their decoded local file; all
	 * others get the add_pic drawable and a count of 0.
	 */
	private void setTableLayoutData(ResponseData data) {
		List<ContentValues> contentValuesList = CWebData
				.convertResponseData2ContentValues(data);
		// Picture types are these nine values; each ImageView is tagged with the type string and
		// its label with "sc_tv_" plus the type.
		String tag[] = { "10", "20", "30", "40", "50", "60", "70", "80", "90" };
		int i;

		// 设置标识
		for (i = 0; i < tag.length; i++) {
			// Stamping POSITIONID here is what getView later compares against to tell which row
			// the table belongs to.
			tableLayout.findViewWithTag(tag[i]).setTag(DISRECORDID,
					mLookQrEntityList.get(position).disRecordId);
			tableLayout.findViewWithTag(tag[i]).setTag(POSITIONID, position);
		}

		Bitmap bitmap;
		// A null or empty result falls to the else branch, which resets all nine cells.
		if (contentValuesList != null && contentValuesList.size() != 0) {
			String picUrl;
			// 设置图片资源
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 2 halves width and height, so a 2000x1000 file decodes to 1000x500 with
			// a quarter of the pixels.
			options.inSampleSize = 2;
			options.inPurgeable = true;
			List<Integer> picTypes = new ArrayList<Integer>();
			for (i = 0; i < contentValuesList.size(); i++) {
				ContentValues contentValues = contentValuesList.get(i);
				picUrl = contentValues.getAsString("picUrl");
				int picCount = contentValues.getAsInteger("picCount");
				int picType = contentValues.getAsInteger("picType");
				TextView tv = (TextView) tableLayout.findViewWithTag("sc_tv_"
						+ picType);
				ImageView iv = (ImageView) tableLayout.findViewWithTag(picType
						+ "");
				try {
					// The local file name is the URL's last path segment, the same name
					// loadPicToLocal saved it under.
					String[] splitsStrings = picUrl.split("/");
					if (splitsStrings.length > 0) {
						bitmap = BitmapFactory.decodeFile(F.COMMIS_PIC_PATH
								+ splitsStrings[splitsStrings.length - 1],
								options);
						if (bitmap != null) {
							iv.setImageBitmap(bitmap);
						}
						// The cell is marked "hasPic" even when decoding returned null and the old
						// image stays.
						iv.setTag(R.id.sc__pic2, "hasPic");
						// Replaces any parenthesised digits in the label with the count, so "X(0)"
						// with picCount 4 becomes "X(4)"; a label without parentheses is left
						// unchanged.
						tv.setText(tv.getText().toString()
								.replaceAll("\\(\\d*\\)", "(" + picCount + ")"));
						picTypes.add(picType);
					}
				} catch (OutOfMemoryError e) {
					String errorString = "加载内存出错OutOfMemoryError:" + e.toString();
					L.e(errorString);
					T.showShort(mContext, errorString);
				} catch (Exception e) {
					L.e(TAG, e.toString());
					T.showShort(mContext, e.toString());
				}
			}
			// 设置没有上传图片的资源
			bitmap = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.add_pic);
			for (i = 0; i < tag.length; i++) {
				int tempPicType = Integer.parseInt(tag[i]);
				// Only types the loop above filled are skipped; every other cell is reset.
				if (!(picTypes.size() > 0 && picTypes.contains(tempPicType))) {
					TextView tv = (TextView) tableLayout
							.findViewWithTag("sc_tv_" + tempPicType);
					ImageView iv = (ImageView) tableLayout
							.findViewWithTag(tempPicType + "");

					// The has-picture tag is cleared only when the add_pic drawable decoded.
					if (bitmap != null) {
						iv.setImageBitmap(bitmap);
						iv.setTag(R.id.sc__pic2, "");
					}
					tv.setText(tv.getText().toString().replaceAll("\\(\\d*\\)",
							"(0)"));
				}
			}
		} else {
			// 设置没有上传图片的资源
			bitmap = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.add_pic);
			for (i = 0; i < tag.length; i++) {
				int tempPicType = Integer.parseInt(tag[i]);
				TextView tv = (TextView) tableLayout.findViewWithTag("sc_tv_"
						+ tempPicType);
				ImageView iv = (ImageView) tableLayout.findViewWithTag(tempPicType
						+ "");
				// The has-picture tag is cleared whether or not the drawable decoded.
				iv.setTag(R.id.sc__pic2, "");
				if (bitmap != null)
					iv.setImageBitmap(bitmap);
				tv.setText(tv.getText().toString().replaceAll("\\(\\d*\\)",
						"(0)"));
			}
		}
	}

	/**
	 * 下载图片到本地
	 * 
	 * @param url
	 */
	private void loadPicToLocal(String url) {
		try {
			// The server URL is prefixed with HttpUtils.WEB_PATH, and the last segment of the full
			// URI becomes the file name.
			String imageUri = HttpUtils.WEB_PATH + url;
			String[] splitStrings = imageUri.split("/");
			if (splitStrings.length > 0) {
				String fileName = splitStrings[splitStrings.length - 1];
				// A file already present under that name is not downloaded again, so a changed
				// picture with an unchanged name keeps the old local copy.
				if (!new File(F.COMMIS_PIC_PATH + fileName).exists())
					PicUtil.getbitmapAndwrite(imageUri, F.COMMIS_PIC_PATH
							+ fileName);
			}
		} catch (Exception e) {
			// Download failures are only logged; the cell later shows no decoded image for that
			// type.
			L.e(TAG, e.toString());
		}
	}
}
