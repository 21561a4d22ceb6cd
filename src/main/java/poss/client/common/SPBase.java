/*
 * Builds the clientrequest XML that a service call sends: a security element with caller identity,
 * locale language, a fresh UUID and the local time, a service element naming business and
 * function, and a requestinfo element wrapping one or more information elements. Subclasses build
 * their information elements with the getInformation helpers and then pass them to one of the
 * getXMLObject overloads. Invalid input makes a RuntimeException rather than a checked one.
 */
package poss.client.common;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import poss.util.DATE;
import poss.util.Lan;
import poss.xml.XMLElement;
import poss.xml.XMLObject;
import poss.xml.adapter.Data2XML;
import poss.xml.adapter.ElementData;

public abstract class SPBase
{
	private static String version="2.0";
	
	/**
	 * Maps null to "" so that XML attributes never receive null.
	 */
	protected static String format(String para)
	{
		return para==null?"":para;
	}

	/**
	 * Any failure, whether null, non-numeric or out of int range, becomes the same
	 * RuntimeException; the Integer result is unboxed.
	 */
	protected static int StringToInt(String pString)
	{
		try
		{
			return Integer.valueOf(pString);
		}
		catch (Throwable e)
		{
			throw new RuntimeException("组装SP异常：字符串转");
		}
	}
	
