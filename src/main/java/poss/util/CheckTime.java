/*
 * Checks a string and throws a bare Exception when it does not match a time of the form HH:mm:ss
 * or HH:mm, or a date-time of the form yyyy-MM-dd HH:mm:ss. Time-only strings are parsed
 * numerically in one branch. Every other string is checked one character at a time: a loop calls a
 * per-position helper for each position that is present. Helpers for later positions read earlier
 * characters, such as the month digits or the year, to narrow the allowed range of the current
 * digit.
 */
package poss.util;

public class CheckTime {

	/**
	 * 验证字符串符合日期格式 yyyy-MM-dd HH:mm:ss，或满足时间格式 HH:mm:ss / HH:mm
	 * 
	 * @param pDate
	 *            需要验证的日期字符串
	 * @throws Exception
	 *             日期字符串非法时抛出
	 */
	public static void check(String pDate) throws Exception {
		// The time-only branch is taken only when the string neither starts nor ends with '%', has
		// no '-', and has a ':' after the first character. Time strings whose length is neither 8
		// nor 5 fall through to the date-time loop.
		if ((!pDate.startsWith("%")&&!pDate.endsWith("%"))&&(pDate.indexOf("-") < 0)
				&& (pDate.lastIndexOf(":") > 0)) {
			String date = pDate;
			if (date.length() == 8) {

				// The separators at indexes 2 and 5 are not checked here; digits that do not parse
				// raise a NumberFormatException, which is also an Exception.
				int hh = Integer.valueOf(date.substring(0, 2)).intValue();
				int mm = Integer.valueOf(date.substring(3, 5)).intValue();
				// dd holds the seconds field and is bounded 0-59 like the minutes.
				int dd = Integer.valueOf(date.substring(6)).intValue();
				if ((hh < 0) || (hh > 23))
					throw new Exception();
				if ((mm < 0) || (mm > 59))
					throw new Exception();
				if ((dd < 0) || (dd > 59))
					throw new Exception();

				return;
			} else if (date.length() == 5) {

				int hh = Integer.valueOf(date.substring(0, 2)).intValue();
				int mm = Integer.valueOf(date.substring(3)).intValue();
				if ((hh < 0) || (hh > 23))
					throw new Exception();
				if ((mm < 0) || (mm > 59))
					throw new Exception();
				return;
			}
		}
		// Positions are 1-based and are checked only up to the string's length. A shorter string
		// is therefore validated only on the characters it has, and characters beyond position 19
		// are not examined.
		for (int i = 1; i < pDate.length() + 1; i++) {
			if (1 == i) checkNum(pDate, 1, '1', '9');

			else if (2 == i) checkNum(pDate, 2, '0', '9');

			else if (3 == i) checkNum(pDate, 3, '0', '9');

			else if (4 == i) checkNum(pDate, 4, '0', '9');
			else if (5 == i)
				checkSeparator(pDate, 5);
			else if (6 == i)
				check6(pDate);
			else if (7 == i)
				check7(pDate);
			else if (8 == i)
				checkSeparator(pDate, 8);
			else if (9 == i)
				check9(pDate);
			else if (10 == i)
				check10(pDate);
			else if (11 == i)
				check11(pDate);
			else if (12 == i) checkNum(pDate, 12, '0', '2');
			else if (13 == i)
				check13(pDate);
			else if (14 == i)
				checkColon(pDate, 14);
			else if (15 == i) checkNum(pDate, 15, '0', '5');

			else if (16 == i) checkNum(pDate, 16, '0', '9');
			else if (17 == i)
				checkColon(pDate, 17);
			else if (18 == i) checkNum(pDate, 18, '0', '5');

			else if (19 == i) checkNum(pDate, 19, '0', '9');

		}
	}

	/**
	 * Tens digit of the month (index 5) must be '0' or '1'.
	 */
	private static void check6(String pDate) throws Exception {
		int tIndex = 5;
		char num = pDate.charAt(tIndex);
		if ((num != '0') && (num != '1'))
			throw new Exception();
	}

