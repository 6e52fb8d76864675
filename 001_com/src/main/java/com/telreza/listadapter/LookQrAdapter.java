/*
 * Binds a list of LookQrEntity rows to views that each offer two actions, and runs the popups and
 * network tasks those actions start. The status button first fetches options for the row's
 * premises through GetZYGWDataAsyncTask. showDlg then opens a form whose OK posts through
 * LookQrAsyncTask, updates the row in place and asks iLookQr to reload. The other button opens
 * showSendDlg, whose OK fills the shared map field and opens showShareDlg, which starts
 * SendDeveloperAsyncTask and offers sharing through the share SDK, SMS or the clipboard. The pw,
 * map, entity and entity_temp fields are read when later steps run, so each step depends on the
 * one before it having set them.
 */
package com.telreza.listadapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CWebData;
import com.telreza.bean.Selection;
import com.telreza.common.util.AuthDialog;
import com.telreza.common.util.F;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.TimeUtil;
import com.telreza.common.util.VerificationUtil;
import com.telreza.fxb.R;
import com.telreza.xinterface.ILookQrAdapter;
import com.img.task.PicUtil;
import com.mob.tools.utils.UIHandler;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for both row buttons, as the share SDK's result listener, and as the
 * Handler.Callback that turns those share results into toasts.
 */
