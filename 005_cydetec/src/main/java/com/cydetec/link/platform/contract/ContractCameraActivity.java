/*
 * Runs the contract photo screen: a full-screen camera preview with a guide rectangle, a shutter
 * button and a cancel button, all driven through the shared ContractCameraPresenter. Each onResume
 * opens the camera on a worker thread. The presenter then calls cameraHasOpened, which starts the
 * preview and only then wires the shutter. onPause and surfaceDestroyed release the camera. A
 * captured photo's path goes to ContractCameraPreviewActivity, and if that screen confirms, its
 * result is passed back to whoever started this activity.
 */
package com.cydetec.link.platform.contract;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.utils.MediaFileHelper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class ContractCameraActivity extends PluginBaseActivity implements
        ContractCameraPresenter.CameraCallback {

    private static final String TAG = ContractCameraActivity.class.getName();
    private SurfaceView camera_surfaceview;
    private ImageView iv_rectangle;//限制比例的方框
    private ImageView btn_shutter;//快门按钮
    private ImageView btn_cancel;//取消按钮
    /**
     * Screen height divided by width, set in onCreate and handed to the presenter to choose
     * preview and picture sizes. It is -1 only before onCreate runs.
     */
    private float previewRate = -1f;
    private Point mSreenPoint;
    private String mTakePhotoType = "";// contract_a4
    /**
     * Volatile because the worker thread in openCamera reads it while onResume and onPause write
     * it on the main thread.
     */
    private volatile boolean mResumed;

    /**
     * Builds the only start intent shown, which selects the taller contract_a4 guide frame.
     */
    public static Intent getStartContractCameraIntent(Context context) {
        Intent intent = new Intent(context, ContractCameraActivity.class);
        intent.putExtra("type", "contract_a4");
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null when the intent has no type extra. The null then fails the equals check in init, so
        // the shorter frame is used.
        mTakePhotoType = getIntent().getStringExtra("type");
        setContentView(R.layout.activity_contract_camera);
        bindView();
        mSreenPoint = getScreenMetrics(this);
        previewRate = getScreenRate(this);
        init();
    }

    private void bindView() {
        camera_surfaceview = findViewById(R.id.camera_surfaceview);
        iv_rectangle = findViewById(R.id.iv_rectangle);
        btn_shutter = findViewById(R.id.btn_shutter);
        btn_cancel = findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is dropped and the screen stays
                // open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                onCancelClick();
            }
        });
    }

    private void onShutterClick(View v) {
        // Disabled so repeated taps cannot start a second capture; onPicComplete turns it back on.
        v.setEnabled(false);

        ContractCameraPresenter.getInstance().doTakePicture();
    }

    private void onCancelClick() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        // Reopens on every resume because onPause has released the camera.
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
        ContractCameraPresenter.getInstance().doStopCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //=====SurfaceView 初始化==============================================================
    private void init() {

        camera_surfaceview.getHolder().setFormat(PixelFormat.TRANSPARENT);
        camera_surfaceview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        camera_surfaceview.getHolder().addCallback(mSurfaceCallback);
        if ("contract_a4".equals(mTakePhotoType)) {

            // Integer arithmetic multiplies before dividing to keep precision. With a 1080 px wide
            // screen and dip2px giving 120, (1080-120)*59/42 = 1348 px high.
            iv_rectangle.getLayoutParams().height = (mSreenPoint.x - DensityUtil.dip2px(this, 40)) * 59 / 42;

        } else {

            // Same width, other ratio: (1080-120)*17/28 = 582 px.
            iv_rectangle.getLayoutParams().height = (mSreenPoint.x - DensityUtil.dip2px(this, 40)) * 17 / 28;
        }
    }

    private void openCamera() {
        new Thread() {
            @Override
            public void run() {
                setPriority(Thread.MAX_PRIORITY);
                ContractCameraPresenter presenter = ContractCameraPresenter.getInstance();
                // Under the lock that doStopCamera takes, so a pause that came first opens nothing.
                synchronized (presenter) {
                    if (mResumed) {
                        presenter.doOpenCamera(ContractCameraActivity.this);
                    }
                }
            }
        }.start();
    }

    @Override
    public void cameraHasOpened() {
        // Called from doOpenCamera, so it runs on the worker thread while the presenter lock is
        // held. Because the shutter listener is set only here, taps before the camera opens do
        // nothing.
        ContractCameraPresenter.getInstance().doStartPreview(camera_surfaceview.getHolder(), previewRate); //开启预览
        btn_shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                onShutterClick(v);
            }
        });
    }

    @Override
    public void onPicComplete(String imgPath) {
        btn_shutter.setEnabled(true);
        MediaFileHelper.scanPhotos(imgPath, this);

        Bundle bundle = new Bundle();
        bundle.putString("data", imgPath);
        // Request code 1 ties the preview screen's answer to the check in onActivityResult.
        IntentUtils.goToActivityForResult(this, ContractCameraPreviewActivity.class, bundle, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Copies the preview screen's extras, which hold the photo path under data, into
                // this activity's result. A cancelled preview leaves the camera screen open for
                // another shot.
                setResult(RESULT_OK, new Intent().putExtras(data));

                finish();
            }
        }
    }

    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {

        // SurfaceView启动时的初始化函数
        @Override
        public void surfaceCreated(SurfaceHolder holder) {

        }

        //当SurfaceView的视图发生变化时的处理函数（如图片更换）

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format,
                                   int width, int height) {

        }

        // 当surface被摧毁的时候被调用

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Also releases the camera when the surface goes away. Calling doStopCamera after
            // onPause has already released it only clears the callback again.
            ContractCameraPresenter.getInstance().doStopCamera();
        }
    };

    /**
     * 获取屏幕宽度和高度，单位为px
     */
    private Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        Logg.i(TAG, "Screen---Width = " + w_screen + " Height = " + h_screen + " densityDpi = " + dm.densityDpi);
        return new Point(w_screen, h_screen);
    }

    /**
     * 获取屏幕宽高比
     */
    private float getScreenRate(Context context) {
        Point p = getScreenMetrics(context);
        float H = p.y;
        float W = p.x;
        // E.g. a 1080 x 2340 screen gives 2340/1080 ≈ 2.167. Floats avoid the integer division
        // that would give 2.
        return (H / W);
    }
}
