package com.dorvadex.android.livehome.frock;

import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import poss.client.api.SIT;
import poss.client.common.SPBase;
import poss.client.fun.BaseFun;
import poss.xml.XMLElement;
import poss.xml.XMLObject;
import poss.xml.adapter.ElementData;

/**
 * Builds XML requests and posts them to services under /SAOSSServer/. Every static method takes
 * its host from the SIT singleton, so requests go to whichever portal URL was set last.
 */
public class FrockTool extends SPBase {

	public static final String APP_LIVE_HOME_ANDROID = "app_live_home_android";
	public static final String APP_LIVE_HOME_IOS = "app_live_home_ios";
	public static final String APP_LIVE_HOME_SMARTBOX = "app_live_home_smartbox";
	public static final String APP_LIVE_HOME_SMARTBOX_SUB = "app_live_home_smartbox_sub";
	public static final String APP_KELONG_ANDROID = "app_kelong_android";
	public static final String APP_KELONG_IOS = "app_kelong_ios";

	public static final String APP_FOTILE_ANDROID = "app_fotile_android";
	public static final String APP_FOTILE_IOS = "app_fotile_ios";

	public static final String APP_AIRCONSET_ANDROID = "app_airconset_android";
	public static final String APP_HISENSE_ANDROID = "app_hisense_android";
	public static final String APP_FROCK_ANDROID = "app_SelfTest_frock";

	public static final String FOTILE_M001_4004_OTA = "fotile_m001_4004_ota";
	public static final String JD_M001_4004_OTA = "jd_m001_4004_ota";
	public static final String APP_HISENSE_IOS = "app_hisense_ios";
	
	public static final String APP_M001_4004_OTA = "app_m001_4004_ota";

	private static final String business = "saappliancebproductserv";
	private static final String businessVersion = "verinfoserv";
	private static final String businessModuleVerify = "tmoduleverifyserv";
	private static final String businessUserProduct = "tuserproductserv";
	private String url;


	/**
	 * Private, so every instance sets a portal URL.
	 */
	private FrockTool() {

	}

	public FrockTool(String url) {
		this.url = url;
		// This setting is process-wide: creating a second instance with another URL redirects all
		// later static calls.
		SIT.getInstance().setRealPortalURL(url);
	}

	/**
	 * 修改模块的版本号
	 * 
	 * @param moduleId
	 * @param version
	 * @return 总是返回 true
	 * @throws Throwable ;
	 */
	public static boolean updateModuleVersion(String moduleId, String version) throws Throwable {
		// The operator and customer fields are sent blank. The response is not inspected, so
		// success only means nothing was thrown.
		XMLObject request = packModifyVersion(getLocalIP(), getAndroidVer(), "", "", "", "", moduleId, version);
		// Each call names the service twice: once in this path and once in the business value
		// inside the request.
		ElementData resultData = BaseFun.getResultDataElement(request, SIT.getInstance().getHostPort() + "/SAOSSServer/" + "SAAppliancebProductServ");
		resultData = BaseFun.codingTransSpecialChar(resultData);
		return true;
	}
	
	
	/**
	 * frock 服务器根据moduleId查询sainfo
	 * 
	 * @param module_id
	 * @return
	 * @throws Throwable
	 */
	public static HashMap<String, String> getSAInfoFromModuleID(String module_id) throws Throwable {

		// The arguments are positional. module_id fills pMODULE_NO, the eighth field after the six
		// header values. "Single" with page 1 and size 1 asks for one row.
		XMLObject request = packProductQuery(getLocalIP(), getAndroidVer(), "", "", "", "", "", "", "", "", "", "", "", module_id, "", "", "", "", "", "", "Single", "1", "1");
		ElementData resultData = BaseFun.getResultDataElement(request, SIT.getInstance().getHostPort() + "/SAOSSServer/" + "SAAppliancebProductServ");
		resultData = BaseFun.codingTransSpecialChar(resultData);
		// Only a single row element is read.
		ElementData sa = resultData.getElementData("row");

		HashMap<String, String> dbInfo = new HashMap<String, String>();
		dbInfo.put("pro_id", sa.getAttributeValue("pro_id"));
		dbInfo.put("pro_name", sa.getAttributeValue("pro_name"));
		dbInfo.put("pro_model", sa.getAttributeValue("pro_model"));
		dbInfo.put("pro_status", sa.getAttributeValue("pro_status"));
		dbInfo.put("note", sa.getAttributeValue("note"));
		dbInfo.put("remark", sa.getAttributeValue("remark"));
		dbInfo.put("version", sa.getAttributeValue("version"));
		dbInfo.put("module_no", sa.getAttributeValue("module_no"));
		dbInfo.put("pro_code", sa.getAttributeValue("pro_code"));
		dbInfo.put("start_date", sa.getAttributeValue("start_date"));
		dbInfo.put("guarantee_date", sa.getAttributeValue("guarantee_date"));
		dbInfo.put("command_resolver", sa.getAttributeValue("command_resolver"));
		dbInfo.put("provider_id", sa.getAttributeValue("provider_id"));
		dbInfo.put("is_online", sa.getAttributeValue("is_online"));
		dbInfo.put("wifi_name", sa.getAttributeValue("wifi_name"));
		return dbInfo;
	}
	
