package zte.com.wilink.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import org.auth.aidl.AccessPoint;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import zte.com.wilink.R;
import zte.com.wilink.UpdateServer;
import zte.com.wilink.location.LocationListener;
import zte.com.wilink.service.LinkZoneService;

@RunWith(RobolectricTestRunner.class)
public class WiLinkSettingsTest {
    private UpdateServer server;
    private WiLinkSettings settings;
    private org.robolectric.android.controller.ActivityController<WiLinkSettings> controller;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The host answers the service manager's bind with the real LinkZoneService.
        LocationListener.setServiceManager(null);
        Intent bind = new Intent("zte.com.wilink.service.ILinkZoneService").setPackage(app.getPackageName());
        LinkZoneService service = Robolectric.buildService(LinkZoneService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, LinkZoneService.class), service.onBind(bind));
        server = new UpdateServer();
        WiLinkSettings.updateServerUrl = server.url("/appupgrade/update?version=");
        controller = Robolectric.buildActivity(WiLinkSettings.class).setup();
        settings = controller.get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Dialog waitForDialog(Dialog skip) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d != skip && d.isShowing()) {
                return d;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        byte[] apk = { 'P', 'K', 3, 4 };
        server.release(24, "/LinkZone.apk", apk);
        File target = new File(Environment.getExternalStorageDirectory(), "LinkZone.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(target.getAbsolutePath(), archive);

        // The update row is hidden on this screen; its listener is the check.
        settings.updateLayout.performClick();
        Dialog update = waitForDialog(settings.progressDialog);
        assertNotNull(update);
        assertEquals("version=LinkZone_GENERIC_GENERIC_GENERIC_23", server.versionRequests.get(0));
        assertEquals(server.url("/LinkZone.apk"), settings.downloadUrl);

        update.findViewById(R.id.btn_ok).performClick();
        Intent install = null;
        for (int i = 0; i < 300 && install == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            install = shadowOf(settings).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        assertFalse(settings.progressDialog.isShowing());
    }

    @Test
    public void aFailedDownloadClosesTheProgress() throws Exception {
        server.release(24, "/LinkZone.apk", new byte[] { 'P', 'K', 3, 4 });
        settings.updateLayout.performClick();
        Dialog update = waitForDialog(settings.progressDialog);
        server.stop();
        update.findViewById(R.id.btn_ok).performClick();
        for (int i = 0; i < 300 && settings.progressDialog.isShowing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(settings.progressDialog.isShowing());
    }

    @Test
    public void sameVersionSaysNoUpdate() throws Exception {
        server.release(23, "/LinkZone.apk", new byte[] { 1 });
        settings.updateLayout.performClick();
        Dialog notice = waitForDialog(settings.progressDialog);
        String text = ((TextView) notice.findViewById(R.id.summry)).getText().toString();
        assertTrue(text, text.contains(settings.getString(R.string.link_zone_not_update)));
    }

    @Test
    public void rowsOpenTheirScreensAndToggleSaves() {
        settings.findViewById(R.id.link_zone_about_layout).performClick();
        assertEquals(WiLinkAboutActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        settings.findViewById(R.id.link_zone_introduction_layout).performClick();
        assertEquals(WiLinkIntroductionActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        assertTrue(LocationListener.isLocationManagementOn());
        boolean before = settings.isAutoConnect;
        settings.findViewById(R.id.link_zone_auto_connect_layout).performClick();
        assertEquals(!before, LocationListener.getServiceManager().getSharedBoolean("linkzone_auto_connect", before));
    }
    @Test
    public void accountRowOpensTheSignInAppsAccountScreen() {
        PackageInfo authComp = new PackageInfo();
        authComp.packageName = "org.zx.AuthComp";
        shadowOf(app.getPackageManager()).installPackage(authComp);
        final Intent accountScreen = new Intent("org.zx.AuthComp.ACCOUNT");
        AccessPoint.Stub authApp = new AccessPoint.Stub() {
            @Override
            public String getToken() {
                return "token-1";
            }

            @Override
            public String getUserInfo() {
                return "{\"uid\":42,\"nickname\":\"Ann\"}";
            }

            @Override
            public Bundle getAccountIntentBundle() {
                Bundle b = new Bundle();
                b.putParcelable("intent", accountScreen);
                return b;
            }

            @Override
            public Bundle getLoginIntentBundle() {
                return new Bundle();
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("org.zx.AuthComp.IMyService").setPackage("org.zx.AuthComp"),
                new ComponentName("org.zx.AuthComp", "org.zx.AuthComp.MyService"), authApp);
        zte.com.wilink.AppConfig.cloud_server = null;
        controller.pause().resume();
        ShadowLooper.idleMainLooper();

        settings.findViewById(R.id.link_zone_account_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("org.zx.AuthComp.ACCOUNT", shadowOf(settings).getNextStartedActivity().getAction());
        assertEquals("42", app.getSharedPreferences("Planning", 0).getString("uid", ""));
    }
}
