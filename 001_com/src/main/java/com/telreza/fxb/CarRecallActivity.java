/*
 * Lets the user call a car again for an existing order. It fills the customer and route details
 * from the launching Intent, asks the server which ride modes (301 and 201) and car classes the
 * city offers, and shows the matching radio choices. It requests a fare estimate whenever the
 * selection changes, and on confirmation sends the re-order and opens CarWaitReplyActivity. Three
 * AsyncTasks make the server calls, posting a RequestData through Send2Web and handling the
 * ResponseData on the UI thread. They share the activity fields, above all selUseWay and
 * selCarType, where -1 means no choice yet.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.telreza.listadapter.CarLookEntity;
import com.telreza.listadapter.CarOrderEntity;
import com.telreza.listadapter.CarOrderInfoEntity;

import java.util.LinkedHashMap;

public class CarRecallActivity extends Activity {

    private static final String TAG = CarRecallActivity.class.getSimpleName();

    /**
     * Supplies the customer fields when pageSource is 0, and is passed on unchanged to
     * CarWaitReplyActivity after a successful call.
     */
    private CarLookEntity entity;

    // 专车
    public static final int ZC_TYPE = 201;
    // 快车
    public static final int KC_TYPE = 301;

    /**
     * Car-class codes. setCarTypeChgUI stores these same values as literals in selCarType, and
     * setCarTypeUI looks for them as substrings of carType.
     */
    private static final int SS_TYPE = 100;

    private static final int HH_TYPE = 200;

    private static final int SW_TYPE = 400;

    private static final int YX_TYPE = 500;

    /**
     * View
     */
    ImageButton imgLeftBtn;
    private TextView title;

    ImageView carIv;
    TextView prePropertyNameTv;
    TextView cstInfoTv, cstPhoneTv, brokerNameTv;
    TextView startPosTv, endPosTv;
    View arrowView;
    ImageView arrow3, arrow4;
    RadioGroup carTypeRg;
    RadioGroup useWayRg;
    TextView priceTv;
    private TextView callCarTv;


    private LayoutInflater inflater;
    Resources resources;

    PopupWindow carPw;

    /**
     * orderId and carOrderId come only from the Intent. Both are sent by CallCarAsyncTask and
     * forwarded to the next screen.
     */
    String orderId;
    String carRecordId;
    String carOrderId;
    private String carActivityId;
    /**
     * Must be non-empty for validData to pass. When pageSource is 1, initData replaces the Intent
     * value with the one from carOrderInfoEntity.
     */
    private String carCityId;
    /**
     * Start (flat/flng) and end (tlat/tlng) coordinates, sent only with the fare-estimate request.
     */
    private String flat;
    private String flng;
    private String tlat;
    private String tlng;

    private RadioButton kcRb, zcRb, ssTypeRb, hhTypeRb,swTypeRb,yxTypeRb;

    CarOrderEntity carOrderEntity;
    CarOrderInfoEntity carOrderInfoEntity;
    /**
     * Raw code lists from the findCarType reply. They are tested by substring, for example useWay
     * "201,301" enables both modes.
     */
    String useWay, carType;

    /**
     * 0 means the data comes from entity, 1 from carOrderEntity and carOrderInfoEntity; any other
     * value leaves the labels unset.
     */
    private int pageSource;
    private int selUseWay = -1; // 使用方式 专车、快车
    /**
     * Stays -1 until a class button is checked. Switching to 301 does not reset it, so later fare
     * and call requests for that mode send the last class chosen, or "-1".
     */
    private int selCarType = -1;

    private View topArrow1, topArrow2;

    /**
     * initData starts the car-type load before initListener runs. This still works because
     * onPostExecute is queued on the main thread and cannot run until onCreate returns, so the
     * radio listeners are in place by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_recall);

        initView();
        initData();
        initListener();

        FontManager.changeFonts(this);
    }

    private boolean isSetZcType;
    /**
     * One listener serves both groups and tells them apart by group id. It drives all selection
     * state, whether the user taps a button or code calls check().
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (group.getId()) {
                case R.id.rg_useWay:
                    // Only the 301 button counts as that mode. Any other id, including -1 from a
                    // cleared group, takes the 201 path.
                    setUseWayChgUI(checkedId == R.id.rb_kc);
                    break;

                case R.id.rg_car_type:
                    // selCarType must be updated first, because forecastCarFee reads it when it
                    // builds the request.
                    setCarTypeChgUI(checkedId);
                    forecastCarFee(); // 预估车费
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 加载界面组件
     */
    void initView() {
        inflater = LayoutInflater.from(this);

        imgLeftBtn = (ImageButton) findViewById(R.id.imageBtn_left);
        title = (TextView) findViewById(R.id.tv_main_title_bar);

        carIv = (ImageView) findViewById(R.id.iv_car);
        prePropertyNameTv = (TextView) findViewById(R.id.tv_item_prePropertyName);
        cstInfoTv = (TextView) findViewById(R.id.tv_cst_info);
        cstPhoneTv = (TextView) findViewById(R.id.tv_cstTel);
        brokerNameTv = (TextView) findViewById(R.id.tv_broker);
        startPosTv = (TextView) findViewById(R.id.tv_startPos);
        endPosTv = (TextView) findViewById(R.id.tv_endPos);
        arrowView = (View) findViewById(R.id.layout_arrow);
        arrow3 = (ImageView) findViewById(R.id.iv_topArrow3);
        arrow4 = (ImageView) findViewById(R.id.iv_topArrow4);
        carTypeRg = (RadioGroup) findViewById(R.id.rg_car_type);
        useWayRg = (RadioGroup) findViewById(R.id.rg_useWay);
        priceTv = (TextView) findViewById(R.id.tv_price);
        callCarTv = (TextView) findViewById(R.id.tv_callCar);

        kcRb = (RadioButton) findViewById(R.id.rb_kc);
        zcRb = (RadioButton) findViewById(R.id.rb_zc);

        ssTypeRb = (RadioButton) findViewById(R.id.rb_car_type_ss);
        hhTypeRb = (RadioButton) findViewById(R.id.rb_car_type_hh);
        swTypeRb = (RadioButton) findViewById(R.id.rb_car_type_sw);
        yxTypeRb = (RadioButton) findViewById(R.id.rb_car_type_yx);

        topArrow1 = (View)findViewById(R.id.layout_arrow1);
        topArrow2 = (View)findViewById(R.id.layout_arrow2);
    }

    /**
     * 初始化数据
     */
    void initData() {
        // Reads the Intent extras, fills the header labels, then loads the available car types.
        // The route texts "cong" and "dao" always come from extras, whatever pageSource is.
        resources = getResources();

        title.setText("重新叫车");

        Intent intent = getIntent();
        carActivityId = intent.getStringExtra("carActivityId");
        carCityId = intent.getStringExtra("carCityId");

        entity = (CarLookEntity) intent.getSerializableExtra("entity");
        orderId = intent.getStringExtra("orderId");
        carOrderId = intent.getStringExtra("carOrderId");
        flat = intent.getStringExtra("flat");
        flng = intent.getStringExtra("flng");
        tlat = intent.getStringExtra("tlat");
        tlng = intent.getStringExtra("tlng");
        pageSource = intent.getIntExtra("pageSource", 0);
        carOrderEntity = (CarOrderEntity) intent.getSerializableExtra("carOrderEntity");
        carOrderInfoEntity = (CarOrderInfoEntity) intent.getSerializableExtra("carOrderInfoEntity");

        // With pageSource 0, entity must be non-null. With pageSource 1, both order entities must
        // be non-null, and they override the Intent's ids and coordinates.
        if (pageSource == 0) {
            prePropertyNameTv.setText(entity.prePropertyName);
            cstInfoTv.setText(entity.cstName + "  " + entity.cstSex);
            cstPhoneTv.setText(entity.cstPhone);
            brokerNameTv.setText(VerificationUtil.emptyRtnStr(PushApplication.getInstance().getSpUtil().getName(), ""));
        } else if (pageSource == 1) {
            prePropertyNameTv.setText(carOrderEntity.prePropertyName);
            cstInfoTv.setText(carOrderEntity.cstName + "  " + carOrderEntity.cstSex);
            cstPhoneTv.setText(carOrderEntity.cstPhone);
            brokerNameTv.setText(VerificationUtil.emptyRtnStr(PushApplication.getInstance().getSpUtil().getName(), ""));
            carActivityId = carOrderEntity.carActivityId;
            carCityId = carOrderInfoEntity.carCityId;
            flat = carOrderInfoEntity.flat;
            flng = carOrderInfoEntity.flng;
            tlat = carOrderInfoEntity.tlat;
            tlng = carOrderInfoEntity.tlng;
        }
        startPosTv.setText(intent.getStringExtra("cong"));
        endPosTv.setText(intent.getStringExtra("dao"));

        // When offline, no car types are loaded and the radio groups keep their layout state,
        // because setUseWayAndTypeUI is never reached.
        if (NetUtil.isNetConnected(CarRecallActivity.this)) { // 如果有网络加载数据
            GetCarTypeAsyncTask asyncTask = new GetCarTypeAsyncTask(
                    CarRecallActivity.this);
            asyncTask.execute();
        } else {
            NetUtil.setNetworkMethod(CarRecallActivity.this);
        }

    }

    /**
     * Checking a button before this point would not update selUseWay, selCarType or the fare.
     */
    void initListener() {

        useWayRg.setOnCheckedChangeListener(onCheckedChangeListener);
        carTypeRg.setOnCheckedChangeListener(onCheckedChangeListener);

    }

    /**
     * 设置选中车型对应状态
     *
     * @param checkedId
     */
    private void setCarTypeChgUI(int checkedId) {
        // Maps the checked button id to its class code, for example rb_car_type_sw gives 400. An
        // unlisted id, such as -1 after clearCheck, leaves selCarType unchanged.
        switch (checkedId) {
            case R.id.rb_car_type_ss:
                selCarType = 100;

                break;

            case R.id.rb_car_type_hh:
                selCarType = 200;

                break;

            case R.id.rb_car_type_sw:
                selCarType = 400;

                break;

            case R.id.rb_car_type_yx:
                selCarType = 500;

                break;

            default:
                break;
        }
    }

    /**
     * 不同请求，验证请求参数。
     *
     * @param isCallCar 根据功能，来判断是点击【预估车费】还是【叫车】
     * @return
     */
    private boolean validData(boolean isCallCar) {
        // Checks in order and logs only the first failure: a city id is present, a mode is chosen,
        // and for 201 a class is chosen. Mode 301 needs no class, so selCarType -1 passes for it.
        boolean flag = true;

        if (VerificationUtil.verificationIsEmptyStr(carCityId)) {
            L.i("无滴滴城市Id，无法预估车费");
            flag = false;
        } else if (selUseWay == -1) {
            L.i("未选中用车方式，无法预估车费");
            flag = false;
        } else if (selUseWay == CarRecallActivity.ZC_TYPE && selCarType == -1) {
            L.i("专车未选中车型，无法预估车费");
            flag = false;
        }

        return flag;
    }

    /**
     * 进行预估车费
     */
    private void forecastCarFee() {
        // When the selection is incomplete, the price label is reset to "0" and no request is
        // sent.
        if (!validData(false)) {
            priceTv.setText("0");
        } else {
            GetCarFeeAsyncTask asyncTask = new GetCarFeeAsyncTask(this);
            asyncTask.execute();
        }
    }

    /**
     * 使用快车、专车UI变化
     *
     * @param isSelKc true 选择【快车】
     */
    private void setUseWayChgUI(boolean isSelKc) {
        // Mode 301 hides the class choices and shows the call button, then estimates at once. Mode
        // 201 shows the class group and lets setCarTypeUI pick a class, and that choice triggers
        // the estimate.
        if (isSelKc) {
            this.arrowView.setVisibility(View.GONE);
            this.carTypeRg.setVisibility(View.GONE);
            this.callCarTv.setVisibility(View.VISIBLE);

            selUseWay = KC_TYPE;

            // 预估价格
            forecastCarFee();

        } else {
            arrowView.setVisibility(View.VISIBLE);
            topArrow1.setVisibility(View.INVISIBLE);
            topArrow2.setVisibility(View.VISIBLE);
            carTypeRg.setVisibility(View.VISIBLE);

            selUseWay = ZC_TYPE;
            setCarTypeUI(carType);
        }
    }

    /**
     * 根据可用车款，设置呈现对应的车款Rb UI控件
     *
     * @param carType 可用车款
     */
    private void setCarTypeUI(String carType) {
        // An empty carType hides the whole class group, so no class gets checked and validData
        // keeps failing for mode 201.
        if (VerificationUtil.verificationIsEmptyStr(carType)) {
            carTypeRg.setVisibility(View.GONE);
        } else {
            carTypeRg.setVisibility(View.VISIBLE);

            // Each button is shown if its code appears anywhere in the string. For example,
            // "200,500" shows only the 200 and 500 buttons.
            if (carType.indexOf("100") != -1) {
                ssTypeRb.setVisibility(View.VISIBLE);
            } else {
                ssTypeRb.setVisibility(View.GONE);
            }

            if (carType.indexOf("200") != -1) {
                hhTypeRb.setVisibility(View.VISIBLE);
            } else {
                hhTypeRb.setVisibility(View.GONE);
            }

            if (carType.indexOf("400") != -1) {
                swTypeRb.setVisibility(View.VISIBLE);
            } else {
                swTypeRb.setVisibility(View.GONE);
            }

            if (carType.indexOf("500") != -1) {
                yxTypeRb.setVisibility(View.VISIBLE);
            } else {
                yxTypeRb.setVisibility(View.GONE);
            }

            int firstId = firstVisibleCarTypeId();
            // RadioGroup.check does not fire the listener when the id is already checked. This
            // branch updates selCarType and the fare directly in that case, so re-entering mode
            // 201 still refreshes the price.
            if (carTypeRg.getCheckedRadioButtonId() == firstId) {
                setCarTypeChgUI(firstId);
                forecastCarFee();
            }
            // The first visible child is selected. If its id was not already checked, this fires
            // onCheckedChanged, which sets selCarType and requests a new fare.
            carTypeRg.check(firstId);
        }
    }

    /**
     * Returns the id of the first visible child in layout order. If none is visible it falls back
     * to the first child, so the group must have at least one child.
     */
    private int firstVisibleCarTypeId() {
        for (int i = 0; i < carTypeRg.getChildCount(); i++) {
            View child = carTypeRg.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                return child.getId();
            }
        }
        return carTypeRg.getChildAt(0).getId();
    }

    /**
     * 设置用车方式、车款 UI控件
     */
    private void setUseWayAndTypeUI() {
        // Sets the mode controls from useWay, then checks a mode button. That check runs
        // onCheckedChanged, which sets selUseWay and goes on to the class choice and fare
        // estimate. A non-empty string that has neither code matches no branch and changes
        // nothing.
        if (VerificationUtil.verificationIsEmptyStr(useWay)) {
            useWayRg.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
            carTypeRg.setVisibility(View.GONE);
            callCarTv.setVisibility(View.GONE);

            // Clearing both selections here makes validData fail for every later fare or call
            // attempt.
            selUseWay = -1;
            selCarType = -1;
        }
        // 用车方式：301 快车，201 专车
        else if ((useWay.indexOf("201") != -1) && (useWay.indexOf("301") != -1)) { // 专车、快车都可用
            useWayRg.setVisibility(View.VISIBLE);
            kcRb.setVisibility(View.VISIBLE);
            zcRb.setVisibility(View.VISIBLE);

            // Mode 301 is preferred when both modes are offered. The listener then calls
            // setUseWayChgUI(true).
            useWayRg.check(kcRb.getId()); // 默认选择【快车】
        } else if ((useWay.indexOf("301") != -1)) { // 快车
            zcRb.setVisibility(View.GONE);

            arrowView.setVisibility(View.GONE);
            carTypeRg.setVisibility(View.GONE);

            useWayRg.check(kcRb.getId());
        } else if ((useWay.indexOf("201") != -1)) { // 专车
            kcRb.setVisibility(View.GONE);

            arrowView.setVisibility(View.VISIBLE);
            topArrow1.setVisibility(View.GONE);
            topArrow2.setVisibility(View.VISIBLE);
            carTypeRg.setVisibility(View.VISIBLE);

            useWayRg.check(zcRb.getId());
        }
    }

    /**
     * 选择【快车】、【专车】
     *
     * @param v
     */
    public void onCarTypeClick(View v) {
        // Changes only the visibility of arrow4 and the class group. selUseWay, selCarType and the
        // fare are handled by the checked-change listener.
        switch (v.getId()) {
            case R.id.rb_kc:
                arrow4.setVisibility(View.GONE);
                carTypeRg.setVisibility(View.GONE);
                break;

            case R.id.rb_zc:
                arrow4.setVisibility(View.VISIBLE);
                carTypeRg.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * 叫车
     *
     * @param v
     */
    public void onCallClick(View v) {
        // Uses the same checks as the fare estimate. On failure nothing is shown to the user; the
        // reason is only logged.
        if (validData(true)) {
            CallCarAsyncTask asyncTask = new CallCarAsyncTask(this);
            asyncTask.execute();
        }
    }

    public void onLeftButton(View v) {
        finish();
    }

    /**
     * Sends the carOrderAgain request. On success it opens the waiting screen and finishes this
     * activity; on failure it stays so the user can retry.
     */
    private class CallCarAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {

        ProgressDialog mDlg;
        Context mContext;

        public CallCarAsyncTask(Context context) {
            mContext = context;
            mDlg = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("叫车中...");
            mDlg.setIndeterminate(false);
            mDlg.show();
        }

        @Override
        @SuppressLint("NewApi")
        protected ResponseData doInBackground(Integer... params) {
            // Stays null when the post throws. onPostExecute treats null as a connection failure,
            // while the offline case yields a FAIL response whose message is shown.
            ResponseData result = null;
            if (!NetUtil.isNetConnected(mContext)) {
                result = new ResponseData(ResponseData.FAIL, "无可用的网络");
            } else {
                RequestData requestData = new RequestData();
                requestData.setModule("callcar");
                requestData.setMethodName("carOrderAgain");

                LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
                parameterMap.put("orderId", orderId);
                parameterMap.put("carOrderId", carOrderId);
                // Codes are sent as strings, so an unset choice goes out as "-1".
                parameterMap.put("useWay", "" + selUseWay);
                parameterMap.put("carType", "" + selCarType);

                requestData.setParameterMap(parameterMap);
                try {
                    result = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
                } catch (Exception e) {
                    L.e(TAG, e.toString());
                }
            }
            return result;
        }

        @Override
        @SuppressLint("NewApi")
        protected void onPostExecute(ResponseData result) {
            super.onPostExecute(result);
            if (mDlg.isShowing()) {
                mDlg.dismiss();
            }
            if (result == null) {
                L.e("连接服务器失败");
                T.showLong(mContext, "连接服务器失败");
            } else {
                if (!result.isSuccess()) {
                    L.e(TAG, result.getFMessage());
                    T.showLong(mContext, result.getFMessage());
                } else {
                    // The next screen always gets pageSource 0, together with the current class
                    // code and the route texts as shown in the labels.
                    Intent intent = new Intent(CarRecallActivity.this,
                            CarWaitReplyActivity.class);
                    intent.putExtra("entity", entity);
                    intent.putExtra("pageSource", 0);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("carOrderId", carOrderId);
                    intent.putExtra("carType", selCarType);
                    intent.putExtra("carActivityId", carActivityId);
                    intent.putExtra("carCityId", carCityId);
                    intent.putExtra("cong",
                            VerificationUtil.emptyRtnStr(
                                    startPosTv.getText().toString(), ""));
                    intent.putExtra("dao", VerificationUtil.emptyRtnStr(
                            endPosTv.getText().toString(), ""));
                    startActivity(intent);
                    CarRecallActivity.this.finish();
                }
            }
        }
    }

    /**
     * 预估价格
     *
     */
    private class GetCarFeeAsyncTask extends
            AsyncTask<Integer, Integer, ResponseData> {

        /**
         * Posts findEstimatePrice with the city, the route coordinates and the current selection,
         * then writes the returned price into priceTv.
         */
        ProgressDialog mDlg;
        Context mContext;

        public GetCarFeeAsyncTask(Context context) {
            mContext = context;
            mDlg = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("预估车费中...");
            mDlg.setIndeterminate(false);
            mDlg.show();
        }

        @Override
        @SuppressLint("NewApi")
        protected ResponseData doInBackground(Integer... params) {
            // Runs off the UI thread and reads the selection fields as they stand when the task
            // executes.
            ResponseData result = null;
            if (!NetUtil.isNetConnected(mContext)) {
                result = new ResponseData(ResponseData.FAIL, "无可用的网络");
            } else {
                RequestData requestData = new RequestData();
                requestData.setModule("callcar");
                requestData.setMethodName("findEstimatePrice");

                LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
                parameterMap.put("carCityId", carCityId);
                parameterMap.put("flat", flat);
                parameterMap.put("flng", flng);
                parameterMap.put("tlat", tlat);
                parameterMap.put("tlng", tlng);
                parameterMap.put("useWay", "" + selUseWay);
                parameterMap.put("carType", "" + selCarType);

                requestData.setParameterMap(parameterMap);
                try {
                    result = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
                } catch (Exception e) {
                    L.e(TAG, e.toString());
                }
            }
            return result;
        }

        @Override
        @SuppressLint("NewApi")
        protected void onPostExecute(ResponseData result) {
            super.onPostExecute(result);
            if (mDlg.isShowing()) {
                mDlg.dismiss();
            }
            if (result == null) {
                L.e("连接服务器失败");
                T.showLong(mContext, "连接服务器失败");
            } else {
                if (!result.isSuccess()) {
                    L.e(TAG, result.getFMessage());
                    T.showLong(mContext, result.getFMessage());
                } else {
                    // The price value is turned into a string by concatenation, and emptyRtnStr
                    // falls back to "0".
                    priceTv.setText(VerificationUtil.emptyRtnStr(result.getValueInResult("price") + "", "0"));
                }
            }
        }
    }

    /**
     * 根据所在城市，获取滴滴用车类型
     *
     */
    private class GetCarTypeAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {

        /**
         * Posts findCarType for the activity and city ids. On success it stores the mode and class
         * lists and builds the controls from them.
         */
        ProgressDialog mDlg;
        Context mContext;

        public GetCarTypeAsyncTask(Context context) {
            mContext = context;
            mDlg = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("车型数据加载中...");
            mDlg.setIndeterminate(false);
            mDlg.show();
        }

        @Override
        @SuppressLint("NewApi")
        protected ResponseData doInBackground(Integer... params) {
            ResponseData result = null;
            if (!NetUtil.isNetConnected(mContext)) {
                result = new ResponseData(ResponseData.FAIL, "无可用的网络");
            } else {
                RequestData requestData = new RequestData();
                requestData.setModule("callcar");
                requestData.setMethodName("findCarType");

                LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
                parameterMap.put("carActivityId", carActivityId);
                parameterMap.put("carCityId", carCityId);

                requestData.setParameterMap(parameterMap);
                try {
                    result = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
                } catch (Exception e) {
                    L.e(TAG, e.toString());
                }
            }
            return result;
        }

        @Override
        @SuppressLint("NewApi")
        protected void onPostExecute(ResponseData result) {
            super.onPostExecute(result);
            if (mDlg.isShowing()) {
                mDlg.dismiss();
            }
            if (result == null) {
                L.e("连接服务器失败");
                T.showLong(mContext, "连接服务器失败");
            } else {
                if (!result.isSuccess()) {
                    L.e(TAG, result.getFMessage());
                    T.showLong(mContext, result.getFMessage());
                } else {
                    // Both values are cast to String, so the reply must carry strings, or null,
                    // under these keys.
                    useWay = (String) result.getValueInResult("useWay");
                    carType = (String) result.getValueInResult("carType");

                    // Runs on the UI thread after onCreate, so the listeners set in initListener
                    // react to the checks made here.
                    setUseWayAndTypeUI();
                }
            }
        }
    }

    /**
     * onPause and onResume are paired so the statistics service can track time spent on this
     * screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
