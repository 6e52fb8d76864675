package com.cydetec.link.platform.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.gallery.GalleryActivity;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.torneza.newlink.libcore.model.response.ImageItem;

import java.util.List;

/**
 * The QR / bar code scanner (platform/qrCode). The camera preview is a plain stand-in (no camera
 * here); a code is read from a picture of the album with zxing. What a code says is handled by
 * handleDecode: a caller waiting for a result (or a bar-code scan, extra "isBarCode") gets the text
 * back as "result"; a web address opens in the web page, an app link through its route; any other
 * text is shown.
 */
public class CaptureActivity extends PluginBaseActivity implements View.OnClickListener {
    public static final String EXTRA_IS_BAR_CODE = "isBarCode";
    public static final String EXTRA_RESULT = "result";
    private static final int REQUEST_CODE_ALBUM = 1;

    private TextView mResultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_activity_capture);
        mResultView = (TextView) findViewById(R.id.tv_capture_result);
        ((TextView) findViewById(R.id.tv_capture_tip)).setText(getIntent().getBooleanExtra(EXTRA_IS_BAR_CODE, false)
                ? R.string.pl_capture_tip_bar_code : R.string.pl_capture_tip_qr_code);
        findViewById(R.id.btn_capture_album).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_capture_album) {
            GalleryActivity.startActivityForResult(this, 1, REQUEST_CODE_ALBUM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_ALBUM || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        List<ImageItem> picked = (List<ImageItem>) data.getExtras().getSerializable("data");
        if (picked == null || picked.isEmpty() || picked.get(0) == null) {
            return;
        }
        String text = decode(BitmapFactory.decodeFile(picked.get(0).getImagePath()));
        if (text == null) {
            mResultView.setText(R.string.pl_capture_no_code);
        } else {
            handleDecode(text);
        }
    }

    /** The text of the QR or bar code in the picture; null when it holds none. */
    public static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            return result.getText();
        } catch (Exception notFound) {
            return null;
        }
    }

    /** What a read code leads to (see the class comment). */
    public void handleDecode(String text) {
        if (TextUtils.isEmpty(text)) {
            mResultView.setText(R.string.pl_capture_no_code);
            return;
        }
        if (getCallingActivity() != null || getIntent().getBooleanExtra(EXTRA_IS_BAR_CODE, false)) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, text));
            finish();
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            PlatformBusUtil.startCommonWebView(this, text, "");
            finish();
        } else if (text.startsWith(SchemeAction.SCHEME_LINK + "://")) {
            SchemeAction.doUriAction(this, text);
            finish();
        } else {
            mResultView.setText(text);
        }
    }
}
