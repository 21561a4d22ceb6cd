/*
 * Loads every line of Config/Lan/spell.txt under Path.getPath() into memory. It then converts
 * between pinyin codes and Chinese characters by scanning those lines in order. Each line holds a
 * code, four more characters, and then characters enclosed in single quotes.
 */
package poss.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class SpellChinaese
{
	private ArrayList<String> data;
	private String filePath;

	/**
	 * 构造函数,加载代号
	 * 
	 */
	public SpellChinaese()
	{
		data = new ArrayList<String>();
		filePath = Path.getPath() + "Config"
				+ System.getProperty("file.separator") + "Lan"
				+ System.getProperty("file.separator");
		try
		{
			String codefile = filePath + "spell.txt";
			File opFile = new File(codefile);

			// If the file is missing, the error is printed and data stays empty, so both lookups
			// return "".
			RandomAccessFile fileInput = new RandomAccessFile(opFile, "r");

			for (;;)
			{
				String record = fileInput.readLine();
				if (record == null)
				{
					break;
				}
				// readLine maps each byte to one char, so re-encoding as ISO-8859-1 recovers the
				// raw bytes, which are then decoded as GBK.
				String record1 = new String(record.getBytes("ISO-8859-1"),
						"GBK");
				data.add(record1);
			}
			fileInput.close();
		}
		catch (FileNotFoundException ex)
		{
			ex.printStackTrace();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * 由拼音代号转化成汉字
	 * 
	 * @param spell
	 *            拼音代号
	 * @return 相应的汉字
	 */
	public String Spell2Chinaese(String spell)
	{

		String s;

		for (int i = 0; i < data.size(); i++)
		{
			String t = data.get(i);
			// The code ends four characters before the first quote. The result starts one
			// character after that quote and stops before the last quote.
			int index = t.indexOf("'") - 4;
			String sub = t.substring(0, index);
			if (spell.equalsIgnoreCase(sub))
			{
				int end = t.lastIndexOf("'");
				s = t.substring(index + 5, end);
				return s;
			}
		}
		s = "";
		return s;
	}

	/**
	 * 汉字转化成代号<br>
	 * <br>
	 * @param chinaese
	 *            汉字，长度必须小于或等于1
	 * @return 汉字相应的拼音代号
	 */
	public String Chinaese2Spell(String chinaese)
	{
		String spell = "";

		// An empty string passes this check, and since indexOf("") is 0, it matches every line.
		if (chinaese.length() > 1)
		{
			throw new RuntimeException("汉字的长度大于1！");
		}

		for (int i = 0; i < data.size(); i++)
		{
			String t = data.get(i);
			int index = t.indexOf("'");
			int end = t.lastIndexOf("'");
			String sub = t.substring(index, end);
			if (sub.indexOf(chinaese) > -1)
			{
				// The codes of all matching lines are joined with no separator.
				spell = spell + t.substring(0, (index - 4));
			}
		}

		return spell;
	}
}
