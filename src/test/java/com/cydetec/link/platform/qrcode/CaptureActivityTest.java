/*
 * Covers the scanner activity without a camera. Its static decode is given a QR bitmap drawn from
 * a ZXing matrix and a blank white bitmap. Its handleDecode is called directly with text. In
 * bar-code mode the text is set as the OK result and the activity finishes. Otherwise, plain text
 * is shown in the result view, and a web address starts CommonWebViewActivity with that address
 * under KEY_URL.
 */
package com.cydetec.link.platform.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.web.CommonWebViewActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import com.cydetec.alliance.AllianceAppTestBase;

/** The scanner: reading a code from a picture, and what a read code leads to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest extends AllianceAppTestBase {
    /**
     * Encodes the text as a 200x200 ZXing matrix and copies it pixel by pixel, black for set
     * modules and white for the rest, giving decode an image with nothing else in it.
     */
    private static Bitmap qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    @Test
    public void readsTheCodeOfAPicture() throws Exception {
        // Round trip: the text encoded by qr must come back from decode unchanged.
        assertEquals("https://127.0.0.1/agent/26012345", CaptureActivity.decode(qr("https://127.0.0.1/agent/26012345")));
        Bitmap blank = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        // A 50x50 all-white bitmap holds no code, and decode is expected to return null for it
        // rather than throw.
        assertNull(CaptureActivity.decode(blank));
    }

    @Test
    public void barCodeScanGivesTheTextBack() throws Exception {
        Bundle extras = new Bundle();
        extras.putBoolean(CaptureActivity.EXTRA_IS_BAR_CODE, true);
        CaptureActivity activity = AllianceTestSupport.open(CaptureActivity.class, PlatformBusUtil.URL_CAPTURE, extras);
        // The bar-code extra selects the bar-code tip, checked before any decode takes place.
        assertEquals(activity.getString(R.string.pl_capture_tip_bar_code),
                ((TextView) activity.findViewById(R.id.tv_capture_tip)).getText().toString());
        // The digits are passed as if scanned, and must come back unchanged in the result intent
        // under EXTRA_RESULT.
        activity.handleDecode("6901234567892");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("6901234567892", shadowOf(activity).getResultIntent().getStringExtra(CaptureActivity.EXTRA_RESULT));
    }

    @Test
    public void webAddressOpensThePageOtherTextIsShown() throws Exception {
        CaptureActivity activity = AllianceTestSupport.open(CaptureActivity.class, PlatformBusUtil.URL_CAPTURE, null);
        activity.handleDecode("普通文本");
        assertEquals("普通文本", ((TextView) activity.findViewById(R.id.tv_capture_result)).getText().toString());
        // getNextStartedActivity returns the first intent not yet read. If the plain-text call had
        // started an activity, that intent would come first and the class check would fail.
        activity.handleDecode("https://127.0.0.1/page.html");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://127.0.0.1/page.html", started.getStringExtra(CommonWebViewActivity.KEY_URL));
    }
}
