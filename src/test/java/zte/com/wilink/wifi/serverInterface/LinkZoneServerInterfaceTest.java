package zte.com.wilink.wifi.serverInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zte.com.wilink.domain.HotSpot;

@RunWith(RobolectricTestRunner.class)
public class LinkZoneServerInterfaceTest {
    private final LinkZoneServerReplacement server = new LinkZoneServerReplacement();
    private Context context;

    @Before
    public void setUp() throws Exception {
        server.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void signIn(String uid) {
        context.getSharedPreferences("Planning", 0).edit().putString("uid", uid).commit();
    }

    private static HotSpot hotSpot(String ssid, String mac) {
        HotSpot hotSpot = new HotSpot();
        hotSpot.setSsid(ssid);
        hotSpot.setMac(mac);
        hotSpot.setEncryptionType(2);
        return hotSpot;
    }

    /** Share goes out encrypted, comes back decrypted; only the sharer can unshare. */
    @Test
    public void sharedHotspotIsListedUntilItsOwnerUnsharesIt() {
        signIn("alice");
        LinkZoneServerInterface client = new LinkZoneServerInterface(context);
        HotSpot cafe = hotSpot("Cafe", "00:11:22:33:44:55");
        cafe.setPassword("secret12");
        client.shareHotSpot(30.5, 120.25, cafe);
        assertFalse(server.received("shareAP").get(0).contains("secret12"));

        List<HotSpot> mine = client.getUserSharedHotSpots();
        assertEquals(1, mine.size());
        assertEquals("Cafe", mine.get(0).getSsid());
        assertEquals("secret12", mine.get(0).getPassword());

        signIn("bob");
        assertEquals(403, client.unShareHotSpot(hotSpot("Cafe", "00:11:22:33:44:55")));
        signIn("alice");
        assertEquals(200, client.unShareHotSpot(hotSpot("Cafe", "00:11:22:33:44:55")));
        assertTrue(client.getUserSharedHotSpots().isEmpty());
    }

    /** Votes from several phones add up on the server. */
    @Test
    public void signAndRemarkVotesAddUp() {
        LinkZoneServerInterface client = new LinkZoneServerInterface(context);
        for (String sign : new String[] { "1,0,0,0", "1,0,1,0" }) {
            HotSpot vote = hotSpot("Shop", "66:77:88:99:aa:bb");
            vote.setSign(sign);
            vote.setRemark("1,0");
            List<HotSpot> votes = new ArrayList<HotSpot>();
            votes.add(vote);
            assertTrue(client.updateRemarkAndSignForHotSpots(votes));
        }
        List<HotSpot> query = new ArrayList<HotSpot>();
        query.add(hotSpot("Shop", "66:77:88:99:aa:bb"));
        List<HotSpot> result = client.getRemarkAndSignForHotSpots(query);
        assertEquals("2,0,1,0", result.get(0).getSign());
        assertEquals("2,0", result.get(0).getRemark());
    }
}
