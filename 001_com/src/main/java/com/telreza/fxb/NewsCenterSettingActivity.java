/*
 * Lets the user turn message push on or off and choose a start and end time, all stored through
 * SharePreferenceUtil. initData fills the toggle and both time fields from the saved values;
 * onRightSettingButton writes all three back together and closes, while the left button closes
 * without saving. The time fields take no typed input and are set from a picker. One picker is a
 * TimePickerDialog opened by onClickListener. The other is a FullDatePickerPopupWindow opened by
 * showDatePopWin, whose result comes back through onTimeClickListener and the timeFlag field.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.baidu.mobstat.StatService;
import com.telreza.app.PushApplication;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.SharePreferenceUtil;
import com.widget.time.JudgeDate;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 *新闻提醒时间设置
 */
public class NewsCenterSettingActivity extends BaseActivity  {
	public static final String TAG = NewsCenterSettingActivity.class.getSimpleName();
	ToggleButton toggleBtn;
	EditText startEditText ,endEditText   ;
	private Calendar c = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_center_setting);
		initStatusStyle(R.drawable.bg_title_new);
		initView();
		initData();
		FontManager.changeFonts(this);
	}

	@Override
	void initView() {
		TextView titleTextView = (TextView) this
				.findViewById(R.id.tv_main_title_bar);
		titleTextView.setText(getResources().getString(R.string.tv_newscenter));

		ImageButton btnLeft = (ImageButton) this
				.findViewById(R.id.imageBtn_left);
		PushApplication.setReturnIcon(this, btnLeft);

		Button btnRight = (Button) this.findViewById(R.id.btn_right);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText("保存");

		startEditText = (EditText) findViewById(R.id.et_start);
		endEditText = (EditText) findViewById(R.id.et_end); 
		// TYPE_NULL keeps the soft keyboard from opening, so the fields change only through the
		// pickers.
		startEditText.setInputType(InputType.TYPE_NULL);
		endEditText.setInputType(InputType.TYPE_NULL);
		
		toggleBtn = (ToggleButton) findViewById(R.id.toggleButton1);
		// Shared Calendar that the picker dialog reuses to read the current hour and minute.
		c =  Calendar.getInstance();
	}

	@Override
	void initData() {
		SharePreferenceUtil util = PushApplication.getInstance().getSpUtil(); 
		toggleBtn.setChecked(util.getPushToggle());
		startEditText.setText(util.getPushStartTime());
		endEditText.setText(util.getPushEndTime());
	}
 
	public void onLeftButton(View view) {
		finish();
	}

	@SuppressLint("NewApi") public void onRightSettingButton(View view) {
		SharePreferenceUtil util = PushApplication.getInstance().getSpUtil();
		// Both times are saved exactly as the fields show them, as plain text.
		util.setPushTimeAndToggle(toggleBtn.isChecked(), startEditText.getText().toString(), endEditText.getText().toString());
		finish();
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			c.setTimeInMillis(System.currentTimeMillis());
			int mHour = c.get(Calendar.HOUR_OF_DAY);
			int mMinute = c.get(Calendar.MINUTE);
			new TimePickerDialog(NewsCenterSettingActivity.this,new TimePickerDialog.OnTimeSetListener() { 
				 @Override
				public void onTimeSet(TimePicker view, int hourOfDay,int minute) {
					c.setTimeInMillis(System.currentTimeMillis());
					c.set(Calendar.HOUR_OF_DAY, hourOfDay);
					c.set(Calendar.MINUTE, minute); 
					c.set(Calendar.SECOND, 0); 
					c.set(Calendar.MILLISECOND, 0);
					// The target field is chosen by the clicked view's id; any view other than
					// et_start writes the end time. This text is not zero-padded, so 9:05 is
					// written as 9:5.
					if(v.getId()==R.id.et_start){
 						startEditText.setText(""+hourOfDay+":"+minute );
					}else{
						endEditText.setText(""+hourOfDay+":"+minute); 
					}
				}
			}, mHour, mMinute, true).show();
		}
	};
	
	/**
	 * 0 when the popup was opened from the start field, 1 when opened from the end field;
	 * onTimeClickListener reads it to know which field to fill.
	 */
	private int timeFlag;
	
	private FullDatePickerPopupWindow dateWindow;
	private Map<String, Integer> dateMap = new HashMap<String, Integer>();
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static final String simpleDateFormat ="yyyy-MM-dd HH:mm";
	
	 /**
		 * 时间选择的listener
		 */
		private View.OnClickListener onTimeClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.cancel:
					if (dateWindow != null && dateWindow.isShowing()) {
						dateWindow.dismiss();
					}
					break;
				case R.id.choose:
					if (dateWindow != null && dateWindow.isShowing()) {
						dateWindow.dismiss();
					}
					// The popup returns its chosen values as a map set as the tag of the choose
					// view. This map replaces dateMap, and h1 and min1 are what fill the field.
					dateMap = (HashMap<String, Integer>) v.getTag();
					dateMap.get("m1").intValue();
					dateMap.get("d1").intValue();
					int h = dateMap.get("h1");
					int min = dateMap.get("min1");
					if (timeFlag == 0) {
						startEditText.setText(format(h)+":"+format(min));
					} else if (timeFlag == 1) {
						endEditText.setText(format(h)+":"+format(min));
					}
					break;
				default:
					break;
				}
			}
		};
		/**
		 * Pads to two digits, e.g. 7 gives "07" and 12 gives "12", so times read like "07:05".
		 */
		private String format(int v){
			return v<10? "0"+v : ""+v;
		}
		/**
		 * 时间选择器的触发
		 * 
		 * @param v
		 */
		public void showDatePopWin(View v) {
			// Any other id leaves the previous timeFlag in place.
			switch (v.getId()) {
			case R.id.et_start:
				timeFlag = 0;
				break;
			case R.id.et_end:
				timeFlag = 1;
				break;
			default:
				break;
			}
			EditText textView = (EditText) v;  
			String time = textView.getText().toString();
			Calendar calendar = Calendar.getInstance();
			// The field holds only a time, so a fixed date is put in front to match the yyyy-MM-dd
			// HH:mm pattern. For example, "08:30" becomes "2015-05-01 08:30" and presets hour 8,
			// minute 30. If the check fails, the calendar keeps the current time.
			String timeComp = "2015-05-01 "+time;
			if (JudgeDate.isDate(timeComp, simpleDateFormat)) {
				try {
					calendar.setTime(dateFormat.parse(timeComp));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
 
			dateMap.put("y1", calendar.get(Calendar.YEAR));
			// Calendar.MONTH counts from zero, hence the +1.
			dateMap.put("m1", calendar.get(Calendar.MONTH) + 1);
			dateMap.put("d1", calendar.get(Calendar.DAY_OF_MONTH));
			dateMap.put("h1", calendar.get(Calendar.HOUR_OF_DAY));
			dateMap.put("min1", calendar.get(Calendar.MINUTE));
			dateWindow = new FullDatePickerPopupWindow(this, onTimeClickListener, dateMap);
			// 设置弹窗的显示位置
			dateWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
