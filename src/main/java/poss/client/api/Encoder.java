/*
 * URL-encodes strings with a charset set under WebConfig/Encoder in ClientConfig.xml. The
 * singleton reads that file once, on the first getInstance call, and STS applies the stored switch
 * and charset to each string.
 */
package poss.client.api;

import java.net.URLEncoder;

import poss.client.common.Debug;
import poss.util.Path;
import poss.xml.XMLBuilder;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

public class Encoder
{

  private static Encoder instance = null;

  private boolean iSwitch = true;
  private String iDest = null;

  private String path = Path.getPath() + "Config" + System.getProperty("file.separator") + "Client" + System.getProperty("file.separator")
      + "ClientConfig.xml";

  private Encoder()
  {
    try
    {
      XMLObject xml = XMLBuilder.getXMLByFile(this.path);
      XMLElement encoder = xml.getRootElement().getChild("WebConfig").getChild("Encoder");
      // Only the text true, in any letter case, turns encoding on; if the file cannot be read, the
      // default stays on with no charset.
      this.iSwitch = (encoder.getChild("Switch").getTextTrim().equalsIgnoreCase("true"));
      this.iDest = encoder.getChild("Dest").getTextTrim();
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
    }
  }

  public static Encoder getInstance()
  {
    if (Encoder.instance == null) Encoder.instance = new Encoder();
    return Encoder.instance;
  }

  public String STS(String pString)
  {
    Debug.getInstance().outDebug("Before URL Decode:" + pString);
    try
    {
      if (this.iSwitch)
      {
        // Uses URLEncoder form encoding, so with UTF-8 the text a b&c becomes a+b%26c. A null or
        // unsupported charset throws, and the input is returned unchanged.
        String str = URLEncoder.encode(pString, this.iDest);
        Debug.getInstance().outDebug("After URL Decode:" + str);
        pString = str;
      }
      else
      {
        Debug.getInstance().outDebug("After URL Decode:" + pString);
      }
    }
    catch (Exception ex)
    {
      Debug.getInstance().outDebug("URL Decode Failure," + ex.getClass().getName() + ":" + ex.getMessage());
      Debug.getInstance().outDebug("After URL decode:" + pString);
    }
    return pString;
  }
}
