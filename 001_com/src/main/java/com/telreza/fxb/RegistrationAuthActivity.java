/*
 * Shows the list of entries pending audit, fetched a page at a time from the server, and lets a
 * row's dialog take a failure picture and pick a date. GetAuthDataAsyncTask sends the start, count
 * and search text held in this activity's fields. When it finishes, loadFlag selects the handler:
 * 0 (first load or search) goes to setAdapter, 1 (scroll to bottom) to loadMoreData, 2 (pull-down
 * or push) to refreshData. Each handler changes the static lookQrEntityList in place and then
 * notifies the adapter. The isRefresh and isLoadingMore flags keep scroll loading from starting
 * while another request is running.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.auditservice.AuditService;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CWebData;
import com.telreza.common.util.CameraAndAlbum;
import com.telreza.common.util.DatePickerPopupWindow;
import com.telreza.common.util.F;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.listadapter.LookQrEntity;
import com.telreza.listadapter.RegistrationAuthAdapter;
import com.img.task.PicUtil;
import com.widget.time.JudgeDate;
import com.xlistview.XListView;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 资料审核
 */
public class RegistrationAuthActivity extends BaseActivity implements AbsListView.OnScrollListener, AuditService.IAuditLisenner {
    public final static String TAG = RegistrationAuthActivity.class.getSimpleName();
    public final static String TAG_D = RegistrationAuthActivity.class.getCanonicalName();
    private XListView listView;
    /**
     * Offset of the first row to request. Search and refresh reset it to 0; a scroll load sets it
     * from the last visible position.
     */
    private int start = 0;
    /**
     * Number of rows to request. A scroll load can shrink it to the rows that remain; search and
     * refresh set it back to 10.
     */
    private int count = 10;
    /**
     * Total number of matching rows, taken from the first returned entity's totalCount; 0 means
     * nothing matched.
     */
    private int totalAccount;
    public static RegistrationAuthAdapter adapter;
    private View moreView; // 加载更多
    private TextView tv_loadMore; // 加载更多Text
    private ProgressBar pb_loadMore; // 滑动加载更多Bar
    private Context context;
    private Button searchBtn;
    /**
     * This one list object is handed to the adapter in initView and is only cleared or appended
     * to, never reassigned.
     */
    public static ArrayList<LookQrEntity> lookQrEntityList = new ArrayList<LookQrEntity>();
    private EditText editText;
    private ImageButton imgBtnLeft;
    private TextView titleTextView;
    /**
     * The task reads this field when it starts and again when it finishes, not when it is created,
     * so changing it mid-request changes which handler gets the result.
     */
    private int loadFlag = 0; // 加载标志 0：新加载，1：滑动加载，2：下拉刷新
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private DatePickerPopupWindow dateWindow;
    private TextView dateView; // 日期的textview
    /**
     * Keys y1, m1 and d1 hold year, 1-based month and day for the date picker.
     */
    private Map<String, Integer> dateMap = new HashMap<String, Integer>();
    /**
     * True while a pull-down or push reload is running; blocks scroll loading.
     */
    private boolean isRefresh = false; // 刷新
    /**
     * True while a scroll load is running, so a second idle scroll at the bottom cannot start
     * another one.
     */
    private boolean isLoadingMore = false; // 加载更多(加载完毕)
    private LayoutInflater inflater;
    ImageButton clearTextButton;
    private int screenWidth;
    private int screenHeight;
    private ImageView addView;//用于点击"添加"记录操作的当前按钮

