/*
 * List adapter that renders remote BrowseItem entries and reuses row views through a
 * FileViewHolder stored under a tag id. Each row shows the item's name, and file-type-1 rows also
 * show a selection marker and a size. Every row requests an icon from an ImageLoader by a URL
 * built from the item's relative path on port 8089. An icon arrives either at once, as
 * loadBitmap's return value, or later through an IconCallback bound to the row's ImageView.
 */
package zte.com.wilink.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zte.com.wilink.R;
import zte.com.wilink.cloud.util.BrowseItem;
import zte.com.wilink.cloud.util.CloudUtil;
import zte.com.wilink.cloud.util.ImageLoader;

public class FileListAdapter extends BaseAdapter {

	private ArrayList items = new ArrayList();
	private Context context;
	private ImageLoader imageLoader;

	public FileListAdapter(Context paramContext, ArrayList paramList) {
		this.context = paramContext;
		// The caller's list is kept by reference, so changes made elsewhere appear after
		// notifyDataSetChanged.
		this.items = paramList;
		this.imageLoader = new ImageLoader(this.context);
	}

	public void loadIcon(String paramString1, String paramString2,
			int paramInt, ImageView paramImageView) {
		// A non-null return is drawn at once; otherwise the IconCallback sets the background when
		// the bitmap is delivered.
		Bitmap bitmap = imageLoader.loadBitmap(paramString1, paramString2,
				paramInt, false, new IconCallback(this, paramImageView));
		if (bitmap != null)
			paramImageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}

	public int getCount() {
		// A null list counts as empty.
		if (items != null)
			return items.size();
		else
			return 0;
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		// Every row id is 0, so callers cannot tell rows apart by id.
		return 0L;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		FileViewHolder holder;
		// A null convertView means a new row: it is inflated and its child views are cached in a
		// holder, so reuse skips findViewById.
		if (paramView == null) {
			holder = new FileViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final int layout = R.layout.file_manage_detail_item_multi_choose;
			paramView = inflater.inflate(layout, null);
			holder.icon = (ImageView) paramView
					.findViewById(R.id.lohanry_andfilemanage_details_items_icon);
			holder.fileName = (TextView) paramView
					.findViewById(R.id.lohanry_andfilemanage_details_items_filename);
			holder.chooseLabel = (TextView) paramView
					.findViewById(R.id.lohanry_andfilemanage_details_items_ischoose);
			holder.fileSize = (TextView) paramView
					.findViewById(R.id.lohanry_andfilemanage_details_items_filesize);
			paramView.setTag(R.id.tag_view, holder);
		} else {
			holder = (FileViewHolder) paramView.getTag(R.id.tag_view);
		}

		BrowseItem item = (BrowseItem) items.get(paramInt);
		// Path, name and type are stored as tags on the row view, so code that receives the view
		// can read them back.
		paramView.setTag(R.id.tag_path, item.getPath());
		String name = item.getName();
		paramView.setTag(R.id.tag_file_name, name);
		int fileType = item.getFileType();
		paramView.setTag(R.id.tag_file_type, Integer.valueOf(fileType));
		holder.fileName.setText(item.getName());

		// Only type 1 entries show the selection marker and the size; for other types both views
		// are hidden, so a recycled row shows no stale values.
		if (fileType == 1) {
			holder.chooseLabel.setVisibility(View.VISIBLE);
			if (item.isSelected()) {
				holder.chooseLabel
						.setBackgroundResource(R.drawable.bg_selection_pressed);
			} else {
				holder.chooseLabel.setBackgroundResource(R.drawable.bg_selection);
			}
			
			holder.fileSize.setVisibility(View.VISIBLE);
			holder.fileSize.setText(item.getSize());
		} else {
			holder.chooseLabel.setVisibility(View.GONE);
			holder.fileSize.setVisibility(View.GONE);
		}
		
		// Unlike the download URL in DownloadClickListener, this one puts a slash before the
		// relative path.
		String url = "http://" + CloudUtil.localIp + ":" + 8089 + "/"
				+ item.getRelativePath();
		this.loadIcon(url, name, fileType, holder.icon);
		return paramView;
	}
}
