package zte.com.wilink.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import zte.com.wilink.R;
import zte.com.wilink.location.LocationListener;
import zte.com.wilink.service.LinkZoneService;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void aboutShowsVersionAndBackCloses() {
        WiLinkAboutActivity about = Robolectric.buildActivity(WiLinkAboutActivity.class).setup().get();
        assertEquals("1.1.12 (current version)", ((TextView) about.findViewById(R.id.wilink_settings_about_num)).getText().toString());
        about.findViewById(R.id.wilink_settings_about_back_button).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void noticeSwitchesAreSavedThroughTheService() {
        Application app = RuntimeEnvironment.getApplication();
        LocationListener.setServiceManager(null);
        Intent bind = new Intent("zte.com.wilink.service.ILinkZoneService").setPackage(app.getPackageName());
        LinkZoneService service = Robolectric.buildService(LinkZoneService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, LinkZoneService.class), service.onBind(bind));

        WiLinkNoticeSettingActivity notice = Robolectric.buildActivity(WiLinkNoticeSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        notice.findViewById(R.id.connect_wifi_notice_layout).performClick();
        assertFalse(LocationListener.getServiceManager().getSharedBoolean("key_notify_when_wifi_connected", true));
        assertTrue(LocationListener.getServiceManager().getSharedBoolean("key_notify_when_wifi_disabled", true));
        notice.findViewById(R.id.close_wifi_notice_layout).performClick();
        assertFalse(LocationListener.getServiceManager().getSharedBoolean("key_notify_when_wifi_disabled", true));
    }

    @Test
    public void webExplorerLoadsTheGivenPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebExplorerActivity.class);
        intent.putExtra(WebExplorerActivity.feedbackUrlKey, "http://127.0.0.1:9/feedback.html");
        WebExplorerActivity web = Robolectric.buildActivity(WebExplorerActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1:9/feedback.html",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void codeScreenShowsTheAppPageAsQrCode() {
        WiLinkCodeSettingActivity code = Robolectric.buildActivity(WiLinkCodeSettingActivity.class).setup().get();
        BitmapDrawable qr = (BitmapDrawable) ((ImageView) code.findViewById(R.id.qr_image)).getDrawable();
        assertNotNull(qr);
        assertTrue(qr.getBitmap().getWidth() > 0);
        code.findViewById(R.id.erweima_title).performClick();
        assertTrue(code.isFinishing());
    }

    @Test
    public void backOnTheWebExplorerWithNoPageToGoBackToClosesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebExplorerActivity.class);
        intent.putExtra(WebExplorerActivity.feedbackUrlKey, "http://127.0.0.1:9/feedback.html");
        WebExplorerActivity web = Robolectric.buildActivity(WebExplorerActivity.class, intent).setup().get();
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
