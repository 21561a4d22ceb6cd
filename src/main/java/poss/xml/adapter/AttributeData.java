package poss.xml.adapter;

import java.io.Serializable;

/**
 * <p>
 * This is a simple data structures which stored attribute's data.
 * </p>
 */
public final class AttributeData implements Serializable, Cloneable
{
    private static final long serialVersionUID = 0x1L;
    private String name = null;
    private String value = null;
    /**
     * Null while the attribute belongs to no element. ElementData.addAttribute checks and sets it,
     * and removeAttribute clears it, so one attribute is never held by two elements.
     */
    protected ElementData parent = null;

    /**
     * <p>Constructor of AttributeData.</p>
     * 
     * This Constructor checks the data, and only store the legal data. 
     * If the data is an illegal data, it will cause IllegalDataException.
     * 
     * @param pName  The Attributes's name
     * @param pValue The Attribute's value.
     */
    public AttributeData(String pName, String pValue)
    {
        if (pName == null)
        {
            throw new IllegalDataException("AttributeData's name is null!");
        }
        if (true == pName.equalsIgnoreCase(""))
        {
            throw new IllegalDataException("AttributeData's name is \"\"!");
        }
        // A name that is only whitespace is refused too. The stored name is trimmed, so "  id "
        // becomes "id".
        if (true == pName.trim().equalsIgnoreCase(""))
        {
            throw new IllegalDataException("AttributeData's name is \"" + pName + "\"!");
        }
        this.name = pName.trim();

        // A null value is kept as "" and any other value is trimmed, so getValue never returns
        // null.
        if (pValue == null)
            this.value = "";
        else
            this.value = pValue.trim();
    }

    /**
     * Get the Attributes's name.
     * 
     * @return  Attributes's name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Get a copy of this AttributeData.
     * 
     * @return  The Object copy of the AttributeData. 
     */
    public Object clone()
    {
        AttributeData data = null;
        try
        {
            // The copy is built from data that already passed these checks and starts with no
            // parent, so it can be added to another element.
            data = new AttributeData(this.name, this.value);
        }
        // in fact,it can't occur!
        catch (IllegalDataException e)
        {
        }
        return data;
    }

    /**
     * Get the Attributes's value.
     * 
     * @return  Value of the Attributes;
     */
    public String getValue()
    {
        return value;
    }

    /**
     * Get the Parent element of this Attribute.
     * 
     * @return  If the parent is null then return null, else return parent's reference.
     * 			如果这个属性没有父结点，则返回null，否则返回其父结点的引用。
     */
    public ElementData getParent()
    {
        return parent;
    }

    /**
     * Set the Attributes's name.
     * 
     * @param pName  Attribute's name to set.
     * @exception	 IllegalDataException - if the Attribute's name is illegal
     */
    public void setName(String pName) throws IllegalDataException
    {
        if (pName == null)
        {
            throw new IllegalDataException("AttributeData's name is null!");
        }
        if (true == pName.equalsIgnoreCase(""))
        {
            throw new IllegalDataException("AttributeData's name is \"\"!");
        }
        // Same rules as the constructor: null or blank names throw, and other names are stored
        // trimmed.
        if (true == pName.trim().equalsIgnoreCase(""))
        {
            throw new IllegalDataException("AttributeData's name is \"" + pName + "\"!");
        }
        this.name = pName.trim();
    }

    /**
     * Set the Attribute's value.
     * 
     * @param pValue  Attribute's value to set;
     */
    public void setValue(String pValue)
    {
        if (pValue == null)
            this.value = "";
        else
            this.value = pValue.trim();
    }

    /**
     * Set a element as the AttributeData's parent, it can only be called by ElementData.
     * 属性数据仅能归属于某一个指定的元素，当属性被添加到某一个元素后，这个元素就是属性的父结点。
     * 这个方法只能被ElementData对象调用。
     * 
     * @param pParent  A element to be set as AttributeData's parent
     */
    protected void setParent(ElementData pParent)
    {
        // No check is made here. ElementData keeps the one-parent rule and calls this when adding
        // or removing.
        parent = pParent;
    }

    /**
     * Return the Attribute's name and value in String.
     * 
     * @return  String of AttributeData;
     */
    public String toString()
    {
        return "AttributeData's Name:" + name + "  Value:" + value;
    }
}
