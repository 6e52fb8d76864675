/*
 * Shows one house's key record read-only, loaded with getHouseKeyDetail. If no record exists (null
 * result or empty id), fillView goes straight to the register screen under REQUEST_CODE_CREATE.
 * Otherwise it fills the fields and adds "return" and "modify" buttons, which open child screens
 * for a result. onActivityResult then chooses the next step. A successful create or return closes
 * this screen with RESULT_OK. A successful modify reloads the detail. A cancelled create closes
 * the screen, since there is still no record to show.
 */
package com.cydetec.link.house.detail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.link.house.detail.bean.HouseKeyInfoVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 钥匙详情
 */

public class HouseKeyDetailActivity extends PluginBaseLinkActivity<HouseKeyInfoVo> implements View.OnClickListener {
    /**
     * Pattern used to show expireTime, e.g. "2019/03/05".
     */
    private static final String DEFAULT_DATE_FORMAT = "yyyy/MM/dd";

    public static final int REQUEST_CODE_DETAIL = 0;
    /**
     * These codes tell onActivityResult which child screen has answered.
     */
    public static final int REQUEST_CODE_CREATE = 1;
    public static final int REQUEST_CODE_MODIFY = 2;
    private static final int REQUEST_CODE_RETURN = 3;

    /**
     * Created in the field initializer, so it exists before any request is made.
     */
    private final HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);

    private EditText protocolCodeEt;
    private TextView dateCodeTv;
    private TextView keyCountTv;
    private TextView storeNameTv;
    private EditText remarkEt;
    private TextView remarkCountTv;
    private BottomBtnsLayout btnsLayout;

    /**
     * The last loaded record, kept so the modify and return screens get it. It can be null when
     * fillView received null.
     */
    private HouseKeyInfoVo data;

    private String houseId;

    /**
     * The caller gets RESULT_OK in its own onActivityResult, under the requestCode it passed, once
     * a key is created or returned here.
     */
    public static void startForResult(Activity activity, String houseId, int requestCode) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        if (TextUtils.isEmpty(houseId)) {
            throw new IllegalArgumentException("houseId == null");
        }
        Intent intent = new Intent(activity, HouseKeyDetailActivity.class);
        intent.putExtra("house_id", houseId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Resize mode lets the window shrink to fit when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_keyinfo_layout;
    }

    @Override
    protected HttpCall<Result<HouseKeyInfoVo>> getLinkCall() {
        return houseSourceApi.getHouseKeyDetail(houseId);
    }

    @Override
    protected void initView(View containerView) {
        // getLinkCall needs houseId, so it must be read from the intent before the request runs.
        houseId = getIntent().getStringExtra("house_id");
        protocolCodeEt = (EditText) findViewById(R.id.house_keyinfo_layout_code_et);
        dateCodeTv = (TextView) findViewById(R.id.house_keyinfo_layout_time_tv);
        keyCountTv = (TextView) findViewById(R.id.house_keyinfo_layout_count_tv);
        storeNameTv = (TextView) findViewById(R.id.house_keyinfo_layout_store_tv);
        remarkEt = (EditText) findViewById(R.id.house_keyinfo_layout_remark_et);
        remarkCountTv = (TextView) findViewById(R.id.house_keyinfo_layout_remark_count_tv);
        btnsLayout = (BottomBtnsLayout) findViewById(R.id.house_keyinfo_layout_bottom_button_container);

        // The code and remark fields only display data here, so they are disabled and not
        // focusable.
        protocolCodeEt.setEnabled(false);
        protocolCodeEt.setFocusable(false);
        protocolCodeEt.setFocusable(false);

        remarkEt.setEnabled(false);
        remarkEt.setFocusable(false);
    }

    @Override
    protected void fillView(@Nullable HouseKeyInfoVo houseKeyInfoVo) {
        // Stored before the branch, so onClick always sees what was last loaded, even null.
        this.data = houseKeyInfoVo;
        // A null value or an empty id means no key record exists. The user goes straight to the
        // create screen, and passing 0, 0 to overridePendingTransition hides the switch animation.
        if (houseKeyInfoVo == null || TextUtils.isEmpty(houseKeyInfoVo.id)) {
            HouseRegisterAndModifyKeyActivity.startForResult(this, houseId, data, REQUEST_CODE_CREATE);
            overridePendingTransition(0, 0);
        } else {
            protocolCodeEt.setText(houseKeyInfoVo.id);
            dateCodeTv.setText(MathUtil.stampToDate(houseKeyInfoVo.expireTime, DEFAULT_DATE_FORMAT));
            // For example, roomNumber 2 and keyNumber 3 give "2套3把".
            keyCountTv.setText(houseKeyInfoVo.roomNumber + "套" + houseKeyInfoVo.keyNumber + "把");
            storeNameTv.setText(houseKeyInfoVo.orgInfo.name);

            String remark = houseKeyInfoVo.remarks;
            if (!TextUtils.isEmpty(remark)) {
                remarkEt.setText(remark);
                // The counter is the remark's char count over 200, e.g. a 15-char remark shows
                // "15/200".
                remarkCountTv.setText(String.valueOf(remark.length()) + "/200");
            } else {
                remarkCountTv.setText("0/200");
            }

            // Existing buttons are cleared first, because fillView runs again after a modify
            // reload and would otherwise add the buttons twice.
            btnsLayout.removeAllBtn();
            btnsLayout.addRightBtn(R.string.house_keyinfo_return_string, R.id.house_key_return_tv, this);
            btnsLayout.addRightBtn(R.string.house_keyinfo_modify_string, R.id.house_key_modify_tv, this);
        }
    }

    @Override
    public void onClick(View v) {
        // If the analytics bridge returns 1, the click has been consumed and no screen opens.
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
            return;
        }
        int id = v.getId();
        if (id == R.id.house_key_modify_tv) {
            HouseRegisterAndModifyKeyActivity.startForResult(this, houseId, data, REQUEST_CODE_MODIFY);
        } else if (id == R.id.house_key_return_tv) {
            // The return screen only gets the record's returnReasons, not the whole record.
            HouseReturnKeyActivity.startForResult(this, houseId, data.returnReasons, REQUEST_CODE_RETURN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A create or return success ends this screen and passes RESULT_OK up to the caller.
            if (requestCode == REQUEST_CODE_CREATE || requestCode == REQUEST_CODE_RETURN) {
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == REQUEST_CODE_MODIFY) {
                // After a modify the screen stays open and fetches the record again to show the
                // new values.
                performRequest();
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled create closes the screen, as there is no record to show. Cancelling a
            // modify or return leaves it open.
            if (requestCode == REQUEST_CODE_CREATE) {
                finish();
            }
        }
    }
}
