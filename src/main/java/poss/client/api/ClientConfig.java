/*
 * Holds the client's portal settings as a lazily created singleton. The first getInstance call
 * builds the object, and its constructor reads the main and clone portal URLs from Portal.xml in
 * external storage. Later calls return the same object without rereading the file. The other
 * settings keep their field initialisers, since no code here assigns them.
 */
package poss.client.api;

import android.os.Environment;

import java.io.File;

import poss.xml.XMLBuilder;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

public class ClientConfig
{

  private static ClientConfig instance = null;

  private final String configfilepath = Environment.getExternalStorageDirectory().toString() + File.separator + "Portal.xml";
  private String realPortalURL = "http://127.0.0.1:6819/PortalServer/Server";
  private String clonePortalURL = "http://127.0.0.1:6819/PortalServer/Server";
  private int SSLPort = 8443;
  private boolean useSSL = false;
  private int perPageRecords = 10;
  private String SystemName = "";

  /**
   * 构建器 --- 初始化配置信息。
   */
  private ClientConfig()
  {
    // Any failure, such as a missing file or element, is swallowed and values already read stay.
    // So a readable MainPortal with a broken ClonePortal updates only the main URL.
    try
    {
      XMLObject configXML = XMLBuilder.getXMLByFile(this.configfilepath);
      XMLElement root = configXML.getRootElement();
      this.realPortalURL = root.getChild("MainPortal").getAttributeValue("url");
      this.clonePortalURL = root.getChild("ClonePortal").getAttributeValue("url");
    }
    catch (Throwable e)
    {
    }
  }

  /**
   * 获得系统客户端配置信息的单例实体对象。
   */
  public static ClientConfig getInstance()
  {
    if (ClientConfig.instance == null) ClientConfig.instance = new ClientConfig();
    return ClientConfig.instance;
  }

  /**
   * 获得加密通道的端口号。
   */
  public int getSSLPort()
  {
    return this.SSLPort;
  }

  /**
   * 是否启用加密通道。
   */
  public boolean isUseSSL()
  {
    return this.useSSL;
  }

  /**
   * 获得每次查询请求最大返回的记录数。
   */
  public int getPerPageRecords()
  {
    return this.perPageRecords;
  }

  public String getRealPortalURL()
  {
    return this.realPortalURL;
  }

  public String getClonePortalURL()
  {
    return this.clonePortalURL;
  }
}
