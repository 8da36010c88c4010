/*
 * Lists the songs MusicProvider returns, showing the title, artist and formatted file size in each
 * row, and converts a chosen song into a FileInfo with its display name, path and size. The song
 * list is loaded once in the constructor, and every other method indexes it by position. getView
 * reuses rows through a ViewHolder stored in the view tag.
 */
package com.talletia.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.share.log.ShareLogger;
import com.talletia.share.info.FileInfo;
import com.talletia.share.loader.MusicProvider;
import com.talletia.share.loader.MusicProvider.MusicEntry;
import com.talletia.share.loader.SizeFormatter;
import com.talletia.share.util.ResourceIds;

import java.util.List;

public class MusicAdapter extends BaseFileAdapter {
	private static final String TAG = "MusicAdapter";
	public class ViewHolder {
		private TextView title;
		private TextView artist;
		private TextView duration;
		private ImageView icon;
	}
	private Context context;
	private LayoutInflater inflater;
	private MusicProvider musicLoader = null;
	private List<MusicEntry> songs = null;
	
	public MusicAdapter(Context context) {
		ShareLogger.info(TAG,"MusicAdapter");
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		musicLoader = new MusicProvider(this.context);
		// Loaded once here; the adapter has no method that refreshes it.
		songs = musicLoader.getMusicList();
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		return songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(ResourceIds.getLayoutId(context, "zas_item_music"), null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(ResourceIds.getViewId(context, "zas_file_name_item_music"));
			holder.artist = (TextView) convertView.findViewById(ResourceIds.getViewId(context, "zas_artist_item_music"));
			holder.duration = (TextView) convertView.findViewById(ResourceIds.getViewId(context, "zas_file_size_item_music"));
			holder.icon = (ImageView) convertView.findViewById(ResourceIds.getViewId(context, "zas_file_img_item_music"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(songs.get(position).displayName);
		String artist = songs.get(position).artist;
		// The literal artist <unknown> is replaced by the localized zas_unknown_artist string,
		// which is passed to setText as a resource id.
		if(artist.equals("<unknown>")) {
			holder.artist.setText(ResourceIds.getStringId(context, "zas_unknown_artist"));
		} else {
			holder.artist.setText(artist);
		}
		// The view held in duration shows the song's size as formatted by SizeFormatter, not a
		// play time.
		String duration = SizeFormatter.formatSize(songs.get(position).size);
		holder.duration.setText(duration);
		
		// setAlpha exists only from API 11, hence the version check before the row is forced fully
		// opaque.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			convertView.setAlpha(1.0F);
		}
		return convertView;
	}
	@Override
	public FileInfo getInfo(int position) {
		// Copies only the name, path and size; the artist is not carried into the FileInfo.
		MusicEntry musicInfo = (MusicEntry)getItem(position);
		FileInfo fileInfo = new FileInfo();
		fileInfo.setName(musicInfo.displayName);
		fileInfo.setPath(musicInfo.path);
		fileInfo.setSize(musicInfo.size);
		return fileInfo;
	}

}
