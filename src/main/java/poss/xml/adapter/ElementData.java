package poss.xml.adapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This class is a simple tree data structures. The relations that between the  
 * Elements are parent-child relations.
 * you can easily get a Parent or Children from a Element, you can also get 
 * their name and their attributes.
 * </p>
 */
public final class ElementData extends ArrayList<ElementData> implements Serializable, Cloneable
{
    private static final long serialVersionUID = 0x1L;
    private String name = null;
    /**
     * Attributes are kept apart from the children. The element itself is the child list, since the
     * class extends ArrayList.
     */
    private ArrayList<AttributeData> attrList = new ArrayList<AttributeData>();
    /**
     * Null for a root or a detached element. It is set by addElementData and cleared by the remove
     * methods.
     */
    protected ElementData parent = null;

    /**
     * <p>
     * Construct a ElementData object with a STRING argument. This method is used to
     * give the name of the Element.
     * </p>
     * 
     * @param pName Name of the Element to Construct
     */
    public ElementData(String pName) throws IllegalDataException
    {
        if (pName == null)
        {
            throw new IllegalDataException("ElementData's name is null!");
        }
        if (true == pName.equalsIgnoreCase(""))
        {
            throw new IllegalDataException("ElementData's name is \"\"!");
        }
        // Element names follow the same rules as attribute names: null or blank throws, and other
        // names are stored trimmed.
        if (true == pName.trim().equalsIgnoreCase(""))
        {
            throw new IllegalDataException("ElementData's name is \"" + pName + "\"!");
        }
        this.name = pName.trim();
    }

    /**
     * Get a copy of this ElementData;
     * 
     * @return A copy of this ElementData with same content and children.
     */
    public Object clone()
    {
        // The copy is deep. Every child and attribute is copied, and the copies get the new
        // element as parent.
        ElementData clone = new ElementData(this.name);
        int i;
        Object obj;
        for (i = 0; i < this.size(); i++)
        {
            obj = this.get(i);
            if (obj instanceof ElementData)
            {
                // A copied child has no parent yet, so addElementData accepts it.
                clone.addElementData((ElementData) ((ElementData) obj).clone());
            }
        }
        for (i = 0; i < this.attrList.size(); i++)
        {
            obj = this.attrList.get(i);
            if (obj instanceof AttributeData)
            {
                clone.addAttribute((AttributeData) ((AttributeData) obj).clone());
            }
        }
        // The copy is detached even when this element has a parent, so it can be added anywhere.
        clone.setParent(null);
        return clone;
    }

    /**
     * Get the Element's name.
     * 
     * @return Element's name.
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Set Element's name. This method can only take legal name.
     * 
     * @param pName
     *            Element's name to set.
     * @exception IllegalDataException -
     *                if the Element's name is illegal
     */
    public void setName(String pName) throws IllegalDataException
    {
        if (pName == null)
        {
            throw new IllegalDataException("ElementData's name is null!");
        }
        // Trimming comes before the check, so a blank name fails with the message for "".
        String s = pName.trim();
        if (true == s.equalsIgnoreCase(""))
        {
            throw new IllegalDataException("ElementData's name is \"\"!");
        }
        this.name = s;
    }

    /**
     * Add a attribute into this element. It will cause repeated name exception.
     * 
     * @param pName name of attribute
     * @param pValue value of attribute
     * @exception IllegalDataException - Append a Attribute always check whether the attribute has repeated row
     */
    public void addAttribute(String pName, String pValue)
    {
        // The new attribute has no parent, so only a blank or repeated name can make this throw.
        AttributeData attrDate = new AttributeData(pName, pValue);
        this.addAttribute(attrDate);
    }

