package zte.com.wilink.wifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zte.com.wilink.R;

@RunWith(RobolectricTestRunner.class)
public class WifiDetailQrActivityTest {

    /** The code a phone scans joins a WPA network with its password. */
    @Test
    public void codeHoldsTypeSsidAndPassword() throws Exception {
        WifiDetailActivityTest.saveHomeConfig();
        WifiDetailActivity detail = Robolectric.buildActivity(WifiDetailActivity.class,
                WifiDetailActivityTest.detailIntent()).setup().get();
        detail.findViewById(R.id.wifi_detail_qr_button).performClick();
        Intent qr = shadowOf(detail).getNextStartedActivity();

        WifiDetailQrActivity screen = Robolectric.buildActivity(WifiDetailQrActivity.class, qr).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
        int w = code.getWidth(), h = code.getHeight();
        int[] pixels = new int[w * h];
        code.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // transparent background shows white behind the code
            pixels[i] = (pixels[i] >>> 24) == 0 ? 0xFFFFFFFF : pixels[i];
        }
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
        assertEquals("WIFI:T:WPA;S:Home;P:secret12;", text);
    }
}
