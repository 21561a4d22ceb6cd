/*
 * Wraps the root element that XMLBuilder returns and XMLOutputter writes.
 */
package poss.xml;

/**
 * XML文档：只持有根元素。
 */
public class XMLObject
{
	private final XMLElement root;

	public XMLObject(XMLElement root)
	{
		this.root = root;
	}

	public XMLElement getRootElement()
	{
		return root;
	}
}
