/*
 * Shows a ranked list fetched from the server in a ListView whose header holds a three-circle
 * gallery that picks the statistic and a two-tab host that picks company or local-city scope, with
 * a footer for paging, a jump-to-my-rank bar and a share popup. Gallery and tab changes, scrolling
 * to the footer, the my-rank bar and a passed authorization check all set the shared fields
 * dmType, condType, start, count and loadFlag, then start an AsyncTask that reads them to build
 * its request. When the response arrives, loadFlag decides whether the list is built afresh,
 * appended to or replaced. The company tab only loads when authStatus equals the authorized
 * ordinal; otherwise it shows a prompt leading to an authorization screen. Sharing first fetches
 * the user's counts, then builds a link and hands it to ShareSDK, whose callbacks come back
 * through UIHandler as toasts.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.yixin.moments.YixinMoments;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CWebData;
import com.telreza.bean.EnumData;
import com.telreza.common.util.F;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.ImageUtil;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.SharePreferenceUtil;
import com.telreza.common.util.SyncImageLoader;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.telreza.db.UserDb;
import com.telreza.gallery.GalleryInViewPager;
import com.telreza.listadapter.RankingAdapter;
import com.telreza.listadapter.RankingEntity;
import com.img.task.PicUtil;
import com.mob.tools.utils.UIHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Implements the gallery, tab, scroll, click, gesture, touch, ShareSDK action and Handler.Callback
 * interfaces itself, so one instance receives every event and all paging state lives in its own
 * fields rather than in separate listener objects.
 */
public class DmRankingActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, TabHost.OnTabChangeListener, AbsListView.OnScrollListener, View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener, PlatformActionListener, Handler.Callback
{
    private static final String TAG = DmRankingActivity.class.getSimpleName();
    private Context context = null;
    /**
     * Hosts the tab content activities that initTabData builds from intents; it must exist before
     * tabHost.setup(manager) in initView, and the lifecycle methods forward create, resume, pause
     * and destroy to it.
     */
    private LocalActivityManager manager = null;
    
    /**
     * Backgrounds for the three gallery circles, indexed like circleText; imgs[0] is decoded as
     * the unselected look and imgs[1] as the selected one, and the array length also fixes the
     * gallery's item count.
     */
    private Integer[] imgs = { R.drawable.dm_statistics_circle_white, R.drawable.dm_statistics_circle_yellow, R.drawable.dm_statistics_circle_white };
    /**
     * Circle sizes in pixels, filled in initData from a third of the screen width; index 1 is 30
     * px larger than the two side circles.
     */
    private Integer[] imgsWidth = new Integer[imgs.length];
    private String[] circleText = { "派单数", "阅读次数", "带来电话量" };
    TabHost tabHost = null;
    /**
     * Parallel arrays of tab tags and labels; index 0 is the company scope and index 1 the
     * local-city scope, and that tab index is what condType sends as the request's type.
     */
    private String[] tag_id = { "company", "localCity" };
    private String[] tab_text = { "公 司", "本 市" };
    private LayoutInflater inflater;
    private View topView;
    private View goAuthView;
    private ListView listView;
    private GalleryInViewPager gallery;
    private View moreView;
    private ProgressBar pb_loadMore;
    private TextView tv_loadMore;
    private TextView rankUpdateView;
    private GalleryAdapter adapter;
    private Button goAuthBtn;
    private SyncImageLoader mSyncImageLoader;
    private TransitionDrawable transitionBigDrawable;
    private Bitmap smallBitmap;
    private Bitmap bigBitmap;
    private int padding;
    private int screenWidth;
    private int screenHeight;
    
    /**
     * Statistic sent as ctype; galleryOrTabSelInit maps gallery position 0 to 1, 1 to 0 and 2 to
     * 2, so the middle circle selected at start means 0.
     */
    private int dmType = 0;
    private int condType = 0;
    /**
     * Paging window: start is the number of rows already loaded and count the rows asked for; both
     * go back to 0 and 10 on every fresh load, and count is trimmed when fewer rows remain.
     */
    private int start = 0;
    private int count = 10;
    /**
     * Mode of the next response, as listed in GetRankingDataListAsyncTask.onPostExecute; it is
     * read when the response arrives, not when the request starts.
     */
    private int loadFlag = 0;
    /**
     * Lets onItemSelected ignore the first selection, which setGalleryAdapter's setSelection(1)
     * triggers before any user action.
     */
    private boolean isInit = true;
    /**
     * Sent as queryPosition; 1 on fresh loads so setPosition can read the user's rank from the
     * response, 0 while paging.
     */
    private int isQueryPosition = 1;
    /**
     * True when paging continues after a jump to the user's own rank, so
     * GetMyPositionDataListAsyncTask pages from start and appends instead of refetching from row
     * 0.
     */
    private boolean isMeSlide = false;
    /**
     * Stops a second page request from starting while one is running; set in the tasks'
     * onPreExecute and cleared in their onPostExecute.
     */
    private boolean isLoadingMore = false;
    /**
     * Model shared with GalleryAdapter; its keys are laid out in setGalleryAdapter and flipped by
     * toggleSelectedCircle.
     */
    private Map<String, String> dataMap = null;
    
    private ArrayList<RankingEntity> rankingEntityList;
    private RankingAdapter rankingAdapter;
    
    private int authStatus;
    /**
     * Total rows on the server, taken from the first entity's totalCount; 0 means nothing matched
     * and stops paging.
     */
    private int totalAccount;
    /**
     * Zero-based row index of the user's rank, one less than the server's position; negative when
     * the server reports no rank.
     */
    private int myPosition;
    private View myPositionView;
    
    private GestureDetector myGestureDetector;
    private PopupWindow pw;
    
    private View shareView;
    private String shareTitle = "DM单排行";
    /**
     * PicUtil copies the share logo to this path before each share because the share parameters
     * take an image file path.
     */
    private String shareImgPath = F.CACHE_PATH + "share_logo.png";
    private String shareUrl;
    private String shareText;
    
    /**
     * Counts filled by setRankingShareData and written into the share link that initShareData
     * builds.
     */
    private int browse;
    private int dist;
    private int consult;
    private int bno;
    private int dno;
    private int cno;
    private String rname;
    
