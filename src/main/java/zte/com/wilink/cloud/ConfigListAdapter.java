/*
 * BaseAdapter that renders ConfigBean rows, each with the unquoted SSID, a localized security
 * label and a selection background driven by the shared flag. setConfigs swaps the list reference,
 * and callers follow it with notifyDataSetChanged. Rows reuse inflated views through a ViewHolder
 * kept in each view's tag.
 */
package zte.com.wilink.cloud;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zte.com.wilink.R;
import zte.com.wilink.cloud.util.CloudUtil;

public class ConfigListAdapter extends BaseAdapter {
	
	private List<ConfigBean> configs = new ArrayList<ConfigBean>();
	private Context context;
	/**
	 * Scratch field that every getView call overwrites; it carries no state from one row to the
	 * next.
	 */
	private ViewHolder holder;

	public ConfigListAdapter(List<ConfigBean> configs, Context context) {
		super();
		this.configs = configs;
		this.context = context;
	}
	
	public void setConfigs(List<ConfigBean> configs) {
		// Stores the reference rather than a copy, so later edits to the passed list appear after
		// a notifyDataSetChanged.
		this.configs = configs;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return ((configs != null && configs.size() > 0) ? configs.size() : 0);
	}

	@Override
	public Object getItem(int pos) {
		return ((configs != null) ? configs.get(pos) : null);
	}

	@Override
	public long getItemId(int pos) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		Log.i("ConfigListAdapter", "getView,pos is:"+pos);
		if (view == null) {
			holder = new ViewHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.cloud_config_item, null);
			holder.nameView = (TextView) view.findViewById(R.id.config_name);
			holder.typeView = (TextView) view.findViewById(R.id.config_type);
			holder.chooseView = (TextView) view.findViewById(R.id.config_is_choose);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if (this.getCount() != 0) {
			holder.nameView.setText(CloudUtil.stripQuotes(this.configs.get(pos).ssid));
			// Encrypt codes map as 0 none, 3 EAP, 2 PSK and 1 WEP; any other code sets no label
			// here.
			if(this.configs.get(pos).encrypt == 0) {
				holder.typeView.setText(context.getResources().getString(R.string.wifi_security_none));
			} else if(this.configs.get(pos).encrypt == 3) {
				holder.typeView.setText(context.getResources().getString(R.string.wifi_security_eap));
			} else if(this.configs.get(pos).encrypt == 2) {
				holder.typeView.setText(context.getResources().getString(R.string.wifi_security_psk_generic));
			} else if(this.configs.get(pos).encrypt == 1) {
				holder.typeView.setText(context.getResources().getString(R.string.wifi_security_wep));
			}
			
			// The pressed background marks a config chosen for sharing.
			if(this.configs.get(pos).shared) {
				holder.chooseView.setBackgroundResource(R.drawable.bg_selection_pressed);
			} else {
				holder.chooseView.setBackgroundResource(R.drawable.bg_selection);
			}
		}
		return view;
	}
}