    /**
     * Add a attribute into this element.
     * 需要注意的是，该方法会检测新加入属性的名字是否已经被其它属性占用，如果有重复的属性名字，
     * 则抛出IllegalDataException 不合法数据的异常。事实上，规范的XML中不允许一个元素中的属性
     * 有重复的名字。
     * 
     * @param pAttributeData
     * 			  AttributeData 要添加到的属性
     * @exception IllegalDataException - Append a Attribute always check whether the attribute has repeated name
     * @exception IllegalAddException - pAttributeData has already belongs to other ElementData.
     * 					All elements should not be added again, while they have parent.
     */
    public void addAttribute(AttributeData pAttributeData)
    {
        // The name check runs first, so a repeated name is reported before a parent conflict. The
        // parent is set before the attribute is stored.
        this.checkAttributeName(pAttributeData.getName());
        if (pAttributeData.getParent() != null)
        {
            throw new IllegalAddException("The AttributeData(" + pAttributeData.getName()
                    + ") already has an existing parent \"" + pAttributeData.getParent().getName() + "\"");
        }
        pAttributeData.setParent(this);
        this.attrList.add(pAttributeData);
    }

    /**
     * 该方法是内部方法：检测AttributeData的重名。
     * 
     * @param pName 检测是否属性有重复的名字
     */
    private void checkAttributeName(String pName) throws IllegalDataException
    {
        // The comparison ignores case, so "ID" is refused when "id" exists.
        for (int i = 0; i < attrList.size(); i++)
        {
            if (true == attrList.get(i).getName().equalsIgnoreCase(pName))
            {
                throw new IllegalDataException("ElementData has repeated attribute(" + pName + ")'s name! At ElementData(" + this.name + ").");
            }
        }
    }

    /**
     * Get the attributes of this Element. The returned list is the element's own list, so 
     * changes to it or to each AttributeData will be rendered into original element.
     * 
     * @return the attributes of this element
     */
    public List<AttributeData> getAttributes()
    {
        return attrList;
    }

    /**
     * Get a attribute by its name.
     * 
     * @param pName Name of the attribute that you want to get.
     * @return the AttributeData you wanted.
     * @exception NotFoundException
     *                When the attribute is not found, NotFoundException will be caused.
     */
    public AttributeData getAttribute(String pName)
    {
        // Lookups trim the query and ignore case, so " Id " finds "id". A null name throws
        // NullPointerException at the trim.
        pName = pName.trim();
        for (int i = 0; i < attrList.size(); i++)
        {
            AttributeData temp = attrList.get(i);
            if (true == temp.getName().equalsIgnoreCase(pName))
            {
                return temp;
            }
        }
        throw new NotFoundException("AttributeData(" + pName + ") is not found at ElementData(" + this.name + ")!");
    }

    /**
     * Get the parent of the element
     * 
     * @return parent of this element, if it has no parent, then return null.
     */
    public ElementData getParent()
    {
        return this.parent;
    }

    /**
     * Set this a element as its parent.
     * 
     * @param pParent an element to be set as AttributeData's parent
     */
    protected void setParent(ElementData pParent)
    {
        this.parent = pParent;
    }

    /**
     * Get the value of a attribute.
     * 
     * @param pName Name of the attribute that you want to get.
     * @return String value of the attribute.
     * @exception NotFoundException
     *                When the attribute is not found, NotFoundException  will be caused.
     */
    public String getAttributeValue(String pName)
    {
        // Matching works as in getAttribute. The value returned is never null.
        pName = pName.trim();
        for (int i = 0; i < attrList.size(); i++)
        {
            AttributeData temp = attrList.get(i);
            if (true == temp.getName().equalsIgnoreCase(pName))
            {
                return temp.getValue();
            }
        }
        throw new NotFoundException("AttributeData(" + pName + ") is not found at ElementData(" + this.name + ")!");
    }

