/*
 * Maps route station keys to display names, loaded once from the Route section of ClientConfig.xml
 * on the first getInstance call. Lookups ignore letter case.
 */
package poss.client.api;

import java.util.HashMap;
import java.util.List;

import poss.util.Path;
import poss.xml.XMLBuilder;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

public class RouteNote
{

  private static RouteNote instance = null;
  private HashMap<String, String> note = new HashMap<String, String>();

  private String path = Path.getPath() + "Config" + System.getProperty("file.separator") + "Client" + System.getProperty("file.separator")
      + "ClientConfig.xml";

  private RouteNote()
  {
    try
    {
      XMLObject xml = XMLBuilder.getXMLByFile(this.path);
      List<XMLElement> routes = xml.getRootElement().getChild("Route").getChildren("station");
      for (int i = 0; i < routes.size(); i++)
      {
        XMLElement station = routes.get(i);
        // Keys are stored upper-cased and a repeated key keeps the later name. A station without a
        // key stops loading, keeping those already read.
        this.note.put(station.getAttributeValue("key").toUpperCase(), station.getAttributeValue("name"));
      }
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
    }
  }

  public static RouteNote getInstance()
  {
    if (RouteNote.instance == null) RouteNote.instance = new RouteNote();
    return RouteNote.instance;
  }

  public String getRouteNote(String key)
  {
    // An unknown key yields the empty string; a null key throws.
    String tValue = this.note.get(key.toUpperCase());
    if (tValue == null)
      tValue = "";
    return tValue;
  }
}
