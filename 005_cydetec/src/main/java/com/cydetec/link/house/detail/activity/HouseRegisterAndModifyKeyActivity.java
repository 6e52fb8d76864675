/*
 * Collects a house key record (protocol code, expiry date, number of sets and keys, store, remark)
 * and submits it as either a new record or a change to an existing one. A launcher passes the
 * house id, an optional existing HouseKeyInfoVo and a request code; the request code also selects
 * create or modify when saving. initData prefills the views and the shared params map from the
 * passed record. Each picker and the store search screen write their choice into params as they
 * confirm. Saving copies the text fields into params, checks that the required keys are present,
 * sends the map and returns RESULT_OK when the call succeeds.
 */
package com.cydetec.link.house.detail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.DoubleListPickerDialogBuilder;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.link.house.detail.bean.HouseKeyInfoVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class HouseRegisterAndModifyKeyActivity extends PluginBaseActivity implements View.OnClickListener {

    /**
     * Intent extra name for the mode code; startForResult writes it and onCreate reads it back.
     */
    public static final String KEY_REQUEST_CODE = "request_code";

    private static final int REQUEST_CODE_SEARCH = 1;
    private static final String DEFAULT_DATE_FORMAT = "yyyy/MM/dd";
    private static String KEY_ID = "id";
    private static String KEY_EXPIRETIME = "expireTime";
    private static String KEY_ROOMNUMBER = "roomNumber";
    private static String KEY_KEYNUMBER = "keyNumber";
    private static String KEY_ORGCODE = "orgCode";
    private static String KEY_REMARKS = "remarks";
    private static String KEY_HOUSEID = "houseId";
    /**
     * Values offered by the key-count picker: TEN holds the set counts and TWENTY the key counts,
     * as strings, so they match the strings kept in params.
     */
    private final String[] TEN = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    private final String[] TWENTY = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};
    /**
     * Picker labels filled by initData: one left label per set count, and for each of them the
     * same list of twenty key labels.
     */
    private final List<String> keyCountLeftList = new ArrayList<>(TEN.length);
    private final List<List<String>> keyCountRightList = new ArrayList<>(TEN.length);
    private final HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
    private EditText protocolCodeEt;
    private TextView keyCountTv;
    private TextView storeNameTv;
    private TextView dateDeadlineTv;
    private EditText remarkEt;
    private TextView remarkCountTv;
    private String houseId;
    private int requestCode;
    @NonNull
    private HouseKeyInfoVo data;
    /**
     * Request body built up while the screen is in use. Keys are added by initData, the pickers
     * and the store search result, and save sends the whole map.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * The request code is used twice, as the activity result code and as the save mode, which
     * onClick reads as 1 for create and 2 for modify.
     */
    public static void startForResult(Activity activity, String houseId, HouseKeyInfoVo data, int requestCode) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        } else if (TextUtils.isEmpty(houseId)) {
            throw new IllegalArgumentException("activity == null");
        }
        Intent intent = new Intent(activity, HouseRegisterAndModifyKeyActivity.class);
        intent.putExtra("house_id", houseId);
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
        intent.putExtra("data", data);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Keeps the keyboard hidden when the screen opens and pans the window instead of resizing
        // it when the keyboard shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_keyinfo_layout);

        houseId = getIntent().getStringExtra("house_id");
        // When the extra is missing the mode defaults to 1, which saves as a new record.
        requestCode = getIntent().getIntExtra(KEY_REQUEST_CODE, 1);
        data = (HouseKeyInfoVo) getIntent().getSerializableExtra("data");
        // initView must run before initData, because initData writes into the views it looks up.
        initView();
        initData();
    }

    protected void initView() {
        protocolCodeEt = (EditText) findViewById(R.id.house_keyinfo_layout_code_et);
        dateDeadlineTv = (TextView) findViewById(R.id.house_keyinfo_layout_time_tv);
        keyCountTv = (TextView) findViewById(R.id.house_keyinfo_layout_count_tv);
        storeNameTv = (TextView) findViewById(R.id.house_keyinfo_layout_store_tv);
        remarkEt = (EditText) findViewById(R.id.house_keyinfo_layout_remark_et);
        remarkCountTv = (TextView) findViewById(R.id.house_keyinfo_layout_remark_count_tv);

        // Caps the remark at 200 characters, matching the "/200" counter written by the watcher
        // below.
        remarkEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        remarkEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                remarkCountTv.setText(s.length() + "/200");
            }
        });

        dateDeadlineTv.setOnClickListener(this);
        keyCountTv.setOnClickListener(this);
        storeNameTv.setOnClickListener(this);

        BottomBtnsLayout bottomBar = (BottomBtnsLayout) findViewById(R.id.house_keyinfo_layout_bottom_button_container);
        bottomBar.addRightBtn(R.string.house_keyinfo_save_string, R.id.house_key_save_tv, this);
    }

    protected void initData() {
        params.put(KEY_HOUSEID, houseId);
        // The store comes from orgInfo when present and otherwise from agentOrgInfo. Its value
        // becomes the orgCode sent on save.
        HouseKeyInfoVo.CustomerOptions orgInfo = this.data == null ? null : this.data.orgInfo;
        HouseKeyInfoVo.CustomerOptions agentOrgInfo = this.data == null ? null : this.data.agentOrgInfo;
        if (orgInfo != null) {
            storeNameTv.setText(orgInfo.name);
            params.put(KEY_ORGCODE, orgInfo.value);
        } else if (agentOrgInfo != null) {
            storeNameTv.setText(agentOrgInfo.name);
            params.put(KEY_ORGCODE, agentOrgInfo.value);
        }
        // Only a record with a non-empty id is prefilled. Its values go into params as well as the
        // views, so saving without touching the pickers still passes the required-field check.
        if (this.data != null && !TextUtils.isEmpty(this.data.id)) {
            protocolCodeEt.setText(this.data.id);
            dateDeadlineTv.setText(MathUtil.stampToDate(this.data.expireTime, DEFAULT_DATE_FORMAT));
            // Shows, for example, roomNumber "2" and keyNumber "3" as 2套3把, the same form the
            // count picker writes on confirm.
            keyCountTv.setText(this.data.roomNumber + "套" + this.data.keyNumber + "把");
            params.put(KEY_ID, this.data.id);
            params.put(KEY_EXPIRETIME, this.data.expireTime);
            params.put(KEY_ROOMNUMBER, this.data.roomNumber);
            params.put(KEY_KEYNUMBER, this.data.keyNumber);
            String remarks = this.data.remarks;
            if (!TextUtils.isEmpty(remarks)) {
                remarkEt.setText(remarks);
                remarkCountTv.setText(String.valueOf(remarks.length()) + "/200");
                params.put(KEY_REMARKS, remarks);
            } else {
                remarkCountTv.setText("0/200");
            }
        } else {
            remarkCountTv.setText("0/200");
        }

        // One right-hand list is built and added once for each of the ten set counts, so the
        // picker offers keys 1 to 20 whichever set count is chosen.
        List<String> rightList = new ArrayList<>(TWENTY.length);
        for (String n : TWENTY) {
            rightList.add(n + "把");
        }
        for (String n : TEN) {
            keyCountLeftList.add(n + "套");
            keyCountRightList.add(rightList);
        }
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is not handled any further.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.house_key_save_tv) {
            // Empty text does not clear an earlier value, so a prefilled id stays in params; a
            // remark the user removed is removed from params.
            String code = protocolCodeEt.getText().toString();
            if (!TextUtils.isEmpty(code)) {
                params.put(KEY_ID, code);
            }
            String remark = remarkEt.getText().toString();
            if (!TextUtils.isEmpty(remark)) {
                params.put(KEY_REMARKS, remark);
            } else {
                params.remove(KEY_REMARKS);
            }
            // The id, expiry time, set count, key count and store code are all required. The
            // remark and house id are not checked.
            if (!params.containsKey(KEY_ID) || !params.containsKey(KEY_EXPIRETIME) ||
                    !params.containsKey(KEY_ROOMNUMBER) || !params.containsKey(KEY_KEYNUMBER) ||
                    !params.containsKey(KEY_ORGCODE)) {
                ToastUtilWrapper.toast("请将信息填写完整后再保存");
                return;
            }
            final MyProgressBar progressBar = new MyProgressBar(this);
            progressBar.show();
            HttpCall<Result> httpCall = null;
            // Mode 1 creates a record and mode 2 modifies one, using the same params map.
            if (requestCode == 1) {
                httpCall = houseSourceApi.createKeyInfo(params);
            } else if (requestCode == 2) {
                httpCall = houseSourceApi.modifyKeyInfo(params);
            }
            httpCall.enqueue(new LinkCallbackAdapter<Result>(this) {
                @Override
                public void onResponse(Result result, Response<?> response, Throwable error) {
                    super.onResponse(result, response, error);
                    progressBar.dismiss();
                    // Only when the adapter's dataCorrect flag is set does the screen show the
                    // result's message, report RESULT_OK and close. Otherwise it stays open with
                    // the progress bar dismissed.
                    if (dataCorrect) {
                        ToastUtilWrapper.toast(result.error);
                        HouseRegisterAndModifyKeyActivity.this.setResult(RESULT_OK);
                        HouseRegisterAndModifyKeyActivity.this.finish();
                    }
                }
            });
        } else if (id == R.id.house_keyinfo_layout_time_tv) {
            long currTime = Calendar.getInstance().getTimeInMillis();
            // selectable range: from now up to ten years ahead
            DialogUtils.showDatePicker(this, "请选择到期日期",
                    currTime,
                    currTime + 1000L * 60 * 60 * 24 * 365 * 10,
                    new DialogUtils.DatePickerCallback() {
                        @Override
                        public void onConfirm(int year, int month, int dayOfMonth, int hour, int minute) {
                            Calendar calendar = Calendar.getInstance();
                            // Calendar months are zero-based, so the label adds 1. Seconds and
                            // milliseconds are left at the current time's values, and the expiry
                            // is stored as epoch milliseconds in string form.
                            calendar.set(year, month, dayOfMonth, hour, minute);
                            params.put(KEY_EXPIRETIME, String.valueOf(calendar.getTimeInMillis()));
                            dateDeadlineTv.setText(year + "/" + (month + 1) + "/" + dayOfMonth);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } else if (id == R.id.house_keyinfo_layout_count_tv) {
            // Preselects the stored counts by their position in TEN and TWENTY, for example
            // roomNumber "3" gives index 2. With nothing stored, "1" gives index 0.
            int leftSelect = Arrays.asList(TEN).indexOf(params.containsKey(KEY_ROOMNUMBER) ? params.get(KEY_ROOMNUMBER) : "1");
            int rightSelect = Arrays.asList(TWENTY).indexOf(params.containsKey(KEY_KEYNUMBER) ? params.get(KEY_KEYNUMBER) : "1");
            new DoubleListPickerDialogBuilder(this)
                    .setTitle("请选择钥匙套数")
                    .setData(keyCountLeftList, keyCountRightList.toArray(new List[TEN.length]))
                    .setInitSelected(leftSelect, rightSelect)
                    .setCallback(new DoubleListPickerDialogBuilder.DoubleListPickerCallback() {
                        @Override
                        public void onComfirm(int leftSelected, int rightSelected, String left, String right) {
                            // There must be at least as many keys as sets. Picking 5 sets and 3
                            // keys fails this check, leaves params unchanged and keeps the old
                            // label.
                            if (Integer.parseInt(TEN[leftSelected]) > Integer.parseInt(TWENTY[rightSelected])) {
                                ToastUtilWrapper.toast("把数必须大于等于套数");
                                return;
                            }
                            params.put(KEY_ROOMNUMBER, TEN[leftSelected]);
                            params.put(KEY_KEYNUMBER, TWENTY[rightSelected]);
                            keyCountTv.setText(left + right);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
        } else if (id == R.id.house_keyinfo_layout_store_tv) {
            // The current store name is passed as the search prefill. The chosen store comes back
            // through onActivityResult under REQUEST_CODE_SEARCH.
            String storeName = TextUtils.isEmpty(storeNameTv.getText()) ? "" : storeNameTv.getText().toString();
            HouseStoreSearchActivity.startForResult(this, storeName, REQUEST_CODE_SEARCH);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter requestCode shadows the mode field, which this method leaves unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SEARCH) {
            // The search result carries a CustomerOptions under "data". Its name is shown and its
            // value replaces orgCode.
            HouseKeyInfoVo.CustomerOptions options = (HouseKeyInfoVo.CustomerOptions) data.getSerializableExtra("data");
            storeNameTv.setText(options.name);
            params.put(KEY_ORGCODE, options.value);
        }
    }
}