    /**
     * 初始化OnClickListener监听
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        // Receives clicks from adapter rows and from the date popup, since both are given this
        // listener.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_zc_auth2_dialog_addPic: // 添加失败图片
                    // Remembered so handleActivityResult knows which image view shows the picture
                    // that comes back.
                    addView = (ImageView) v;
                    showNameInputDlg(v);
                    break;

                case R.id.tv_zc_auth2_dialog_proPeriod: // 日期点击时间
                    // Remembered so the confirm button knows which field to write the picked date
                    // into.
                    dateView = (TextView) v;
                    showDatePopWin(v);
                    break;

                case R.id.btn_dp2_ok: // 日期确认按钮
                    if (dateWindow != null && dateWindow.isShowing()) {
                        dateWindow.dismiss();
                    }
                    // The confirm button carries the picked date as a HashMap tag with the same
                    // keys. Values are joined without zero padding, so month 3 and day 9 end in
                    // "-3-9".
                    dateMap = (HashMap<String, Integer>) v.getTag();
                    dateView.setText(dateMap.get("y1") + "-"
                            + dateMap.get("m1") + "-" + dateMap.get("d1"));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_look_qr);
        hideInputMethod();

        // 获取屏幕宽高像素
        DisplayMetrics dm = new DisplayMetrics();
        // The screen size is passed to the adapter and also sets the width of the picture popup.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Views and the adapter must exist before initData, because initData writes to them and
        // starts the first load with loadFlag 0.
        this.initView();
        this.initData();
        this.initListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PushApplication.getInstance().setAuditInterfaceLisenner(null);
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        ShareSDK.logDemoEvent(2, null);
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    @Override
    void initView() {
        context = this;
        inflater = LayoutInflater.from(this);
        imgBtnLeft = (ImageButton) this.findViewById(R.id.imageBtn_left);
        titleTextView = (TextView) this.findViewById(R.id.tv_main_title_bar);
        listView = (XListView) this.findViewById(R.id.lv_zc_look_qr);
        // The footer holds the "load more" text and a progress bar; a scroll load swaps one for
        // the other.
        moreView = inflater.inflate(R.layout.list_load_more, null);
        tv_loadMore = (TextView) moreView.findViewById(R.id.tv_loadmore);
        pb_loadMore = (ProgressBar) moreView.findViewById(R.id.pb_loadmore);
        listView.addFooterView(moreView);
        // XListView's own pull-up loading is off; paging is done by onScrollStateChanged and this
        // footer instead.
        listView.setPullLoadEnable(false); // 没有加载更多
        // Passing onClickListener routes row clicks for pictures and dates back to this activity.
        adapter = new RegistrationAuthAdapter(this, lookQrEntityList, inflater, screenWidth, screenHeight, onClickListener);
        listView.setAdapter(adapter);
        editText = (EditText) this.findViewById(R.id.et_search_keyword);
        searchBtn = (Button) this.findViewById(R.id.btn_cancel_search);
        clearTextButton = (ImageButton) this.findViewById(R.id.ib_clear_text);
    }

    @Override
    void initData() {
        editText.setHint("姓名  手机号  ");
        // 设置标题栏按钮
        PushApplication.setReturnIcon(this, imgBtnLeft);
        titleTextView.setText(getResources().getString(R.string.tv_zc_sh)); //设置标题
        // The first load uses loadFlag 0, so the task shows its progress dialog and setAdapter
        // fills the list.
        this.loadLookQrData();
    }

    @Override
    void initListener() {
        //监听listview滚动事件
        listView.setOnScrollListener(this);
        // Pull-down reloads the first page. loadFlag 2 sends the result to refreshData, and
        // isRefresh blocks scroll loading until the task finishes.
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {//刷新加载第一页
                loadFlag = 2;
                isRefresh = true;
                start = 0;
                count = 10;
                tv_loadMore.setText("加载更多");
                loadLookQrData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear button is shown only when there is search text.
                clearTextButton.setVisibility(editText.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
                if (NetUtil.isNetConnected(RegistrationAuthActivity.this)) {
                    // A search restarts paging at offset 0 and replaces the whole list through
                    // setAdapter.
                    loadFlag = 0;
                    start = 0;
                    count = 10;
                    loadLookQrData();
                } else {
                    T.showShort(RegistrationAuthActivity.this, "无可用的网络");
                }
            }
        });

        clearTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                // The field is empty, so the simulated click hides the button with GONE. The next
                // line then sets INVISIBLE, so the button ends up hidden but still takes layout
                // space.
                searchBtn.performClick();
                clearTextButton.setVisibility(View.INVISIBLE);
            }
        });

    }

    public void onLeftButton(View view) {

    }

    /**
     * 拍照
     */
    public void showNameInputDlg(View v) {
        final View dialogView = inflater.inflate(R.layout.pop_take_pic, null, false);
        // The popup fills the screen width and is focusable. PopupWindow needs a background
        // drawable to close on outside touch or the back key on older platforms.
        final PopupWindow pw = new PopupWindow(dialogView, screenWidth, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pw.setFocusable(true);// 获取焦点
        pw.setBackgroundDrawable(new BitmapDrawable());

        // 拍照
        Button btnTakePic = (Button) dialogView.findViewById(R.id.BtnTakePic);
        btnTakePic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The camera is started with getParent(), which is non-null only when this
                // activity is embedded in another. The result therefore goes to that parent, not
                // to this activity's onActivityResult.
                CameraAndAlbum.GetCamera(((Activity) context).getParent(), true);
                pw.dismiss();
            }
        });

        // 从相册选取
        Button btnAlbum = (Button) dialogView.findViewById(R.id.BtnAlbum);
        btnAlbum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CameraAndAlbum.GetAlbum(((Activity) context).getParent());
                pw.dismiss();
            }
        });

        // 取消
        Button btnCancel = (Button) dialogView.findViewById(R.id.BtnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        // 显示PopupWindow
        pw.showAtLocation((View) v.getParent().getParent(), Gravity.CENTER, 0, 0);
    }

    /**
     * Handles the result from the camera (request 1), the album (2), or an Intent carrying a
     * bitmap under "data" (3). Each case overwrites authfail.jpg in F.DB_PATH, shows the bitmap in
     * addView, marks the adapter as having a failure picture, and relabels the sibling text view.
     */
    protected void handleActivityResult(int requestCode, int resultCode,
                                        Intent data) {
        // A result code of 0 is RESULT_CANCELED, so any other result is processed.
        if (resultCode != 0) {
            // 相机返回的结果
            if (requestCode == 1) {
                // The camera result is read from the temp file, so this case works even when data
                // is null.
                Bitmap photo = PicUtil.getSmallBitmap(F.CAMERA_PATH + "temp.jpg");
                if (photo != null) {
                    F.SaveToFile(F.DB_PATH, "authfail.jpg", photo); // 图片保存
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                    if (addView != null) {
                        addView.setImageBitmap(photo);
                        adapter.setHasFailPic(true);
                        // The label to change is found through the image's parent, so it must
                        // share that parent.
                        View v = (View) addView.getParent();
                        if (v != null) {
                            TextView tv = (TextView) v.findViewById(R.id.tv_zc_auth2_dialog_addPic);
                            if (tv != null) {
                                tv.setText("更换图片");
                            }
                        }
                    }
                }
            }
            if (data != null) {
                // 从相册选择返回的结果
                if (requestCode == 2) {
                    // The album result's content URI is turned into a file path before the bitmap
                    // is loaded.
                    String jpgPath = CameraAndAlbum.getPath(this, data.getData());
                    Bitmap photo = PicUtil.getSmallBitmap(jpgPath);
                    if (photo != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                        F.SaveToFile(F.DB_PATH, "authfail.jpg", photo); // 图片保存
                        if (addView != null) {
                            addView.setImageBitmap(photo);
                            adapter.setHasFailPic(true);
                            View v = (View) addView.getParent();
                            if (v != null) {
                                TextView tv = (TextView) v.findViewById(R.id.tv_zc_auth2_dialog_addPic);
                                if (tv != null) {
                                    tv.setText("更换图片");
                                }
                            }
                        }
                    }
                }
                if (requestCode == 3) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = (Bitmap) extras.getParcelable("data");
                        if (photo == null) {
                            return;
                        }
                        F.SaveToFile(F.DB_PATH, "authfail.jpg", photo); //图片保存
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                        if (addView != null) {
                            addView.setImageBitmap(photo);
                            adapter.setHasFailPic(true);
                            View v = (View) addView.getParent();
                            if (v != null) {
                                TextView tv = (TextView) v.findViewById(R.id.tv_zc_auth2_dialog_addPic);
                                if (tv != null) {
                                    tv.setText("更换图片");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * PopupWindow 形式展示 DatePicker
     */
    private void showDatePopWin(View v) {
        // 加载之前先初始化日期
        TextView textView = (TextView) v;
        String time = textView.getText().toString();
        Calendar calendar = Calendar.getInstance();
        // The picker starts from the field's current date if it parses as yyyy-MM-dd, and from
        // today otherwise. A parse error is only logged, so the calendar stays at today.
        if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
            try {
                calendar.setTime(dateFormat.parse(time));
            } catch (ParseException e) {
                L.e(TAG, e.toString());
            }
        }
        dateMap.put("y1", calendar.get(Calendar.YEAR));
        // Calendar months start at 0, so January's 0 is stored as m1 = 1.
        dateMap.put("m1", calendar.get(Calendar.MONTH) + 1);
        dateMap.put("d1", calendar.get(Calendar.DATE));

        // The popup gets onClickListener so its confirm button, btn_dp2_ok, reaches onClick.
        dateWindow = new DatePickerPopupWindow(this, onClickListener, dateMap);
        dateWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 获取待审核数据
     */
    private void loadLookQrData() {
        if (NetUtil.isNetConnected(RegistrationAuthActivity.this)) {
            //如果有网络则直接读服务器内容
            GetAuthDataAsyncTask task = new GetAuthDataAsyncTask(RegistrationAuthActivity.this, editText.getText().toString().trim());
            task.execute();
        } else {
            // When offline, no task runs, so no loading flag is cleared here.
            T.showShort(RegistrationAuthActivity.this, "无可用的网络");
        }
    }

    /**
     * 将返回的值设置到Adapter中
     */
    private void setAdapter(ResponseData responseData) {
        try {
            // Replaces the whole list with the response. Any exception from conversion or display
            // is caught and logged.
            ArrayList<LookQrEntity> lookQrEntityList_temp = CWebData.convertResponseData2LookQrEntity(responseData);
            //首先清空列表，然后addAll查询到的数据
            lookQrEntityList.clear();
            if (null != lookQrEntityList_temp && lookQrEntityList_temp.size() > 0) {
                lookQrEntityList.addAll(lookQrEntityList_temp);
                // Every entity carries the same total, so the first one is enough.
                totalAccount = (lookQrEntityList.get(0)).totalCount; // 获取总条数
                setFootViewTip(); // 设置"加载更多"
                adapter.notifyDataSetChanged();
            } else {//设置listview界面数据为空
                totalAccount = 0;
                tv_loadMore.setText("无匹配数据");
            }
        } catch (Exception e) {
            L.e(TAG, e.toString());
        }
    }

    /**
     * 设置FootView Tip
     */
    private void setFootViewTip() {
        // Example: a total of 10 with 10 rows shown gives "all loaded", while a total of 23 with
        // 10 rows gives "load more".
        if (adapter != null && adapter.getCount() == totalAccount) {
            tv_loadMore.setText("数据加载完毕");
        } else {
            tv_loadMore.setText("加载更多");
        }
    }

    /**
     * 滑动加载更多
     */
    private void loadMoreData(ResponseData responseData) {
        tv_loadMore.setVisibility(View.VISIBLE);
        pb_loadMore.setVisibility(View.GONE);
        // Compares the offset just requested with the total; the new rows are appended below, and
        // totalAccount is left unchanged.
        if (start == totalAccount) {
            tv_loadMore.setText("数据加载完毕");
        }
        ArrayList<LookQrEntity> lookQrEntityList_temp = CWebData.convertResponseData2LookQrEntity(responseData);
        if (null != lookQrEntityList_temp && lookQrEntityList_temp.size() > 0) {
            lookQrEntityList.addAll(lookQrEntityList_temp);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 下拉时刷新数据
     */
    private void refreshData(ResponseData responseData) {
        // Also reached for loadFlag 2 when a push calls doReshData.
        if (loadFlag == 2) {
            listView.stopRefresh();
            isRefresh = false;
        }
        if (lookQrEntityList != null) {
            lookQrEntityList.clear();
        }
        ArrayList<LookQrEntity> lookQrEntityList_temp = CWebData.convertResponseData2LookQrEntity(responseData);
        System.out.println("===========lookQrEntityList" + lookQrEntityList.toString());
        if (null != lookQrEntityList_temp && lookQrEntityList_temp.size() > 0) {
            lookQrEntityList.addAll(lookQrEntityList_temp);
            totalAccount = lookQrEntityList_temp.get(0).totalCount; // 获取总条数
            // After the list is replaced, the view scrolls back to the top.
            listView.setSelection(0); // 刷新回到顶部
            setFootViewTip(); // 设置"加载更多"
            adapter.notifyDataSetChanged();
        } else {//设置listview界面数据为空
            totalAccount = 0;
            tv_loadMore.setText("无匹配数据");
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: 13 adapter items give adapterCount 10. The test below passes when the last
        // visible position is 12, the final item. start then becomes 10 and the next page is
        // requested from row 10.
        int adapterCount = view.getAdapter().getCount() - 3;
        // Loads only once scrolling has stopped, and only if no refresh or scroll load is running.
        if ((view.getLastVisiblePosition() - 3) == (adapterCount - 1) && scrollState == SCROLL_STATE_IDLE && !isRefresh && !isLoadingMore) {
            loadFlag = 1; // 设置为滚动加载标志
            start = view.getLastVisiblePosition() - 2;
            if (scrollSetLoadMoreText()) {
                // Shrinks the last page. Example: count 10, adapterCount 10, total 15 gives count
                // 5.
                if ((count + adapterCount) > totalAccount) {
                    count = totalAccount - adapterCount;
                }
                // The footer shows a spinner until loadMoreData puts the text back.
                tv_loadMore.setVisibility(View.GONE);
                pb_loadMore.setVisibility(View.VISIBLE);
                this.loadLookQrData();
            }
        }
    }

    /**
     * 根据不同情况设置FootView Text
     */
    private boolean scrollSetLoadMoreText() {
        // Returns false when nothing should be fetched. A total of 0 shows "no match"; start equal
        // to the total, such as 10 of 10, shows "all loaded".
        boolean isContinue = true;
        if (totalAccount == 0) {
            tv_loadMore.setText("无匹配数据");
            isContinue = false;
        } else if (start == totalAccount) {
            tv_loadMore.setText("数据加载完毕");
            isContinue = false;
        } else {
            tv_loadMore.setText("加载更多");
        }
        return isContinue;
    }


    // 隐藏输入法
    private void hideInputMethod() {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    /**
     * 当审核推送后，重新加载数据
     */
    @Override
    public void doReshData() {
        // A push-triggered reload goes down the pull-to-refresh path. The task then stops the
        // refresh animation and resets isRefresh.
        loadFlag = 2; // 为下拉重新加载标志
        isRefresh = true;
        // Paging restarts at offset 0 with 10 rows, undoing any shrink of count from a last page.
        start = 0;
        count = 10;
        tv_loadMore.setText("加载更多");
        loadLookQrData();
    }

    /**
     * 读取待审核列表类，继承至AsyncTask
     */
    private class GetAuthDataAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
        /**
         * Used for the network check and for toasts.
         */
        Context mContext;
        ProgressDialog mDlg;
        /**
         * The search text sent as the "cond" parameter; an empty string is sent as is.
         */
        String queryData;

        public GetAuthDataAsyncTask(Context context, String queryData) {
            super();
            mContext = context;
            this.queryData = queryData;
            // The dialog is always created but shown only when loadFlag is neither 1 nor 2.
            mDlg = new ProgressDialog(context);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loadFlag == 1) { // 滚动加载更多
                // Set before the request so further scroll events cannot start another load.
                isLoadingMore = true;
            }
            if (loadFlag != 1 && loadFlag != 2) { // 只有新加载和搜索才显示进度条
                mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDlg.setMessage("数据加载中...");
                mDlg.setIndeterminate(false);
                mDlg.show();
            }
        }


        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... params) {
            // When offline, a failed ResponseData with a message is returned and no request is
            // sent.
            if (!NetUtil.isNetConnected(mContext)) {
                return new ResponseData(ResponseData.FAIL, "无可用的网络");
            }
            RequestData requestData = new RequestData();
            requestData.setModule("discover");
            requestData.setMethodName("findDistribPendingAudit");
            // The LinkedHashMap keeps the parameters in insertion order. start and count come from
            // the outer fields as they are when this line runs.
            LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
            linkedHashMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
            linkedHashMap.put("start", "" + start); // 起始数
            linkedHashMap.put("count", "" + count); // 查询条数
            linkedHashMap.put("cond", "" + queryData); // 条件
            requestData.setParameterMap(linkedHashMap);
            ResponseData responseData = null;
            try {
                // Any exception is logged and null is returned, which onPostExecute reports as a
                // failed server connection.
                responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
            } catch (Exception e) {
                L.e(RegistrationAuthActivity.TAG, e.toString());
            }
            return responseData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);
            // The dialog and flags are cleared before the result is checked, so a failed request
            // does not leave scroll loading blocked.
            if (mDlg.isShowing()) {
                mDlg.dismiss();
            }
            if (loadFlag == 1) { // 滚动加载更多
                isLoadingMore = false;
            }
            if (loadFlag == 2) { // 下拉刷新
                listView.stopRefresh();
                isRefresh = false;
            }
            if (responseData == null) {
                L.e("连接服务器失败");
                T.showShort(mContext, "连接服务器失败");
            } else if (!responseData.isSuccess()) {
                L.e(RegistrationAuthActivity.TAG, responseData.getFMessage());
                T.showShort(mContext, responseData.getFMessage());
            } else {
                // Success is handed to one handler, chosen by loadFlag as it is now.
                if (loadFlag == 0) { //  第一次加载数据
                    setAdapter(responseData);
                } else if (loadFlag == 1) { // 滚动加载更多
                    loadMoreData(responseData);
                } else if (loadFlag == 2) { // 下拉刷新
                    refreshData(responseData);
                }
            }
        }
    }
}
