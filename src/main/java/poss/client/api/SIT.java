/*
 * Sends XML requests to a portal server through SITAgent and returns the reply text. On creation,
 * the singleton copies the main and clone portal URLs from ClientConfig into static fields, which
 * the setters can replace. invokeService tries the main portal and, on any failure, retries once
 * on the clone, while synchronized static counters track calls in progress. The two-argument form
 * targets one given URL with no fallback, and getHostPort derives the scheme, host and port of the
 * main URL.
 */
package poss.client.api;

import java.net.MalformedURLException;
import java.net.URL;

import poss.client.common.Debug;
import poss.net.SITAgent;
import poss.xml.XMLObject;
import poss.xml.XMLOutputter;

/**
 * 网关接入
 * 
 */
public class SIT
{

	private static SIT instance = null;
	private static String realURL = "";
	private static String cloneURL = "";
	/**
	 * Count calls in progress per portal. Each invokeService raises one before the attempt and
	 * lowers it in finally, so it returns to its prior value whether the call succeeds or throws.
	 */
	private static int realCount = 0;
	private static int cloneCount = 0;
	/**
	 * At 100 or more, every request goes first to the main portal; nothing in this class changes
	 * this value.
	 */
	private static int realRate = 100;
	/**
	 * Fixed options passed unchanged to every SITAgent call; no code here assigns them later.
	 */
	private String datekey = "request";
	private String transmitcode = "UTF-8";
	private String contentcode = "UTF-8";
	private boolean encrypt = false;
	private boolean decrypt = false;

	/**
	 * 构造器 --- 使用单例模式设计。
	 */
	private SIT()
	{
		// Reading ClientConfig here may trigger its one-time file load.
		ClientConfig config = ClientConfig.getInstance();
		realURL = config.getRealPortalURL();
		cloneURL = config.getClonePortalURL();
	}

	public void setRealPortalURL(String strPortalURL)
	{
		realURL = strPortalURL;
		// Turns the shared debug output flag on when the URL contains one of the listed fragments,
		// and off otherwise. The clone setter does the same, so whichever setter runs last decides
		// the flag.
		if (realURL.indexOf("203.0.113.10") >= 0 || realURL.indexOf("192.168.") >= 0 || realURL.toLowerCase().indexOf("cdn.portal.example") >= 0)
		{
			Debug.getInstance().getConfig().debug_is_out = true;
		}
		else
		{
			Debug.getInstance().getConfig().debug_is_out = false;
		}
	}

	public void setClonePortalURL(String strPortalURL)
	{
		cloneURL = strPortalURL;
		if (cloneURL.indexOf("203.0.113.10") >= 0 || cloneURL.indexOf("192.168.") >= 0 || cloneURL.toLowerCase().indexOf("cdn.portal.example") >= 0)
		{
			Debug.getInstance().getConfig().debug_is_out = true;
		}
		else
		{
			Debug.getInstance().getConfig().debug_is_out = false;
		}
	}

	public String getPortalURL()
	{
		return realURL;
	}

