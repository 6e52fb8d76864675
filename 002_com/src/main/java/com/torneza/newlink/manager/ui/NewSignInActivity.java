/*
 * Sign-in form: the user picks a place type, gets a device location, writes a remark and takes a
 * photo, then submits all of it in one request. All input collects in one NewSinInRequestInfo. The
 * radio group sets locationType, onReceiveLocation fills the coordinates and address, the photo
 * upload stores the id the server returns, and the remark is read at submit. Submission checks
 * location, remark, photo id and network, in that order, before sending. The right title button
 * opens the sign record page, fetching and caching SignInfo first if needed; onDestroy releases
 * every pending call and the location client.
 */
package com.torneza.newlink.manager.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.common.uploadimage.PhotoTaker;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.com.homelink.newlink.libbase.util.BDLocationUtil;
import com.torneza.newlink.libbase.util.RequestMapGenerateUtil;
import com.torneza.newlink.libbase.view.MyAlertDialog;
import com.torneza.newlink.libcore.bus.BusUtil;
import com.torneza.newlink.libcore.callback.IGetData;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.util.PathUtils;
import com.torneza.newlink.libcore.util.PhotoUtils;
import com.torneza.newlink.manager.R;
import com.torneza.newlink.manager.global.api.Api;
import com.torneza.newlink.manager.model.bean.NewSignInUploadImageBean;
import com.torneza.newlink.manager.model.request.NewSinInRequestInfo;
import com.torneza.newlink.manager.model.response.SignInfo;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;

import java.io.File;
import java.util.Map;

@Route("lianjiaatom://signin/detail")
public class NewSignInActivity extends BaseActivity implements IGetData<SignInfo>, BDLocationUtil.LocationListener {

    /**
     * One handle per request type, so a repeated action cancels the earlier call and onDestroy can
     * cancel any that are still running.
     */
    private HttpCall<Result<SignInfo>> mSignInfoCall;
    private HttpCall<Result<NewSignInUploadImageBean>> mUploadImageCall;
    private HttpCall<Result> mSubmitSignIninfoCall;

    private RadioGroup rg_sign_types;
    private LinearLayout lyt_location;
    private TextView tv_location_info;
    private EditText et_remark;
    private TextView tv_remark_num;
    private ImageView iv_photo;
    private TextView tv_add_photo;
    private ImageView iv_add_photo;
    private LinearLayout summit_container;
    private View view_photo_divider;

    /**
     * Collects the submit body; created in onCreate with locationType 1, and read by the back
     * button to decide whether anything was entered.
     */
    private NewSinInRequestInfo mSubmitRequestInfo;

    /**
     * Cached sign-record info; once it is set, loadSignInfo answers from it without a network
     * call.
     */
    private SignInfo mSignInfo;

