/*
 * A name and value pair; the name is fixed at construction, while setValue replaces the value in
 * place.
 */
package poss.xml;

/**
 * 元素的一个属性（名称与值）。
 */
public class XMLAttribute
{
	private final String name;
	private String value;

	public XMLAttribute(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
