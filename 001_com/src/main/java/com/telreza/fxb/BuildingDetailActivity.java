/*
 * Shows one building's detail page, filling it from the server when online or, when offline, from
 * a cached JSON file that may first be unpacked from a downloaded zip. Both paths hand the detail
 * JSON to JsonTools.setBuildingDetailResponseData2Db, and initDataAfterLoad then reads
 * BuildingDetailDb and RoomListDb back into mDetailEntity and arrayMainRooms, so the database is
 * the hand-off between loading and display. The online path fetches the broker's authority first,
 * and that result sets isShowYjzc, which is passed into the database conversion, and decides
 * whether the car-viewing section and its info request appear. Button handlers open other screens,
 * run a fresh authority check before contact, on-site service and pre-registration, toggle the
 * follow state, share through ShareSDK platforms and drive the car booking flow from a status
 * request. Server requests run in AsyncTask subclasses whose onPostExecute writes this activity's
 * fields and views on the UI thread.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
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
import com.zenretra.popup.CPopupView;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.JsonTools;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidumap.BuildingMapActivity;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CNativeData;
import com.telreza.bean.CWebData;
import com.telreza.bean.EnumData;
import com.telreza.common.util.F;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.telreza.db.BuildingDetailDb;
import com.telreza.db.CustomerDb;
import com.telreza.db.ForecastDb;
import com.telreza.db.RoomListDb;
import com.telreza.listadapter.BuildingDetailEntity;
import com.telreza.listadapter.BuildingEntity;
import com.telreza.listadapter.CarBuildingInfoEntity;
import com.telreza.listadapter.CustomerEntity;
import com.telreza.listadapter.ForecastEntity;
import com.telreza.listadapter.HouseTypeAdapter;
import com.telreza.listadapter.HouseTypeEntity;
import com.img.task.FileUtil;
import com.micromsg.MicroMsgSendActivity;
import com.mob.tools.utils.UIHandler;
import com.view.WebViewActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

/**
 * Acts as its own click, touch, gesture, ShareSDK result and Handler.Callback listener, so share
 * results and swipe gestures on the share popup arrive in the methods of this class rather than in
 * separate listener objects.
 */
