/*
 * Converts text between character sets before it goes to the server, as set under
 * WebConfig/Decoder in ClientConfig.xml. The singleton reads that file once, on the first
 * getInstance call. BTS then applies the stored switch and charset pair to each string and logs
 * the text before and after.
 */
package poss.client.api;

import poss.client.common.Debug;
import poss.util.Path;
import poss.xml.XMLBuilder;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

public class Decoder
{

  private static Decoder instance = null;
  private boolean bSwitch = true;
  private String bOrigin = null;
  private String bDest = null;

  private String path = Path.getPath() + "Config" + System.getProperty("file.separator") + "Client" + System.getProperty("file.separator")
      + "ClientConfig.xml";

  private Decoder()
  {
    try
    {
      XMLObject xml = XMLBuilder.getXMLByFile(this.path);
      XMLElement decoder = xml.getRootElement().getChild("WebConfig").getChild("Decoder");
      // Only the text true, in any letter case, turns conversion on.
      this.bSwitch = (decoder.getChild("Switch").getTextTrim().equalsIgnoreCase("true"));
      this.bOrigin = decoder.getChild("Origin").getTextTrim();
      this.bDest = decoder.getChild("Dest").getTextTrim();
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
    }
  }

  public static Decoder getInstance()
  {
    if (Decoder.instance == null) Decoder.instance = new Decoder();
    return Decoder.instance;
  }

  public String BTS(String pString)
  {
    Debug.getInstance().outDebug("Before Browse to Server Decode:" + pString);
    try
    {
      if (this.bSwitch)
      {
        // Encodes the string to bytes in the Origin charset and reads those bytes back as Dest. A
        // null or unknown charset, or a null input, throws, and the catch returns the input
        // unchanged; this includes the default state after a failed load, where the switch is on
        // and no charsets are set.
        String str = new String(pString.getBytes(this.bOrigin), this.bDest);
        Debug.getInstance().outDebug("After Browse to Server Decode(" + this.bOrigin + " TO " + this.bDest + "):" + str);
        pString = str;
      }
      else
      {
        Debug.getInstance().outDebug("After Browse to Server Decode(No Switch Charset):" + pString);
      }
    }
    catch (Exception ex)
    {
      Debug.getInstance().outDebug("Browse to Server Decode Failure," + ex.getClass().getName() + ":" + ex.getMessage());
      Debug.getInstance().outDebug("After Browse to Server Decode:" + pString);
    }
    return pString;
  }
}
