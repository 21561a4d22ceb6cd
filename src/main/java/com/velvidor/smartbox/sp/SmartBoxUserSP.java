/*
 * Builds request XML objects for the "smartboxuserserv" business, which binds users to smart
 * boxes. The single-record, query, update and register methods pass user_id through format and
 * then lower-case it. packRemoveAllBindUser sends only smartbox_id, and the list methods forward
 * caller elements as they are. packRegister puts the user binding, box details and
 * product_id/model_type into one element, combining fields that the three SP classes otherwise
 * send separately. As in the sibling classes, each method ends in getXMLObject with this class's
 * business and an operation name.
 */
package com.velvidor.smartbox.sp;

import java.util.ArrayList;
import java.util.Locale;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * 智能管家－盒子-用户SP操作
 */
public final class SmartBoxUserSP extends SPBase {
	/**
	 * Business name for user-to-box requests; it is the only string that sets these requests apart
	 * from box and product ones with the same operation.
	 */
	private static final String business = "smartboxuserserv";	
	/**
	 * The elements are sent as given, so a user_id inside them is not lower-cased here the way
	 * packAddSingle lower-cases it; a caller building the list must lower-case it to match.
	 */
	public static final XMLObject packAddList(String pIP, String pRouteNote, 
		 	String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
		 	ArrayList<XMLElement> pInfoList) {
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
				business, "add", pInfoList);
	}
	
	/**
	 * Packs one user-to-box binding: user id, box id, alias and the juerisdiction value, with no
	 * bind date attribute.
	 */
	public static final XMLObject packAddSingle(String pIP, String pRouteNote, 
			 String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			 String pUSER_ID, String pSMARTBOX_ID, String pALIAS, String pJUERISDICTION) {
		XMLElement information = getInformation();
		// user_id is lower-cased in every request of this class, so an id that differs only in
		// case, e.g. "AbC", always goes out as "abc" in add, delete, update, query and register
		// alike. toLowerCase(Locale.ROOT) does not depend on the device's locale.
		information.addAttribute("user_id", format(pUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("smartbox_id", format(pSMARTBOX_ID));
		information.addAttribute("alias", format(pALIAS));
		information.addAttribute("juerisdiction", format(pJUERISDICTION));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
				business, "add", information);
	}
	
	/**
	 * As with packAddList, list entries skip this class's lower-casing, so a mixed-case user_id in
	 * them is sent unchanged.
	 */
	public static final XMLObject packDelList(String pIP, String pRouteNote, 
		 	String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
		 	ArrayList<XMLElement> pInfoList) {
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
				business, "del", pInfoList);
	}
	
	/**
	 * The pair user_id and smartbox_id names the binding to delete; other binding fields are not
	 * sent.
	 */
	public static final XMLObject packDelSingle(String pIP, String pRouteNote, 
			 String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			 String pUSER_ID, String pSMARTBOX_ID) {
		XMLElement information = getInformation();
		information.addAttribute("user_id", format(pUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("smartbox_id", format(pSMARTBOX_ID));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
				business, "del", information);
	}
	
	/**
	 * Unlike the product query and packQuerySmartBoxByUser, the bind date is sent as one bind_date
	 * value, not a min/max range.
	 */
	public static final XMLObject packQuery(String pIP, String pRouteNote, 
		 	String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
		 	String pUSER_ID, String pSMARTBOX_ID, String pALIAS, String pBIND_DATE,
			String pJUERISDICTION, String pQueryType,
			String pPage,String pSize) {
		XMLElement information = getInformationAddPage(pQueryType, pPage, pSize);
		information.addAttribute("user_id", format(pUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("smartbox_id", format(pSMARTBOX_ID));
		information.addAttribute("alias", format(pALIAS));
		information.addAttribute("bind_date", format(pBIND_DATE));
		information.addAttribute("juerisdiction", format(pJUERISDICTION));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
				business, "query", information);
	}
	
	/**
	 * Only alias and juerisdiction get new_ keys; user_id and smartbox_id are sent in their plain
	 * form and have no replacement here.
	 */
	public static final XMLObject packUpdate(String pIP, String pRouteNote, 
			 String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			 String pUSER_ID, String pSMARTBOX_ID, 
			 String pNewALIAS,String pNewJUERISDICTION) {
		XMLElement information = getInformation();
		information.addAttribute("user_id", format(pUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("smartbox_id", format(pSMARTBOX_ID));
		information.addAttribute("new_alias", format(pNewALIAS));
		information.addAttribute("new_juerisdiction", format(pNewJUERISDICTION));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
				business, "update", information);
	}
	
	/**
	 * 注册智能管家
	 * @param pIP
	 * @param pRouteNote
	 * @param pOP
	 * @param pOPPIN
	 * @param pCustomer
	 * @param pCustomerPIN
	 * @param pUSER_ID
	 * @param pSMARTBOX_ID
	 * @param pALIAS
	 * @param pLOCAL_IP
	 * @param pLOCAL_PORT
	 * @param pREMOTE
	 * @param pLOCAL_SSID
	 * @param pADDRESS_ID
	 * @param pADDRESS_DETAIL
	 * @param pSMART_MODE
	 * @param pHW_VERSION
	 * @param pSW_VERSION
	 * @param pSMARTBOX_TYPE
	 * @param pSMARTBOX_NAME
	 * @param pPRODUCT_ID
	 * @return
	 */
	public static final XMLObject packRegister(String pIP, String pRouteNote, 
			 String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			 String pUSER_ID,String pSMARTBOX_ID, String pALIAS, 
			 String pLOCAL_IP,String pLOCAL_PORT,String pREMOTE,String pLOCAL_SSID,
			 String pADDRESS_ID,String pADDRESS_DETAIL,String pSMART_MODE,
			 String pHW_VERSION,String pSW_VERSION,String pSMARTBOX_TYPE,String pSMARTBOX_NAME,
			 String pPRODUCT_ID,String pMODEL_TYPE) {
		// Sends sixteen attributes under the register operation. online_status, note and remark,
		// which SmartBoxSP.packAddSingle includes, are absent here.
		XMLElement information = getInformation();
		information.addAttribute("user_id", format(pUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("smartbox_id", format(pSMARTBOX_ID));
		information.addAttribute("alias", format(pALIAS));
		information.addAttribute("local_ip", format(pLOCAL_IP));
		information.addAttribute("local_port", format(pLOCAL_PORT));
		information.addAttribute("remote", format(pREMOTE));
		information.addAttribute("local_ssid", format(pLOCAL_SSID));
		information.addAttribute("address_id", format(pADDRESS_ID));
		information.addAttribute("address_detail", format(pADDRESS_DETAIL));
		information.addAttribute("smart_mode", format(pSMART_MODE));
		information.addAttribute("hw_version", format(pHW_VERSION));
		information.addAttribute("sw_version", format(pSW_VERSION));
		information.addAttribute("smartbox_type", format(pSMARTBOX_TYPE));
		information.addAttribute("smartbox_name", format(pSMARTBOX_NAME));
		// These two keys match the ones SmartBoxProductSP.packAddSingle uses, so one request
		// carries the product binding along with the user and box data.
		information.addAttribute("product_id", format(pPRODUCT_ID));
		information.addAttribute("model_type", format(pMODEL_TYPE));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
				business, "register", information);
	}
	
	/**
	 * 查询用户下绑定的盒子
	 * @param pIP
	 * @param pRouteNote
	 * @param pOP
	 * @param pOPPIN
	 * @param pCustomer
	 * @param pCustomerPIN
	 * @param pSMARTBOX_ID
	 * @param pLOCAL_IP
	 * @param pLOCAL_PORT
	 * @param pREMOTE
	 * @param pLOCAL_SSID
	 * @param pADDRESS_ID
	 * @param pADDRESS_DETAIL
	 * @param pSMART_MODE
	 * @param pHW_VERSION
	 * @param pSW_VERSION
	 * @param pONLINE_STATUS
	 * @param pSMARTBOX_TYPE
	 * @param pSMARTBOX_NAME
	 * @param pMinSTART_DATE
	 * @param pMaxSTART_DATE
	 * @param pUSER_ID
	 * @param pALIAS
	 * @param pMinBIND_DATE
	 * @param pMaxBIND_DATE
	 * @param pJUERISDICTION
	 * @param pQueryType
	 * @param pPage
	 * @param pSize
	 * @return
	 */
	public static final XMLObject packQuerySmartBoxByUser(String pIP, String pRouteNote, 
		 	String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
		 	String pSMARTBOX_ID, String pLOCAL_IP, String pLOCAL_PORT, String pREMOTE, String pLOCAL_SSID,
		 	String pADDRESS_ID, String pADDRESS_DETAIL,  
		 	String pSMART_MODE, String pHW_VERSION, String pSW_VERSION, String pONLINE_STATUS, 
		 	String pSMARTBOX_TYPE,String pSMARTBOX_NAME,String pMinSTART_DATE,String pMaxSTART_DATE,
		 	String pUSER_ID,String pALIAS,String pMinBIND_DATE,String pMaxBIND_DATE,
			String pJUERISDICTION,String pQueryType,String pPage,String pSize) {
		// Twenty filters are sent under querySmartBoxByUser, including two ranges:
		// min_start_date/max_start_date for the box and min_bind_date/max_bind_date for the
		// binding. Paging comes from getInformationAddPage.
		XMLElement information = getInformationAddPage(pQueryType, pPage, pSize);
		information.addAttribute("smartbox_id", format(pSMARTBOX_ID));
		information.addAttribute("local_ip", format(pLOCAL_IP));
		information.addAttribute("local_port", format(pLOCAL_PORT));
		information.addAttribute("remote", format(pREMOTE));
		information.addAttribute("local_ssid", format(pLOCAL_SSID));
		information.addAttribute("address_id", format(pADDRESS_ID));
		information.addAttribute("address_detail", format(pADDRESS_DETAIL));
		information.addAttribute("smart_mode", format(pSMART_MODE));
		information.addAttribute("hw_version", format(pHW_VERSION));
		information.addAttribute("sw_version", format(pSW_VERSION));
		information.addAttribute("online_status", format(pONLINE_STATUS));
		information.addAttribute("smartbox_type", format(pSMARTBOX_TYPE));
		information.addAttribute("smartbox_name", format(pSMARTBOX_NAME));
		information.addAttribute("min_start_date", format(pMinSTART_DATE));
		information.addAttribute("max_start_date", format(pMaxSTART_DATE));
		// Lower-cased like the other user_id values in this class, so a filter written as "AbC"
		// searches for "abc".
		information.addAttribute("user_id", format(pUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("alias", format(pALIAS));
		information.addAttribute("min_bind_date", format(pMinBIND_DATE));
		information.addAttribute("max_bind_date", format(pMaxBIND_DATE));
		information.addAttribute("juerisdiction", format(pJUERISDICTION));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
				business, "querySmartBoxByUser", information);
	}
	
	/**
	 * The method name says RemoveAllBindUser but the operation string sent is removeAllUserBind,
	 * so a search for the operation must use the string. Only smartbox_id is attached, so no user
	 * id is needed.
	 */
	public static final XMLObject packRemoveAllBindUser(String pIP, String pRouteNote, 
			 String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, String pSMARTBOX_ID) {
		XMLElement information = getInformation();
		information.addAttribute("smartbox_id", format(pSMARTBOX_ID));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
				business, "removeAllUserBind", information);
	}
}
