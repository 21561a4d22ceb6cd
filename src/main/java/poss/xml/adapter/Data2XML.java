package poss.xml.adapter;

import java.util.List;

import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * This class used to take a ElementData into a XMLObject that can be convert to
 * String object.
 * 
 * <p>
 * This toolkit contains a static method which transfer Tree Data to XML object.
 * </p>
 */
public final class Data2XML
{
    public static final String Lower = "Lower";
    public static final String Upper = "Upper";
    public static final String Origin = "Origin";


    /**
     * To transfer a tree data to a XMLElement, this method is recursive.
     * It supports "Upper,Lower,Origin" to set the name of element; attribute names are always lower-cased.
     * 
     * @param pElementData Tree Data to transfer
     * @param pTransSign Sign of how to transfer, it can use "Upper,Lower,Origin"
     * @return	the relevant XMLElement
     * @exception IllegalDataException - if pTransSign's value is not lower,upper or origin 
     */
    public static final XMLElement buildElement(ElementData pElementData, String pTransSign)
    {
        XMLElement result = null;
        // The sign is checked before the element is read, so a bad sign fails even for a valid
        // tree.
        if (pTransSign == null)
        {
            throw new IllegalDataException("The TransSign(" + pTransSign + ") is NULL! It must be \"" + Lower + "\","
                    + "\"" + Upper + "\" or " + "\"" + Origin + "\".");
        }
        // Signs are compared ignoring case, so "upper" and "UPPER" both select upper-case names.
        if (true == pTransSign.equalsIgnoreCase(Data2XML.Lower))
        {
            result = new XMLElement(pElementData.getName().toLowerCase());
        }
        else if (true == pTransSign.equalsIgnoreCase(Data2XML.Upper))
        {
            result = new XMLElement(pElementData.getName().toUpperCase());
        }
        else if (true == pTransSign.equalsIgnoreCase(Data2XML.Origin))
        {
            result = new XMLElement(pElementData.getName());
        }
        else
        {
            throw new IllegalDataException("The TransSign(" + pTransSign + ") is illegal! It must be \"" + Lower + "\","
                    + "\"" + Upper + "\" or " + "\"" + Origin + "\".");
        }

        List<AttributeData> attrList = pElementData.getAttributes();
        List<ElementData> elementDataList = pElementData.getElementDatas();
        // Attribute names are lower-cased whatever the sign. ElementData already refuses names
        // that differ only in case, so this cannot give one element two attributes with the same
        // name.
        for (int i = 0; i < attrList.size(); i++)
        {
            AttributeData temp = attrList.get(i);
            result.addAttribute(temp.getName().toLowerCase(), temp.getValue());
        }
        // Children are converted with the same sign and in list order. The recursion goes as deep
        // as the tree.
        for (int i = 0; i < elementDataList.size(); i++)
        {
            ElementData temp = elementDataList.get(i);
            XMLElement temp_XMLElement = buildElement(temp, pTransSign);
            result.addChild(temp_XMLElement);
        }

        return result;
    }

    /**
     * Take a tree data into a XMLObject, using the given ElementData as root.
     * 
     * @param pElementData a tree data.
     * @return This tree's root named as a XMLObject.
     * @see poss.xml.adapter.Data2XML#buildElement buildElement()
     */
    public static final XMLObject buildXMLObject(ElementData pElementData, String pTransSign)
    {
        // The sign rules of buildElement apply to the whole tree. Only the root is wrapped.
        XMLElement root = buildElement(pElementData, pTransSign);
        return new XMLObject(root);
    }

}
