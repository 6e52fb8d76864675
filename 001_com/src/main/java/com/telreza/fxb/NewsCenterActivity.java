/*
 * Shows the push messages stored on the device as a list, and lets the user mark them read and
 * delete one or all of them. Each change opens a NewsDB for a single call and closes it, then
 * initData reloads the shared list field from MSG_TABLE and the adapter redraws, since it holds
 * that same list. A row's read state is its isNew flag: 1 shows the first text/date pair and the
 * red dot, any other value shows the second pair. The bottom bar with the mark-all-read and
 * delete-all buttons is shown only in edit mode, which the title bar's right button toggles.
 */
package com.telreza.fxb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.GetuiPushReceiver;
import com.telreza.bean.NewsItem;
import com.telreza.common.util.F;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.T;
import com.telreza.common.util.TimeUtil;
import com.telreza.db.NewsDB;
import com.photolist.ui.Img_FullScreenActivity;
import com.tabhost.frameworks.MainTabActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *消息中心
 */
public class NewsCenterActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = NewsCenterActivity.class.getSimpleName();
	Button bt_all_read, bt_all_delete;
	ListView news_list_view;
	/**
	 * Single backing list shared with the adapter; it is only cleared and refilled in place, so
	 * the adapter always sees the current contents.
	 */
	List<NewsItem> list = new ArrayList<NewsItem>();
	LinearLayout ll_bottom_bt_content;
	TextView tv_no_data;
	private Button btn_right;

	private MyNewsAdapter viewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list_center);
		initStatusStyle(R.drawable.bg_title_new);
		//清除消息推送计数
		GetuiPushReceiver.mNewNum = 0;
		// initView must run before initData, because initData writes to the views and the adapter
		// that initView creates.
		initView();
		initData();
		FontManager.changeFonts(this);
	}
	
	private String phoneNum; 

	@Override
	void initView() {
		phoneNum = getIntent().getStringExtra("phoneNum");
		TextView titleTextView = (TextView) this
				.findViewById(R.id.tv_main_title_bar);
		titleTextView.setText(getResources().getString(R.string.tv_newscenter));

		ImageButton btnLeft = (ImageButton) this
				.findViewById(R.id.imageBtn_left);
		PushApplication.setReturnIcon(this, btnLeft);

		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		// Starts out of edit mode; onSettingButton switches this text between 编辑 and 取消 as the
		// bottom bar is shown or hidden.
		btn_right.setText("编辑");
		
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		news_list_view = (ListView) findViewById(R.id.news_list_view);
		ll_bottom_bt_content = (LinearLayout) findViewById(R.id.ll_bottom_bt_content);
		bt_all_read = (Button) findViewById(R.id.bt_all_read);
		bt_all_read.setOnClickListener(this);
		bt_all_delete = (Button) findViewById(R.id.bt_all_delete);
		bt_all_delete.setOnClickListener(this);
		viewAdapter = new MyNewsAdapter(this, list);
		news_list_view.setAdapter(viewAdapter);
		news_list_view.setOnItemClickListener(onItemClickListener);
		news_list_view.setOnItemLongClickListener(onItemLongClickListener);
	}

	@Override
	void initData() {
		NewsDB msgDb = new NewsDB(this);
		// Rows from the call with true are added first, then those from the call with false, so
		// the first group heads the list.
		List<NewsItem> listMessageItems = msgDb.getMsg(NewsDB.MSG_TABLE, true);
		List<NewsItem> listMessageItems2 = msgDb.getMsg(NewsDB.MSG_TABLE, false);
		list.clear();
		list.addAll(listMessageItems);
		list.addAll(listMessageItems2);

		// With no messages, the list and bottom bar are hidden and the right button is reset to
		// 编辑, which ends edit mode. With messages, the bottom bar keeps whatever state edit mode
		// left it in.
		if(list.size() == 0){
			tv_no_data.setVisibility(View.VISIBLE);
			news_list_view.setVisibility(View.GONE);
			ll_bottom_bt_content.setVisibility(View.GONE);
			btn_right.setText("编辑");
		}else{
			tv_no_data.setVisibility(View.GONE);
			news_list_view.setVisibility(View.VISIBLE);
			viewAdapter.notifyDataSetChanged();
		}
		msgDb.close();
 
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Changes the clicked row's views directly instead of redrawing the whole list, giving
			// it the same read layout that getView produces when isNew is not 1.
			ImageView iv_reddot = (ImageView) view.findViewById(R.id.iv_reddot);
			TextView tv_content_1 = (TextView) view.findViewById(R.id.tv_content_1);
			TextView tv_content_2 = (TextView) view.findViewById(R.id.tv_content_2);
			TextView tv_date_1 = (TextView) view.findViewById(R.id.tv_date_1);
			TextView tv_date_2 = (TextView) view.findViewById(R.id.tv_date_2);
			
			NewsItem newsItem = list.get(position);
			// Only an unread item (isNew == 1) is changed. The database row is updated and the
			// in-memory flag set to 0, so later getView calls, including on recycled views, keep
			// it read. Clicking an already-read item does nothing.
			if(newsItem.isNew ==1){
				iv_reddot.setVisibility(View.INVISIBLE);
				tv_content_1.setVisibility(View.INVISIBLE);
				tv_content_2.setVisibility(View.VISIBLE);
				tv_date_1.setVisibility(View.GONE);
				tv_date_2.setVisibility(View.VISIBLE);
				NewsDB msgDb = new NewsDB(NewsCenterActivity.this);
				msgDb.updateMessageItem(NewsDB.MSG_TABLE, newsItem, false);
				msgDb.close();
				newsItem.isNew = 0;
			}
		}
	};
	/**
	 * 删除信息
	 */
	AdapterView.OnItemLongClickListener  onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			Dialog alertDialog = new AlertDialog.Builder(NewsCenterActivity.this)
			.setMessage("删除该消息？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener(){
             // The item is captured when the dialog is built, so the delete targets the
             // long-pressed row by type, message and time even though the list is reloaded
             // afterwards.
             NewsItem item = list.get(position);
				@Override
				public void onClick(DialogInterface dialog, int which) {
						NewsDB msgDb = new NewsDB(NewsCenterActivity.this);
						msgDb.deleteData(NewsDB.MSG_TABLE,item.type,item.message,item.time+"");
						msgDb.close();
						// The reload rebuilds the list and refreshes the adapter; if the table is
						// now empty, initData switches to the no-data view.
						initData();
						T.showShort(NewsCenterActivity.this, "删除成功");
				}					
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}					
			})
			.create();
			alertDialog.show();
			return false;
		}
	};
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


	public void onLeftButton(View view) {
		Intent intent = new Intent(this,MainTabActivity.class);
		// Returns to the main tabs with tab index 3 selected and closes this screen.
		intent.putExtra("CurrentTab", 3);
		startActivity(intent);
		finish();
	}

	public void onRightSettingButton(View view) {
		onSettingButton();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.bt_all_read:
			// Mark-all-read also leaves edit mode: the bar is visible whenever its button can be
			// tapped, so onSettingButton hides it.
			onSettingButton();
			NewsDB msgDb = new NewsDB(NewsCenterActivity.this);
			// Clears the unread state for the whole table; the following reload makes every row
			// draw as read.
			msgDb.clearNewCount(NewsDB.MSG_TABLE);
			msgDb.close();
			initData();
			// initData notifies the adapter only when the list is non-empty; this call refreshes
			// it in either case.
			viewAdapter.notifyDataSetChanged();
			break;
		case R.id.bt_all_delete:
			Dialog alertDialog = new AlertDialog.Builder(this)
			.setMessage("删除所有消息？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
						NewsDB msgDb = new NewsDB(NewsCenterActivity.this);
						msgDb.deleteData(NewsDB.MSG_TABLE);
						msgDb.close();
						// After the delete-all, the reload finds an empty table, so tv_no_data is
						// shown and the bottom bar hidden.
						initData();
						T.showShort(NewsCenterActivity.this, "删除成功");
				}					
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}					
			})
			.create();
			alertDialog.show();
			break;
		default:
			break;
		}
	}
	/**
	 * 编辑按钮
	 */
	private void onSettingButton() {
		// INVISIBLE and GONE both count as hidden, so any state other than VISIBLE opens edit
		// mode. The button text always names the action that the next tap performs.
		int vis = ll_bottom_bt_content.getVisibility();
		switch (vis) {
		case View.VISIBLE:
			// 设置点击修改后Button文字显示情况
			btn_right.setText("编辑");
			ll_bottom_bt_content.setVisibility(View.GONE);
			break;
		case View.INVISIBLE:
		case View.GONE:
			btn_right.setText("取消");
			ll_bottom_bt_content.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * newsList and the activity's list field are the same object, so getCount and getItem (which
	 * read list) agree with getView (which reads newsList).
	 */
	class MyNewsAdapter extends BaseAdapter{
		private List<NewsItem> newsList ;
		private Context context; 
		
		public MyNewsAdapter(NewsCenterActivity newsCenterActivity, List<NewsItem> list2) {
			newsList = list2;
			context = newsCenterActivity;
		}
		@Override
		public int getCount() {
			return   list!= null ? list.size() : 0;
		}
		@Override
		public Object getItem(int arg0) {
			return list != null ? list.get(arg0) : "";
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View contenterView, ViewGroup parient) {
			// Child views are looked up once when a row is inflated and kept in the view's tag, so
			// recycled rows skip the findViewById calls.
			if(contenterView==null){
				contenterView = View.inflate(context, R.layout.item_news_center,null);
				Holder mHolder = new Holder();
				mHolder.ll_root_content = (LinearLayout)contenterView.findViewById(R.id.ll_root_content);
				mHolder.iv_reddot = (ImageView)contenterView.findViewById(R.id.iv_reddot);
				mHolder.imageView = (ImageView)contenterView.findViewById(R.id.imageView);
				mHolder.tv_date_1 = (TextView)contenterView.findViewById(R.id.tv_date_1);
				mHolder.tv_date_2 = (TextView)contenterView.findViewById(R.id.tv_date_2);
				mHolder.tv_content_1 = (TextView)contenterView.findViewById(R.id.tv_content_1);
				mHolder.tv_content_2= (TextView)contenterView.findViewById(R.id.tv_content_2);
				contenterView.setTag(mHolder);
			}
			Holder mHolder = (Holder)contenterView.getTag();
			final NewsItem newsItem = newsList.get(position);
			
			if(newsItem != null){
				mHolder.tv_date_1.setText(TimeUtil.getTimeToMinute(newsItem.time));
				mHolder.tv_date_2.setText(TimeUtil.getTimeToMinute(newsItem.time));
				mHolder.tv_content_1.setText(newsItem.message);
				mHolder.tv_content_2.setText(newsItem.message);
				// The cache file name is the last path segment of imgUrl, e.g. "news/img/a.jpg"
				// gives "a.jpg", read from F.CACHE_PATH. With no slash, or only one at index 0,
				// the whole URL is used. If the file cannot be decoded, decodeFile returns null
				// and the image stays empty but visible.
				if(newsItem.imgUrl!= null  && !newsItem.imgUrl.isEmpty()){
					int index = newsItem.imgUrl.lastIndexOf("/");
					String picName = newsItem.imgUrl;
					if(index>0){
						picName = newsItem.imgUrl.substring(index+1);
					}
					Bitmap bitmap= BitmapFactory.decodeFile(F.CACHE_PATH +picName, null);
					mHolder.imageView.setImageBitmap(bitmap);
					mHolder.imageView.setVisibility(View.VISIBLE);
					mHolder.imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(NewsCenterActivity.this, Img_FullScreenActivity.class);
							// The full-screen viewer gets the server path, WEB_PATH plus the
							// unchanged imgUrl, rather than the cached file.
							intent.putExtra("imgPath", HttpUtils.WEB_PATH + newsItem.imgUrl);
							intent.putExtra("fromActivity", "PhotoActivity");
							startActivity(intent);
						}

					});
				}else{
					// A recycled row may still carry the previous item's image and click listener,
					// so both are cleared here.
					mHolder.imageView.setImageBitmap(null);
					mHolder.imageView.setVisibility(View.GONE);
					mHolder.imageView.setOnClickListener(null);
				}
				// The same visibility switch is applied to a visible row by onItemClick when an
				// unread item is tapped.
				if(newsItem.isNew ==1){
					mHolder.tv_date_1.setVisibility(View.VISIBLE);
					mHolder.tv_date_2.setVisibility(View.GONE);
					mHolder.tv_content_1.setVisibility(View.VISIBLE);
					mHolder.tv_content_2.setVisibility(View.INVISIBLE);
					mHolder.iv_reddot.setVisibility(View.VISIBLE);
				}else{
					mHolder.tv_date_1.setVisibility(View.GONE);
					mHolder.tv_date_2.setVisibility(View.VISIBLE);
					mHolder.tv_content_1.setVisibility(View.INVISIBLE);
					mHolder.tv_content_2.setVisibility(View.VISIBLE);
					mHolder.iv_reddot.setVisibility(View.INVISIBLE);
				}
			}
			
			return contenterView;
		}
		private class Holder{
			ImageView iv_reddot;
			ImageView imageView;
			TextView  tv_date_1,tv_date_2,tv_content_1,tv_content_2;
			LinearLayout ll_root_content;
		}
	}
}
