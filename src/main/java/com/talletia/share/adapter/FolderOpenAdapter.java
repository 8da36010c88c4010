/*
 * Shows the contents of FolderOpenActivity.currentFolder from two static lists, fileNames and
 * fileDates, which must be filled before the list is drawn. getCount reads fileNames, and getView
 * indexes both lists by the same position. getView draws the parent-link entry, folders and files;
 * for files it picks an icon from the category that getFileType derives from the extension. Rows
 * reuse a ViewHolder stored in the view's tag, so each branch resets the date visibility and
 * content description it changes.
 */
package com.talletia.share.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.share.activity.FolderOpenActivity;
import com.talletia.share.loader.SizeFormatter;
import com.talletia.share.util.ResourceIds;

import java.io.File;
import java.util.ArrayList;

public class FolderOpenAdapter extends BaseAdapter{
	private static final String TAG = "FolderOpenAdapter";
	private static class ViewHolder {
		public ImageView icon;
		public TextView name;
		public TextView date;
		public TextView size;
	}

	private LayoutInflater inflater;
	private Context context;
	/**
	 * These lists are static, so every instance shares them and they outlive any one adapter.
	 * fileDates must line up with fileNames position by position.
	 */
	public static ArrayList<String> fileNames;
	public static ArrayList<String> fileDates;
	
	public FolderOpenAdapter(Context context){
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return fileNames.size();
	}

	@Override
	public Object getItem(int positon) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(ResourceIds.getLayoutId(context,"zas_item_folder"), null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(ResourceIds.getViewId(context,"zas_file_img_item_folder"));
			holder.name = (TextView) convertView.findViewById(ResourceIds.getViewId(context,"zas_file_name_item_folder"));
			holder.date = (TextView) convertView.findViewById(ResourceIds.getViewId(context,"zas_file_date_item_folder"));
			holder.size = (TextView) convertView.findViewById(ResourceIds.getViewId(context,"zas_file_size_item_folder"));
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The row is reset to the unselected colour on every bind, so a recycled row drops any
		// earlier highlight.
		convertView.setBackgroundColor(context.getResources().getColor(
				ResourceIds.getColorId(context,"file_unselect")));
		String name = fileNames.get(position);
		// Names resolve against the activity's static currentFolder, which must name the folder
		// these lists came from.
		File file = new File(FolderOpenActivity.currentFolder, name);
		// "backToUpper" marks the entry leading to the parent directory
		if(name.equals("backToUpper")){
			holder.icon.setImageResource(ResourceIds.getDrawableId(context,"zas_icon_folder"));
			holder.name.setText("..");
			holder.date.setText(null);
			holder.date.setVisibility(View.GONE);
			holder.size.setText(null);
			convertView.setContentDescription("upper");
		}else if(file.isDirectory()){
			holder.icon.setImageResource(ResourceIds.getDrawableId(context,"zas_icon_folder"));
			holder.name.setText(name);
			holder.date.setText(null);
			holder.date.setVisibility(View.GONE);
			holder.size.setText(null);
			convertView.setContentDescription("directory");
		}else {
			// Only regular files reach this branch. The returned category chooses one of five
			// icons, and unknown types get the generic file icon.
			String fileType = getFileType(file);
			if(fileType.equals("audio")){
				holder.icon.setImageResource(ResourceIds.getDrawableId(context,"zas_icon_music"));
			}else if(fileType.equals("video")){
				holder.icon.setImageResource(ResourceIds.getDrawableId(context,"zas_icon_video"));
			}else if(fileType.equals("image")){
				holder.icon.setImageResource(ResourceIds.getDrawableId(context,"zas_icon_pic"));
			}else if(fileType.equals("apk")){
				holder.icon.setImageResource(ResourceIds.getDrawableId(context,"zas_icon_app"));
			} else {
				holder.icon.setImageResource(ResourceIds.getDrawableId(context,"zas_icon_file"));
			}
			holder.name.setText(name);
			// The date comes from fileDates at the same position, whereas the size is read from
			// disk.
			holder.date.setText(fileDates.get(position));
			holder.date.setVisibility(View.VISIBLE);
			holder.size.setText(SizeFormatter.formatSize(file.length()));
			convertView.setContentDescription(null);
		}
		return convertView;
	}
	
	/**
	 * Takes the text after the last dot, lower-cased, and matches it against fixed extension sets.
	 * For Song.MP3 this yields mp3, so the result is audio. A name with no dot, such as README,
	 * gives lastIndexOf -1, so the whole name readme is tested and the result is *. Letter case
	 * never matters, and a trailing dot leaves an empty extension, which also returns *.
	 */
	@SuppressLint("DefaultLocale")
	public static String getFileType(File file) {
		String name = file.getName(); 
		String end = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg") || end.equals("wav")
				|| end.equals("amr")) {
			return "audio";
		} else if (end.equals("3gp") || end.equals("mp4") || end.equals("avi") || end.equals("mkv")|| end.equals("rm") 
				|| end.equals("rmvb")) {
			return "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg")|| end.equals("bmp")) {
			return "image";
		} else if (end.equals("apk")) {
			return "apk";
		}else
			return "*";
	}
	
}
