package com.telreza.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telreza.chat.MessageChatDB;
import com.telreza.common.util.SharePreferenceUtil;
import com.telreza.db.NewsDB;
import com.telreza.fxb.CustomerEnquiryActivity;
import com.telreza.fxb.MyActivity;
import com.tabhost.frameworks.MainTabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The older version's application state. The running program's Application is MyApplication;
 * this one wraps it (getInstance attaches to the running application on first use, and again when
 * the running application is another one), so the older
 * screens keep their shared state here and can use it as a Context.
 */
public class PushApplication extends Application {
	private static PushApplication mApplication;

	/** The count badge of the older tab screen. */
	public static TextView redDotView;
	public static boolean isReStartApp;
	public static boolean isFromStore;
	public static String fromStoreKey = "";
	public static boolean isPublished;
	public static boolean isFirstLogin;
	public static boolean isFromCarRun;
	public static boolean isFromCarOrderDtl;
	public static boolean CustomerDbTag;
	public static Context carRunContext;
	public static String carRunOrderId;
	public static String webPath;

	public Context mContext;
	public MainTabActivity mMainTabActivity;
	public MyActivity mMyActivity;
	public CustomerEnquiryActivity mCustomerEnquiryActivity;
	public boolean isShowNotify = true;
	public int nTypeTag;
	public ArrayList<String> dmMakePicList = new ArrayList<String>();
	public String dmMakeVideo;
	public String dmSourceId;
	public int dmSourcePosition;
	public int dmBuildCardPosition = -1;

	private SharePreferenceUtil mSpUtil;
	private MessageChatDB mMessageChatDB;
	private NewsDB mNewsDB;
	private ViewPager mPager;
	private int mTuokTabCurrentIndex;
	private Object mAuditInterfaceListener;

	public static synchronized PushApplication getInstance() {
		Context base = currentApplication();
		// A new running application (as each test has) gets a new wrapper, not the old one's state.
		if (mApplication == null || (base != null && mApplication.mContext != base)) {
			PushApplication app = new PushApplication();
			app.attachBaseContext(base);
			app.mContext = base;
			mApplication = app;
		}
		return mApplication;
	}

	private static Context currentApplication() {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException("no running application", e);
		}
	}

	public synchronized SharePreferenceUtil getSpUtil() {
		if (mSpUtil == null) {
			mSpUtil = new SharePreferenceUtil(mContext);
		}
		return mSpUtil;
	}

	public synchronized MessageChatDB getMessageChatDB() {
		if (mMessageChatDB == null) {
			mMessageChatDB = new MessageChatDB(mContext);
		}
		return mMessageChatDB;
	}

	public synchronized NewsDB getNewsDB() {
		if (mNewsDB == null) {
			mNewsDB = new NewsDB(mContext);
		}
		return mNewsDB;
	}

	public android.app.NotificationManager getNotificationManager() {
		return (android.app.NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public ViewPager getPager() {
		return mPager;
	}

	public void setPager(ViewPager pager) {
		mPager = pager;
	}

	/** The page the promotion (tuoke) tab screen shows. */
	public int getTuokTabCurrentIndex() {
		return mTuokTabCurrentIndex;
	}

	public void setTuokTabCurrentIndex(int index) {
		mTuokTabCurrentIndex = index;
	}

	public void setAuditInterfaceLisenner(Object listener) {
		mAuditInterfaceListener = listener;
	}

	public Object getAuditInterfaceLisenner() {
		return mAuditInterfaceListener;
	}

	/** Makes the left title button a back button of its screen. */
	public static void setReturnIcon(final Activity activity, View button) {
		if (button == null) {
			return;
		}
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	/**
	 * authority is the server's string of flags, one character a right ('1' granted); index picks
	 * one. A missing string or index gives false.
	 */
	public static boolean hasAuthrity(String authority, int index) {
		return authority != null && index >= 0 && index < authority.length() && authority.charAt(index) == '1';
	}

	/** The channel number each share platform's name is reported with. */
	public static Map<String, Integer> getShareChannelMap() {
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("Wechat", 1);
		map.put("WechatMoments", 2);
		map.put("QQ", 3);
		map.put("QZone", 4);
		map.put("SinaWeibo", 5);
		map.put("TencentWeibo", 6);
		map.put("Renren", 7);
		map.put("YixinMoments", 8);
		map.put("ShortMessage", 9);
		return map;
	}

	/** Full-width characters to half-width ones; the ideographic space becomes a space. */
	public static String toDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/** Chinese brackets and "！" to their ASCII forms, 『』 dropped, trimmed. */
	public static String StringFilter(String str) {
		if (str == null) {
			return null;
		}
		str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!");
		Matcher m = Pattern.compile("[『』]").matcher(str);
		return m.replaceAll("").trim();
	}
}
