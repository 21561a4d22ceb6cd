package poss.xml.adapter;

/**
 * This is a exception that occurs while you add an element or attribute that already
 * has a parent, or add an element into itself.
 */
public class IllegalAddException extends RuntimeException
{
    private static final long serialVersionUID = 0x1L;

    /**
     * Default constructor
     */
    public IllegalAddException()
    {
        super();
    }

    /**
     * Unchecked, so callers of addAttribute and addElementData are not forced to catch it.
     */
    public IllegalAddException(String pMessage)
    {
        super(pMessage);
    }
}