	/**
	 * frock
	 * @param module_id	moduleid
	 * @return
	 * @throws Throwable
	 */
	public static HashMap<String, String> getSAInfoForRedis(String module_id) throws Throwable{
		HashMap<String, String> dbInfo = new HashMap<String, String>();
		// queryRedis upper-cases module_id, so "ab12" reaches the server as "AB12".
		XMLObject request= queryRedis(getLocalIP(), getAndroidVer(), "", "", "", "", module_id, "Single", "1", "1");
		ElementData resultData = BaseFun.getResultDataElement(request, SIT.getInstance().getHostPort() + "/SAOSSServer/" + "SAAppliancebProductServ");
		resultData = BaseFun.codingTransSpecialChar(resultData);
		ElementData sa = resultData.getElementData("row");
		
		// This response uses upper-case attribute names, unlike the product query.
		dbInfo.put("SYSTEM_ID", sa.getAttributeValue("SYSTEM_ID"));
		dbInfo.put("VERSION", sa.getAttributeValue("VERSION"));
		dbInfo.put("ADDRESS", sa.getAttributeValue("ADDRESS"));
		dbInfo.put("BIND_PORT", sa.getAttributeValue("BIND_PORT"));
		dbInfo.put("DEVICE_ID", sa.getAttributeValue("DEVICE_ID"));
		dbInfo.put("DEVICE_TYPE", sa.getAttributeValue("DEVICE_TYPE"));
		dbInfo.put("UPDATE_TIME", sa.getAttributeValue("UPDATE_TIME"));		
		return dbInfo;
	}

	/**
	 * 查询应用新版本信息
	 * 
	 * @param version
	 * @param type
	 * @return
	 * @throws Throwable
	 */
	public static HashMap<String, String> getApkVersion(String version, String type) throws Throwable {
		// Unlike the other calls, the IP field is sent blank here.
		XMLObject req = versionUpForAppOs("", getAndroidVer(), "", "", "", "", type, version);
		// 调用 server
		ElementData rList = BaseFun.getResultDataElement(req, SIT.getInstance().getHostPort() + "/SAOSSServer/" + "APPVersionInfoServ");
		rList = BaseFun.codingTransSpecialChar(rList);
		List<ElementData> rows = rList.getElementDatas("row");
		HashMap<String, String> result;
		// null means there is no update: either no row came back, or its storge_path is empty or
		// whitespace only. Callers must check for null. Only the first row is used.
		if (rows.size() == 0) {
			result = null;
		} else {
			ElementData row = rows.get(0);
			String storge_path = row.getAttributeValue("storge_path");
			if (storge_path == null || storge_path.trim().length() == 0) {// 没有版本可升级
				result = null;
			} else {
				result = new HashMap<String, String>();
				result.put("app_id", row.getAttributeValue("app_id"));
				result.put("app_os", row.getAttributeValue("app_os"));
				result.put("app_version", row.getAttributeValue("app_version"));
				result.put("version_comment", row.getAttributeValue("version_comment"));
				result.put("release_man", row.getAttributeValue("release_man"));
				result.put("release_date", row.getAttributeValue("release_date"));
				result.put("storge_path", row.getAttributeValue("storge_path"));
				result.put("note", row.getAttributeValue("note"));
				result.put("remark", row.getAttributeValue("remark"));
				result.put("provider_id", row.getAttributeValue("provider_id"));
			}
		}
		return result;
	}