	/**
	 * A blank IP is replaced by the local host address, or by "unknow" if the lookup throws; it is
	 * trimmed later, when stored.
	 */
	private static XMLElement getSecurity(String pIP,String pRouteNote,String pOP,String pOPPIN,String pCustomer,String pCustomerPIN)
	{
		if (pIP==null || pIP.trim().length()==0)
		{
			try
			{
				pIP=InetAddress.getLocalHost().getHostAddress();
			}
			catch (Exception e)
			{
				pIP="unknow";
			}
		}
		
		// 根据本地环境语言确定请求语言类型，未识别的默认为英文
		String lang;
		// Maps the JVM default language code to a request tag: "de" gives "DE", "nl" gives "DU",
		// and an empty or unmatched code such as "ja" gives "EN".
		if (Locale.getDefault().getLanguage()!=null)
		{
			System.out.println("$$Language:"+Locale.getDefault().getLanguage());
			if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage()))
				lang="CN";
			else if (Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage()))
				lang="EN";
			else if (Locale.getDefault().getLanguage().equals("es"))
				lang="ES";
			else if (Locale.getDefault().getLanguage().equals(Locale.ITALIAN.getLanguage()))
				lang="IT";
			else if (Locale.getDefault().getLanguage().equals("pt"))
				lang="PT";
			else if (Locale.getDefault().getLanguage().equals(Locale.FRENCH.getLanguage()))
				lang="FR";
			else if (Locale.getDefault().getLanguage().equals("ru"))
				lang="RU";
			else if (Locale.getDefault().getLanguage().equals(Locale.GERMANY.getLanguage()))
				lang="DE";
			else if (Locale.getDefault().getLanguage().equals("ar"))
				lang="AR";
			else if (Locale.getDefault().getLanguage().equals("nl"))
				lang="DU";
			else
				lang="EN";
		}
		else
		{
			lang="EN";
		}
      
		// Each call makes a new UUID and timestamp, so two requests built from the same arguments
		// still differ; both are printed to standard output.
		String uuid = UUID.randomUUID().toString();
		String nowtime = DATE.getLocaleString();										//客户端本地时间
		System.out.println("$$("+nowtime+"):SP UUID:"+uuid);
		XMLElement security=new XMLElement("security");
		security.addAttribute("version",version);
		security.addAttribute("language",lang);										//本地环境语言类型
		security.addAttribute("uuid",uuid);
		security.addAttribute("ip",pIP.trim());
		security.addAttribute("date",nowtime);										//客户端本地时间
		// route keeps the raw value while routenote holds the trimmed copy.
		security.addAttribute("route", format(pRouteNote));
		security.addAttribute("routenote", format(pRouteNote).trim());
		security.addAttribute("op", format(pOP));
		// A null or empty oppin is sent as "Android".
		if (pOPPIN == null || pOPPIN.length() == 0) 
		{
			security.addAttribute("oppin", format("Android"));
		} 
		else 
		{
			security.addAttribute("oppin",format(pOPPIN));
		}
		security.addAttribute("customer",format(pCustomer));
		security.addAttribute("customerpin",format(pCustomerPIN));
		return security;
	}
	
	/**
	 * Blank names throw. Others are trimmed and lower-cased with Locale.ROOT, so " Query " becomes
	 * "query" under any default locale.
	 */
	private static XMLElement getService(String business,String function)
	{
		if (business==null || business.trim().length()==0)
		{
			throw new RuntimeException("组装SP异常：没有发现business属性的值。");
		}
		if (function==null || function.trim().length()==0)
		{
			throw new RuntimeException("组装SP异常：没有发现function属性的值。");
		}
		XMLElement service=new XMLElement("service");
		service.addAttribute("business",business.trim().toLowerCase(Locale.ROOT));
		service.addAttribute("function",function.trim().toLowerCase(Locale.ROOT));
		return service;
	}
	
	private static XMLElement getRoot()
	{
		return new XMLElement("clientrequest");
	}
	
	private static XMLElement getRequestInfo()
	{
		return new XMLElement("requestinfo");
	}
	
	protected static XMLElement getInformation()
	{
		return new XMLElement("information");
	}
	
	protected static XMLElement getInformationAddPage(String query_type, String page, String size) {
		XMLElement information = new XMLElement("information");
		information.addAttribute("query_type", format(query_type));
		information.addAttribute("page", format(page));
		information.addAttribute("size", format(size));
		return information;
	}
	
	/**
	 * The name check ignores case; the data is converted using the charset of the current
	 * language.
	 */
	protected static XMLElement getInformation(ElementData pElementData)
	{
		if (!pElementData.getName().equalsIgnoreCase("information"))
		{
			throw new RuntimeException("组装SP异常：没有发现information元素。");
		}
		return Data2XML.buildElement(pElementData, Lan.getInstance().getLanCharset());
	}
	
	/**
	 * Children are added in a fixed order, security, then service, then requestinfo, and the
	 * information element is checked before anything is built.
	 */
	protected static XMLObject getXMLObject(String pIP,String pRouteNote,String pOP,String pOPPIN,String pCustomer,String pCustomerPIN,String pBusiness, String pFunction,
			XMLElement pInformation)
	{
		if (!pInformation.getName().equalsIgnoreCase("information"))
		{
			throw new RuntimeException("组装SP异常：没有发现information元素。");
		}
		XMLElement root=SPBase.getRoot();
		XMLElement security=SPBase.getSecurity(pIP, pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN);
		root.addChild(security);
		root.addChild(SPBase.getService(pBusiness, pFunction));
		XMLElement requestinfo=SPBase.getRequestInfo();
		requestinfo.addChild(pInformation);
		root.addChild(requestinfo);
		return new XMLObject(root);
	}
	
	
	/**
	 * Each element is checked as it is added, and the first one not named information throws. An
	 * empty list gives an empty requestinfo.
	 */
	protected static XMLObject getXMLObject(String pIP,String pRouteNote,String pOP,String pOPPIN,String pCustomer,String pCustomerPIN,String pBusiness, String pFunction,
			ArrayList<XMLElement> pInfoList)
	{
		XMLElement root=SPBase.getRoot();
		root.addChild(SPBase.getSecurity(pIP, pRouteNote,pOP,pOPPIN,pCustomer, pCustomerPIN));
		root.addChild(SPBase.getService(pBusiness, pFunction));
		XMLElement requestinfo=SPBase.getRequestInfo();
		for (int i=0;i<pInfoList.size();i++)
		{
			XMLElement pInformation=pInfoList.get(i);
			if (!pInformation.getName().equalsIgnoreCase("information"))
			{
				throw new RuntimeException("组装SP异常：没有发现information元素。");
			}
			requestinfo.addChild(pInformation);
		}
		root.addChild(requestinfo);
		return new XMLObject(root);
	}
}
