/*
 * Feeds an expandable list from the DeviceData singleton: each listed device is one group row, and
 * each group has a single child row with rename, settings and detail areas. Group rows are
 * inflated new on every call and tinted by online state, while child rows reuse convertView
 * through a ChildHolder. The click listeners built here get the adapter and read or write its
 * shared fields (selectedDevice, renameDialog, downloadDialog, scanTask), so only one rename or
 * download flow is tracked at a time. Layouts, ids and drawables are looked up by name at run
 * time, so a renamed resource must be renamed in these strings too.
 */
package com.miderio.netscan.device;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miderio.netscan.NetScanner;

public final class DeviceListAdapter
    extends BaseExpandableListAdapter
{

	private LayoutInflater inflater;
	Context context;
	/**
	 * Holds the last group index drawn; getGroupView overwrites it for every row, so it follows
	 * drawing order, not the user's choice.
	 */
	private int currentGroup;
	/**
	 * Written by getGroupView for each drawn row and by RenameClickListener when a rename starts;
	 * RenameConfirmListener renames whichever entry it holds when the user confirms.
	 */
	DeviceEntry selectedDevice;
	DeviceDatabase database;
	private Handler handler;
	Dialog renameDialog;
	ConfirmDialog downloadDialog;
	ScanTask scanTask;
	Dialog detailDialog;
	
	public DeviceListAdapter(Context context, Handler h)
    {
        currentGroup = 0;
        selectedDevice = null;
        database = null;
        handler = null;
        renameDialog = null;
        scanTask = null;
        detailDialog = null;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.handler = h;
    }
    
    /**
     * The child index is ignored because each group has one child, so the child object is the
     * group's own device entry.
     */
    @Override
    public final Object getChild(int i, int j)
    {
        return DeviceData.getInstance().getListDevices().get(i); 
    }

    /**
     * Returns the child position, which is always 0 because getChildrenCount returns 1.
     */
    @Override
    public final long getChildId(int i, int j)
    {
        return j;
    }

    @Override
    public final View getChildView(int i, int j, boolean flag, View view, ViewGroup viewgroup)
    {
    	ChildHolder holder;
    	// Only a new view is inflated and has its three layouts cached; a recycled view reuses its
    	// holder, but the listeners below are rebuilt every time because the view may now show a
    	// different group i.
    	if(view == null){
    		view = inflater.inflate(context.getResources().getIdentifier("bandwidthlimitchildlist", "layout", com.miderio.AppConfig.packageName), null);
    		holder = new ChildHolder(this);
    		holder.deviceNameLayout = (RelativeLayout)view.findViewById(context.getResources().getIdentifier("devicename_layout", "id", com.miderio.AppConfig.packageName));
    		holder.deviceSettingLayout = (RelativeLayout)view.findViewById(context.getResources().getIdentifier("devicesetting_layout", "id", com.miderio.AppConfig.packageName));
    		holder.deviceDetailLayout = (RelativeLayout)view.findViewById(context.getResources().getIdentifier("devicedetail_layout", "id", com.miderio.AppConfig.packageName));
    		view.setTag(holder);
    	}else{
    		holder = (ChildHolder)view.getTag();
    	}
    	try{
    		holder.deviceNameLayout.setOnClickListener(new RenameClickListener(this, i));//点击改名监听器
    		holder.deviceSettingLayout.setOnClickListener(new SettingClickListener(this));//点击设置监听器
    		holder.deviceDetailLayout.setOnClickListener(new DetailClickListener(this, i));//点击设备详细信息监听器
    	}catch(Exception e){
    		e.printStackTrace();
    	}
        return view;
    }

    @Override
    public final int getChildrenCount(int i)
    {
        return 1;
    }

    @Override
    public final Object getGroup(int i)
    {
    	return DeviceData.getInstance().getListDevices().get(i);
    }

    @Override
    public final int getGroupCount()
    {
    	return DeviceData.getInstance().getListDevices().size();
    }

    @Override
    public final long getGroupId(int i)
    {
        return i;
    }

    //主界面某一台设备显示代码
    @Override
    public final View getGroupView(int i, boolean flag, View view, ViewGroup viewgroup)
    {
    	
    	// convertView is not reused, so each redraw inflates a full layout, and a row never
    	// inherits colours or text from another device.
    	View layout = inflater.inflate(context.getResources().getIdentifier("bandwidthlimitgrouplist", "layout", com.miderio.AppConfig.packageName), null);
    	GroupHolder holder = new GroupHolder(this);
        holder.image = (ImageView)layout.findViewById(context.getResources().getIdentifier("bandwidthlimitgrouplistdevice_image", "id", com.miderio.AppConfig.packageName));
        holder.name = (TextView)layout.findViewById(context.getResources().getIdentifier("bandwidthlimitgrouplistdevice_name", "id", com.miderio.AppConfig.packageName));
        holder.ip = (TextView)layout.findViewById(context.getResources().getIdentifier("bandwidthlimitgrouplistdevice_ip", "id", com.miderio.AppConfig.packageName));
        holder.manufacturer = (TextView)layout.findViewById(context.getResources().getIdentifier("bandwidthlimitgrouplistdevice_manufacture", "id", com.miderio.AppConfig.packageName));
        holder.rate = (TextView)layout.findViewById(context.getResources().getIdentifier("bandwidthlimitgrouplistdevice_rate", "id", com.miderio.AppConfig.packageName));
        holder.line =  layout.findViewById(context.getResources().getIdentifier("bandwidthlimitgrouplistlineview", "id", com.miderio.AppConfig.packageName));
        layout.setTag(holder);
        selectedDevice = DeviceData.getInstance().getListDevices().get(i);
        
        try{
        	currentGroup = i;
        	if(selectedDevice != null){
        		
        		//设备离线时灰色显示
        		if(selectedDevice.getState().equals(NetUtils.offlineText)){
        			holder.name.setTextColor(0xffd3d3d3);
            		holder.ip.setTextColor(0xffd3d3d3);
            		holder.manufacturer.setTextColor(0xffd3d3d3);
        		}else{
        			holder.name.setTextColor(0xff666666);
            		holder.ip.setTextColor(0xff666666);
            		holder.manufacturer.setTextColor(0xff666666);
        		}
        		holder.rate.setText("");
        		if(selectedDevice.getName() != null){
        			holder.name.setText(selectedDevice.getName());
        		}
        		//IP离线不显示
        		if(selectedDevice.getIp() != null&selectedDevice.getState().equals(NetUtils.onlineText)){
        			// Online rows with an IP show it here; offline rows with a MAC show the MAC in
        			// this same view, and any other case leaves the view's default text.
        			holder.ip.setText(selectedDevice.getIp());
        		}else if(selectedDevice.getMac() != null&selectedDevice.getState().equals(NetUtils.offlineText)){
        			holder.ip.setText(selectedDevice.getMac());
        		}
        		if(selectedDevice.getManufacturer() != null){
        			holder.manufacturer.setText(selectedDevice.getManufacturer());
        		}else{
        			holder.manufacturer.setText(NetUtils.unknownVendorText);
        		}
        		Drawable drawableIcon;
        		// The icon name is resolved among this package's drawables; a null name falls back
        		// to ic_generic.
        		if(selectedDevice.getIcon() != null&&(drawableIcon = context.getResources().getDrawable(context.getResources().getIdentifier(selectedDevice.getIcon(), "drawable", context.getPackageName()))) != null)
        		{
        			holder.image.setImageDrawable(drawableIcon);
        		}else{
        			holder.image.setImageDrawable(context.getResources().getDrawable(context.getResources().getIdentifier("ic_generic", "drawable", context.getPackageName())));
        		}
        		// Offline rows draw the icon at alpha 100 out of 255, so it looks faded, while
        		// online rows are fully opaque.
        		if(selectedDevice.getState().equals(NetUtils.onlineText)){
        			holder.image.setAlpha(255);
        		}else{
        			holder.image.setAlpha(100);
        		}
        		// When NetScanner reports connected and its signalLevel equals this row's
        		// position, the divider is hidden and both flags are reset, so only the first
        		// matching redraw hides it. view.GONE is a static constant, so a null convertView
        		// does no harm here.
        		if(NetScanner.getInstance().connected&&NetScanner.getInstance().signalLevel == i){
        			holder.line.setVisibility(view.GONE);
        			NetScanner.getInstance().connected = false;
        			NetScanner.getInstance().signalLevel = -1;
        		}
        		
        		holder.image.setOnClickListener(new IconClickListener(this, i));//点击图标监听器
        		
        	}
        }catch (Exception e) {
        	e.printStackTrace();
		}
        return layout;
    }

    @Override
    public final boolean hasStableIds()
    {
        return true;
    }

    @Override
    public final boolean isChildSelectable(int i, int j)
    {
        return true;
    }

    //启动后台任务
    static void startScanTask(DeviceListAdapter adapter)
    {
        // Replaces any earlier scanTask reference with a new task and starts it with an empty
        // argument array; RenameConfirmListener calls this after a rename.
        adapter.scanTask = new ScanTask(adapter);
        adapter.scanTask.execute(new String[0]);
    }

    //弹出下载提示对话框
    static void showDownloadDialog(DeviceListAdapter adapter, String message)
    {
        // The system alert window type needs the overlay permission, which comes with the install
        // only before Android 6; the dialog is built on the activity, so it shows without it.
        adapter.downloadDialog = new ConfirmDialog(adapter.context, "下载提示", message).setOkListener(new DownloadConfirmListener(adapter)).setCancelListener(new DownloadNoListener(adapter));
        adapter.downloadDialog.setCanceledOnTouchOutside(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            adapter.downloadDialog.getWindow().setType(2003);//系统提示窗口类型
        adapter.downloadDialog.show();
    }

}
