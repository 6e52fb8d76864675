/*
 * Lists customer records with name, phone, a composed info line, a photo count, an upload button
 * and a table that is hidden by default. The adapter is its own click listener for the upload
 * button. On a click it finds the row by the id 1001 + position and toggles that row's table. The
 * expanded positions are tracked in iList so that getView can restore each table's visibility on
 * recycled rows. When isNotifyAdapter is true, the next recycled binds clear that record and
 * collapse the tables instead. GetCommPicTypeCountAsyncTask posts a request for the last clicked
 * disRecordId and, on success, shows the table captured in the tableLayout field.
 */
package com.telreza.listadapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.common.util.F;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.fxb.R;
import com.img.task.PicUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 定制出行验证
 */
public class DzPzAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = DzPzAdapter.class.getSimpleName();
    /** 位置ID */
    public static final int POSITIONID = R.id.sc__position;
    public static final int DISRECORDID = R.id.sc__pic1;
    public static final int HASPICFLAG = R.id.sc__pic2;
    private PopupWindow pw = null; //定义一个弹出框
    final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Table of the most recently clicked row, shared between onClick and the async task's
     * onPostExecute.
     */
    private TableLayout tableLayout = null;
    /**
     * Positions whose table is expanded. Lookups autobox the int position, so indexOf compares by
     * value.
     */
    private List<Integer> iList = new ArrayList<Integer>();
     
    private ListView mListView;
    /**
     * Set by each upload click and read later by the async task as the request parameter.
     */
    private String disRecordId;
    private Context mContext;
    private LayoutInflater mInflater;
    private Typeface tf;
    private ArrayList<LookQrEntity> mLookQrEntityList;
    private View.OnClickListener mOnClickListener;
    private int mScreenWidth;
    /**
     * Position of the most recently clicked row.
     */
    private int position;
    
    
    /**
     * While true, every recycled bind empties iList and collapses the table. A click on the upload
     * button sets it back to false.
     */
    private boolean isNotifyAdapter = false;
    
    public boolean isNotifyAdapter() {
        return isNotifyAdapter;
    }

    public void setNotifyAdapter(boolean isNotifyAdapter) {
        this.isNotifyAdapter = isNotifyAdapter;
    }

    public DzPzAdapter(Context context, ArrayList<LookQrEntity> employeeDmEntityList,
            LayoutInflater inflater, ListView listView, int cellWidth, int screenHeight, View.OnClickListener onClickListener) {
        mContext = context;
        mInflater = inflater;
        mLookQrEntityList = employeeDmEntityList;
        mListView = listView;
        // Loaded once per adapter and applied to each newly inflated row in initView.
        tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/STXIHEI.TTF");
        this.mOnClickListener = onClickListener;
        this.mScreenWidth = cellWidth; 
    }

    @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	 	 final LookQrEntity entity = mLookQrEntityList.get(position);
	 	 ViewHolder viewHolder;
	 	   
	     if (convertView == null) {
	         convertView = mInflater.inflate(R.layout.list_item_dz_pz, null, false);
	         viewHolder = new ViewHolder();
	         initView(position, convertView, viewHolder);
	         convertView.setTag(viewHolder);
	     } else {
	         viewHolder = (ViewHolder) convertView.getTag();

	         // Only recycled rows pass through this check. Newly inflated rows keep the table
	         // visibility from the layout.
	         if(isNotifyAdapter){
	             iList.clear();
                 viewHolder.tableLayout.setVisibility(View.GONE);
             }else{ //记录已经显示的列表项
                 int pIndex = iList.indexOf(position);
                 if( pIndex == -1){
                     viewHolder.tableLayout.setVisibility(View.GONE);
                 }else{
                     viewHolder.tableLayout.setVisibility(View.VISIBLE);
                 }
             }
	         
         }
	     // The offset id lets onClick find the row with mListView.findViewById, e.g. position 3 →
	     // id 1004.
	     convertView.setId(1001 + position);
		 // The position is stored as the tag and read back in onClick by converting it to a string
		 // and parsing it.
		 viewHolder.upPicBtn.setTag(position);
		 viewHolder.upPicBtn.setOnClickListener(this);
	     setInfo(position, entity, viewHolder);  
	     
	     return convertView;
	 }
  

    /**
     * 按需设置布局中的组件
     */
    private void initView(int position, View convertView, ViewHolder viewHolder) {
        FontManager.changeFonts(convertView, mContext, tf);

        viewHolder.cstNameView = (TextView) convertView.findViewById(R.id.tv_zc_dz_cstName);
        viewHolder.cstPhoneView = (TextView) convertView.findViewById(R.id.tv_zc_dz_cstPhone);
        viewHolder.infoView = (TextView) convertView.findViewById(R.id.tv_zc_dz_info);
        viewHolder.picUpSpecView = (TextView) convertView.findViewById(R.id.tv_zc_dz_picSpec);
        viewHolder.upPicBtn = convertView.findViewById(R.id.tv_zc_dz_upPic);
        viewHolder.tableLayout = (TableLayout) convertView.findViewById(R.id.dz_tl_pic);
    }

    /**
     * 设置组件的信息
     * 
     */
    private void setInfo(int position, LookQrEntity entity, final ViewHolder viewHolder){
        
        viewHolder.cstNameView.setText(entity.cstName);
        viewHolder.cstPhoneView.setText(entity.cstPhone);
        // String concatenation prints "null" for any missing field instead of failing.
        viewHolder.infoView.setText(entity.distriName+"经纪人"+ entity.brkName+" "+entity.brkPhone+"\n" + "于"+entity.signDate +
                "签约楼盘" + entity.premisesName + entity.buildingName + entity.roomNum + "房间");
        viewHolder.picUpSpecView.setText("已上传图片：" + entity.picCount +  "张");
    }
    
    @Override
    public int getCount() {
        return mLookQrEntityList.size();
    }

    @Override
    public Object getItem(int index) {
        
        // Returns null past the end. A negative index still throws from ArrayList.
        return (index >= getCount()) ? null : mLookQrEntityList.get(index);
    }

    @Override
    public long getItemId(int index) {
        
        return index;
    }

    class ViewHolder {
        /** 客户姓名 */
        TextView cstNameView;
        
        /** 客户电话 */
        TextView cstPhoneView;
        
        /** 信息 */
        TextView infoView;

        /** 图片上传情况 */
        TextView picUpSpecView;

        /** 上传按钮 */
        View upPicBtn;
        
        /** 图片*/
        TableLayout tableLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zc_dz_upPic : {
                isNotifyAdapter =false;
                // The tag holds the Integer set in getView, so "" + tag parses back to the row
                // position.
                position = Integer.parseInt(v.getTag() + "");
                disRecordId = mLookQrEntityList.get(position).disRecordId;
                
                // This finds only rows currently attached to the ListView. For a row scrolled out
                // of view the result is null and the click does nothing.
                View convertView = (View)mListView.findViewById(1001 + position);
                int pIndex = iList.indexOf(position);
                if (convertView != null) {
                    tableLayout = (TableLayout) convertView.findViewById(R.id.dz_tl_pic);
                    if(tableLayout !=null){
                        // isShown is true only when the table and all its ancestors are visible.
                        if(tableLayout.isShown()){
                            tableLayout.setVisibility(View.GONE);
                            if(pIndex != -1){
                                // remove(int) removes by index, which is why the position's index
                                // is looked up first rather than passing the position itself.
                                iList.remove(pIndex);
                            }
                        }else{
                            if(pIndex == -1){
                                iList.add(position);
                            }
                            // On this path the position is recorded and the network check runs.
                            // Making the table visible is done only in the async task's success
                            // branch.
                            searchCommPicTypeCount();
                        }
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 检查网络是否可用，不可用时提示
     */
    private void searchCommPicTypeCount() {
        // When offline a short toast is shown. In both cases the method does nothing further.
        boolean result = NetUtil.isNetConnected(mContext);//网络是否可用
        if (!result){
            T.showShort(mContext,"无可用的网络");
            return;
        }
    }
    
    /**
     * Downloads one picture into F.DZPZ_PIC_PATH unless it is already there. The local name is the
     * URL's last "/" segment, e.g. ".../img/x.jpg" → "x.jpg". split drops trailing empty segments,
     * so a trailing slash yields the segment before it.
     */
    private void loadPicToLocal(String picUrl){
        try {
            String path = HttpUtils.WEB_PATH + picUrl;
            String[] splitStrings = path.split("/");
            if(splitStrings.length>0){
                String picName = splitStrings[splitStrings.length-1];
                File fpic = new File(F.DZPZ_PIC_PATH + picName);
                if (!fpic.exists()) 
                    PicUtil.getbitmapAndwrite(path, F.DZPZ_PIC_PATH + picName);
            }
        } catch (Exception e) {
            // Failures are only logged, and no partial state is reported to the caller.
            L.e(TAG, e.toString());
        }
    }
    
    private class GetCommPicTypeCountAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
        Context mContext;
        ProgressDialog mDlg;
        public GetCommPicTypeCountAsyncTask(Context context) {
            this.mContext = context;
            // The dialog is built with the context given to the task and shown in onPreExecute.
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

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0) {
            ResponseData response;
            // Offline returns a FAIL response whose message onPostExecute shows as a toast.
            if (!NetUtil.isNetConnected(mContext)) {
                response = new ResponseData(ResponseData.FAIL, "无可用的网络");
                return response;
            }
            
            RequestData requestData = new RequestData();
            requestData.setModule("discover");
            requestData.setMethodName("findCommPixTypeCount");
            
            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            // Read when the task runs, so it is the record of the latest click, not of the click
            // that created the task.
            parameterMap.put("disRecordId", disRecordId);
            requestData.setParameterMap(parameterMap);
            try {
                response = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
            } catch (Exception e) {
                L.e(TAG, e.toString());
                // A null result is reported by onPostExecute as a server connection failure.
                response = null;
            }
            return response;
        }
        
        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any outcome is reported.
            if (mDlg.isShowing()){
                mDlg.dismiss();
            }
            if (result == null) {
                L.e("连接服务器失败");
                T.showLong(mContext, "连接服务器失败");
            } else if (!result.isSuccess()) {
                L.e(TAG,result.getFMessage());
                T.showLong(mContext, result.getFMessage());
            } else {
                // Success only reveals the last clicked table, and the response content is not
                // read here.
                if (tableLayout != null) {
                    if (!tableLayout.isShown()) {
                        tableLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
    
}
