/*
 * Provides a building search screen. Typed keywords feed a server query, and past keywords are
 * kept as a comma-joined string in SharedPreferences. A search runs GetBuildingListAsyncTask,
 * which posts the keyword and filters, stores the reply in BuildingDb and downloads any thumbnails
 * it lacks. On the UI thread, initListView then reloads listArray from that database into the
 * shared adapter. The database, not the reply itself, is the source the list shows, so cached rows
 * still appear when a request fails for reasons other than a missing network.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.autoComplate.SearchAutoAdapter;
import com.autoComplate.SearchAutoData;
import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CNativeData;
import com.telreza.bean.CWebData;
import com.telreza.common.util.F;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.telreza.db.BuildingDb;
import com.telreza.db.HotCityDb;
import com.telreza.listadapter.BuildingEntity;
import com.telreza.listadapter.BuildingSouSuoListViewAdapter;
import com.img.task.PicUtil;
import com.xlistview.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * 获取楼盘信息的页面
 *
 */
public class BuildingSouSuoActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Used as the key under the SEARCH_HISTORY_DB preferences file, and also passed to
     * SearchAutoAdapter, so saving, clearing and showing history all read and write the same
     * stored string.
     */
    private String SEARCH_HISTORY_TABLE = "building_search_history";// 按楼盘名称进行搜索时的历史查询词

    private EditText editText; // 查询关键字编辑控件
    private Button searchBtn; // “搜索”按钮

    private ImageButton clearTextButton; // 搜索框后的“清除文本”按钮
    private Button clearHistoryButton;

    private LinearLayout mAutoListLinearLayout;
    private SearchAutoAdapter mSearchAutoAdapter;
    private ListView mAutoListView;

    /**
     * 无可用楼盘信息时的显示页面
     */
    LinearLayout layout_no_building;

    /**
     * 楼盘显示列表
     */
    public XListView listView;

    /**
     * 列表数据
     */
    private BuildingSouSuoListViewAdapter adapter;

    /**
     * 顶部"切换到列表"的布局
     */
    LinearLayout switchLayout;

    /**
     * 楼盘数据集合
     */
    public ArrayList<BuildingEntity> listArray = new ArrayList<BuildingEntity>();

    /**
     * 案场小红点
     */
    LinearLayout ll_building_top_red_poinnt;

    /**
     * 最近打开的城市名称
     */
    String nowCity;

    /**
     * 列表的数据是否正在加载
     */
    boolean isLoadingData = false;

    /**
     * 面积
     */
    String mArea = "不限";

    /**
     * 房型
     */
    String mROom = "不限";

    /**
     * 物业类型
     */
    String mPropertyType = "不限";

    /**
     * 特色
     */
    String mSpecial = "不限";

    /**
     * 是否有案场权限
     */
    boolean bContactValid = false;

    /**
     * 是否有获客权限
     */
    boolean bAuthValid = false;

    /**
     * 搜索框中当前的楼盘名称关键字
     */
    private String souSuoStrName = "";

    /**
     * doInBackground puts this text in its failure response when offline, and onPostExecute
     * matches a literal with identical text to detect that case.
     */
    public static final String NO_NET = "无可用的网络";// 无网

    /**
     * 创建成功以后的回调
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_building_sousuo);
        initStatusStyle(R.color.orange);

        // Order matters: initview assigns editText and clearTextButton, which initSearchBox wires
        // listeners onto, and showHistory needs the layout and adapter that initSearchBox creates.
        initview();

        initSearchBox();

        showHistory();
    }

    // 百度移动统计
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with StatService.onPause in onPause so each visible period of the screen is
        // reported as one session.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * 初始化View控件
     */
    private void initview() {

        editText = (EditText) findViewById(R.id.et_sousuo_search_keyword);
        searchBtn = (Button) findViewById(R.id.btn_search);
        clearTextButton = (ImageButton) findViewById(R.id.ib_sousuo_clear_text);

        searchBtn.setOnClickListener(this);
        clearTextButton.setOnClickListener(this);

        layout_no_building = (LinearLayout) findViewById(R.id.layout_no_building);
        layout_no_building.setVisibility(View.GONE);

        // 初始化列表
        listView = (XListView) findViewById(R.id.lv_sousuo_loupan);
        // Row clicks go through itemClick. Pull-to-load and pull-to-refresh are turned off, so
        // refreshes come only from code calling xListViewListener directly.
        listView.setOnItemClickListener(itemClick);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        // The adapter holds this same listArray instance, so later code must clear and refill the
        // list rather than assign a new one. bAuthValid is passed by value, so its later changes
        // do not reach the adapter.
        adapter = new BuildingSouSuoListViewAdapter(this, this, listArray,
                bAuthValid, "", 0, xListViewListener);
        listView.setAdapter(adapter);
    }

    /**
     * 按楼盘名称搜索读取数据库中对应数据，并显示
     */
    private void initListView() {

        // Called from onPostExecute after a fetch. It rebuilds the visible list from whatever
        // BuildingDb holds, which by then includes the rows the task just inserted.
        hideHistory();

        // Connectivity is sampled once before the loop, so every row loaded in this pass gets the
        // same online flag.
        boolean isNetConnected = NetUtil.isNetConnected(this);

        BuildingDb db = new BuildingDb(this);
        db.open();

        Cursor cursor = db.fetchAllData();
        // Cleared only after the cursor is obtained. If fetchAllData returns null, the list ends
        // up empty and the empty-result view is shown.
        listArray.clear();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                BuildingEntity d = db
                        .convertCursor2BuildingEntity(cursor);
                // Rows keep the bOnline value read from the database unless the device is offline,
                // in which case every row is forced to false.
                if (!isNetConnected) {
                    d.bOnline = false;
                }
                listArray.add(d);
            }
            cursor.close();
        }

        db.close();

        // A non-empty result shows the list and hides both empty-state layouts. The else branch
        // does the reverse and sets the top tip text.
        if (listArray.size() > 0) {
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            layout_no_building.setVisibility(View.GONE);

            findViewById(R.id.ll_sousuo_no_building).setVisibility(View.GONE);

        } else {
            listView.setVisibility(View.GONE);
            layout_no_building.setVisibility(View.VISIBLE);

            TextView tvBuildingTop = (TextView) findViewById(R.id.tv_building_toptip);
            TextView tToptip = (TextView) findViewById(R.id.tv_building_toptip2);

            tvBuildingTop.setText("暂无符合条件楼盘");
            tvBuildingTop.setVisibility(View.VISIBLE);
            tToptip.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_sousuo_no_building)
                    .setVisibility(View.VISIBLE);
        }

        // Clears the flag that search() set, marking the load finished once the list is rebuilt.
        isLoadingData = false;
    }

    /**
     * 隐藏手机软键盘
     */
    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the search box's window token, so this only works while editText is attached to the
        // window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 点击搜索框，显示历史搜索记录
     */
    private void initSearchBox() {

        // The adapter reads its entries from the history key named above. showHistory later calls
        // its initSearchHistory and performFiltering to refill it.
        mSearchAutoAdapter = new SearchAutoAdapter(this, SEARCH_HISTORY_TABLE,
                -1, this);// 初始化adapter
        mAutoListLinearLayout = (LinearLayout) findViewById(R.id.layout_listview_search);
        mAutoListView = (ListView) findViewById(R.id.sousuo_listview);
        clearHistoryButton = (Button) findViewById(R.id.btn_clearhistory);

        mAutoListView.setAdapter(mSearchAutoAdapter);
        mSearchAutoAdapter.notifyDataSetChanged();

        mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                SearchAutoData data = (SearchAutoData) mSearchAutoAdapter
                        .getItem(position);
                // setText fires textWather first, which copies the chosen entry into souSuoStrName
                // before search() starts the task that sends that field as the query name.
                editText.setText(data.getContent());
                search();
            }
        });

        clearHistoryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the stored string, then collapses the panel and keyboard. The panel stays
                // hidden until showHistory runs again, for example from the clear-text button.
                clearSearchHistory();

                hideHistory();

                hideInputMethod();
            }
        });

        // EditText的回车事件监听器，当按下回车键时，也执行搜索
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Fires for the keyboard's search action or an Enter key event. Returning true
                // consumes the event, and any other action falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search();
                    return true;
                }
                return false;
            }
        });

        // 搜索框的字符输入监听器
        editText.addTextChangedListener(textWather);
    }

    /**
     * 清空历史搜索记录
     */
    private void clearSearchHistory() {
        SharedPreferences sp = getSharedPreferences(
                SearchAutoAdapter.SEARCH_HISTORY_DB, 0);
        // Writes an empty string rather than removing the key, so a later getString returns "" and
        // the split in saveSearchHistory sees one empty element.
        sp.edit().putString(SEARCH_HISTORY_TABLE, "").commit();
    }

    /**
     * 显示历史搜索记录
     */
    private void showHistory() {
        mAutoListLinearLayout.setVisibility(View.VISIBLE);
        // Reloads the adapter from storage first, then filters with an empty prefix so every saved
        // entry is listed.
        mSearchAutoAdapter.initSearchHistory();
        mSearchAutoAdapter.performFiltering("");// 使用空字符串能够在搜索历史中显示所有获的历史搜索记录。
    }

    /**
     * 隐藏历史搜索记录
     */
    private void hideHistory() {
        // Guarded by isShown, so calling it repeatedly or while the panel is already gone has no
        // effect.
        if (mAutoListLinearLayout.isShown()) {
            mAutoListLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 左侧按钮点击事件，关闭页面
     *
     * @param view view元素
     */
    public void onLeftImageButton(View view) {

        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                hideInputMethod();
                finish();
                break;
            case R.id.ib_sousuo_clear_text:
                // Emptying the text also runs textWather, which hides this button and resets
                // souSuoStrName to "". The history panel then replaces any results or empty-state
                // view.
                editText.setText("");
                showHistory();
                if (layout_no_building.isShown()) {
                    layout_no_building.setVisibility(View.GONE);
                }
                if (listView.isShown()) {
                    listView.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 搜索操作，点击历史搜索记录中某项、点击软键盘上搜索按钮时执行本方法。
     */
    private void search() {
        hideInputMethod();

        // Only non-blank text is recorded, but the fetch below still runs with an empty keyword,
        // sending name as "".
        if (!VerificationUtil.verificationIsEmptyStr(editText.getText()
                .toString())) { // 搜索框不能为空
            saveSearchHistory();
        }

        // With a network, the task is started and isLoadingData is set. Without one, only the
        // NO_NET message is shown and the current list stays as it is.
        if (NetUtil.isNetConnected(this)) {
            // 网络可用时，获取搜索楼盘的数据
            GetBuildingListAsyncTask taskGet = new GetBuildingListAsyncTask(
                    this);
            taskGet.execute();

            isLoadingData = true;
        } else {
            T.showShort(this, NO_NET);
        }
    }

    /**
     * 保存历史搜索记录
     */
    private void saveSearchHistory() {
        // Trimmed here, while the request uses souSuoStrName, which is untrimmed, so " tower " is
        // saved as "tower" but sent with its spaces.
        String tmp = editText.getText().toString().trim();

        if (tmp.length() < 1) {
            return;
        }

        SharedPreferences sp = getSharedPreferences(
                SearchAutoAdapter.SEARCH_HISTORY_DB, 0);

        String historyStr = sp.getString(SEARCH_HISTORY_TABLE, "");
        // String.split drops trailing empty strings, so stored "hall,tower," becomes
        // ["hall","tower"].
        String[] tmpHistory = historyStr.split(",");

        ArrayList<String> history = new ArrayList<String>(
                Arrays.asList(tmpHistory));

        // Removes the first entry equal to the new keyword and puts the keyword at the front, so
        // the most recent search comes first without repeating. Example: stored "hall,tower," and
        // keyword "tower" give ["tower","hall"].
        if (history.size() > 0) {
            for (int i = 0; i < history.size(); i++) {
                if (tmp.equals(history.get(i))) {
                    history.remove(i);
                    break;
                }
            }
            history.add(0, tmp);
        }

        // Re-joins with a comma after every entry, so the example above is stored as
        // "tower,hall,". The history has no size limit, so each new keyword adds an entry.
        if (history.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < history.size(); i++) {
                sb.append(history.get(i) + ",");
            }
            sp.edit().putString(SEARCH_HISTORY_TABLE, sb.toString()).commit();
        } else {
            sp.edit().putString(SEARCH_HISTORY_TABLE, tmp + ",").commit();
        }
    }

    /**
     * Keeps souSuoStrName in step with the box after every edit. Because of that, a refresh run
     * later sends whatever the box holds at that moment, not the text of the last explicit search.
     */
    private TextWatcher textWather = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Blank input clears the stored keyword and hides the clear button. Any other text is
            // stored exactly as typed.
            String searchContent = editText.getText().toString();
            if (VerificationUtil.verificationIsEmptyStr(searchContent)) {
                clearTextButton.setVisibility(View.GONE);
                souSuoStrName = "";
            } else {
                souSuoStrName = searchContent;
                clearTextButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 列表刷新控件的回调监听，主要用来设置下拉刷新和加载更多功能
     */
    XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

        // Both callbacks start an identical task. The request always asks for page 1 with size
        // 100, so loading more repeats the same query instead of reading the next page.
        @Override
        public void onRefresh() {

            GetBuildingListAsyncTask taskGet = new GetBuildingListAsyncTask(
                    BuildingSouSuoActivity.this);
            taskGet.execute();
        }

        @Override
        public void onLoadMore() {
            GetBuildingListAsyncTask taskGet = new GetBuildingListAsyncTask(
                    BuildingSouSuoActivity.this);
            taskGet.execute();
        }
    };

    /**
     * 列表点击事件，点击后进入对应楼盘详情页面
     */
    AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            Intent intent = new Intent(BuildingSouSuoActivity.this, BuildingDetailActivity.class);

            // Subtracts one because the list reports one row ahead of the data, so a click at
            // position 1 opens listArray index 0.
            BuildingEntity entity = listArray.get(position - 1);
            Bundle bundle = new Bundle();
            // 将类转换成序列化以传递给下一个Activity页面
            bundle.putSerializable("building", entity);

            // mainType is sent as its own extra next to the serialized entity, under the key
            // "propertyType".
            intent.putExtra("propertyType", entity.mainType);

            // 传递选择的楼盘信息
            intent.putExtras(bundle);

            // The request code 1003 is checked again in onActivityResult to decide whether to
            // refresh.
            startActivityForResult(intent, 1003);
        }
    };

    /**
     * 由查询楼盘列表的详情页面返回时带回到列表页面，然后进行刷新操作
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the detail page's result code 1002 triggers a new fetch. Other codes, such as a
        // plain back press, leave the list as it is.
        if (requestCode == 1003) { // 楼盘列表页面
            if (resultCode == 1002) {

                xListViewListener.onRefresh();
            }
        }
    }

    /**
     * 从数据库中读取城市信息
     *
     * @return 返回城市ID
     */
    private String getNowCityId(String name) {
        String value = "";
        // If the cursor has several rows, the loop keeps the first column of the last one. With no
        // rows or a null cursor the method returns "".
        HotCityDb db = new HotCityDb(this);
        db.open();

        Cursor cursor = db.fetchIdByName(name);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                value = cursor.getString(0);
            }
            cursor.close();
        }
        db.close();

        return value;
    }

    /**
     * 异步获取搜索的楼盘信息数据
     */
    private class GetBuildingListAsyncTask extends
            AsyncTask<Integer, Integer, ResponseData> {

        /**
         * The dialog is created in the constructor, shown in onPreExecute and dismissed in
         * onPostExecute, so each task instance owns one dialog for its whole run.
         */
        ProgressDialog mDlg;
        Context mContext;

        /**
         * 异步任务类的构造函数
         */
        public GetBuildingListAsyncTask(Context context) {
            mContext = context;
            mDlg = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A new task, and so a new dialog, is made for every search, refresh or return from
            // the detail page.
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("更新楼盘列表...");
            mDlg.setIndeterminate(false);
            mDlg.show();
        }

        /**
         * 异步任务类后台处理主方法
         */
        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... params) {

            ResponseData responseData = null;

            // Connectivity is checked again on the worker thread because it can change between
            // search() and the task running. The failure it returns carries NO_NET, which
            // onPostExecute looks for.
            if (!NetUtil.isNetConnected(mContext)) {
                responseData = new ResponseData(ResponseData.FAIL, NO_NET);
                return responseData;
            }

            RequestData requestData = new RequestData();
            requestData.setModule("premises");
            requestData.setMethodName("getPremises");

            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("acc_id", PushApplication.getInstance()
                    .getSpUtil().getId());

            // The stored selected-city value is turned into an id by a HotCityDb lookup, which
            // runs here on the background thread. An unknown city sends cityId as "".
            String cityId = PushApplication.getInstance().getSpUtil()
                    .getSelectedCityTag();
            cityId = getNowCityId(cityId);
            parameterMap.put("cityId", cityId);

            parameterMap.put("areaOfCity", mPropertyType);

            parameterMap.put("feature",
                    CNativeData.GetFeatureId(mSpecial, mContext));

            parameterMap.put("cooord", PushApplication.getInstance()
                    .getSpUtil().getBaiduGpsTag());

            // Fixed values: every request asks for the first page of up to 100 buildings, with
            // type "0".
            String page = "1";
            parameterMap.put("page", page);

            String pageSize = "100";
            parameterMap.put("pageSize", pageSize);

            parameterMap.put("type", "0");

            // 查询楼盘的关键字，从门店页面传过来时优先使用其关键字
            if (PushApplication.isFromStore) {
                parameterMap.put("name", PushApplication.fromStoreKey);
            } else {
                parameterMap.put("name", souSuoStrName);
            }
            // Both static fields are reset after every request, so a keyword passed in from the
            // store page is used for one fetch only. Later fetches fall back to the search box.
            PushApplication.isFromStore = false;
            PushApplication.fromStoreKey = "";

            requestData.setParameterMap(parameterMap);

            try {
                // 网络获取数据
                responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
                        requestData);

                // A null response skips all database work and is returned as is, so onPostExecute
                // logs a failure and still rebuilds the list from older rows.
                if (responseData != null) {
                    if (responseData.isSuccess()) {
                        ContentValues valueObject = CWebData.convertResultData2ContentValues(responseData);

                        // bContactValid changes only when the reply contains "check". The exact
                        // string "true" sets it, and any other value clears it.
                        if (valueObject.containsKey("check")) {
                            if (valueObject.getAsString("check").equals("true")) {
                                bContactValid = true;
                            } else {
                                bContactValid = false;
                            }
                        }

                        // 楼盘存入数据库
                        BuildingDb db = new BuildingDb(mContext);

                        db.open();

                        // The reply's rows are inserted first, so the full-table cursor that
                        // follows covers both the new rows and any earlier ones.
                        long i = db.insertInfoData(responseData);
                        L.i("db", "success:" + i);

                        // Goes through every stored row, not only the new ones, fetching
                        // thumbnails that are not yet on disk.
                        Cursor cursor = db.fetchAllData();

                        if (cursor != null) {
                            while (cursor.moveToNext()) {

                                try {
                                    // The file name is the last path segment of the URL. For
                                    // example, ".../upload/b.jpg" is saved as "b.jpg" under
                                    // BUILDING_PIC_PATH. Each row has its own try, so an error on
                                    // one row, such as a missing column, does not stop the others.
                                    String imageUri = HttpUtils.WEB_PATH + cursor.getString(cursor.getColumnIndex("img_s"));
                                    String[] splitStrings = imageUri.split("/");
                                    if (splitStrings.length > 0) {
                                        String fileName = splitStrings[splitStrings.length - 1];

                                        File pictureFile = new File(F.BUILDING_PIC_PATH + fileName);
                                        // An existing file of the same name is reused as is, so
                                        // the name alone decides whether a picture is downloaded
                                        // again.
                                        if (!pictureFile.exists()) {
                                            PicUtil.getbitmapAndwrite(imageUri, F.BUILDING_PIC_PATH + fileName);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            cursor.close();
                        }

                        db.close();

                    } else {
                        L.e(responseData.getFMessage());
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return responseData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData result) {
            super.onPostExecute(result);

            // The dialog is dismissed before any branch, including the early return below, so it
            // never stays on screen after the task ends.
            if (mDlg != null) {
                mDlg.dismiss();
            }

            // A null result is only logged, and control still goes on to initListView to show what
            // the database holds.
            if (result == null) {
                L.e("获取楼盘列表信息失败");
            } else {

                if (!result.isSuccess()) {

                    // Offline failures show the no-network layout and stop the list indicators,
                    // then return without calling initListView, so the current list entries are
                    // left unchanged.
                    if ("无可用的网络".equals(result.getResult().get("fmessage"))) {

                        L.e("无可用的网络");

                        T.showShort(mContext, "无可用的网络");

                        findViewById(R.id.layout_no_network).setVisibility(View.VISIBLE);

                        listView.stopRefresh();

                        listView.stopLoadMore();

                        return;
                    }
                }
                if (result.isSuccess()) {
                    L.v("获取楼盘列表信息成功");
                } else {
                    L.e(result.getFMessage());
                }

            }

            // Runs for success, null and non-network failures alike, rebuilding the list from the
            // database, and then stops the list's refresh and load-more indicators.
            initListView();

            listView.stopRefresh();
            listView.stopLoadMore();

        }
    }
}
