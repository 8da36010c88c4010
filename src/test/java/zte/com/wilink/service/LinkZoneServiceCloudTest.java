package zte.com.wilink.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import zte.com.wilink.WiLink;
import zte.com.wilink.cloud.service.CloudConfig;
import zte.com.wilink.cloud.service.CloudPollService;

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
        Field pollField = CloudPollService.class.getDeclaredField("thread");
        pollField.setAccessible(true);
        Thread poll = (Thread) pollField.get(service.cloudPollService);
        assertTrue(poll.isAlive());

        controller.destroy();
        service.cloudSyncService.join(3000);
        service.cloudNotifyService.join(3000);
        poll.join(3000);
        assertFalse(service.cloudSyncService.isAlive());
        assertFalse(service.cloudNotifyService.isAlive());
        assertFalse(poll.isAlive());
        assertTrue(CloudConfig.transferManagerStopped);
    }
}
