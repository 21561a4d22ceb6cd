/*
 * Parses a 15- or 18-digit identity number into six address digits, eight birth digits, three
 * sequence digits and a check digit, and rebuilds the full 18-digit form in payload. The
 * constructor runs the steps in a fixed order: split the digits, checkBirth, fill payload, compute
 * or verify the check digit with getEnd, then setRegion. setRegion looks the address code up in
 * region.txt and builds a place name from it. Each failure surfaces as a RuntimeException, and the
 * getters only format the stored arrays and region text.
 */
package poss.util;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;

public class IDCard {

	private IDCard() {
	}

	public IDCard(String idcard) {
		String s = idcard.trim();
		if (s.length() != 18 && s.length() != 15) {
			throw new RuntimeException("身份证号码必须是15位或18位!");
		}
		int i;
		// A character other than 0 to 9 makes getInt throw NumberFormatException, here or in the
		// loops below.
		for (i = 0; i <= 5; i++) {
			address[i] = getInt(s.charAt(i));
		}
		if (s.length() == 18) {
			for (i = 6; i <= 13; i++) {
				birth[i - 6] = getInt(s.charAt(i));
			}
			for (i = 14; i <= 16; i++) {
				number[i - 14] = getInt(s.charAt(i));
			}
			// Only the last position may be x or X; it is stored as 10 so it compares directly
			// with the result of getEnd.
			if (s.charAt(17) == 'x' || s.charAt(17) == 'X') {
				end = 10;
			} else {
				end = getInt(s.charAt(17));
			}
		} else {
			// A 15-digit number has a six-digit yymmdd birth date with no century, so 19 is
			// supplied: 800101 becomes 19800101. Its sequence is digits 12 to 14, and it carries
			// no check digit.
			birth[0] = 1;
			birth[1] = 9;
			for (i = 6; i <= 11; i++) {
				birth[i - 4] = getInt(s.charAt(i));
			}
			for (i = 12; i <= 14; i++) {
				number[i - 12] = getInt(s.charAt(i));
			}
		}
		// Birth is validated before payload is filled, and payload must hold the first 17 digits
		// before getEnd reads them.
		checkBirth();
		for (i = 0; i < 6; i++) {
			payload[i] = address[i];
		}

		for (i = 6; i < 14; i++) {
			payload[i] = birth[i - 6];
		}

		for (i = 14; i < 17; i++) {
			payload[i] = number[i - 14];
		}

		// An 18-digit input must already carry the computed check digit. A 15-digit input is given
		// one, which completes the 18-digit form that getIDCard returns.
		if (s.length() == 18) {
			int t = getEnd();
			if (t != end) {
				throw new RuntimeException("您输入的身份证号码经校验不正确！");
			}
		} else {
			end = getEnd();
		}
		payload[17] = end;
		// Lookup errors, including I/O failures on region.txt, are rethrown wrapped in a
		// RuntimeException.
		try {
			setRegion();
		} catch (Throwable ex) {
			throw new RuntimeException(ex);
		}
	}

	public String getBirth() {
		// Splits the eight birth digits into yyyy, mm and dd and joins them with the date unit
		// characters: 19800101 gives 1980, 01 and 01.
		String t = arraytostring(birth);
		StringBuffer sb = new StringBuffer();
		sb.append(t.substring(0, 4));
		sb.append("年");
		sb.append(t.substring(4, 6));
		sb.append("月");
		sb.append(t.substring(6));
		sb.append("日");
		return sb.toString();
	}

	public String getAddress() {
		return regioncode;
	}

	public String getSex() {
		// The third sequence digit decides: an odd digit gives the first label, an even one the
		// second.
		int num = number[2];
		return num % 2 == 1 ? "男" : "女";
	}

	public String getIDCard() {
		return arraytostring(payload);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("身份证号码：");
		sb.append(getIDCard());
		sb.append(" 性别：");
		sb.append(getSex());
		sb.append(" 出生日期：");
		sb.append(getBirth());
		sb.append(" 身份证号码所在地：");
		sb.append(getAddress());
		return sb.toString();
	}

