package zte.com.wilink.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import zte.com.wilink.WiLink;
import zte.com.wilink.cloud.service.CloudConfig;

@RunWith(RobolectricTestRunner.class)
public class LinkZoneServiceCloudTest {

    @Test
    public void cloudThreadsStartWithTheServiceAndStopWithIt() throws Exception {
        // statics an earlier test may leave set: sharing on keeps the receiver paused at stop, and a
        // stopped flag already true would make the last check prove nothing
        WiLink.cloudServerStarted = false;
        CloudConfig.transferManagerStopped = false;
        ServiceController<LinkZoneService> controller = Robolectric.buildService(LinkZoneService.class).create();
        LinkZoneService service = controller.get();
        assertTrue(service.cloudSyncService.isAlive());
        assertTrue(service.cloudTransferService.isAlive());
        assertTrue(service.cloudNotifyService.isAlive());

        controller.destroy();
        service.cloudSyncService.join(3000);
        service.cloudNotifyService.join(3000);
        assertFalse(service.cloudSyncService.isAlive());
        assertFalse(service.cloudNotifyService.isAlive());
        assertTrue(CloudConfig.transferManagerStopped);
    }
}
