/*
 * Lists the videos VideoProvider returns, showing a thumbnail, name, date added and duration in
 * each row, and maps a chosen video to a FileInfo with its display name, path and size. The list
 * is read once in the constructor. getView asks the same provider for the thumbnail at each
 * position, so the list order and the thumbnail positions must match. Rows reuse a ViewHolder kept
 * in the view tag.
 */
package com.talletia.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.share.info.FileInfo;
import com.talletia.share.loader.VideoProvider;
import com.talletia.share.loader.VideoProvider.VideoEntry;
import com.talletia.share.util.ResourceIds;

import java.util.List;

public class VideoAdapter extends BaseFileAdapter {
	private static final String TAG = "VideoAdapter";
	public class ViewHolder {
		public ImageView icon;
		public TextView name;
		public TextView date;
		public TextView size;
	}
	private Context context;
	private LayoutInflater inflater;
	public VideoProvider videoLoader = null;
	private List<VideoEntry> videos = null;

	public VideoAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		videoLoader = new VideoProvider(this.context);
		videos = videoLoader.getVideoList();
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public FileInfo getInfo(int position) {
		// getInfo fills the FileInfo from the entry's size field, while the row shows the entry's
		// duration.
		VideoEntry videoInfo = (VideoEntry)getItem(position);
		FileInfo fileInfo = new FileInfo();
		fileInfo.setName(videoInfo.displayName);
		fileInfo.setPath(videoInfo.path);
		fileInfo.setSize(videoInfo.size);
		return fileInfo;
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(ResourceIds.getLayoutId(context, "zas_item_video"), null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(ResourceIds.getViewId(context, "zas_file_img_item_video"));
			holder.name = (TextView) convertView.findViewById(ResourceIds.getViewId(context, "zas_file_name_item_video"));
			holder.date = (TextView) convertView.findViewById(ResourceIds.getViewId(context, "zas_file_date_item_video"));
			holder.size = (TextView) convertView.findViewById(ResourceIds.getViewId(context, "zas_file_size_item_video"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The icon is tagged with the video's path before its thumbnail bitmap is set.
		holder.icon.setTag(videos.get(position).path);
		holder.icon.setImageBitmap(videoLoader.getThumbnail(position));
		// The view named size shows the entry's duration string, and the date view shows dateAdded
		// as stored.
		holder.size.setText(videos.get(position).duration);
		holder.name.setText(videos.get(position).displayName);
		holder.date.setText(videos.get(position).dateAdded);
		
		// Full opacity is restored only above API 10, because View.setAlpha first appears in API
		// 11.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			convertView.setAlpha(1.0F);
		}
		return convertView;
	}

}