public class LookQrAdapter extends BaseAdapter implements OnClickListener,
		PlatformActionListener, Callback {
	/**
	 * Log tag used by the background tasks when a post throws or the server reports a failure.
	 */
	private static final String TAG = LookQrAdapter.class.getSimpleName();

	/**
	 * Used for toasts, network checks, the clipboard and share SDK calls; each inner task keeps
	 * its own field of the same name, which shadows this one inside it.
	 */
	private Context mContext;

	/**
	 * Owner callback; its restartLoadData is called only after a successful confirm while the
	 * popup is still showing.
	 */
	private ILookQrAdapter iLookQr;

	private LayoutInflater mInflater;

	/**
	 * Held by reference as passed in, not copied. Positions stored in view tags and in the request
	 * maps index straight into it, so its order and size must not change while a popup or task is
	 * pending.
	 */
	private ArrayList<LookQrEntity> mLookQrEntityList;

	/**
	 * The one popup currently in use. Each show method replaces it, so every dismiss and the
	 * success check in LookQrAsyncTask act on whichever popup was created last.
	 */
	private PopupWindow pw = null;

	private AuthDialog authDialog;

	/**
	 * Rebuilt by setSpinnerData each time showDlg runs with a non-empty option list.
	 */
	private ArrayAdapter<Selection> spinnerAdapter;
	private List<Selection> selections;
	/**
	 * Row bound by the most recent showDlg. The confirm dialog's OK handler reads this field at
	 * click time, not a copy taken when the dialog opened, and that row is updated on success.
	 */
	private LookQrEntity entity;

	private View.OnClickListener mOnclickListener;
	final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Stores the collaborators as given; the inflater builds both the rows and the popups, and
	 * onclickListener is attached to the two date fields of the confirm form.
	 */
	public LookQrAdapter(Context context, ILookQrAdapter iLookQrAdapter,
			ArrayList<LookQrEntity> employeeDmEntityList,
			LayoutInflater inflater, View.OnClickListener onclickListener) {
		mContext = context;
		this.iLookQr = iLookQrAdapter;
		mInflater = inflater;
		mLookQrEntityList = employeeDmEntityList;
		mOnclickListener = onclickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row is read before the view is recycled, so a reused view is filled with the data
		// for its new position.
		LookQrEntity entity = mLookQrEntityList.get(position);

		ViewHolder viewHolder;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder kept in the view's tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_qr, parent, false);
			viewHolder = new ViewHolder();
			initView(position, convertView, viewHolder);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		// The status is copied into the holder because setInfo picks the button label and message
		// from the holder's copy.
		viewHolder.lStatus = entity.status;
		convertView.setId(position);

		/********************************* 设置监听 ***********************************/

		viewHolder.button.setTag(position);
		// The plain tags hold the position, which onClick, showSendDlg and showDlg parse back with
		// Integer.parseInt on String.valueOf, so the tag must keep an integer value.
		viewHolder.buttoLook.setTag(position);

		// The keyed tags carry the row's card number and consultant fields into onClick. There,
		// String.valueOf turns a null tag into the text null, and showDlg checks for that text.
		viewHolder.button.setTag(R.id.look__cardNo, entity.cardNo);
		viewHolder.button.setTag(R.id.look__conId, entity.conId);
		viewHolder.button.setTag(R.id.look__conName, entity.conName);
		viewHolder.button.setTag(R.id.look__conPhone, entity.conPhone);
		// Both buttons go to this adapter's onClick, which tells them apart by view id.
		viewHolder.button.setOnClickListener(this);
		viewHolder.buttoLook.setOnClickListener(this);

		/********************************* 设置监听 ***********************************/

		/********************************* 显示信息 ***********************************/
		setInfo(position, entity, viewHolder);
		/********************************* 显示信息 ***********************************/

		return convertView;
	}

	/**
	 * Caches the row's child views in the holder once for each inflated view.
	 */
	private void initView(int position, View convertView, ViewHolder viewHolder) {
		viewHolder.cstNameView = (TextView) convertView
				.findViewById(R.id.tv_zc_qr_cstName);
		viewHolder.cstSexView = (TextView) convertView
				.findViewById(R.id.tv_zc_qr_sex);
		viewHolder.cstPhoneView = (TextView) convertView
				.findViewById(R.id.tv_zc_qr_phone);
		viewHolder.infoView = (TextView) convertView
				.findViewById(R.id.tv_zc_qr_info);

		viewHolder.button = (TextView) convertView
				.findViewById(R.id.btn_zc_qr_auth);
		viewHolder.buttoLook =( Button) convertView
				.findViewById(R.id.btn_bskfs);
	}

	private void setInfo(int position, LookQrEntity entity, ViewHolder viewHolder) {
		viewHolder.cstNameView.setText(entity.cstName);
		// A sex value of 1 picks one label, and any other value picks the other.
		viewHolder.cstSexView.setText(entity.sex == 1 ? " (先生) " : " (女士) ");
		viewHolder.cstPhoneView.setText(entity.cstPhone);
		// The number in brackets is submitDisCount, which SendDeveloperAsyncTask raises by one on
		// success before notifyDataSetChanged redraws the row.
		viewHolder.buttoLook.setText(
				"报送开发商\n("+entity.submitDisCount+")");

		// Only statuses 3 and 5 set the button label and message. For any other status nothing
		// here changes them, so a recycled view keeps the text it showed before.
		if (viewHolder.lStatus == 3) {
			viewHolder.button.setText("带看确认");
			String s = entity.distriName + "经纪人\n" + entity.brkName + " "
					+ entity.brkPhone + "\n于" + entity.auditTime + "\n提交"
					+ entity.premisesName + "预登记审核成功.";
			viewHolder.infoView.setText(s);
		}
		// LookQrAsyncTask sets status 5 after a successful confirm, so a confirmed row shows this
		// repeat label and message.
		if (viewHolder.lStatus == 5) {
			viewHolder.button.setText("再次带看确认");
			String s = entity.distriName + "经纪人\n" + entity.brkName + " "
					+ entity.brkPhone + "\n于" + entity.auditTime + "\n在"
					+ entity.premisesName + "成功带看确认.";
			viewHolder.infoView.setText(s);
		}
	}

	/**
	 * 发送报送开发商
	 * */
	private void sendDeveloper(Map<String, Object> map) {
		// Connectivity is checked here on the calling thread; the task checks again in the
		// background before posting.
		if (NetUtil.isNetConnected(mContext)) {
			SendDeveloperAsyncTask sendDeveloperAsyncTask = new SendDeveloperAsyncTask(
					mContext, map);
			sendDeveloperAsyncTask.execute();
		} else {
			T.showShort(mContext, "无可用的网络");
		}
	}

	/**
	 * Delivered by UIHandler. arg1 is the outcome code set by onComplete (1), onError (2) or
	 * onCancel (3); any other value leaves text empty, so no toast is shown.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		String text = "";
		switch (msg.arg1) {
		case 1:
			// 成功
			text = "分享成功";
			break;
		case 2:
			// 失败
			text = "分享失败";
			break;
		case 3:
			// 取消
			text = "分享已取消";
			break;
		}
		if (!VerificationUtil.verificationIsEmptyStr(text)) {
			T.showShort(mContext, text);
		}
		return false;
	}

	/**
	 * Each share result callback only packs the outcome code, the action and the platform into a
	 * Message and hands it to UIHandler, which passes it to handleMessage where the toast is
	 * shown.
	 */
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Per-row cache of child views, plus the status of the row last bound to that view.
	 */
	class ViewHolder {

		int lStatus;
		TextView cstNameView;
		TextView cstSexView;
		TextView cstPhoneView;
		TextView infoView;

		TextView button;
		Button buttoLook;
	}

	@Override
	public int getCount() {
		return mLookQrEntityList.size();
	}

	@Override
	public Object getItem(int index) {
		// Returns null for an index at or past the end instead of throwing; a negative index still
		// goes to the list.
		return index >= getCount() ? null : mLookQrEntityList.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the id, so an id follows the position, not the row, when the
		// list changes.
		return index;
	}

	@Override
	public void onClick(final View v) {
		// Only the two row buttons register this listener, and they are told apart by their layout
		// ids.
		switch (v.getId()) {
		case R.id.btn_bskfs:
			showSendDlg(v);
			break;
		case R.id.btn_zc_qr_auth:
			// The position comes from the plain tag set in getView, and the other values come from
			// the keyed tags set when the row was bound.
			int position = Integer.parseInt(String.valueOf(v.getTag()));
			String cstNo = String.valueOf(v.getTag(R.id.look__cardNo));
			String conId = String.valueOf(v.getTag(R.id.look__conId));
			String conName = String.valueOf(v.getTag(R.id.look__conName));
			String conPhone = String.valueOf(v.getTag(R.id.look__conPhone));
			LookQrEntity entity = mLookQrEntityList.get(position);
			// The premises id is taken from the list entry at that position and is the only
			// parameter of the option request.
			String prsId = entity != null ? entity.premisesId : null;

			// The confirm form is not opened here; it opens only after the server returns the
			// option list.
			loadZYGWData(prsId, v, cstNo, conId, conName, conPhone);
			break;

		}
	}

	/**
	 * Row chosen in the latest showSendDlg; onShareClickListener reads it to append the broker and
	 * date parameters to the share URL.
	 */
	private LookQrEntity entity_temp;

	/**
	 * Opens the submit form filled in from the row whose position is in the tapped button's tag.
	 */
	public void showSendDlg(final View parent) {
		int position = Integer.parseInt(String.valueOf(parent.getTag()));
		final LookQrEntity entity = mLookQrEntityList.get(position);
		entity_temp = mLookQrEntityList.get(position);

		View dialogView = mInflater.inflate(R.layout.zc_sh_dialog1, null,
				false);
		final TextView nameText = (TextView) dialogView
				.findViewById(R.id.tv_zc_auth1_dialog_cstName);
		final TextView phoneText = (TextView) dialogView
				.findViewById(R.id.et_zc_auth1_dialog_phone);
		final CheckBox hidePhoneCb = (CheckBox) dialogView
				.findViewById(R.id.cb_zc_auth1_dialog_hidden);
		final EditText contentText = (EditText) dialogView
				.findViewById(R.id.et_zc_auth1_dialog_content);

		nameText.setText(entity.cstName);
		phoneText.setText(entity.cstPhone);
		// The editable content starts as the audit time, fixed text and the premises name; OK
		// rejects it if it is empty or longer than 50 characters.
		contentText.setText(entity.auditTime + "\n提交" + entity.premisesName
				+ "带看确认申请.");

		pw = new PopupWindow(dialogView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		pw.setFocusable(true);

		// The same position is parsed again and kept in the map so SendDeveloperAsyncTask can find
		// the row whose count it raises.
		final int p = Integer.parseInt("" + parent.getTag());

		Button btnOk = (Button) dialogView
				.findViewById(R.id.btn_zc_auth1_dialog_ok);
		final String disId = entity.disRecordId;
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = contentText.getText().toString();
				int isHide = hidePhoneCb.isChecked() ? 1 : 0;

				// Empty content is checked first, then a length over 50; either failure only
				// toasts and leaves the form open.
				if (VerificationUtil.verificationIsEmptyStr(content)) {
					T.showShort(mContext, "内容不能为空!");
				} else if (content.length() > 50) {
					T.showShort(mContext, "内容超过50个字符!");
				} else {

					// Replaces the shared map field, which showShareDlg passes to
					// SendDeveloperAsyncTask and onShareClickListener reads on every share tap.
					// isHide is stored as the text 1 or 0.
					map = new HashMap<String, Object>();
					map.put("content", content);
					map.put("name", nameText.getText().toString());
					map.put("sex", entity.sex);
					map.put("phone", phoneText.getText().toString());
					map.put("isHide", "" + isHide);
					map.put("disRecordId", disId);
					map.put("position", p);
					map.put("totime", entity.auditTime);
					// This key spelling must stay the same as the one read in
					// onShareClickListener.
					map.put("fenxiaosahng", entity.distriName);

					map.put("brkname", entity.brkName);
					map.put("brkphone", entity.brkPhone);
					
					// The form is dismissed before showShareDlg replaces pw with the share popup.
					if (pw != null && pw.isShowing())
						pw.dismiss();
					showShareDlg(parent);

				}

			}
		});

		Button btnCancel = (Button) dialogView
				.findViewById(R.id.btn_zc_auth1_dialog_cancel);
		// Cancel only dismisses; map keeps its earlier value and no request is sent.
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pw != null && pw.isShowing())
					pw.dismiss();
			}
		});

		// Full-screen and focusable, shown at the top of the window the row view belongs to, so it
		// takes input until it is dismissed.
		pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Shows the share choices and, in the same call, starts the submit request with the map filled
	 * by the form, so the submission is sent whether or not the user then shares.
	 */
	public void showShareDlg(final View parent) {
		View dialogView = mInflater.inflate(R.layout.zc_sh_send_dialog, null,
				false);

		final TextView weixinTv = (TextView) dialogView
				.findViewById(R.id.tv_wechat_share);
		final TextView qqTv = (TextView) dialogView
				.findViewById(R.id.tv_qq_share);
		final TextView msgTv = (TextView) dialogView
				.findViewById(R.id.tv_shortmsg_share);
		final TextView fenxiangTv = (TextView) dialogView
				.findViewById(R.id.tv_copy_share);
		// All four targets use one listener, which builds the share texts and then branches on the
		// tapped view's id.
		weixinTv.setOnClickListener(onShareClickListener);
		qqTv.setOnClickListener(onShareClickListener);
		msgTv.setOnClickListener(onShareClickListener);
		fenxiangTv.setOnClickListener(onShareClickListener);

		pw = new PopupWindow(dialogView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		pw.setFocusable(true);

		Button btnCancel = (Button) dialogView
				.findViewById(R.id.btn_zc_send_dialog_cancel);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pw != null && pw.isShowing())
					pw.dismiss();
			}
		});

		pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

		// The request starts after the share popup is shown, and its progress dialog appears over
		// that popup.
		sendDeveloper(map);
	}

	/**
	 * Shared by the submit form, the share popup and the submit task; only the submit form's OK
	 * assigns it.
	 */
	Map<String, Object> map;
	/**
	 * These four share texts are rebuilt on every share tap: title and text go to the SDK
	 * platforms, shareStr to SMS and the clipboard, and shareUrl as the link.
	 */
	private String title;
	private String text;
	private String shareStr;
	private String shareUrl;

	OnClickListener onShareClickListener = new OnClickListener() {// 分享点击事件监听器

		@Override
		public void onClick(View v) {
			try {
				String isHide = "" + map.get("isHide");
				String oriPhone = "" + map.get("phone");

				// When hiding, it keeps the first 3 characters and everything from index 7 on,
				// with four stars between, so 12345678901 becomes 123****8901. A phone shorter
				// than 7 characters makes substring throw, and the catch then cancels the share.
				String phone = "1".equals(isHide) ? oriPhone.substring(0, 3)
						+ "****" + oriPhone.substring(7) : oriPhone;

				// sex holds the entity's value as stored by the form, so its text parses to 1 for
				// one label and any other number for the other; text that is not a number throws
				// into the catch.
				String sex = (Integer.parseInt("" + map.get("sex")) == 1) ? "(先生)"
						: "(女士)";

				title = "客户姓名：" + map.get("name") + sex + "\n联系方式：" + phone;
				String mName = "带客经纪人：" + map.get("brkname") + " "
						+ map.get("brkphone");
				String fenxiaoshang = "分销商：" + map.get("fenxiaosahng")
						+ "\n团队：晨光置业";
				String time = "预约带看时间：" + map.get("totime");
				text = "" + map.get("content");
				shareStr = title + "\n" + mName + "\n" + fenxiaoshang + "\n"
						+ time + "\n" + text;

				String name =""+map.get("name");
				
				// Each query value is URL-encoded as UTF-8, and the sex label is joined to the
				// name inside the n value. In the remark, spaces in the content become newlines
				// before encoding.
				shareUrl = HttpUtils.WEB_PATH
						+ "/aewebcontrol/premise/share/subDeveloper.html?n="
						+ URLEncoder.encode(name, "UTF-8") + URLEncoder.encode(sex, "UTF-8")
						+ "&apptype=0" + "&p=" + URLEncoder.encode(phone, "UTF-8")
						+ "&remark="
						+ URLEncoder.encode(
								text.replaceAll(" ", "\n").replace(":", ":"), "UTF-8");
				// The broker and date parameters are added only when showSendDlg chose a row; null
				// dates become empty values.
				if (entity_temp != null) {
					// 参数对应:
					// bname 经纪人姓名
					// bphone 经纪人电话
					// ltime 最近带看时间(带预登记)
					// rtime 预登记确认的时间
					// pname 楼盘名称

					String bName = entity_temp.brkName;
					shareUrl = shareUrl
							+ "&bname="
							+ Uri.encode(bName, "UTF-8")
							+ "&bphone="
							+ URLEncoder.encode(entity_temp.brkPhone)
							+ "&ltime="
							+ URLEncoder
									.encode(entity_temp.yjDate != null ? entity_temp.yjDate
											.replaceAll(" ", "\n").replace(":",
													":") : "", "UTF-8")
							+ "&rtime="
							+ URLEncoder.encode(
									entity_temp.auditTime != null ? entity_temp.auditTime
											.replaceAll(" ", "\n").replace(":",
													":") : "", "UTF-8")
							+ "&pname="
							+ URLEncoder.encode(entity_temp.premisesName);
				}

			} catch (Exception e) {
				// A failure while building is only printed, and nothing is shared.
				System.out.println("===e" + e.toString());
				return;
			}

			// Reached only if building succeeded, and each branch uses the fields that were just
			// set.
			switch (v.getId()) {
			case R.id.tv_wechat_share:// 微信好友
				share_WxFriend();// 分享文字到好友
				break;
			case R.id.tv_qq_share:// 分享文字到QQ
				share_QQFriend();// 分享有图片文字到QQ
				break;
			case R.id.tv_shortmsg_share:// 到 短信分享
				share_ShortMessage();
				break;
			case R.id.tv_copy_share:
				share_copy();
				break;
			}

		}
	};

	/**
	 * Copies the bundled logo to the cache path so the SDK can attach it by file path, then shares
	 * a web page with title, text and shareUrl. The outcome comes back through onComplete, onError
	 * or onCancel.
	 */
	private void share_WxFriend() {

		// 创建本地图片用于分享
		String imgLocalPath = F.CACHE_PATH + "share_logo.png";

		// 把本地图片复制到SD卡上
		PicUtil.copyImage2SDCard(mContext, R.drawable.share_logo,
				imgLocalPath);

		Platform wechat = ShareSDK.getPlatform(mContext, Wechat.NAME);
		Platform.ShareParams sp = new Platform.ShareParams();

		sp.setTitle(title);
		sp.setText(text);
		sp.setImagePath(imgLocalPath);
		sp.setUrl(shareUrl);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		wechat.setPlatformActionListener(this);
		wechat.share(sp);
	}

	/**
	 * 分享有文字和图片到QQ
	 */
	private void share_QQFriend() {

		// 创建本地图片用于分享
		String imgLocalPath = F.CACHE_PATH + "share_logo.png";

		// 把本地图片复制到SD卡上
		PicUtil.copyImage2SDCard(mContext, R.drawable.share_logo,
				imgLocalPath);

		// Uses the same image step as above, but QQ gets the link as the title URL instead of a
		// page URL.
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(shareUrl);
		sp.setText(text);
		sp.setImagePath(imgLocalPath);
		qq.setPlatformActionListener(this);
		qq.share(sp);
	}

	/**
	 * 分享有文字到短信(或彩信)
	 */
	private void share_ShortMessage() {

		// The address is left empty, and only shareStr is set as the body.
		ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
		sp.setAddress("");
		sp.setText(shareStr);

		Platform sms = ShareSDK.getPlatform(mContext, ShortMessage.NAME);
		sms.setPlatformActionListener(this);
		sms.share(sp);
	}

	/**
	 * Unlike the SDK shares, copying finishes at once, so it toasts and closes the share popup
	 * here.
	 */
	private void share_copy() {
		ClipboardManager cm = (ClipboardManager) mContext
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(shareStr);
		T.showShort(mContext, "复制成功");
		if (pw != null && pw.isShowing())
			pw.dismiss();
	}

	/**
	 * 加载置业顾问数据
	 * 
	 * @param prsId
	 */
	private void loadZYGWData(String prsId, View v, String cstNo,
			String conId, String conName, String conPhone) {
		// When offline it toasts and starts no task. Otherwise the task shows a progress dialog,
		// posts, and on success opens showDlg for the tapped button.
		if (NetUtil.isNetConnected(mContext)) {
			GetZYGWDataAsyncTask getZYGWDataAsyncTask = new GetZYGWDataAsyncTask(
					mContext, prsId, v, cstNo, conId, conName, conPhone);
			getZYGWDataAsyncTask.execute();
		} else {
			T.showShort(mContext, "无可用的网络");
		}
	}

	/**
	 * Keeps the tapped button and its tag values until the reply arrives, so showDlg can bind the
	 * form to that button's position.
	 */
	private class GetZYGWDataAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;
		String mPrsId;
		View view;
		String cardNo;
		String conId;
		String conName;
		String conPhone;

		public GetZYGWDataAsyncTask(Context context, String prsId, View v,
				String cstNo, String conId, String conName, String conPhone) {
			mContext = context;
			mDlg = new ProgressDialog(context);
			mPrsId = prsId;

			view = v;
			this.cardNo = cstNo;
			this.conId = conId;
			this.conName = conName;
			this.conPhone = conPhone;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("置业顾问数据加载中...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			ResponseData data;
			// Connectivity is checked again off the UI thread; when offline, a failure response
			// carries the message that the post step shows.
			if (NetUtil.isNetConnected(mContext)) {
				RequestData requestData = new RequestData();
				requestData.setModule("discover");
				requestData.setMethodName("getConByPremise");

				@SuppressWarnings("rawtypes")
				LinkedHashMap parameterMap = new LinkedHashMap<String, Object>();
				parameterMap.put("preId", mPrsId);

				requestData.setParameterMap(parameterMap);
				// data stays null if the post throws, and onPostExecute treats null as a
				// connection failure.
				data = null;
				try {
					data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
							requestData);
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
			} else {
				data = new ResponseData(ResponseData.FAIL, "无可用的网络");
			}

			return data;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}

			// There are three outcomes: null means the post threw, success opens the form with the
			// reply, and anything else toasts the server's message.
			if (data == null) {
				String errorMsg = "连接服务器失败";
				L.e(errorMsg);
				T.showShort(mContext, errorMsg);
			} else {
				if (data.isSuccess()) {
					showDlg(view, data, cardNo, conId, conName, conPhone);
				} else {
					String errorMsg = data.getFMessage();
					L.e(TAG, errorMsg);
					T.showShort(mContext, errorMsg);
				}
			}
		}
	}

	/**
	 * Binds the confirm form to the row at the button's tag position, stores that row in the
	 * entity field, and fills the spinner from the reply.
	 */
	public void showDlg(View parent, ResponseData data, String cstNo,
			String conId, String conName, String conPhone) {
		final int position = Integer.parseInt(String.valueOf(parent.getTag()));
		entity = mLookQrEntityList.get(position);

		View dialogView = mInflater.inflate(R.layout.zc_qr_dialog, null, false);
		final EditText nameText = (EditText) dialogView
				.findViewById(R.id.et_zc_qr_dialog_cstName);
		final EditText sLText = (EditText) dialogView
				.findViewById(R.id.tv_zc_qr_dialog_sldh);
		final EditText cardNumText = (EditText) dialogView
				.findViewById(R.id.tv_zc_qr_dialog_cardNum);
		final TextView dKDateText = (TextView) dialogView
				.findViewById(R.id.tv_zc_qr_dialog_dk_date);
		final TextView proDateText = (TextView) dialogView
				.findViewById(R.id.tv_zc_qr_dialog_proPeriod);
		final TextView phoneText = (TextView) dialogView
				.findViewById(R.id.et_zc_qr_dialog_phone);
		final TextView prsText = (TextView) dialogView
				.findViewById(R.id.tv_zc_qr_dialog_prsName);

		final String disRecordId = entity.disRecordId;
		final Spinner spinner = (Spinner) dialogView
				.findViewById(R.id.tv_zc_qr_dialog_zygw);
		final TextView view = (TextView) dialogView
				.findViewById(R.id.tv_zygw);

		nameText.setText(entity.cstName);
		phoneText.setText(entity.cstPhone);
		prsText.setText(entity.premisesName);

		// The card number is filled in only when it is not blank and not the text null, which
		// String.valueOf in onClick produces from a null tag.
		if (!cstNo.trim().isEmpty() && cstNo != null && !cstNo.equals("null")) {
			cardNumText.setText(cstNo);
		}
			
		// The look date starts as today's date formatted by TimeUtil.getDate, and the protection
		// period starts from the entity.
		long currentTimeLong = System.currentTimeMillis();
		String currentTime = TimeUtil.getDate(currentTimeLong);
		dKDateText.setText(currentTime);
		proDateText.setText(entity.proPeriod);

		// Both date fields open whatever the owner's listener shows; on OK their text is read back
		// as entered.
		dKDateText.setOnClickListener(mOnclickListener);
		proDateText.setOnClickListener(mOnclickListener);

		// Selects the option whose id equals the row's current conId, taken from the tag.
		setSpinnerData(spinner, data, conId);

		pw = new PopupWindow(dialogView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		pw.setFocusable(true);

		Button btnOk = (Button) dialogView.findViewById(R.id.btn_zc_qr_dialog_ok);
		btnOk.setOnClickListener(new OnClickListener() {

			// This field shadows showDlg's conId parameter and is set from the spinner on each OK
			// tap.
			private String conId;

			@Override
			public void onClick(View v) {
				String name = nameText.getText().toString();
				String sl = sLText.getText().toString();
				String cardNum = cardNumText.getText().toString();
				long time = System.currentTimeMillis();
				String lD = dKDateText.getText().toString();
				String pD = proDateText.getText().toString();
				// Checks run in order: empty name, name over 12 characters, empty look date, empty
				// period. Each failure only toasts and keeps the form open.
				if (name.isEmpty()) {
					T.showShort(mContext, "姓名未填写!");
				} else if(name.length()>12){
					T.showShort(mContext, "姓名最大长度不能超过12字!");
				} else if (lD.isEmpty()) {
					T.showShort(mContext, "带看日期未填写!");
				} else if (pD.isEmpty()) {
					T.showShort(mContext, "保护期未填写!");
				} else {

					Selection s = (Selection) spinner.getSelectedItem();
					// With no selection, the text NULL is used and rejected just below.
					conId = s != null ? s.getId() : "NULL";
					System.out.println("=======()=====conId==" + conId);
					System.out.println("============entity==" + entity.toString());

					if (conId.equals("NULL")) {
						T.showShort(mContext, "请选择内场置业顾问!");
					} else {
						// A local map, separate from the share field map; it carries the entity
						// itself so the task can update that row in place.
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("name", name);
						map.put("billCode", sl);
						map.put("cardNo", cardNum);
						map.put("lookDate", lD);
						map.put("proPeriod", pD);
						map.put("disRecordId", disRecordId);
						map.put("position", position);
						map.put("conId", conId);
						map.put("lookId", entity.lookId);
						map.put("status", entity.status);
						map.put("phone", phoneText.getText().toString());
						map.put("premisesId", entity.premisesId);
						map.put("entity", entity);

						// The entity is set to status 5 only once the server accepts the request.
						// The list is reloaded only if the request succeeds.
						lookQr(map);
					}
				}
			}
		});

		Button btnCancel = (Button) dialogView.findViewById(R.id.btn_zc_qr_dialog_cancel);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pw != null && pw.isShowing())
					pw.dismiss();
			}
		});

		pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void lookQr(Map<String, Object> map) {
		if (NetUtil.isNetConnected(mContext)) {
			LookQrAsyncTask lookQrAsyncTask = new LookQrAsyncTask(mContext, map);
			lookQrAsyncTask.execute();
		} else {
			T.showShort(mContext, "无可用的网络");
		}
	}

	/**
	 * If the reply converts to no options, the spinner keeps its previous adapter and nothing is
	 * selected. For selectId x among ids a, x, b the loop selects index 1; with duplicate ids the
	 * last match wins.
	 */
	private void setSpinnerData(Spinner spinner, ResponseData data,
			String selectId) {

		selections = CWebData.convertResponseData2SelectionEntity(data);

		if (selections != null && selections.size() > 0) {
			spinnerAdapter = new ArrayAdapter<Selection>(mContext,
					R.layout.spinner_normal_show_black, selections);
			spinnerAdapter.setDropDownViewResource(R.layout.drop_down_item);
			spinner.setAdapter(spinnerAdapter);
			if (!"NULL".equals(selectId)) {

				for (int i = 0; i < selections.size(); i++) {
					if (selections.get(i).getId().equals(selectId)) {
						spinner.setSelection(i);
					}
				}
			}
		}
	}

	/**
	 * Posts the confirm form. On success it updates the row carried in the map, then closes the
	 * popup and reloads only if pw is still showing.
	 */
	private class LookQrAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;
		Map<String, Object> mMap;

		public LookQrAsyncTask(Context context, Map<String, Object> map) {
			mContext = context;
			mDlg = new ProgressDialog(context);
			mMap = map;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("处理中,请稍候...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			ResponseData data;
			if (NetUtil.isNetConnected(mContext)) {
				RequestData requestData = new RequestData();
				requestData.setModule("discover");
				requestData.setMethodName("updateDistribNotLook");

				@SuppressWarnings("rawtypes")
				LinkedHashMap parameterMap = new LinkedHashMap<String, Object>();

				// acc_id is read from the app-wide preferences, not from the map.
				parameterMap.put("acc_id", PushApplication.getInstance()
						.getSpUtil().getId());
				parameterMap.put("name", mMap.get("name"));
				parameterMap.put("billCode", mMap.get("billCode"));
				parameterMap.put("cardNo", mMap.get("cardNo"));
				parameterMap.put("conId", mMap.get("conId"));
				// Both dates are converted by TimeUtil using the yyyy-MM-dd pattern and sent as
				// text, so the date fields must hold text in that pattern.
				parameterMap.put("lookDate",
						"" + TimeUtil.convertFormatTimeToTimeMillis(
								"" + mMap.get("lookDate"), "yyyy-MM-dd"));
				parameterMap.put("disRecordId", mMap.get("disRecordId"));
				parameterMap.put("proPeriod",
						"" + TimeUtil.convertFormatTimeToTimeMillis(
								"" + mMap.get("proPeriod"), "yyyy-MM-dd"));

				parameterMap.put("phonenumber", "" + mMap.get("phone"));
				parameterMap.put("houseID", mMap.get("premisesId"));
				parameterMap.put("lookId", mMap.get("lookId"));
				// The status sent is the row's status before this update, as text.
				parameterMap.put("status", "" + mMap.get("status"));

				requestData.setParameterMap(parameterMap);
				data = null;
				try {
					data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
							requestData);
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
			} else {
				data = new ResponseData(ResponseData.FAIL, "无可用的网络");
			}

			return data;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}

			if (data == null) {
				String errorMsg = "连接服务器失败";
				L.e(errorMsg);
				T.showLong(mContext, errorMsg);
			} else {
				if (data.isSuccess()) {
					// auditTime takes the entered look date text, conId and cardNo take the values
					// sent, and status 5 makes setInfo show the repeat label.
					LookQrEntity entity = (LookQrEntity) mMap.get("entity");
					entity.auditTime = (String) mMap.get("lookDate");
					entity.conId = (String) mMap.get("conId");
					entity.status = 5;
					entity.cardNo = (String) mMap.get("cardNo");
					// The rest of success is acted on only while the confirm popup is still open.
					// If it was dismissed, the list is not reloaded.
					if (pw != null && pw.isShowing()) {
						T.showLong(mContext, "操作成功");
						pw.dismiss();
						iLookQr.restartLoadData();
					}
				} else {
					String errorMsg = data.getFMessage();
					L.e(TAG, errorMsg);
					T.showLong(mContext, errorMsg);
				}
			}
		}
	}

	/**
	 * Sends only the content, record id and hide flag, with subType 1; the other map entries are
	 * used only for sharing.
	 */
	private class SendDeveloperAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;
		Map<String, Object> mMap;

		public SendDeveloperAsyncTask(Context context, Map<String, Object> map) {
			mContext = context;
			mDlg = new ProgressDialog(context);
			mMap = map;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("处理中,请稍候...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			ResponseData data;
			if (NetUtil.isNetConnected(mContext)) {
				RequestData requestData = new RequestData();
				requestData.setModule("discover");
				requestData.setMethodName("insertSubmitDeveloper");

				@SuppressWarnings("rawtypes")
				LinkedHashMap parameterMap = new LinkedHashMap<String, Object>();
				parameterMap.put("content", mMap.get("content"));
				parameterMap.put("disRecordId", mMap.get("disRecordId"));
				parameterMap.put("isHide", mMap.get("isHide"));
				parameterMap.put("subType", "1");

				requestData.setParameterMap(parameterMap);
				data = null;
				try {
					data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
							requestData);
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
			} else {
				data = new ResponseData(ResponseData.FAIL, "无可用的网络");
			}

			return data;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}

			if (data == null) {
				String errorMsg = "连接服务器失败";
				L.e(errorMsg);
				T.showLong(mContext, errorMsg);
			} else {
				if (data.isSuccess()) {
					// The position saved in the map when the form was confirmed picks the row. A
					// count of 2 becomes 3, and notifyDataSetChanged redraws it in the brackets.
					int p = Integer.parseInt("" + mMap.get("position"));
					LookQrEntity lookQrEntity = mLookQrEntityList.get(p);
					lookQrEntity.submitDisCount+=1;
					LookQrAdapter.this.notifyDataSetChanged();
					
				} else {
					String errorMsg = data.getFMessage();
					L.e(TAG, errorMsg);
					T.showLong(mContext, errorMsg);
				}
			}
		}
	}

}
