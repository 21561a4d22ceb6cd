package poss.client.api;

// 自定义XML中特殊字符转换
public class Transfer {
	// string to blockstring
	public static String STB(String pString)
	{
		// Null and empty input are returned unchanged, so callers can pass through null.
		if (pString == null || pString.length() == 0)
			return pString;
		// Unescaped runs are copied in bulk, from the end of the previous entity up to the next
		// special char. Example: "a<b" gives "a" + "&lt;" + "b".
		StringBuffer buff=new StringBuffer();
		char[] block=pString.toCharArray();
		int i=0;
		int last=0;
		String stEntity=null;
		for (;i<block.length; i++)
		{
			switch (block[i])
			{
				case '<':
					stEntity="&lt;";
					break;
				case '>':
					stEntity="&gt;";
					break;
				case '\'':
					stEntity="&apos;";
					break;
				case '\"':
					stEntity="&quot;";
					break;
				case '&':
					stEntity="&amp;";
					break;
			}
			if (stEntity!=null)
			{
				buff.append(block, last, i-last);
				buff.append(stEntity);
				stEntity=null;
				last=i+1;
			}
		}
		// Copies the tail after the last entity. If nothing was escaped, this copies the whole
		// input.
		if (last<block.length)
			buff.append(block, last, i-last);
		return buff.toString();
	}

	// block string to string
	public static String BTS(String pString)
	{
		if (pString == null)
			return null;
		// Lookahead reaches at most i+5. The loop stops before the padding, so the padding itself
		// is never copied.
		pString=pString+"-----";//add extra-length so the look-ahead never runs past the end
		StringBuffer buff=new StringBuffer();
		char[] block=pString.toCharArray();
		// This is a single pass, so "&amp;lt;" becomes "&lt;" and not "<".
		for (int i=0; i<block.length-5;i++)
		{
			if (block[i]=='&')
			{
				if (block[i+1]=='l' && block[i+2]=='t' && block[i+3]==';')// less than
				{
					buff.append('<');
					i+=3;
				}
				else if (block[i+1]=='g' && block[i+2]=='t' && block[i+3]==';')// greater than
				{
					buff.append('>');
					i+=3;
				}
				else if (block[i+1]=='a' && block[i+2]=='p' && block[i+3]=='o' && block[i+4]=='s' && block[i+5]==';')// & apos;
				{
					buff.append('\'');
					i+=5;
				}
				else if (block[i+1]=='q' && block[i+2]=='u' && block[i+3]=='o' && block[i+4]=='t' && block[i+5]==';')// & quot;
				{
					buff.append('"');
					i+=5;
				}
				else if (block[i+1]=='a' && block[i+2]=='m' && block[i+3]=='p' && block[i+4]==';')// & AMP;
				{
					buff.append('&');
					i+=4;
				}
				else
				{
					// An '&' that starts no known entity is kept as a literal.
					buff.append('&');
				}
			}
			else
				buff.append(block[i]);
		}
		return buff.toString();
	}
	
	public static String filterNew(String pString)
	{
		// A lone "$" becomes "$$". Any other value is returned unchanged.
		if (pString != null && true == pString.equalsIgnoreCase("$"))
		{
			return "$$";
		}
		else
			return pString;		
	}
	
	public static String filterUE(String pString)
	{
		// A leading '#' gets a backslash prefix.
		if (pString != null && true == pString.startsWith("#"))
		{
			return "\\" + pString;
		}
		else
			return pString;
	}
}
