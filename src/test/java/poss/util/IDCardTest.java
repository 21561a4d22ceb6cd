/*
 * Runs the TestIDCard driver and checks its printed region, birth date and sex. It then checks
 * that the IDCard constructor refuses bad numbers with a RuntimeException whose message names the
 * reason.
 */
package poss.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import poss.Console;
import poss.util.test.TestIDCard;

/** IDCard reads Config/Lan/region.txt from the folder poss.util.Path finds (target/classes, through Config.xml). */
public class IDCardTest {

	@Test
	public void driverPrintsRegionBirthAndSexOfBothCards() throws Throwable {
		String out = Console.out(() -> TestIDCard.main(new String[0]));
		assertTrue(out, out.contains("详细信息:身份证号码：110101199001011245 性别：女 出生日期：1990年01月01日 身份证号码所在地：北京市东城区\n"));
		// the 15-digit number gets its century and check digit
		assertTrue(out, out.contains("身份证:320102198505051233\n性别:男\n"));
		assertTrue(out, out.contains("地址:江苏省南京市玄武区\n"));
	}

	/**
	 * Gives the constructor's message; a number that is accepted fails the test, so the final
	 * return is never reached.
	 */
	private static String refusal(String number) {
		try {
			new IDCard(number);
		} catch (RuntimeException e) {
			return e.getMessage();
		}
		fail(number + " was taken");
		return null;
	}

	@Test
	public void wrongCheckDigitProvinceOnlyAndUnknownRegionAreRefused() {
		// Differs from the accepted 110101199001011245 only in its last, check digit.
		assertEquals("您输入的身份证号码经校验不正确！", refusal("110101199001011244"));
		// 110000 is a province-level code, and 110109 below is not found among the regions.
		assertTrue(refusal("110000199001011243").endsWith("身份证号码号码地址编码有误，请确认！"));
		assertTrue(refusal("110109199001011246").endsWith("没有发现身份证号码地址编号，请确认身份证号码正确！"));
		assertEquals("月份只能在1－12之间，身份证号码出生日期校验出错！", refusal("110101199013011245"));
	}
}
