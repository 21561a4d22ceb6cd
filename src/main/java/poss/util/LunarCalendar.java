/*
 * Converts a Gregorian date to its lunar date once, in the constructor, and answers later
 * questions from the stored fields. The constructor normalises the date in UTC and counts days
 * since lunar new year 1900. It then subtracts whole lunar years and then months, each leap month
 * following its ordinary twin, all read from LUNAR_INFO through yearDays, monthDays and leapDays.
 * Festivals are looked up by MMdd keys, and solar terms are recomputed on each query by termDate.
 * The era and zodiac come from the lunar year modulo 10 and 12.
 */
package poss.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 农历日历：公历日期换算为农历(1900-01-31 至 2101-01-28)，并给出生肖、干支纪年、农历与公历节日、节气和星期。<br>
 * 非法的公历日期按 Calendar 的宽松规则顺延，如 2005-02-29 即 2005-03-01。
 */
public class LunarCalendar {

	/**
	 * 每个农历年一项(1900-2100)：低4位为闰月月份(0 为无闰月)；0x8000>>(m-1) 置位表示 m 月为大月(30天)，否则为小月(29天)；
	 * 0x10000 置位表示闰月为大月。
	 */
	private static final int[] LUNAR_INFO = {
		0x04bd8,0x04ae0,0x0a570,0x054d5,0x0d260,0x0d950,0x16554,0x056a0,0x09ad0,0x055d2,
		0x04ae0,0x0a5b6,0x0a4d0,0x0d250,0x1d255,0x0b540,0x0d6a0,0x18da3,0x095b0,0x14977,
		0x04970,0x0a4b0,0x1b0b6,0x06a50,0x06d40,0x1ab54,0x02b60,0x09570,0x052f2,0x04970,
		0x06566,0x0d4a0,0x0ea50,0x16a95,0x05ad0,0x02b60,0x186e3,0x092e0,0x1c8d7,0x0c950,
		0x0d4a0,0x1d8a6,0x0b550,0x056a0,0x1a5b4,0x025d0,0x092d0,0x0d2b2,0x0a950,0x0b557,
		0x06ca0,0x0b550,0x15355,0x04db0,0x025b0,0x18573,0x052b0,0x0a9a8,0x0e950,0x06aa0,
		0x0aea6,0x0ab50,0x04b60,0x0aae4,0x0a570,0x05260,0x0f263,0x0d950,0x05b57,0x056a0,
		0x096d0,0x04dd5,0x04ad0,0x0a4d0,0x0d4d4,0x0d250,0x0d558,0x0b540,0x0b6a0,0x195a6,
		0x095b0,0x049b0,0x0a974,0x0a4b0,0x0b27a,0x06a50,0x06d40,0x1ad47,0x0ab60,0x09570,
		0x04af5,0x04970,0x064b0,0x074a3,0x0ea50,0x06b58,0x05ac0,0x0ab60,0x096e5,0x092e0,
		0x0c960,0x0d954,0x0d4a0,0x0da50,0x07552,0x056a0,0x0abb7,0x025d0,0x092d0,0x0cab5,
		0x0a950,0x0b4a0,0x0bca4,0x0ad50,0x055d9,0x04ba0,0x0a5b0,0x15176,0x05270,0x0a930,
		0x07954,0x06aa0,0x0ad50,0x05b52,0x04b60,0x0a6e6,0x0a4f0,0x05260,0x0ea65,0x0d520,
		0x0daa0,0x076a3,0x096d0,0x04afb,0x04ad0,0x0a4d0,0x1d0b6,0x0d250,0x0d520,0x0dd45,
		0x0b5a0,0x056d0,0x055b2,0x049b0,0x0a577,0x0a4b0,0x0aa50,0x1b255,0x06d20,0x0ada0,
		0x14b63,0x09370,0x049f8,0x04970,0x064b0,0x168a6,0x0ea50,0x06b20,0x1a6c4,0x0aae0,
		0x092e0,0x0d2e3,0x0c960,0x0d557,0x0d4a0,0x0da50,0x05d55,0x056a0,0x0a6d0,0x055d4,
		0x092d0,0x0a9b8,0x0a950,0x0b4a0,0x0b6a6,0x0ad50,0x055a0,0x0aba4,0x0a5b0,0x052b0,
		0x0b273,0x06930,0x07337,0x06aa0,0x0ad50,0x14b55,0x04b60,0x0a570,0x054e4,0x0d160,
		0x0e968,0x0d520,0x0daa0,0x16aa6,0x056d0,0x04ae0,0x0a9d4,0x0a2d0,0x0d150,0x0f252,
		0x0d520 };

