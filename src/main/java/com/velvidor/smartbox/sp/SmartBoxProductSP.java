/*
 * Builds request XML objects for the "smartboxproductserv" business, which links products to smart
 * boxes. Every method passes the caller's route and credential arguments (pIP through
 * pCustomerPIN) unchanged to the inherited getXMLObject, together with the business name and one
 * operation string: add, del, query, update or removeAllProductForSmartBoxId. The single-record,
 * update and query methods first take an information element from the base class and attach each
 * argument as a named attribute after passing it through format; they then send that one element.
 * The list methods send a caller-built list of elements instead. The class keeps no mutable state
 * of its own.
 */
package com.velvidor.smartbox.sp;

import java.util.ArrayList;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * 智能管家－盒子-产品SP操作
 */
public final class SmartBoxProductSP extends SPBase {
	/**
	 * Written into every request this class builds; SmartBoxSP and SmartBoxUserSP use different
	 * strings, so requests from the three classes differ in their business value.
	 */
	private static final String business = "smartboxproductserv";	
	/**
	 * The caller's elements go out under the add operation as given; nothing here adds or formats
	 * attributes, so a list meant to match packAddSingle needs its six attributes set by the
	 * caller.
	 */
	public static final XMLObject packAddList(String pIP, String pRouteNote, 
		 	String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
		 	ArrayList<XMLElement> pInfoList) {
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
				business, "add", pInfoList);
	}
	
	/**
	 * Packs one product-to-box binding with six attributes, each value passed through format
	 * first; the key juerisdiction is spelled the same way in this class's query and update
	 * requests.
	 */
	public static final XMLObject packAddSingle(String pIP, String pRouteNote, 
			 String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			 String pPRODUCT_ID, String pSMARTBOX_ID, String pALIAS, String pBIND_DATE, String pJUERISDICTION, String pMODEL_TYPE) {
		XMLElement information = getInformation();
		information.addAttribute("product_id", format(pPRODUCT_ID));
		information.addAttribute("smartbox_id", format(pSMARTBOX_ID));
		information.addAttribute("alias", format(pALIAS));
		information.addAttribute("bind_date", format(pBIND_DATE));
		information.addAttribute("juerisdiction", format(pJUERISDICTION));
		information.addAttribute("model_type", format(pMODEL_TYPE));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
				business, "add", information);
	}
	
	/**
	 * Same as packAddList but under the del operation; entries are sent exactly as the caller
	 * built them.
	 */
	public static final XMLObject packDelList(String pIP, String pRouteNote, 
		 	String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
		 	ArrayList<XMLElement> pInfoList) {
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
				business, "del", pInfoList);
	}
	
	/**
	 * Sends only product_id, smartbox_id and model_type, so alias, bind date and jurisdiction play
	 * no part in a delete built here.
	 */
	public static final XMLObject packDelSingle(String pIP, String pRouteNote, 
			 String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			 String pPRODUCT_ID, String pSMARTBOX_ID, String pMODEL_TYPE) {
		XMLElement information = getInformation();
		information.addAttribute("product_id", format(pPRODUCT_ID));
		information.addAttribute("smartbox_id", format(pSMARTBOX_ID));
		information.addAttribute("model_type", format(pMODEL_TYPE));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
				business, "del", information);
	}
	
	/**
	 * The element comes from getInformationAddPage with pQueryType, pPage and pSize rather than
	 * from getInformation, and the bind date is sent as a min_bind_date/max_bind_date pair instead
	 * of the single bind_date that add uses.
	 */
	public static final XMLObject packQuery(String pIP, String pRouteNote, 
		 	String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
		 	String pPRODUCT_ID, String pSMARTBOX_ID, String pALIAS, String pMinBIND_DATE, 
		 	String pMaxBIND_DATE, String pJUERISDICTION, String pMODEL_TYPE, String pQueryType,
			String pPage,String pSize) {
		XMLElement information = getInformationAddPage(pQueryType, pPage, pSize);
		information.addAttribute("product_id", format(pPRODUCT_ID));
		information.addAttribute("smartbox_id", format(pSMARTBOX_ID));
		information.addAttribute("alias", format(pALIAS));
		information.addAttribute("min_bind_date", format(pMinBIND_DATE));
		information.addAttribute("max_bind_date", format(pMaxBIND_DATE));
		information.addAttribute("juerisdiction", format(pJUERISDICTION));
		information.addAttribute("model_type", format(pMODEL_TYPE));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
				business, "query", information);
	}
	
	/**
	 * product_id and smartbox_id carry the current values, and the new_ keys carry replacements;
	 * to move a binding from product P1 to P2, send P1 as pPRODUCT_ID and P2 as pNewPRODUCT_ID.
	 */
	public static final XMLObject packUpdate(String pIP, String pRouteNote, 
			 String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			 String pPRODUCT_ID, String pSMARTBOX_ID, 
			 String pNewPRODUCT_ID, String pNewSMARTBOX_ID, String pNewALIAS, String pNewBIND_DATE, String pNewJUERISDICTION, String pNewMODEL_TYPE) {
		XMLElement information = getInformation();
		information.addAttribute("product_id", format(pPRODUCT_ID));
		information.addAttribute("smartbox_id", format(pSMARTBOX_ID));
		information.addAttribute("new_product_id", format(pNewPRODUCT_ID));
		information.addAttribute("new_smartbox_id", format(pNewSMARTBOX_ID));
		information.addAttribute("new_alias", format(pNewALIAS));
		information.addAttribute("new_bind_date", format(pNewBIND_DATE));
		information.addAttribute("new_juerisdiction", format(pNewJUERISDICTION));
		information.addAttribute("new_model_type", format(pNewMODEL_TYPE));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
				business, "update", information);
	}
	
	/**
	 * 清空盒子上的设备
	 * @param pIP
	 * @param pRouteNote
	 * @param pOP
	 * @param pOPPIN
	 * @param pCustomer
	 * @param pCustomerPIN
	 * @param pSMARTBOX_ID
	 * @return
	 */
	public static final XMLObject packRemoveAllProductForSmartBoxId(String pIP, String pRouteNote, 
			 String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, String pSMARTBOX_ID) {
		// Only smartbox_id is attached, and the operation string removeAllProductForSmartBoxId is
		// passed verbatim to getXMLObject.
		XMLElement information = getInformation();
		information.addAttribute("smartbox_id", format(pSMARTBOX_ID));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
				business, "removeAllProductForSmartBoxId", information);
	}
}
