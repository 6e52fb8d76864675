/*
 * Loads a house's base information through the base activity's load cycle and lets the agent edit
 * and save it. getLinkCall builds the load request and fillView copies the loaded
 * HouseBaseDetailVo into the eight edit fields. getLinkCall uses mApi and mHouseId, which initView
 * sets, so it must run after initView. On save, form gathers the trimmed texts, submit stops with
 * a toast when the area is blank, and otherwise posts the map with a progress bar showing; only a
 * correct response sets RESULT_OK and closes the screen.
 */
package com.cydetec.link.house.detail.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bean.HouseBaseDetailVo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * 修改房源信息: loads the base information of a house, lets the agent change it and saves it; a
 * save hands RESULT_OK back so the detail reloads.
 */
public class HouseModifyInfoActivity extends PluginBaseLinkActivity<HouseBaseDetailVo> {

    private HouseSourceApi mApi;
    private String mHouseId;
    private EditText mAreaEt;
    private EditText mFloorEt;
    private EditText mTotalFloorEt;
    private EditText mFaceEt;
    private EditText mBedroomEt;
    private EditText mParlorEt;
    private EditText mCookroomEt;
    private EditText mToiletEt;

    /**
     * An empty or null id throws before any Intent is built. The id travels as the "house_id"
     * extra, which initView reads back, and the result reaches the caller's onActivityResult under
     * requestCode.
     */
    public static void startForResultWithHouseId(Activity activity, String houseId, int requestCode) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(activity, HouseModifyInfoActivity.class);
        intent.putExtra("house_id", houseId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_modify_info_layout;
    }

    @Override
    protected HttpCall<Result<HouseBaseDetailVo>> getLinkCall() {
        // Needs mApi and mHouseId from initView; before it both are null.
        return mApi.getHouseBaseDetail(mHouseId);
    }

    @Override
    protected void initView(View rootView) {
        // The service and the house id are set before the views are looked up, so both are ready
        // by the time the base class loads.
        mApi = ServiceGenerator.createService(HouseSourceApi.class);
        mHouseId = getIntent().getStringExtra("house_id");
        mAreaEt = (EditText) findViewById(R.id.house_modify_info_area_et);
        mFloorEt = (EditText) findViewById(R.id.house_modify_info_floor_et);
        mTotalFloorEt = (EditText) findViewById(R.id.house_modify_info_total_floor_et);
        mFaceEt = (EditText) findViewById(R.id.house_modify_info_face_et);
        mBedroomEt = (EditText) findViewById(R.id.house_modify_info_bedroom_et);
        mParlorEt = (EditText) findViewById(R.id.house_modify_info_parlor_et);
        mCookroomEt = (EditText) findViewById(R.id.house_modify_info_cookroom_et);
        mToiletEt = (EditText) findViewById(R.id.house_modify_info_toilet_et);
        findViewById(R.id.house_modify_info_submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void fillView(@NonNull HouseBaseDetailVo vo) {
        mAreaEt.setText(vo.area);
        mFloorEt.setText(vo.floor);
        mTotalFloorEt.setText(vo.totalFloor);
        mFaceEt.setText(vo.face);
        mBedroomEt.setText(vo.bedroomAmount);
        mParlorEt.setText(vo.parlorAmount);
        mCookroomEt.setText(vo.cookroomAmount);
        mToiletEt.setText(vo.toiletAmount);
    }

    /** The form as the save request sends it; null when the area is missing. */
    Map<String, String> form() {
        // The area is the only required field. Example: "  " trims to "", so form returns null and
        // submit shows the 请填写面积 toast. Every other field may be empty and is still sent as "".
        String area = mAreaEt.getText().toString().trim();
        if (TextUtils.isEmpty(area)) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        // The keys must match the save request's parameter names; the house id is included so the
        // server knows which house to update.
        map.put("houseId", mHouseId);
        map.put("area", area);
        map.put("floor", mFloorEt.getText().toString().trim());
        map.put("totalFloor", mTotalFloorEt.getText().toString().trim());
        map.put("face", mFaceEt.getText().toString().trim());
        map.put("bedroomAmount", mBedroomEt.getText().toString().trim());
        map.put("parlorAmount", mParlorEt.getText().toString().trim());
        map.put("cookroomAmount", mCookroomEt.getText().toString().trim());
        map.put("toiletAmount", mToiletEt.getText().toString().trim());
        return map;
    }

    private void submit() {
        Map<String, String> form = form();
        if (form == null) {
            ToastUtilWrapper.toast("请填写面积");
            return;
        }
        // The bar is dismissed in onResponse whether or not the save succeeded, so it never stays
        // on screen after a reply.
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        mApi.saveHouseBaseInfo(form).enqueue(new LinkCallbackAdapter<Result<HouseBaseDetailVo>>(this) {
            @Override
            public void onResponse(Result<HouseBaseDetailVo> result, Response<?> response, Throwable throwable) {
                // The adapter's own handling runs first, and dataCorrect is read only after it.
                super.onResponse(result, response, throwable);
                progressBar.dismiss();
                if (dataCorrect) {
                    ToastUtilWrapper.toast("保存成功");
                    // RESULT_OK is set only here; leaving the screen any other way keeps the
                    // default result, so the detail does not reload.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }
}
