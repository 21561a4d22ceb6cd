/*
 * Runs the project's small main-method programs and checks what they print. Some run in this JVM
 * under Console.out; others run through runMain in a child JVM whose working directory is a
 * temporary folder. It also checks DATE's week numbers against Calendar, and which times
 * CheckTime.check accepts.
 */
package poss.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import poss.Console;
import poss.sms.SmsSend;
import poss.util.test.TestBASE64;
import poss.util.test.TestSpell;

public class DriversTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** First day of the week that DATE names as yyyyww. */
	private static long weekStart(String yyyyww) {
		Calendar cal = Calendar.getInstance();
		// clear() drops the current time, so only the week fields set below count. For example,
		// "200501" gives the first day of week 1 of week-year 2005.
		cal.clear();
		cal.setWeekDate(Integer.parseInt(yyyyww.substring(0, 4)), Integer.parseInt(yyyyww.substring(4)),
				cal.getFirstDayOfWeek());
		return cal.getTimeInMillis();
	}

	@Test
	public void dateMainNamesThisLastAndNextWeek() throws Throwable {
		String[] lines = Console.out(() -> DATE.main(new String[0])).split("\n");
		Calendar now = Calendar.getInstance();
		String thisWeek = lines[6], lastWeek = lines[7], nextWeek = lines[8];
		// getWeekYear rather than YEAR, because week 1 can begin in the previous December.
		assertEquals(String.valueOf(now.getWeekYear()), thisWeek.substring(0, 4));
		assertEquals(now.get(Calendar.WEEK_OF_YEAR), Integer.parseInt(thisWeek.substring(4)));
		long week = 7 * 24 * 3600 * 1000L;
		long hour = 3600 * 1000L;
		// A tolerance of one hour absorbs a daylight-saving shift inside the week.
		assertEquals(week, weekStart(thisWeek) - weekStart(lastWeek), hour);
		assertEquals(week, weekStart(nextWeek) - weekStart(thisWeek), hour);
	}

	/** Runs a driver as its own program in folder dir and gives what it printed. */
	private static String runMain(String mainClass, File dir) throws Exception {
		// The folder or jar DATE was loaded from serves as the child's class path.
		String classes = new File(DATE.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// Uses the java binary of the running JVM, with stderr merged so that failures show in the
		// returned text.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes, mainClass)
				.directory(dir).redirectErrorStream(true).start();
		// All output is read before waitFor, so the child cannot block on a full pipe.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(out, 0, p.waitFor());
		return out;
	}

	@Test
	public void logDemoPrintsDebugAndLogWithTheirCaller() throws Exception {
		String out = runMain("poss.log.test.Test", tmp.getRoot());
		assertTrue(out, out.contains("poss.log.test.Test.main(Test.java:16):\r\ndebuger"));
		assertTrue(out, out.contains("poss.log.test.Test.main(Test.java:17):\r\nloger"));
	}

	@Test
	public void codeStatMainCountsJavaAndJspLines() throws Exception {
		// Where this name is relative, it nests folders F:, POSS1.0 and src inside the temporary
		// root, which is also the child's working directory.
		File root = new File(tmp.getRoot(), "F:/POSS1.0/src");
		root.mkdirs();
		Files.write(new File(root, "A.java").toPath(), "class A {\n}\n".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(root, "b.JAVA").toPath(), "x\n".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(root, "index.jsp").toPath(), "<p>\n</p>\n<b/>\n".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(root, "notes.txt").toPath(), "1\n2\n".getBytes(StandardCharsets.UTF_8));
		String out = runMain("poss.util.CodeStat", tmp.getRoot());
		// JAVA is 2 lines from A.java plus 1 from b.JAVA (upper-case extension counted), JSP is
		// the 3 lines of index.jsp, and notes.txt is not counted.
		assertTrue(out, out.endsWith("JAVA:3\nJSP:3\n"));
	}

	@Test
	public void smsSendMainPrintsACaptcha() throws Throwable {
		String out = Console.out(() -> SmsSend.main(new String[0]));
		assertTrue(out, out.matches("\\d{1,4}\n"));
	}

	@Test
	public void spellDriverTurnsTheRadicalIntoPinyinAndBack() throws Throwable {
		String out = Console.out(() -> TestSpell.main(new String[0]));
		assertTrue(out, out.endsWith("\nfu\n夫肤福服浮扶富父付阜阝\n"));
	}

	@Test
	public void base64DriverChecksItsTime() throws Throwable {
		assertEquals("", Console.out(() -> TestBASE64.main(new String[0])));
	}

	/**
	 * True when check returns, and false when it throws anything.
	 */
	private static boolean timeTaken(String time) {
		try {
			CheckTime.check(time);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void checkTimeTakesOnlyRealTimesAndDates() {
		assertTrue(timeTaken("00:00"));
		// 2004 is a leap year, so February 29 is accepted; in 2005 it is refused below, as are
		// April 31, month 13, hour 24 and minute 60.
		assertTrue(timeTaken("2004-02-29 23:59:59"));
		assertTrue(timeTaken("2005-12-31 00:00:00"));
		assertEquals(false, timeTaken("24:00:00"));
		assertEquals(false, timeTaken("23:60"));
		assertEquals(false, timeTaken("2005-02-29 10:00:00"));
		assertEquals(false, timeTaken("2005-04-31 10:00:00"));
		assertEquals(false, timeTaken("2005-13-01 10:00:00"));
	}
}
