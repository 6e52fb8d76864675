/*
 * Dialog form for registering a property visit: the user picks a project and a property type,
 * enters a phone number and name, and chooses a sex. Picking a project starts
 * SearchPremisesTypeAsyncTask, which fetches that project's property types from the server and
 * refills the type spinner. The spinner listeners, the background task and the confirm handler
 * share the chosen values through the fields premisesId and premisesType_id. On confirm, the
 * checked data is stored as a map in the OK button's tag and passed to the caller's click
 * listener, which also receives taps on cancel and on the visit-time text.
 */
package com.telreza.common.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CWebData;
import com.telreza.bean.Selection;
import com.telreza.fxb.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义预登记/预约登记的Dialog
 */

public class LookRegistrationDialog extends AlertDialog {

    // 监听器
    private View.OnClickListener mOnClickListener;

    private Context mContext;
    /** 物业类型Spinner */
    private Spinner prsTypeSpinner;

    /** 楼盘Adapter */
    private ArrayAdapter<Selection> premisesAdapter;

    /** 物业类型Adapter */
    private ArrayAdapter<Selection> premisesTypeAdapter;
    /** 楼盘列表 */
    private List<Selection> premisesList;

    /** 物业类别列表 */
    private List<Selection> premisesTypeList;
    /** 预约数据 */
    private String premisesId, premises_isSupCheck, premises_isSupport, premisesType_days,
            premisesType_id, premisesType_name;

