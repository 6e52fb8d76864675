/*
 * Bridges a WebView page and native code: the page calls the JavascriptInterface methods, and each
 * one posts a Runnable to the supplied Handler that calls back into the page through loadUrl with
 * a javascript: URL. Those callbacks carry data prepared at construction. Each constructor fills
 * only the fields one page needs (preview source, line series, bar or pie rows, device id), so an
 * instance should serve only the callbacks that match its constructor. Chart rows are serialised
 * into JavaScript array literals up front, and every value spliced into a script passes through
 * escapeJs.
 */
package com.telreza.bean;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.app.PushApplication;

import java.util.Date;
import java.util.List;

public class JSInterface {
private Context mContext = null;
private Handler mHandler = null;
private int mSourceType;//数据[网络地址]源类型：0：网络，1：本地
private String mUrl;//[网络或本地]地址
private WebView mView;
private TextView mHideView;
private String lineData = "";//报表信息
private String bar2dData= "";//报表信息
private String pieData= "";//报表信息
private String deviceId;
private String mTitle;
/**
 * Holds a status code from EnumData's STATUS_ constants; setPieData reads it to decide which rows
 * to keep and how to colour them.
 */
private int mCommisStatus;

public JSInterface(Context context,Handler handler,WebView view){
	this.mContext = context;
	this.mHandler = handler;
	this.mView = view;
}

/**
 * A sourceType of 0 treats url as a network address, and 1 treats it as a local one.
 */
public JSInterface(Context context,Handler handler,WebView view,int sourceType,String url){
	this.mContext = context;
	this.mHandler = handler;
	this.mView = view;
	this.mSourceType = sourceType;
	this.mUrl = url;
}

public JSInterface(Context context,Handler handler,WebView view,String data,String title){
	this.mContext = context;
	this.mHandler = handler;
	this.mView = view;
	this.lineData = data;
	this.mTitle = title;
}

/**
 * Serialises the list into bar2dData right away, so changes made to the list afterwards do not
 * reach the chart.
 */
public JSInterface(Context context,Handler handler,WebView view,TextView hideView,List<ContentValues> data){
	this.mContext = context;
	this.mHandler = handler;
	this.mView = view;
	this.mHideView = hideView;
	this.setBar2dData(data);
}

/**
 * mCommisStatus must be assigned before setPieData runs, because the row filter and the colour
 * choice both read it.
 */
public JSInterface(Context context,Handler handler,WebView view,TextView hideView,List<ContentValues> data,int commisStatus){
	this.mContext = context;
	this.mHandler = handler;
	this.mView = view;
	this.mHideView = hideView;
	this.mCommisStatus = commisStatus;
	this.setPieData(data);
}

public JSInterface(Context context,Handler handler,WebView view,String deviceId){
	this.mContext = context;
	this.mHandler = handler;
	this.mView = view;
	this.deviceId = deviceId;
}

@JavascriptInterface
public void setPreviewData(){
	// JavaScript bridge calls arrive on a background thread, so the WebView work is posted to run
	// on the handler's thread.
	this.mHandler.post(new Runnable() {
		@Override
		public void run(){
			String mVideoAddr="";//视频网络地址
			String mVideoLocalAddr="";//视频本地地址
			// A source type other than 0 or 1 leaves both addresses empty. A null mUrl reaches the
			// page as the text null, because escapeJs uses String.valueOf.
			if(mSourceType==0)
				mVideoAddr = mUrl;
			if(mSourceType==1)
				mVideoLocalAddr = mUrl;
			mView.loadUrl("javascript:init('"+escapeJs(PushApplication.getInstance().getSpUtil().getId())+"','"+escapeJs(mVideoAddr)+"','"+escapeJs(mVideoLocalAddr)+"','"+escapeJs(HttpUtils.WEB_PATH+"/")+"')");
		}
	});
}

/**
 * Produces a JavaScript array literal such as [{name:"A",value:3,color:"RGB(241,97,17)"}], with
 * one object per row and commas only between objects. Names are escaped, but values are inserted
 * as they are, so they must already be numeric text. A null or empty list leaves bar2dData as the
 * empty string.
 */
private void setBar2dData(List<ContentValues> data){
	if(data!=null&&data.size()>0){
		bar2dData = "[";
		for(int i=0;i<data.size();i++){
			ContentValues cv = data.get(i);
			bar2dData +="{name:\""+escapeJs(cv.get("name"))+"\",value:"+cv.get("value")+",color:\"RGB(241,97,17)\"}";
			if(i!=data.size()-1)
				bar2dData += ",";
		}
		bar2dData += "]";
	}
}

/**
 * With STATUS_BX every row is kept and coloured by its index in the two-entry palette, so that
 * branch expects at most two rows. Otherwise only rows whose name equals
 * ConvertStatus(mCommisStatus) are kept. For example, status 10 keeps the row named 待结佣, and if
 * the list holds only that row it gets colorsAll[0].
 */
private void setPieData(List<ContentValues> data){
	if(data!=null&&data.size()>0){
		String[] colorsAll = new String[]{"RGB(241,97,17)","RGB(255,255,255)"};
		pieData = "[";
		for(int i=0;i<data.size();i++){
			ContentValues cv = data.get(i);
			if(mCommisStatus==EnumData.STATUS_BX){
				pieData +="{name:\""+escapeJs(cv.get("name"))+"\",value:"+cv.get("value")+",color:\""+(data.size()==1?(mCommisStatus==EnumData.STATUS_DJY?colorsAll[0]:colorsAll[1]):colorsAll[i])+"\"}";
				if(i!=data.size()-1)
					pieData += ",";
			}
			else{
				if(EnumData.ConvertStatus(mCommisStatus).equals(cv.get("name"))){
					pieData +="{name:\""+escapeJs(cv.get("name"))+"\",value:"+cv.get("value")+",color:\""+(data.size()==1?(mCommisStatus==EnumData.STATUS_DJY?colorsAll[0]:colorsAll[1]):colorsAll[i])+"\"}";
				}
			}
		}
		pieData += "]";
	}
}

@JavascriptInterface
public void initLine(){//此方法名是与前台约定好的，前台会根据指定的方法名进行刷新图等操作。各个至间的跳转也是调用前台约定好的方法
	this.mHandler.post(new Runnable() {
		@Override
		public void run(){
			// getXLabel is evaluated when the page asks, so the axis follows the current date,
			// while lineData and mTitle are fixed by the constructor.
			mView.loadUrl("javascript:setData('"+escapeJs(lineData)+"','"+escapeJs(mTitle)+"','"+escapeJs(getXLabel())+"')");
		}
	});
}

@JavascriptInterface
public void initBar2d(){//此方法名是与前台约定好的，前台会根据指定的方法名进行刷新图等操作。各个至间的跳转也是调用前台约定好的方法
	this.mHandler.post(new Runnable() {
		@Override
		public void run(){
			mView.loadUrl("javascript:setData('"+escapeJs(bar2dData)+"')");
			// Clicking the hidden TextView, which only the two list constructors set, lets its
			// native click listener react once the chart data has been sent.
			mHideView.performClick();
		}
	});
}

@JavascriptInterface
public void initPie(){//此方法名是与前台约定好的，前台会根据指定的方法名进行刷新图等操作。各个至间的跳转也是调用前台约定好的方法
	this.mHandler.post(new Runnable() {
		@Override
		public void run(){
			mView.loadUrl("javascript:setData('"+escapeJs(pieData)+"')");
			mHideView.performClick();
		}
	});
}

@JavascriptInterface
public void hrefSecPage(){//此方法名是与前台约定好的，前台会根据指定的方法名进行刷新图等操作。各个至间的跳转也是调用前台约定好的方法
	this.mHandler.post(new Runnable() {
		@Override
		public void run(){
			// Replaces the current page with a page bundled in the app's assets.
			mView.loadUrl("file:///android_asset/resellCardTemp.html");//第二个页面的地址
		}
	});
}

@JavascriptInterface
public void initDeviceId(){//此方法名是与前台约定好的，前台会根据指定的方法名进行刷新图等操作。各个至间的跳转也是调用前台约定好的方法
	this.mHandler.post(new Runnable() {
		@Override
		public void run(){
			mView.loadUrl("javascript:setDeviceId('"+escapeJs(deviceId)+"','"+escapeJs(HttpUtils.WEB_PATH)+"')");
		}
	});
}

/**
 * Makes any value fit inside a quoted JavaScript string: backslash and both quote marks get a
 * leading backslash, and newline and carriage return become their letter escapes. A null value
 * becomes the text null.
 */
private static String escapeJs(Object value){
	String s = String.valueOf(value);
	StringBuilder sb = new StringBuilder(s.length());
	for(int i=0;i<s.length();i++){
		char ch = s.charAt(i);
		switch(ch){
		case '\\': sb.append("\\\\"); break;
		case '\'': sb.append("\\'"); break;
		case '"': sb.append("\\\""); break;
		case '\n': sb.append("\\n"); break;
		case '\r': sb.append("\\r"); break;
		default:
			// Characters below 0x20, the HTML-significant characters, percent, and the two Unicode
			// line separators (which end a string literal in older JavaScript engines) become a
			// backslash-u escape. OR-ing with 0x10000 pads the hex to four digits: '<' is 0x3C,
			// 0x1003C prints as 1003c, and substring(1) leaves 003c.
			if(ch<0x20||ch=='<'||ch=='>'||ch=='&'||ch=='%'||ch==0x2028||ch==0x2029)
				sb.append("\\u").append(Integer.toHexString(0x10000|ch).substring(1));
			else
				sb.append(ch);
		}
	}
	return sb.toString();
}

/**
 * Gives the page the screen width in dp rather than pixels.
 */
@JavascriptInterface
public int getW(){
	DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
	int screenWidth = dm.widthPixels;
	screenWidth  = this.px2dip(screenWidth );
	return screenWidth ;
}


/**
 * Gives the page the screen height in dp rather than pixels.
 */
@JavascriptInterface
public int getH(){
	DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
	int screenHigh = dm.heightPixels;
	screenHigh = this.px2dip(screenHigh);
	return screenHigh;
}

/**
 * Converts pixels to dp, rounding by adding 0.5 before truncation: 1080 px at density 3.0 gives
 * 360.5, which truncates to 360.
 */
public int px2dip(float pxValue) {
	final float scale = mContext.getResources().getDisplayMetrics().density;
	return (int) (pxValue / scale + 0.5f);
}

/**
 * Builds seven comma-separated x-axis labels for the last seven days. The loop offsets -6..-3
 * produce day-of-month numbers with the 日 suffix, and the last three days use fixed relative
 * names. If today is day 10, the result starts 4日,5日,6日,7日, followed by the fixed names.
 */
public String getXLabel(){
	String label = "";
	int n = 4;
	java.util.Calendar c=java.util.Calendar.getInstance();
	for(int i=0;i<n;i++){
		// Resetting to now on each pass keeps add from accumulating. Calendar rolls across month
		// ends, so six days back from day 2 lands on a day of the previous month.
		c.setTimeInMillis(new Date().getTime());
		c.add(java.util.Calendar.DAY_OF_MONTH, i-6);
		label += c.get(java.util.Calendar.DAY_OF_MONTH)+"日,";
	}
	String tempLabel="前天,昨天,今天";
	return label+tempLabel;
}
}