	/**
	 * 添加或更新模块校验信息
	 * 
	 * @param module_id
	 * @param sa_type
	 * @return 总是返回 true
	 */
	public static boolean addModuleVerify(String module_id, String sa_type) throws Throwable {
		// The response is not inspected; failure only shows up as a thrown exception.
		XMLObject request = packAddOrUpdateSingle(getLocalIP(), getAndroidVer(), "", "", "", "", module_id, sa_type);
		ElementData resultData = BaseFun.getResultDataElement(request, SIT.getInstance().getHostPort() + "/SAOSSServer/" + "TModuleVerifyServ");
		resultData = BaseFun.codingTransSpecialChar(resultData);
		return true;
	}
	
	/**
	 * 查询模块绑定的用户
	 * 
	 * @param module_id
	 * @return user_id 列表
	 */
	public static List getBindProdutc(String module_id) throws Throwable {
		// The return type is a raw List. Its elements are the user_id strings, one per returned
		// row, in row order.
		List<String> list=new ArrayList<>();
		// Filters on bind_status "1" and asks for List mode; the portal answers a List query with
		// every matching row.
		XMLObject request = packUserProductQuery(getLocalIP(), getAndroidVer(), "", "", "", "","",module_id,"","","","","1", "List", "1", "1");
		ElementData resultData = BaseFun.getResultDataElement(request, SIT.getInstance().getHostPort() + "/SAOSSServer/" + "TUserProductServ");
		resultData = BaseFun.codingTransSpecialChar(resultData);
		List<ElementData> rows = resultData.getElementDatas("row");
		for (int i = 0; i < rows.size(); i++) {
			list.add(rows.get(i).getAttributeValue("user_id"));
		}
		return list;
	}
	
	