	/**
	 * Units digit of the month: after '0' it must be 1-9, otherwise 0-2, so months run from 01 to
	 * 12.
	 */
	private static void check7(String pDate) throws Exception {
		int tTmp = 6;
		char num2 = pDate.charAt(tTmp);
		int tIndex = tTmp - 1;
		char num = pDate.charAt(tIndex);
		if ('0' == num)
			checkNum(pDate, 7, '1', '9');
		else
			checkNum(pDate, 7, '0', '2');
	}

	/**
	 * Tens digit of the day: February (month chars "02") allows 0-2, every other month allows 0-3.
	 */
	private static void check9(String pDate) throws Exception {
		int tTmp = 8;
		char num6 = pDate.charAt(tTmp);
		int tTmp1 = tTmp - 3;
		char num7 = pDate.charAt(tTmp1);
		int tTmp2 = tTmp - 2;
		char num8 = pDate.charAt(tTmp2);
		if (('0' == num7) && ('2' == num8))
			checkNum(pDate, 9, '0', '2');
		else
			checkNum(pDate, 9, '0', '3');
	}

	/**
	 * Units digit of the day. After tens '3', months with 31 days allow 0 or 1 and other months
	 * allow only 0. In February of a year that is not divisible by 4, after tens '2' the digit
	 * must be 0-8. For example, 2023-02-29 fails because '9' > '8', while 2024-02-29 passes.
	 */
	private static void check10(String pDate) throws Exception {
		int tTmp = 9;
		char num = pDate.charAt(tTmp);

		int tTmp1 = tTmp - 1;
		char num2 = pDate.charAt(tTmp1);
		if ('3' == num2)
			if (checkBigMonth(pDate)) {
				if (('0' != num) && ('1' != num))
					throw new Exception();
			} else if ('0' != num) throw new Exception();
		boolean bLeet = checkLeapYear(pDate);
		if ((bLeet) || ('2' != num2) || (pDate.charAt(5) != '0')
				|| (pDate.charAt(6) != '2')) {
			// When the tens digit is '0' the units digit must be 1-9, which rules out day 00.
			if ('0' == num2)
				checkNum(pDate, 10, '1', '9');
			else
				checkNum(pDate, 10, '0', '9');
		} else if ((num < '0') || (num > '8')) throw new Exception();
	}

	/**
	 * Index 10 must be the single space between the date and the time.
	 */
	private static void check11(String pDate) throws Exception {
		int tTmp = 10;
		char num = pDate.charAt(tTmp);
		if (' ' != num) throw new Exception();
	}

	/**
	 * Units digit of the hour: after tens '2' only 0-3 is allowed, giving a maximum of 23.
	 */
	private static void check13(String pDate) throws Exception {
		int tTmp = 11;

		char num2 = pDate.charAt(tTmp);
		if ('2' == num2)
			checkNum(pDate, 13, '0', '3');
		else
			checkNum(pDate, 13, '0', '9');
	}

	/**
	 * i is a 1-based position, so the character read is at index i - 1.
	 */
	private static void checkNum(String pDate, int i, char min, char max)
			throws Exception {
		int n = i - 1;
		char num = pDate.charAt(n);
		if ((num < min) || (num > max)) throw new Exception();
	}

	/**
	 * A year counts as leap here exactly when it is divisible by 4, for example 2024 but not 2023.
	 */
	private static boolean checkLeapYear(String pDate) {
		String tempYear = pDate.substring(0, 4);
		int year = Integer.parseInt(tempYear);
		return year % 4 == 0;
	}

	/**
	 * Returns true for the months with 31 days, parsed from index 5-6.
	 */
	private static boolean checkBigMonth(String pDate) {
		String tempMonth = pDate.substring(5, 7);
		int month = Integer.parseInt(tempMonth);
		if ((1 == month) || (3 == month) || (5 == month) || (7 == month)
				|| (8 == month) || (10 == month) || (12 == month))
			return true;
		return false;
	}

	private static void checkSeparator(String pDate, int i) throws Exception {

		int n = i - 1;
		char num = pDate.charAt(n);
		if ('-' != num) throw new Exception();
	}

	private static void checkColon(String pDate, int i) throws Exception {

		int n = i - 1;
		char num = pDate.charAt(n);
		if (':' != num) throw new Exception();
	}

	public static void main(String[] args) {
		@SuppressWarnings("unused")
		CheckTime checkTime = new CheckTime();
	}
}
