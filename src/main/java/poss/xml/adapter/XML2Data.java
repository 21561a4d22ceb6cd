package poss.xml.adapter;

import java.util.List;

import poss.xml.XMLAttribute;
import poss.xml.XMLBuilder;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * 此类用来将XMLObject或者XMLElement对象转换为树结构。
 * 叶子节点携带父节点数据*。
 * 不允许存在内容的变换。
 */
public final class XML2Data
{
    /**
     * This method can translate a String object into a tree data.
     * 
     * @param pXMLString
     *            String of a xml text file.
     * @return a tree data.
     */
    public static final ElementData decodeXMLObject(String pXMLString) throws Throwable
    {
        // Anything the parser throws is passed on unchanged, which is why Throwable is declared.
        XMLObject resultXML = XMLBuilder.getXMLByString(pXMLString);
        XMLElement xmlroot = resultXML.getRootElement();
        return decodeElement(xmlroot);

    }

    /**
     * This method can translate a XMLObject into a ElementData
     * 
     * @param pXMLObject
     *            a XMLObject object.
     * @return a tree data.
     */
    public static final ElementData decodeXMLObject(XMLObject pXMLObject) throws IllegalDataException
    {
        XMLElement xmlroot = pXMLObject.getRootElement();
        return decodeElement(xmlroot);
    }

    /**
     * A recursive method that transfer a XMLElement into a ElementData.
     * 
     * @param pXMLElement
     *            a XMLElement object.
     * @return a Tree data
     */
    public static final ElementData decodeElement(XMLElement pXMLElement) throws IllegalDataException
    {
        // Parsed data goes through the same checks as hand-built data. A blank name, or two
        // attributes whose names differ only in case, throws IllegalDataException, and values are
        // trimmed.
        ElementData result = new ElementData(pXMLElement.getName());
        List<XMLAttribute> attrList = pXMLElement.getAttributes();
        List<XMLElement> childList = pXMLElement.getChildren();
        for (int i = 0; i < attrList.size(); i++)
        {
            XMLAttribute temp_attr = attrList.get(i);
            result.addAttribute(temp_attr.getName(), temp_attr.getValue());
        }
        // Each decoded child is new and has no parent, so addElementData accepts it. Child order
        // is kept.
        for (int i = 0; i < childList.size(); i++)
        {
            XMLElement temp_XMLElement = childList.get(i);
            ElementData temp_List = decodeElement(temp_XMLElement);
            result.addElementData(temp_List);
        }
        return result;
    }

    /**
     * Print a tree data to the standard output as indented XML-like text.
     * 
     * @param pElementData the tree data to print.
     * @param pIndent indentation prefix, null is taken as "".
     */
    public static final void testOutput(ElementData pElementData, String pIndent)
    {
        if (pElementData == null)
        {
            System.out.println("ElementData is null!!!");
            return;
        }
        if (pIndent == null)
        {
            pIndent = "";
        }
        String attr = pIndent + "<" + pElementData.getName();
        for (int i = 0; i < pElementData.getAttributes().size(); i++)
        {
            AttributeData temp_attr = pElementData.getAttributes().get(i);
            attr += " " + temp_attr.getName() + "=\"" + temp_attr.getValue() + "\"";
        }
        attr += ">";
        // Only children decide the layout. An element with no children prints its open and close
        // tags on one line, attributes included, e.g. <a x="1"></a>.
        if (pElementData.size() == 0)
        {
            attr += "</" + pElementData.getName() + ">";
            System.out.println(attr);
            return;
        }
        System.out.println(attr);
        // Children are indented two more spaces. A root a with one leaf b prints "<a>", "
        // <b></b>" and "</a>".
        for (int i = 0; i < pElementData.getElementDatas().size(); i++)
        {
            ElementData temp_elem = pElementData.getElementDatas().get(i);
            testOutput(temp_elem, pIndent + "  ");
        }
        String end = pIndent + "</" + pElementData.getName() + ">";
        System.out.println(end);
    }
}
