// Stand-in for the SmartCamera library (me.pqpo.smartcameralib.SmartCameraView, not served here): a
// plain grey view instead of a camera preview. takePicture() hands the callbacks a blank JPEG of the
// view's size, and cropJpegImage() crops it to the mask's frame, so the screen's flow runs without
// a camera.
package me.pqpo.smartcameralib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.cameraview.CameraImpl;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SmartCameraView extends View {

    public interface OnScanResultListener {
        boolean onScanResult(SmartCameraView smartCameraView, int angle, byte[] data);
    }

    public interface CropCallback {
        void onCropped(Bitmap bitmap);
    }

    private final SmartScanner mScanner = new SmartScanner();
    private final List<CameraImpl.Callback> mCallbacks = new ArrayList<>();
    private MaskViewImpl mMaskView;
    private OnScanResultListener mScanResultListener;
    private int mFlash;
    private boolean mStarted;
    private boolean mScanning;

    public SmartCameraView(Context context) {
        this(context, null);
    }

    public SmartCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public SmartScanner getSmartScanner() {
        return mScanner;
    }

    public void setMaskView(MaskViewImpl maskView) {
        mMaskView = maskView;
    }

    public void setOnScanResultListener(OnScanResultListener listener) {
        mScanResultListener = listener;
    }

    /** No preview frames come from this stand-in. */
    public Bitmap getPreviewBitmap() {
        return null;
    }

    public void setFlash(int flash) {
        mFlash = flash;
    }

    public int getFlash() {
        return mFlash;
    }

    public void addCallback(CameraImpl.Callback callback) {
        mCallbacks.add(callback);
    }

    /**
     * Only sets a flag: no camera is opened, unlike the library's view, which starts the camera
     * preview.
     */
    public void start() {
        mStarted = true;
    }

    public void stop() {
        mStarted = false;
    }

    public boolean isCameraOpened() {
        return mStarted;
    }

    /**
     * Only sets a flag: no frames are scanned here, so the OnScanResultListener is never called,
     * whereas the library's scanner passes preview frames to it.
     */
    public void startScan() {
        mScanning = true;
    }

    public void stopScan() {
        mScanning = false;
    }

    public void takePicture() {
        int w = Math.max(getWidth(), 16);
        int h = Math.max(getHeight(), 16);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.LTGRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] data = out.toByteArray();
        // Callbacks run before takePicture returns; a real camera delivers the picture later,
        // asynchronously.
        for (CameraImpl.Callback c : new ArrayList<>(mCallbacks)) {
            c.onPictureTaken(null, data);
        }
    }

    /** The JPEG cropped to the mask's frame (the whole picture without a mask). */
    public void cropJpegImage(byte[] data, CropCallback callback) {
        if (data == null || callback == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return;
        }
        RectF rect = mMaskView == null ? null : mMaskView.getMaskRect();
        if (rect != null && rect.width() > 0 && rect.height() > 0 && getWidth() > 0 && getHeight() > 0) {
            float sx = bitmap.getWidth() / (float) getWidth();
            float sy = bitmap.getHeight() / (float) getHeight();
            int left = Math.max(0, (int) (rect.left * sx));
            int top = Math.max(0, (int) (rect.top * sy));
            int width = Math.min(bitmap.getWidth() - left, (int) (rect.width() * sx));
            int height = Math.min(bitmap.getHeight() - top, (int) (rect.height() * sy));
            if (width > 0 && height > 0) {
                bitmap = Bitmap.createBitmap(bitmap, left, top, width, height);
            }
        }
        callback.onCropped(bitmap);
    }
}