    /**
     * Set to 1 in the shown code and sent with every ranking and share-data request.
     */
    private int sourceType = 1;
    private ProgressDialog mDlg;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The LocalActivityManager must be created and given the saved state before initView,
        // because initView binds the tab host to it; fonts are changed last so they reach every
        // view already inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dm_ranking);
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        initView();
        initData();
        initListener();
        FontManager.changeFonts(this);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        StatService.onResume(this);
        // Forwards lifecycle to the activities hosted in the tabs; pause and destroy pass
        // isFinishing so those activities are finished too when this one ends.
        manager.dispatchResume();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        StatService.onPause(this);
        manager.dispatchPause(isFinishing());
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        manager.dispatchDestroy(isFinishing());
    }
    
    @Override
    void initView()
    {
        context = this;
        // ShareSDK is initialized here so that share can later look up platforms with
        // ShareSDK.getPlatform.
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
        inflater = LayoutInflater.from(this);
        // The header holding the gallery, tabs, authorization prompt and update time is inflated
        // detached; it only joins the list as a header when the first response reaches setAdapter.
        topView = inflater.inflate(R.layout.activity_dm_ranking_topview, null, false);
        goAuthView = topView.findViewById(R.id.layout_rank_go_auth);
        goAuthBtn = (Button)topView.findViewById(R.id.btn_rank_go_auth);
        
        gallery = (GalleryInViewPager)topView.findViewById(R.id.gly_ranking);
        tabHost = (TabHost)topView.findViewById(android.R.id.tabhost);
        // setup with the manager is needed because each tab's content is an Intent, which TabHost
        // launches through a LocalActivityManager.
        tabHost.setup(manager);
        myPositionView = findViewById(R.id.layout_myposition);
        
        rankUpdateView = (TextView)topView.findViewById(R.id.tv_rank_updatetime);
        listView = (ListView)findViewById(R.id.lv_ranking);
        moreView = inflater.inflate(R.layout.list_load_more, null);
        tv_loadMore = (TextView)moreView.findViewById(R.id.tv_loadmore);
        pb_loadMore = (ProgressBar)moreView.findViewById(R.id.pb_loadmore);
        // The footer shows either the load-more text or the progress bar; onScrollStateChanged
        // relies on it being the last list position to detect the end of the list.
        listView.addFooterView(moreView);
        
        // One image loader is shared by every RankingAdapter built here, so the lock, unlock and
        // restore calls in this class act on whichever adapter is current.
        mSyncImageLoader = new SyncImageLoader();
        mSyncImageLoader.setFilePath(F.BROKER_HEAD_PIC_PATH);
        // Receives only the share popup's right pane touches, through onTouch, so onFling can
        // close the popup on a left-to-right swipe.
        myGestureDetector = new GestureDetector(this);
        shareView = findViewById(R.id.layout_share);
    }
    
    @Override
    void initData()
    {
        // Defaults to 3 when the intent carries no status; any value other than the authorized
        // ordinal keeps the company tab locked.
        authStatus = getIntent().getIntExtra("authStatus", 3);
        
        sourceType = 1;
        DisplayMetrics dm = new DisplayMetrics();    
        getWindowManager().getDefaultDisplay().getMetrics(dm);    
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // With a 1080 px wide screen each third is 360, so the side circles get 320 and the middle
        // one 350; padding is (1080 - 160 - 350) / 2 = 285, which GalleryAdapter.setText shrinks
        // by 70 for the middle item, and the gallery height becomes 390.
        imgsWidth[0] = screenWidth/3-40;
        imgsWidth[1] = screenWidth/3-10;
        imgsWidth[2] = screenWidth/3-40;
        padding = (screenWidth - imgsWidth[0]/2 - imgsWidth[1])/2;
        smallBitmap = BitmapFactory.decodeResource(getResources(), imgs[0]);
        
        // The selected-circle image is decoded as RGB_565 with purgeable input to save memory; the
        // stream is closed in finally so it is released even if decoding throws.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream bigStream = this.getResources().openRawResource(imgs[1]);
        try
        {
            bigBitmap = BitmapFactory.decodeStream(bigStream, null, opt);
        }
        finally
        {
            try
            {
                bigStream.close();
            }
            catch(IOException e)
            {
                L.e(TAG, e.toString());
            }
        }
        //控制gallery布局
        gallery.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, imgsWidth[1]+40));
        
        // Cross-fade from the plain white circle to the selected-circle bitmap;
        // setCrossFadeEnabled makes the first layer fade out while the second fades in.
        transitionBigDrawable = new TransitionDrawable(new Drawable[] { 
                getResources().getDrawable(R.drawable.dm_statistics_circle_white),
                new BitmapDrawable(getResources(), bigBitmap)}); 
        transitionBigDrawable.setCrossFadeEnabled(true); 
        
        // Tabs are added here while no tab-change listener is set yet, because initListener runs
        // after initData, so neither the first tab nor the switch to tab 1 for unauthorized users
        // starts a load.
        setGalleryAdapter();
        initTabData();
        
        // Alpha 150 of 255 makes the share bar's background partly transparent over the list.
        shareView.getBackground().setAlpha(150);
    }
    
    /**
     * Builds the model GalleryAdapter reads: keys "0" to "2" hold the circle labels and "i_sel"
     * holds "1" only for the middle circle, matching setSelection(1); loadRankingData calls it
     * again in mode 4 to put the gallery back in that state.
     */
    private void setGalleryAdapter()
    {
        dataMap = new HashMap<String, String>();
        for(int i=0; i<circleText.length; i++)
        {
            dataMap.put(""+i, circleText[i]);
            dataMap.put(i+"_sel", i==1?"1":"0");
        }
        adapter = new GalleryAdapter(DmRankingActivity.this, dataMap);   
        gallery.setAdapter(adapter);
        gallery.setSelection(1);
    }
    
    @Override
    void initListener()
    {
        gallery.setOnItemSelectedListener(this);
        tabHost.setOnTabChangedListener(this);
        listView.setOnScrollListener(this);
        goAuthBtn.setOnClickListener(this);
    }
    
    /**
     * Hides the underline on every tab indicator so that setBottomLine can then show it on the
     * chosen tab only; null checks skip indicators that lack the view.
     */
    private void cleanBottomLine()
    {
        for(int i=0; i<tag_id.length; i++)
        {
            View childView = tabHost.getTabWidget().getChildAt(i);
            if(childView != null)
            {
                View bottomLine = childView.findViewById(R.id.layout_tab_bottom_line);
                if(bottomLine != null)
                    bottomLine.setVisibility(View.GONE);
            }
        }
    }
    
    private void setBottomLine(int position)
    {
        View childView = tabHost.getTabWidget().getChildAt(position);
        if(childView != null)
        {
            View bottomLine = childView.findViewById(R.id.layout_tab_bottom_line);
            if(bottomLine != null)
                bottomLine.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Both tabs launch the same DmRankingTabActivity with no extras; the indicators differ only by
     * label, and tab 0 starts underlined.
     */
    private void initTabData()
    {
        for(int i=0; i<tag_id.length; i++)
        {
            Intent intent = new Intent(context,DmRankingTabActivity.class);
            
            RelativeLayout tabIndicator = (RelativeLayout)inflater.inflate(R.layout.api_viewpager_dm_employee_tab_item,null);
            View bottomLine = tabIndicator.findViewById(R.id.layout_tab_bottom_line);
            bottomLine.setVisibility(i==0?View.VISIBLE:View.GONE);
            TextView tvTab = (TextView)tabIndicator.findViewById(R.id.tv_title);
            tvTab.setText(tab_text[i]);
            
            tabHost.addTab(tabHost.newTabSpec(tag_id[i])
                    .setIndicator(tabIndicator)
                    .setContent(intent));
        }
        
        // Users who are not authorized start on the local-city tab, which matches the condType 1
        // that GetRankingDataListAsyncTask forces on a first load for them.
        if(authStatus != EnumData.AuthStatus.Authed.ordinal())
        {
            cleanBottomLine();
            setBottomLine(1);
            tabHost.setCurrentTab(1);//默认选中“本市”
        }
    }
    
    /**
     * Starts GetRankingDataListAsyncTask with the current shared fields. In mode 4 the gallery is
     * reset first; the request is then skipped only when the mode is 4, the user is still not
     * authorized and the company tab is showing. Without a network it shows a toast, hides the
     * my-rank bar and puts the footer back to its text.
     */
    public void loadRankingData()
    {
        if(loadFlag == 4)
            setGalleryAdapter();
        if(NetUtil.isNetConnected(this))
        {
            if(loadFlag != 4 || authStatus == EnumData.AuthStatus.Authed.ordinal() || tabHost.getCurrentTab() != 0)
            {
                GetRankingDataListAsyncTask task = new GetRankingDataListAsyncTask(this);
                task.execute();
            }
        }
        else
        {
            T.showShort(this, "无可用的网络");
            myPositionView.setVisibility(View.GONE);
            tv_loadMore.setVisibility(View.VISIBLE);
            pb_loadMore.setVisibility(View.GONE);
        }
    }
    
    /**
     * Builds the list from a first-load or post-authorization response. The header is added before
     * the adapter is set, since older ListView versions reject a header added after an adapter; in
     * mode 4 the header is already there and is not added again. Any exception is logged and the
     * remaining steps are skipped.
     */
    private void setAdapter(ResponseData data)
    {
        try
        {
            rankingEntityList = CWebData.convertResponseData2RankingEntity(data);
            rankingAdapter = new RankingAdapter(this, rankingEntityList, dmType, listView, mSyncImageLoader);//dmType是通过切换gallery修改的
            
            if(rankingEntityList != null && rankingEntityList.size()>0)
            {
                totalAccount = rankingEntityList.get(0).totalCount;
                if(loadFlag != 4)
                    listView.addHeaderView(topView);
                listView.setAdapter(rankingAdapter);
                myPositionView.setVisibility(View.VISIBLE);
                shareView.setVisibility(View.VISIBLE);
                setFootViewTip();
            }
            else
            {
                // Clearing the adapter first lets the header be added in the empty case as well.
                listView.setAdapter(null);
                if(loadFlag != 4)
                    listView.addHeaderView(topView);
                totalAccount = 0;
                myPositionView.setVisibility(View.GONE);
                shareView.setVisibility(View.GONE);
                tv_loadMore.setText("无匹配数据");
            }
            // Concatenating with an empty string turns a missing value into the text null instead
            // of throwing.
            String lastTime = data.getResult().get("f_lastTime") + "";
            String s = data.getResult().get("f_timeDur") + "";
            rankUpdateView.setText("排名更新于" + lastTime);
            
            gallery.setmPager(PushApplication.getInstance().getPager());
        }
        catch(Exception e)
        {
            L.e(TAG, e.toString());
        }
    }
    
    /**
     * Marks the footer finished when the adapter already holds all totalAccount rows; for example
     * 10 rows of 10 reads as finished, while 10 of 25 offers more.
     */
    private void setFootViewTip()
    {
        if(rankingAdapter != null && rankingAdapter.getCount() == totalAccount)
            tv_loadMore.setText("数据加载完毕");
        else
            tv_loadMore.setText("加载更多");
    }
    
    /**
     * Appends a page to the list the adapter already holds, so notifyDataSetChanged is enough and
     * the scroll position stays. The footer text is updated before the empty-page check so it
     * changes even when no rows come back.
     */
    private void loadMoreData(ResponseData data)
    {
        mSyncImageLoader.restore();
        tv_loadMore.setVisibility(View.VISIBLE);
        pb_loadMore.setVisibility(View.GONE);
        shareView.setVisibility(View.VISIBLE);
        
        // start was set to the loaded row count before the request and count was trimmed to the
        // rows left, so reaching the total means the last page has arrived.
        if(this.start + this.count >= totalAccount)
            tv_loadMore.setText("数据加载完毕");
        
        ArrayList<RankingEntity> moreDataList = CWebData.convertResponseData2RankingEntity(data);
        if(moreDataList == null || moreDataList.size() <= 0)
            return;
        rankingEntityList.addAll(moreDataList);
        rankingAdapter.notifyDataSetChanged();
    }
    
    /**
     * Replaces the list contents for a gallery or tab switch or a jump to the user's rank: the
     * existing list is cleared in place, refilled, and a fresh RankingAdapter with the current
     * dmType is set. In mode 3 it scrolls to myPosition, otherwise to the top.
     */
    private void loadChangeData(ResponseData data)
    {
        if(rankingEntityList != null)
            rankingEntityList.clear();
        else
            rankingEntityList = new ArrayList<RankingEntity>();
        ArrayList<RankingEntity> changeDataList = CWebData.convertResponseData2RankingEntity(data);
        if(changeDataList != null)
            rankingEntityList.addAll(changeDataList);
        if(rankingAdapter != null)
            rankingAdapter.setmDmType(dmType);
        rankingAdapter = new RankingAdapter(this, rankingEntityList, dmType, listView, mSyncImageLoader);
        listView.setAdapter(rankingAdapter);
        if(changeDataList != null && changeDataList.size() > 0)
        {
            totalAccount = changeDataList.get(0).totalCount;
            listView.setSelection(loadFlag==3?myPosition:0);
            myPositionView.setVisibility(View.VISIBLE);
            setFootViewTip();
            shareView.setVisibility(View.VISIBLE);
        }
        else
        {
            // An empty response detaches the adapter and shows the no-match text, leaving
            // totalAccount at 0 so scrollSetLoadMoreText stops further paging.
            listView.setAdapter(null);
            totalAccount = 0;
            myPositionView.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
            tv_loadMore.setText("无匹配数据");
        }
    }
    
    /**
     * Resets every paging field for a fresh query in mode 2 and asks for the user's position
     * again. Example: moving the gallery to its left circle while on the local-city tab sends
     * ctype 1, type 1, start 0 and count 10.
     */
    private void galleryOrTabSelInit()
    {
        int position = gallery.getSelectedItemPosition();
        if(position == 0)
            dmType = 1;
        else if(position == 1)
            dmType = 0;
        else if(position == 2)
            dmType = 2;
        condType = tabHost.getCurrentTab();
        start = 0;
        count = 10;
        loadFlag = 2;
        mSyncImageLoader.restore();
        if(rankingEntityList != null)
            rankingEntityList.clear();
        isQueryPosition = 1;
        loadRankingData();
    }
    
    /**
     * Tells the image loader which adapter rows are on screen and lets it load them. List
     * positions are shifted by one for the header, and end is capped at the last adapter row
     * because the footer can be the last visible position; with 10 rows and positions 3 to 11
     * visible the range becomes 2 to 9.
     */
    public void loadImage()
    {
        int start = listView.getFirstVisiblePosition() - 1;//第一位是headerView
        int end = listView.getLastVisiblePosition() - 1;//最后一位是footer view
        int adapterCount = rankingAdapter.getCount();
        if(end >= adapterCount)
            end = adapterCount - 1;
        mSyncImageLoader.setLoadLimit(start, end);
        mSyncImageLoader.unlock();
    }
    
    /**
     * Jumps the list to the user's own row. If that row is already loaded it only scrolls;
     * otherwise loadMyPosition fetches from row 0 far enough to include it. Mode 3 also makes
     * later paging go through loadMyPosition.
     */
    public void onMyPositionClick(View v)
    {
        if(myPosition < 0)
            T.showLong(this, "暂无排行信息");
        else
        {
            this.loadFlag = 3;
            this.isMeSlide = false;
            mSyncImageLoader.restore();
            if(rankingAdapter == null || myPosition >= rankingAdapter.getCount())
                loadMyPosition();
            else
                listView.setSelection(myPosition);
        }
    }
    
    /**
     * Network check and offline handling mirror loadRankingData, but the request is
     * GetMyPositionDataListAsyncTask, whose behaviour depends on isMeSlide.
     */
    private void loadMyPosition()
    {
        if(NetUtil.isNetConnected(this))
        {
            GetMyPositionDataListAsyncTask task = new GetMyPositionDataListAsyncTask(this);
            task.execute();
        }
        else
        {
            T.showShort(this, "无可用的网络");
            myPositionView.setVisibility(View.GONE);
            tv_loadMore.setVisibility(View.VISIBLE);
            pb_loadMore.setVisibility(View.GONE);
        }
    }
    
    /**
     * Marks only the given circle as selected in the shared dataMap and redraws the gallery, which
     * replays the cross-fade on that circle.
     */
    private void toggleSelectedCircle(int position)
    {
        if(dataMap != null)
        {
            for(int i=0; i<imgs.length; i++)
            {
                if(i==position)
                    dataMap.put(i+"_sel", "1");
                else
                    dataMap.put(i+"_sel", "0");
            }
            adapter.notifyDataSetChanged();
        }
    }
    // ============================= implements interface method ====================
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
    {
        // The circle is highlighted on every selection, but a reload only happens after the first
        // selection and only when the company tab is unlocked or the local-city tab is showing.
        toggleSelectedCircle(position);
        if(isInit)
            isInit = false;
        else
        {
            if(authStatus == EnumData.AuthStatus.Authed.ordinal() || tabHost.getCurrentTab() != 0)
                galleryOrTabSelInit();
        }
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> arg0)
    {
    }
    
    /**
     * Moves the underline to the chosen tab, then either shows the authorization prompt and an
     * empty list for the locked company tab, returning without a request, or hides the prompt and
     * reloads through galleryOrTabSelInit.
     */
    @Override
    public void onTabChanged(String tabId)
    {
        cleanBottomLine();
        for(int i=0; i<tag_id.length; i++)
        {
            if(tag_id[i].equals(tabId))
                setBottomLine(i);
        }
        
        if(tag_id[0].equals(tabId))
        {
            if(authStatus != EnumData.AuthStatus.Authed.ordinal())
            {
                goAuthView.setVisibility(View.VISIBLE);
                shareView.setVisibility(View.GONE);
                myPositionView.setVisibility(View.GONE);
                tv_loadMore.setText("");
                listView.setAdapter(null);
                return;
            }
            else
                goAuthView.setVisibility(View.GONE);
        }
        else
        {
            goAuthView.setVisibility(View.GONE);
        }
        galleryOrTabSelInit();
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        
    }
    
    /**
     * Drives image loading and paging. States 1 and 2 (touch scroll and fling) lock the image
     * loader and state 0 (idle) unlocks it for the visible rows. An adapter count of 2 means only
     * the header and footer, so there is nothing to do.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if(view.getAdapter() == null || view.getAdapter().getCount()==2) return;
        
        switch(scrollState)
        {
            case 0:
                loadImage();
                break;
            case 1:
                mSyncImageLoader.lock();
                break;
            case 2:
                mSyncImageLoader.lock();
                break;
            default:
                break;
        }
        
        //上拉加载
        int adapterCount = view.getAdapter().getCount() - 2;
        // The wrapped adapter counts the header and footer, so adapterCount is the row count, and
        // the last visible position minus one equals it only when the footer is on screen.
        // Example: 20 rows of 25 sets start to 20 and trims count 10 to 5; with 25 of 25
        // scrollSetLoadMoreText stops the request.
        if((view.getLastVisiblePosition()-1) == adapterCount && scrollState == SCROLL_STATE_IDLE && !isLoadingMore)
        {
            this.start = view.getLastVisiblePosition()-1;
            boolean isContinue = scrollSetLoadMoreText();
            if(isContinue)
            {
                if(this.count + adapterCount > totalAccount)
                    this.count = totalAccount - adapterCount;
                
                tv_loadMore.setVisibility(View.GONE);
                pb_loadMore.setVisibility(View.VISIBLE);
                
                // After a jump to the user's rank, further pages must come from the same rank
                // query, so isMeSlide switches GetMyPositionDataListAsyncTask into paging;
                // otherwise paging runs in mode 1 without asking for the position again.
                if(loadFlag == 3)
                {
                    this.isMeSlide = true;
                    loadMyPosition();
                }
                else
                {
                    loadFlag = 1;
                    this.isQueryPosition = 0;
                    loadRankingData();
                }
            }
        }
    }
    
    /**
     * Sets the footer text and returns whether another page may be requested: not when nothing
     * matched, and not when start has reached totalAccount.
     */
    private boolean scrollSetLoadMoreText()
    {
        boolean isContinue = true;
        if(totalAccount == 0)
        {
            tv_loadMore.setText("无匹配数据");
            isContinue = false;
        }
        else if(this.start == totalAccount)
        {
            tv_loadMore.setText("数据加载完毕");
            isContinue = false;
        }
        else
            tv_loadMore.setText("加载更多");
        return isContinue;
    }
    
    /**
     * The server's position is one-based; a position of 15 is stored as 14, the zero-based row
     * index. A null response or result leaves the previous value in place.
     */
    private void setPosition(ResponseData data)
    {
        if(data == null || data.getResult() == null)
            return;
        myPosition = Integer.parseInt(data.getResult().get("position")+"") - 1;
    }

    /**
     * Public setter for the mode with which the next GetRankingDataListAsyncTask response is
     * applied.
     */
    public void setLoadFlag(int loadFlag)
    {
        this.loadFlag = loadFlag;
    }
    
    // 分享
    public void onShareClick(View v)
    {
        showShareWin(v);
    }
    
    /**
     * Shows a full-screen focusable popup: taps on the left space close it through onClick, and
     * touches on the right pane go to the gesture detector so a rightward fling closes it. The
     * divider is sized to the screen height less 60 px. The empty BitmapDrawable background lets
     * the popup react to outside touches and the back key on older Android versions.
     */
    private void showShareWin(View v)
    {
        View dialogView = inflater.inflate(R.layout.forecast_showoff_share,null, false);
        View spaceView = dialogView.findViewById(R.id.layout_forecast_left_space);
        View contentView = dialogView.findViewById(R.id.layout_forecast_right_content);
        View vLine = dialogView.findViewById(R.id.layout_forcast_vLine);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)vLine.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;
        params.height = screenHeight - 60;
        vLine.setLayoutParams(params);
        
        spaceView.setOnClickListener(this);
        contentView.setLongClickable(true);
        contentView.setOnTouchListener(this);

        pw = new PopupWindow(dialogView, android.app.ActionBar.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setAnimationStyle(R.style.popwin_anim_style);
        pw.showAtLocation(v, Gravity.TOP, 0, 0); 
    }

    /**
     * The authorization screen is started from the parent activity with request 1001, so its
     * result reaches the parent rather than this activity; handleActivityResult is the public
     * entry for that result.
     */
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.btn_rank_go_auth:
                Intent intent = new Intent(this, AuthActivity.class);
                intent.putExtra("sourceActivity", "rank");
                ((DmRankingActivity)context).getParent().startActivityForResult(intent, 1001);
                break;
            case R.id.layout_forecast_left_space:
                hidePopWin();
                break;
            default:
        }
    }
    
    /**
     * Only resultCode 1002 for request 1001 triggers a status check, and only with a network;
     * GetAuthrityAsyncTask then reloads the ranking if the user is now authorized.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(requestCode == 1001 && resultCode == 1002)
        {
            if(NetUtil.isNetConnected(this))
            {
                GetAuthrityAsyncTask task = new GetAuthrityAsyncTask(this);
                task.execute();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    private void hidePopWin()
    {
        if(pw != null)
            pw.dismiss();
    }

    // 分享start
    private void showDlg()
    {
        // The progress dialog is created once and reused; hideDlg dismisses it only while it is
        // showing, so handleMessage can call it on every result.
        if(mDlg == null)
        {
            mDlg = new ProgressDialog(this);
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("分享中...");
            // 设置ProgressDialog 的进度条是否不明确
            mDlg.setIndeterminate(false);
        }
        mDlg.show();
    }
    private void hideDlg()
    {
        if(mDlg !=null && mDlg.isShowing())
            mDlg.dismiss();
    }
    /**
     * Maps the tapped icon's id to a ShareSDK platform name after initShareData has rebuilt the
     * link, title and text; an id not listed shares nothing.
     */
    private void doShare(View v)
    {
        initShareData();
        switch(v.getId())
        {
            case R.id.iv_plat_wxf:
                share(WechatMoments.NAME);
                break;
            case R.id.iv_plat_xlwb:
                share(SinaWeibo.NAME);
                break;
            case R.id.iv_plat_wx:
                share(Wechat.NAME);
                break;
            case R.id.iv_plat_txwb:
                share(TencentWeibo.NAME);
                break;
            case R.id.iv_plat_qqzone:
                share(QZone.NAME);
                break;
            case R.id.iv_plat_qq:
                share(QQ.NAME);
                break;
            case R.id.iv_plat_yx:
                share(YixinMoments.NAME);
                break;
            case R.id.iv_plat_rr:
                share(Renren.NAME);
                break;
        }
    }
    
    /**
     * Share icons do not share directly: the user's current counts are fetched first, and
     * setRankingShareData calls doShare with the same view once they arrive.
     */
    public void sharePlat(View v)
    {
        if (NetUtil.isNetConnected(this)) 
        {
            GetRankingShareDataAsyncTask task = new GetRankingShareDataAsyncTask(context,v);
            task.execute();
        }
        else
        {
            T.showShort(this, "无可用的网络");
        }
    }
    //初始化分享所需要的数据
    private void initShareData()
    {
        //复制分享logo
        PicUtil.copyImage2SDCard(this, R.drawable.share_logo, shareImgPath);
        //分享链接地址
        shareUrl = HttpUtils.WEB_PATH + "/aewebcontrol/share/ranking.jsp?mid=" + PushApplication.getInstance().getSpUtil().getId() +
                "&rname=" + URLEncoder.encode(this.rname) + "&browse=" + this.browse + "&bno=" + this.bno + "&dist=" + this.dist + 
                "&dno=" + this.dno + "&consult=" + this.consult + "&cno=" + this.cno;
        //分享标题和内容
        UserDb userDb = new UserDb(this);
        // The title uses the first stored user's name and falls back to the plain title when it is
        // empty; shareText is also reset on every call, so the link that share appends does not
        // pile up across shares.
        userDb.open();
        Cursor cursor = userDb.fetchAllUserInfoData();
        if(cursor != null && cursor.moveToFirst()){
            String name = cursor.getString(cursor.getColumnIndex("name"));
            shareTitle = VerificationUtil.verificationIsEmptyStr(name) ? "DM单排行" : 
                name + "的DM单排行";
        }
        cursor.close();
        userDb.close();
        shareText = "秀一秀我在示例平台派发DM单的排名，您的鼓励就是我的动力";
        
    }
    
    private void share(String platName)
    {
        // For SinaWeibo and TencentWeibo the link is appended to the text itself; for the Wechat,
        // WechatMoments and YixinMoments platforms the share type is set to a web page. Results
        // come back to this activity's PlatformActionListener methods.
        if (SinaWeibo.NAME.equals(platName) || TencentWeibo.NAME.equals(platName) )
        {
            shareText+=shareUrl;
        }
        Platform platform = ShareSDK.getPlatform(this,platName);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareTitle);
        sp.setTitleUrl(shareUrl); // 标题的超链接
        sp.setComment("示例平台");
        sp.setSite("示例平台");
        sp.setSiteUrl(shareUrl);
        sp.setText(shareText);
        sp.setImagePath(shareImgPath);
        sp.setUrl(shareUrl);
        //微信好友/微信朋友圈/易信朋友圈
        if (Wechat.NAME.equals(platName) || WechatMoments.NAME.equals(platName) || YixinMoments.NAME.equals(platName))
        {
            sp.setShareType(Platform.SHARE_WEBPAGE);
        }
        
        platform.setPlatformActionListener(this);
        platform.share(sp);
    }

    /**
     * Each callback packs a result code into arg1 (1 success, 2 error, 3 cancel) and the action
     * into arg2 and passes it to handleMessage through UIHandler; on success the platform account
     * is also removed.
     */
    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res)
    {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        ShareSDK.removeCookieOnAuthorize(true);
        plat.removeAccount();
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform palt, int action)
    {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = palt;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform palt, int action, Throwable t)
    {
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Closes the progress dialog and shows a toast for codes 1 to 3; any other code leaves text
     * empty and shows nothing. Returning false leaves the message unconsumed.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        String text = "";
        hideDlg();
        switch(msg.arg1)
        {
            case 1:  // 成功
                text = "分享成功";
                break;
            case 2: // 失败
                text = "分享失败";
                break;
            case 3: //取消
                text = "分享已取消";
                break;
        }
        if(!VerificationUtil.verificationIsEmptyStr(text))
            T.showShort(this, text);
        return false;
    }
    //分享end
    
    @Override
    public boolean onDown(MotionEvent e)
    {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {
        
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        
    }

    /**
     * A fling whose end lies to the right of its start closes the share popup; returning false
     * leaves the event unconsumed.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        if(e1.getX() < e2.getX() && pw != null)
            pw.dismiss();
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return myGestureDetector.onTouchEvent(event);
    }
    
    /**
     * Reads the six counts from the share-data response, treating empty values as 0, and picks the
     * scope label: a fixed company label on tab 0, else the selected city tag or a fallback label.
     * These fields feed the link that initShareData builds when doShare starts the share.
     */
    private void setRankingShareData(ResponseData data, View v){
        String _browse = data.getResult().get("browse")+"";
        String _dist = data.getResult().get("dist")+"";
        String _consult = data.getResult().get("consult")+"";
        String _bno = data.getResult().get("bno")+"";
        String _dno = data.getResult().get("dno")+"";
        String _cno = data.getResult().get("cno")+"";
        
        this.browse = VerificationUtil.verificationIsEmptyStr(_browse) ? 0 : Integer.parseInt(_browse);
        this.dist = VerificationUtil.verificationIsEmptyStr(_dist) ? 0 : Integer.parseInt(_dist);
        this.consult = VerificationUtil.verificationIsEmptyStr(_consult) ? 0 : Integer.parseInt(_consult);
        this.bno = VerificationUtil.verificationIsEmptyStr(_bno) ? 0 : Integer.parseInt(_bno);
        this.dno = VerificationUtil.verificationIsEmptyStr(_dno) ? 0 : Integer.parseInt(_dno);
        this.cno = VerificationUtil.verificationIsEmptyStr(_cno) ? 0 : Integer.parseInt(_cno);
        
        if(this.condType == 0)
            this.rname = "公司内";
        else
        {
            SharePreferenceUtil spUtil = new SharePreferenceUtil(this);
            String city = spUtil.getSelectedCityTag();
            if (city.length() > 0)
                this.rname = city;
            else
                this.rname = "城市内";
        }
        
        doShare(v);
    }
    
    /**
     * Fetches share counts for the current scope off the UI thread; a null result means the
     * request threw, a failed one shows the server message, and only success goes on to sharing.
     */
    private class GetRankingShareDataAsyncTask extends AsyncTask<Integer,Integer,ResponseData>
    {
        Context mContext;
        View v;
        
        public GetRankingShareDataAsyncTask(Context context,View view)
        {
            this.mContext = context;
            v = view;
        }
        
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
        
        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0)
        {
            ResponseData data = null;            
            // The connection is checked again in the background, and a lost connection yields a
            // failed ResponseData rather than null, so onPostExecute shows the network message.
            if(!NetUtil.isNetConnected(mContext))
            {
                data = new ResponseData(ResponseData.FAIL, "无可用的网络");
            }
            else
            {
                RequestData requestData = new RequestData();
                requestData.setModule("discover");
                requestData.setMethodName("findRankingShareData");
                
                LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
                parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
                parameterMap.put("type", condType+"");  
                parameterMap.put("sourceType", sourceType+"");
                requestData.setParameterMap(parameterMap);
                try
                {
                    data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
                }
                catch(Exception e)
                {
                    L.e(TAG, e.toString());
                }
            }
            return data;
        }
        
        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data)
        {
            super.onPostExecute(data);
            if(data == null)
            {
                L.e("连接服务器失败");
                T.showLong(mContext, "连接服务器失败");
            }
            else if(data.isSuccess() == false)
            {
                L.e(TAG, data.getFMessage());
                T.showLong(mContext, data.getFMessage());
            }
            else
            {
                setRankingShareData(data,v);
            }
        }
    }
    
    // =============== AsyncTask =================
    private class GetRankingDataListAsyncTask extends AsyncTask<Integer,Integer,ResponseData>
    {
        ProgressDialog mDlg;
        Context mContext;
        /**
         * Captured when the task is constructed, so onPostExecute restores the footer for a page
         * request even if loadFlag has changed by then.
         */
        boolean loadingMore = (loadFlag == 1);
        
        public GetRankingDataListAsyncTask(Context context)
        {
            this.mContext = context;
        }
        
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Setting isLoadingMore here, on the UI thread before the request, keeps
            // onScrollStateChanged from starting another page meanwhile.
            if(loadFlag == 1)
                isLoadingMore = true;
            if(loadFlag != 1 && PushApplication.getInstance().getTuokTabCurrentIndex() == 2)
            {
            }
        }
        
        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0)
        {
            ResponseData data = null;            
            if(!NetUtil.isNetConnected(mContext))
            {
                data = new ResponseData(ResponseData.FAIL, "无可用的网络");
            }
            else
            {
                RequestData requestData = new RequestData();
                requestData.setModule("discover");
                requestData.setMethodName("findBrokerCompanyRanking");
                
                LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
                parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
                // Mode 4 always asks for the first page; a first load by an unauthorized user is
                // forced to the local-city scope, matching the tab initTabData selected.
                if(loadFlag == 4)
                {
                    start = 0;
                    count = 10;
                }
                else if(loadFlag == 0 && authStatus != EnumData.AuthStatus.Authed.ordinal())
                {
                    condType = 1;
                }
                // ctype carries the statistic, type the scope tab, start and count the page, and
                // queryPosition whether the server should report the user's rank.
                parameterMap.put("ctype", dmType+"");
                parameterMap.put("type", condType+"");
                parameterMap.put("start", start+"");
                parameterMap.put("count", count+"");
                parameterMap.put("sourceType", sourceType+"");
                parameterMap.put("queryPosition", isQueryPosition+"");
                requestData.setParameterMap(parameterMap);
                try
                {
                    data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
                }
                catch(Exception e)
                {
                    L.e(TAG, e.toString());
                }
            }
            return data;
        }
        
        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data)
        {
            super.onPostExecute(data);
            if(loadingMore)
            {
                isLoadingMore = false;
                tv_loadMore.setVisibility(View.VISIBLE);
                pb_loadMore.setVisibility(View.GONE);
            }
            // A null result means the post threw and was logged; a failed one shows the server's
            // message. In both cases the list is left as it was.
            if(data == null)
            {
                L.e("连接服务器失败");
                T.showLong(mContext, "连接服务器失败");
            }
            else if(data.isSuccess() == false)
            {
                L.e(TAG, data.getFMessage());
                T.showLong(mContext, data.getFMessage());
            }
            else
            {
                /**
                 * 根据loadFlag来决定加载数据的方式
                 * 0:首次加载 4:授权通过后查询,不再添加头部
                 * 1:上拉加载更多
                 * 2:头部滑动或标签切换
                 * 3:点击查看自己排名
                 */
                if(loadFlag == 0 || loadFlag == 4)
                {
                    // Modes 0, 2, 3 and 4 request the user's position, so it is read before the
                    // list is rebuilt; mode 1 pages send queryPosition 0 and skip it.
                    setPosition(data);
                    setAdapter(data);
                }
                else if(loadFlag == 1)
                {
                    loadMoreData(data);
                }
                else if(loadFlag == 2 || loadFlag == 3)
                {
                    setPosition(data);
                    loadChangeData(data);
                }
            }
        }
    }
    
    /**
     * Fetches rows for the user's own rank. In jump mode it asks from row 0 for max(10, myPosition
     * + 1) rows so the user's row is included, for example myPosition 14 gives count 15; in paging
     * mode it uses start and count like a normal page.
     */
    private class GetMyPositionDataListAsyncTask extends AsyncTask<Integer,Integer,ResponseData>
    {
        ProgressDialog mDlg;
        Context mContext;
        
        public GetMyPositionDataListAsyncTask(Context context)
        {
            this.mContext = context;
        }
        
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            if(isMeSlide)
                isLoadingMore = true;
        }
        
        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0)
        {
            ResponseData data = null;            
            if(!NetUtil.isNetConnected(mContext))
            {
                data = new ResponseData(ResponseData.FAIL, "无可用的网络");
            }
            else
            {
                RequestData requestData = new RequestData();
                requestData.setModule("discover");
                requestData.setMethodName("findBrokerMyselfRanking");
                
                LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
                parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
                parameterMap.put("ctype", dmType+"");
                parameterMap.put("type", condType+"");
                parameterMap.put("start", isMeSlide?start+"":"0");
                parameterMap.put("count", isMeSlide?count+"":((myPosition<10?10:(myPosition+1))+""));
                parameterMap.put("sourceType", sourceType+"");
                requestData.setParameterMap(parameterMap);
                try
                {
                    data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
                }
                catch(Exception e)
                {
                    L.e(TAG, e.toString());
                }
            }
            return data;
        }
        
        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data)
        {
            super.onPostExecute(data);
            // isMeSlide decides both the footer reset and whether the rows are appended or replace
            // the list; it is read here after the request, not captured at start.
            if(isMeSlide)
            {
                isLoadingMore = false;
                tv_loadMore.setVisibility(View.VISIBLE);
                pb_loadMore.setVisibility(View.GONE);
            }
            if(data == null)
            {
                L.e("连接服务器失败");
                T.showLong(mContext, "连接服务器失败");
            }
            else if(data.isSuccess() == false)
            {
                L.e(TAG, data.getFMessage());
                T.showLong(mContext, data.getFMessage());
            }
            else
            {
                if(isMeSlide)
                    loadMoreData(data);
                else
                    loadChangeData(data);
            }
        }
    }
    
    /**
     * Rechecks the user's authorization after the authorization screen reports success. The status
     * is parsed in the background straight into authStatus; if posting or parsing throws, the
     * exception is logged and the previous status is kept.
     */
    private class GetAuthrityAsyncTask extends AsyncTask<Integer,Integer,ResponseData>
    {
        ProgressDialog mDlg;

        public GetAuthrityAsyncTask(Context context)
        {
            mDlg = new ProgressDialog(context);
        }
        
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("认证状态验证中...");
            mDlg.setIndeterminate(false);
            mDlg.show();
        }
        
        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0)
        {
            RequestData requestData = new RequestData();
            requestData.setModule("user");
            requestData.setMethodName("getBrokerAuth");
            
            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
            requestData.setParameterMap(parameterMap);
            ResponseData responseData = null;
            try
            {
                responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
                authStatus = Integer.parseInt((String)responseData.getValueInResult("authResult"));
            }
            catch(Exception e)
            {
                L.e(TAG, e.toString());
            }
            return responseData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data)
        {
            super.onPostExecute(data);
            if(null != mDlg) mDlg.dismiss();
            
            // On success the status is stored with the user's phone. If the user is now authorized
            // the prompt is hidden and a mode 4 load repeats galleryOrTabSelInit's resets, so
            // setAdapter rebuilds the list without adding the header a second time.
            if(data != null && data.isSuccess())
            {
                UserDb db = new UserDb(DmRankingActivity.this);
                db.open();
                db.insertInfoData(PushApplication.getInstance().getSpUtil().getUserPhone(), authStatus);
                db.close();
                
                if(authStatus == EnumData.AuthStatus.Authed.ordinal())
                {
                    goAuthView.setVisibility(View.GONE);
                    loadFlag = 4;
                    int position = gallery.getSelectedItemPosition();
                    if(position == 0)
                        dmType = 1;
                    else if(position == 1)
                        dmType = 0;
                    else if(position == 2)
                        dmType = 2;
                    
                    condType = tabHost.getCurrentTab();
                    start = 0;
                    count = 10;
                    isQueryPosition = 1;
                    loadRankingData();
                }
                else
                {
                    goAuthView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    /**
     * Renders the three circles from the shared dataMap that toggleSelectedCircle updates; the
     * selected circle gets the cross-fading large image and white text, the others a scaled small
     * image with grey and yellow text.
     */
    public class GalleryAdapter extends BaseAdapter
    {
        private Context mContext;
        private Map<String, String> mDataMap;

        public GalleryAdapter(Context context, Map<String, String> dataMap)
        {
            this.mContext = context;      
            this.mDataMap = dataMap;
        }
        @Override
        public int getCount()
        {
            // Item count follows imgs, so dataMap must hold a label key and a selection key for
            // each index.
            return imgs.length;
        }
        
        @Override
        public Object getItem(int position)
        {
            return position;
        }
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) 
        {  
            ViewHolder holder;
            // Views are reused through the ViewHolder tag, so setImg and setText set every
            // property they touch on each bind.
            if(convertView == null)
            {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.dm_gallery_item, null);
                holder.image = (ImageView)convertView.findViewById(R.id.iv_item);
                holder.text1 = (TextView)convertView.findViewById(R.id.tv_item1);
                holder.text2 = (TextView)convertView.findViewById(R.id.tv_item2);
                convertView.setTag(holder);
            }
            else
                holder = (ViewHolder)convertView.getTag();
            
            setImg(holder, position);
            setText(holder, position, convertView);
            return convertView;
        }
        
        /**
         * A new TransitionDrawable is built on each bind because each one keeps its own fade
         * state; the fade runs 800 ms from the white circle. Unselected circles get smallBitmap
         * scaled to the side width, 320 px square on a 1080 px screen.
         */
        private void setImg(ViewHolder holder, int position)
        {
            if(mDataMap != null && "1".equals(mDataMap.get(position+"_sel")))
            {
                TransitionDrawable transitionBigDrawable = new TransitionDrawable(new Drawable[] {
                        getResources().getDrawable(R.drawable.dm_statistics_circle_white), 
                        new BitmapDrawable(getResources(), bigBitmap)}); 
                transitionBigDrawable.setCrossFadeEnabled(true); 
                holder.image.setImageDrawable(transitionBigDrawable);
                transitionBigDrawable.startTransition(800);
            }
            else
                holder.image.setImageBitmap(ImageUtil.zoomPic(smallBitmap, imgsWidth[0], imgsWidth[0]));
        }
        
        /**
         * Only the middle item gets side padding, padding minus 70 (215 px in the 1080 px
         * example), which pushes the side circles outward. text1 is a fixed label and text2 the
         * statistic name stored under the position's key.
         */
        private void setText(ViewHolder holder, int position, View convertView)
        {
            holder.text2.setVisibility(View.VISIBLE);
            if(position == 1)
                convertView.setPadding(padding-70, 10, padding-70, 10);
            else
                convertView.setPadding(0, 10, 0, 10);
            
            if(mDataMap != null && "1".equals(mDataMap.get(position+"_sel")))
            {
                holder.text1.setTextColor(getResources().getColor(R.color.white));
                holder.text2.setTextColor(getResources().getColor(R.color.white));
                holder.text1.setTextSize(14);
                holder.text2.setTextSize(16);
            }
            else
            {
                holder.text1.setTextColor(getResources().getColor(R.color.common_grey));
                holder.text1.setTextSize(12);
                holder.text2.setTextColor(getResources().getColor(R.color.common_btn_yellow));
                holder.text2.setTextSize(14);
            }
            holder.text1.setText("DM单");
            holder.text2.setText(mDataMap.get(position+""));
        }
        
        class ViewHolder
        {
            private ImageView image;
            private TextView text1;
            private TextView text2;
        }
    }
}