public class BuildingDetailActivity extends BaseActivity implements
        View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener,
        PlatformActionListener, Handler.Callback {
    public static final String TAG = BuildingDetailActivity.class
            .getSimpleName();

    /**
     * Written only by onActivityResult, which copies returned name and phone extras into them.
     */
    EditText namEditText, phonEditText;

    ImageButton btnMan, btnWomen;
    ScrollView scrollView;
    TextView titleTextView;
    TextView tvOnline, tvYongjinzhengce, tvZuixinyouhui, tvLoupandongtai,
            tvMaidianjieshao, tvMubiaokehu, tvTuokejiqiao, tvLianxinfang,
            tvProjectOverview;

    TextView tvProjectDetail, tvHouseTypeAll;
    TextView gpsTextView;
    TextView activityTextView;
    ListView huxingListView;
    TextView tvImgCount;
    /**
     * True while tvProjectDetail shows project_detail_expand, false while it shows the short
     * project_detail; initData resets it and onExpandDetailClick flips it on each tap.
     */
    boolean bExpanded;
    private Button buildCardBtn;
    /**
     * Follow state as it was when the page opened. The follow tasks change mBuildingEntity.isTop,
     * and onLeftButton and onBackPressed compare the two to decide whether to report result 1002
     * to the caller.
     */
    private boolean isTop;
    ImageView imgPreview;
    private ImageButton gzBtn;

    /**
     * Share progress dialog, created lazily by showDlg and reused across shares. Each inner
     * AsyncTask declares its own mDlg, which hides this field inside that task.
     */
    private ProgressDialog mDlg;

    /**
     * houseId and mPropertyType come from the incoming building and intent extra; together they
     * key the detail request, the offline JSON lookup and the RoomListDb query, so both must be
     * set before initData starts any loading.
     */
    String houseId;
    String houseName;
    String mPropertyType;

    /**
     * Copied from the stored detail row's houseType_main_count in initValue.
     */
    int nHouseTypeCount;
    /**
     * Rebuilt from RoomListDb in initValue and handed to the list adapter; the row click indexes
     * it by position, so it must stay the same list the adapter was built from.
     */
    List<HouseTypeEntity> arrayMainRooms;
    /**
     * Chooses the sex parameter of the pre-registration request: true sends "1", false sends "2".
     */
    boolean bSelectSexMan = false;

    private LayoutInflater inflater;
    /**
     * Receives touch events from the share popup's content view through onTouch; of its callbacks
     * only onFling acts.
     */
    private GestureDetector myGestureDetector;
    private View hzgzView1,hzgzView2, ydjView;
    /**
     * Share popup created by showShareWin and closed by hidePopWin or a rightward fling. The QR
     * and call popups use local variables of the same name instead of this field.
     */
    private PopupWindow pw;

    /**
     * Pixel size read once in initData; showShareWin derives the share divider height from
     * screenHeight.
     */
    private int screenWidth, screenHeight;

    /**
     * propertyId and currentProperty come from the stored detail row and are passed as the
     * premises type id and name to PreForecastActivity and CustomerCarLookActivity.
     */
    String propertyId;
    private String currentProperty;
    private boolean isAutoSelect = true;
    private boolean isLoadByWeb = false;
    /**
     * Authority codes checked with PushApplication.hasAuthrity against the authority string
     * returned by the getBrokerAuth request.
     */
    private static final int AUTHRITY_ZC = 2; // 驻场
    private static final int AUTHRITY_XSJL = 4; // 销售经理
    private static final int AUTHRITY_YDJ = 5; // 预登记
    private static final int AUTHRITY_YJZC = 6; // 全佣直充
    private static final int AUTHRITY_ISCHANNEL = 7; // 是否渠道

    /**
     * Starts at 4 and is lowered by one for each of the video, 360 and build-card buttons that
     * gets hidden; for example a building with no video and no dmId leaves 2.
     */
    private int btnCounts = 4; //可以点击的按钮的数量
    BuildingEntity mBuildingEntity;
    BuildingDetailEntity mDetailEntity;
    /**
     * Filled by GetBuildingListAsyncTask with building name mapped to "id,isSupport" and then
     * attached to mBuildingEntity.
     */
    Map<String, String> mapBuildingIdandName;
    /**
     * Stays 0 when the authority request fails; compared with EnumData.AuthStatus.Authed.ordinal()
     * to gate isShowYjzc and the car section.
     */
    private int authStatus = 0;
    /**
     * initAuthrity is read by the detail task for isShowYjzc and isChannel; authrity is refreshed
     * by every GetAuthrityAsyncTask and used for the guarded buttons, so the two can differ if the
     * server's answer changes between calls.
     */
    private String initAuthrity;
    private String authrity;
    /**
     * Computed from the locally stored auth status rather than a server reply; when false,
     * initData hides the financial layout straight away.
     */
    private boolean bAuthValid;
    private ImageView credit,hypothecate,jxLoan,xfTreasure,zyTreasure;
    /**
     * Null until FinancialServiceAsyncTask succeeds; then read by setData and passed as is to
     * BuildingFinancialParticularsActivity.
     */
    FinancialServiceboolean financialServiceBoolean;
    List<String> listPropertyType;
    private View carV;
    /**
     * Filled by initShareData just before each share; shareText starts as a single newline and
     * share() appends the URL to it for the two Weibo platforms.
     */
    private String shareTitle, shareText, shareUrl;
    /**
     * Fallback image path, replaced by initShareData with the building's cached picture once
     * detail data exists.
     */
    private String shareImgPath = F.CACHE_PATH + "ic_launcher.png";
    TextView carRuleTv, carSpecTv; //专车带看细则, 专车说明
    /**
     * Taken from result.dmid and result.dmImg of the detail response by setBuildCardInfo; an empty
     * dmId hides the build-card button.
     */
    private String dmId, dmImgUrl;
    private boolean isChannel;
    private boolean isShowYjzc; //是否显示全佣直充
    /**
     * -1 means no status has been received yet; dealCarStatus sends -1, like any value other than
     * 0 to 3, to its default branch, the car confirmation page.
     */
    private int carStatus = -1;
    /**
     * orderId, carOrderId and orderStatus are written by GetCarStatusAsyncTask and passed on to
     * the car order screens.
     */
    private String orderId;
    private String carOrderId;
    private boolean isMemberLook; //是否允许用车
    private boolean hasCarAct;
    /**
     * Shared by showCarTipPPw and showCarTipPPw2; each call replaces it, and the OK button
     * dismisses whichever popup the field holds at that moment.
     */
    private PopupWindow carPw = null;
    private int orderStatus=0; //订单状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_building_detail);
        initStatusStyle(R.drawable.bg_title_new);
        // initView must run before initData, which writes to gzBtn, titleTextView and other views
        // it looks up; initListener in turn needs imgPreview and huxingListView to be assigned.
        initView();
        initData();
        initListener();
        FontManager.changeFonts(this);
    }

    @Override
    void initView() {
        /** 分享sdk */
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
        // ShareSDK is initialised here so that share() can later obtain platforms from it.
        titleTextView = (TextView) findViewById(R.id.tv_main_title_bar);

        ImageButton imageBtnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
        PushApplication.setReturnIcon(this, imageBtnLeft);

        imgPreview = (ImageView) findViewById(R.id.imBuilding);
        tvImgCount = (TextView) findViewById(R.id.tv_image_count);
        tvOnline = (TextView) findViewById(R.id.tv_online);
        tvYongjinzhengce = (TextView) findViewById(R.id.tv_yongjinzhengce);
        tvZuixinyouhui = (TextView) findViewById(R.id.tv_zuixinyouhui);
        tvLoupandongtai = (TextView) findViewById(R.id.tv_loupandongtai);
        tvMaidianjieshao = (TextView) findViewById(R.id.tv_maidianjieshao);
        tvMubiaokehu = (TextView) findViewById(R.id.tv_mubiaokehu);
        tvTuokejiqiao = (TextView) findViewById(R.id.tv_tuokejiqiao);
        tvLianxinfang = (TextView) findViewById(R.id.tv_lianxinfangzhichi);
        tvProjectOverview = (TextView) findViewById(R.id.tv_project_overview);
        tvProjectDetail = (TextView) findViewById(R.id.tv_project_detail);
        tvHouseTypeAll = (TextView) findViewById(R.id.tv_housetype_all);
        huxingListView = (ListView) findViewById(R.id.listview_huxing);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        gpsTextView = (TextView) findViewById(R.id.tv_gps);
        activityTextView = (TextView) findViewById(R.id.tv_event);

        buildCardBtn = (Button) findViewById(R.id.btn_buildCard);

        // These three sections are shown or hidden in initDataAfterLoad from the isPart,
        // isEmptyPolicyDate and bCanSell flags.
        hzgzView1 = (View) findViewById(R.id.tv1_hzgz);
        hzgzView2 = (View) findViewById(R.id.layout_hzgz);
        ydjView = (View) findViewById(R.id.layout_ydj);

        inflater = LayoutInflater.from(this);
        // The listener is this activity, so flings reach onFling below.
        myGestureDetector = new GestureDetector(this);
        carV = findViewById(R.id.layout_builddel_car);
        carRuleTv = (TextView) findViewById(R.id.tv_car_lookrule);
        carSpecTv = (TextView) findViewById(R.id.tv_car_spec);
        gzBtn= (ImageButton) findViewById(R.id.imageBtn_gz);

        // Five financial product icons; setData sets each to financial_high or financial from its
        // own flag.
        credit= (ImageView) findViewById(R.id.img_credit);
        hypothecate= (ImageView) findViewById(R.id.img_hypothecate);
        jxLoan= (ImageView) findViewById(R.id.img_jx_loan);
        xfTreasure= (ImageView) findViewById(R.id.img_xf_treasure);
        zyTreasure= (ImageView) findViewById(R.id.img_zy_treasure);
    }

    @Override
    void initData() {
        // Screen size is read before any loading because showShareWin relies on screenHeight
        // later.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        bExpanded = false;
        nHouseTypeCount = 0;
        listPropertyType = new ArrayList<String>();
        // Compares the locally cached auth status with Authed's ordinal, so the stored integer and
        // the enum's declaration order must agree.
        bAuthValid = CNativeData.getAuthStatus(this) == EnumData.AuthStatus.Authed
                .ordinal();

        // The caller's building carries the id, follow state, car flag and offline file URL used
        // throughout the page.
        mBuildingEntity = (BuildingEntity) getIntent().getSerializableExtra("building");
        if (null != mBuildingEntity) {
            houseId = mBuildingEntity.houseId;
            // Any carLook value other than 1 counts as an active car event; for example 0 or 2
            // both set hasCarAct true.
            hasCarAct = (mBuildingEntity.carLook != 1); //1-没活动
            mPropertyType = getIntent().getStringExtra("propertyType");
            isTop = mBuildingEntity.isTop;
            // Shows the followed or not-followed icon from the initial state; the follow tasks
            // repeat the same choice after a successful change.
            gzBtn.setImageDrawable(mBuildingEntity.isTop?this.getResources().getDrawable(R.drawable.dtl_gz_r8_c9):this.getResources().getDrawable(R.drawable.dtl_ungz_r8_c2));
        }
        titleTextView.setText(mBuildingEntity.houseName);

        // Offline path: rebuilds the stored detail record from the downloaded package instead of
        // calling the server, then returns before the online task is created.
        if (!NetUtil.isNetConnected(this)) {
            T.showShort(this, "无可用的网络");
            try {

                // The cache path is DOWNLOAD_PATH plus the local file name made from fileUrl;
                // replace swaps every "zip" in the path for "json", so a name like abc.zip becomes
                // abc.json.
                String pathString = F.DOWNLOAD_PATH
                        + F.ConvertNetFileNameToNativeFileName(mBuildingEntity.fileUrl);

                pathString = pathString.replace("zip", "json");
                File file = new File(pathString);
                // When the JSON is not there yet, the zip at the matching path is unpacked into
                // the JSON path. The same File object is checked again afterwards because Unzip
                // writes nothing when its target folder is missing or the zip cannot be read.
                if (!file.exists()) {
                    String path = pathString;
                    pathString = pathString.replace("json", "zip");
                    Unzip(pathString,path);
                }
                if (!file.exists()) {
                    // No cached file means no detail can be shown; the method returns without
                    // calling initDataAfterLoad, leaving the layout's default content.
                    T.showShort(this, "该楼盘没有离线缓存");
                    return;
                }
                FileInputStream is;
                is = new FileInputStream(file);
                // available() is taken as the whole size of the local file and a single read fills
                // the buffer; the stream is closed in finally even when reading throws.
                byte[] buffer;
                try {
                    int size = is.available();
                    buffer = new byte[size];
                    is.read(buffer);
                } finally {
                    is.close();
                }
                String json = new String(buffer, "UTF-8");
                L.d(json);

                // Expected nesting is property, then the page's propertyType, then
                // premisesInfo_android, each level parsed again from getString. A missing key at
                // any level skips the database write without any message.
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("property")) {
                    JSONObject jsonObject2 = new JSONObject(jsonObject.getString("property"));

                    if(jsonObject2.has(mPropertyType)){
                        JSONObject jsonObject3=new JSONObject(jsonObject2.getString(mPropertyType));
                        if(jsonObject3.has("premisesInfo_android")) {
                                String str=jsonObject3.getString("premisesInfo_android");
                                JSONObject object = new JSONObject(str);
                                // Wraps the cached info as a result object carrying fsuccess 1,
                                // giving it the same outer shape as the server reply that
                                // GetBuildingDetailAsyncTask stores with the same JsonTools call.
                                object.put("fsuccess",1);
                                object.put("fmessage",null);
                                JSONObject newJsonObject= new JSONObject();
                                newJsonObject.put("result", object);
                                JsonTools.setBuildingDetailResponseData2Db(houseId,mPropertyType,newJsonObject.toString(),this);
                        }
                    }
                }

            } catch (Exception e) {

                // Read or parse failures are only printed; the flow continues to
                // initDataAfterLoad.
                e.printStackTrace();
            }
            // Reached after a successful or failed parse, so the page shows whatever detail rows
            // the database already holds for this device.
            initDataAfterLoad();
            return;
        }

        // Online path: the task loads authority and detail in the background and calls
        // initDataAfterLoad from onPostExecute, so the views are filled after this method has
        // returned.
        GetBuildingDetailAsyncTask task = new GetBuildingDetailAsyncTask(this);
        task.execute();

        // 未认证时隐藏金融服务
        if (!bAuthValid) {
            // Hidden at once; the detail task's later onPostExecute does not touch this layout.
            findViewById(R.id.layout_financial).setVisibility(View.GONE);
        }

    }

    @SuppressLint("NewApi")
    private void initDataAfterLoad() {
        // initValue reads the stored detail row and rooms, so it must come after either load path
        // has written the JSON. It uses isShowYjzc, which the online task sets before calling here
        // and which stays false offline.
        initValue();
        // With no stored row, a blank entity keeps the setters below from dereferencing null.
        if (mDetailEntity == null) {
            mDetailEntity = new BuildingDetailEntity();
        }
        // Only the exact string "false" hides the video button and its divider; null or any other
        // value shows them. Each hidden button lowers btnCounts.
        if(mBuildingEntity.hasVideo != null && mBuildingEntity.hasVideo.equals("false")) {
            findViewById(R.id.btn_video).setVisibility(View.GONE);
            findViewById(R.id.btn_video_hline).setVisibility(View.GONE);
            btnCounts--;
        } else {
            findViewById(R.id.btn_video).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_video_hline).setVisibility(View.VISIBLE);
        }
        if(mBuildingEntity.has360Video != null && mBuildingEntity.has360Video.equals("false")) {
            findViewById(R.id.btn_360pic).setVisibility(View.GONE);
            findViewById(R.id.btn_360pic_hline).setVisibility(View.GONE);
            btnCounts--;
        } else {
            findViewById(R.id.btn_360pic).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_360pic_hline).setVisibility(View.VISIBLE);
        }
        // set building image
        try {
            // The preview comes from the local picture cache under the last path segment of
            // imgUrl; for example ".../img/a1.jpg" becomes BUILDING_PIC_PATH + "a1.jpg".
            // inSampleSize 2 halves width and height, a quarter of the pixels, and a missing file
            // just leaves the placeholder image.
            if (mDetailEntity.imgUrl != null) {

                String[] splitsStrings = mDetailEntity.imgUrl.split("/");
                if (splitsStrings.length > 0) {
                    String filePath = F.BUILDING_PIC_PATH
                            + splitsStrings[splitsStrings.length - 1];

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    options.inPurgeable = true;
                    Bitmap bitmap = BitmapFactory
                            .decodeFile(filePath, options);
                    if (bitmap != null) {
                        imgPreview.setImageBitmap(bitmap);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // set image count
        try {
            // Appends the unit 张 to the count, so "12" shows as 12张; null or empty keeps the
            // layout's own text.
            if (mDetailEntity.imgCount != null
                    && !mDetailEntity.imgCount.isEmpty()) {
                tvImgCount.setText(mDetailEntity.imgCount + "张");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // set online
        if (!mDetailEntity.bOnline) {
            findViewById(R.id.ll_online).setBackgroundColor(
                    getResources().getColor(R.color.grey));
        } else {
            findViewById(R.id.ll_online).setBackgroundColor(
                    getResources().getColor(R.color.orange));
        }

        // set gps address
        gpsTextView.setText(mDetailEntity.address);

        // set event
        if (mDetailEntity.activity == null
                || mDetailEntity.activity.isEmpty()) {
            findViewById(R.id.layout_event).setVisibility(View.GONE);
        } else {
            activityTextView.setText(mDetailEntity.activity);
        }

        // The policy sections appear only for a building with isPart set; ydjView also needs
        // bCanSell, and the two hzgz views need a non-empty policy date.
        ydjView.setVisibility(mBuildingEntity.isPart && mDetailEntity.bCanSell ? View.VISIBLE : View.GONE);
        hzgzView1.setVisibility(mBuildingEntity.isPart && !mDetailEntity.isEmptyPolicyDate ? View.VISIBLE : View.GONE);
        hzgzView2.setVisibility(mBuildingEntity.isPart && !mDetailEntity.isEmptyPolicyDate ? View.VISIBLE : View.GONE);
        // A participating building without bCanSell shows a fixed notice instead of its commission
        // text.
        if (mBuildingEntity.isPart) {
            if (mDetailEntity.bCanSell) {
                tvYongjinzhengce.setText(mDetailEntity.yongjinzhengce);
            } else {
                tvYongjinzhengce.setText("贵公司不参与该楼盘的分销，暂无合作规则，客服电话：4000000000");
            }
        }
        tvYongjinzhengce.setVisibility(mBuildingEntity.isPart ? View.VISIBLE : View.GONE);

        // set discount
        if (mDetailEntity.discount_detail == null
                || mDetailEntity.discount_detail.isEmpty()) {
            findViewById(R.id.layout_discount).setVisibility(View.GONE);
        } else {
            tvZuixinyouhui.setText(mDetailEntity.discount_detail);
            findViewById(R.id.layout_discount).setVisibility(View.VISIBLE);
        }

        // set building trends
        if (mDetailEntity.building_trends == null
                || mDetailEntity.building_trends.isEmpty()) {
            findViewById(R.id.layout_news).setVisibility(View.GONE);
        } else {
            tvLoupandongtai.setText(PushApplication
                    .toDBC(mDetailEntity.building_trends));
            findViewById(R.id.layout_news).setVisibility(View.VISIBLE);
        }

        // set buildingFeatures
        try {
            // Each text block goes HTML to plain text, then toDBC, then StringFilter, and its
            // section hides when the result is empty or the building lacks isPart. If any step
            // throws, the catch shows the raw field and leaves the section's visibility as it was.
            String tmpString = changeHtmlToStr(mDetailEntity.salling_points);
            tmpString = PushApplication.StringFilter(PushApplication
                    .toDBC(tmpString));
            // Lets the TextView scroll its own text when it is taller than the view.
            tvMaidianjieshao.setMovementMethod(ScrollingMovementMethod
                    .getInstance());
            tvMaidianjieshao.setText(tmpString);

            if (tvMaidianjieshao.getText().toString().isEmpty() || !mBuildingEntity.isPart) {
                findViewById(R.id.layout_maidianjieshao).setVisibility(View.GONE);
            } else {
                findViewById(R.id.layout_maidianjieshao).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            L.i("无html标签");
            tvMaidianjieshao.setText(mDetailEntity.salling_points);
        }

        // set targetCustomer
        try {
            // Same conversion and visibility rule as the selling-points block, applied to the
            // target customer text.
            tvMubiaokehu.setMovementMethod(ScrollingMovementMethod
                    .getInstance());
            tvMubiaokehu.setText(PushApplication.StringFilter(PushApplication
                    .toDBC(changeHtmlToStr(mDetailEntity.targe_customer))));

            if (tvMubiaokehu.getText().toString().isEmpty()|| !mBuildingEntity.isPart) {
                findViewById(R.id.layout_mubiaokehu).setVisibility(View.GONE);
            } else {
                findViewById(R.id.layout_mubiaokehu).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            L.i("无html标签");
            tvMubiaokehu.setText(mDetailEntity.targe_customer);
        }

        // set saleskills
        try {
            // Same conversion and visibility rule, applied to the sale skills text.
            tvTuokejiqiao.setMovementMethod(ScrollingMovementMethod
                    .getInstance());
            tvTuokejiqiao.setText(PushApplication.StringFilter(PushApplication
                    .toDBC(changeHtmlToStr(mDetailEntity.sale_skills))));

            if (tvTuokejiqiao.getText().toString().isEmpty()|| !mBuildingEntity.isPart) {
                findViewById(R.id.layout_tuokejiqiao).setVisibility(View.GONE);
            } else {
                findViewById(R.id.layout_tuokejiqiao).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            L.i("无html标签");
            tvTuokejiqiao.setText(mDetailEntity.sale_skills);
        }

        // set marketingsupport
        try {
            // Same conversion and visibility rule, applied to the sales support text.
            tvLianxinfang.setMovementMethod(ScrollingMovementMethod
                    .getInstance());
            tvLianxinfang.setText(PushApplication.StringFilter(PushApplication
                    .toDBC(changeHtmlToStr(mDetailEntity.sale_support))));


            if (tvLianxinfang.getText().toString().isEmpty() || !mBuildingEntity.isPart) {
                findViewById(R.id.layout_lianxinfangzhichi).setVisibility(
                        View.GONE);
            } else {
                findViewById(R.id.layout_lianxinfangzhichi).setVisibility(
                        View.VISIBLE);
            }

        } catch (Exception e) {
            L.i("无html标签");
            tvLianxinfang.setText(mDetailEntity.sale_support);
        }

        // set project overview
        tvProjectOverview.setText(mDetailEntity.project_overview);

        // set project detail
        tvProjectDetail.setText(mDetailEntity.project_detail);

        // 特色标签
        if (mDetailEntity.tesebiaoqian != null && mDetailEntity.tesebiaoqian.length() > 2) {
            // Tags arrive as an array-like string; quotes and brackets are stripped and the rest
            // split on commas, so ["a","b","c"] gives a, b and c. A value of length 2 or less,
            // such as [], skips this branch and hides the tag layout.
            String[] splitStrings = mDetailEntity.tesebiaoqian.replace("\"", "").replace("[", "").replace("]", "").split(",");
            // Maps slot index to one of eight tag views, so at most eight tags are shown and any
            // beyond the eighth are dropped.
            Map<Integer, Integer> mapIndexTv = new HashMap<Integer, Integer>();
            mapIndexTv.put(0, R.id.tvTag1);
            mapIndexTv.put(1, R.id.tv2);
            mapIndexTv.put(2, R.id.tv3);
            mapIndexTv.put(3, R.id.tv4);
            mapIndexTv.put(4, R.id.tv5);
            mapIndexTv.put(5, R.id.tv6);
            mapIndexTv.put(6, R.id.tv7);
            mapIndexTv.put(7, R.id.tv8);
            int size = 0;
            if (splitStrings.length > 8) {
                size = 8;
            } else {
                size = splitStrings.length;
            }

            for (int i = 0; i < size; i++) {
                TextView tv = (TextView) findViewById(mapIndexTv.get(i));
                tv.setText(splitStrings[i]);
                tv.setVisibility(View.VISIBLE);
            }
            // With an odd count below eight, the slot after the last tag is made INVISIBLE so it
            // keeps its space; for example three tags fill slots 0 to 2 and slot 3, tv4, becomes
            // invisible.
            if (splitStrings.length % 2 == 1 && splitStrings.length < 8) {
                TextView tv = (TextView) findViewById(mapIndexTv.get(splitStrings.length));
                tv.setVisibility(View.INVISIBLE);
            }
        } else {
            findViewById(R.id.layout_tag).setVisibility(View.GONE);
        }

        // 百度数据接口
        StatService.onEvent(
                this,
                "baiduId",
                "evB:"
                        + PushApplication.getInstance().getSpUtil().getId()
                        + ":"
                        + PushApplication.getInstance().getSpUtil()
                                .getUserPhone());
    }

    /**
     * Converts HTML to plain text and strips every trailing newline, so "<p>abc</p>" comes back as
     * "abc" once the newlines added at the end are trimmed. Exceptions from the conversion reach
     * the caller's catch.
     */
    private String changeHtmlToStr(String htmlStr) {
        Spanned html = Html.fromHtml(htmlStr);
        SpannableString spannable = new SpannableString(html);
        String str = spannable.toString();
        while (str.endsWith("\n")) {
            str = str.substring(0, str.length() - 1);
        }

        return str;
    }

    /**
     * Loads the page from SQLite: only the first BuildingDetailDb row becomes mDetailEntity, and
     * every room row for houseId and mPropertyType is collected. If the detail table is empty,
     * mDetailEntity keeps its earlier value, possibly null, and the room list is not rebuilt.
     */
    private void initValue() {

        // 将页面数据从数据库中读取
        BuildingDetailDb db = new BuildingDetailDb(this);
        db.open();
        // fetchAllData returns every row, but the loop breaks after the first one, so any further
        // rows are ignored.
        Cursor cursorPersonal = db.fetchAllData();
        if (null != cursorPersonal) {
            while (cursorPersonal.moveToNext()) {
                // isShowYjzc is passed into the conversion, so it must already hold its final
                // value when this runs.
                mDetailEntity = db.convertCursor2BuildingDetailEntity(
                        cursorPersonal, isShowYjzc);
                break;
            }
        }
        db.close();

        if (mDetailEntity != null) {
            propertyId = mDetailEntity.propertyId;
            currentProperty = mDetailEntity.currentProperty;
            nHouseTypeCount = mDetailEntity.houseType_main_count;
            // A fresh list on each call, so repeated loads do not append duplicate rooms.
            arrayMainRooms = new ArrayList<HouseTypeEntity>();
            RoomListDb roomListDb = new RoomListDb(this, houseId,
                    mPropertyType, true);

            roomListDb.open();
            Cursor cursor = roomListDb.fetchAllData();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    HouseTypeEntity entity = roomListDb
                            .convertCursor2HouseTypeEntity(cursor);
                    if (entity != null) {
                        arrayMainRooms.add(entity);
                    }
                }
            }
            roomListDb.close();

            // With no rooms the list keeps any earlier adapter and height.
            if (arrayMainRooms.size() > 0) {
                HouseTypeAdapter detailAdapter = new HouseTypeAdapter(this,
                        arrayMainRooms);
                huxingListView.setAdapter(detailAdapter);
                // The list sits inside a ScrollView, so its height is set to the sum of its rows
                // instead of relying on its own scrolling.
                setListViewHeightBasedOnChildren(huxingListView);
            }

        }

    }

    @Override
    void initListener() {
        // jump to photoActivity
        imgPreview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the photo gallery with the same building and property type as this page.
                Intent intent = new Intent(BuildingDetailActivity.this,
                        PhotoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("building", mBuildingEntity);
                intent.putExtra("propertyType", mPropertyType);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // show house type detail
        huxingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                // arg2 is the clicked row position, used directly as the index into
                // arrayMainRooms, the list the adapter was built from.
                Intent intent = new Intent(BuildingDetailActivity.this,
                        HouseTypeDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("HouseTypeEntity",
                        arrayMainRooms.get(arg2));
                bundle.putSerializable("BuildingEntity", mBuildingEntity);
                bundle.putString("propertyType", mPropertyType);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * Reports result 1002 only when the follow state differs from the one at opening; following
     * and then unfollowing leaves them equal and sets no result.
     */
    public void onLeftButton(View view) {
        if(isTop != mBuildingEntity.isTop){
            setResult(1002, new Intent());
        }
        finish();
    }

    /**
     * Same rule as onLeftButton; finish() closes the page without calling super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        if(isTop != mBuildingEntity.isTop){
            setResult(1002, new Intent());
        }
        finish();
    }

    /**
     * Sharing needs the detail entity for the share URL, so it is refused until a detail load has
     * filled it.
     */
    public void onRightButton(View v) {
        if (mDetailEntity == null) {
            T.showShort(this, "分享数据不全");
            return;
        }
        // plat out the popup window to choose which is to share
        showShareWin(v);
    }

    /**
     * Picks add or remove from the entity's current isTop; the chosen task flips isTop and the
     * icon only when the server reports success, so a failed call leaves both as they were.
     */
    public void onGzClick(View v) {
        if (mBuildingEntity.isTop) {
            DeleteBuildingToTopAsyncTask task = new DeleteBuildingToTopAsyncTask(
                    this,
                    mBuildingEntity.houseName,
                    mBuildingEntity.houseId, v);
            task.execute();
        } else {
            AddBuildingToTopAsyncTask task = new AddBuildingToTopAsyncTask(
                    this,
                    mBuildingEntity.houseName,
                    mBuildingEntity.houseId, v);
            task.execute();
        }
    }

    /**
     * Builds a full-screen share popup: tapping the left space dismisses it through onClick, and a
     * swipe on the content goes through onTouch to the gesture detector.
     */
    private void showShareWin(View v) {

        View dialogView = this.inflater.inflate(
                R.layout.forecast_showoff_share, null, false);

        View spaceView = dialogView
                .findViewById(R.id.layout_forecast_left_space);
        View contentView = dialogView
                .findViewById(R.id.layout_forecast_right_content);

        View vLine = dialogView.findViewById(R.id.layout_forcast_vLine);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vLine.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;
        // The divider is 60 pixels shorter than the screen and centred vertically.
        params.height = screenHeight - 60;
        vLine.setLayoutParams(params);

        spaceView.setOnClickListener(this);

        // Long-clickable makes the view consume the down event, so the following move and up
        // events keep reaching onTouch and the detector can see the whole fling.
        contentView.setLongClickable(true);
        contentView.setOnTouchListener(this);

        pw = new PopupWindow(dialogView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setAnimationStyle(R.style.popwin_anim_style);

        pw.showAtLocation(v, Gravity.TOP, 0, 0);

    }

    /**
     * Handles only the share popup's left space; any other id falls through without action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_forecast_left_space:
            hidePopWin();
            break;

        default:
            break;
        }

    }

    private void hidePopWin() {
        if (pw != null) {
            pw.dismiss();
        }
    }

    /**
     * Creates the share spinner once and reuses it; handleMessage hides it when ShareSDK reports
     * an outcome.
     */
    private void showDlg() {
        if (mDlg == null) {
            mDlg = new ProgressDialog(this);
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("分享中...");
            mDlg.setIndeterminate(false);
        }
        mDlg.show();
    }

    private void hideDlg() {
        if (mDlg != null && mDlg.isShowing()) {
            mDlg.dismiss();
        }
    }

    /**
     * Called from each platform icon in the share popup. Every icon except the Moments one shows
     * the progress dialog first; initShareData refreshes the share fields, and the view id then
     * picks the platform, with unknown ids sharing nothing.
     */
    public void sharePlat(View v) {
        if (v.getId() != R.id.iv_plat_wxf) {
            showDlg();
        }
        initShareData();
        switch (v.getId()) {
        case R.id.iv_plat_wx:// 微信好友
            share(Wechat.NAME);
            break;
        case R.id.iv_plat_wxf:// 微信朋友圈
            share(WechatMoments.NAME);
            break;
        case R.id.iv_plat_xlwb:// 新浪微博
            share(SinaWeibo.NAME);
            break;
        case R.id.iv_plat_txwb:// 腾讯微博
            share(TencentWeibo.NAME);
            break;
        case R.id.iv_plat_qqzone:// qq 空间
            share(QZone.NAME);
            break;
        case R.id.iv_plat_qq:// qq 好友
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

    /**
     * Builds share data from the detail entity: image from the building image id in the picture
     * cache, URL from WEB_PATH plus the entity's shareUrl, title from the house name. Resetting
     * shareText here stops the URL that share() appends for Weibo from piling up over repeated
     * shares; with no detail entity the previous values stay.
     */
    private void initShareData() {
        if (mDetailEntity != null) {
            shareImgPath = F.BUILDING_PIC_PATH
                    + F.ConvertNetFileNameToNativeFileName(mBuildingEntity.imageBuildingId);
            shareUrl = HttpUtils.WEB_PATH + mDetailEntity.shareUrl;
            shareTitle = mBuildingEntity.houseName;
            shareText = "\n";
        }
    }

    /**
     * Sina and Tencent Weibo get the URL appended to the text, giving "\n" followed by shareUrl;
     * other platforms receive it through the title, site and URL fields. WeChat, Moments and Yixin
     * Moments are set to share a web page, and the outcome comes back to onComplete, onCancel or
     * onError.
     */
    private void share(String platName) {
        if (SinaWeibo.NAME.equals(platName)
                || TencentWeibo.NAME.equals(platName)) {
            shareText += shareUrl;
        }
        Platform platform = ShareSDK.getPlatform(this, platName);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareTitle);
        sp.setTitleUrl(shareUrl);
        sp.setComment("房江湖");
        sp.setSite("房江湖");
        sp.setSiteUrl(shareUrl);
        sp.setText(shareText);
        sp.setImagePath(shareImgPath);
        sp.setUrl(shareUrl);
        if(Wechat.NAME.equals(platName) || WechatMoments.NAME.equals(platName) ||YixinMoments.NAME.equals(platName)) {
            sp.setShareType(Platform.SHARE_WEBPAGE);
        }
        platform.setPlatformActionListener(this);
        platform.share(sp);
    }

    /**
     * Code 1 marks success; the message goes through UIHandler so handleMessage runs the toast and
     * dialog dismissal on the UI thread. The platform's stored account is removed after each
     * successful share.
     */
    @Override
    public void onComplete(Platform plat, int action,
            HashMap<String, Object> res) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        ShareSDK.removeCookieOnAuthorize(true);
        plat.removeAccount();
        UIHandler.sendMessage(msg, this);

    }

    /**
     * Code 3 marks a cancelled share.
     */
    @Override
    public void onCancel(Platform palt, int action) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = palt;
        UIHandler.sendMessage(msg, this);

    }

    /**
     * Code 2 marks a failure; the platform is not attached because handleMessage reads only arg1.
     */
    @Override
    public void onError(Platform palt, int action, Throwable t) {
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        UIHandler.sendMessage(msg, this);

    }

    /**
     * Hides the share dialog and turns arg1 into a toast: 1 success, 2 failure, 3 cancelled. Other
     * codes leave the text empty, so no toast appears; returning false leaves the message unmarked
     * as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        String text = "";
        hideDlg();
        switch (msg.arg1) {
        case 1: {// 成功
            text = "分享成功";
        }
            break;
        case 2: {// 失败
            text = "分享失败";
        }
            break;
        case 3: {// 取消
            text = "分享已取消";
        }
            break;
        default:
            break;
        }
        if (!VerificationUtil.verificationIsEmptyStr(text)) {
            T.showShort(this, text);
        }
        return false;
    }

    /**
     * Returns the detector's verdict; because onDown returns false, the down event falls through
     * to the view's own long-click handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return myGestureDetector.onTouchEvent(event);
    }

    /**
     * Dismisses the share popup on a fling that ends right of its start, for example from x=100 to
     * x=400; leftward flings are ignored and velocity is not checked.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {

        if (e1.getX() < e2.getX()) {
            if (pw != null)
                pw.dismiss();
        }
        return false;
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
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }
    // 点击spinner
    public void onSpinnerClick(View view) {

    }

    /**
     * 查看二维码
     *
     * @param view
     */
    public void onQrcodeClick(View view) {
        // The QR screen receives the remote QR URL and the share URL; without a loaded detail
        // entity there is nothing to pass.
        if (mDetailEntity == null) {
            T.showShort(this, "二维码不存在!");
            return;
        }

        Intent intent = new Intent(this, QrCodeActivity.class);
        intent.putExtra("qrcodeUrl", mDetailEntity.qrcodeUrl);
        intent.putExtra("shareUrl", mDetailEntity.shareUrl);
        intent.putExtra("houseName", mBuildingEntity.houseName);
        startActivity(intent);
    }

    /**
     * 分享
     *
     * @param view
     */
    public void onShareClick(View view) {
        // Opens the DM distribution page keyed by the detail entity's propertyId and the house
        // name.
        Intent intent = new Intent(this, PremisesDmDistributeActivity.class);
        intent.putExtra("prsName", mBuildingEntity.houseName);
        intent.putExtra("propertyId", mDetailEntity.propertyId);
        startActivity(intent);
    }


    /**
     * 点击四个媒体展示按钮
     *
     * @param view
     */
    public void onMediaShowClick(View view) {
      // The video, 360 and photo cases pass the same building and property type; the build-card
      // case passes dmId and dmImgUrl set earlier by setBuildCardInfo.
      switch (view.getId()) {
          case R.id.btn_video: {
              Intent intent = new Intent(this, VideoActivity.class);
              Bundle bundle = new Bundle();
              bundle.putSerializable("building", mBuildingEntity);
              intent.putExtra("propertyType", mPropertyType);
              intent.putExtras(bundle);
              startActivity(intent);
          }
              break;
          case R.id.btn_360pic: {
              Intent intent = new Intent(this, Video360Activity.class);
              Bundle bundle = new Bundle();
              bundle.putSerializable("building", mBuildingEntity);
              intent.putExtra("propertyType", mPropertyType);
              intent.putExtras(bundle);
              startActivity(intent);
          }
              break;
          case R.id.btn_pic: {
              Intent intent = new Intent(this, PhotoActivity.class);
              Bundle bundle = new Bundle();
              bundle.putSerializable("building", mBuildingEntity);
              intent.putExtra("propertyType", mPropertyType);
              intent.putExtras(bundle);
              startActivity(intent);
          }
              break;
          case R.id.btn_buildCard: {
              Intent intent = new Intent(this, BuildCardActivity.class);
              intent.putExtra("dmId", dmId);
              intent.putExtra("dmImgUrl", dmImgUrl);
              intent.putExtra("hourseName", mBuildingEntity.houseName);
              startActivity(intent);
          }
          default:
              break;
      }
    }

    /**
     * 点击 联系人 咨询客服
     *
     * @param view
     */
    public void onContactClick(View view) {
        // Contact, on-site service and pre-registration share one pattern: require network, then
        // ask the server for the current authority in GetAuthrityAsyncTask, which opens the
        // matching screen or the forbid dialog according to the type passed.
        if (!NetUtil.isNetConnected(this)) {
            T.showShort(this, "无可用的网络");
            return;
        }
        if (view != null) {
            GetAuthrityAsyncTask task = new GetAuthrityAsyncTask(this, view,
                    AUTHRITY_XSJL);
            task.execute();
        }
    }

    /**
     * 点击驻场服务
     *
     * @param view
     */
    public void onSiteServiceClick(View view) {
        // Same pattern with the on-site type, which leads to showCallDlg when the authority allows
        // it.
        if (!NetUtil.isNetConnected(this)) {
            T.showShort(this, "无可用的网络");
            return;
        }
        if (view != null) {
            GetAuthrityAsyncTask task = new GetAuthrityAsyncTask(this, view,
                    AUTHRITY_ZC);
            task.execute();
        }
    }

    /**
     * 点击事件
     *
     * @param view
     */
    public void onEventClick(View view) {
        // Opens the activity list for this building with its name, entity, property type and id.
        Intent intent = new Intent(this, ActivityActivity.class);
        intent.putExtra("prsName", mBuildingEntity.houseName);
        Bundle bundle = new Bundle();
        bundle.putSerializable("building", mBuildingEntity);
        intent.putExtras(bundle);
        intent.putExtra("propertyType", mPropertyType);
        intent.putExtra("buildId", houseId);
        startActivity(intent);
    }

    //点击金融相关产品
    public void financialParticulars(View view){
        // financialServiceBoolean is passed as is, so it is null when no financial request has
        // succeeded.
        Intent intent = new Intent(this, BuildingFinancialParticularsActivity.class);
        intent.putExtra("title", mBuildingEntity.houseName);
        intent.putExtra("propertyType", mPropertyType);
        intent.putExtra("buildId",houseId);
        intent.putExtra("financial",financialServiceBoolean);
        startActivity(intent);
    }

    /**
     * 点击客户预登记
     *
     * @param view
     */
    public void onCustomerForecastClick(View view) {
        // Same pattern with the pre-registration type, which opens PreForecastActivity when
        // allowed.
        if (!NetUtil.isNetConnected(this)) {
            T.showShort(this, "无可用的网络");
            return;
        }
        if (view != null) {
            GetAuthrityAsyncTask task = new GetAuthrityAsyncTask(this, view,
                    AUTHRITY_YDJ);
            task.execute();
        }
    }

    /**
     * 点击更多楼盘信息
     *
     * @param view
     */

    public void onMoreHouseInfoClick(View view) {
        // Opens the fuller building information with the same entity and property type.
        Intent intent = new Intent(this, HouseInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("BuildingEntity", mBuildingEntity);
        intent.putExtra("propertyType", mPropertyType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void onAllHouseTypeClick(View view) {
        Intent intent = new Intent(this, HouseTypeListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("BuildingEntity", mBuildingEntity);
        bundle.putString("propertyType", mPropertyType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 点击周边配套
     *
     * @param view
     */
    public void onAroundDetailClick(View view) {
        // The surroundings page gets the house id and fileUrl, the same URL used for the offline
        // package.
        Intent intent = new Intent(this, AroundDetailActivity.class);

        intent.putExtra("houseId", mBuildingEntity.houseId);
        intent.putExtra("fileUrl", mBuildingEntity.fileUrl);
        startActivity(intent);
    }

    /**
     * 点击展开详情
     *
     * @param view
     */
    public void onExpandDetailClick(View view) {
        // The clicked view must be the LinearLayout holding tvExpand and imExpand, otherwise the
        // cast throws. Each tap swaps tvProjectDetail between expanded and short text and updates
        // label and arrow; a missing label or arrow view is skipped.
        LinearLayout linearExpand = (LinearLayout) view;
        TextView tvExpand = (TextView) linearExpand
                .findViewById(R.id.tvExpand);
        ImageView imExpand = (ImageView) linearExpand
                .findViewById(R.id.imExpand);
        if (!bExpanded) {
            tvProjectDetail.setText(mDetailEntity.project_detail_expand);
            if (tvExpand != null) {
                tvExpand.setText("收起");
            }
            if (imExpand != null) {
                imExpand.setImageDrawable(getResources().getDrawable(
                        R.drawable.arrow_up));
            }

            bExpanded = true;
        } else {
            tvProjectDetail.setText(mDetailEntity.project_detail);
            if (tvExpand != null) {
                tvExpand.setText("展开");
            }
            if (imExpand != null) {
                imExpand.setImageDrawable(getResources().getDrawable(
                        R.drawable.arrow_down));
            }

            bExpanded = false;
        }
    }

    public void onGPSClick(View view) {
        // Opens the map flagged as coming from this page, with the building's id and entity.
        Intent intent = new Intent(this, BuildingMapActivity.class);
        intent.putExtra("fromBuildingDetailActivity", true);
        intent.putExtra("houseId", mBuildingEntity.houseId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("buildingEntity", mBuildingEntity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 显示二维码对话框
     *
     * @param parent
     */
    @SuppressLint("NewApi")
    public void showShowQRCodeDlg(View parent) {
        // Shows a full-screen QR popup from the QR image cached under the last segment of
        // qrcodeUrl; nothing opens when mDetailEntity is null and a toast appears when qrcodeUrl
        // is empty. These local sizes shadow the fields of the same names.
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        final LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.pop_show_qrcode, null,
                false);

        ImageView imQrCode = (ImageView) dialogView
                .findViewById(R.id.im_qrcode);
        if (mDetailEntity != null) {
            if (mDetailEntity != null && mDetailEntity.qrcodeUrl != null
                    && mDetailEntity.qrcodeUrl.length() != 0) {
                // For example ".../qr/p12.png" gives BUILDING_PIC_PATH + "p12.png".
                String[] splitsStrings = mDetailEntity.qrcodeUrl.split("/");
                String filePath = "";
                if (splitsStrings.length > 0) {
                    filePath = F.BUILDING_PIC_PATH
                            + splitsStrings[splitsStrings.length - 1];
                }

                try {
                    if (!filePath.isEmpty()) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPurgeable = true;

                        Bitmap bitmap = BitmapFactory.decodeFile(filePath,
                                options);
                        if (bitmap != null) {
                            imQrCode.setImageBitmap(bitmap);
                        }
                    }

                } catch (OutOfMemoryError e) {
                    // OutOfMemoryError is an Error rather than an Exception, so it needs its own
                    // catch to stop a large image from ending the app; the popup still opens
                    // without the picture.
                    String errorString = "加载内存出错OutOfMemoryError:" + e.toString();
                    L.e(TAG, errorString);
                } catch (Exception e) {

                    e.printStackTrace();
                }

                final PopupWindow pw = new PopupWindow(dialogView, screenWidth,
                        screenHeight, true);
                // Focus lets the content view receive key events, so the back key reaches the
                // listener that dismisses the popup; returning false leaves the event for other
                // handlers.
                dialogView.setFocusable(true);
                dialogView.setFocusableInTouchMode(true);
                dialogView.setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
                        if (arg1 == KeyEvent.KEYCODE_BACK) {
                            pw.dismiss();
                        }
                        return false;
                    }
                });

                Button btnDownload = (Button) dialogView
                        .findViewById(R.id.BtnDownload);
                final String s = filePath;
                btnDownload.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Copies the cached QR image to DOWNLOAD_PATH named after the house plus
                        // the source extension, for example the house name followed by ".png". A
                        // path without a dot makes substring(-1) throw, which is caught and
                        // reported as a failed download; when the source is absent the popup stays
                        // open.
                        File f1 = new File(s);
                        if (!f1.exists()) {
                            T.showShort(BuildingDetailActivity.this,
                                    "二维码不存在!");
                        } else {

                            // Creates the download folder before copying if it does not exist yet.
                            File downloadDir = new File(F.DOWNLOAD_PATH);

                            if (!downloadDir.exists()) {
                                downloadDir.mkdirs();
                            }
                            int index = s.lastIndexOf(".");
                            try {
                                String fileName = mBuildingEntity.houseName + s.substring(index);
                                FileUtil.forTransfer(f1, new File(
                                        F.DOWNLOAD_PATH + fileName));

                                T.showLong(BuildingDetailActivity.this,
                                        "下载到" + F.DOWNLOAD_PATH + fileName);
                            } catch (Exception e) {
                                e.printStackTrace();
                                T.showShort(BuildingDetailActivity.this, "下载失败!");
                            }
                            pw.dismiss();
                        }

                    }
                });

                Button btnOK = (Button) dialogView.findViewById(R.id.BtnOK);
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the share page in the in-app web view, leaving the popup in place.
                        Intent intent = new Intent(BuildingDetailActivity.this, WebViewActivity.class);
                        intent.putExtra("url", HttpUtils.WEB_PATH + mDetailEntity.shareUrl);
                        intent.putExtra("houseName", mBuildingEntity.houseName);
                        startActivity(intent);
                    }
                });

                Button btnCancel = (Button) dialogView.findViewById(R.id.BtnCancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pw.dismiss();
                    }
                });

                pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                T.showLong(this, "二维码不存在!");
            }
        }
    }

    /**
     * 获取楼盘列表
     */
    private void getPremisesList() {
        // The task shows a spinner for the building list and, when it ends, opens
        // PreForecastActivity whatever the outcome.
        if (!NetUtil.isNetConnected(this)) {
            T.showShort(this, "无可用的网络");
        } else {
            GetBuildingListAsyncTask task = new GetBuildingListAsyncTask(this);
            task.execute();

        }
    }

    /**
     * 显示电话呼叫对话框
     *
     * @param parent
     */
    public void showCallDlg(View parent) {
        // Shows a full-screen popup with the on-site service name and phone; it is reached after
        // the on-site authority check passes.
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.pop_call, null, false);

        TextView managerName = (TextView) dialogView.findViewById(R.id.tv_name);

        final PopupWindow pw = new PopupWindow(dialogView, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT, true);
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());

        final TextView phoneTextView = (TextView) dialogView
                .findViewById(R.id.tv_phone);

        // A blank entity keeps the name and phone lookups working when no detail has loaded.
        if (mDetailEntity == null) {
            mDetailEntity = new BuildingDetailEntity();
        }
        managerName.setText(mDetailEntity.serviceName);

        // An empty service phone is shown as blank, which the call button then treats as having no
        // number.
        phoneTextView.setText(VerificationUtil.verificationIsEmptyStr(mDetailEntity.serviceTel)?"":mDetailEntity.serviceTel);
        Button btnTakePic = (Button) dialogView.findViewById(R.id.BtnCall);
        btnTakePic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(VerificationUtil.verificationIsEmptyStr(phoneTextView.getText().toString())){
                    T.showShort(BuildingDetailActivity.this, "无驻场服务电话");
                } else {
                    // ACTION_DIAL opens the dialer with the number filled in without placing the
                    // call, so no call permission is needed.
                    String phonetoStr = "tel:" + phoneTextView.getText().toString();
                    Uri uri = Uri.parse(phonetoStr);
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(it);
                    pw.dismiss();
                }
            }
        });

        Button btnCancel = (Button) dialogView.findViewById(R.id.BtnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });

        pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private class GetBuildingListAsyncTask extends
            AsyncTask<Integer, Integer, ResponseData> {
        /**
         * Fetches the broker's building list, stores name-to-id entries in
         * mBuildingEntity.mapBuildingIdandName and then opens PreForecastActivity with the
         * building, even after a failure.
         */
        Context mContext;
        ProgressDialog mDlg;

        public GetBuildingListAsyncTask(Context context) {
            mContext = context;
            mDlg = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("正在获取楼盘列表，请稍后...");
            mDlg.setIndeterminate(false);
            mDlg.show();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0) {
            RequestData requestData = new RequestData();
            requestData.setModule("distriRecord");
            requestData.setMethodName("getPremisesList");
            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("acc_id", PushApplication.getInstance()
                    .getSpUtil().getId());
            requestData.setParameterMap(parameterMap);

            ResponseData responseData = null;
            try {
                // Network errors are logged and give a null result, which onPostExecute reports as
                // a connection failure.
                responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
                        requestData);
            } catch (Exception e) {
                L.e(TAG, e.toString());
            }
            return responseData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data) {

            super.onPostExecute(data);
            // The spinner is dismissed first so it closes on every outcome.
            mDlg.dismiss();
            if (data == null) {
                L.e("连接服务器失败");
                T.showShort(mContext, "连接服务器失败");
            } else if (data.isSuccess()) {
                L.v("获取楼盘列表成功");

                List<ContentValues> listContentValues = CWebData
                        .convertResponseData2ContentValues(data);
                // Keyed by name with value "id,isSupport": id 12 and isSupport 1 give "12,1", a
                // missing isSupport gives "12,null", and a repeated name keeps the later id. Rows
                // without both id and name are skipped, and insertion order follows the server's
                // list.
                mapBuildingIdandName = new LinkedHashMap<String, String>();
                for (ContentValues contentValues : listContentValues) {
                    if (contentValues.containsKey("id") && contentValues.containsKey("name")) {
                        String id = contentValues.getAsString("id");
                        String nameString = contentValues
                                .getAsString("name");
                        mapBuildingIdandName.put(nameString, id+","+contentValues.getAsString("isSupport"));
                    }
                }
                mBuildingEntity.mapBuildingIdandName = mapBuildingIdandName;

            } else {

                T.showShort(mContext, data.getFMessage());
                L.e(data.getFMessage());
            }
            // Starts the pre-registration screen on success, failure and connection error alike,
            // carrying whatever map the building holds at that point.
            Intent intent = new Intent(mContext, PreForecastActivity.class);
            intent.putExtra("building", mBuildingEntity);
            startActivity(intent);
        }

    }

    /**
     * 添加预登记
     */
    private class AddPreForecastAsyncTask extends
            AsyncTask<Integer, Integer, ResponseData> {
        /**
         * Submits a customer pre-registration for one house; on success it records the submission
         * in ForecastDb and inserts or updates the customer in CustomerDb using the id the server
         * returns.
         */
        Context mContext;
        ProgressDialog mDlg;
        String name, phone, houseName, houseId;

        public AddPreForecastAsyncTask(Context context, String houseNameString,
                String houseIdString, String phoneString, String nameString) {
            mContext = context;
            houseName = houseNameString;
            houseId = houseIdString;
            phone = phoneString;
            name = nameString;
            mDlg = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            System.out.println("pretExecute------");
            super.onPreExecute();
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("提交中...");
            mDlg.setIndeterminate(false);
            mDlg.show();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0) {
            RequestData requestData = new RequestData();
            requestData.setModule("distriRecord");
            requestData.setMethodName("generateDistribRecord");
            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("acc_id", PushApplication.getInstance()
                    .getSpUtil().getId());
            parameterMap.put("houseID", houseId);
            parameterMap.put("phonenumber", phone);
            parameterMap.put("name", name);
            // The sex value follows bSelectSexMan at the moment the request is built.
            parameterMap.put("sex", bSelectSexMan ? "1" : "2");
            requestData.setParameterMap(parameterMap);

            ResponseData responseData = null;
            try {
                responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
                        requestData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data) {
            super.onPostExecute(data);
            mDlg.dismiss();
            if (data == null) {
                L.e("连接服务器失败");
                T.showLong(mContext, "连接服务器失败");
                return;
            }
            if (data.isSuccess()) {
                T.showLong(mContext, "预登记提交成功！审核中");
                L.v("提交预登记成功");

                // save data to database
                ForecastEntity forecastEntity = new ForecastEntity();
                forecastEntity.phone = phone;
                forecastEntity.name = name;
                forecastEntity.houseName = houseName;
                // The creation time is stored as a string of epoch milliseconds.
                forecastEntity.createTime = "" + System.currentTimeMillis();

                ForecastDb db = new ForecastDb(BuildingDetailActivity.this);
                db.open();
                db.insertInfoData(forecastEntity);
                db.close();

                // save to customer list

                CustomerEntity customerEntity = new CustomerEntity();
                customerEntity.name = name;
                customerEntity.phone = phone;

                CustomerDb customerDb = new CustomerDb(
                        BuildingDetailActivity.this);
                customerDb.open();
                // The customer id comes from result.cid and is marked updated "1"; an existing id
                // updates its row, otherwise a new row is inserted, so repeating a registration
                // for the same customer keeps one row.
                customerEntity.updated = "1";
                customerEntity.customerId = (String) data.getResult().get("cid");
                if (customerDb.isExist(customerEntity.customerId)) {
                    customerDb.updateInfoData(customerEntity);
                } else {
                    customerDb.insertInfoData(customerEntity);
                }

                customerDb.close();

            } else {
                L.e(data.getFMessage());
                String strErrorString = data.getFMessage();
                // An empty server message is replaced with a generic text so the toast is not
                // blank.
                if(strErrorString.isEmpty()) {
                    strErrorString = "服务器未处理";
                }
                T.showLong(mContext, strErrorString);
            }
        }

    }


    /**
     * 获取楼盘详情
     */
    private class GetBuildingDetailAsyncTask extends
            AsyncTask<Integer, Integer, String> {
        /**
         * Loads authority and then the detail in one background run, stores the raw detail JSON in
         * the database, and on the UI thread derives the permission flags before filling the page.
         * The two requests run one after the other, so a failed authority call still lets the
         * detail load.
         */
        Context mContext;
        ProgressDialog mDlg;

        public GetBuildingDetailAsyncTask(Context context) {
            mContext = context;
            mDlg = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            System.out.println("pretExecute------");
            super.onPreExecute();
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("正在获取楼盘详情...");
            mDlg.setIndeterminate(false);
            mDlg.show();
        }

        @SuppressLint("NewApi")
        @Override
        protected String doInBackground(Integer... arg0) {

            //获取权限
            RequestData requestData2 = new RequestData();
            requestData2.setModule("user");
            requestData2.setMethodName("getBrokerAuth");
            LinkedHashMap<String, Object> parameterMap2 = new LinkedHashMap<String, Object>();
            parameterMap2.put("acc_id", PushApplication.getInstance()
                    .getSpUtil().getId());
            requestData2.setParameterMap(parameterMap2);

            ResponseData responseData2 = null;
            try {
                responseData2 = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
                        requestData2);
                // Concatenating with "" stores the text "null" when authority is absent.
                // initAuthrity is assigned before authResult is parsed, so it can change even when
                // the parse below fails.
                initAuthrity = "" + responseData2.getValueInResult("authority");
                // authResult must be a numeric string; a null reply, a missing value or a
                // non-number throws, is logged, and leaves authStatus at its earlier value.
                authStatus = Integer.parseInt((String) responseData2.getValueInResult("authResult"));
            } catch (Exception e) {
                L.e(TAG, e.toString());
            }

            //获取楼盘详情
            RequestData requestData = new RequestData();
            requestData.setModule("premises");
            requestData.setMethodName("getPremisesInfo");
            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("acc_id", PushApplication.getInstance()
                    .getSpUtil().getId());
            parameterMap.put("iphone", "");
            parameterMap.put("houseId", houseId);
            parameterMap.put("propertyType", mPropertyType);
            requestData.setParameterMap(parameterMap);

            String responseData = null;
            try {
                // The detail comes back as a raw string and is stored through JsonTools before
                // being returned; if storing throws, the string is still returned and the page is
                // filled from whatever the database holds.
                responseData = Send2Web.httpPostJsonForBuildingDetail(HttpUtils.SERVER_PATH, requestData
                );
                JsonTools.setBuildingDetailResponseData2Db(houseId,mPropertyType,responseData,mContext);
            } catch (Exception e) {

                e.printStackTrace();
            }
            return responseData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(final String data) {

            super.onPostExecute(data);
            // A null result only logs; the page stays unfilled and just the dialog and scroll
            // reset below run.
            if (data == null) {
                L.e("获取楼盘列表失败");
            } else {

                L.v("获取楼盘列表成功");
                //全佣直充
                if (authStatus == EnumData.AuthStatus.Authed.ordinal()
                        && PushApplication.hasAuthrity(initAuthrity, AUTHRITY_YJZC)) {
                    // isShowYjzc needs both Authed status and authority 6; it is set here, before
                    // initDataAfterLoad, because initValue passes it into the entity conversion.
                    isShowYjzc = true;
                } else
                    isShowYjzc = false;
                // isChannel depends on the authority alone and is later passed to
                // CustomerCarLookActivity.
                isChannel = PushApplication.hasAuthrity(initAuthrity, AUTHRITY_ISCHANNEL);
                if (authStatus == EnumData.AuthStatus.Authed.ordinal()) {
                    // The car section shows only for an authed broker on a building with an active
                    // car event, and only then is the car info request started.
                    carV.setVisibility(hasCarAct ? View.VISIBLE : View.GONE);
                    //是否显示用车按钮
                    if (hasCarAct) {
                        GetCardInfoAsyncTask cardTask = new GetCardInfoAsyncTask(mContext);
                        cardTask.execute();
                    }
                } else {
                    carV.setVisibility(View.GONE);
                }
                // The raw response is parsed again here for the build-card ids, separately from
                // the stored database copy.
                setBuildCardInfo(data);
                initDataAfterLoad();
            }

            mDlg.dismiss();
            // 滚动到顶部
            scrollView.post(new Runnable() {

                @Override
                public void run() {
                    // Posted so the scroll runs after the layout pass caused by the new content,
                    // such as the resized room list, rather than before it.
                    scrollView.scrollTo(0, 0);
                }
            });
        }
    }

    /**
     * 添加楼盘关注
     */
    private class AddBuildingToTopAsyncTask extends
            AsyncTask<Integer, Integer, ResponseData> {
        /**
         * Adds the building to the broker's followed list; only a success reply sets isTop true
         * and swaps the icon.
         */
        Context mContext;
        ProgressDialog mDlg;
        String houseName, buildingId;
        View mV;

        public AddBuildingToTopAsyncTask(Context context,
                                                  String houseNameString, String buildingIdString, View v) {
            mContext = context;
            houseName = houseNameString;
            buildingId = buildingIdString;
            mDlg = new ProgressDialog(context);
            mV = v;
        }

        @Override
        protected void onPreExecute() {
            System.out.println("pretExecute------");
            super.onPreExecute();
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("处理中,请稍候...");
            mDlg.setIndeterminate(false);
            mDlg.show();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0) {
            RequestData requestData = new RequestData();
            requestData.setModule("premises");
            requestData.setMethodName("insertPremisesTop");
            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("acc_id", PushApplication.getInstance()
                    .getSpUtil().getId());
            parameterMap.put("premiseId", buildingId);
            requestData.setParameterMap(parameterMap);

            ResponseData responseData = null;
            try {
                responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
                        requestData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data) {

            super.onPostExecute(data);
            // The dialog is closed before any branch so failures dismiss it too.
            if (mDlg != null && mDlg.isShowing()) {
                mDlg.dismiss();
            }
            if (data == null) {
                L.e("连接服务器失败");
                T.showLong(mContext, "连接服务器失败");
                return;
            }
            if (data.isSuccess()) {
                L.v("添加楼盘关注成功");
                mBuildingEntity.isTop = true;
                gzBtn.setImageDrawable(mBuildingEntity.isTop?getResources().getDrawable(R.drawable.dtl_gz_r8_c9):getResources().getDrawable(R.drawable.dtl_ungz_r8_c2));
                T.showLong(mContext, "关注成功");

            } else {
                L.e(data.getFMessage());
                T.showShort(mContext, data.getFMessage());
            }
        }

    }

    /**
     * 删除楼盘关注
     */
    private class DeleteBuildingToTopAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
        /**
         * Removes the building from the followed list with deletePremisesTop; only a success reply
         * sets isTop false and swaps the icon.
         */
        Context mContext;
        ProgressDialog mDlg;
        String houseName, buildingId;
        View mV;

        public DeleteBuildingToTopAsyncTask(Context context,
                                            String houseNameString, String buildingIdString, View v) {
            mContext = context;
            houseName = houseNameString;
            buildingId = buildingIdString;
            mDlg = new ProgressDialog(context);
            mV = v;
        }

        @Override
        protected void onPreExecute() {
            System.out.println("pretExecute------");
            super.onPreExecute();
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("处理中,请稍候...");
            mDlg.setIndeterminate(false);
            mDlg.show();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0) {
            RequestData requestData = new RequestData();
            requestData.setModule("premises");
            requestData.setMethodName("deletePremisesTop");
            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("acc_id", PushApplication.getInstance()
                    .getSpUtil().getId());
            parameterMap.put("premiseId", buildingId);
            requestData.setParameterMap(parameterMap);

            ResponseData responseData = null;
            try {
                responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
                        requestData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data) {

            super.onPostExecute(data);
            if (mDlg != null && mDlg.isShowing()) {
                mDlg.dismiss();
            }
            if (data == null) {
                L.e("连接服务器失败");
                T.showLong(mContext, "连接服务器失败");
                return;
            }
            if (data.isSuccess()) {
                L.v("删除楼盘关注成功");
                mBuildingEntity.isTop = false;
                gzBtn.setImageDrawable(mBuildingEntity.isTop?getResources().getDrawable(R.drawable.dtl_gz_r8_c9):getResources().getDrawable(R.drawable.dtl_ungz_r8_c2));
                T.showLong(mContext, "取消关注成功");

            } else {
                L.e(data.getFMessage());
                T.showLong(mContext, data.getFMessage());
            }
        }

    }

    /**
     * 检查权限
     */
    private class GetAuthrityAsyncTask extends
            AsyncTask<Integer, Integer, ResponseData> {
        /**
         * Reads the broker's authority again each time a guarded button is pressed, then opens the
         * screen matching mType when hasAuthrity allows it or shows the forbid dialog.
         * onPostExecute does not inspect the reply; it uses the authrity field written in
         * doInBackground, which keeps its earlier value, null on first use, when the request
         * throws.
         */
        Context mContext;
        ProgressDialog mDlg;
        View mView;
        int mType;

        public GetAuthrityAsyncTask(Context context, View view, int type) {
            mContext = context;
            mDlg = new ProgressDialog(context);
            mView = view;
            mType = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("验证权限中...");
            mDlg.setIndeterminate(false);
            mDlg.show();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0) {
            RequestData requestData = new RequestData();
            requestData.setModule("user");
            requestData.setMethodName("getBrokerAuth");
            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("acc_id", PushApplication.getInstance()
                    .getSpUtil().getId());
            requestData.setParameterMap(parameterMap);

            ResponseData responseData = null;
            try {
                responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
                        requestData);
                // Concatenating with "" turns a missing authority into the text "null".
                authrity = "" + responseData.getValueInResult("authority");
            } catch (Exception e) {
                L.e(TAG, e.toString());
            }
            return responseData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data) {

            super.onPostExecute(data);
            if (mDlg != null && mDlg.isShowing()) {
                mDlg.dismiss();
            }
            // Types other than the three authority codes only close the dialog.
            if (mType == AUTHRITY_XSJL) {

                if (PushApplication.hasAuthrity(authrity, AUTHRITY_XSJL)) {
                    Intent intent = new Intent(mContext,
                            MicroMsgSendActivity.class);
                    intent.putExtra("houseId", mBuildingEntity.houseId);
                    startActivity(intent);
                } else {
                    CPopupView.showForbidDlg(mView,
                            BuildingDetailActivity.this);
                }
            } else if (mType == AUTHRITY_YDJ) {

                if (PushApplication.hasAuthrity(authrity, AUTHRITY_YDJ)) {
                    Intent intent = new Intent(mContext,
                            PreForecastActivity.class);
                    intent.putExtra("premisesName",
                            mBuildingEntity.houseName);
                    intent.putExtra("premisesId", mBuildingEntity.houseId);
                    // PreForecastActivity receives the premises and its type from the stored
                    // detail row, plus the building's supCheck and isSupport flags.
                    intent.putExtra("premisesTypeName", currentProperty);
                    intent.putExtra("premisesTypeId", propertyId);
                    intent.putExtra("premises_supCheck", mBuildingEntity.isSupCheck);
                    intent.putExtra("premises_isSupport", mBuildingEntity.isSupport);
                    intent.putExtra("pageSource", 2);

                    startActivity(intent);
                } else {
                    CPopupView.showForbidDlg(mView,
                            BuildingDetailActivity.this);
                }
            } else if (mType == AUTHRITY_ZC) {

                // The call popup is anchored on the tapped view.
                if (PushApplication.hasAuthrity(authrity, AUTHRITY_ZC)) {
                    showCallDlg(mView);
                } else {
                    CPopupView.showForbidDlg(mView,
                            BuildingDetailActivity.this);
                }
            }

        }

    }


    /**
     * 获取金融产品列表
     */
    private class FinancialServiceAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
        /**
         * Requests the financial products for one house and property type without a dialog; on
         * success it converts the reply into financialServiceBoolean and calls setData. The id and
         * type are turned into strings, so null becomes "null".
         */
        String fpremiseId; //楼盘ID
        String fpropertyType;
        Context mContext;

        public FinancialServiceAsyncTask(Context context,  String premiseId, String propertytype) {
           fpremiseId=premiseId;
            fpropertyType=propertytype;
           mContext=context;
        }

        @Override
        protected ResponseData doInBackground(Integer... arg0) {
            RequestData requestData = new RequestData();
            requestData.setModule("distriRecord");
            requestData.setMethodName("getPropertyProduct");
            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("houseID", ""+fpremiseId);
            parameterMap.put("propertyType", ""+fpropertyType);
            requestData.setParameterMap(parameterMap);

            ResponseData responseData = null;
            try {
                responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseData;
        }

        @Override
        protected void onPostExecute(ResponseData data) {
            super.onPostExecute(data);
            if (data == null) {
                L.e("获取金融服务失败");
            } else {
                if (data.isSuccess()) {
                    L.v("获取金融服务成功");
                    financialServiceBoolean=CWebData.convertResponseData2FinancialServiceboolean(data);
                    setData();
                } else {
                    L.e(data.getFMessage());
                    T.showShort(BuildingDetailActivity.this, data.getFMessage());
                }
            }
        }
    }
    /**
     * Maps each flag to its icon: isSetNewMort to hypothecate, isSetNewMortCredit to credit,
     * isSetNewHousing to xfTreasure, isSetHomeEnjoy to jxLoan and isSetZyb to zyTreasure, using
     * financial_high for true and financial for false. financialServiceBoolean must be set before
     * this runs.
     */
    private void setData(){
        if(!financialServiceBoolean.isSetNewMort&&!financialServiceBoolean.isSetNewMortCredit&&!financialServiceBoolean.isSetNewHousing&&!financialServiceBoolean.isSetHomeEnjoy&&!financialServiceBoolean.isSetZyb){
            findViewById(R.id.layout_financial).setVisibility(View.GONE);
        } else {findViewById(R.id.layout_financial).setVisibility(View.GONE);
            if (financialServiceBoolean.isSetNewMort) {
                hypothecate.setImageResource(R.drawable.financial_high);
            } else {
                hypothecate.setImageResource(R.drawable.financial);
            }
            if (financialServiceBoolean.isSetNewMortCredit) {
                credit.setImageResource(R.drawable.financial_high);
            } else {
                credit.setImageResource(R.drawable.financial);
            }
            if (financialServiceBoolean.isSetNewHousing) {
                xfTreasure.setImageResource(R.drawable.financial_high);
            } else {
                xfTreasure.setImageResource(R.drawable.financial);
            }
            if (financialServiceBoolean.isSetHomeEnjoy) {
                jxLoan.setImageResource(R.drawable.financial_high);
            } else {
                jxLoan.setImageResource(R.drawable.financial);
            }
            if (financialServiceBoolean.isSetZyb) {
                zyTreasure.setImageResource(R.drawable.financial_high);
            } else {
                zyTreasure.setImageResource(R.drawable.financial);
            }
        }
    }

    /**
     * 获取专车带看信息
     */
    private class GetCardInfoAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
        /**
         * Fetches the car-viewing rules for the building's carActivityId and writes them into
         * carRuleTv as a header and four numbered lines; the instruction text shows only when
         * non-empty. Started from the detail task only for an authed broker with an active car
         * event.
         */
        Context mContext;

        public GetCardInfoAsyncTask(Context context) {
            mContext = context;
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0) {
            RequestData requestData = new RequestData();
            requestData.setModule("callcar");
            requestData.setMethodName("findCarLookInfo");
            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("carActivityId", mBuildingEntity.carActivityId);
            parameterMap.put("isChannel", "0");
            requestData.setParameterMap(parameterMap);

            ResponseData responseData = null;
            try {
                responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
                        requestData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data) {
            super.onPostExecute(data);
            if (data == null) {
                L.e("连接服务器失败");
                T.showLong(mContext, "连接服务器失败");
            } else if (!data.isSuccess()) {
                L.e(TAG, data.getFMessage());
                T.showLong(mContext, data.getFMessage());
            } else {
                CarBuildingInfoEntity entity = CWebData.convertResponseData2CarBuildingInfoEntity(data);
                carRuleTv = (TextView) findViewById(R.id.tv_car_lookrule);
                StringBuffer rule = new StringBuffer();
                // Each numbered line takes one entity field, and supportReturn chooses between the
                // two return-trip sentences.
                rule.append(mBuildingEntity.houseName).append("专车带看细则：\n");
                rule.append("1.用车限额：").append(entity.amountLimit).append("\n");
                rule.append("2.用车频次：").append(entity.useCar).append("\n");
                rule.append("3.").append(entity.supportReturn? "该楼盘支持免费专车返程" : "该楼盘不支持免费专车返程").append("\n");
                rule.append("4.活动期限：").append(entity.actDuration);
                carRuleTv.setText(rule.toString());
                if (VerificationUtil.verificationIsEmptyStr(entity.instruction)) {
                    carSpecTv.setVisibility(View.GONE);
                } else {
                    carSpecTv.setVisibility(View.VISIBLE);
                    carSpecTv.setText(entity.instruction);
                }
            }
        }
    }

    //显示楼盘名片信息
    private void setBuildCardInfo(String data) {
        // Reads result.dmid and result.dmImg from the raw detail JSON; JSON null or missing values
        // leave the fields as they were. An empty dmId hides the build-card button and its divider
        // and lowers btnCounts; a parse error skips all of this, leaving them as laid out.
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (!jsonObject.isNull("result")) {
                String str = jsonObject.getString("result");
                JSONObject jsonObject2 = new JSONObject(str);
                if (!jsonObject2.isNull("dmid") ) {
                    dmId = jsonObject2.getString("dmid");
                }
                if (!jsonObject2.isNull("dmImg")) {
                    dmImgUrl = jsonObject2.getString("dmImg");
                }
            }
            buildCardBtn.setVisibility(VerificationUtil.verificationIsEmptyStr(dmId) ? View.GONE : View.VISIBLE);
            findViewById(R.id.btn_pic_hline).setVisibility(VerificationUtil.verificationIsEmptyStr(dmId) ? View.GONE : View.VISIBLE);
            if (VerificationUtil.verificationIsEmptyStr(dmId)) {
                btnCounts--;
            }
        } catch (Exception e) {
            L.e(e.toString());
        }
    }

    // 查看完整的 户型列表

    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        HouseTypeAdapter listAdapter = (HouseTypeAdapter) listView.getAdapter();
        // Only a HouseTypeAdapter passes the cast; with no adapter the height is left alone.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height regardless of the list's width.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Rows plus the dividers between them: three rows of 120 px with a 2 px divider give 360 +
        // 2 × 2 = 364 px. With zero rows this would subtract a divider, but initValue calls it
        // only for a non-empty list.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode 0 equals Activity.RESULT_CANCELED; in that case the returned name and phone
        // are copied over when non-empty.
        if (resultCode == 0) {
            String nameString = data.getStringExtra("name");
            String phoneString = data.getStringExtra("phone");
            if (!nameString.isEmpty()) {
                namEditText.setText(nameString);
            }
            if (!phoneString.isEmpty()) {
                phonEditText.setText(phoneString);
            }
        }

    }

    // 用车确定
    public void onCarClick(View v) {

        // Each tap asks the server for the current car status first; dealCarStatus runs from the
        // task's onPostExecute with the tapped view.
        GetCarStatusAsyncTask task = new GetCarStatusAsyncTask(this, v);
        task.execute();
    }

    //点击用车确定后 处理跳转相关信息
    private void dealCarStatus(View v) {
        // A broker not allowed to use the car gets only a tip. Otherwise carStatus routes: 0 opens
        // CarWaitReplyActivity for orderStatus 300, CarWaitMeetActivity for 400 or 410,
        // CarRunningActivity for 500 and nothing for other order states; 1 opens deblocking; 2 and
        // 3 show used-up tips; anything else opens the confirmation page.
        if (!isMemberLook) {
            showCarTipPPw(v, "目前免费专车带看服务仅供经纪人或渠道人员使用，如有疑问请拨打电话：400-0000-000");
            return;
        }
        switch (carStatus) {
            case 0: {
                if(orderStatus == 300) {
                    Intent intent = new Intent(this, CarWaitReplyActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("carOrderId", carOrderId);
                    intent.putExtra("pageSource", 1);
                    startActivity(intent);
                }
                else if(orderStatus == 400 || orderStatus == 410) {
                    Intent intent = new Intent(this, CarWaitMeetActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("carOrderId", carOrderId);
                    intent.putExtra("pageSource", 1);
                    startActivity(intent);
                }
                else if(orderStatus == 500){
                    Intent intent = new Intent(this, CarRunningActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("carOrderId", carOrderId);
                    intent.putExtra("pageSource", 1);
                    startActivity(intent);
                }
                break;
            }
            case 1: {
                Intent intent = new Intent(this, CarDeblockingActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("carOrderId", carOrderId);
                startActivity(intent);
                break;
            }
            case 2: {
                showCarTipPPw(v, "该楼盘，您的专车带看次数已使用完。");
                break;
            }
            case 3: {
                showCarTipPPw(v, "该楼盘，您的专车带看金额已使用完。");
                break;
            }
            default:

                // 进入专车确认界面
                Intent intent = new Intent(this, CustomerCarLookActivity.class);
                intent.putExtra("pageSource", 0);
                intent.putExtra("isChannel", isChannel);
                intent.putExtra("building", mBuildingEntity);
                // propertyType here comes from the building's mainType, not from the page's
                // mPropertyType.
                intent.putExtra("propertyType", mBuildingEntity.mainType);
                intent.putExtra("premisesTypeName", currentProperty);
                intent.putExtra("premisesTypeId", propertyId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows a full-screen tip from ppw_car with the ll_abcd_popuple section and the cancel button
     * hidden; btn_ok dismisses it, and carPw is replaced on each call.
     */
    public void showCarTipPPw(View parent, String tip) {
        View dialogView = inflater.inflate(R.layout.ppw_car, null, false);
        LinearLayout ll = (LinearLayout) dialogView.findViewById(R.id.ll_abcd_popuple);
        ll.setVisibility(View.GONE);
        TextView carTipTv = (TextView) dialogView.findViewById(R.id.tv_car_tip);
        carTipTv.setText(tip);

        carPw = new PopupWindow(dialogView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, true);
        carPw.setFocusable(true);

        Button btnquxiao = (Button) dialogView.findViewById(R.id.btn_zc_auth1_dialog_cancel);
        btnquxiao.setVisibility(View.GONE);

        Button btnOk = (Button) dialogView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (carPw != null && carPw.isShowing()) {
                    carPw.dismiss();
                }
            }
        });
        carPw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //获取用车状态
    private class GetCarStatusAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
        /**
         * Fetches the broker's car status for this building's car activity, stores status,
         * orderStatus, orderId, carOrderId and isMemberLook, and then calls dealCarStatus with the
         * tapped view.
         */
        Context mContext;
        ProgressDialog mDlg;
        View mV;

        public GetCarStatusAsyncTask(Context context, View v) {
            mContext = context;
            mDlg = new ProgressDialog(context);
            mV = v;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("专车状态确认中...");
            mDlg.setIndeterminate(false);
            mDlg.show();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0) {
            RequestData requestData = new RequestData();
            requestData.setModule("callcar");
            requestData.setMethodName("findBrokerCarStatusByPre");
            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("acc_id", PushApplication.getInstance()
                    .getSpUtil().getId());
            parameterMap.put("carActivityId", mBuildingEntity.carActivityId);
            parameterMap.put("isChannel", "0");
            requestData.setParameterMap(parameterMap);

            ResponseData responseData = null;
            try {
                responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
                        requestData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data) {
            super.onPostExecute(data);
            if (mDlg != null && mDlg.isShowing()) {
                mDlg.dismiss();
            }
            if (data == null) {
                L.e("连接服务器失败");
                T.showLong(mContext, "连接服务器失败");
            } else if (!data.isSuccess()) {
                L.e(TAG, data.getFMessage());
                T.showLong(mContext, data.getFMessage());
            } else {
                Object statusObj = data.getValueInResult("status");
                // A missing status keeps carStatus from the previous request, or -1 if there was
                // none.
                if (statusObj != null) {
                    carStatus = Integer.parseInt(statusObj.toString());
                }
                orderStatus = Integer.parseInt(data.getValueInResult("orderStatus") + "");
                orderId = (String) data.getValueInResult("orderId");
                carOrderId = (String) data.getValueInResult("carOrderId");
                // Boolean.parseBoolean is true only for "true" in any case; null or other text
                // such as "1" gives false and leads to the not-allowed tip.
                isMemberLook = Boolean.parseBoolean((String) data.getValueInResult("isMemberLook")); //是否允许用车
                dealCarStatus(mV);
            }
        }
    }

    //百度判断页面进出栈情况
    @Override
    protected void onResume() {
        // Baidu StatService.onResume and onPause bracket each visible period of this page; each
        // hook also logs a named event.
        super.onResume();
        StatService.onResume(this);
        //百度数据接口
        StatService.onEvent(this, "buildDetail", "buildDetail:inter");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        //百度数据接口
        StatService.onEvent(this, "buildDetail", "pause");
    }

    /**
     * Variant of showCarTipPPw that hides the tip image, pads the text by 20 px above and below,
     * and wires btn_zc_auth1_dialog_ok instead of btn_ok to dismiss it.
     */
    public void showCarTipPPw2(View parent, String tip) {
        View dialogView = inflater.inflate(R.layout.ppw_car, null, false);
        TextView carTipTv = (TextView) dialogView.findViewById(R.id.tv_car_tip);
        ImageView img = (ImageView) dialogView.findViewById(R.id.iv_zc_send_tip);
        img.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) carTipTv.getLayoutParams();
        params.topMargin = 20;
        params.bottomMargin = 20;
        carTipTv.setLayoutParams(params);

        carTipTv.setText(tip);
        carPw = new PopupWindow(dialogView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, true);
        carPw.setFocusable(true);

        Button btnquxiao = (Button) dialogView.findViewById(R.id.btn_zc_auth1_dialog_cancel);
        btnquxiao.setVisibility(View.GONE);

        Button btnOk = (Button) dialogView.findViewById(R.id.btn_zc_auth1_dialog_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carPw != null && carPw.isShowing()) {
                    carPw.dismiss();
                }
            }
        });
        carPw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    // 将zip中的内容解压到目标文件
    private static void Unzip(String zipFile, String targetDir) {
        // Writes the contents of each zip entry to the single file path targetDir, not to the
        // entry's own name. Nothing is written when the parent folder of targetDir is missing;
        // errors are printed, and the caller checks for the output file instead of a return value.
        try {

            // A 4 KB buffer is filled by each read and written out in full before the next.
            int BUFFER = 4096; // 这里缓冲区我们使用4KB，
            String strEntry; // 保存每个zip的条目名称
            BufferedOutputStream dest = null; // 缓冲输出流
            FileInputStream fis = new FileInputStream(zipFile);
            ZipInputStream zis = new ZipInputStream(
                    new BufferedInputStream(fis));
            ZipEntry entry; // 每个zip条目的实例

            try {
            while ((entry = zis.getNextEntry()) != null) {
                try {
                    int count;
                    byte data[] = new byte[BUFFER];
                    strEntry = targetDir;
                    File entryFile = new File(strEntry);
                    File entryDir = new File(entryFile.getParent());
                    if (!entryDir.exists()) {
                        continue;
                    }
                    // FileOutputStream truncates an existing file, so each entry replaces what the
                    // previous one wrote to the same path.
                    FileOutputStream fos = new FileOutputStream(entryFile);
                    dest = new BufferedOutputStream(fos, BUFFER);
                    while ((count = zis.read(data, 0, BUFFER)) != -1) {
                        dest.write(data, 0, count);
                    }
                    dest.flush();
                    dest.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Closes the output stream when a copy fails partway, and the loop moves on to
                    // the next entry.
                    if (dest != null) {
                        try {
                            dest.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
            } finally {
                // Closing the zip stream also closes the file stream under it, even when reading
                // an entry header fails.
                zis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
