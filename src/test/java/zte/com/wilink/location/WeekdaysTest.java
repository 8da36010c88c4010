package zte.com.wilink.location;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeekdaysTest {

	@Test
	public void displayStringUsesShortNamesForSeveralDays() {
		Context context = RuntimeEnvironment.getApplication();
		Weekdays days = new Weekdays();
		days.setDay(0, true);
		days.setDay(2, true);
		assertEquals("Mon, Wed", days.toDisplayString(context, false));
		days.setDay(0, false);
		assertEquals("Wednesday", days.toDisplayString(context, false));
		assertEquals("", new Weekdays().toDisplayString(context, false));
	}

	@Test
	public void daysUntilNextCountsFromTheCalendarDay() {
		Calendar friday = Calendar.getInstance();
		friday.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
		assertEquals(1, new Weekdays(0x60).daysUntilNext(friday));
		assertEquals(0, new Weekdays(0x10).daysUntilNext(friday));
		assertEquals(3, new Weekdays(0x01).daysUntilNext(friday));
		assertEquals(-1, new Weekdays(0).daysUntilNext(friday));
	}
}
