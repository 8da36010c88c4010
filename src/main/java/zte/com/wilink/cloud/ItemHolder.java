/*
 * Caches the icon, name and size views of one row for ItemAdapter's view reuse.
 */
package zte.com.wilink.cloud;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {

	public ImageView icon;
	public TextView name;
	public TextView size;
}
