package zte.com.wilink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import zte.com.wilink.draw.DrawingActivity;
import zte.com.wilink.lottery.LotteryDialog;
import zte.com.wilink.magicBox.MagicBoxFragment;
import zte.com.wilink.map.LinkZoneMapFragment;
import zte.com.wilink.settings.WiLinkSettings;
import zte.com.wilink.wifi.WifiSettingFragment;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerReplacement;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class MainTabActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final LinkZoneServerReplacement server = new LinkZoneServerReplacement();

	@Before
	public void setUp() throws Exception {
		server.start();
		TestHost.bindLinkZoneService(app);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Started through the manifest, as the host does. */
	private MainTabActivity start() {
		Intent intent = new Intent().setClassName(app, MainTabActivity.class.getName());
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return main;
	}

	private Object page(MainTabActivity main, int position) {
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	private void back(MainTabActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}

	/** Three tabs kept in step with the pager; Back leaves list mode / a sub-page, then asks twice; the menu opens settings. */
	@Test
	public void tabsBackExitHintAndSettingsMenu() {
		app.getSharedPreferences("Planning", 0).edit().putString("version", "2.1.1").commit();
		MainTabActivity main = start();
		assertNull(ShadowDialog.getLatestDialog());

		ActionBar bar = main.getActionBar();
		MyViewPager pager = (MyViewPager) main.findViewById(R.id.pager);
		assertEquals(3, bar.getTabCount());
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(page(main, 0) instanceof LinkZoneMapFragment);
		assertTrue(page(main, 1) instanceof WifiSettingFragment);
		assertTrue(page(main, 2) instanceof MagicBoxFragment);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(1, bar.getSelectedNavigationIndex());

		bar.selectTab(bar.getTabAt(2));
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals(0, bar.getSelectedNavigationIndex());

		// Map tab in list mode: Back returns to the map.
		View list = main.findViewById(R.id.linkzone_map_ap_expandableList);
		main.findViewById(R.id.viewChangeBtn).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		back(main);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(0, ShadowToast.shownToastCount());

		// Wi-Fi list with a sub-page open (as the list's rows open it): Back closes it.
		bar.selectTab(bar.getTabAt(1));
		main.subItemManager.setCurrentIndex(0);
		main.subItemManager.getCurrentPage().showFragment(R.id.fragment_container,
				main.subItemManager.getCurrentFragment());
		ShadowLooper.idleMainLooper();
		FragmentManager fm = main.getSupportFragmentManager();
		assertEquals(1, fm.getBackStackEntryCount());
		back(main);
		assertEquals(0, fm.getBackStackEntryCount());
		assertEquals(0, ShadowToast.shownToastCount());

		// Back asks first; the hint lapses after 3 s; two quick presses close.
		back(main);
		assertEquals(app.getString(R.string.press_another_time_to_quit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		back(main);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());

		assertTrue(shadowOf(main).clickMenuItem(R.id.action_setting));
		assertEquals(WiLinkSettings.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(app.getString(R.string.setting),
				shadowOf(main).getOptionsMenu().findItem(R.id.action_setting).getTitle().toString());

		back(main);
		assertTrue(main.isFinishing());
	}

	/** On the ZTE V975 the map tab is left out: the Wi-Fi list and the magic box. */
	@Test
	public void v975HasNoMapTab() {
		ShadowBuild.setModel("ZTE V975");
		MainTabActivity main = start();
		assertEquals(2, main.getActionBar().getTabCount());
		assertTrue(page(main, 0) instanceof WifiSettingFragment);
		assertTrue(page(main, 1) instanceof MagicBoxFragment);
	}

	/** A new version shows the lottery once; agreeing opens the drawing page. */
	@Test
	public void newVersionLotteryOpensDrawing() {
		MainTabActivity main = start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof LotteryDialog && dialog.isShowing());
		assertEquals("2.1.1", app.getSharedPreferences("Planning", 0).getString("version", null));

		dialog.findViewById(R.id.lottery_agree).performClick();
		assertFalse(dialog.isShowing());
		Intent drawing = shadowOf(main).getNextStartedActivity();
		assertEquals(DrawingActivity.class.getName(), drawing.getComponent().getClassName());
		DrawingActivity page = Robolectric.buildActivity(DrawingActivity.class, drawing).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/linkzone/activity/index.htm"));
	}

	/** On the ZTE V975 the Wi-Fi list is the first tab: Back there closes its open sub-page. */
	@Test
	public void v975BackClosesWifiSubPage() {
		ShadowBuild.setModel("ZTE V975");
		MainTabActivity main = start();
		ActionBar bar = main.getActionBar();
		bar.selectTab(bar.getTabAt(0));
		main.subItemManager.setCurrentIndex(0);
		main.subItemManager.getCurrentPage().showFragment(R.id.fragment_container,
				main.subItemManager.getCurrentFragment());
		ShadowLooper.idleMainLooper();
		FragmentManager fm = main.getSupportFragmentManager();
		assertEquals(1, fm.getBackStackEntryCount());
		back(main);
		assertEquals(0, fm.getBackStackEntryCount());
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
