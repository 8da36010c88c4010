/*
 * Dialog showing a QR code bitmap with its URL text, built from the cloud_qr_dialog layout in
 * onCreate. Tapping the image area or pressing Back cancels it. onStart re-applies the bitmap, so
 * setQrBitmap takes effect on the next showing, while the URL is set only in onCreate and so only
 * setUrl calls before the first creation appear.
 */
package zte.com.wilink.cloud;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import zte.com.wilink.R;

public class QrCodeDialog extends AlertDialog implements View.OnClickListener {

	private static String tag = "CloudActivity";

	private Context context;

	private Bitmap qrBitmap;
	
	private ImageView qrImage;
	
	private View contentView, imageLayout;

	private TextView urlView;

	private String url;

	protected QrCodeDialog(final Context context, Bitmap bitmap, String url) {
		super(context);
		this.context = context;
		this.qrBitmap = bitmap;
		this.url = url;
		Log.i(tag, "QrDialog constructer");
	}

	public void setQrBitmap(Bitmap bitmap) {
		this.qrBitmap = bitmap;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		QrCodeDialog.this.cancel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(tag, "QrDialog onCreate");
		contentView = getLayoutInflater().inflate(R.layout.cloud_qr_dialog, null);
		qrImage = (ImageView) contentView.findViewById(R.id.qr_big);
		urlView = (TextView) contentView.findViewById(R.id.url);
		imageLayout = contentView.findViewById(R.id.image_linerlayout);
		setView(contentView);
		setInverseBackgroundForced(true);
		qrImage.setImageBitmap(qrBitmap);
		urlView.setText(url);
		imageLayout.setOnClickListener(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Cancels explicitly, then still passes the key on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			QrCodeDialog.this.cancel();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStart() {
		qrImage.setImageBitmap(qrBitmap);
	}
}
