/*
 * Supplies the icon grid of an ImageGridActivity with one cell per entry of the owner's iconUris.
 * Each cell shows the drawable whose resource id is the URI's last path segment, and the label at
 * the same index of iconLabels.
 */
package com.miderio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class ImageGridAdapter extends BaseAdapter {
	final ImageGridActivity owner;

	private int position;

	ImageGridAdapter(final ImageGridActivity imagegridactivity) {
		owner = imagegridactivity;
	}

	@Override
	public final int getCount() {
		// iconLabels is read at the same position, so it must be at least as long as iconUris.
		return owner.iconUris.length;
	}

	@Override
	public final Object getItem(final int i) {
		return null;
	}

	@Override
	public final long getItemId(final int n) {
		return n;
	}

	@Override
	public final View getView(final int position, View view, final ViewGroup viewgroup) {
		this.position = position;
		// Only a null convertView is inflated; recycled cells are rebound in place below.
		if (view == null) {
			view = owner.getLayoutInflater().inflate(owner.getResources().getIdentifier("item_grid_image", "layout", AppConfig.packageName), null);
		}

		final ImageView imageView = (ImageView) view.findViewById(owner.getResources().getIdentifier("item_grid_image_image", "id", AppConfig.packageName));
		// The text after the last slash must be a decimal integer, e.g. "x/42" gives id 42;
		// otherwise Integer.valueOf throws NumberFormatException.
		final int id0 = Integer.valueOf(owner.iconUris[this.position].substring(owner.iconUris[this.position].lastIndexOf("/") + 1));
		imageView.setImageDrawable(owner.getResources().getDrawable(id0));

		final TextView textView = (TextView) view.findViewById(owner.getResources().getIdentifier("item_grid_image_ItemText", "id", AppConfig.packageName));
		textView.setText(owner.iconLabels[this.position]);

		return view;
	}
}
