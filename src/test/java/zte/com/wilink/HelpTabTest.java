package zte.com.wilink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTabTest {

	private static int dot(HelpTab tab, int id) {
		return shadowOf(tab.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** Three pages with dots; the start button of the last page opens the tabs. */
	@Test
	public void guidePagesLeadToTabs() {
		HelpTab tab = Robolectric.buildActivity(HelpTab.class).setup().get();
		ViewPager pager = (ViewPager) tab.findViewById(R.id.vPager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(R.drawable.point_light, dot(tab, R.id.tab1_button));

		pager.setCurrentItem(2);
		assertEquals(R.drawable.point_normal, dot(tab, R.id.tab1_button));
		assertEquals(R.drawable.point_light, dot(tab, R.id.tab3_button));

		View start = ((View) tab.pagerAdapter.pages.get(2)).findViewById(R.id.start_link_zone_button);
		assertEquals(View.VISIBLE, start.getVisibility());
		assertEquals(View.INVISIBLE,
				((View) tab.pagerAdapter.pages.get(0)).findViewById(R.id.start_link_zone_button).getVisibility());
		start.performClick();
		assertEquals(WiLinkTab.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		assertTrue(tab.isFinishing());
	}

	/** Opened as help from the settings (is_start_activity false), the button only closes the guide. */
	@Test
	public void helpFromSettingsOnlyCloses() {
		HelpTab tab = Robolectric.buildActivity(HelpTab.class,
				new Intent().putExtra("is_start_activity", false)).setup().get();
		((View) tab.pagerAdapter.pages.get(2)).findViewById(R.id.start_link_zone_button).performClick();
		assertNull(shadowOf(tab).getNextStartedActivity());
		assertTrue(tab.isFinishing());
	}
}
