package com.talletia.share.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.talletia.share.activity.TwoPersonActivity;
import com.talletia.share.util.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareLauncherTest {
	@Test
	public void magicBoxTileOpensThePairingScreen() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();

		ShareLauncher.init(host);
		ShareLauncher.startShare();

		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(TwoPersonActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<TwoPersonActivity> screen = Robolectric.buildActivity(TwoPersonActivity.class, started).setup();
		TwoPersonActivity activity = screen.get();
		assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.getViewId(activity, "zas_btn_send_two_person_activity")).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.getViewId(activity, "zas_btn_receive_two_person_activity")).getVisibility());
		screen.destroy();
	}
}
