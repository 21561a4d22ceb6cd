/*
 * Unchecked exception that ElementData throws when an attribute or child lookup, update or removal
 * finds no match.
 */
package poss.xml.adapter;

/**
 * 表示某一个节点没有被找到！
 */
public class NotFoundException extends RuntimeException
{

    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public NotFoundException()
    {
        super();
    }

    public NotFoundException(String pMessage)
    {
        super(pMessage);
    }

}
