package zte.com.wilink.magicBox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.miderio.CallHomeNet;

import java.util.ArrayList;
import java.util.List;

import zte.com.wilink.R;
import zte.com.wilink.db.PrefKeys;
import zte.com.wilink.wifi.WifiPreferences;

/**
 * The magic box tab: a grid of Wi-Fi tools and a grid of often used sites. A tile whose flags
 * are FLAG_SYSTEM is new and shows a badge until it is first tapped.
 */
public class MagicBoxFragment extends Fragment {
    static final String JOINME_PACKAGE = "com.zte.joinme";
    static final String JOINME_DOWNLOAD_URL = "http://joinme.example/download/JoinMe.apk";

    /** Label, icon and address of each site tile; the lottery tile has no address. */
    private static final int[] SITE_LABELS = { R.string.url_name_58, R.string.url_name_qsbk, R.string.url_name_bzmh,
            R.string.url_name_qdxs, R.string.url_name_moko };
    private static final int[] SITE_ICONS = { R.drawable.url_58, R.drawable.url_qiushibaike,
            R.drawable.url_baozoumanhua, R.drawable.url_qidianxiaoshuo, R.drawable.url_moko };
    private static final String[] SITE_URLS = { "http://m.58.com", "http://m.qiushibaike.com",
            "http://baozoumanhua.com", "http://m.qidian.com", "http://m.moko.cc" };

    Context appContext;
    PackageManager packageManager;
    WifiPreferences preferenceStore;
    boolean dialogShown = false;

    GridView wifiToolsGridView;
    GridView frequentAppsGridView;
    List<MyApplicationInfo> wifiTools = new ArrayList<MyApplicationInfo>();
    List<MyApplicationInfo> frequentApps = new ArrayList<MyApplicationInfo>();
    private TileAdapter wifiToolsAdapter;
    private TileAdapter frequentAppsAdapter;

    /** A tile: labelRes and icon show it, dataDir is its address and sourceDir its name. */
    class MyApplicationInfo extends ApplicationInfo {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getActivity().getApplicationContext();
        packageManager = appContext.getPackageManager();
        preferenceStore = new WifiPreferences(appContext, PrefKeys.linkInfoPrefFile);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.magic_box_layout, container, false);
        MagicBoxItemClickListener listener = new MagicBoxItemClickListener(this);
        wifiToolsGridView = (GridView) view.findViewById(R.id.wifi_tools_grid_view);
        wifiToolsAdapter = new TileAdapter(wifiTools);
        wifiToolsGridView.setAdapter(wifiToolsAdapter);
        wifiToolsGridView.setOnItemClickListener(listener);
        frequentAppsGridView = (GridView) view.findViewById(R.id.frequent_used_apps_grid_view);
        frequentAppsAdapter = new TileAdapter(frequentApps);
        frequentAppsGridView.setAdapter(frequentAppsAdapter);
        frequentAppsGridView.setOnItemClickListener(listener);
        refreshWifiTools();
        refreshFrequentApps();
        return view;
    }

    private MyApplicationInfo tile(int labelRes, int icon, String newKey) {
        MyApplicationInfo info = new MyApplicationInfo();
        info.labelRes = labelRes;
        info.icon = icon;
        if (newKey != null && !preferenceStore.getBoolean(newKey, false)) {
            info.flags = ApplicationInfo.FLAG_SYSTEM;
            info.backupAgentName = newKey;
        }
        return info;
    }

    final void refreshWifiTools() {
        wifiTools.clear();
        wifiTools.add(tile(R.string.wifi_neighbor_discover, R.drawable.magicbox_neighbor, PrefKeys.homenetClickedKey));
        wifiTools.add(tile(R.string.wifi_speed_test, R.drawable.magicbox_speed_test, null));
        wifiTools.add(tile(R.string.traffic_helper, R.drawable.magicbox_tether, null));
        wifiTools.add(tile(R.string.traffic_statistics, R.drawable.magicbox_data_usage, null));
        wifiTools.add(tile(R.string.join_me, R.drawable.magicbox_join_me, null));
        wifiTools.add(tile(R.string.alive_share, R.drawable.magicbox_alive_share, null));
        wifiTools.add(tile(R.string.backupwif_title, R.drawable.magicbox_backup, PrefKeys.backupClickedKey));
        if (wifiToolsAdapter != null) {
            wifiToolsAdapter.notifyDataSetChanged();
        }
    }

    final void refreshFrequentApps() {
        frequentApps.clear();
        for (int i = 0; i < SITE_URLS.length; i++) {
            MyApplicationInfo info = tile(SITE_LABELS[i], SITE_ICONS[i], null);
            info.dataDir = SITE_URLS[i];
            info.sourceDir = getString(SITE_LABELS[i]);
            frequentApps.add(info);
        }
        frequentApps.add(tile(R.string.url_name_lottery, R.drawable.url_lottery, null));
        if (frequentAppsAdapter != null) {
            frequentAppsAdapter.notifyDataSetChanged();
        }
    }

    final void startHomeNet() {
        new CallHomeNet().callHomeNet(getActivity(), appContext.getPackageName());
    }

    final boolean isJoinMeInstalled(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(JOINME_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    final void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AlertDialog showSimpleDialog(int title, int summary, int ok, View[] buttons) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.simple_dialog, null);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.summry)).setText(summary);
        Button okButton = (Button) view.findViewById(R.id.btn_ok);
        okButton.setText(ok);
        Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        cancelButton.setText(R.string.location_dialog_cancel_button);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setInverseBackgroundForced(true).create();
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
        buttons[0] = okButton;
        buttons[1] = cancelButton;
        return dialog;
    }

    final void showWifiNotOpenDialog() {
        View[] buttons = new View[2];
        AlertDialog dialog = showSimpleDialog(R.string.wifi_neighbor_discover, R.string.location_wifi_not_open,
                R.string.location_open_wlan_button, buttons);
        buttons[0].setOnClickListener(new WifiEnableClickListener(this, dialog));
        buttons[1].setOnClickListener(new DialogDismissListener(this, dialog));
    }

    final void showJoinMeDialog() {
        View[] buttons = new View[2];
        AlertDialog dialog = showSimpleDialog(R.string.join_me, R.string.join_me_not_installed,
                R.string.join_me_download, buttons);
        buttons[0].setOnClickListener(new DialogActionListener(this, dialog));
        buttons[1].setOnClickListener(new DialogCancelListener(this, dialog));
    }

    private class TileAdapter extends BaseAdapter {
        private final List<MyApplicationInfo> tiles;

        TileAdapter(List<MyApplicationInfo> tiles) {
            this.tiles = tiles;
        }

        @Override
        public int getCount() {
            return tiles.size();
        }

        @Override
        public Object getItem(int position) {
            return tiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(appContext).inflate(R.layout.magic_box_item, parent, false);
            }
            MyApplicationInfo info = tiles.get(position);
            ((ImageView) convertView.findViewById(R.id.magic_box_item_icon)).setImageResource(info.icon);
            ((TextView) convertView.findViewById(R.id.magic_box_item_label)).setText(info.labelRes);
            convertView.findViewById(R.id.magic_box_item_new).setVisibility(
                    info.flags == ApplicationInfo.FLAG_SYSTEM ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
