/*
 * Serialises recursively with no indentation or line breaks. write appends the start tag with its
 * attributes in list order, then either "/>" or the text, the children and the end tag.
 */
package poss.xml;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 把 XMLObject 写成一行XML文本；属性值与文本中的 &amp; &lt; &gt; &quot; 被转义。
 */
public final class XMLOutputter
{
	public static String outputString(XMLObject xml)
	{
		return outputString(xml, "UTF-8");
	}

	public static String outputString(XMLObject xml, String encoding)
	{
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>");
		write(sb, xml.getRootElement());
		return sb.toString();
	}

	public static void outputFile(XMLObject xml, String path, String encoding) throws Exception
	{
		Writer out = new OutputStreamWriter(new FileOutputStream(path), encoding);
		try
		{
			out.write(outputString(xml, encoding));
		}
		finally
		{
			out.close();
		}
	}

	private static void write(StringBuilder sb, XMLElement element)
	{
		sb.append('<').append(element.getName());
		for (XMLAttribute a : element.getAttributes())
		{
			sb.append(' ').append(a.getName()).append("=\"").append(escape(a.getValue())).append('"');
		}
		// Only an element with neither children nor text is closed as <name/>; whitespace-only
		// text still gets full tags.
		if (element.getChildren().isEmpty() && element.getText().length() == 0)
		{
			sb.append("/>");
			return;
		}
		// Text is written before the children, so text that followed a child in a parsed document
		// comes out ahead of it.
		sb.append('>').append(escape(element.getText()));
		for (XMLElement child : element.getChildren())
		{
			write(sb, child);
		}
		sb.append("</").append(element.getName()).append('>');
	}

	private static String escape(String s)
	{
		if (s == null)
			return "";
		// & is replaced first, so the entities added by the later replacements are not escaped
		// again: a<"b" becomes a&lt;&quot;b&quot;.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
