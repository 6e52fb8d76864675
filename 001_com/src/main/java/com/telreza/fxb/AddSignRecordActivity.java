/*
 * Records a sign-in: the user picks a sign-in type, may add a remark and one photo, and the screen
 * fills in the current address from a Baidu location lookup. When sending, a background task posts
 * these values and any photo to the "channel" module's insertChannelSignRecord method. On success
 * a tip popup stays up for five seconds, then the activity returns result 1002 and closes. The
 * photo state (file name plus flag) is shared by the camera result, the preview popup, the delete
 * action and the upload task, and the address text doubles as the value that is uploaded.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.common.util.CameraAndAlbum;
import com.telreza.common.util.F;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.ImageUtil;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.telreza.didi.BaiduDDLocation;
import com.telreza.didi.IDDLoc;
import com.img.task.PicUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AddSignRecordActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private static final String TAG = DmDistributeActivity.class.getSimpleName();
    RadioGroup signTypeRg;
    EditText remarkEt;
    TextView addressTv;
    ImageButton takePhoIb;
    Button sendBtn;
    private PopupWindow pw;
    PopupWindow carPw;
    /**
     * File name of the saved photo under F.APP_PATH + "SignRecord/Pic/". It is only meaningful
     * while hasTakePho is true.
     */
    String takePhoName;
    /**
     * True once a camera photo was saved. Tapping the photo button then opens the preview instead
     * of the camera, and the upload attaches the file.
     */
    boolean hasTakePho;
    /**
     * Stays 0 until a radio button is checked, and onAddSignRecordClick refuses to send while it
     * is 0.
     */
    private int signType;     //签到类别(10网点，20外出，30公司，40其它)
    private int screenWidth;
    private int screenHeight;
    private Context context = null;
    private int sdk = Build.VERSION.SDK_INT;
    private LayoutInflater inflater;
    /**
     * Runs the delayed first location lookup scheduled in initData.
     */
    Handler ppwHandler = new Handler();
    /**
     * Runs the five-second close after a successful upload.
     */
    Handler handler = new Handler();
    /**
     * Static, so the client and listener from the latest lookup outlive this activity instance;
     * each call to setLocInfo replaces them.
     */
    public static LocationClient mLocationClient = null;
    public static BDLocationListener myListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_add);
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

    /**
     * Starts a location lookup whose callback writes either the address or a failure message into
     * addressTv, so what is shown is exactly what gets uploaded.
     */
    private void setLocInfo() {
        boolean gps = T.validGPS(this, sendBtn, "您的GPS没有打开，请打开“隐\n私”里面的GPS");
        // A lookup is attempted when either GPS is usable or a network is connected; with neither,
        // the failure text is set at once and no client is created.
        if (gps || NetUtil.isNetConnected(this)) {
            BaiduDDLocation<T> bdLocation = new BaiduDDLocation<T>(this, new IDDLoc<T>() {

                @Override
                public void locComplete(String loc, BDLocation bdloc) {
                    // An empty location string counts as a failure, shown in the failure colour
                    // instead of grey.
                    if (VerificationUtil.verificationIsEmptyStr(loc)) {
                        addressTv.setText("定位失败");
                        addressTv.setTextColor(getResources().getColor(R.color.sign_record_loc_fail));
                    } else {
                        addressTv.setText(loc);
                        addressTv.setTextColor(getResources().getColor(R.color.grey_new));
                    }
                }

            });
            myListener = bdLocation.myListener;
            mLocationClient = bdLocation.mLocationClient;
            bdLocation.Start();
        } else {
            addressTv.setText("定位失败");
            addressTv.setTextColor(getResources().getColor(R.color.sign_record_loc_fail));
        }
    }

    /**
     * The same button opens the camera the first time and the preview once a photo exists.
     */
    public void onTakePhoClick(View v) {
        if (hasTakePho) {
            showDlg(v);
        } else {
            CameraAndAlbum.GetCamera(this, true);
        }
    }

    /**
     * Shows the saved photo full screen with a delete action. The tag of the tapped ImageView is
     * copied onto the delete view, so parent must be an ImageView.
     */
    public void showDlg(View parent) {
        View dialogView = inflater.inflate(R.layout.commis_pic_detail, null, false);
        View delText = dialogView.findViewById(R.id.tv_zc_sc_picdetail_del);
        ImageView iv = (ImageView) dialogView.findViewById(R.id.iv_zc_sc_picdetail);
        delText.setOnClickListener(this);
        iv.setOnClickListener(this);
        ImageView otherIv = (ImageView) parent;
        delText.setTag(otherIv.getTag());

        Bitmap bm = BitmapFactory.decodeFile(F.APP_PATH + "SignRecord/Pic/" + takePhoName);
        // The image is scaled to the screen minus margins, e.g. 1080x1920 gives 1060x1770. If the
        // file cannot be decoded, the placeholder picture is shown instead.
        if (bm != null)
            iv.setImageBitmap(ImageUtil.zoomPic(bm,screenWidth-20,screenHeight-150));
        else
            iv.setImageBitmap(ImageUtil.zoomPic(BitmapFactory.decodeResource(getResources(), R.drawable.empty_pic),screenWidth-20,screenHeight-150));

        pw = new PopupWindow(dialogView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        pw.setFocusable(true);
        // A background drawable is set because older PopupWindow versions only close on outside
        // touch or the back key when one is present.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Tapping the preview image only closes the popup. Delete also removes the file, clears
     * hasTakePho and restores the default camera icon, so the next tap opens the camera again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_zc_sc_picdetail:
                if (pw != null && pw.isShowing())
                    pw.dismiss();
                break;
            case R.id.tv_zc_sc_picdetail_del://点击删除
                File picFile = new File(F.APP_PATH + "SignRecord/Pic/" + takePhoName);
                if (picFile.exists())
                    picFile.delete();
                hasTakePho = false;
                if (pw != null && pw.isShowing())
                    pw.dismiss();
                // View.setBackground exists only from API 16, so older devices use the deprecated
                // setBackgroundDrawable.
                if (sdk < 16)
                    takePhoIb.setBackgroundDrawable(getResources().getDrawable(R.drawable.signin_add_takepho));
                else
                    takePhoIb.setBackground(getResources().getDrawable(R.drawable.signin_add_takepho));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 0 (RESULT_CANCELED) means the camera was backed out of, so nothing
        // changes.
        if (resultCode == 0)
            return;
        switch (requestCode) {
            case CameraAndAlbum.REQUEST_CAMERA:
                Bitmap photo;
                // The capture is read back from temp.jpg under F.CAMERA_PATH. If it cannot be
                // decoded, no file is saved and the state stays as it was.
                photo = PicUtil.getSmallBitmap(F.CAMERA_PATH + "temp.jpg");
                if (photo != null) {
                    // A millisecond timestamp gives each saved photo its own name. The previous
                    // photo file is not removed here.
                    takePhoName = System.currentTimeMillis() + ".png";
                    F.SaveToFile(F.APP_PATH, "SignRecord/Pic/" + takePhoName, photo);
                    if (sdk < 16)
                        takePhoIb.setBackgroundDrawable(new BitmapDrawable(getResources(), photo));
                    else
                        takePhoIb.setBackground(new BitmapDrawable(getResources(), photo));
                    // Set only after the save, so a failed capture keeps the camera behaviour.
                    hasTakePho = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Spins the refresh icon one full turn about its centre in one second, kept at its end state,
     * while a new lookup runs.
     */
    public void onRefreshLocClick(View v) {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setFillAfter(true);
        v.startAnimation(rotateAnimation);
        setLocInfo();
    }

    public void onAddSignRecordClick(View v) {
        if (signType == 0) {
            T.showLong(this, "签到失败，请选择一个签到类型");
            return;
        }

        AddSignRecordDataAsyncTask task = new AddSignRecordDataAsyncTask(this, v);
        task.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Must run before initData, because the delayed lookup writes to addressTv.
     */
    @Override
    void initView() {
        context = this;
        inflater = LayoutInflater.from(context);
        signTypeRg = (RadioGroup) findViewById(R.id.signin_add_rdoGroup);
        remarkEt = (EditText) findViewById(R.id.signin_add_addps);
        addressTv = (TextView) findViewById(R.id.signin_add_tv_loc);
        takePhoIb = (ImageButton) findViewById(R.id.signin_add_takePho);
        sendBtn = (Button) findViewById(R.id.signin_add_Btn_send);
    }

    @Override
    void initData() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The first lookup starts 500 ms after creation rather than inside onCreate.
        ppwHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setLocInfo();
            }
        }, 500);
    }

    @Override
    void initListener() {
        signTypeRg.setOnCheckedChangeListener(this);
    }

    /**
     * Maps each radio button to the code sent as addressType. An unmatched id leaves the previous
     * value.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.signin_add_rdoBtn_sto:
                signType = 10;
                break;
            case R.id.signin_add_rdoBtn_field:
                signType = 20;
                break;
            case R.id.signin_add_rdoBtn_cmp:
                signType = 30;
                break;
            case R.id.signin_add_rdoBtn_other:
                signType = 40;
                break;
        }
    }

    /**
     * Full-screen success tip. Unlike the photo preview it gets no background drawable; it is
     * closed by the timer in onPostExecute.
     */
    public void showCarTipPPw(View parent) {
        View dialogView = inflater.inflate(R.layout.ppw_car5, null, false);
        carPw = new PopupWindow(dialogView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        carPw.setFocusable(true);

        carPw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Sends the record off the UI thread and shows a spinner dialog for the whole request.
     */
    private class AddSignRecordDataAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
        Context mContext;
        ProgressDialog mDlg;
        View mView;

        public AddSignRecordDataAsyncTask(Context context, View view) {
            super();
            mContext = context;
            mDlg = new ProgressDialog(context);
            mView = view;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("发送中...");
            mDlg.setIndeterminate(false);
            mDlg.show();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... params) {
            ResponseData responseData = null;

            if (!NetUtil.isNetConnected(mContext)) {
                responseData = new ResponseData(ResponseData.FAIL, "无可用的网络");
                return responseData;
            }

            RequestData requestData = new RequestData();
            requestData.setModule("channel");
            requestData.setMethodName("insertChannelSignRecord");
            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
            // The type code is sent as a string, e.g. 30 becomes "30".
            parameterMap.put("addressType", "" + signType);
            parameterMap.put("remark", remarkEt.getText().toString());
            // The displayed text is sent as is, including the failure message when no location was
            // found.
            parameterMap.put("address", addressTv.getText().toString());
            requestData.setParameterMap(parameterMap);

            // The list stays empty when no photo was taken or its file is gone, so the record is
            // posted without an attachment.
            List<File> listFiles = new ArrayList<>();
            if (hasTakePho) {
                File imgFile = new File(F.APP_PATH + "SignRecord/Pic/" + takePhoName);
                if (imgFile.exists())
                    listFiles.add(imgFile);
            }

            try {
                responseData = Send2Web.httpPostFile(HttpUtils.SERVER_PATH, requestData, listFiles);
            } catch (Exception e) {
                L.e(TAG, e.toString());
            }
            return responseData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);

            if (mDlg.isShowing()) {
                mDlg.dismiss();
            }

            if (responseData == null) {
                L.e("连接服务器失败");
                T.showLong(mContext, "连接服务器失败");
            } else if (responseData.isSuccess() == false) {
                L.e(TAG, responseData.getFMessage());
                T.showLong(mContext, responseData.getFMessage());
            } else {
                showCarTipPPw(mView);
                // After five seconds the tip is closed, result 1002 is set for the caller and the
                // activity finishes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (carPw != null && carPw.isShowing())
                            carPw.dismiss();
                        setResult(1002, new Intent());
                        finish();
                    }
                }, 5000);
            }
        }
    }

    /**
     * Back button in the title bar; it closes without setting a result.
     */
    public void onLeftButton(View v) {
        this.finish();
    }
}