	/**
	 * Runs only while regioncode is unset. It keeps the lines of region.txt that share the first
	 * two address digits and stops at the first line starting with the full six-digit code.
	 * Broader records must therefore come earlier in the file than the exact one to be kept.
	 */
	private void setRegion() throws Throwable {
		if (regioncode == null || regioncode.length() == 0) {
			String codefile = filePath + "region.txt";
			ArrayList<String> fileData = new ArrayList<String>();
			String addr = arraytostring(address);
			String start = addr.substring(0, 2);
			if (addr.substring(2).equals("0000")) {
				throw new RuntimeException("身份证号码号码地址编码有误，请确认！");
			}
			File opFile = new File(codefile);
			RandomAccessFile fileInput = new RandomAccessFile(opFile, "r");
			String record = new String();
			boolean isExist = false;
			while (((record = fileInput.readLine()) != null)) {
				record = record.trim();
				if (record.startsWith(start)) {
					fileData.add(record);
					if (record.startsWith(addr)) {
						isExist = true;
						break;
					}
				}
			}
			fileInput.close();
			if (!isExist) {
				throw new RuntimeException("没有发现身份证号码地址编号，请确认身份证号码正确！");
			}
			String xx0000 = "";
			String xxx000 = "";
			String xxxx00 = "";
			String xxxxx0 = "";
			String xxxxxx = "";
			// Zero-padded prefixes for each level; for 110105 they are 110000, 110000, 110100,
			// 110100 and 110105. Because the checks below run in this order with continue, a
			// record matching two equal prefixes fills only the first of them.
			String XX0000 = start + "0000";
			String XXX000 = addr.substring(0, 3) + "000";
			String XXXX00 = addr.substring(0, 4) + "00";
			String XXXXX0 = addr.substring(0, 5) + "0";
			String XXXXXX = addr;
			String ts;
			for (int i = 0; i < fileData.size(); i++) {
				ts = fileData.get(i);
				if (ts.startsWith(XXXXXX)) {
					// RandomAccessFile.readLine turns each byte into one char, so getBytes with
					// iso-8859-1 recovers the raw bytes before they are decoded as GB2312.
					// substring(7) then drops the first seven characters of the record.
					xxxxxx = new String(ts.getBytes("iso-8859-1"), "GB2312")
							.substring(7);
					break;
				} else {
					if (ts.startsWith(XX0000)) {
						xx0000 = new String(ts.getBytes("iso-8859-1"),
								"GB2312").substring(7);
						continue;
					}
					if (ts.startsWith(XXX000)) {
						xxx000 = new String(ts.getBytes("iso-8859-1"),
								"GB2312").substring(7);
						continue;
					}
					if (ts.startsWith(XXXX00)) {
						xxxx00 = new String(ts.getBytes("iso-8859-1"),
								"GB2312").substring(7);
						continue;
					}
					if (ts.startsWith(XXXXX0)) {
						xxxxx0 = new String(ts.getBytes("iso-8859-1"),
								"GB2312").substring(7);
					}
				}
			}

			// The exact code must not resolve to one of these generic names; at the broader levels
			// the same names are only blanked.
			if (xxxxxx.equals("市辖区") || xxxxxx.equals("县")
					|| xxxxxx.equals("省直辖行政单位")) {
				throw new RuntimeException("身份证号码号码地址编码有误，请确认！");
			}
			// Adjacent levels with equal names appear once, and the result reads from the broadest
			// level to the narrowest.
			if (xx0000.equals(xxx000)) {
				xx0000 = "";
			}
			if (xxx000.equals(xxxx00)) {
				xxx000 = "";
			}
			if (xxxx00.equals(xxxxx0)) {
				xxxx00 = "";
			}
			if (xxxxx0.equals(xxxxxx)) {
				xxxxx0 = "";
			}
			if (xxxx00.equals("县")) {
				xxxx00 = "";
			}
			if (xxxxx0.equals("县")) {
				xxxxx0 = "";
			}
			if (xxxx00.equals("市辖区")) {
				xxxx00 = "";
			}
			if (xxxxx0.equals("市辖区")) {
				xxxxx0 = "";
			}
			if (xxxxx0.equals("省直辖行政单位")) {
				xxxxx0 = "";
			}
			if (xxxx00.equals("省直辖行政单位")) {
				xxxx00 = "";
			}
			if (xxx000.equals("省直辖行政单位")) {
				xxx000 = "";
			}
			regioncode = xx0000 + xxx000 + xxxx00 + xxxxx0 + xxxxxx;
		}
	}

	private int getInt(char id) {
		String ch = new Character(id).toString();
		return Integer.valueOf(ch).intValue();
	}

	// check digit of the first 17 digits (10 stands for 'x')
	private int getEnd() {
		int wi[] = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int validate[] = { 1, 0, 10, 9, 8, 7, 6, 5, 4, 3, 2 };
		// The weighted sum of the 17 digits, taken mod 11, indexes validate: remainder 0 gives 1,
		// remainder 2 gives 10 (printed as x), remainder 10 gives 2.
		int S = 0;
		for (int i = 0; i < 17; i++) {
			S += wi[i] * payload[i];
		}
		int Y = S % 11;
		return validate[Y];

	}

	private String arraytostring(int array[]) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < array.length; i++) {
			// 10 is written as x, a value only the check digit can hold.
			if (array[i] == 10) {
				sb.append('x');
			} else {
				sb.append(array[i]);
			}
		}
		return sb.toString();
	}

	private void checkBirth() {
		// Only ranges are checked: the year from 1900 to the current year, the month from 1 to 12,
		// and the day from 1 to 31 whatever the month.
		int year = birth[0] * 1000 + birth[1] * 100 + birth[2] * 10 + birth[3];
		int month = birth[4] * 10 + birth[5];
		int day = birth[6] * 10 + birth[7];
		Calendar today=Calendar.getInstance();
		int tyear=today.get(Calendar.YEAR);
		if(year>tyear){
			throw new RuntimeException("出生年份大于当前年份，身份证号码出生日期校验出错！");
		}
		if(year<1900){
			throw new RuntimeException("只能记录1900以后出生的身份证，身份证号码出生日期校验出错！");
		}
		if(month>12||month<1){
			throw new RuntimeException("月份只能在1－12之间，身份证号码出生日期校验出错！");
		}
		if(day>31||day<1){
			throw new RuntimeException("日期只能在1－31之间，身份证号码出生日期校验出错！");
		}
	}

	private int payload[] = new int[18];

	private int address[] = new int[6];

	private int birth[] = new int[8];

	private int number[] = new int[3];

	private int end = -1;

	private String regioncode = null;

	/**
	 * The folder holding region.txt, built from Path.getPath() followed by the Config and Lan
	 * subfolders.
	 */
	private String filePath = Path.getPath() + "Config"
			+ System.getProperty("file.separator") + "Lan"
			+ System.getProperty("file.separator");

}
