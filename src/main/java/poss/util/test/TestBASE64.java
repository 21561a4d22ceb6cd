/*
 * Manual checks for BxS base64 handling. test1 encodes an image file and writes the decoded bytes
 * to a new file. test2 stores the base64 text in an XML attribute, writes the XML as GBK, and
 * decodes the attribute back to a file. main runs neither test; it only calls CheckTime.check on a
 * time string.
 */
package poss.util.test;

import java.io.File;
import java.io.FileOutputStream;

import poss.util.BxS;
import poss.util.CheckTime;
import poss.xml.XMLElement;
import poss.xml.XMLObject;
import poss.xml.XMLOutputter;

public class TestBASE64
	{public TestBASE64()
		{}
	
	public void test1()
		throws Throwable
		{File file=new File("C:/184.jpg");
		
		String base64=BxS.base64EncoderByFile(file);
		BxS.base64Decoder(base64);
		
		File out=new File("C:/1.jpg");
		FileOutputStream fo=new FileOutputStream(out);
		byte[] ob=BxS.base64Decoder(base64);
		fo.write(ob,0,ob.length);
		
		fo.close();
		}
	
	public void test2()
		throws Throwable
		{File file=new File("C:\\184.jpg");
		String base64=BxS.base64EncoderByFile(file);
		BxS.base64Decoder(base64);
		
		XMLElement ele=new XMLElement("test");
		ele.addAttribute("ttt",base64);
		
		XMLObject o=new XMLObject(ele);
		
		XMLOutputter.outputFile(o,"C:\\3.xml","GBK");
		
		// The attribute is read back from the in-memory object o, not from the written file. The
		// printed comparison therefore checks only that the attribute keeps the string unchanged.
		XMLElement root=o.getRootElement();
		
		System.out.println(root.getAttributeValue("ttt").equals(base64));
		
		File out=new File("C:/2.jpg");
		FileOutputStream fo=new FileOutputStream(out);
		byte[] ob=BxS.base64Decoder(root.getAttributeValue("ttt"));
		fo.write(ob,0,ob.length);
		
		fo.close();
		}
		
	public static void main(String[] args)
		throws Throwable 
	    {    
		String t="23:59:59";
		CheckTime.check(t);
	    }
	}
