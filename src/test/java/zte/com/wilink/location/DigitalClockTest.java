package zte.com.wilink.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zte.com.wilink.R;

/** The clock of a plan row: start and end of the plan, next-day end, 12/24-hour switch. */
@RunWith(RobolectricTestRunner.class)
public class DigitalClockTest {
	private static Calendar at(int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		return c;
	}

	@Test
	public void showsThePlanTimesAndFollowsTheTimeFormat() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Settings.System.putString(activity.getContentResolver(), Settings.System.TIME_12_24, "12");
		View row = LayoutInflater.from(activity).inflate(R.layout.plan_time_main, null);
		DigitalClock clock = row.findViewById(R.id.digitalClock);
		clock.setReceiverEnabled(false);
		activity.setContentView(row);
		clock.setTimes(at(22, 5), at(6, 30));
		TextView begin = row.findViewById(R.id.beginTimeDisplay);
		TextView end = row.findViewById(R.id.endTimeDisplay);
		assertEquals("10:05", begin.getText().toString());
		assertEquals(activity.getString(R.string.next_day) + "6:30", end.getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.beginTimeAmpm).getVisibility());

		Settings.System.putString(activity.getContentResolver(), Settings.System.TIME_12_24, "24");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("22:05", begin.getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.beginTimeAmpm).getVisibility());
	}
}
