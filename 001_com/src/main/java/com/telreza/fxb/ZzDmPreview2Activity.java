/*
 * Shows a preview of a user-made DM in a WebView that loads a bundled HTML template, and publishes
 * it to social platforms through ShareSDK. A JS interface receives the local video path when
 * addType is 0, and otherwise a semicolon-joined list of the made pictures. The publish button
 * opens a full-screen share popup, and a platform tap lands in sharePlat. On first publish, a
 * video is uploaded to Polyv, then the preview data and pictures are saved to the server, and the
 * returned dis/dm ids drive doShare. After a share, a distribution record is posted, and ShareSDK
 * results reach handleMessage through UIHandler with arg1 set to 1, 2 or 3.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.bean.PolyvUploadInfo;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.JSInterface;
import com.telreza.common.util.F;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.telreza.listadapter.DmFodderEntity;
import com.easefun.polyvsdk.net.PolyvUploadManager;
import com.easefun.polyvsdk.net.Progress;
import com.easefun.polyvsdk.net.Success;
import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 *
 * @ClassName: ZzDmPreview2Activity
 * @Description: 自制DM预览界面
 */
public class ZzDmPreview2Activity extends BaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener, PlatformActionListener, Handler.Callback
{
    /**
     * Log tag used by the background tasks when a request throws or the server reports failure.
     */
    private static final String TAG = ZzDmPreview2Activity.class
            .getSimpleName();

    private ImageButton imgBtnLeft;
    private TextView title;
    private ProgressDialog mDlg;
    private Button btnRight;
    private int screenHeight;
    private LayoutInflater inflater;

    private GestureDetector myGestureDetector; //定义手势检测器实例
    private PopupWindow pw;

    private int sharePlace;// 0/10/20/30/40/50 - 微信好友/微信朋友圈/新浪微博/QQ好友/QQ空间/腾讯微博
    private String shareTitle;
    private String shareText;
    private String shareUrl;

    /**
     * Passed to ShareParams.setImagePath as the picture shown with every share.
     */
    private String dmFodderPath;//美工图地址
    private String videoUrl; // 视频地址
    /**
     * Filled only by VideoUploadTask from the first upload entry, then sent as the "url" parameter
     * of the preview save; stays null for picture DMs.
     */
    private String videoId; //上传视频后返回的videoId
    /**
     * Read from the intent with -1 as default; only 0 selects the video path, and any other value
     * is treated as pictures.
     */
    private int addType;
    /**
     * Start from intent extras and are overwritten with the server's f_disId/f_dmID once the
     * preview is saved.
     */
    private String shareDisId;
    private String shareDmId;

    /**
     * Created at field initialisation, so it is bound to the thread that builds the activity, and
     * handed to the JS interface.
     */
    private Handler mHandler = new Handler();
    /**
     * Once true, a platform tap skips upload and save and shares at once with the ids already
     * held; set from the intent or after a successful save.
     */
    private boolean hasDeal = false;
    private DmFodderEntity entity;

