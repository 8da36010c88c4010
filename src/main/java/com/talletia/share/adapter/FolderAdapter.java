/*
 * Backs a directory browser list. loadFileList asks FolderProvider for the entries of a path and
 * copies the provider's status flags and current directory into public fields. getView then draws
 * each entry as a parent link, a folder or a file. loadFileList must run before the list is shown,
 * because getCount and getView read the list it sets, and getView resolves names against
 * currentDir. Rows are recycled through a ViewHolder kept in the view's tag, so every branch of
 * getView resets the text, visibility and content description it touches.
 */
package com.talletia.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.share.log.ShareLogger;
import com.talletia.share.loader.FolderProvider;
import com.talletia.share.loader.FolderProvider.FolderEntry;
import com.talletia.share.loader.SizeFormatter;
import com.talletia.share.util.FileUtils;
import com.talletia.share.util.FileIconLoader;
import com.talletia.share.util.ResourceIds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter{
	private static final String TAG = "FolderAdapter";
	public class ViewHolder {
		public ImageView sendIcon;
		public ImageView icon;
		public TextView name;
		public TextView date;
		public TextView size;
	}
	private Context context;
	private LayoutInflater inflater;
	private List<FolderEntry> files = null;
	private FolderProvider fileLoader ;
	public boolean showHidden;
	public boolean sortByDate;
	public boolean sortBySize;
	public File currentDir;
	
	public FolderAdapter(Context context) {
		ShareLogger.info(TAG,"FolderAdapter");
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		fileLoader = new FolderProvider();
	}
	
	public void loadFileList(String path) {
		ShareLogger.info(TAG,"getFileList --> path:"+path);
		if(files==null){
			files =  new ArrayList<FolderProvider.FolderEntry>();
		}else {
			files.clear();
		}
		files = fileLoader.listFiles(path);
		// The three public flags copy FolderProvider's listFailed, isEmptyDir and hasSubDirs
		// results under the names shown here, so they describe only the most recent load.
		showHidden = fileLoader.listFailed;
		sortByDate = fileLoader.isEmptyDir;
		sortBySize = fileLoader.hasSubDirs;
		currentDir = fileLoader.currentDir;
	}
	
	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(ResourceIds.getLayoutId(context, "zas_item_file"), null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(ResourceIds.getViewId(context, "zas_file_img_item_file"));
			holder.name = (TextView) convertView.findViewById(ResourceIds.getViewId(context, "zas_file_name_item_file"));
			holder.date = (TextView) convertView.findViewById(ResourceIds.getViewId(context, "zas_file_date_item_file"));
			holder.size = (TextView) convertView.findViewById(ResourceIds.getViewId(context, "zas_file_size_item_file"));
			holder.sendIcon = (ImageView) convertView.findViewById(ResourceIds.getViewId(context, "zas_send_folder_item_file"));
			convertView.setTag(holder);
			// The send button also carries the holder in its tag, so code that handles that view
			// can reach the row's other views.
			holder.sendIcon.setTag(holder);
            
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// The button is hidden by default and shown again only for directories, so a recycled row
		// that once held a folder does not keep it.
		holder.sendIcon.setVisibility(View.GONE);
		// Resets the background to the unselected colour, which drops any highlight a recycled
		// view carried.
		convertView.setBackgroundColor(context.getResources()
				.getColor(ResourceIds.getColorId(context, "file_unselect")));//file_unselect
		String name = files.get(position).fileName;
		String displayName = files.get(position).displayName;
		// The File is built from currentDir and the raw fileName, while the row itself shows
		// displayName.
		File file = new File(currentDir, name);
		// "backToUpper" marks the entry leading to the parent directory
		if (displayName.equals("backToUpper")) {
			holder.icon
					.setImageResource(ResourceIds.getDrawableId(context, "zas_icon_folder_item_file"));
			holder.name.setText("..");
			holder.date.setText(null);
			holder.date.setVisibility(View.GONE);
			holder.size.setText(null);
			convertView.setContentDescription("upper");
		}else if (file.isDirectory()) {
			// Directories whose parent is exactly /mnt, such as /mnt/sdcard, get no send button,
			// while deeper folders such as /mnt/sdcard/DCIM do get one.
			if("/mnt".equals(file.getParent()))
			{
			    holder.sendIcon.setVisibility(View.GONE);
			}
			else{
			    holder.sendIcon.setVisibility(View.VISIBLE);
			}
			holder.icon
					.setImageResource(ResourceIds.getDrawableId(context, "zas_icon_folder_item_file"));
			holder.name.setText(displayName);
			holder.date.setText(null);
			holder.date.setVisibility(View.GONE);
			holder.size.setText(null);
			convertView.setContentDescription("directory");
		} else {
			// The extension selects a type code for FileIconLoader, which also receives the
			// position and the full path to set the icon.
			String suffix = FileUtils.getExtension(name);
			int fileType = FileUtils.getFileType(suffix);
			FileIconLoader.setFileImage(holder.icon, position, fileType, file.getPath());
			holder.name.setText(displayName);
			holder.date.setText(files.get(position).modifiedTime);
			holder.date.setVisibility(View.VISIBLE);
			// The size is read from the file on disk at draw time, not from the entry.
			holder.size.setText(SizeFormatter.formatSize(file.length()));
			convertView.setContentDescription(null);
		}
		if (android.os.Build.VERSION.SDK_INT > 10) {
			convertView.setAlpha(1.0F);
		}
		return convertView;
	}
	
	
}
