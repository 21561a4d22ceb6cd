/*
 * Unchecked exception for rejected input: null or blank names, repeated attribute names, or an
 * unknown case sign.
 */
package poss.xml.adapter;

/**
 * 此异常表征对象出现不合法数据
 */
public final class IllegalDataException extends RuntimeException
{
    private static final long serialVersionUID = 0x1L;

    public IllegalDataException()
    {
        super();
    }

    public IllegalDataException(String pMessage)
    {
        super(pMessage);
    }

}
