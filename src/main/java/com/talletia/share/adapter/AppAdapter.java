/*
 * Lists the installed-app entries that AppProvider returns, one row per app with its icon and
 * name, and turns a chosen row into a FileInfo holding the app's name, APK path and APK size. The
 * list is read once in the constructor, so getCount, getItem, getView and getInfo all index that
 * same snapshot by position. Rows use the view-holder pattern: getView inflates a row only when no
 * recycled view is offered, and otherwise reuses the holder stored in the view's tag.
 */
package com.talletia.share.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.share.log.ShareLogger;
import com.talletia.share.info.FileInfo;
import com.talletia.share.loader.AppProvider;
import com.talletia.share.loader.AppProvider.AppInfo;
import com.talletia.share.util.ResourceIds;

import java.util.List;

public class AppAdapter extends BaseFileAdapter {
	
	/**
	 * Caches the row's child views so that a recycled row skips the findViewById lookups.
	 */
	public class ViewHolder {
		ImageView icon;
		TextView name;
	}
	
	public static final String TAG = "AppAdapter";
	private Context context;
	private LayoutInflater inflater;
	private AppProvider appLoader = null;
	private List<AppInfo> apps = null;
	
	public AppAdapter(Context context) {
		ShareLogger.info(TAG,"AppAdapter");
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		appLoader = new AppProvider(this.context);
		// The list is fetched only here, so the adapter shows the apps that were present when it
		// was built.
		apps = appLoader.getAppInfoList();
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(ResourceIds.getLayoutId(context, "zas_item_app"), null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(ResourceIds.getViewId(context, "zas_file_img_item_app"));
			holder.name = (TextView) convertView.findViewById(ResourceIds.getViewId(context, "zas_file_name_item_app"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppInfo appInfo = apps.get(position);
		// Each field is applied only when the entry and that field are present.
		if (appInfo != null) {
			String appName = appInfo.appName;
			if (appName != null) {
				holder.name.setText(appName);
			}
			Drawable appIcon = appInfo.icon;
			if(appIcon != null) {
			    holder.icon.setImageDrawable(appIcon);
			}
			String apkPath = appInfo.apkPath;
			// View.setAlpha exists only from API 11, so the row is forced fully opaque only above
			// API 10.
			if (android.os.Build.VERSION.SDK_INT > 10) {
				convertView.setAlpha(1.0F);
			}
		}

		return convertView;
	}

	@Override
	public FileInfo getInfo(int position) {
		AppInfo appInfo = (AppInfo)getItem(position);
		FileInfo fileInfo = new FileInfo();
		fileInfo.setName(appInfo.appName);
		fileInfo.setPath(appInfo.apkPath);
		fileInfo.setSize(appInfo.apkSize);
		return fileInfo;
	}

}
