/*
 * Shows the images PicProvider finds as thumbnails. Each row is a single ImageView whose height is
 * the value passed to the constructor. A chosen picture maps to a FileInfo with its display name,
 * path and size. The image list is read once at construction, and getView asks the same provider
 * for the thumbnail at each position. Recycled views keep their holder in the tag.
 */
package com.talletia.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talletia.share.log.ShareLogger;
import com.talletia.share.info.FileInfo;
import com.talletia.share.loader.PicProvider;
import com.talletia.share.loader.PicProvider.PicEntry;
import com.talletia.share.util.ResourceIds;

import java.util.List;

public class PictureAdapter extends BaseFileAdapter {
	public class ViewHolder {
		public ImageView image;
	}
	
	private static final String TAG = "PictureAdapter";
	private Context context;
	private LayoutInflater inflater;
	public PicProvider pictureLoader;
	private List<PicEntry> pictures = null;
	private int itemHeight;
	public PictureAdapter(Context context,int height) {
		ShareLogger.info(TAG,"PictureAdapter");
		this.context = context;
		itemHeight = height;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pictureLoader = new PicProvider(this.context);
		pictures = pictureLoader.getImageList();
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			convertView = inflater.inflate(ResourceIds.getLayoutId(context, "zas_item_pic"), null);
			holder = new ViewHolder();
			view = convertView;
			holder.image = (ImageView) convertView.findViewById(ResourceIds.getViewId(context, "zas_file_img_item_pic"));
			ViewGroup.LayoutParams layoutparams;
			layoutparams = holder.image.getLayoutParams();
			// The height is set only when a row is first inflated; recycled rows already carry it.
			layoutparams.height = itemHeight;
			holder.image.setLayoutParams(layoutparams);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		// The image is tagged with its file path before the bitmap is set, so the view records
		// which picture it shows.
		holder.image.setTag(pictures.get(position).path);
		holder.image.setImageBitmap(pictureLoader.getThumbnail(position));
		
		if (android.os.Build.VERSION.SDK_INT > 10) {
			// Alpha is reset on the ImageView rather than the row, and only from API 11, where
			// setAlpha exists.
			holder.image.setAlpha(1.0F);
		}
		return view;
	}
	@Override
	public FileInfo getInfo(int position) {
		PicEntry picInfo = (PicEntry)getItem(position);
		FileInfo fileInfo = new FileInfo();
		fileInfo.setName(picInfo.displayName);
		fileInfo.setPath(picInfo.path);
		fileInfo.setSize(picInfo.size);
		return fileInfo;
	}
	

}
