/*
 * Runs the TestLunarCalendar driver and calls LunarCalendar directly to check lunar dates, leap
 * months, festivals, era names and solar terms. It also checks the first and last dates the tables
 * accept: 1900-01-31 and 2101-01-28, with the days just outside them refused with
 * IllegalArgumentException.
 */
package poss.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import poss.Console;
import poss.util.test.TestLunarCalendar;

public class LunarCalendarTest {

	@Test
	public void driverPrintsEveryDateIncludingTheInvalidOne() throws Throwable {
		String out = Console.out(() -> TestLunarCalendar.main(new String[0]));
		// A limit of -1 keeps trailing empty parts, so the number of parts minus one equals the
		// number of "End." markers: one per printed date.
		assertEquals(9, out.split("End\\.", -1).length - 1);
		assertTrue(out.contains("详细信息:2005年1月3日 星期一 农历甲申年冬月廿三 猴年"));
		assertTrue(out.contains("农历信息:乙酉年五月初五\n"));
		assertTrue(out.contains("农历节日:端午节"));
		assertTrue(out.contains("阳历节日:妇女节"));
		assertTrue(out.contains("日历信息:2004年2月29日 星期日"));
		// 2005-02-29 does not exist and is taken as 2005-03-01
		assertTrue(out.contains("详细信息:2005年3月1日 星期二 农历乙酉年正月廿一 鸡年"));
	}

	@Test
	public void leapMonthsAndYearEndsAreCounted() {
		// 2004 has a leap second month: March 20 is the 30th of the second month, March 21 opens
		// the leap month, and April 19 opens the third month.
		assertEquals("甲申年二月三十", new LunarCalendar(2004, 3, 20).toChinaString());
		assertEquals("甲申年闰二月初一", new LunarCalendar(2004, 3, 21).toChinaString());
		assertEquals("甲申年三月初一", new LunarCalendar(2004, 4, 19).toChinaString());
		// The lunar year turns between 2005-02-08 and 2005-02-09, so getLunarYear already gives
		// 2005 on the new-year day.
		LunarCalendar eve = new LunarCalendar(2005, 2, 8);
		assertEquals("除夕", eve.getLunarFesta());
		LunarCalendar newYear = new LunarCalendar(2005, 2, 9);
		assertEquals("春节", newYear.getLunarFesta());
		assertEquals(2005, newYear.getLunarYear());
		assertEquals("鸡", newYear.getAnimal());
		assertEquals("庚子", new LunarCalendar(1900, 1, 31).getChineseERA());
		assertEquals("庚申年腊月廿九", new LunarCalendar(2101, 1, 28).toChinaString());
	}

	@Test
	public void solarTermsFallOnTheirDays() {
		assertEquals("立春", new LunarCalendar(2005, 2, 4).getSolarTerm());
		// A day without a term gives an empty string, not null.
		assertEquals("", new LunarCalendar(2005, 2, 5).getSolarTerm());
		assertEquals("冬至", new LunarCalendar(2024, 12, 21).getSolarTerm());
		assertEquals("清明", new LunarCalendar(2024, 4, 4).getSolarTerm());
	}

	@Test(expected = IllegalArgumentException.class)
	public void datesBeforeTheTableAreRefused() {
		new LunarCalendar(1900, 1, 30);
	}

	@Test(expected = IllegalArgumentException.class)
	public void datesAfterTheTableAreRefused() {
		new LunarCalendar(2101, 1, 29);
	}
}
