package zte.com.wilink;

import android.app.AlertDialog;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * OK of the update dialog: downloads serverUrl to apkFileName on external storage off the main
 * thread, under the updating dialog; settingsHandler then installs it.
 */
class UpdateOkListener implements View.OnClickListener, Runnable {
	final WiLinkSettings settings;

	UpdateOkListener(WiLinkSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		settings.dismissDialog(1);
		View view = LayoutInflater.from(settings).inflate(R.layout.link_zone_updating_dialog, null);
		settings.progressDialog = new AlertDialog.Builder(settings).setInverseBackgroundForced(true).create();
		settings.progressDialog.setView(view);
		settings.progressDialog.setOnKeyListener(settings.dismissKeyListener);
		settings.progressDialog.setCancelable(false);
		settings.progressDialog.show();
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(settings.serverUrl).openConnection();
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			InputStream is = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(new File(
					Environment.getExternalStorageDirectory(), settings.apkFileName));
			byte[] buf = new byte[1024];
			int ch;
			while ((ch = is.read(buf)) != -1) {
				out.write(buf, 0, ch);
			}
			out.close();
			is.close();
			settings.settingsHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			Log.e("WiLinkSettings", "download " + settings.serverUrl + ": " + e);
			settings.progressDialog.cancel();
		}
	}
}
