package zte.com.wilink.neigh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;

import zte.com.wilink.R;
import zte.com.wilink.ShadowNetUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNetUtils.class, instrumentedPackages = "zte.com.wilink.NetUtils")
public class DeviceListActivityTest {

    @Test
    public void sweepsTheSubnetListsThisPhoneWithVendorAndClears() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The vendor table knows this phone's OUI (00:1A:2B -> 6699).
        File db = new File(app.getFilesDir().getParent() + "/databases/mac.db");
        db.getParentFile().mkdirs();
        SQLiteDatabase macs = SQLiteDatabase.openOrCreateDatabase(db, null);
        macs.execSQL("CREATE TABLE MacList (MAC INTEGER, ManufName TEXT, ManufCNName TEXT, DeviceType INTEGER)");
        macs.execSQL("INSERT INTO MacList VALUES (6699, 'Acme', 'Acme CN', 2)");
        macs.close();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("00:1a:2b:00:00:01");
        shadowOf(info).setInetAddress(java.net.InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);

        DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.probe_progress_layout).getVisibility());
        activity.findViewById(R.id.manual_probe_button).performClick();
        assertEquals(app.getString(R.string.probing), ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 1200 && activity.probing; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.probe_progress_layout).getVisibility());
        Device phone = null;
        for (Device d : activity.devices) {
            if ("00:1a:2b:00:00:01".equals(d.mac)) {
                phone = d;
            }
        }
        assertEquals("127.0.0.1", phone.ip);
        assertEquals("Acme", phone.manufacturer);
        assertEquals(Device.TYPE_PHONE, phone.type);
        ListView list = (ListView) activity.findViewById(R.id.device_listview);
        int row = activity.devices.indexOf(phone);
        View view = list.getAdapter().getView(row, null, (ViewGroup) list);
        assertEquals(app.getString(R.string.device_mobile), ((TextView) view.findViewById(R.id.device_type)).getText().toString());

        activity.findViewById(R.id.clear_device_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getCount());
    }
}
