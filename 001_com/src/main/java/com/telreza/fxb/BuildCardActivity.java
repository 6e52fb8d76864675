/*
 * Shows a building's card page in a WebView and lets the user share it to social platforms through
 * ShareSDK. onCreate runs initView, which sets up ShareSDK, the WebView and gesture detection,
 * then initData, which reads the card id, name and image URL from the intent and loads the card
 * page only when the network is up. onRightButton opens a full-screen share popup that closes on a
 * tap in its left space or on a rightward fling over its content. sharePlat rebuilds the share
 * fields and starts a share. ShareSDK's callbacks are posted as coded messages to handleMessage,
 * which hides the progress dialog and toasts the result.
 */
package com.telreza.fxb;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.app.PushApplication;
import com.telreza.common.util.F;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.img.task.PicUtil;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 查看楼盘详细信息
 */
public class BuildCardActivity extends BaseActivity implements
        GestureDetector.OnGestureListener, View.OnTouchListener, PlatformActionListener,
        Handler.Callback, View.OnClickListener {
    private static final String TAG = BuildCardActivity.class.getSimpleName();
    private WebView webView;
    private String dmID;
    private String dmImgUrl;
    private String hourseName;
    private ImageButton imgBtnLeft, imgBtnRight;
    private TextView title;
    private ProgressDialog mDlg;

    private LayoutInflater inflater;
    /**
     * Only screenHeight is read, to size the popup's vertical divider line.
     */
    private int screenWidth, screenHeight;//屏幕尺寸
    /**
     * Receives the touch events of the popup's content area through onTouch, so that a fling can
     * dismiss the popup.
     */
    private GestureDetector myGestureDetector;
    /**
     * 分享弹窗
     */
    private PopupWindow pw;

    //sharesdk
    final Map<String, Object> objMap = new HashMap<>();
    /**
     * Share fields are rebuilt by initShareData before every share, so each share starts from
     * fresh values.
     */
    private String shareUrl;
    /**
     * Local file that the share_logo drawable is copied into; every platform is given this path as
     * the share image.
     */
    private String shareImgPath = F.CACHE_PATH + "share_logo.png";
    private String shareTitle;
    private String shareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dm_detail);
        initStatusStyle(R.drawable.bg_title_new);

        // initView must run first because initData writes to title, imgBtnLeft and webView, which
        // initView looks up.
        initView();
        initData();

        FontManager.changeFonts(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with StatService.onPause so the Baidu statistics service can record this page's
        // visible time.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    void initView() {
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");

        inflater = LayoutInflater.from(this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The activity itself is the listener, so onDown, onFling and the other gesture callbacks
        // below receive the detected gestures.
        myGestureDetector = new GestureDetector(this);

        imgBtnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
        imgBtnRight = (ImageButton) findViewById(R.id.imageBtn_right);
        title = (TextView) findViewById(R.id.tv_main_title_bar);
        imgBtnRight.setVisibility(View.VISIBLE);

        webView = (WebView) findViewById(R.id.wv_dm_detail);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        // The card page is a web page that needs JavaScript, so it stays enabled together with
        // zoom and the wide viewport.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);           //是否支持缩放
        settings.setBuiltInZoomControls(true);  // 设置出现缩放工具
        settings.setUseWideViewPort(true);           //扩大比例的缩放
        // LOAD_NO_CACHE makes every load fetch the page from the network rather than from the
        // WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    void initData() {
        PushApplication.setReturnIcon(this, imgBtnLeft);

        // Offline, the extras are not read, the title stays empty and no page loads; only a toast
        // is shown.
        if (NetUtil.isNetConnected(this)) {
            Intent intent = getIntent();
            dmID = intent.getStringExtra("dmId");
            hourseName = intent.getStringExtra("hourseName");
            dmImgUrl = intent.getStringExtra("dmImgUrl");


            title.setText(hourseName);
            // The card URL carries the card id, the device id and the Baidu GPS tag from the
            // shared preferences; initShareData builds the same URL with one extra parameter.
            String previewUrl = HttpUtils.WEB_PATH
                    + "/aewebcontrol/premise/premisesCard.jsp?card=" + dmID + "&mobileId=" + PushApplication.getInstance().getSpUtil().getId() + "&coord=" + PushApplication.getInstance().getSpUtil().getBaiduGpsTag();

            webView.loadUrl(previewUrl);

        } else {
            T.showShort(this, "无可用的网络");
        }

    }

    //分享
    public void onRightButton(View v) {
        showShareWin(v);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the empty strip beside the share panel closes the popup.
            case R.id.layout_forecast_left_space:
                hidePopWin();
                break;

            default:
                break;
        }
    }

    /**
     * 显示分享弹窗
     */
    private void showShareWin(View v) {
        View dialogView = inflater.inflate(R.layout.forecast_showoff_share, null, false);
        View spaceView = dialogView.findViewById(R.id.layout_forecast_left_space);
        View contentView = dialogView.findViewById(R.id.layout_forecast_right_content);
        //边界竖线
        View vLine = dialogView.findViewById(R.id.layout_forcast_vLine);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vLine.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;
        // The divider is made 60 px shorter than the screen and centred vertically; for example,
        // on a 1920 px screen it is 1860 px tall.
        params.height = screenHeight - 60;
        vLine.setLayoutParams(params);
        spaceView.setOnClickListener(this);
        // Making the view long-clickable lets it consume the down event, so the move and up events
        // needed for fling detection keep arriving even though onDown returns false.
        contentView.setLongClickable(true);
        contentView.setOnTouchListener(this);

        // A full-screen, focusable popup takes all input while open, so the space strip and the
        // content area are its only touch targets.
        pw = new PopupWindow(dialogView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        pw.setFocusable(true);
        // A non-null background lets the popup be dismissed by the back key and outside touches on
        // platforms that need one for that.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setAnimationStyle(R.style.popwin_anim_style);

        pw.showAtLocation(v, Gravity.TOP, 0, 0);
    }

    /**
     * 收起分享弹窗
     */
    private void hidePopWin() {
        // pw is null until the first showShareWin call, so this guard is needed.
        if (pw != null) {
            pw.dismiss();
        }
    }

    private void showDlg() {
        // The dialog is created lazily on first use and then reused for every later share.
        if (mDlg == null) {
            mDlg = new ProgressDialog(this);
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("分享中...");
            mDlg.setIndeterminate(false);
        }
        mDlg.show();
    }

    private void hideDlg() {
        if (mDlg != null) {
            if (mDlg.isShowing()) {
                mDlg.dismiss();
            }
        }
    }

    public void sharePlat(View v) {
        // For the iv_plat_wxf button, which shares to WechatMoments, no progress dialog is shown;
        // every other button shows one before sharing.
        if (v.getId() != R.id.iv_plat_wxf) {
            showDlg();
        }

        // Share data must be ready before the platform switch, because share reads shareUrl,
        // shareTitle, shareText and shareImgPath.
        initShareData();

        switch (v.getId()) {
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
            default:
                break;
        }
    }

    //-------分享------------
    private void initShareData() {
        // Same card URL as the one shown in initData, with share=10 appended.
        shareUrl = HttpUtils.WEB_PATH
                + "/aewebcontrol/premise/premisesCard.jsp?card=" + dmID
                + "&mobileId="
                + PushApplication.getInstance().getSpUtil().getId()
                + "&coord="
                + PushApplication.getInstance().getSpUtil().getBaiduGpsTag()+"&share=10";
        F.ConvertNetFileNameToNativeFileName(dmImgUrl);

        // Puts the bundled logo at shareImgPath so the file exists when a platform reads the image
        // path.
        PicUtil.copyImage2SDCard(this, R.drawable.share_logo, shareImgPath);


        shareTitle = hourseName + "楼盘名片";
        shareText = ".";
    }

    private void share(String platName) {
        // Only the two Weibo platforms get the link inside the text. For example, "." becomes "."
        // followed by the share URL. Since initShareData resets shareText before each call, the
        // URL is appended only once.
        if (SinaWeibo.NAME.equals(platName) || TencentWeibo.NAME.equals(platName)) {
            shareText = shareText + shareUrl;
        }

        Platform platform = ShareSDK.getPlatform(this, platName);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareTitle);
        sp.setTitleUrl(shareUrl);
        sp.setComment("示例楼市");
        sp.setSite("示例楼市");
        sp.setSiteUrl(shareUrl);
        sp.setText(shareText);
        sp.setImagePath(shareImgPath);
        sp.setUrl(shareUrl);
        // These three platforms are told to share a web page, so they use the URL set above as the
        // link.
        if (Wechat.NAME.equals(platName) || WechatMoments.NAME.equals(platName) || YixinMoments.NAME.equals(platName)) {
            sp.setShareType(Platform.SHARE_WEBPAGE);
        }
        // Registers this activity so onComplete, onCancel or onError reports the outcome.
        platform.setPlatformActionListener(this);
        platform.share(sp);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // arg1 carries the outcome code read by handleMessage: 1 complete, 2 error, 3 cancel. arg2
        // holds the platform action.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        // After a successful share, the authorization cookie is removed and the platform's stored
        // account is cleared.
        ShareSDK.removeCookieOnAuthorize(true);
        plat.removeAccount();
        // Results are handed to handleMessage through UIHandler, with this activity as the
        // callback, so the dialog and toast work is done there.
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform palt, int action) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = palt;
        UIHandler.sendMessage(msg, this);

    }

    @Override
    public void onError(Platform palt, int action, Throwable t) {
        t.printStackTrace();
        Message msg = new Message();
        // The error path does not set msg.obj; handleMessage reads only arg1.
        msg.arg1 = 2;
        msg.arg2 = action;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        String text = "";
        // The dialog is hidden for every outcome, including unknown codes.
        hideDlg();
        switch (msg.arg1) {
            case 1: {
                text = "分享成功";
            }
            break;
            case 2: {
                text = "分享失败";
            }
            break;
            case 3: {
                text = "分享已取消";
            }
            break;
            default:
                break;
        }

        // An unknown arg1 leaves text empty, so no toast is shown.
        if (!VerificationUtil.verificationIsEmptyStr(text)) {
            T.showShort(this, text);
        }
        return false;
    }

    // --- 拖动关闭弹窗 ---
    //滑动，点击事件的监听
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The gesture detector's result is returned as the touch result; with onDown returning
        // false, this is false for a down event.
        return myGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only a left-to-right fling closes the popup. For example, a fling from x=100 to x=400
        // dismisses it, while a fling from 400 to 100 does not.
        if (e1.getX() < e2.getX()) {
            if (pw != null) {
                pw.dismiss();
            }
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }
    //-----------------------------

    public void onLeftButton(View v) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and still passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Downloads a building image into F.BUILDING_PIC_PATH unless a file with the same name is
     * already there; any exception is only logged.
     */
    private void loadPicToLocal(String url){
        try {
            String imageUri = HttpUtils.WEB_PATH + url;
            // The file name is the last path segment. For example, a URL ending in "/pics/a.jpg"
            // is stored as "a.jpg".
            String[] splitStrings = imageUri.split("/");
            if (splitStrings.length > 0) {
                String fileName = splitStrings[splitStrings.length - 1];
                File file = new File(F.BUILDING_PIC_PATH+fileName);
                        if(!file.exists()){
                            PicUtil.getbitmapAndwrite(imageUri,F.BUILDING_PIC_PATH+fileName);
                        }
            }
        } catch (Exception e) {
            L.e(TAG, e.toString());
        }
    }
}
