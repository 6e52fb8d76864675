/*
 * Lets the user search addresses in a car-service city and returns the chosen one to the caller.
 * The caller passes pageSource and carCityName. Each text change in the search box starts
 * GetAddressAsyncTask, which posts the current text and the city to the findAddressByCarCity
 * service. On success the task either builds the list adapter (first response) or refills the
 * existing list (later responses), and the shared fields isInit and loadFlag choose between the
 * two. Tapping a row sends its DDAddrEntity back with result code 1002 and closes the screen.
 */
package com.telreza.didi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CWebData;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.fxb.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 
 * @description：地址列表 页
 * 
 */
public class DDAddrActivity extends Activity implements View.OnClickListener {
	private static final String TAG = DDAddrActivity.class.getSimpleName();
	
	private LayoutInflater inflater;
	private Context context = null;
	private TextView titleTv;
	private Button searchBtn;
	private EditText editText;
	ImageButton clearTextButton;
	private ListView listView;
	
	private ArrayList<DDAddrEntity> entityList = new ArrayList<DDAddrEntity>();
	private DDAddrAdapter adapter;	
	/**
	 * Stays true until a successful response reaches setAdapter; it decides which loadFlag the
	 * next load sets.
	 */
	private boolean isInit = true;
	/**
	 * 0 routes a response to setAdapter, 1 to searchData; it is read when the response arrives, so
	 * the value set by the latest load call wins.
	 */
	private int loadFlag;
	private DDAddrEntity entity;	
	/**
	 * 0 when picking the starting point, 1 for the destination; it is also sent back with the
	 * chosen entity.
	 */
	private int pageSource;
	private String carCityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_dd_addr);
	    
        initView();
		initData();

		initListener();
	    
        FontManager.changeFonts(this);
	}
	
	//监听预处理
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
	
	void initView(){
		context = DDAddrActivity.this;
		inflater = LayoutInflater.from(context);
	    titleTv = (TextView)findViewById(R.id.tv_main_title_bar); //标题
	    editText = (EditText)findViewById(R.id.et_search_keyword);
		searchBtn = (Button)findViewById(R.id.btn_cancel_search);
		clearTextButton = (ImageButton) findViewById(R.id.ib_clear_text);
		listView = (ListView)findViewById(R.id.listView);
	
	}
	
	void initData(){
		titleTv.setText("位置信息");
		
		Intent intent = getIntent();
		pageSource  = intent.getIntExtra("pageSource", 0); //页面来源(0=输入起始地，1=输入目的地)
		carCityName = intent.getStringExtra("carCityName"); //用车城市
		editText.setHint(pageSource==0 ? "从哪里出发" : "到哪里去");
		
		// The cancel button stays hidden, but its click handler still runs when the clear button
		// calls performClick on it.
		searchBtn.setVisibility(View.GONE);
	}
	
    
    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    
    
    public void loadAddrData() {
		if (NetUtil.isNetConnected(this)) {
			GetAddressAsyncTask mtask = new GetAddressAsyncTask(this);
			mtask.execute();
		} else {
			T.showShort(this, "无可用的网络");
		}
	}
    
    /**
     * No load runs at start-up; the first request comes from the first text change or the clear
     * button.
     */
    private TextWatcher textWather = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	// Before any successful response this sets 0 so the result goes to setAdapter; after
        	// one it sets 1 so the result goes to searchData.
        	loadFlag = isInit ? 0 : 1;
    		loadAddrData();
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            
        }
    };
    
  //item点击事件
    AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3){
            if(entityList != null && entityList.size() > 0)
            {
            	try {
            		// arg2 is the tapped row position, which indexes entityList directly because
            		// the adapter displays that same list.
            		DDAddrEntity entity = entityList.get(arg2);
            		if(entity != null ) 
            		{
            			Intent intent = new Intent();
            			intent.putExtra("entity", entity);
            			intent.putExtra("pageSource", pageSource);
            			setResult(1002, intent); //自定义结果码1002， pageSource：0=输入出发地，1=输入目的地
    					finish();
    				}
            	} 
            	catch (Exception e) { }
             }
		}
    };
    
    void initListener(){
    	//取消 	
		searchBtn.setOnClickListener(this);
		clearTextButton.setOnClickListener(this);
		listView.setOnItemClickListener(itemClick);
		
		editText.addTextChangedListener(textWather);
    }
    
    @Override
	public void onClick(View view) {
    	switch (view.getId()) {
    	case R.id.btn_cancel_search:	//取消
			// Same flag choice as the text watcher, then a reload with the text currently in the
			// box.
			loadFlag = isInit ? 0 : 1;
			loadAddrData();
			break;
		case R.id.ib_clear_text:	//清除
			// Emptying the text fires the text watcher, and the performClick below starts a second
			// load, so both requests carry an empty key.
			editText.setText("");
			searchBtn.performClick();
			clearTextButton.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
    
    
    /**
     * Replaces entityList and builds a new adapter on it. The list view gets the adapter whenever
     * the list is non-null, and isInit turns false, so later responses go to
     * searchData.
     */
    private void setAdapter(ResponseData data) { 
    	try {
    		entityList = CWebData.convertResponseData2DDAddrEntity(data);
    		adapter = new DDAddrAdapter(entityList, inflater);
    		
    		isInit = false;
            if(entityList != null)
            {
            	listView.setAdapter(adapter);
             }
		} catch (Exception e) {
			L.e(TAG, e.toString());
		}
    }
    
    /**
     * Refills the list the adapter already holds and notifies it, so it depends on setAdapter
     * having built the adapter first; an empty result leaves the list empty.
     */
    private void searchData(ResponseData data) {
    	if(entityList != null)
    	{
    		entityList.clear(); // 清除数据
    	}
    	ArrayList<DDAddrEntity> searchDataList = CWebData.convertResponseData2DDAddrEntity(data);
    	entityList.addAll(searchDataList);
		adapter.notifyDataSetChanged();
		if(searchDataList != null && searchDataList.size() == 0)
		{
		}
	}
	
    
	public void onLeftButton(View v) {
		finish(); //结束整个activity
	}
	
	/**
	 * Runs one address query: onPreExecute shows a spinner and captures the search text on the UI
	 * thread, doInBackground posts the request, and onPostExecute hides the spinner and routes the
	 * result.
	 */
	private class GetAddressAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {

		Context mContext;
		ProgressDialog mDlg;
		String mKey;

		public GetAddressAsyncTask(Context context) {
			mContext = context;
			mDlg = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("信息加载中...");
			mDlg.setIndeterminate(false);
			mDlg.show();
			mKey = editText.getText().toString();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			if (!NetUtil.isNetConnected(mContext)) {
				// Checks the network again on the worker thread and returns a failure response
				// instead of posting.
				return new ResponseData(ResponseData.FAIL, "无可用的网络");
			}

			RequestData requestData = new RequestData();
			requestData.setModule("callcar");
			requestData.setMethodName("findAddressByCarCity");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("carCityName", carCityName);
			// The search key is whatever text is in the box when the task starts.
			parameterMap.put("key", mKey);
			requestData.setParameterMap(parameterMap);
			

			// 请求web服务
			ResponseData resultData = null;
			try {
				resultData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e) {
				L.e(TAG, e.toString());
			}
			// Null when the post threw, which onPostExecute reports as a connection failure.
			return resultData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);

			// 数据等待对话框
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}

			if (result == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
				return;
			}

			if (!result.isSuccess()) {
				L.e(TAG, result.getFMessage());
				T.showLong(mContext, result.getFMessage());
				return;
			}
			
			if(loadFlag == 0) { //初始
				setAdapter(result);
			}
			else if(loadFlag == 1) { //搜索			
				searchData(result);
			}
		}
	}

}