	/** 各节气距 1900-01-06 02:05(UTC) 在回归年内的分钟数，自小寒起 */
	private static final int[] TERM_INFO = { 0, 21208, 42467, 63836, 85337, 107014, 128867, 150921, 173149,
			195551, 218072, 240693, 263343, 285989, 308563, 331033, 353350, 375494, 397447, 419210, 440795,
			462224, 483532, 504758 };

	private static final String[] TERMS = { "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满",
			"芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至" };

	private static final String[] STEMS = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };

	private static final String[] BRANCHES = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };

	private static final String[] ANIMALS = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };

	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };

	private static final String[] TENS = { "初", "十", "廿", "三" };

	private static final String[] DIGITS = { "十", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	private static final String[] WEEKS = { "日", "一", "二", "三", "四", "五", "六" };

	/** MMdd + 节日名 */
	private static final String[] SOLAR_FESTA = { "0101元旦", "0214情人节", "0308妇女节", "0312植树节", "0401愚人节",
			"0501劳动节", "0504青年节", "0601儿童节", "0701建党节", "0801建军节", "0910教师节", "1001国庆节", "1225圣诞节" };

	private static final String[] LUNAR_FESTA = { "0101春节", "0115元宵节", "0505端午节", "0707七夕", "0715中元节",
			"0815中秋节", "0909重阳节", "1208腊八节", "1223小年" };

	/**
	 * All date arithmetic runs in UTC, which has no daylight saving, so every midnight is an exact
	 * multiple of DAY and differences divide into whole days.
	 */
	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	private static final long DAY = 86400000L;

	/** 农历 1900 年正月初一 */
	private static final long BASE_DAY = utc(1900, 1, 31) / DAY;

	private static final long TERM_BASE = utc(1900, 1, 6) + (2 * 60 + 5) * 60000L;

	private final int solarYear, solarMonth, solarDate, week;

	private int lunarYear, lunarMonth, lunarDate;

	private boolean leap;

	public LunarCalendar() {
		this(Calendar.getInstance());
	}

	public LunarCalendar(Date date) {
		this(calendarOf(date));
	}

	public LunarCalendar(Calendar cal) {
		this(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * @param month 1-12
	 */
	public LunarCalendar(int year, int month, int day) {
		// Setting the fields on a cleared, lenient calendar and reading them back normalises
		// out-of-range input, so month 13 of 2005 becomes January 2006.
		Calendar c = new GregorianCalendar(UTC);
		c.clear();
		c.set(year, month - 1, day);
		solarYear = c.get(Calendar.YEAR);
		solarMonth = c.get(Calendar.MONTH) + 1;
		solarDate = c.get(Calendar.DAY_OF_MONTH);
		// DAY_OF_WEEK is 1 for Sunday, so week is 0 for Sunday and indexes WEEKS directly.
		week = c.get(Calendar.DAY_OF_WEEK) - 1;
		// 1900-01-31 gives offset 0, the first day of lunar year 1900; 1900-01-30 gives -1 and is
		// rejected.
		int offset = (int) (c.getTimeInMillis() / DAY - BASE_DAY);
		if (offset < 0) {
			throw new IllegalArgumentException("超出农历范围(1900-01-31至2101-01-28): " + year + "-" + month + "-" + day);
		}
		for (lunarYear = 1900; offset >= yearDays(lunarYear); lunarYear++) {
			offset -= yearDays(lunarYear);
			// LUNAR_INFO ends at year 2100, so a date past that year must stop here; the next pass
			// would call yearDays(2101) and index past the array.
			if (lunarYear == 2100) {
				throw new IllegalArgumentException("超出农历范围(1900-01-31至2101-01-28): " + year + "-" + month + "-" + day);
			}
		}
		int leapMonth = LUNAR_INFO[lunarYear - 1900] & 0xf;
		lunarMonth = 1;
		for (;;) {
			// Months are walked in order; with leapMonth 4 the steps are 1, 2, 3, 4, leap 4, 5,
			// and so on. A leapMonth of 0 never matches, because lunarMonth starts at 1.
			int days = leap ? leapDays(lunarYear) : monthDays(lunarYear, lunarMonth);
			if (offset < days) {
				break;
			}
			offset -= days;
			if (!leap && lunarMonth == leapMonth) {
				leap = true;
			} else {
				leap = false;
				lunarMonth++;
			}
		}
		lunarDate = offset + 1;
	}

	private static Calendar calendarOf(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c;
	}

	private static long utc(int year, int month, int day) {
		Calendar c = new GregorianCalendar(UTC);
		c.clear();
		c.set(year, month - 1, day);
		return c.getTimeInMillis();
	}

	/**
	 * Month m tests bit 0x10000 >> m, so month 1 tests 0x8000 and month 12 tests 0x10; a set bit
	 * gives 30 days, a clear one 29.
	 */
	private static int monthDays(int year, int month) {
		return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
	}

	private static int leapDays(int year) {
		int info = LUNAR_INFO[year - 1900];
		return (info & 0xf) == 0 ? 0 : ((info & 0x10000) != 0 ? 30 : 29);
	}

	private static int yearDays(int year) {
		int sum = leapDays(year);
		for (int m = 1; m <= 12; m++) {
			sum += monthDays(year, m);
		}
		return sum;
	}

	/** 某年第 n 个节气(0 为小寒)所在的公历日 */
	private static int termDate(int year, int n) {
		Calendar c = new GregorianCalendar(UTC);
		// Whole years since 1900 times a fixed year length in ms, plus the term's minutes, are
		// added to TERM_BASE. Only the UTC day of month is returned, so callers compare it against
		// a date in the matching month.
		c.setTimeInMillis((long) (31556925974.7 * (year - 1900)) + TERM_INFO[n] * 60000L + TERM_BASE);
		return c.get(Calendar.DAY_OF_MONTH);
	}

	private static String festa(String[] table, int month, int date) {
		// Keys are zero-padded to MMdd: May 5 becomes "0505", matches "0505端午节" and returns the
		// text after the first four characters.
		String key = (month < 10 ? "0" : "") + month + (date < 10 ? "0" : "") + date;
		for (String f : table) {
			if (f.startsWith(key)) {
				return f.substring(4);
			}
		}
		return "";
	}

	/** 生肖 */
	public String getAnimal() {
		return ANIMALS[(lunarYear - 4) % 12];
	}

	/** 农历年的干支纪年，如 "甲申" */
	public String getChineseERA() {
		// Both use the year minus 4: 1900 gives stem 1896 % 10 = 6 and branch 1896 % 12 = 0, that
		// is "庚子", and animal 0, "鼠".
		return STEMS[(lunarYear - 4) % 10] + BRANCHES[(lunarYear - 4) % 12];
	}

	/** 农历节日，无则为 "" */
	public String getLunarFesta() {
		if (leap) {
			return "";
		}
		// The last day of month 12 is day 29 or 30 depending on the year, so New Year's Eve is
		// tested from the table before the fixed festival keys.
		if (lunarMonth == 12 && lunarDate == monthDays(lunarYear, 12)) {
			return "除夕";
		}
		return festa(LUNAR_FESTA, lunarMonth, lunarDate);
	}

	/** 公历节日，无则为 "" */
	public String getSolarFesta() {
		return festa(SOLAR_FESTA, solarMonth, solarDate);
	}

	/** 节气，当天不是节气时为 "" */
	public String getSolarTerm() {
		int n = (solarMonth - 1) * 2;
		if (solarDate == termDate(solarYear, n)) {
			return TERMS[n];
		}
		if (solarDate == termDate(solarYear, n + 1)) {
			return TERMS[n + 1];
		}
		return "";
	}

	public int getLunarYear() {
		return lunarYear;
	}

	public int getLunarMonth() {
		return lunarMonth;
	}

	public int getLunarDate() {
		return lunarDate;
	}

	public int getSolarYear() {
		return solarYear;
	}

	public int getSolarMonth() {
		return solarMonth;
	}

	public int getSolarDate() {
		return solarDate;
	}

	/** 如 "星期一" */
	public String getWeek() {
		return "星期" + WEEKS[week];
	}

	/** 农历日期，如 "甲申年闰二月初一" */
	public String toChinaString() {
		// Day 1 gives "初" + "一", day 15 "十" + "五", day 21 "廿" + "一". Days 10, 20 and 30 are
		// spelled out apart, since their units digit 0 would give "十" after the tens word.
		String day = lunarDate == 10 ? "初十" : lunarDate == 20 ? "二十" : lunarDate == 30 ? "三十"
				: TENS[lunarDate / 10] + DIGITS[lunarDate % 10];
		return getChineseERA() + "年" + (leap ? "闰" : "") + MONTHS[lunarMonth - 1] + "月" + day;
	}

	/** 公历日期与星期，如 "2005年1月3日 星期一" */
	public String toLocalString() {
		return solarYear + "年" + solarMonth + "月" + solarDate + "日 " + getWeek();
	}

	/** 公历、农历、生肖，以及当天的节日与节气 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer(toLocalString());
		sb.append(" 农历").append(toChinaString()).append(" ").append(getAnimal()).append("年");
		// Solar festival, lunar festival and solar term are appended in that order, each only when
		// non-empty.
		for (String s : new String[] { getSolarFesta(), getLunarFesta(), getSolarTerm() }) {
			if (s.length() > 0) {
				sb.append(" ").append(s);
			}
		}
		return sb.toString();
	}
}
