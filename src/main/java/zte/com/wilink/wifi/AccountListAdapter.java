/*
 * Feeds a list of account rows to a list view: each item is a HashMap whose "account" value is
 * shown in a text view beside a delete button. Both click listeners come from the constructor and
 * are shared by every row. The delete button carries the row's account text as its tag, so the
 * shared delete listener can tell which row was pressed.
 */
package zte.com.wilink.wifi;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import zte.com.wilink.R;

public class AccountListAdapter extends BaseAdapter {
	Context context;

	ImageButton deleteButton;
	TextView accountText;

	private ArrayList items = new ArrayList();

	View.OnClickListener itemClickListener;
	View.OnClickListener deleteClickListener;

	public AccountListAdapter(Context context, View.OnClickListener listener1,
			View.OnClickListener listener2) {
		this.context = context;
		this.itemClickListener = listener1;
		this.deleteClickListener = listener2;
	}

	/**
	 * Stores the caller's list reference, not a copy, so the caller must call notifyDataSetChanged
	 * after changing or replacing it.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; the text, listeners and tag below are set again on
		// every call, so a reused row never keeps an older account.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.wifi_accountmanager_popup_listitem, null);
		}
		convertView.setBackgroundResource(R.drawable.bg_btn);
		this.accountText = (TextView) convertView.findViewById(R.id.count);
		// Throws if an item has no "account" key, since toString is called on the lookup result.
		this.accountText.setText(((HashMap) this.items.get(position))
				.get("account").toString());
		Log.d("", "textview text =  " + this.items.get(position));
		this.accountText.setOnClickListener(this.itemClickListener);
		this.deleteButton = (ImageButton) convertView.findViewById(R.id.delete);
		this.deleteButton.setOnClickListener(this.deleteClickListener);
		this.deleteButton.setTag(this.accountText.getText());

		this.deleteButton.getBackground().setAlpha(0);
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
