/*
 * Builds request XML objects for the "smartboxserv" business, which describes the smart boxes
 * themselves. Each method follows the same path as its sibling SP classes: it takes an information
 * element from SPBase (the paged variant for queries), attaches arguments through format under
 * lowercase keys, and wraps the result with the route and credential arguments via getXMLObject.
 * The list methods instead send caller-built elements as they are. The two packQuery overloads are
 * told apart only by how many strings they take, 16 or 26, and send different operations: query
 * and queryVsmartGroup. No state beyond the business constant is kept.
 */
package com.velvidor.smartbox.sp;

import java.util.ArrayList;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * 智能管家－盒子SP操作
 */
public final class SmartBoxSP extends SPBase {
	/**
	 * Business name for box requests, different from the product and user classes, which share the
	 * same base helpers.
	 */
	private static final String business = "smartboxserv";
	
	/**
	 * Sends the caller's elements under add without touching them, so their attributes must
	 * already be set the way packAddSingle sets them.
	 */
	public static final XMLObject packAddList(String pIP, String pRouteNote, 
		 	String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
		 	ArrayList<XMLElement> pInfoList) {
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
				business, "add", pInfoList);
	}
	
	/**
	 * Sends fifteen box attributes. smartbox_id is the only one that packDelSingle also sends, and
	 * packUpdate carries the other fourteen under new_ keys.
	 */
	public static final XMLObject packAddSingle(String pIP, String pRouteNote, 
			 String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			 String pSMARTBOX_ID, String pLOCAL_IP, String pLOCAL_PORT, String pREMOTE, String pLOCAL_SSID,
			 String pADDRESS_ID, String pADDRESS_DETAIL, String pSMART_MODE, String pHW_VERSION, 
			 String pSW_VERSION,String pONLINE_STATUS,String pSMARTBOX_TYPE, String pSMARTBOX_NAME, 
			 String pNOTE, String pREMARK) {
		XMLElement information = getInformation();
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
		information.addAttribute("note", format(pNOTE));
		information.addAttribute("remark", format(pREMARK));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
				business, "add", information);
	}
	
	/**
	 * Deletes with caller-built elements as they are; nothing in this method adds or formats
	 * attributes on them.
	 */
	public static final XMLObject packDelList(String pIP, String pRouteNote, 
		 	String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
		 	ArrayList<XMLElement> pInfoList) {
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
				business, "del", pInfoList);
	}
	
	/**
	 * The box is named by smartbox_id alone.
	 */
	public static final XMLObject packDelSingle(String pIP, String pRouteNote, 
			 String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			 String pSMARTBOX_ID) {
		XMLElement information = getInformation();
		information.addAttribute("smartbox_id", format(pSMARTBOX_ID));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
				business, "del", information);
	}
	
	/**
	 * Filters on seven fields. local_ip, local_port, remote, local_ssid, address_detail,
	 * smartbox_name, note and remark are not sent, so a query built here cannot narrow by them.
	 * Paging comes from the element that getInformationAddPage returns.
	 */
	public static final XMLObject packQuery(String pIP, String pRouteNote, 
		 	String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
		 	String pSMARTBOX_ID, String pADDRESS_ID, 
		 	String pSMART_MODE, String pHW_VERSION, String pSW_VERSION, String pONLINE_STATUS, String pSMARTBOX_TYPE,
		 	String pQueryType,String pPage,String pSize) {
		XMLElement information = getInformationAddPage(pQueryType, pPage, pSize);
		information.addAttribute("smartbox_id", format(pSMARTBOX_ID));
		information.addAttribute("address_id", format(pADDRESS_ID));
		information.addAttribute("smart_mode", format(pSMART_MODE));
		information.addAttribute("hw_version", format(pHW_VERSION));
		information.addAttribute("sw_version", format(pSW_VERSION));
		information.addAttribute("online_status", format(pONLINE_STATUS));
		information.addAttribute("smartbox_type", format(pSMARTBOX_TYPE));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
				business, "query", information);
	}
	
	/**
	 * smartbox_id has no new_ counterpart, so this request can change any of the fourteen other
	 * box fields but not the id itself.
	 */
	public static final XMLObject packUpdate(String pIP, String pRouteNote, 
			 String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			 String pSMARTBOX_ID, String pNewLOCAL_IP, String pNewLOCAL_PORT, String pNewREMOTE, String pNewLOCAL_SSID,
			 String pNewADDRESS_ID, String pNewADDRESS_DETAIL, String pNewSMART_MODE, String pNewHW_VERSION, 
			 String pNewSW_VERSION,String pNewONLINE_STATUS,String pNewSMARTBOX_TYPE, String pNewSMARTBOX_NAME, 
			 String pNewNOTE, String pNewREMARK) {
		XMLElement information = getInformation();
		information.addAttribute("smartbox_id", format(pSMARTBOX_ID));
		information.addAttribute("new_local_ip", format(pNewLOCAL_IP));
		information.addAttribute("new_local_port", format(pNewLOCAL_PORT));
		information.addAttribute("new_remote", format(pNewREMOTE));
		information.addAttribute("new_local_ssid", format(pNewLOCAL_SSID));
		information.addAttribute("new_address_id", format(pNewADDRESS_ID));
		information.addAttribute("new_address_detail", format(pNewADDRESS_DETAIL));
		information.addAttribute("new_smart_mode", format(pNewSMART_MODE));
		information.addAttribute("new_hw_version", format(pNewHW_VERSION));
		information.addAttribute("new_sw_version", format(pNewSW_VERSION));
		information.addAttribute("new_online_status", format(pNewONLINE_STATUS));
		information.addAttribute("new_smartbox_type", format(pNewSMARTBOX_TYPE));
		information.addAttribute("new_smartbox_name", format(pNewSMARTBOX_NAME));
		information.addAttribute("new_note", format(pNewNOTE));
		information.addAttribute("new_remark", format(pNewREMARK));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
				business, "update", information);
	}
	
	/**
	 * 查询Vsmart_group视图
	 * @param pIP
	 * @param pRouteNote
	 * @param pOP
	 * @param pOPPIN
	 * @param pCustomer
	 * @param pCustomerPIN
	 * @param pSMARTBOX_ID
	 * @param pSMART_MODE
	 * @param pONLINE_STATUS
	 * @param pSMARTBOX_TYPE
	 * @param pSMARTBOX_NAME
	 * @param pGROUP_ID
	 * @param pPROVIDER_ID
	 * @param pUSER_ID
	 * @param pGROUP_NAME
	 * @param pADDRESS_ID
	 * @param pADDRESS_DETAIL
	 * @param pMinCREATE_TIME
	 * @param pMaxCREATE_TIME
	 * @param pPRO_ID
	 * @param pALIAS_NAME
	 * @param pSA_TYPE_ID
	 * @param pJURISDICTION
	 * @param pQueryType
	 * @param pPage
	 * @param pSize
	 * @return
	 */
	public static final XMLObject packQuery(String pIP, String pRouteNote, 
		 	String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
		 	String pSMARTBOX_ID, String pSMART_MODE, String pONLINE_STATUS,String pSMARTBOX_TYPE,
		 	String pSMARTBOX_NAME,String pGROUP_ID,
		 	String pPROVIDER_ID,String pUSER_ID,String pGROUP_NAME, String pADDRESS_ID,String pADDRESS_DETAIL,
		 	String pMinCREATE_TIME,String pMaxCREATE_TIME,String pPRO_ID,String pALIAS_NAME,
		 	String pSA_TYPE_ID,String pJURISDICTION,String pQueryType,String pPage,String pSize) {
		// Having 26 string parameters against 16 is all that separates this overload from the
		// other packQuery, so a miscounted argument list calls the wrong one. It sends the
		// operation queryVsmartGroup and mixes box, group, provider, user, address and product
		// filters in one element.
		XMLElement information = getInformationAddPage(pQueryType, pPage, pSize);
		information.addAttribute("smartbox_id", format(pSMARTBOX_ID));
		information.addAttribute("smart_mode", format(pSMART_MODE));
		information.addAttribute("online_status", format(pONLINE_STATUS));
		information.addAttribute("smartbox_type", format(pSMARTBOX_TYPE));
		information.addAttribute("smartbox_name", format(pSMARTBOX_NAME));
		information.addAttribute("group_id", format(pGROUP_ID));
		information.addAttribute("provider_id", format(pPROVIDER_ID));
		// user_id goes through format only, without the Locale.ROOT lower-casing that
		// SmartBoxUserSP applies, so the caller's casing is what is sent.
		information.addAttribute("user_id", format(pUSER_ID));
		information.addAttribute("group_name", format(pGROUP_NAME));
		information.addAttribute("address_id", format(pADDRESS_ID));
		information.addAttribute("address_detail", format(pADDRESS_DETAIL));
		// Creation time is sent as a range; either bound is formatted the same way as every other
		// value.
		information.addAttribute("min_create_time", format(pMinCREATE_TIME));
		information.addAttribute("max_create_time", format(pMaxCREATE_TIME));
		information.addAttribute("pro_id", format(pPRO_ID));
		information.addAttribute("alias_name", format(pALIAS_NAME));
		information.addAttribute("sa_type_id", format(pSA_TYPE_ID));
		// This key is jurisdiction, not the juerisdiction used in the product and user requests,
		// and alias_name replaces alias, so code matching keys across requests cannot assume one
		// spelling.
		information.addAttribute("jurisdiction", format(pJURISDICTION));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
				business, "queryVsmartGroup", information);
	}
}
