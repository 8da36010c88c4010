/*
 * Shows a checklist dialog for deleting networks, built from two groups: never-connected points
 * and points with usage. setApLists flattens both groups into displayItems, each sorted and
 * preceded by a placeholder AccessPoint whose networkId (-2 or -3) marks it as a header.
 * AccessPoint.enabled serves as every row's checked state, headers included, and the adapter
 * recomputes a header's state from its group each time that row is drawn. The ok and cancel
 * buttons are wired in onCreate, and updateOkButton runs in onStart over the same enabled flags.
 */
package zte.com.wilink.wifi;

import android.app.AlertDialog;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import zte.com.wilink.R;

public class DeleteWifiDialog
extends AlertDialog
{
    private static final String LOG_TAG = "DeleteWifiDialog";
    /**
     * Flat row list backing the adapter; an index here is a ListView position, and a header's
     * position plus its group size marks where its group ends.
     */
    ArrayList<AccessPoint> displayItems = new ArrayList<AccessPoint>();
    private View contentView;
    private Button cancelButton;
    private ListView listView;
    private Button okButton;
    ArrayList<AccessPoint> notConnectAps;
    ArrayList<AccessPoint> connectOneAps;
    /**
     * Header placeholders are rebuilt on every setApLists call and are null when their group is
     * empty.
     */
    AccessPoint notConnectHeader;
    AccessPoint connectOneHeader;
    /**
     * A single adapter serves the dialog's whole life; it reads displayItems through the outer
     * instance.
     */
    DeleteWifiDialog.ApListAdapter adapter = new DeleteWifiDialog.ApListAdapter();
    WifiSettingFragment fragment;
    WifiManager wifiManager;
    
    /**
     * The lists are installed before the WifiManager lookup, so setApLists must not use
     * wifiManager; the fragment must be attached, since getActivity() is used directly.
     */
    protected DeleteWifiDialog(WifiSettingFragment paramWifiSettingFragment, ArrayList<AccessPoint> paramArrayList1, ArrayList<AccessPoint> paramArrayList2)
    {
        super(paramWifiSettingFragment.getActivity());
        this.fragment = paramWifiSettingFragment;
        setApLists(paramArrayList1, paramArrayList2);
        // Looks up the platform Wi-Fi service by its name string.
        this.wifiManager = ((WifiManager)paramWifiSettingFragment.getActivity().getSystemService("wifi"));
    }
    
    public void setApLists(ArrayList<AccessPoint> paramArrayList1, ArrayList<AccessPoint> paramArrayList2)
    {
        // The given lists are kept by reference, and the sorts below reorder the caller's lists in
        // place.
        this.displayItems.removeAll(this.displayItems);
        this.notConnectAps = paramArrayList1;
        this.connectOneAps = paramArrayList2;
        // Header entries are marked by the network ids -2 and -3
        if (paramArrayList1.size() > 0)
        {
            // Fresh header objects are made on each call. Example with two never-connected points
            // and one configured point: the result is [header -2, a, b, header -3, c].
            this.notConnectHeader = new AccessPoint();
            this.notConnectHeader.ssid = "";
            this.notConnectHeader.networkId = -2;
            this.displayItems.add(this.notConnectHeader);
            sortAps(paramArrayList1);
            this.displayItems.addAll(paramArrayList1);
        }
        else
        {
            this.notConnectHeader = null;
        }
        if (paramArrayList2.size() > 0)
        {
            this.connectOneHeader = new AccessPoint();
            this.connectOneHeader.ssid = "";
            this.connectOneHeader.networkId = -3;
            this.displayItems.add(this.connectOneHeader);
            sortAps(paramArrayList2);
            this.displayItems.addAll(paramArrayList2);
        }
        else
        {
            this.connectOneHeader = null;
        }
        // Each group is sorted by NetworkStateComparator under its own header, so a header's
        // group is the run of entries that follows it.
        // Safe before onCreate: the adapter exists from construction, and the list view binds to
        // it later.
        this.adapter.notifyDataSetChanged();
        Log.i("DeleteWifiDialog", "acceccesPointlist.size() = " + this.displayItems.size());
    }
    
    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        // The layout must provide interval_tile, list, btn_ok and btn_cancel, since each lookup
        // below is used without a null check.
        this.contentView = getLayoutInflater().inflate(R.layout.time_repeat_dialog, null);
        this.contentView.setBackgroundResource(R.drawable.cluster_item_background);
        setContentView(this.contentView);
        setInverseBackgroundForced(true);
        ((TextView)this.contentView.findViewById(R.id.interval_tile)).setText(R.string.wifi_delete_dialog_title);
        this.listView = ((ListView)this.contentView.findViewById(R.id.list));
        this.okButton = ((Button)this.contentView.findViewById(R.id.btn_ok));
        this.okButton.setText(R.string.wifi_delete_network);
        this.okButton.setOnClickListener(new DeleteNetworkClickListener(this));
        this.cancelButton = ((Button)this.contentView.findViewById(R.id.btn_cancel));
        this.cancelButton.setOnClickListener(new DeleteWifiCancelClickListener(this));
        this.listView.setAdapter(this.adapter);
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        // onStart runs after onCreate, so okButton exists here; calling updateOkButton any earlier
        // would find no button.
        updateOkButton();
    }
    
    // The delete button is only enabled while at least one entry is checked
    final void updateOkButton()
    {
        boolean bool = false;
        // Header rows count too, so a checked header alone makes the button usable.
        if (this.displayItems.size() > 0)
        {
            Iterator<AccessPoint> localIterator = this.displayItems.iterator();
            while (localIterator.hasNext())
            {
                if (localIterator.next().enabled)
                {
                    bool = true;
                    break;
                }
            }
        }
        if (bool)
        {
            this.okButton.setEnabled(true);
            this.okButton.setAlpha(1.0F);
            return;
        }
        this.okButton.setEnabled(false);
        this.okButton.setAlpha(0.5F);
    }
    
    private void sortAps(ArrayList<AccessPoint> paramArrayList)
    {
        // Sorts the given list in place; NetworkStateComparator receives this dialog as its
        // argument.
        Collections.sort(paramArrayList, new NetworkStateComparator(this));
    }
    
    /**
     * Adapter over displayItems that draws three kinds of rows: the two headers, told apart by
     * networkId, and ordinary access points.
     */
    class ApListAdapter
    extends BaseAdapter
    {
        final DeleteWifiDialog dialog = DeleteWifiDialog.this;
        /**
         * These views are held in fields and reassigned on every getView call, so they only refer
         * to the row currently being bound.
         */
        private TextView ssidText;
        private TextView timerText;
        private CheckBox checkBox;
        
        private ApListAdapter() {}
        
        @Override
        public int getCount()
        {
            return DeleteWifiDialog.this.displayItems.size();
        }
        
        @Override
        public Object getItem(int paramInt)
        {
            return DeleteWifiDialog.this.displayItems.get(paramInt);
        }
        
        @Override
        public long getItemId(int paramInt)
        {
            // Every row reports id 0, so ids cannot tell rows apart; positions are the only key.
            return 0L;
        }
        
        @Override
        public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
        {
            // New rows cache their three child views as keyed tags, so recycled rows can find them
            // again without a fresh inflate.
            if (paramView == null)
            {
                paramView = LayoutInflater.from(DeleteWifiDialog.this.fragment.getActivity()).inflate(R.layout.delete_wifi_list_item, null);
                this.ssidText = ((TextView)paramView.findViewById(R.id.ssid_text));
                this.timerText = ((TextView)paramView.findViewById(R.id.timer_text));
                this.checkBox = ((CheckBox)paramView.findViewById(R.id.checkbox));
                paramView.setTag(R.id.ssid_text, this.ssidText);
                paramView.setTag(R.id.timer_text, this.timerText);
                paramView.setTag(R.id.checkbox, this.checkBox);
            }
            else
            {
                this.ssidText = ((TextView)paramView.getTag(R.id.ssid_text));
                this.timerText = ((TextView)paramView.findViewById(R.id.timer_text));
                this.checkBox = ((CheckBox)paramView.getTag(R.id.checkbox));
            }
            // Cleared first because a recycled row may still carry a previous row's time text;
            // header rows keep it empty.
            this.timerText.setText("");
            if (((AccessPoint)DeleteWifiDialog.this.displayItems.get(paramInt)).networkId == -2)
            {
                this.ssidText.setText(R.string.wifi_delete_dialog_notconnet);
                if ((DeleteWifiDialog.this.notConnectAps != null) && (DeleteWifiDialog.this.notConnectAps.size() > 0))
                {
                    // The header is checked when every entry of its group is checked
                    boolean allChecked = true;
                    // Scans displayItems from the row after the header up to index
                    // notConnectAps.size(). When present, this header is always at position 0, so
                    // that range is exactly its group; with two points, positions 1 and 2 are
                    // checked.
                    for (int k = paramInt + 1; k <= DeleteWifiDialog.this.notConnectAps.size(); k++)
                    {
                        if (!((AccessPoint)DeleteWifiDialog.this.displayItems.get(k)).enabled) {
                            allChecked = false;
                        }
                    }
                    ((AccessPoint)DeleteWifiDialog.this.displayItems.get(paramInt)).enabled = allChecked;
                }
                // A new listener is created on each bind and carries this header's position.
                this.checkBox.setOnClickListener(new SelectNotConnectedClickListener(this, paramInt));
            }
            else if (((AccessPoint)DeleteWifiDialog.this.displayItems.get(paramInt)).networkId == -3)
            {
                this.ssidText.setText(R.string.wifi_delete_dialog_connetone);
                if ((DeleteWifiDialog.this.connectOneAps != null) && (DeleteWifiDialog.this.connectOneAps.size() > 0))
                {
                    boolean allChecked = true;
                    // This header may come after the other group, so the range is offset by the
                    // header's position; a header at 3 with one point checks only position 4.
                    for (int k = paramInt + 1; k <= DeleteWifiDialog.this.connectOneAps.size() + paramInt; k++)
                    {
                        if (!((AccessPoint)DeleteWifiDialog.this.displayItems.get(k)).enabled) {
                            allChecked = false;
                        }
                    }
                    ((AccessPoint)DeleteWifiDialog.this.displayItems.get(paramInt)).enabled = allChecked;
                }
                this.checkBox.setOnClickListener(new SelectConnectedClickListener(this, paramInt));
            }
            else
            {
                AccessPoint localAccessPoint = (AccessPoint)DeleteWifiDialog.this.displayItems.get(paramInt);
                this.ssidText.setText(localAccessPoint.ssid);
                // Counts above 5 show one label and 5 or less the other, the same threshold
                // DeleteWifiClickListener uses for preselection.
                if (localAccessPoint.getCount() > 5) {
                    this.timerText.setText(R.string.wifi_connect_time_more);
                } else {
                    this.timerText.setText(R.string.wifi_connect_time_less);
                }
                // A connected point replaces the count label with the connected text.
                if (localAccessPoint.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                    this.timerText.setText(R.string.wifi_state_connceted);
                }
                this.checkBox.setOnClickListener(new ToggleNetworkSelectionListener(this, paramInt));
            }
            // setChecked does not fire the click listener just attached, so binding a row never
            // toggles its flag.
            this.checkBox.setChecked(((AccessPoint)DeleteWifiDialog.this.displayItems.get(paramInt)).enabled);
            return paramView;
        }
    }
}