    /**
     * Only passes the theme on; the listener, context and premises list stay null.
     */
    public LookRegistrationDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * premisesList is kept by reference and changed in place when the views are built.
     */
    public LookRegistrationDialog(Context context, View.OnClickListener onClickListener,
            List<Selection> premisesList) {
        super(context);
        this.mOnClickListener = onClickListener;
        this.mContext = context;
        this.premisesList = premisesList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zc_ydj_dialog2);
        initView();
    }

    private void initView() {
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 申请人电话
        final EditText phoneText = (EditText) findViewById(R.id.et_zc_ydj2_dialog_phone);
        // 申请人姓名
        final EditText nameText = (EditText) findViewById(R.id.et_zc_ydj2_dialog_name);
        // 带看时间 : 默认设置系统时间
        TextView tv_predictTakeLookTime = (TextView) findViewById(R.id.tv_zc_ydj2_dialog_time);
        // The visit time defaults to now, formatted by TimeUtil.getTimeToMinute. mOnClickListener handles
        // taps that change it.
        String currentTime = TimeUtil.getTimeToMinute(System.currentTimeMillis());
        tv_predictTakeLookTime.setText(currentTime);
        tv_predictTakeLookTime.setOnClickListener(mOnClickListener);

        // 选择楼盘
        final Spinner prsSpinner = (Spinner) findViewById(R.id.spn_zc_ydj2_dialog);
        // 物业类型
        prsTypeSpinner = (Spinner) findViewById(R.id.spn_zc_ydj2_dialog2);
        final LinearLayout sexGroup = (LinearLayout) findViewById(R.id.rg_zc_ydj2_dialog_sex);
        // 女性
        final ImageView rb_zc_ydj2_dialog_female = (ImageView) findViewById(R.id.rb_zc_ydj2_dialog_female);
        // 男性
        final ImageView rb_zc_ydj2_dialog_male = (ImageView) findViewById(R.id.rb_zc_ydj2_dialog_male);

        // Inserts a placeholder with id -1 at the head of the caller's list, and the confirm check
        // treats -1 as no project chosen.
        premisesList.add(0, new Selection("-1", "请选择楼盘"));

        if (premisesList != null && premisesList.size() > 0) {
            premisesAdapter = new ArrayAdapter<Selection>(mContext,
                    R.layout.spinner_normal_show_white_center, premisesList);
            premisesAdapter.setDropDownViewResource(R.layout.drop_down_item);
            prsSpinner.setAdapter(premisesAdapter);
        }

        prsSpinner.setSelection(0);
        // Every selection, the placeholder included, reads the project's id and its two flags and
        // starts a new property-type query for that id.
        prsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                // 取得楼盘id
                premisesId = ((Selection) prsSpinner.getSelectedItem()).getId();
                // 取得是否支持查重
                premises_isSupCheck = ((Selection) prsSpinner.getSelectedItem()).getSupCheck();
                premises_isSupport = ((Selection) prsSpinner.getSelectedItem()).getIsSupport();
                // 查询楼盘类别
                SearchPremisesTypeAsyncTask taskType = new SearchPremisesTypeAsyncTask(mContext,
                        premisesId);
                taskType.execute();

                // With checking on and partial support on, the hint allows "0000" for the middle
                // digits. With checking on alone, only full numbers are accepted. Otherwise a
                // no-check notice appears, but only for a real project, not the placeholder at
                // position 0.
                if ("1".equals(premises_isSupCheck)) {
                    if ("1".equals(premises_isSupport)) {
                        Toast.makeText(mContext, "该项目手机号录入支持前三尾四，中间四位可用“0000”代替",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, "该项目手机号录入仅支持全号查重", Toast.LENGTH_LONG)
                                .show();
                    }
                } else {
                    if (position != 0) {
                        Toast.makeText(mContext, "该项目手机号录入不支持查重", Toast.LENGTH_LONG)
                        .show();
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> adapter) {
            }
        });

        // Both the name and the id of the chosen type are kept, and a placeholder selection stores
        // id -1.
        prsTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 取得物业类型 name
                premisesType_name = ((Selection) prsTypeSpinner.getSelectedItem()).getName();
                // 取得物业类型 id
                premisesType_id = ((Selection) prsTypeSpinner.getSelectedItem()).getId();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Button btnOk = (Button) findViewById(R.id.btn_zc_ydj2_dialog_ok);
        // Validation runs on the press, before the click fires, so the click either reaches
        // mOnClickListener with fresh data or reaches nothing.
        btnOk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press runs the checks; later events of the same gesture pass straight
                // through.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                // The tag and the click listener are cleared first, so a press that fails any
                // check leaves no click handler and no stale data from an earlier press.
                v.setTag(null);
                v.setOnClickListener(null);
                String name = nameText.getText().toString();
                String phone = phoneText.getText().toString();

                // Checks stop at the first failure, in this order: project, property type, phone,
                // name present, name length, sex.
                if ("-1".equals(premisesId) || premisesId == null) {
                    T.showShort(mContext, "请选择楼盘!");
                    return false;
                }
                if ("-1".equals(premisesType_id) || premisesType_id == null) {
                    T.showShort(mContext, "请选择物业!");
                    return false;
                }
                // Sex is coded 0 when none is chosen, 1 for male and 2 for female.
                int sex = 0;
                if (rb_zc_ydj2_dialog_female.isSelected()) {
                    sex = 2; // 女
                } else if (rb_zc_ydj2_dialog_male.isSelected()) {
                    sex = 1; // 男
                }
                if (!VerificationUtil.verificationPhone(mContext, phone)) {
                    return false;
                }
                if (name.isEmpty()) {
                    T.showShort(mContext, "姓名未填写!");
                    return false;
                }

                // Names longer than 11 characters are rejected.
                if (name.length() > 11) {
                    T.showShort(mContext, "姓名字数必须在12字内!");
                    return false;
                }
                if (sex == 0) {
                    T.showShort(mContext, "性别未选择!");
                    return false;
                }
                // The caller's listener reads the form from the view's tag under these keys.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("name", name);
                map.put("phone", phone);
                map.put("premisesId", premisesId);
                map.put("sex", sex);
                map.put("premisesType_id", premisesType_id);
                // Because the listener is installed during the press, the click that ends this
                // same touch reaches mOnClickListener. Returning false keeps the button's normal
                // click handling.
                v.setTag(map);
                v.setOnClickListener(mOnClickListener);
                return false;
            }
        });
        Button btnCancel = (Button) findViewById(R.id.btn_zc_ydj2_dialog_cancel);
        btnCancel.setOnClickListener(mOnClickListener);
        // The two image views act as a radio pair: tapping one selects it and deselects the other,
        // and tapping the selected one does nothing, so it cannot be turned off by a tap.
        rb_zc_ydj2_dialog_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rb_zc_ydj2_dialog_female.isSelected()) {
                    return;
                }
                rb_zc_ydj2_dialog_female.setSelected(true);
                rb_zc_ydj2_dialog_male.setSelected(false);
            }
        });
        rb_zc_ydj2_dialog_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rb_zc_ydj2_dialog_male.isSelected()) {
                    return;
                }
                rb_zc_ydj2_dialog_male.setSelected(true);
                rb_zc_ydj2_dialog_female.setSelected(false);
            }
        });
        // The resize is deferred 50 ms so nameText has been laid out, since getHeight returns 0
        // before layout. Each child of the sex group then takes the name field's height.
        sexGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < sexGroup.getChildCount(); i++) {
                    ViewGroup.LayoutParams params = sexGroup.getChildAt(i).getLayoutParams();
                    params.height = nameText.getHeight();
                    sexGroup.getChildAt(i).setLayoutParams(params);
                }
            }
        }, 50);
    }

    /**
     * 查询该项目下的物业类别
     */
    private class SearchPremisesTypeAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {

        Context mContext;
        ProgressDialog mDlg;
        /**
         * The project id that the query sends as "preid".
         */
        String house_id;

        public SearchPremisesTypeAsyncTask(Context context, String premisesId) {
            mContext = context;
            mDlg = new ProgressDialog(mContext);
            house_id = premisesId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 设置进度条风格，风格为圆形，旋转的
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // 设置ProgressDialog 提示信息
            mDlg.setMessage("加载楼盘数据...");
            // 设置ProgressDialog 的进度条是否不明确
            mDlg.setIndeterminate(false);
            // 让ProgressDialog显示
            mDlg.show();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0) {
            ResponseData result = null;
            // With no active network the task skips the request and returns a FAIL response, which
            // onPostExecute reports as an unsuccessful result.
            if (!NetUtil.isNetConnected(mContext)) {
                result = new ResponseData(ResponseData.FAIL, "无可用的网络");
                return result;
            }
            RequestData rData = new RequestData();
            // The module and method names, together with the "preid" parameter, identify the
            // server call that lists property types.
            rData.setModule("distriRecord");
            rData.setMethodName("getPropertyList");
            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("preid", house_id);
            rData.setParameterMap(parameterMap);
            // Any exception leaves result null, and onPostExecute treats null as a failed
            // connection.
            try {
                result = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, rData);
            } catch (Exception e) {
            }
            return result;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data) {
            super.onPostExecute(data);
            // 如果ProgressDialog在显示
            if (mDlg.isShowing()) {
                // 隐藏ProgressDialog
                mDlg.dismiss();
            }
            // The old type id and adapter are cleared before the result is checked, so after a
            // failed lookup no type is selected and confirm stops at the type check.
            premisesType_id = null;
            prsTypeSpinner.setAdapter(null);
            if (data == null) {
                L.e("连接服务器失败");
                T.showLong(mContext, "连接服务器失败");
                return;
            } else if (!data.isSuccess()) {
                T.showLong(mContext, data.getFMessage());
                return;
            } else {
                premisesTypeList = CWebData.convertResponseData2SelectionEntity(data);
            }
            if (premisesTypeList != null) {
                // A placeholder with id -1 heads the list, and confirm rejects it until a real
                // type is picked.
                premisesTypeList.add(0, new Selection("-1", "请选择物业类型"));
            }
            // 设置物业类型
            if (premisesTypeList != null && premisesTypeList.size() > 0) {
                premisesTypeAdapter = new ArrayAdapter<Selection>(mContext,
                        R.layout.spinner_normal_show_white_center, premisesTypeList);
                premisesTypeAdapter.setDropDownViewResource(R.layout.drop_down_item);
                prsTypeSpinner.setAdapter(premisesTypeAdapter);
                // Selecting the placeholder fires the type listener, which stores id -1.
                prsTypeSpinner.setSelection(0);
            }
            return;
        }

    }

}