    /**
     * Set the value of a attribute.
     * 
     * @param pName
     *            Name of the attribute you want to update.
     * @param pValue
     *            Value of the attribute.
     * 
     * @exception NotFoundException
     *                When the attribute is not found, this method will cause a NotFoundException.
     * @see poss.xml.adapter.AttributeData
     */
    public void setAttributeValue(String pName, String pValue)
    {
        pName = pName.trim();
        for (int i = 0; i < attrList.size(); i++)
        {
            AttributeData temp = attrList.get(i);
            if (true == temp.getName().equalsIgnoreCase(pName))
            {
                // The value goes through setValue, so null becomes "" and other values are
                // trimmed.
                temp.setValue(pValue);
                return;
            }
        }
        throw new NotFoundException("AttributeData(" + pName + ") is not found at ElementData(" + this.name + ")!");
    }

    /**
     * Add a full Element into the Collection.
     * 这里允许相同的元素名重复。
     * 比如ArrayList中可以存在两个名为test的ElementData.
     * 
     * @param pElementData ElementData to Add into the collection.
     * @exception IllegalAddException - All elements should not be added again, while they have parent.
     */
    public boolean addElementData(ElementData pElementData)
    {
    	// A child belongs to one parent at a time and must be removed from it before it is added
    	// again. This check runs before the self check.
    	if (pElementData.getParent() != null)
        {
            throw new IllegalAddException("The ElementData(" + pElementData.getName()
                    + ") already has an existing parent \"" + pElementData.getParent().getName() + "\"");
        }
    	// Only the element itself is refused here.
    	if (this == pElementData)
        {
            throw new IllegalAddException( pElementData.getName() + " Can't Add Self!");
        }
        boolean result = super.add(pElementData);
        pElementData.setParent(this); //指定了子结点的parent，之后再次添加该结点会抛出异常，需先将其从父结点移除。
        return result;
    }

    /**
     * Get a child element with a specified name. 
     * If there are many ElementData that have this name, then only the first will be returned. 
     * Use getElementDatas(String pName) to get all of them.
     * 
     * @param pName
     *            Name of the Element that you want to get.
     * @return the ElementData you wanted.
     * @exception NotFoundException -
     *                When the ElementData is not found, NotFoundException. will
     *                be caused.
     */
    public ElementData getElementData(String pName)
    {
        // Returns the first child in list order whose name matches ignoring case. It throws rather
        // than return null.
        pName = pName.trim();
        ElementData temp;
        for (int i = 0; i < super.size(); i++)
        {
            temp = super.get(i);
            if (true == temp.getName().equalsIgnoreCase(pName))
            {
                return temp;
            }
        }
        throw new NotFoundException("Child ElementData(" + pName + ") is not found at ElementData(" + this.name + ")!");
    }

    /**
     * Get all the children matched with the specified name. If nothing matches,
     * an empty list is returned, never null. The list is new, but the
     * elements in it are the original children, so changing them will also
     * change the original data.
     * 
     * @param pName
     *            Name of the Element that you want to get.
     * @return list which is all ElementData you wanted.
     */
    public List<ElementData> getElementDatas(String pName)
    {
        // Unlike getElementData, a miss gives an empty list.
        pName = pName.trim();
        ArrayList<ElementData> eList = new ArrayList<ElementData>();
        ElementData temp;
        for (int i = 0; i < super.size(); i++)
        {
            temp = super.get(i);
            if (true == temp.getName().equalsIgnoreCase(pName))
            {
                eList.add(temp);
            }
        }
        return eList;
    }

    /**
     *  Remove a attribute from this ElementData.
     * 
     * @param pName
     *            Name of the Attribute that you want to remove.
     * @return Whether this Attribute has been removed.
     * @exception NotFoundException - While this method doesn't found the attribute with the name you offered.
     *                 The NotFoundException occurs.           
     */
    public boolean removeAttribute(String pName)
    {
        boolean result = true;
        pName = pName.trim();
        for (int i = 0; i < attrList.size(); i++)
        {
            AttributeData temp = attrList.get(i);
            if (true == temp.getName().equalsIgnoreCase(pName))
            {
                // remove matches by AttributeData identity, so exactly this attribute is removed.
                // It is then detached so it can be added again.
                if (true == attrList.remove(temp))
                {
                    temp.setParent(null);
                    return result;
                }
                result = false;
                return result;
            }
        }
        throw new NotFoundException("AttributeData(" + pName + ") is not found at ElementData(" + this.name + ")!");
    }

