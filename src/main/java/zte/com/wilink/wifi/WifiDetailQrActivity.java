/*
 * Displays a QR code that encodes the join details of a Wi-Fi network. onCreate reads the
 * "extra_info" string list from the intent, takes the SSID from index 0, the security type code
 * from index 2 and the password from index 3, builds the WIFI: payload and renders it with ZXing
 * at a density-scaled size. A CloseQrClickListener is attached to the title view.
 */
package zte.com.wilink.wifi;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;

import zte.com.wilink.BaseActivity;
import zte.com.wilink.LinkZoneUtil;
import zte.com.wilink.R;

/**
 * 类描述 用来显示二维码的分享界面。
 * 
 * 
 */
public class WifiDetailQrActivity extends BaseActivity {

	private ImageView qrImage;
	private View titleView;
	private Bitmap qrBitmap;
	private ArrayList<String> infoList = new ArrayList<String>();
	public static final String EXTRA_INFO = "extra_info";
	// 生成的QR边长的尺寸
	public static final int QR_SIZE_DP = 184;
	/**
	 * Type codes arrive as decimal strings in the intent list; only 1 and 2 produce a T value in
	 * the payload.
	 */
	private static final int TYPE_OPEN = 0;
	private static final int TYPE_WEP = 1;
	private static final int TYPE_WPA = 2;
	private static final int TYPE_OTHER = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_detail_qr_activity);
		this.qrImage = (ImageView) this.findViewById(R.id.qr_image);
		titleView = findViewById(R.id.erweima_title);
		this.infoList = getIntent().getStringArrayListExtra(EXTRA_INFO);
		String content = this.buildWifiString(infoList.get(0), infoList.get(2),
				infoList.get(3));
		try {
			// Side length in pixels is QR_SIZE_DP times LinkZoneUtil.screenDensity; with a DENSITY of
			// 2.0 that is 368 px.
			qrBitmap = createQrBitmap(
					content,
					(int) (WifiDetailQrActivity.QR_SIZE_DP * LinkZoneUtil.screenDensity));
		} catch (WriterException e) {
			
			e.printStackTrace();
		}
		// qrBitmap stays null when encoding throws WriterException, and the image view is then
		// left without a bitmap.
		if (qrBitmap != null) {
			qrImage.setImageBitmap(qrBitmap);
		}
		titleView.setOnClickListener(new CloseQrClickListener(this));
		
	}

	// 通过intent中的信息生成SSID,安全方式和密码的String
	private String buildWifiString(String ssid, String type, String password) {
		// Builds the Wi-Fi QR payload "WIFI:T:<type>;S:<ssid>;P:<password>;". The SSID and
		// password have their special characters backslash-escaped.
		StringBuffer sb = new StringBuffer();
		sb.append("WIFI:");
		sb.append("T:");
		// Codes other than "1" (WEP) and "2" (WPA), such as "0" for open, leave T empty, giving
		// "T:;".
		if (type.equals(String.valueOf(TYPE_WEP))) {
			sb.append("WEP");
		} else if (type.equals(String.valueOf(TYPE_WPA))) {
			sb.append("WPA");
		}
		sb.append(";");
		sb.append("S:");
		sb.append(escapeWifiField(ssid));
		sb.append(";");
		sb.append("P:");
		sb.append(escapeWifiField(password));
		sb.append(";");

		return sb.toString();
	}

	// 转义WIFI二维码字段中的特殊字符
	private static String escapeWifiField(String value) {
		if (value == null) {
			return value;
		}
		StringBuilder out = new StringBuilder();
		for (char c : value.toCharArray()) {
			// Backslash, semicolon, comma and colon get a backslash prefix so they are not read as
			// field separators; for example a;b becomes a\;b.
			if (c == '\\' || c == ';' || c == ',' || c == ':') {
				out.append('\\');
			}
			out.append(c);
		}
		return out.toString();
	}

	// 以QRCode的形式展现接入到这个WiFi所需要的信息
	public static Bitmap createQrBitmap(String contents,
			int dimension) throws WriterException {
		MultiFormatWriter qrCodeWriter = new MultiFormatWriter();
		// The matrix is sized from the requested dimension, and the width and height below are
		// read back from it rather than assumed.
		BitMatrix encode = qrCodeWriter.encode(contents, BarcodeFormat.QR_CODE,
				dimension, dimension);

		// Java zero-fills the array, and 0 in ARGB_8888 is fully transparent, so unset modules
		// stay transparent while set ones become opaque black 0xFF000000.
		int[] pixels = new int[encode.getWidth() * encode.getHeight()];
		for (int y = 0; y < encode.getHeight(); y++) {
			// Row-major layout: the pixel at (x, y) sits at y*width + x, matching the stride
			// passed to setPixels.
			int offset = y * encode.getWidth();
			for (int x = 0; x < encode.getWidth(); x++) {
				if (encode.get(x, y)) {
					pixels[offset + x] = 0xFF000000;
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(encode.getWidth(), encode.getHeight(),
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, encode.getWidth(), 0, 0, encode.getWidth(),
				encode.getHeight());
		return bitmap;
	}
}