    private LinearLayout linearLayout = null;
    private WebView webView = null;
    private WebChromeClient chromeClient = null;
    /**
     * Hold the full-screen view and its callback while the WebView is swapped out, so
     * onHideCustomView can restore it; myView being non-null marks that swap.
     */
    private View myView = null;
    private WebChromeClient.CustomViewCallback myCallBack = null;
    /**
     * Full untruncated "ggy" text, sent to the server as the preview "content" while the title bar
     * shows at most six characters.
     */
    String ggyContent;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zz_dm_preview2);
        initStatusStyle(R.drawable.bg_title_new);

        // Must be set before initWebViewConf, because the JS interface receives this path for
        // video DMs; it is the same file that VideoUploadTask uploads.
        videoUrl = F.DMMAKE_VIDEO_PATH + "VID_DM_MAKE.mp4";

        // Order matters: initView binds the title and button views that initData fills, and
        // initData sets addType before initWebViewConf chooses what to pass to the JS interface.
        initView();
        initData();
        initWebViewConf(savedInstanceState);
        FontManager.changeFonts(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // StatService is told about each resume and pause in pairs, so both overrides must stay
        // together.
        StatService.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    void initView()
    {
        // ShareSDK must be initialised here, before share() calls ShareSDK.getPlatform.
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");

        inflater = LayoutInflater.from(this);
        imgBtnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
        btnRight = (Button) findViewById(R.id.btn_right);
        btnRight.setText("发布");
        title = (TextView) findViewById(R.id.tv_main_title_bar);

        btnRight.setVisibility(View.VISIBLE);

        // Fed from onTouch of the share popup's content area; only onFling acts on the gestures.
        myGestureDetector = new GestureDetector(this); //初始化手势检测器
    }

    private void initWebViewConf(Bundle savedInstanceState)
    {
        linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
        webView = (WebView) findViewById(R.id.webview);
        // JavaScript must be on for the template to reach the "myObject" bridge added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new MyWebviewCient());
        chromeClient = new MyChromeClient();
        webView.setWebChromeClient(chromeClient);

        // Caching is off, so the asset template and the files it references are read fresh on each
        // load.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置布局算法
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        //进行一次UA更改
        final String USER_AGENT_STRING = webView.getSettings().getUserAgentString() + " Rong/2.0";
        // Appends " Rong/2.0" to the default agent string, so the page sees the stock agent plus
        // this suffix.
        webView.getSettings().setUserAgentString(USER_AGENT_STRING);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // 以概览模式加载页面
        webView.getSettings().setLoadWithOverviewMode(true);

        //注入JS接口，对象名为"myObject"；视频类型传视频地址，否则传图片地址
        webView.addJavascriptInterface(new JSInterface(this, mHandler, webView,
                addType, addType == 0 ? videoUrl : getImgUrls()), "myObject");
        // The bridge is registered before loading, so the template can use myObject from its first
        // script.
        webView.loadUrl("file:///android_asset/resellCardTemp.html");
        // After a recreate, the saved WebView state is restored over the fresh load.
        if (savedInstanceState != null)
        {
            webView.restoreState(savedInstanceState);
        }
    }

    @Override
    void initData()
    {
        // titlebar 左侧返回按钮样式设置
        PushApplication.setReturnIcon(this, imgBtnLeft);
        Intent intent = getIntent();
        String titleStr = intent.getStringExtra("ggy");
        ggyContent = titleStr;
        // Titles longer than six characters are cut, for example "ABCDEFGH" becomes "ABCDEF...";
        // the string is read without a null check, so the intent must carry "ggy".
        if (titleStr.length() > 6)
        {
            title.setText(titleStr.substring(0, 6) + "...");
        }
        else
        {
            title.setText(titleStr);
        }

        dmFodderPath = intent.getStringExtra("dmFodderPath");
        addType = intent.getIntExtra("addType", -1);
        // Read later by initShareData without a null check, so the caller must pass a
        // DmFodderEntity under "entity".
        entity = (DmFodderEntity) intent.getSerializableExtra("entity");

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Kept only to size the divider in the share popup.
        screenHeight = dm.heightPixels;

        hasDeal = intent.getBooleanExtra("hasDeal", false);
        shareDisId = intent.getStringExtra("shareDisId");
        shareDmId = intent.getStringExtra("shareDmId");
    }

    public static String getImgUrls()
    {
        // Builds the path list from the shared dmMakePicList, returning "" when the list is null
        // or empty.
        String imgUrls = "";
        ArrayList<String> picNames = PushApplication.getInstance().dmMakePicList;
        if (picNames != null && picNames.size() > 0)
        {
            for (int i = 0; i < picNames.size(); i++)
            {
                imgUrls += F.DMMAKE_PIC_PATH + picNames.get(i);
                // A separator goes after every entry but the last, so names a.jpg and b.jpg give
                // PATHa.jpg;PATHb.jpg, with PATH being F.DMMAKE_PIC_PATH.
                if(i != picNames.size()-1)
                {
                    imgUrls += ";";
                }
            }
        }
        return imgUrls;
    }

    /***
     * 右侧发布按钮点击事件
     * @param v
     */
    public void onRightSettingButton(View v)
    {
        showShareWin(v);
    }

    /***
     * 左侧返回按钮点击事件
     */
    public void onLeftButton(View v)
    {
        finish();
    }

    private void showShareWin(View v)
    {
        // Inflates a fresh share layout on each press, and pw is replaced each time.
        View dialogView = inflater.inflate(
                R.layout.forecast_showoff_share, null, false);

        View spaceView = dialogView
                .findViewById(R.id.layout_forecast_left_space);// 左侧透明部分
        View contentView = dialogView
                .findViewById(R.id.layout_forecast_right_content);// 右侧内容部分
        View vLine = dialogView.findViewById(R.id.layout_forcast_vLine);//分割线
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vLine
                .getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;
        // The divider is set to the screen height less 60 px, for example 1920 gives 1860.
        params.height = screenHeight - 60;
        vLine.setLayoutParams(params);

        // A tap on the transparent left part reaches onClick and closes the popup.
        spaceView.setOnClickListener(this);

        //设置右侧部分可长按，以便接收手势事件
        contentView.setLongClickable(true);
        //设置手势控制移动事件
        contentView.setOnTouchListener(this);

        // The popup covers the whole window and is focusable, so it takes input until dismissed by
        // a tap on the left space or a right fling.
        pw = new PopupWindow(dialogView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setAnimationStyle(R.style.popwin_anim_style);
        pw.showAtLocation(v, Gravity.TOP, 0, 0);
    }

    @Override
    public void onClick(View v)
    {
        // Only the popup's transparent left area is handled here; every other id is ignored.
        switch (v.getId())
        {
            case R.id.layout_forecast_left_space:
                hidePopWin();
                break;
            default:
                break;
        }
    }

    private void hidePopWin()
    {
        // Guards the case where the popup was never opened.
        if(pw!=null)
        {
            pw.dismiss();
        }
    }

    private void showDlg()
    {
        // The dialog is built once and reused by later calls.
        if (mDlg == null)
        {
            mDlg = new ProgressDialog(this);
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("分享中...");
            mDlg.setIndeterminate(false);
        }

        mDlg.show();
    }

    private void hideDlg()
    {
        if ((mDlg != null) && mDlg.isShowing())
        {
            mDlg.dismiss();
        }
    }

    private void doShare(View v, ResponseData data)
    {
        // Must come before the switch, because share() builds its URL from the ids and text set
        // here.
        initShareData(data);

        // Each case sets sharePlace before share(), since the URL's share parameter and the record
        // task's channel both read it; Renren (60) and Yixin Moments (70) extend the codes listed
        // on the field.
        switch (v.getId())
        {
            case R.id.iv_plat_wxf:// 微信朋友圈
                sharePlace = 10;
                share(WechatMoments.NAME);
                break;

            case R.id.iv_plat_xlwb:// 新浪微博
                sharePlace = 20;
                share(SinaWeibo.NAME);
                break;

            case R.id.iv_plat_wx:// 微信好友
                sharePlace = 0;
                share(Wechat.NAME);
                break;

            case R.id.iv_plat_txwb:// 腾讯微博
                sharePlace = 50;
                share(TencentWeibo.NAME);
                break;

            case R.id.iv_plat_qqzone:// qq空间
                sharePlace = 40;
                share(QZone.NAME);
                break;

            case R.id.iv_plat_qq:// QQ好友
                sharePlace = 30;
                share(QQ.NAME);
                break;

            case R.id.iv_plat_yx:// 易信朋友圈
                sharePlace = 70;
                share(YixinMoments.NAME);
                break;

            // Renren share.
            case R.id.iv_plat_rr:
                sharePlace = 60;
                share(Renren.NAME);
                break;

            default:
                break;
        }

        // The distribution record is started right after share() returns, without waiting for the
        // ShareSDK callbacks; with an unmatched view id it still runs with the previous
        // sharePlace.
        if (NetUtil.isNetConnected(this))
        {
            AddDisRecordAsyncTask task = new AddDisRecordAsyncTask(this);
            task.execute();
        }
    }

    /**
     * function:分享 未处理时先上传视频或保存预览数据，再进行分享
     *
     * @param v
     */
    public void sharePlat(View v)
    {
        // A handled DM passes null data, so initShareData keeps the current ids; otherwise save
        // first, and the save task calls doShare on success.
        if (hasDeal)
        {
            doShare(v, null);
        }
        else
        {
            if (addType == 0)
            {
                // The fixed recorded video must exist before an upload is tried; otherwise only a
                // toast is shown.
                File file = new File(videoUrl);
                if (!file.exists())
                {
                    T.showShort(this, "视频文件不存在");
                }
                else
                {
                    VideoUploadTask uploadTask = new VideoUploadTask(v);
                    uploadTask.execute();
                }
            }
            else
            {
                // Picture DMs skip the upload and save the preview directly; the save task sends
                // the current videoId, which is null here.
                if (NetUtil.isNetConnected(this))
                {
                    SavePreviewDataAsyncTask task = new SavePreviewDataAsyncTask(
                            this, v);
                    task.execute();
                }
                else
                {
                    T.showShort(this, "无可用的网络");
                }
            }
        }
    }

    private void initShareData(ResponseData data)
    {
        // With null data the ids from the intent or an earlier save are kept; a missing key in the
        // result becomes the text "null" through string concatenation.
        if(data != null)
        {
            shareDisId = data.getResult().get("f_disId") + "";
            shareDmId = data.getResult().get("f_dmID") + "";
        }

        // Text is reset from the entity on every share, so the URL appended for the weibo
        // platforms never piles up across shares.
        shareTitle = entity.theme;
        shareText = entity.content;
    }

    private void share(String platName)
    {
        // Link parameters: dmId, the account id from SpUtil, disId and the numeric platform code
        // in sharePlace.
        shareUrl = HttpUtils.WEB_PATH + "/aewebcontrol/premise/resellDm.jsp?dmId="+shareDmId+"&mobileId="
                + PushApplication.getInstance().getSpUtil().getId() + "&disId=" + shareDisId
                + "&share=" + sharePlace;

        // Sina and Tencent Weibo get the link inside the text body as well.
        if (SinaWeibo.NAME.equals(platName)
                || TencentWeibo.NAME.equals(platName))
        {
            shareText = shareText + shareUrl;
        }

        Platform platform = ShareSDK.getPlatform(this, platName);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareTitle);
        sp.setTitleUrl(shareUrl);
        sp.setComment("示例家园");
        sp.setSite("示例家园");
        sp.setSiteUrl(shareUrl);
        sp.setText(shareText);
        sp.setImagePath(dmFodderPath);
        sp.setUrl(shareUrl);
        // WeChat, WeChat Moments and Yixin Moments are sent as a webpage share, so the url, title
        // and image form a link card.
        if (Wechat.NAME.equals(platName) || WechatMoments.NAME.equals(platName) || YixinMoments.NAME.equals(platName))
        {
            sp.setShareType(Platform.SHARE_WEBPAGE);
        }

        // Results come back to onComplete, onCancel or onError of this activity.
        platform.setPlatformActionListener(this);

        // 执行分享
        platform.share(sp);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res)
    {
        // 分享成功 发消息更新UI
        Message msg = new Message();
        // arg1 codes read by handleMessage: 1 success, 2 failure, 3 cancelled; arg2 carries the
        // ShareSDK action.
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;

        // 清除Cookie
        ShareSDK.removeCookieOnAuthorize(true);
        //移除缓存的Account信息
        plat.removeAccount();

        // UIHandler delivers the message to handleMessage of this activity as the
        // Handler.Callback.
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform palt, int action)
    {
        // 取消 发消息更新UI
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = palt;

        UIHandler.sendMessage(msg, this);
    }

    /**
     * No platform is attached to the failure message; only arg1 2 and the action are sent.
     */
    @Override
    public void onError(Platform palt, int action, Throwable t)
    {
        // 分享失败 发消息更新UI
        t.printStackTrace();

        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Turns the result code into a toast; a success also marks the DM published and turns off the
     * DM-making guide.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        String text = "";
        // Closes the activity-level dialog if it is showing, whatever the result code.
        hideDlg();
        switch (msg.arg1)
        {
            case 1: //成功
                text = "分享成功";
                PushApplication.isPublished = true;
                PushApplication.getInstance().getSpUtil().setIsShowDmMakeGuide(false);
                break;
            case 2: //失败
                text = "分享失败";
                break;
            case 3: //取消
                text = "分享已取消";
                break;
            default:
                break;
        }
        // An unknown arg1 leaves text empty, so no toast is shown.
        if(!VerificationUtil.verificationIsEmptyStr(text))
        {
            T.showShort(ZzDmPreview2Activity.this, text);
        }

        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Forwards the popup content's touches so onFling can see the whole gesture.
        return myGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY)
    {
        // Only the horizontal direction is checked; for example, a start x of 100 and an end x of
        // 300 closes the popup, whatever the speed or vertical movement.
        if (e1.getX() < e2.getX()) //右滑关闭弹窗
        {
            if (pw != null)
            {
                pw.dismiss();
            }
        }
        return false;
    }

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
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY)
    {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
    }

    /**
     * Posts a distribution record for the share just issued; failures are only logged and never
     * shown to the user.
     */
    private class AddDisRecordAsyncTask extends
            AsyncTask<Integer, Integer, ResponseData>
    {
        Context mContext;
        ProgressDialog mDlg;

        public AddDisRecordAsyncTask(Context context)
        {
            mContext = context;
            // This dialog is created but never shown, so the dismiss check in onPostExecute finds
            // it hidden.
            mDlg = new ProgressDialog(mContext);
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
            // No network yields a FAIL response instead of null; an exception during the post
            // leaves data null.
            if (!NetUtil.isNetConnected(mContext))
            {
                data = new ResponseData(ResponseData.FAIL, "无可用的网络");
            }
            else
            {
                RequestData requestData = new RequestData();
                requestData.setModule("discover");
                requestData.setMethodName("insertZzDmDistribute");
                LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
                parameterMap.put("acc_id", PushApplication.getInstance()
                        .getSpUtil().getId());
                parameterMap.put("dmId", shareDmId);
                parameterMap.put("channel", sharePlace + "");
                // The current time in milliseconds is appended as text, for example disId "12" at
                // 1000 ms gives "121000".
                parameterMap.put("disId", shareDisId + System.currentTimeMillis());

                requestData.setParameterMap(parameterMap);

                try
                {
                    // Reads shareDmId and sharePlace as they stand when the background work runs;
                    // doShare sets both before execute.
                    data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
                            requestData);
                }
                catch (Exception e)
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

            if (mDlg.isShowing())
            {
                mDlg.dismiss();
            }

            // A null result means the post threw or returned nothing.
            if (data == null)
            {
                L.e("连接服务器失败");
            }
            else
            {
                if (!data.isSuccess())
                {
                    L.e(TAG, data.getFMessage());
                }
            }
        }
    }

    /**
     * Saves the preview (content, video id, type and existing pictures) as a multipart post; on
     * success it marks the DM handled and starts the share with the server's ids.
     */
    private class SavePreviewDataAsyncTask extends
            AsyncTask<Integer, Integer, ResponseData>
    {
        Context mContext;
        ProgressDialog mDlg;
        View v;

        public SavePreviewDataAsyncTask(Context context, View view)
        {
            mContext = context;
            mDlg = new ProgressDialog(mContext);
            v = view;
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("分享中...");
            mDlg.setIndeterminate(false);
            // The spinner shows as soon as the task is built, before execute, and stays until
            // onPostExecute.
            mDlg.show();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0)
        {
            ResponseData data = null;
            if (!NetUtil.isNetConnected(mContext))
            {
                data = new ResponseData(ResponseData.FAIL, "无可用的网络");
            }
            else
            {
                RequestData requestData = new RequestData();
                requestData.setModule("discover");
                requestData.setMethodName("saveZzDmPreviewData");
                LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
                parameterMap.put("acc_id", PushApplication.getInstance()
                        .getSpUtil().getId());
                // The source id is read from the application singleton, not from the intent.
                parameterMap.put("dmFodderId",
                        PushApplication.getInstance().dmSourceId);
                parameterMap.put("content", ggyContent);
                // Holds the Polyv vid for video DMs and null for picture DMs.
                parameterMap.put("url", videoId);
                parameterMap.put("addType", addType + "");

                requestData.setParameterMap(parameterMap);
                List<File> listFiles = new ArrayList<File>();

                ArrayList<String> picPathList = PushApplication
                        .getInstance().dmMakePicList;
                if (picPathList != null && picPathList.size() > 0)
                {
                    for (int i = 0; i < picPathList.size(); i++)
                    {
                        File imgFile = new File(F.DMMAKE_PIC_PATH + picPathList.get(i));
                        // Pictures listed but missing on disk are skipped silently, so the upload
                        // may carry fewer files than the list, or none.
                        if (imgFile.exists())
                        {
                            listFiles.add(imgFile);
                        }
                    }
                }

                try
                {
                    // Files go with the request; any exception is logged and leaves data null.
                    data = Send2Web.httpPostFile(HttpUtils.SERVER_PATH,
                            requestData, listFiles);
                }
                catch (Exception e)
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

            if ((mDlg != null) && mDlg.isShowing())
            {
                mDlg.dismiss();
            }

            if (data == null)
            {
                L.e("连接服务器失败");
                T.showLong(mContext, "连接服务器失败");
            }
            else
            {
                if (!data.isSuccess())
                {
                    L.e(TAG, data.getFMessage());
                    T.showLong(mContext, data.getFMessage());
                }
                else
                {
                    // Set before doShare, so a later tap shares directly instead of saving again.
                    hasDeal = true;

                    // Passes the save response, so initShareData takes f_disId and f_dmID from the
                    // server.
                    doShare(v, data);
                }
            }
        }
    }

    /**
     * Handles full-screen video from the page by swapping the WebView out of linearLayout and
     * back.
     */
    public class MyChromeClient extends WebChromeClient
    {

        // 全屏播放时用自定义视图替换webview
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback)
        {
            // If a custom view is already shown, the new request is ended at once through its own
            // callback.
            if (myView != null)
            {
                callback.onCustomViewHidden();
            }
            else
            {
                // The WebView is removed rather than hidden, so the full-screen view takes its
                // place in the layout.
                linearLayout.removeView(webView);
                linearLayout.addView(view);
                myView = view;
                myCallBack = callback;
            }
        }

        @Override
        public void onHideCustomView()
        {
            if (myView != null)
            {
                // Restores the WebView and then notifies the stored callback; myView is cleared
                // first so a second hide does nothing.
                linearLayout.removeView(myView);
                myView = null;
                linearLayout.addView(webView);
                myCallBack.onCustomViewHidden();
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage)
        {
            // Sends page console output to logcat under tag "ZR" with source and line.
            Log.d("ZR", consoleMessage.message() + " at "
                    + consoleMessage.sourceId() + ":"
                    + consoleMessage.lineNumber());
            return super.onConsoleMessage(consoleMessage);
        }
    }

    public class MyWebviewCient extends WebViewClient
    {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          String url)
        {
            // Delegates to the default, so no request is intercepted.
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * Sends only the Polyv videoId to updateDmVideoId and reports the outcome with a toast.
     */
    private class UpdateVideoIdAsyncTask extends
            AsyncTask<Integer, Integer, ResponseData>
    {
        Context mContext;
        ProgressDialog mDlg;
        View v;

        public UpdateVideoIdAsyncTask(Context context, View view)
        {
            mContext = context;
            mDlg = new ProgressDialog(context);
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
            RequestData requestData = new RequestData();
            requestData.setModule("discover");
            requestData.setMethodName("updateDmVideoId");
            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();

            // The request carries videoId alone; no account or DM id is added.
            parameterMap.put("videoId", videoId);
            requestData.setParameterMap(parameterMap);

            ResponseData responseData = null;

            try
            {
                responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
                        requestData);
            }
            catch (Exception e)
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

            // The dialog is never shown in this task, so this dismiss branch is not reached.
            if (mDlg.isShowing())
            {
                mDlg.dismiss();
            }

            if (data == null)
            {
                L.e("连接服务器失败");
                T.showLong(mContext, "连接服务器失败");
            }
            else
            {
                if (!data.isSuccess())
                {
                    L.e(TAG, data.getFMessage());
                    T.showLong(mContext, data.getFMessage());
                }
                else
                {
                    // Success only shows a toast; nothing else is triggered here.
                    T.showLong(ZzDmPreview2Activity.this, "上传成功，同步服务器数据成功，开始分享");
                }
            }
        }
    }

    /**
     * 视频后台上传后台类
     */
    class VideoUploadTask extends AsyncTask<String, Void, PolyvUploadInfo>
    {
        /**
         * Written by the upload callbacks; inside onPostExecute the parameter of the same name
         * hides this field.
         */
        private String result;
        private ProgressDialog mDlg;
        private View v;

        public VideoUploadTask(View view)
        {
            v = view;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mDlg = new ProgressDialog(ZzDmPreview2Activity.this);
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("视频上传中...");
            mDlg.setIndeterminate(false);
            mDlg.show();
        }

        @Override
        protected PolyvUploadInfo doInBackground(String... params)
        {
            // Same fixed file as videoUrl, whose existence sharePlat checks before starting this
            // task.
            File file = new File(F.DMMAKE_VIDEO_PATH + "VID_DM_MAKE.mp4");
            // The upload runs on this background thread and returns its response as JSON text; the
            // progress and success callbacks only overwrite the result field.
            String videojson = PolyvUploadManager.getInstance().upload(file.getAbsolutePath(), "自制DM单视频", "tag", 0L,
                    new Progress()
                    {
                        @Override
                        public void run(long offset, long max)
                        {
                            result = "PROGRESS";
                        }
                    }, new Success()
                    {
                        @Override
                        public void run()
                        {
                            result = "SUCCESS";
                        }
                    });
            PolyvUploadInfo polyvUploadInfo = null;

            try
            {
                Gson gson = new Gson();
                // Malformed or null JSON is caught, and the task returns null, which onPostExecute
                // reports as an upload failure.
                polyvUploadInfo = gson.fromJson(videojson , PolyvUploadInfo.class);
            }
            catch (Exception e)
            {
                // 解析失败时返回null
            }
            return polyvUploadInfo;
        }

        @Override
        protected void onPostExecute(final PolyvUploadInfo result)
        {
            if ((mDlg != null) && mDlg.isShowing())
            {
                mDlg.dismiss();
            }

            try
            {
                // Here result is the parsed upload info, not the String field.
                if (result == null)
                {
                    T.showShort(ZzDmPreview2Activity.this, "视频上传失败");
                }
                else
                {
                    // An empty data list throws here. It lands in the catch below, which prints
                    // the trace and reports the upload as failed, so no save or share follows.
                    videoId = result.getData().get(0).getVid();
                    // With a vid in hand, the preview save goes ahead only when the network is up,
                    // and that save then starts the share.
                    if (NetUtil.isNetConnected(ZzDmPreview2Activity.this))
                    {
                        SavePreviewDataAsyncTask task = new SavePreviewDataAsyncTask(
                                ZzDmPreview2Activity.this, v);
                        task.execute();
                    }
                    else
                    {
                        T.showShort(ZzDmPreview2Activity.this, "无可用的网络");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                T.showShort(ZzDmPreview2Activity.this, "视频上传失败");
            }
        }
    }
}