    /**
     * Remove the first child Element that is matched with the specified name. 
     * It removes just one child, though there are many Elements that have the name. 
     * If you want to remove all of them, please use the removeElementDatas(String pName).
     * 
     * @param pName
     *            Name of the Elements that you want to remove.
     * @return Whether this Elements has been removed; false if no child has the name.
     */
    public boolean removeElementData(String pName)
    {
        boolean result = true;
        pName = pName.trim();
        ElementData temp;
        for (int i = 0; i < super.size(); i++)
        {
            temp = super.get(i);
            // Unlike removeAttribute, a missing name returns false instead of throwing.
            if (true == temp.getName().equalsIgnoreCase(pName))
            {
                // ArrayList.remove finds the child through equals, which is identity here, so
                // exactly this instance is removed.
                if (true == super.remove(temp))
                {
                    temp.setParent(null);
                    return result;
                }
                result = false;
                return result;
            }
        }
        return false;
    }

    /**
     * Remove the specified child ElementData instance.
     * 
     * @param pElementData
     *            An ElementData instance that you want to remove.
     * @return Whether this ElementData has been removed.
     *         
     * @exception NotFoundException - the ArrayList does not find the same ElementData
     */
    public boolean removeElementData(ElementData pElementData)
    {
        boolean result = true;
        ElementData temp;
        for (int i = 0; i < super.size(); i++)
        {
            temp = super.get(i);
            // Matching is by identity, so a different instance with the same name and content is
            // not found.
            if (true == temp.equals(pElementData))
            {
                if (true == super.remove(temp))
                {
                    pElementData.setParent(null);
                    return result;
                }
                result = false;
                return result;
            }
        }

        throw new NotFoundException("Child ElementData(" + pElementData.name + ") is not found at ElementData(" + this.name + ")!");
    }

    /**
     * Remove all the children of this Element.
     * 
     * @return Whether this Elements has been removed.
     */
    public boolean removeElementDatas()
    {
        boolean result = true;
        ElementData temp;
        // Walking from the last index down keeps the indices still to visit valid as children are
        // removed. With no children count is -1, the loop does not run and true is returned.
        int count = super.size() - 1;
        for (int i = count; i > -1; i--)
        {
            temp = super.get(i);

            if (true == super.remove(temp))
            {
                temp.setParent(null);
            }
            else
            {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Remove all the children matched with the specified name.
     * 
     * @param pName
     *            Name of the Elements that you want to remove.
     * @return Whether this Elements has been removed.
     */
    public boolean removeElementDatas(String pName)
    {
        boolean result = true;
        pName = pName.trim();
        ElementData temp;
        int count = super.size() - 1;
        // Uses the same backward walk. Every matching child is removed and detached, and when
        // nothing matches the result is still true.
        for (int i = count; i > -1; i--)
        {
            temp = super.get(i);
            if (true == temp.getName().equalsIgnoreCase(pName))
            {
                if (true == super.remove(temp))
                {
                    temp.setParent(null);
                }
                else
                {
                    return false;
                }
            }
        }
        return result;
    }

    /**
     * This method is used to check whether this is the same object that some one else.
     */
    public boolean equals(Object o)
    {
        // Identity replaces ArrayList's element-by-element comparison, so two separate elements
        // with equal content are never equal. The remove methods rely on this.
        return (this == o);
    }

    /**
     * get the elements of all ElementData.
     * 
     * @return all the element of ArrayList.
     */
    public List<ElementData> getElementDatas()
    {
        // Returns this element itself, not a copy, so changes to the list change the children.
        return this;
    }

}