    private BDLocationUtil mLocationUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newhouse_sign_in);

        initView();
        initListener();
        // Location starts as soon as the screen opens; each start yields one result, because
        // onReceiveLocation stops the client.
        initLocation();

        mSubmitRequestInfo = new NewSinInRequestInfo();
        // 1 is the code the radio listener gives rb_mendian; the back button also treats it as the
        // untouched state.
        mSubmitRequestInfo.locationType = 1;
    }

    private void initView() {
        setTitle(R.string.newhouse_sign_in);
        setRightTitle(R.string.newhouse_sign_record);

        rg_sign_types = (RadioGroup) findViewByIdExt(R.id.rg_sign_types);
        lyt_location = (LinearLayout) findViewByIdExt(R.id.lyt_location);
        tv_location_info = (TextView) findViewByIdExt(R.id.tv_location_info);
        et_remark = (EditText) findViewByIdExt(R.id.et_remark);
        tv_remark_num = (TextView) findViewByIdExt(R.id.tv_remark_num);
        iv_photo = (ImageView) findViewByIdExt(R.id.iv_photo);
        tv_add_photo = (TextView) findViewByIdExt(R.id.tv_add_photo);
        iv_add_photo = (ImageView) findViewByIdExt(R.id.iv_add_photo);
        summit_container = (LinearLayout) findViewByIdExt(R.id.summit_container);
        view_photo_divider = findViewByIdExt(R.id.view_photo_divider);

        findViewById(R.id.btn_back).setOnClickListener(this);
        mTvRight.setOnClickListener(this);

        // The photo preview and its divider stay hidden until a photo has been taken.
        iv_photo.setVisibility(View.GONE);
        view_photo_divider.setVisibility(View.GONE);


        // Prefetches sign info quietly: with needLoading false no loading is shown and the
        // callback is not called; only mSignInfo gets filled.
        loadSignInfo(false, this);
    }

    private void initListener() {

        lyt_location.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        tv_add_photo.setOnClickListener(this);
        iv_add_photo.setOnClickListener(this);
        summit_container.setOnClickListener(this);

        rg_sign_types.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio id to a type code from 1 to 4; any other id leaves the code
                // unchanged.
                if (checkedId == R.id.rb_mendian) {
                    mSubmitRequestInfo.locationType = 1;
                } else if (checkedId == R.id.rb_gongsi) {
                    mSubmitRequestInfo.locationType = 2;
                } else if (checkedId == R.id.rb_anchang) {
                    mSubmitRequestInfo.locationType = 3;
                } else if (checkedId == R.id.rb_others) {
                    mSubmitRequestInfo.locationType = 4;
                }
            }
        });

        et_remark.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the raw remark length, spaces included, although submit trims the remark.
                tv_remark_num.setText(String.valueOf(s.length()));
            }
        });

    }

    private void initLocation() {
        mLocationUtil = BDLocationUtil.newInstance(this);
        mLocationUtil.start();
    }

    /**
     * Returns cached info through the callback at once; otherwise it cancels any earlier fetch and
     * requests the info again. The callback fires only when needLoading is true, with the data and
     * true on success or null and false otherwise. mSignInfo is set before the callback, so end
     * can read its url.
     */
    private void loadSignInfo(final boolean needLoading, @NonNull final IGetData<SignInfo> callback) {
        if (mSignInfo != null) {
            callback.end(mSignInfo, true);
            return;
        }

        if (mSignInfoCall != null) {
            mSignInfoCall.cancel();
        }

        if (needLoading) {
            showLoading();
        }

        mSignInfoCall = ApiClient.create(Api.class).getSignInfo();
        mSignInfoCall.enqueue(new SimpleCallback<Result<SignInfo>>() {

            @Override
            public void onResponse(HttpCall<Result<SignInfo>> call, Result<SignInfo> result) {
                if (needLoading) {
                    dismissLoading();
                }
                // hasData() decides success here; result is read only in that case.
                if (hasData()) {
                    mSignInfo = result.data;
                    if (needLoading) {
                        callback.end(result.data, true);
                    }
                } else {
                    if (needLoading) {
                        callback.end(null, false);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            // Leaves without asking only when the form looks untouched: type still 1, no uploaded
            // photo id, and a blank remark. Any other state asks for confirmation first; the
            // location plays no part in this check.
            if (1 == mSubmitRequestInfo.locationType && TextUtils.isEmpty(mSubmitRequestInfo.id) && TextUtils.isEmpty(et_remark.getText().toString().trim())) {
                this.finish();
            } else {
                showPromptDialog();
            }
            return;
        }

        if (id == R.id.lyt_location) { //定位

            tv_location_info.setText("定位中...");
            // Zeroing the coordinates makes submit refuse until a new fix arrives, since its check
            // treats 0,0 as no location.
            mSubmitRequestInfo.latitude = 0;
            mSubmitRequestInfo.longitude = 0;

            // onReceiveLocation stops the client after each result, so each tap gets one more fix.
            mLocationUtil.start();

        } else if (id == R.id.tv_add_photo || id == R.id.iv_add_photo) { // 拍照

            PhotoTaker photoTaker = new PhotoTaker(this, new PhotoTaker.Callback() {
                @Override
                public void onResult(@NonNull String... paths) {
                    // Only the first returned path is used.
                    String imgPath = paths[0];
                    iv_photo.setVisibility(View.VISIBLE);
                    view_photo_divider.setVisibility(View.VISIBLE);
                    PathUtils.scanPhotos(imgPath, mContext);
                    tv_add_photo.setText("重新拍照");
                    // The compressed copy is named from the current time in milliseconds plus
                    // .jpg; that copy, not the original, is shown and uploaded.
                    String s = PathUtils.getChatFilePath(String.valueOf(System.currentTimeMillis()));
                    final String photoName = s + ".jpg";
                    PhotoUtils.compressImage(imgPath, photoName);
                    //加载到容器中
                    CydetecImageLoader.loadCenterCrop(mContext, new File(photoName), R.drawable.img_defult,
                            R.drawable.img_defult, iv_photo);

                    // The upload sets mSubmitRequestInfo.id on success; until it returns, the id
                    // from any earlier photo stays in place.
                    uploadImage(photoName);
                }
            });
            photoTaker.setOnlyTakePhoto(true).show();

        } else if (id == R.id.summit_container) {//提交

            submitSingInInfo();

        } else if (id == R.id.tv_bar_right) {
            // Goes through end, which opens the record page once SignInfo is cached or fetched.
            loadSignInfo(true, this);
        }
    }

    /**
     * 提交签到信息
     */
    private void submitSingInInfo() {

        // Blocks when the coordinates are cleared or no address was ever received, so a
        // successful location is required before submitting.
        if ((0 == mSubmitRequestInfo.longitude && 0 == mSubmitRequestInfo.latitude) || TextUtils.isEmpty(mSubmitRequestInfo.address)) {
            ToastUtil.toast(mContext, "请定位当前位置");
            return;
        }
        // The remark is trimmed once to check it and again to store it, so a remark of only
        // whitespace is refused.
        if (TextUtils.isEmpty(et_remark.getText().toString().trim())) {
            ToastUtil.toast(mContext, "请添加备注");
            return;
        } else {
            mSubmitRequestInfo.remark = et_remark.getText().toString().trim();
        }

        // The id exists only after uploadImage got a non-empty id back from the server.
        if (TextUtils.isEmpty(mSubmitRequestInfo.id)) {
            ToastUtil.toast(mContext, "请提交照片");
            return;
        }

        if (!NetworkUtil.isConnected(this)) {
            ToastUtil.toast(mContext, getResources().getString(R.string.newhouse_no_net));
            return;
        }

        // The progress bar is dismissed in onResponse; every check above returns before the bar is
        // shown.
        mProgressBar.show(R.string.manager_submitting);

        if (mSubmitSignIninfoCall != null) {
            mSubmitSignIninfoCall.cancel();
        }

        // Body fields come from mSubmitRequestInfo as filled so far: type, coordinates, address,
        // remark and photo id.
        Map<String, String> bodyParams = RequestMapGenerateUtil.getBodyParams(mSubmitRequestInfo);

        mSubmitSignIninfoCall = ApiClient.create(Api.class).submitSignInInfo(bodyParams);

        mSubmitSignIninfoCall.enqueue(new SimpleCallback<Result>() {
            @Override
            public void onResponse(HttpCall<Result> call, Result response) {
                mProgressBar.dismiss();
                if (response != null) {
                    // errno 0 means success and closes the screen; any other value keeps the form
                    // so the user can try again. A null response only dismisses the progress bar.
                    if (response.errno == 0) {
                        ToastUtil.toast(mContext, getResources().getString(R.string.submit_success));
                        NewSignInActivity.this.finish();
                    } else {
                        ToastUtil.toast(mContext, getString(R.string.new_report_signin_failed));
                    }
                }
            }
        });
    }

    private void uploadImage(String imagePath) {
        if (mUploadImageCall != null) {
            mUploadImageCall.cancel();
        }
        mUploadImageCall = ApiClient.create(Api.class)
                .signInUploadImage(RequestMapGenerateUtil.createUploadParams(imagePath, "files"));
        mUploadImageCall.enqueue(new SimpleCallback<Result<NewSignInUploadImageBean>>() {

            @Override
            public void onResponse(HttpCall<Result<NewSignInUploadImageBean>> call, Result<NewSignInUploadImageBean> response) {
                if (response != null) {
                    if (response.errno == 0) {
                        // Success needs errno 0 and a non-empty id; both failure paths show the
                        // same message and leave the previous id in place.
                        if (!TextUtils.isEmpty(response.data.id)) {
                            mSubmitRequestInfo.id = response.data.id;
                        } else {
                            ToastUtil.toast(mContext, getString(R.string.new_report_uplod_photo_failed));
                        }
                    } else {
                        ToastUtil.toast(mContext, getString(R.string.new_report_uplod_photo_failed));
                    }
                }
            }
        });
    }

    // 询问是否离开本页
    private void showPromptDialog() {

        // The positive button finishes the activity and drops what was entered; the negative
        // button has no action of its own.
        new MyAlertDialog(mContext)
                .setMessage("离开本页则所填写的信息将全部丢失，是否离开？")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();

    }

    @Override
    protected void onDestroy() {
        // Cancels each request that was started and destroys the location client, so nothing
        // pending outlives the screen.
        super.onDestroy();
        if (mUploadImageCall != null) {
            mUploadImageCall.cancel();
        }
        if (mSubmitSignIninfoCall != null) {
            mSubmitSignIninfoCall.cancel();
        }
        if (mSignInfoCall != null) {
            mSignInfoCall.cancel();
        }
        if (mLocationUtil != null) {
            mLocationUtil.destroy();
        }
    }

    @Override
    public void end(SignInfo response, boolean success) {
        if (success) {
            BusUtil.gotoWebViewActivity(mContext, mSignInfo.url, getString(R.string.newhouse_sign_record));
        } else {
            ToastUtil.toast(this, R.string.newhouse_net_busy);
        }
    }

    @Override
    public void onLocationStart() {

    }

    @Override
    public void onReceiveLocation(BDLocation location, boolean success) {
        // Stops after every result, so a new fix needs another start, which the location tap
        // provides.
        mLocationUtil.stop();
        if (success) {

            // A fix counts only with a non-empty address and non-zero latitude and longitude;
            // otherwise the status shows failure and the stored fields stay as they were.
            if (TextUtils.isEmpty(location.getAddrStr()) || 0 == location.getLatitude() || 0 == location.getLongitude()) {
                tv_location_info.setText("定位失败");
            } else {
                tv_location_info.setText(location.getAddrStr());
                mSubmitRequestInfo.latitude = location.getLatitude();
                mSubmitRequestInfo.longitude = location.getLongitude();
                mSubmitRequestInfo.address = location.getAddrStr();
            }
        } else {
            tv_location_info.setText("定位失败");
            // A failed lookup clears the coordinates so submit refuses; the address from an
            // earlier fix is kept, but the coordinate check alone blocks submission.
            mSubmitRequestInfo.latitude = 0;
            mSubmitRequestInfo.longitude = 0;
        }
    }

    @Override
    public void start() {

    }
}
