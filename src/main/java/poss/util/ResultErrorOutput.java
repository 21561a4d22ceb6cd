/*
 * An entry point that only constructs an instance and discards it.
 */
package poss.util;

public class ResultErrorOutput
{  
    public static void main(String[] args)  
    {  
        new ResultErrorOutput();
    }  
}
