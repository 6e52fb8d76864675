/*
 * Lets the user share a fixed download message and a logo image to one of several social platforms
 * through ShareSDK, and reports the outcome as a toast. onCreate sets the image path, then
 * initView starts the SDK and builds the progress dialog, and initData builds the title, text and
 * URL and copies the logo to that path, so share() depends on both having run. sharePlat maps a
 * tapped view to a platform name and calls share, which fills ShareParams and registers this
 * activity as the listener. The SDK callbacks put a result code in Message.arg1 and post it
 * through UIHandler to handleMessage, which closes the spinner and shows the matching text.
 */
package com.telreza.fxb;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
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
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.img.task.PicUtil;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class ShareActivity extends BaseActivity implements PlatformActionListener, Handler.Callback {

    public static final String TAG = ShareActivity.class.getSimpleName();

    private ImageButton btnLeft;
    private TextView titleTextView;
    private Context context;
    private ProgressDialog mDlg;
    private String brkName; // 经济人名字

    private String shareTitle, shareText, shareImgPath;
    private String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        initStatusStyle(R.drawable.bg_title_new);
        // The logo is copied under this name in the cache directory by initData, and share()
        // passes the same path to every platform as the image.
        shareImgPath = F.CACHE_PATH + "share_logo.png";
        initView();
        initData();
        FontManager.changeFonts(this);
    }

    @Override
    void initView() {
        context = this;
        // ShareSDK is initialised here so that the getPlatform call in share() finds it ready.
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
        titleTextView = (TextView) findViewById(R.id.tv_main_title_bar);
        btnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
        mDlg = new ProgressDialog(context);
    }

    @Override
    void initData() {
        PushApplication.setReturnIcon(this, btnLeft);
        titleTextView.setText(getResources().getString(R.string.tv_share));
        // brkName comes from the launching Intent; if the extra is missing it is null, and the
        // string concatenation below writes the word null into the share text.
        brkName = getIntent().getStringExtra("brkName");
        shareUrl = HttpUtils.WEB_PATH + "/index/AppDownload.html";
        shareTitle = "乐居汇经纪人";
        shareText = "Hi！我是" + brkName +
                "，乐居汇经纪人app不错，楼盘多、结佣快、服务又到位，推荐你试试！下载链接：" + shareUrl;
        // Writes the bundled share_logo drawable to shareImgPath so that setImagePath in share()
        // points at a real file.
        PicUtil.copyImage2SDCard(context, R.drawable.share_logo, shareImgPath);
    }

    private void showDlg() {
        mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDlg.setMessage("分享中...");
        mDlg.setIndeterminate(false);
        mDlg.show();
    }

    private void hideDlg() {
        if (mDlg != null && mDlg.isShowing()) {
            mDlg.dismiss();
        }
    }

    /**
     * Click handler for the platform views: the view id picks the ShareSDK platform name passed to
     * share(), and an id that matches no case starts no share.
     */
    public void sharePlat(View v) {
        if (v.getId() != R.id.iv_plat_wxf) {
            showDlg();
        }

        switch (v.getId()) {
            case R.id.tv_plat_wx:
                share(Wechat.NAME);
                break;
            case R.id.tv_plat_qq:
                share(QQ.NAME);
                break;
            case R.id.tv_plat_wxf:
                share(WechatMoments.NAME);
                break;
            case R.id.tv_plat_qqzone:
                share(QZone.NAME);
                break;
            case R.id.tv_plat_xlwb:
                share(SinaWeibo.NAME);
                break;
            case R.id.tv_plat_txwb:
                share(TencentWeibo.NAME);
                break;
            case R.id.tv_plat_yx:
                share(YixinMoments.NAME);
                break;
            case R.id.tv_plat_rr:
                share(Renren.NAME);
                break;
            default:
                break;
        }
    }

    private void share(String platName) {
        // For the two Weibo platforms the URL is added to the end of shareText. The field itself
        // is changed, so the added URL stays in shareText for later shares from this activity.
        if (SinaWeibo.NAME.equals(platName) || TencentWeibo.NAME.equals(platName)) {
            shareText += shareUrl;
        }

        Platform platform = ShareSDK.getPlatform(context, platName);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareTitle);
        sp.setTitleUrl(shareUrl);
        sp.setComment("");
        sp.setSite("乐居汇");
        sp.setSiteUrl(shareUrl);
        sp.setText(shareText);
        sp.setImagePath(shareImgPath);
        sp.setUrl(shareUrl);

        // Wechat, WechatMoments and YixinMoments are sent as SHARE_WEBPAGE, built from the title,
        // text, image and url set above; the other platforms keep the default share type.
        if (Wechat.NAME.equals(platName) || WechatMoments.NAME.equals(platName) || YixinMoments.NAME.equals(platName))
            sp.setShareType(Platform.SHARE_WEBPAGE);

        // The listener is set before share() so that onComplete, onCancel or onError reports back
        // to this activity.
        platform.setPlatformActionListener(this);
        platform.share(sp);
    }

    @Override
    public void onComplete(Platform plat, int action,
                           HashMap<String, Object> res) {
        // arg1 holds the outcome code that handleMessage reads (1 success, 2 error, 3 cancel),
        // arg2 holds the action and obj holds the platform.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        // After a successful share the authorize cookie and the platform account are removed, so
        // no login is kept once sharing is done.
        ShareSDK.removeCookieOnAuthorize(true);
        plat.removeAccount();
        // The callbacks may arrive off the main thread, so the result is posted through UIHandler
        // and the dialog and toast are handled in handleMessage.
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
        // Error code 2; only arg1 is read on the receiving side, so obj is not needed for the
        // toast.
        msg.arg1 = 2;
        msg.arg2 = action;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Closes the spinner for any result, then maps arg1 to a toast text; an unknown code leaves
     * str empty, and no toast is shown.
     */
    @Override
    public boolean handleMessage(Message msg) {
        String str = "";
        hideDlg();
        switch (msg.arg1) {
            case 1: {
                // 成功
                str = "分享成功";
            }
            break;
            case 2: {
                // 失败
                str = "分享失败";
            }
            break;
            case 3: {
                // 取消
                str = "分享已取消";
            }
            break;
            default:
                break;
        }
        if (!VerificationUtil.verificationIsEmptyStr(str)) {
            T.showShort(context, str);
        }
        // Returning false reports that this callback did not consume the message.
        return false;
    }

    public void onLeftButton(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The StatService calls in onResume and onPause mark the start and end of each visible
        // period of the activity for Baidu statistics.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
