package com.valtabex.boss.sp.customer;

import java.util.ArrayList;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * 
 * 描述：短信验证
 */
public final class SmsCheckSP extends SPBase {
	/**
	 * Service name sent by every request in this class.
	 */
	private static final String business = "smscheckserv";
	
	/**
	 * 
	 * 描述：批量添加
	 * @param pIP
	 * @param pRouteNote 
	 * @param pOP 
	 * @param pOPPIN 
	 * @param pCustomer 
	 * @param pCustomerPIN 
	 * @param pInfoList
	 * @return
	 */
	public static final XMLObject packAddList(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			ArrayList<XMLElement> pInfoList) {
		// The list is passed unchanged, with no format applied here. Batch and single add share
		// the operation "add".
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "add", pInfoList);
	}
	
	/**
	 * 
	 * 描述：单个添加
	 * @param pIP
	 * @param pRouteNote 
	 * @param pOP 
	 * @param pOPPIN 
	 * @param pCustomer 
	 * @param pCustomerPIN 
	 * @param pMOBILE_ID 
	 * @param pUSER_ID 
	 * @param pCHECK_ID 
	 * @param pEX_TIME 
	 * @param pSYSTEM_TYPE 
	 * @param pNOTE 
	 * @param pREMARK
	 * @return
	 */
	public static final XMLObject packAddSingle(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			String pMOBILE_ID, String pUSER_ID, String pCHECK_ID, String pEX_TIME, String pSYSTEM_TYPE, String pNOTE, String pREMARK) {
		XMLElement information = getInformation();
		// Unlike the mobile fields in BOSSUserSP, mobile_id and every other value here keep their
		// case.
		information.addAttribute("mobile_id", format(pMOBILE_ID));
		information.addAttribute("user_id", format(pUSER_ID));
		information.addAttribute("check_id", format(pCHECK_ID));
		information.addAttribute("ex_time", format(pEX_TIME));
		information.addAttribute("system_type", format(pSYSTEM_TYPE));
		information.addAttribute("note", format(pNOTE));
		information.addAttribute("remark", format(pREMARK));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "add", information);
	}
	
	/**
	 * 
	 * 描述：批量删除
	 * @param pIP
	 * @param pRouteNote 
	 * @param pOP 
	 * @param pOPPIN 
	 * @param pCustomer 
	 * @param pCustomerPIN 
	 * @param pInfoList
	 * @return
	 */
	public static final XMLObject packDelList(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			ArrayList<XMLElement> pInfoList) {
		// Batch delete sends its elements unchanged under "del", the same operation packDelSingle
		// uses.
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "del", pInfoList);
	}
	
	/**
	 * 
	 * 描述：单个删除
	 * @param pIP
	 * @param pRouteNote 
	 * @param pOP 
	 * @param pOPPIN 
	 * @param pCustomer 
	 * @param pCustomerPIN 
	 * @param pMOBILE_ID
	 * @return
	 */
	public static final XMLObject packDelSingle(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			String pMOBILE_ID) {
		XMLElement information = getInformation();
		// Single delete is keyed by mobile_id alone.
		information.addAttribute("mobile_id", format(pMOBILE_ID));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "del", information);
	}
	
	/**
	 * 
	 * 描述：查询
	 * @param pIP
	 * @param pRouteNote 
	 * @param pOP 
	 * @param pOPPIN 
	 * @param pCustomer 
	 * @param pCustomerPIN 
	 * @param pMOBILE_ID 
	 * @param pUSER_ID 
	 * @param pCHECK_ID 
	 * @param pMinEX_TIME 
	 * @param pMaxEX_TIME 
	 * @param pSYSTEM_TYPE 
	 * @param pQueryType 
	 * @param pPage 
	 * @param pSize
	 * @return
	 */
	public static final XMLObject packQuery(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			String pMOBILE_ID, String pUSER_ID, String pCHECK_ID, String pMinEX_TIME, String pMaxEX_TIME, String pSYSTEM_TYPE, String pQueryType, 
			String pPage, String pSize) {
		// Query requests start from getInformationAddPage with the query type, page and size.
		// Expiry time is filtered by a min/max pair, each bound its own attribute.
		XMLElement information = getInformationAddPage(pQueryType, pPage, pSize);
		information.addAttribute("mobile_id", format(pMOBILE_ID));
		information.addAttribute("user_id", format(pUSER_ID));
		information.addAttribute("check_id", format(pCHECK_ID));
		information.addAttribute("min_ex_time", format(pMinEX_TIME));
		information.addAttribute("max_ex_time", format(pMaxEX_TIME));
		information.addAttribute("system_type", format(pSYSTEM_TYPE));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "query", information);
	}
	
	/**
	 * 
	 * 描述：修改
	 * @param pIP
	 * @param pRouteNote 
	 * @param pOP 
	 * @param pOPPIN 
	 * @param pCustomer 
	 * @param pCustomerPIN 
	 * @param pMOBILE_ID 
	 * @param pNewUSER_ID 
	 * @param pNewCHECK_ID 
	 * @param pNewEX_TIME 
	 * @param pNewSYSTEM_TYPE 
	 * @param pNewNOTE 
	 * @param pNewREMARK
	 * @return
	 */
	public static final XMLObject packUpdate(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			String pMOBILE_ID, String pNewUSER_ID, String pNewCHECK_ID, String pNewEX_TIME, String pNewSYSTEM_TYPE, String pNewNOTE, String pNewREMARK) {
		XMLElement information = getInformation();
		// mobile_id is the only key without the new_ prefix. It is sent as is to name the record,
		// and the changed values follow under new_ keys.
		information.addAttribute("mobile_id", format(pMOBILE_ID));
		information.addAttribute("new_user_id", format(pNewUSER_ID));
		information.addAttribute("new_check_id", format(pNewCHECK_ID));
		information.addAttribute("new_ex_time", format(pNewEX_TIME));
		information.addAttribute("new_system_type", format(pNewSYSTEM_TYPE));
		information.addAttribute("new_note", format(pNewNOTE));
		information.addAttribute("new_remark", format(pNewREMARK));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "update", information);
	}
	
	/**
	 * 
	 * 描述：发送短信验证码
	 * @param pIP
	 * @param pRouteNote 
	 * @param pOP 
	 * @param pOPPIN 
	 * @param pCustomer 
	 * @param pCustomerPIN 
	 * @param pMOBILE_ID 
	 * @param pUSER_ID 
	 * @param pSYSTEM_TYPE
	 * @return
	 */
	public static final XMLObject packSend(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			String pMOBILE_ID, String pUSER_ID, String pSYSTEM_TYPE) {
		XMLElement information = getInformation();
		// Send carries no check_id. packCheck sends these same three fields plus check_id under
		// the operation "check".
		information.addAttribute("mobile_id", format(pMOBILE_ID));
		information.addAttribute("user_id", format(pUSER_ID));
		information.addAttribute("system_type", format(pSYSTEM_TYPE));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "send", information);
	}
	
	/**
	 * 
	 * 描述：校验短信验证码
	 * @param pIP
	 * @param pRouteNote 
	 * @param pOP 
	 * @param pOPPIN 
	 * @param pCustomer 
	 * @param pCustomerPIN 
	 * @param pMOBILE_ID
	 * @param pUSER_ID 
	 * @param pCHECK_ID 
	 * @param pSYSTEM_TYPE 
	 * @return
	 */
	public static final XMLObject packCheck(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			String pMOBILE_ID, String pUSER_ID, String pCHECK_ID, String pSYSTEM_TYPE) {
		XMLElement information = getInformation();
		information.addAttribute("mobile_id", format(pMOBILE_ID));
		information.addAttribute("user_id", format(pUSER_ID));
		// The code to verify is sent as given, with its case kept.
		information.addAttribute("check_id", format(pCHECK_ID));
		information.addAttribute("system_type", format(pSYSTEM_TYPE));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "check", information);
	}
}
