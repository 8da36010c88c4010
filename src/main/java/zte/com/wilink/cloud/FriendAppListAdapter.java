/*
 * List adapter for a friend's shared apps, reading AppInfo rows from items. Each row shows the
 * name, a size in KB or MB, and an icon fetched over HTTP from the friend's server on port 8089.
 * Icons come from ImageLoader: a bitmap returned at once is set right away, and an
 * ImageLoadCallback bound to the row's ImageView sets any later result.
 */
package zte.com.wilink.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import zte.com.wilink.R;
import zte.com.wilink.cloud.util.AppInfo;
import zte.com.wilink.cloud.util.BitmapCallback;
import zte.com.wilink.cloud.util.CloudUtil;
import zte.com.wilink.cloud.util.ImageLoader;

public class FriendAppListAdapter extends BaseAdapter {
	private ArrayList items = new ArrayList();
	private Context context;
	private ImageLoader imageLoader;
	
	public FriendAppListAdapter(Context context, ArrayList appList) {
		this.context = context;
		this.items = appList;
		this.imageLoader = new ImageLoader(context);
	}
	
	public void loadImage(final String iconUrl, final String id, final int width,
            final ImageView iv) {
		// Each call gets its own callback tied to this row's ImageView, so a later result lands on
		// the view that asked for it.
		final BitmapCallback callback = new ImageLoadCallback(this, iv);
		Bitmap bitmap = this.imageLoader.loadBitmap(iconUrl, id, width, true, callback);
		if (bitmap != null) {
			Drawable draw = new BitmapDrawable(bitmap);
			iv.setBackgroundDrawable(draw);
		}
	}
	
	public void setItems(ArrayList paramArrayList) {
		this.items = paramArrayList;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return null;
	}

	@Override
	public long getItemId(int paramInt) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppInfo appInfo = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.shared_application, null);
		}
		ImageView imageView = (ImageView)convertView.findViewById(R.id.application_image);
		TextView appName = (TextView)convertView.findViewById(R.id.application_name);
		TextView appSize = (TextView)convertView.findViewById(R.id.application_size);
		appInfo = (AppInfo)this.items.get(position);
		
		String iconUrl = "http://" + CloudUtil.localIp + ":" + "8089" + appInfo.iconPath;
		
		loadImage(iconUrl, appInfo.appPath, 1, imageView);
		
		appName.setText(appInfo.appName);
		DecimalFormat localDecimalFormat = new DecimalFormat("0.00");
		// Below 1 MiB the size is shown in KB, otherwise in MB. For example, 524288 bytes gives
		// 512.00KB and 3145728 gives 3.00MB.
		if (appInfo.appSize < 1048576L) {
			appSize.setText(localDecimalFormat.format(appInfo.appSize / 1024.0D) + "KB");
		} else {
			appSize.setText(localDecimalFormat.format(appInfo.appSize / 1024.0D / 1024.0D) + "MB");
		}
		return convertView;
	}
}
