/*
 * A mutable tree node: each element owns a list of attributes, a list of children and one text
 * buffer. Lookups scan those lists in order and return the first match by name.
 */
package poss.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * XML元素：属性按加入顺序保存，子元素按文档顺序保存。
 * 查找不到的属性或子元素返回 null；getChildren 从不返回 null。
 */
public class XMLElement implements Cloneable
{
	private final String name;
	private ArrayList<XMLAttribute> attributes = new ArrayList<XMLAttribute>();
	private ArrayList<XMLElement> children = new ArrayList<XMLElement>();
	private StringBuilder text = new StringBuilder();

	public XMLElement(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * A second attribute of the same name is added rather than replacing the first, and
	 * getAttribute keeps finding the first.
	 */
	public void addAttribute(String name, String value)
	{
		attributes.add(new XMLAttribute(name, value));
	}

	public XMLAttribute getAttribute(String name)
	{
		for (XMLAttribute a : attributes)
		{
			if (a.getName().equals(name))
				return a;
		}
		return null;
	}

	public String getAttributeValue(String name)
	{
		XMLAttribute a = getAttribute(name);
		return a == null ? null : a.getValue();
	}

	/**
	 * Returns the live list, so changes made through it change this element; XMLOutputter iterates
	 * it when writing.
	 */
	public List<XMLAttribute> getAttributes()
	{
		return attributes;
	}

	public void removeAttribute(String name)
	{
		attributes.remove(getAttribute(name));
	}

	public void addChild(XMLElement child)
	{
		children.add(child);
	}

	public XMLElement addChild(String name)
	{
		XMLElement child = new XMLElement(name);
		children.add(child);
		return child;
	}

	public XMLElement getChild(String name)
	{
		for (XMLElement e : children)
		{
			if (e.getName().equals(name))
				return e;
		}
		return null;
	}

	public List<XMLElement> getChildren()
	{
		return children;
	}

	public List<XMLElement> getChildren(String name)
	{
		List<XMLElement> list = new ArrayList<XMLElement>();
		for (XMLElement e : children)
		{
			if (e.getName().equals(name))
				list.add(e);
		}
		return list;
	}

	public void removeChild(String name)
	{
		children.remove(getChild(name));
	}

	/**
	 * Package-private, so only this package's builder and clone append text.
	 */
	void addText(String s)
	{
		text.append(s);
	}

	public String getText()
	{
		return text.toString();
	}

	public String getTextTrim()
	{
		return text.toString().trim();
	}

	@Override
	public Object clone()
	{
		// A deep copy: attributes are re-created, children are cloned recursively and the text is
		// copied, so changing the copy leaves the original as it was.
		XMLElement copy = new XMLElement(name);
		for (XMLAttribute a : attributes)
			copy.addAttribute(a.getName(), a.getValue());
		for (XMLElement e : children)
			copy.addChild((XMLElement) e.clone());
		copy.addText(getText());
		return copy;
	}
}
