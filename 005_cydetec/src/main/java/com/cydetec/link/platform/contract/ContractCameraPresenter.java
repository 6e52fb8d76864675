/*
 * Wraps one android.hardware.Camera for the contract camera screen in a lazily created singleton.
 * doOpenCamera opens the camera and reports through CameraCallback.cameraHasOpened. doStartPreview
 * then sets JPEG format, sizes, rotation and focus and starts the preview. doTakePicture captures,
 * and the JPEG callback writes the bytes to a cache file, restarts the preview and hands the path
 * to onPicComplete. doStopCamera releases everything. mCamera, isPreviewing and mCameraCallback
 * are shared across these steps, and the open and stop methods synchronize on the instance.
 */
package com.cydetec.link.platform.contract;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;

import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.alliance.common.util.FileCacheUtil;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.io.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ContractCameraPresenter {
    private static final String TAG = ContractCameraPresenter.class.getName();
    private Camera mCamera;
    private Camera.Parameters mParams;
    private boolean isPreviewing = false;
    private float mPreviwRate = -1f;
    /**
     * The one shared instance, so every screen that calls getInstance drives the same camera and
     * state.
     */
    private static ContractCameraPresenter mCameraInterface;
    private CameraCallback mCameraCallback;

    public interface CameraCallback {
        void cameraHasOpened();

        void onPicComplete(String imgPath);
    }

    private ContractCameraPresenter() {

    }

    /**
     * The whole method is synchronized on the class, so two first calls cannot create two
     * instances.
     */
    public static synchronized ContractCameraPresenter getInstance() {
        if (mCameraInterface == null) {
            synchronized (ContractCameraPresenter.class) {
                if (mCameraInterface == null) {
                    mCameraInterface = new ContractCameraPresenter();
                }
            }
        }
        return mCameraInterface;
    }

    /**
     * 打开Camera
     */
    public synchronized void doOpenCamera(CameraCallback callback) {
        Logg.i(TAG, "Camera open....");

        try {
            // Camera.open takes the first back-facing camera and throws if the camera is busy or
            // access is refused.
            mCamera = Camera.open();
        } catch (Exception e) {
            ExceptionUtil.handException(TAG, e.toString());

            // On failure no callback is stored or called, so the preview never starts and the
            // shutter stays unwired.
            return;
        }

        Logg.i(TAG, "Camera open over....");
        // Kept so the JPEG callback can report the saved path later; doStopCamera clears it.
        mCameraCallback = callback;
        mCameraCallback.cameraHasOpened();
    }

    /**
     * 启动预览
     */
    public void doStartPreview(SurfaceHolder holder, float previewRate) {
        Logg.i(TAG, "doStartPreview...");
        if (isPreviewing) {
            mCamera.stopPreview();
            return;
        }
        if (mCamera != null) {
            mParams = mCamera.getParameters();
            mParams.setPictureFormat(ImageFormat.JPEG);//设置拍照后存储的图片格式
            CamParaUtil.getInstance().printSupportPictureSize(mParams);
            CamParaUtil.getInstance().printSupportPreviewSize(mParams);
            //设置PictureSize
            Camera.Size pictureSize = CamParaUtil.getInstance().getPropPictureSize(
                    mParams.getSupportedPictureSizes(), previewRate, 800);
            mParams.setPictureSize(pictureSize.width, pictureSize.height);
            //设置PreviewSize
            Camera.Size previewSize = CamParaUtil.getInstance().getPropPreviewSize(
                    mParams.getSupportedPreviewSizes(), previewRate, 800);
            mParams.setPreviewSize(previewSize.width, previewSize.height);

            // Turns the on-screen preview by 90 degrees for a portrait screen. setRotation below
            // asks the driver to rotate the saved JPEG, or tag it, by the same amount.
            mCamera.setDisplayOrientation(90);

            mParams.setRotation(90);

            CamParaUtil.getInstance().printSupportFocusMode(mParams);
            List<String> focusModes = mParams.getSupportedFocusModes();
            // The focus mode is set only when it is listed as supported, since setParameters
            // throws on values the camera rejects.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                mParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            mCamera.setParameters(mParams);
            try {
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();  //开启预览
                isPreviewing = true;
            } catch (IOException e) {
                // If the display cannot be attached, isPreviewing stays false, so doTakePicture
                // will ignore the shutter.
                e.printStackTrace();
            }
            mPreviwRate = previewRate;

            // Read back after setParameters to log the sizes the driver actually kept.
            mParams = mCamera.getParameters();
            Logg.i(TAG, "最终设置:PreviewSize--With = " + mParams.getPreviewSize().width
                    + "Height = " + mParams.getPreviewSize().height);
            Logg.i(TAG, "最终设置:PictureSize--With = " + mParams.getPictureSize().width
                    + "Height = " + mParams.getPictureSize().height);
        }
    }

    /**
     * 停止预览，释放Camera
     */
    public synchronized void doStopCamera() {
        // The callback is cleared even when no camera is open, so a stopped screen gets no later
        // onPicComplete.
        mCameraCallback = null;
        if (null != mCamera) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            isPreviewing = false;
            mPreviwRate = -1f;
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 拍照
     */
    public void doTakePicture() {
        if (isPreviewing && (mCamera != null)) {
            mCamera.takePicture(mShutterCallback, null, mJpegPictureCallback);
            // Cleared at once so a second tap before the JPEG callback arrives cannot start
            // another capture.
            isPreviewing = false;
        }
    }

    //快门按下的回调，在这里我们可以设置类似播放“咔嚓”声之类的操作。默认的就是咔嚓。
    Camera.ShutterCallback mShutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
            Logg.i(TAG, "myShutterCallback:onShutter...");
        }
    };

    //拍摄的未压缩原数据的回调,可以为null

    Camera.PictureCallback mRawCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Logg.i(TAG, "myRawCallback:onPictureTaken...");

        }
    };
    Camera.PictureCallback mJpegPictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Logg.i(TAG, "myJpegCallback:onPictureTaken...");
            // Stays empty when no JPEG data arrived, and becomes null if createCacheFile cannot
            // write the file.
            String imgPath = "";
            if (null != data) {

                InputStream in = new ByteArrayInputStream(data);

                // The file name is the current epoch milliseconds followed by _link.jpeg, so
                // successive shots get distinct names.
                imgPath = createCacheFile(System.currentTimeMillis() + "_link.jpeg", in);//这句就是保存照片了

                mCamera.stopPreview();
                isPreviewing = false;
            }

            //再次进入预览
            mCamera.startPreview();
            isPreviewing = true;

            mCameraCallback.onPicComplete(imgPath);
        }
    };

    public static String createCacheFile(String picName, InputStream is) {

        // Writes nothing and returns null when the stream is null or external storage is not
        // mounted. The directory is created if it is missing, and the path is returned only when
        // FileUtil.copyFile reports success.
        if (is != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File destDir = new File(FileCacheUtil.getFootFileDir());
            if (!destDir.exists()) {
                destDir.mkdirs();
            }

            String filePath = FileCacheUtil.getFootFilePath(picName);

            File file = new File(filePath);

            if (FileUtil.copyFile(is, file)) {
                return filePath;
            }
        }
        return null;
    }
}
