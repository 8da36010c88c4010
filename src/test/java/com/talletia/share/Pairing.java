package com.talletia.share;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.talletia.share.activity.TwoPersonActivity;
import com.talletia.share.peer.SharePeer;
import com.talletia.share.util.AppSession;
import com.talletia.share.util.ResourceIds;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.Callable;

/**
 * Test support: brings this phone up the way the magic box tile does and pairs it with the
 * stand-in peer, this phone receiving. Tests that extend it start paired with peer "Peer".
 */
public abstract class Pairing {
	protected ActivityController<TwoPersonActivity> pairing;
	protected SharePeer peer;
	/** The share screen intent that followed the pairing. */
	protected Intent shareIntent;

	@Before
	public void pair() throws Exception {
		pairing = openPairingScreen();
		peer = new SharePeer("Peer", 2);
		shareIntent = pairAsReceiver(pairing.get(), peer);
	}

	@After
	public void unpair() {
		peer.close();
		pairing.destroy();
	}

	public static ActivityController<TwoPersonActivity> openPairingScreen() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppSession.init(org.robolectric.RuntimeEnvironment.getApplication());
		return Robolectric.buildActivity(TwoPersonActivity.class).setup();
	}

	/** Taps Receive, lets the peer say hello and returns the share screen intent that follows. */
	public static Intent pairAsReceiver(final TwoPersonActivity screen, SharePeer peer) throws Exception {
		click(screen, "zas_btn_receive_two_person_activity");
		peer.sayHello();
		final Intent[] started = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(screen).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	public static void click(android.app.Activity activity, String id) {
		View view = activity.findViewById(ResourceIds.getViewId(activity, id));
		view.performClick();
	}

	/** The number of history rows matching the selection. */
	public static int historyRows(String selection, String... args) {
		android.database.Cursor cursor = new com.talletia.share.history.HistoryClient(AppSession.getContext())
				.queryRecords(null, selection, args, null);
		int count = cursor == null ? 0 : cursor.getCount();
		if (cursor != null) {
			cursor.close();
		}
		return count;
	}

	/** Runs the main looper until count history rows match the selection. */
	public static void awaitRows(final int count, final String selection, final String... args) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return historyRows(selection, args) == count;
			}
		});
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("condition not met in 10 s");
	}
}
