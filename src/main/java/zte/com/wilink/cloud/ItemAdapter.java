/*
 * List adapter for local FileItem entries that binds each row through shared instance fields
 * rather than locals. getView stores the convertView and the parent, createHolder or the view's
 * tag fills holder, and bindItem then reads that holder. Because state is shared, these steps must
 * run in that order, with no overlapping calls. A row shows an icon from the item's fileType
 * resource id and the name, plus a size only for iconType 6 folders.
 */
package zte.com.wilink.cloud;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zte.com.wilink.R;
import zte.com.wilink.cloud.util.FileItem;

public class ItemAdapter extends BaseAdapter {

	private FileItem currentItem = null;
	private Context context;
	private ItemHolder holder;
	private ArrayList items;
	private LayoutInflater inflater;
	private boolean selected = false;
	private View rootView = null;
	private ViewGroup parent = null;
	private List itemList = new ArrayList();

	public ItemAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		// The literal "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
	}

	private void bindItem(int position) {

        currentItem = (FileItem) items.get(position);

        // fileType is used directly as a drawable resource id.
        holder.icon.setImageResource(currentItem.fileType);
        holder.name.setText(currentItem.name);
        // Size shows only for iconType 6 folders. For other icon types the size view is
        // hidden.
        switch (currentItem.iconType) {
        case 6:
            if (currentItem.isFolder) {
                holder.size.setVisibility(View.VISIBLE);
                holder.size.setText(currentItem.size);
            } else {
                holder.size.setVisibility(View.GONE);
            }
            break;
        default:
            holder.size.setVisibility(View.GONE);
            break;
        }

        // currentItem is cleared after binding, so it holds no item between calls.
        currentItem = null;
    
		return;
	}

	private void createHolder() {
		// Inflating with parent and attachToRoot false applies the parent's layout params without
		// adding the row; getView must set parent before this call.
		rootView = inflater.inflate(R.layout.file_manage_detail_items, parent, false);
		holder = new ItemHolder();
		holder.icon = (ImageView) rootView.findViewById(R.id.lohanry_andfilemanage_details_items_icon);
		holder.name = (TextView) rootView.findViewById(R.id.lohanry_andfilemanage_details_items_filename);
		holder.size = (TextView) rootView.findViewById(R.id.lohanry_andfilemanage_details_items_filesize);
		// The holder is stored as the view's default tag, which getView reads back when the view
		// is reused.
		rootView.setTag(holder);
	}

	public void setSelected(boolean paramBoolean) {
		// This flag is only stored and returned; nothing in this class reads it while rendering.
		selected = paramBoolean;
	}

	public boolean isSelected() {
		return selected;
	}

	public int getCount() {
		if (items != null)
			return items.size();
		else
			return 0;
	}

	public Object getItem(int index) {
		// getItem always returns null, so callers must read the list they passed in.
		return null;
	}

	public long getItemId(int position) {
		return 0L;
	}

	public View getView(int position, View view, ViewGroup viewgroup) {

		rootView = null;
		rootView = view;
		parent = viewgroup;

		holder = null;

		if (rootView == null) {
			createHolder();
		} else {
			holder = (ItemHolder) rootView.getTag();
		}

		bindItem(position);

		// parent is cleared, so the adapter does not keep the ViewGroup after the call.
		parent = null;

		return rootView;
	}
}