	/* 以一下要同步服务端XML结构 */
	/**
	 * 请求Xml: verinfoserv. xml中request元素: versionUpForAppOs
	 * (generalVersionUpdate) xml中requestdata元素: <INFORMATION
	 * app_os="" app_version="" />(<INFORMATION app_os="" app_version="" />)
	 * 
	 * @param pAPP_OS
	 *            "" :非空
	 * @param pAPP_VERSION
	 *            "" :非空
	 * @return 请求的XMLObject
	 * 
	 */
	public static final XMLObject versionUpForAppOs(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, String pAPP_OS, String pAPP_VERSION) {
		XMLElement information = getInformation();
		information.addAttribute("app_os", format(pAPP_OS));
		information.addAttribute("app_version", format(pAPP_VERSION));

		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, businessVersion, "generalVersionUpdate", information);
	}

	/**
	 * 请求Xml: saappliancebproductserv. xml中request元素: packModifyVersion
	 * (modifyversion) xml中requestdata元素: <INFORMATION module_no="" version="" />(<INFORMATION module_no="" version="" />)
	 * 
	 * @param pMODULE_NO
	 *            "" :非空
	 * @param pVERSION
	 *            "" :非空
	 * @return 请求的XMLObject
	 * 
	 */
	public static final XMLObject packModifyVersion(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, String pMODULE_NO, String pVERSION) {
		XMLElement information = getInformation();
		// Only this builder and queryRedis upper-case module_no. packProductQuery and
		// packUserProductQuery send it as given, so the same id can arrive in different case
		// depending on the call.
		information.addAttribute("module_no", format(pMODULE_NO).toUpperCase());
		information.addAttribute("version", format(pVERSION));

		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "modifyversion", information);
	}

	/**
	 * 請求Xml: saappliancebproductserv. xml中request元素: packProductQuery(query) xml中requestdata元素: <INFORMATION pro_id="" pro_name=""
	 * pro_model="" pro_status="" note="" remark="" version="" module_no="" pro_code="" start_date="" guarantee_date="" command_resolver=""
	 * provider_id="" is_online="" /><CONDITION queryType="[List,Single]" page="1" size="10"/>
	 * 
	 * @param pPRO_ID
	 *            "" : 可空
	 * @param pPRO_NAME
	 *            "" : 可空
	 * @param pPRO_MODEL
	 *            "" : 可空
	 * @param pPRO_STATUS
	 *            "" : 可空
	 * @param pNOTE
	 *            "" : 可空
	 * @param pREMARK
	 *            "" : 可空
	 * @param pVERSION
	 *            "" : 可空
	 * @param pMODULE_NO
	 *            "" : 可空
	 * @param pPRO_CODE
	 *            "" : 可空
	 * @param pSTART_DATE
	 *            "" : 可空
	 * @param pGUARANTEE_DATE
	 *            "" : 可空
	 * @param pCOMMAND_RESOLVER
	 *            "" : 可空
	 * @param pPROVIDER_ID
	 *            "" : 可空
	 * @param pIS_ONLINE
	 *            "" : 可空
	 * @param pQueryType
	 *            "" :非空
	 * @param pPage
	 *            "" :非空
	 * @param pSize
	 *            "" :非空
	 * @return
	 * 
	 */
	public static final XMLObject packProductQuery(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, String pPRO_ID, String pPRO_NAME, String pPRO_MODEL, String pPRO_STATUS, String pNOTE, String pREMARK, String pVERSION, String pMODULE_NO, String pPRO_CODE, String pSTART_DATE, String pGUARANTEE_DATE, String pCOMMAND_RESOLVER, String pPROVIDER_ID, String pIS_ONLINE, String pQueryType, String pPage, String pSize) {
		// The paging arguments are handed to getInformationAddPage. The remaining values become
		// attributes, each passed through format.
		XMLElement information = getInformationAddPage(pQueryType, pPage, pSize);
		information.addAttribute("pro_id", format(pPRO_ID));
		information.addAttribute("pro_name", format(pPRO_NAME));
		information.addAttribute("pro_model", format(pPRO_MODEL));
		information.addAttribute("pro_status", format(pPRO_STATUS));
		information.addAttribute("note", format(pNOTE));
		information.addAttribute("remark", format(pREMARK));
		information.addAttribute("version", format(pVERSION));
		information.addAttribute("module_no", format(pMODULE_NO));
		information.addAttribute("pro_code", format(pPRO_CODE));
		information.addAttribute("start_date", format(pSTART_DATE));
		information.addAttribute("guarantee_date", format(pGUARANTEE_DATE));
		information.addAttribute("command_resolver", format(pCOMMAND_RESOLVER));
		information.addAttribute("provider_id", format(pPROVIDER_ID));
		information.addAttribute("is_online", format(pIS_ONLINE));

		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "query", information);
	}

	/**
	* 請求Xml: tmoduleverifyserv. 
	* xml中request元素: packAddOrUpdateSingle(addOrUpdateModuleVerify)
	* xml中requestdata元素: <INFORMATION  module_id="" sa_type="" />
	* 
	* @param pMODULE_ID "" :非空
	* @param pSA_TYPE "" :非空
	* 
	* 
	* @return request元素 <br>HEADER TraceNo="" /><br>LOGIN LoginName="" LoginPsd="" /><br>ROUTE 
	* IP="" CallMode="" CallIP="" Index="" TimeOut="" Priority="" Note="" /><br>OP ID="" PIN="" /><br>OPOfCustomer ID="" PIN="" /><br>REQUEST business=""
	* operation="" >INFORMATION   =""  =""  /</INFORMATION</REQUEST></OP返回 <br>
	* ROW </row><br>
	*  
	*/
	public static final XMLObject packAddOrUpdateSingle(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer,
			String pCustomerPIN, String pMODULE_ID, String pSA_TYPE) {
		// Unlike packModifyVersion, the module id here is sent without upper-casing.
		XMLElement information = getInformation();
		information.addAttribute("module_id", format(pMODULE_ID));
		information.addAttribute("sa_type", format(pSA_TYPE));
		
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN,businessModuleVerify, "addOrUpdateModuleVerify", information);
	}
	
	/**
	* 請求Xml: saappliancebproductserv. 
	* xml中request元素: queryRedis
	* xml中requestdata元素: <INFORMATION  module_no="" /><CONDITION  queryType="" page="1" size="10"/>(<INFORMATION  module_no="" /><CONDITION  queryType="Single" page="1" size="10"/>)<br>
	* @return 请求的XMLObject
	*/

	public static final XMLObject queryRedis(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			String pMODULE_NO, String pQueryType, String pPage, String pSize) {
		XMLElement information = getInformationAddPage(pQueryType, pPage, pSize);
		information.addAttribute("module_no", format(pMODULE_NO).toUpperCase());
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN,business, "queryRedis", information);
	}


	/**
	 * 請求Xml: tuserproductserv. xml中request元素: packUserProductQuery(query)
	 * xml中requestdata元素: <INFORMATION user_id="" module_no="" jurisdiction="" alias="" min_bind_date="" max_bind_date="" bind_status="" />
	 * <CONDITION queryType="[List,Single]" page="1" size="10"/>(<INFORMATION user_id="" module_no="" jurisdiction="" alias="" min_bind_date=""
	 * max_bind_date="" bind_status="" /><CONDITION queryType="[List,Single]" page="1" size="10"/>)
	 * 
	 * @param pUSER_ID
	 *            "" : 可空
	 * @param pMODULE_NO
	 *            "" : 可空
	 * @param pJURISDICTION
	 *            "" : 可空
	 * @param pALIAS
	 *            "" : 可空
	 * @param pMIN_BIND_DATE
	 *            "" : 可空
	 * @param pMAX_BIND_DATE
	 *            "" : 可空
	 * @param pBIND_STATUS
	 *            "" : 可空
	 * @param pQueryType
	 *            "" :非空
	 * @param pPage
	 *            "" :非空
	 * @param pSize
	 *            "" :非空
	 * 
	 * @return request元素 <br>
	 *         HEADER TraceNo="" /><br>
	 *         LOGIN LoginName="" LoginPsd="" /><br>
	 *         ROUTE IP="" CallMode="" CallIP="" Index="" TimeOut="" Priority=""
	 *         Note="" /><br>
	 *         OP ID="" PIN="" /><br>
	 *         OPOfCustomer ID="" PIN="" /><br>
	 *         REQUEST business="" operation="" >INFORMATION =""  =""  />
	 *         </INFORMATION</REQUEST></OP返回 <br>
	 *         ROW </row><br>
	 * 
	 */
	public static final XMLObject packUserProductQuery(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer,
			String pCustomerPIN, String pUSER_ID, String pMODULE_NO, String pJURISDICTION, String pALIAS, String pMIN_BIND_DATE,
			String pMAX_BIND_DATE, String pBIND_STATUS, String pQueryType, String pPage, String pSize) {
		XMLElement information = getInformationAddPage(pQueryType, pPage, pSize);
		// user_id is lower-cased, the reverse of what some builders do with module_no.
		information.addAttribute("user_id", format(pUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("module_no", format(pMODULE_NO));
		information.addAttribute("jurisdiction", format(pJURISDICTION));
		information.addAttribute("alias", format(pALIAS));
		information.addAttribute("min_bind_date", format(pMIN_BIND_DATE));
		information.addAttribute("max_bind_date", format(pMAX_BIND_DATE));
		information.addAttribute("bind_status", format(pBIND_STATUS));

		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, businessUserProduct, "query", information);
	}


	/**
	 * 
	 * 获取本地IP
	 */
	public static String getLocalIP() {
		// Returns null if no non-loopback IPv4 address is found or if the enumeration throws
		// SocketException.
		String LOCAL_IP = null;
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// There is no break, so when several addresses match, the last one in
					// enumeration order wins.
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {// 只取非回环的IPv4地址
						LOCAL_IP = inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return LOCAL_IP;
	}

	/**
	 * 
	 * 获取手机型号，系统型号，手机版本号(SDK)，系统版本
	 */
	public static String getAndroidVer() {
		// Sent as pRouteNote in every request, e.g. "MODEL:XYZ-1,SYS:Android,SDK:19,VER:4.4.2".
		return "MODEL:" + Build.MODEL + ",SYS:" + "Android" + ",SDK:" + Build.VERSION.SDK + ",VER:" + Build.VERSION.RELEASE;
	}

}