	public String getHostPort()
	{
		StringBuffer sb = new StringBuffer();
		try
		{
			URL u = new URL(realURL);

			if (u.getProtocol() != null && !"".equals(u.getProtocol()))
			{
				sb.append(u.getProtocol());
			}

			if (u.getHost() != null && !"".equals(u.getHost()))
			{
				sb.append("://" + u.getHost());
			}

			if (u.getPort() != -1)
			{
				sb.append(":" + u.getPort());
			}
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 获取单例对象
	 */
	public static SIT getInstance()
	{
		// Created on the first call; later calls return the same object and do not reread the
		// URLs.
		if (instance == null)
			instance = new SIT();
		return instance;
	}

	private static synchronized int getRealCount()
	{
		return realCount;
	}

	private static synchronized int getCloneCount()
	{
		return cloneCount;
	}

	private static synchronized void setRealCountAdd()
	{
		realCount++;
	}

	private static synchronized void setCloneCountAdd()
	{
		cloneCount++;
	}

	private static synchronized void setRealCountDec()
	{
		realCount--;
	}

	private static synchronized void setCloneCountDec()
	{
		cloneCount--;
	}

	/**
	 * 服务调度器， 将请求消息发送至Portal处，并接收返回的数据。
	 * 
	 * @param pRequest
	 *            为请求的消息内容。
	 * @return 返回的应答消息的内容。
	 */
	public String invokeService(XMLObject pRequest) throws Throwable
	{
		int countRate = 0;
		String result = null;
		// With the main portal preferred, a failure there is logged and the same request is sent
		// once to the clone. An error from the clone propagates to the caller.
		if (realRate >= 100)
		{
			// 只使用主PortalServer
			try
			{
				// The real counter stays raised through the clone retry too, since finally runs
				// only after the catch.
				setRealCountAdd();
				// 记录DEBUG到日志输出
				if (Debug.getInstance().getConfig().debug_is_out)
				{
					Debug.getInstance().outDebug("$$ Request Info,From Client Send To Main Portal:" + realURL + "\n");
					Debug.getInstance().outDebug(XMLOutputter.outputString(pRequest, contentcode));
				}
				// 使用服务代理
				result = SITAgent.invokeService(pRequest, realURL, true, contentcode, transmitcode, datekey, encrypt, decrypt);
				// 记录DEBUG到日志输出
				if (Debug.getInstance().getConfig().debug_is_out)
				{
					Debug.getInstance().outDebug("$$(poss.client.api.SIT)Result Info,From Client By Main Portal:\n");
					Debug.getInstance().outDebug(result);
				}
			}
			catch (Throwable ex)
			{
				// 记录DEBUG到日志输出
				Debug.getInstance().outThrowable("(poss.client.api.SIT)主PortalServer访问失败,尝试使用克隆Portal" + cloneURL + "！", ex);
				// 使用服务代理
				result = SITAgent.invokeService(pRequest, cloneURL, true, contentcode, transmitcode, datekey, encrypt, decrypt);
				// 记录DEBUG到日志输出
				if (Debug.getInstance().getConfig().debug_is_out)
				{
					Debug.getInstance().outDebug("$$(poss.client.api.SIT)Result Info,From Client By Clone Portal:\n");
					Debug.getInstance().outDebug(result);
				}
			}
			finally
			{
				setRealCountDec();
			}
		}
		else
		{
			// 按连接数比例选择主或克隆PortalServer
			int clone = getCloneCount();
			int real = getRealCount();
			if (clone == 0 && real == 0)
			{
				countRate = real * 100 / (clone + real);
			}
			// Otherwise the main portal is chosen while countRate does not exceed realRate, and
			// the clone is chosen if not. Each side falls back to the other once and raises its
			// own counter.
			if (countRate <= realRate)
			{
				setRealCountAdd();
				try
				{
					// 记录DEBUG到日志输出
					if (Debug.getInstance().getConfig().debug_is_out)
					{
						Debug.getInstance().outDebug("$$(poss.client.api.SIT)Request Info,From Client Send To Main Portal(1):\n");
						Debug.getInstance().outDebug(XMLOutputter.outputString(pRequest));
					}
					// 使用服务代理
					result = SITAgent.invokeService(pRequest, realURL, true, contentcode, transmitcode, datekey, encrypt, decrypt);
					// 记录DEBUG到日志输出
					if (Debug.getInstance().getConfig().debug_is_out)
					{
						Debug.getInstance().outDebug("$$(poss.client.api.SIT)Result Info,From Client By Main Portal(1):\n");
						Debug.getInstance().outDebug(result);
					}
				}
				catch (Throwable ex)
				{
					// 记录DEBUG到日志输出
					Debug.getInstance().outThrowable("主PortalServer访问失败,尝试使用克隆Portal！", ex);
					// 使用服务代理
					result = SITAgent.invokeService(pRequest, cloneURL, true, contentcode, transmitcode, datekey, encrypt, decrypt);
					// 记录DEBUG到日志输出
					if (Debug.getInstance().getConfig().debug_is_out)
					{
						Debug.getInstance().outDebug("$$(poss.client.api.SIT)Result Info,From Client By Clone Portal(2):\n");
						Debug.getInstance().outDebug(result);
					}
				}
				finally
				{
					setRealCountDec();
				}
			}
			else
			{
				setCloneCountAdd();
				try
				{
					// 记录DEBUG到日志输出
					if (Debug.getInstance().getConfig().debug_is_out)
					{
						Debug.getInstance().outDebug("$$(poss.client.api.SIT)Request Info,From Client Send To Clone Portal:\n");
						Debug.getInstance().outDebug(XMLOutputter.outputString(pRequest));
					}
					// 使用服务代理
					result = SITAgent.invokeService(pRequest, cloneURL, true, contentcode, transmitcode, datekey, encrypt, decrypt);
					// 记录DEBUG到日志输出
					if (Debug.getInstance().getConfig().debug_is_out)
					{
						Debug.getInstance().outDebug("$$(poss.client.api.SIT)Result Info,From Client By Clone Portal:\n");
						Debug.getInstance().outDebug(result);
					}
				}
				catch (Throwable ex)
				{
					// 记录DEBUG到日志输出
					Debug.getInstance().outThrowable("克隆PortalServer访问失败,尝试使用主Portal！", ex);
					// 使用服务代理
					result = SITAgent.invokeService(pRequest, realURL, true, contentcode, transmitcode, datekey, encrypt, decrypt);
					// 记录DEBUG到日志输出
					if (Debug.getInstance().getConfig().debug_is_out)
					{
						Debug.getInstance().outDebug("$$(poss.client.api.SIT)Result Info,From Client By Main Portal(2):\n");
						Debug.getInstance().outDebug(result);
					}
				}
				finally
				{
					setCloneCountDec();
				}
			}
		}
		return result;
	}

	/**
	 * 服务调度器， 将请求消息发送至Portal处，并接收返回的数据。
	 * 
	 * @param pRequest
	 *            为请求的消息内容。
	 * @param strURL
	 *            为服务器URL地址。
	 * @return 返回的应答消息的内容。
	 */
	public String invokeService(XMLObject pRequest, String strURL) throws Throwable
	{
		String result = null;
		try
		{
			// This form counts its call as a main-portal call, whatever URL is given.
			setRealCountAdd();
			// 记录DEBUG到日志输出
			if (Debug.getInstance().getConfig().debug_is_out)
			{
				Debug.getInstance().outDebug("$$ Request Info,From Client Send To:" + strURL);
				Debug.getInstance().outDebug(XMLOutputter.outputString(pRequest, contentcode));
			}
			// 使用服务代理
			result = SITAgent.invokeService(pRequest, strURL, true, contentcode, transmitcode, datekey, encrypt, decrypt);
			// 记录DEBUG到日志输出
			if (Debug.getInstance().getConfig().debug_is_out)
			{
				Debug.getInstance().outDebug("$$(poss.client.api.SIT)Result Info,From Client By:" + strURL);
				Debug.getInstance().outDebug(result);
			}
		}
		catch (Throwable ex)
		{
			// 记录DEBUG到日志输出
			Debug.getInstance().outThrowable("Fail to connct:" + strURL, ex);
			// There is no fallback here: the failure is logged and rethrown after the counter is
			// lowered in finally.
			throw ex;
		}
		finally
		{
			setRealCountDec();
		}
		return result;
	}
}
