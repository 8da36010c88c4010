package zte.com.wilink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import zte.com.wilink.app.AppManagerActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class WiLinkTabTest {

	/** Two pages (home, my apps), the toggle and dots switch between them, the settings button opens the settings. */
	@Test
	public void twoPagesToggleAndSettings() throws Exception {
		TestHost.bindLinkZoneService(RuntimeEnvironment.getApplication());
		WiLinkTab tab = Robolectric.buildActivity(WiLinkTab.class).setup().get();
		ShadowLooper.idleMainLooper();

		ViewPager pager = (ViewPager) tab.findViewById(R.id.vPager);
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(tab.activityManager.getActivity("WiLink") instanceof WiLink);
		assertTrue(tab.activityManager.getActivity("AppManagerActivity") instanceof AppManagerActivity);

		tab.findViewById(R.id.tab_button).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.point_light,
				shadowOf(tab.findViewById(R.id.tab2_button).getBackground()).getCreatedFromResId());
		tab.findViewById(R.id.tab_button).performClick();
		assertEquals(0, pager.getCurrentItem());

		tab.findViewById(R.id.btn_setting_button).performClick();
		assertEquals(WiLinkSettings.class.getName(),
				shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
	}
}
