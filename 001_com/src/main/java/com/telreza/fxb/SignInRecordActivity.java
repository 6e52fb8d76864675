/*
 * Shows the user's sign-in and punch-card records in a paged pull-to-refresh list, and reloads it
 * after a new record is added. Every load goes through loadSignRecordData, which starts an
 * AsyncTask. The task copies start, count and loadFlag, posts a findCannelSignRecordList request,
 * and on success routes the result by the copied flag: a new adapter for the first load and after
 * adding, appending for load-more, and clear-and-refill for pull refresh. totalAccount comes from
 * the first entity's totalCount and decides the footer text and when paging stops. isRefresh and
 * isLoadingMore are set while a request is pending and stop scroll events from starting another
 * load-more.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CWebData;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.listadapter.SignInRecordAdapter;
import com.telreza.listadapter.SignRecordEntity;
import com.xlistview.XListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Description: 签到/打卡记录列表
 */

public class SignInRecordActivity extends BaseActivity implements
        AbsListView.OnScrollListener {

    private static final String TAG = DmDistributeActivity.class.getSimpleName();

    private Context context = null;
    /**
     * Offset of the first record to request. It is reset to 0 for refresh and after adding, and is
     * set to the number of loaded rows when loading more.
     */
    private int start = 0;
    /**
     * onScrollStateChanged may lower this so the last page asks for no more than what remains;
     * refresh and add set it back to 10.
     */
    private int count = 10; // 默认加载10条
    /**
     * The task copies this value when it is built, so onPostExecute routes the result by the flag
     * that was current when the request started.
     */
    private int loadFlag = 0; // 加载数据标志 0:初始化 1：加载更多数据 2：下拉刷新，3:新增加载数据
    /**
     * Read from totalCount of the first returned entity; set to 0 when a response gives no
     * entities.
     */
    private int totalAccount; // 系统中存在的数据总件数

    private SignInRecordAdapter adapter;
    private XListView listView;
    private TextView tv_loadMore;
    private ProgressBar pb_loadMore;
    /**
     * Footer row holding the load-more text and progress bar; it is removed from the list once
     * totalAccount is 10 or less.
     */
    private View moreView;
    private ArrayList<SignRecordEntity> entityList;
    private LayoutInflater inflater;

    /**
     * Set by pull-to-refresh and cleared when that request ends or cannot start. While it is true,
     * reaching the bottom does not start load-more.
     */
    private boolean isRefresh = false; // 是否刷新
    /**
     * True from onPreExecute of a load-more task until its onPostExecute, so a second
     * bottom-reached event during that time is ignored.
     */
    private boolean isLoadingMore = false; // 是否正在加载更多

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_punchcard);
        initStatusStyle(R.drawable.bg_title_new);
        initView();
        initData();
        initListener();
        FontManager.changeFonts(this);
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

    @Override
    void initView() {
        context = this;
        inflater = LayoutInflater.from(context);
        listView = (XListView) findViewById(R.id.listview);
        moreView = inflater.inflate(R.layout.list_load_more, null);
        tv_loadMore = (TextView) moreView.findViewById(R.id.tv_loadmore);
        pb_loadMore = (ProgressBar) moreView.findViewById(R.id.pb_loadmore);
        listView.addFooterView(moreView);
        moreView.setClickable(false);
        // XListView's own pull-load is turned off and onLoadMore below is empty, so paging happens
        // only through onScrollStateChanged.
        listView.setPullLoadEnable(false);
    }

    @Override
    void initData() {
        loadSignRecordData();
    }

    public void loadSignRecordData() {
        // When there is no network no task is started, so a pending pull-refresh has to be stopped
        // here rather than in onPostExecute.
        if (NetUtil.isNetConnected(this)) {
            GetSignRecordDataListAsyncTask task = new GetSignRecordDataListAsyncTask(this);
            task.execute();
        } else {
            T.showShort(this, "无可用的网络");
            if (isRefresh) {
                listView.stopRefresh();
                isRefresh = false;
            }
        }
    }

    @Override
    void initListener() {
        listView.setOnScrollListener(this);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh starts again from the first page with flag 2; the result
                // replaces the list in searchData.
                isRefresh = true;
                loadFlag = 2;
                start = 0;//下拉刷新
                count = 10;
                loadSignRecordData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * 设置adapter
     */
    private void setAdapter(ResponseData data) {
        try {
            // A new adapter is built from the response on each call, replacing any earlier list;
            // this is how the first load and the reload after adding start over.
            entityList = CWebData.convertResponseData2SignRecordEntity(data);
            adapter = new SignInRecordAdapter(entityList, inflater);
            // The adapter is attached only when conversion returned a list.
            if (entityList != null) {
                listView.setAdapter(adapter);
            }
            if (entityList != null && entityList.size() > 0) {
                // Each entity carries the server's total, so the first one is read. For example,
                // totalCount 25 with 10 rows shown makes the footer say 加载更多.
                totalAccount = entityList.get(0).totalCount;
                setFootViewTip();
            } else {
                totalAccount = 0;
                tv_loadMore.setVisibility(View.VISIBLE);
                tv_loadMore.setText("无匹配数据");
            }
        } catch (Exception e) {
            L.e(TAG, e.toString());
        }
    }

    /**
     * Has three outcomes. If all rows are shown and the total is over 10, it shows 数据加载完毕. If the
     * total is over 10 but rows are still missing, it shows 加载更多. If the total is 10 or fewer, it
     * removes the footer, because one page holds everything. For example, 8 records remove the
     * footer, and 23 of 23 shown reads finished.
     */
    private void setFootViewTip() {
        // 设置加载更多信息
        moreView.setVisibility(View.VISIBLE);
        if ((adapter != null && adapter.getCount() == totalAccount) && totalAccount > 10) {
            tv_loadMore.setText("数据加载完毕");
        } else {
            if (totalAccount > 10) {
                tv_loadMore.setText("加载更多");
            } else {
                listView.removeFooterView(moreView);
            }
        }
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData(ResponseData data) {
        // Swaps the progress bar back to the text before appending. The finished text is judged
        // from start, the offset just requested, not from the new list size.
        tv_loadMore.setVisibility(View.VISIBLE);
        pb_loadMore.setVisibility(View.GONE);
        if (start == totalAccount && totalAccount > 10) {
            tv_loadMore.setText("数据加载完毕");
        }
        ArrayList<SignRecordEntity> moreDataList = CWebData.convertResponseData2SignRecordEntity(data);
        if (moreDataList != null && moreDataList.size() > 0) {
            // New rows are appended to the list the adapter already holds, then
            // notifyDataSetChanged redraws the view.
            entityList.addAll(moreDataList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 搜索刷新
     */
    private void searchData(ResponseData data) {
        // Clears the current rows first. If no adapter exists yet it builds one; otherwise it
        // refills the shared list in place, so the adapter keeps its list reference.
        if (entityList != null) {
            entityList.clear();
        }
        ArrayList<SignRecordEntity> searchDataList = CWebData.convertResponseData2SignRecordEntity(data);
        if (entityList == null || adapter == null) {
            setAdapter(data);
        } else {
            if (searchDataList != null) {
                entityList.addAll(searchDataList);
            }
            adapter.notifyDataSetChanged();
        }
        if (searchDataList != null && searchDataList.size() > 0) {
            totalAccount = searchDataList.get(0).totalCount;
            setFootViewTip();
        } else {
            totalAccount = 0;
            tv_loadMore.setText("无匹配数据");
        }
        if (loadFlag == 2) {
            listView.stopRefresh();
            isRefresh = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    /**
     * 触底事件，加载更多数据
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll events do nothing until the first load has created an adapter.
        if (adapter == null) {
            return;
        }
        int adapterCount = adapter.getCount();
        // The bottom counts as reached when the last visible position, minus the header count and
        // one, equals the row count. For example, with one header and 10 rows, position 12 gives
        // 12 - 1 - 1 = 10. Loading starts only after scrolling stops and while no refresh is
        // running.
        if ((listView.getLastVisiblePosition() - listView.getHeaderViewsCount() - 1) == adapterCount
                && scrollState == SCROLL_STATE_IDLE && !isRefresh) {

            if (isLoadingMore) {
                return;
            }
            loadFlag = 1;
            // start becomes the number of rows already loaded, so the next page begins right after
            // them.
            start = listView.getLastVisiblePosition() - listView.getHeaderViewsCount() - 1;
            boolean isContinue = scrollSetLoadMoreText();
            if (isContinue) {
                // Shrinks the last request to what remains: with count 10, 20 rows shown and
                // totalAccount 25, count becomes 5.
                if ((count + adapterCount) > totalAccount) {
                    count = totalAccount - adapterCount;
                }
                // Swaps the footer text for the progress bar; loadMoreData swaps them back when a
                // successful page arrives.
                tv_loadMore.setVisibility(View.GONE);
                pb_loadMore.setVisibility(View.VISIBLE);
                loadSignRecordData();
            }
        }
    }

    /**
     * 加载更多过程中，默认设置显示加载更多tip，结束的tip
     */
    private boolean scrollSetLoadMoreText() {
        // Decides whether load-more should run and sets the footer text. No data stops with 无匹配数据,
        // and start equal to a total over 10 stops with 数据加载完毕. A total of 10 or less removes the
        // footer but still returns true.
        boolean isContinue = true;
        moreView.setVisibility(View.VISIBLE);
        if (totalAccount == 0) {
            tv_loadMore.setText("无匹配数据");
            isContinue = false;
        } else {
            if (start == totalAccount && totalAccount > 10) {
                tv_loadMore.setText("数据加载完毕");
                isContinue = false;
            } else {
                if (totalAccount > 10) {
                    tv_loadMore.setText("加载更多");
                } else {
                    listView.removeFooterView(moreView);
                }
            }
        }
        return isContinue;
    }

    public void onLeftButton(View v) {
        finish();
    }

    /**
     * 添加签到打卡记录
     */
    public void onRightSettingButton(View v) {
        Intent intent = new Intent(this, AddSignRecordActivity.class);
        // Request code 1001 matches the check in onActivityResult.
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1002 from the add screen triggers a reload: it starts again at offset 0
        // with flag 3, which rebuilds the adapter through setAdapter.
        if (requestCode == 1001 && resultCode == 1002) {
            loadFlag = 3;
            start = 0;
            count = 10;
            loadSignRecordData();
        }
    }


    /**
     * The constructor copies loadFlag, start and count, so later changes to those fields do not
     * change this request or how its result is routed.
     */
    private class GetSignRecordDataListAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {

        Context mContext;
        ProgressDialog mDlg;
        int mFlag;
        int mStart;
        int mCount;

        public GetSignRecordDataListAsyncTask(Context context) {
            mContext = context;
            mDlg = new ProgressDialog(context);
            mFlag = loadFlag;
            mStart = start;
            mCount = count;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loadFlag == 1) {
                isLoadingMore = true;
            }
            // The blocking dialog appears for flags 0 and 3 only; load-more and pull-refresh use
            // the footer bar and the refresh header instead.
            if (loadFlag != 1 && loadFlag != 2) {
                mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDlg.setMessage("数据加载中...");
                mDlg.setIndeterminate(false);
                mDlg.show();
            }
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0) {
            ResponseData tempData = null;
            // The network is checked again on the background thread. On failure a FAIL response is
            // returned, which onPostExecute shows as a toast with its message.
            if (!NetUtil.isNetConnected(mContext)) {
                tempData = new ResponseData(ResponseData.FAIL, "无可用的网络");
                return tempData;
            }

            RequestData requestData = new RequestData();
            requestData.setModule("channel");
            requestData.setMethodName("findCannelSignRecordList");
            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            // start and count are taken from the activity fields when the task is created, not
            // when the background thread runs.
            parameterMap.put("start", "" + mStart);
            parameterMap.put("count", "" + mCount);
            parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
            requestData.setParameterMap(parameterMap);
            try {
                // An exception is logged and leaves tempData null, which onPostExecute reports as
                // a server connection failure.
                tempData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
            } catch (Exception e) {
                L.e(TAG, e.toString());
            }
            return tempData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data) {
            super.onPostExecute(data);
            // The dialog and busy flags are reset before the result checks, so a null or failed
            // response still frees load-more and ends the refresh.
            if (mDlg.isShowing()) {
                mDlg.dismiss();
            }
            if (mFlag == 1) {
                isLoadingMore = false;
            }
            if (mFlag == 2) {
                listView.stopRefresh();
                isRefresh = false;
            }
            if (data == null) {
                L.e("连接服务器失败");
                T.showLong(mContext, "连接服务器失败");
                return;
            }
            if (!data.isSuccess()) {
                L.e(TAG, data.getFMessage());
                T.showLong(mContext, data.getFMessage());
                return;
            }

            // Flags 0 and 3 rebuild the adapter, flag 1 appends, and flag 2 clears and refills.
            if (mFlag == 0 || mFlag == 3) {
                setAdapter(data);
                return;
            }

            if (mFlag == 1) {
                // 加载更多
                loadMoreData(data);
            } else if (mFlag == 2) {
                // 下拉刷新
                searchData(data);
            }
        }
    }
}
