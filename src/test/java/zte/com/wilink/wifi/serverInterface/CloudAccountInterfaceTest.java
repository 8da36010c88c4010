package zte.com.wilink.wifi.serverInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;

import org.auth.aidl.AccessPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloudAccountInterfaceTest {
    private static final String ACTION = "org.zx.AuthComp.IMyService";

    /** The signed-in account of the auth app is copied into the "Planning" preferences. */
    @Test
    public void boundAuthServiceFillsTheCachedAccount() {
        Application app = RuntimeEnvironment.getApplication();
        AccessPoint.Stub authApp = new AccessPoint.Stub() {
            @Override
            public String getToken() {
                return "token-1";
            }

            @Override
            public String getUserInfo() {
                return "{\"uid\":42,\"nickname\":\"Ann\",\"mobile\":\"13800000000\",\"email\":\"ann@example.com\"}";
            }

            @Override
            public android.os.Bundle getAccountIntentBundle() {
                return null;
            }

            @Override
            public android.os.Bundle getLoginIntentBundle() {
                return null;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION).setPackage("org.zx.AuthComp"),
                new ComponentName("org.zx.AuthComp", "org.zx.AuthComp.MyService"), authApp);

        CloudAccountInterface cloud = new CloudAccountInterface(app);
        assertTrue(cloud.bindRemoteService());
        ShadowLooper.idleMainLooper();

        assertTrue(cloud.isConnected());
        SharedPreferences prefs = app.getSharedPreferences("Planning", 0);
        assertEquals("42", prefs.getString("uid", null));
        assertEquals("13800000000", prefs.getString("mobile", null));
        assertEquals("Ann", cloud.getDisplayName());
    }

    /** Without the auth app nothing binds and no account is shown. */
    @Test
    public void missingAuthAppLeavesNoAccount() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable(ACTION);
        CloudAccountInterface cloud = new CloudAccountInterface(app);
        assertFalse(cloud.bindRemoteService());
        ShadowLooper.idleMainLooper();
        assertFalse(cloud.isConnected());
        assertFalse(cloud.syncUserInfo());
        assertNull(cloud.getDisplayName());
    }
}
