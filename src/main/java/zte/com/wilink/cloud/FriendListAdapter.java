/*
 * List adapter over the shared CloudUtil.pendingFriends list, one row per FriendInfo showing name,
 * IP and an encryption icon. Each row also carries the name, IP and encrypted flag as view tags,
 * so click handlers can read them from the row view.
 */
package zte.com.wilink.cloud;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zte.com.wilink.R;
import zte.com.wilink.cloud.util.CloudUtil;
import zte.com.wilink.cloud.util.FriendInfo;

public class FriendListAdapter extends BaseAdapter{
	
	private Context context;
	private final String tag="FriendListAdapter";
	
	public FriendListAdapter(Context c) {
		context = c;
	}

	/**
	 * The count is read from the static list on every call, so list changes appear after
	 * notifyDataSetChanged without giving the adapter new data.
	 */
	public int getCount() {
		return CloudUtil.pendingFriends.size();
	}

	public Object getItem(int position) {
		return CloudUtil.pendingFriends.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A fresh row is inflated on every call and convertView is not reused.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflate.inflate(R.layout.friend_list_item, null);
		TextView nameTextView = (TextView)view.findViewById(R.id.friend_name);
		TextView ipTextView = (TextView)view.findViewById(R.id.friend_ip);
		ImageView encryptImageView = (ImageView)view.findViewById(R.id.encryption_sign);
		String friendIp = ((FriendInfo) CloudUtil.pendingFriends.get(position)).getIp();
		String friendName = ((FriendInfo) CloudUtil.pendingFriends.get(position)).getName();
		int isEncypted = ((FriendInfo) CloudUtil.pendingFriends.get(position)).getEncrypted();
		// Only the value 1 shows the icon; any other value hides it with GONE so it takes no
		// space.
		if(isEncypted == 1) {
			encryptImageView.setVisibility(View.VISIBLE);
		} else {
			encryptImageView.setVisibility(View.GONE);
		}
		nameTextView.setText(friendName);
		ipTextView.setText(friendIp);
		view.setTag(R.id.tag_name, friendName);
		view.setTag(R.id.tag_ip, friendIp);
		view.setTag(R.id.tag_encrypted, Integer.valueOf(isEncypted));
		return view;
	}

}
