/*
 * Displays a QR code that encodes appDetailUrl, together with two share tips and a title, using
 * the shared QR detail layout. The bitmap is generated by WifiDetailQrActivity.createQrBitmap at a
 * size scaled by the screen density. If encoding fails, the image view keeps whatever the layout
 * supplies. The title view is given a FinishClickListener built with this activity.
 */
package zte.com.wilink.settings;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;

import zte.com.wilink.BaseActivity;
import zte.com.wilink.LinkZoneUtil;
import zte.com.wilink.R;
import zte.com.wilink.wifi.WifiDetailQrActivity;

public class WiLinkCodeSettingActivity extends BaseActivity {
    private static final String TAG = "WiLinkCodeSettingActivity";
    private ImageView qrImage;
    private TextView tipText1;
    private TextView tipText2;
    private Bitmap qrBitmap;
    private TextView titleText;
    private View titleView;
    public final static String marketDetailUrl = "http://android.myapp.com/myapp/detail.htm?apkName=zte.com.wilink";
    /**
     * The URL encoded into the QR image in onCreate.
     */
    public final static String appDetailUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=zte.com.wilink&g_f=991653";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_detail_qr_activity);

        tipText1 = (TextView) findViewById(R.id.qr_tip_01);
        tipText2 = (TextView) findViewById(R.id.qr_tip_02);
        titleText = (TextView) findViewById(R.id.erweima_text);
        titleView = findViewById(R.id.erweima_title);
        titleView.setOnClickListener(new FinishClickListener(this));
        Log.d(TAG, "LinkZoneTool.DENSITY = " + LinkZoneUtil.screenDensity);
        qrImage = (ImageView) findViewById(R.id.qr_image);
        try {
            // The size is 184 density-independent units converted to pixels. At density 2.0 this
            // requests 368 pixels, and at 1.5 it requests 276; the int cast drops any fraction.
            qrBitmap = WifiDetailQrActivity.createQrBitmap(appDetailUrl,
                    (int) (184 * LinkZoneUtil.screenDensity));
        } catch (WriterException e) {
            // On an encoding error the trace is printed and qrBitmap stays null, which the check
            // below handles.
            e.printStackTrace();
        }

        if (qrBitmap != null) {
            qrImage.setImageBitmap(qrBitmap);
        }
        // setTextSize with a bare number uses scaled pixels, so 16 follows the user's font size
        // setting.
        tipText1.setTextSize(16);
        tipText1.setText(R.string.wilink_share_code_text1);
        tipText2.setTextSize(16);
        tipText2.setText(R.string.wilink_share_code_text2);
        
        titleText.setText(R.string.wilink_share_code_title);

    }

}
