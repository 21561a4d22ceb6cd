/*
 * Parses while keeping a stack of open elements. startElement copies the attributes, attaches the
 * new element to the element on top, or makes it the root when the stack is empty, and pushes it.
 * endElement pops it.
 */
package poss.xml;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayDeque;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 用JDK自带的SAX解析器把XML文本或文件读成 XMLObject（属性保持文档顺序）；
 * 文件不存在或内容不是XML时抛出异常。
 */
public final class XMLBuilder
{
	public static XMLObject getXMLByString(String xml) throws Exception
	{
		return build(new InputSource(new StringReader(xml)));
	}

	public static XMLObject getXMLByFile(String path) throws Exception
	{
		return build(new InputSource(new File(path).toURI().toString()));
	}

	private static XMLObject build(InputSource source) throws Exception
	{
		final ArrayDeque<XMLElement> stack = new ArrayDeque<XMLElement>();
		// A one-slot array, so the anonymous handler can assign the root.
		final XMLElement[] root = new XMLElement[1];
		SAXParserFactory.newInstance().newSAXParser().parse(source, new DefaultHandler()
		{
			@Override
			public void startElement(String uri, String localName, String qName, Attributes attrs)
			{
				XMLElement element = new XMLElement(qName);
				for (int i = 0; i < attrs.getLength(); i++)
					element.addAttribute(attrs.getQName(i), attrs.getValue(i));
				if (stack.isEmpty())
					root[0] = element;
				else
					stack.peek().addChild(element);
				stack.push(element);
			}

			@Override
			public void endElement(String uri, String localName, String qName)
			{
				stack.pop();
			}

			@Override
			public void characters(char[] ch, int start, int length)
			{
				// The parser may split one text run into several calls and also reports whitespace
				// between tags, so text is appended. All text of an element, before and after its
				// children, lands in one buffer.
				stack.peek().addText(new String(ch, start, length));
			}
		});
		return new XMLObject(root[0]);
	}
}
