/*
 * Builds XML request objects for CDN node records, with one static method per action, all
 * addressed to the service named by business. Add and delete each come in two forms: a list form
 * that forwards caller-built elements untouched, and a single form that fills one element from its
 * arguments. Query, CDN lookup and update always build a single element. Every attribute value
 * passes through format before it is set, and the six caller and credential arguments go to
 * getXMLObject unchanged. Query methods start from a paged element, while add, delete and update
 * start from getInformation without paging.
 */
package com.valtabex.saoss.sys.cdn.sp;

import java.util.ArrayList;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

public final class SASysCDNSP extends SPBase {
	/**
	 * Service name given as the business argument by all seven builders in this class.
	 */
	private static final String business = "sasyscdnserv";

	/**
	 * Batch add forwards the list as it is under "add"; building and formatting each element is
	 * left to the caller.
	 */
	public final static XMLObject packAddList(String pIP, String pRouteNote, String pOP, String pOPPIN,
			String pCustomer, String pCustomerPIN, ArrayList<XMLElement> pInfoList) {
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "add", pInfoList);
	}
	
	public final static XMLObject packAddSingle(String pIP, String pRouteNote, String pOP, String pOPPIN,
			String pCustomer, String pCustomerPIN, String pPROVIDER_ID, String pCDN_GROUP_ID, String pCDN_NAME,
			String pDOMAIN, String pIPADDR, String pACCESS_PORT, String pPHONEE_PORT, String pACCESS_PROTOCOL,
			String pMONITOR_PORT, String pMONITOR_PROTOCOL, String pRUN_STATE, String pAREA_ID, String pCDN_TYPE,
			String pSTORAGE_AREA, String pSPECIFICATION, String pCHARGE, String pNOTE, String pREMARK) {

		// The argument pPHONEE_PORT is written to the attribute "phone_port". The element carries
		// the attribute strings, not the parameter names, so renaming a parameter leaves the
		// request unchanged, while editing a string changes what is sent.
		XMLElement information = getInformation();
		information.addAttribute("provider_id", format(pPROVIDER_ID));
		information.addAttribute("cdn_group_id", format(pCDN_GROUP_ID));
		information.addAttribute("cdn_name", format(pCDN_NAME));
		information.addAttribute("domain", format(pDOMAIN));
		information.addAttribute("ipaddr", format(pIPADDR));
		information.addAttribute("access_port", format(pACCESS_PORT));
		information.addAttribute("phone_port", format(pPHONEE_PORT));
		information.addAttribute("access_protocol", format(pACCESS_PROTOCOL));
		information.addAttribute("monitor_port", format(pMONITOR_PORT));
		information.addAttribute("monitor_protocol", format(pMONITOR_PROTOCOL));
		information.addAttribute("run_state", format(pRUN_STATE));
		information.addAttribute("area_id", format(pAREA_ID));
		information.addAttribute("cdn_type", format(pCDN_TYPE));
		information.addAttribute("storage_area", format(pSTORAGE_AREA));
		information.addAttribute("specification", format(pSPECIFICATION));
		information.addAttribute("charge", format(pCHARGE));
		information.addAttribute("note", format(pNOTE));
		information.addAttribute("remark", format(pREMARK));
		
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "add", information);
	}
	
	/**
	 * Batch delete forwards the caller's elements under "del", the same way packAddList does for
	 * "add".
	 */
	public final static XMLObject packDelList(String pIP, String pRouteNote, String pOP, String pOPPIN,
			String pCustomer, String pCustomerPIN, ArrayList<XMLElement> pInfoList) {
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "del", pInfoList);
	}
	
	public final static XMLObject packDelSingle(String pIP, String pRouteNote, String pOP, String pOPPIN,
			String pCustomer, String pCustomerPIN, String pCDN_ID, String pPROVIDER_ID, String pCDN_GROUP_ID,
			String pDOMAIN, String pIPADDR, String pACCESS_PORT, String pACCESS_PROTOCOL, String pMONITOR_PORT,
			String pMONITOR_PROTOCOL, String pRUN_STATE, String pAREA_ID, String pCDN_TYPE, String pSTORAGE_AREA,
			String pSPECIFICATION, String pNOTE, String pREMARK) {

		// Only cdn_id is written into the element, so the delete request identifies the record by
		// that key alone.
		XMLElement information = getInformation();
		information.addAttribute("cdn_id", format(pCDN_ID));
		
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "del", information);
	}

	public final static XMLObject packQuery(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer,
			String pCustomerPIN, String pCDN_ID, String pPROVIDER_ID, String pCDN_GROUP_ID, String pCDN_NAME,
			String pDOMAIN, String pIPADDR, String pACCESS_PORT, String pACCESS_PROTOCOL, String pMONITOR_PORT,
			String pMONITOR_PROTOCOL, String pRUN_STATE, String pAREA_ID, String pCDN_TYPE, String pSTORAGE_AREA,
			String pSPECIFICATION, String pQueryType, String pPage, String pSize) {
		
		// Paging is chosen by the caller. This filter set leaves out phone_port, charge, note and
		// remark, which only the add and update builders send.
		XMLElement information = getInformationAddPage(pQueryType, pPage, pSize);
		
		information.addAttribute("cdn_id", format(pCDN_ID));
		information.addAttribute("provider_id", format(pPROVIDER_ID));
		information.addAttribute("cdn_group_id", format(pCDN_GROUP_ID));
		information.addAttribute("cdn_name", format(pCDN_NAME));
		information.addAttribute("domain", format(pDOMAIN));
		information.addAttribute("ipaddr", format(pIPADDR));
		information.addAttribute("access_port", format(pACCESS_PORT));
		information.addAttribute("access_protocol", format(pACCESS_PROTOCOL));
		information.addAttribute("monitor_port", format(pMONITOR_PORT));
		information.addAttribute("monitor_protocol", format(pMONITOR_PROTOCOL));
		information.addAttribute("run_state", format(pRUN_STATE));
		information.addAttribute("area_id", format(pAREA_ID));
		information.addAttribute("cdn_type", format(pCDN_TYPE));
		information.addAttribute("storage_area", format(pSTORAGE_AREA));
		information.addAttribute("specification", format(pSPECIFICATION));

		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "query", information);
	}
	
	public final static XMLObject packQueryCdn(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer,
			String pCustomerPIN, String pPROVIDER_ID, String pCDN_GROUP_ID, String pDOMAIN,
			String pIPADDR, String pRUN_STATE, String pAREA_ID, String pCDN_TYPE) {
		
		// Paging is fixed here and not taken from the caller: query type "List", page "1", size
		// "5". Every lookup of this kind is sent with exactly those three values, so a different
		// window needs different literals.
		XMLElement information = getInformationAddPage("List", "1", "5");
		
		// Seven lookup fields filter this request: provider, group, domain, ipaddr, run state,
		// area and type. It goes under the "querycdn" action, not packQuery's "query".
		information.addAttribute("provider_id", format(pPROVIDER_ID));
		information.addAttribute("cdn_group_id", format(pCDN_GROUP_ID));
		information.addAttribute("domain", format(pDOMAIN));
		information.addAttribute("ipaddr", format(pIPADDR));
		information.addAttribute("run_state", format(pRUN_STATE));
		information.addAttribute("area_id", format(pAREA_ID));
		information.addAttribute("cdn_type", format(pCDN_TYPE));

		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "querycdn", information);
	}
	
	public final static XMLObject packUpdate(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer,
			String pCustomerPIN, String pCDN_ID, String pNewCDN_GROUP_ID, String pNewCDN_NAME, String pNewDOMAIN,
			String pNewIPADDR, String pNewACCESS_PORT, String pNewPHONE_PORT, String pNewACCESS_PROTOCOL,
			String pNewMONITOR_PORT, String pNewMONITOR_PROTOCOL, String pNewRUN_STATE, String pNewAREA_ID,
			String pNewCDN_TYPE, String pNewSTORAGE_AREA, String pNewSPECIFICATION, String pNewCHARGE, String pNewNOTE,
			String pNewREMARK) {
		
		XMLElement information = getInformation();
		// cdn_id selects the record, and every other attribute has a new_ prefix and carries a
		// replacement value; no new_cdn_id is sent.
		information.addAttribute("cdn_id", format(pCDN_ID));
		information.addAttribute("new_cdn_group_id", format(pNewCDN_GROUP_ID));
		information.addAttribute("new_cdn_name", format(pNewCDN_NAME));
		information.addAttribute("new_domain", format(pNewDOMAIN));
		information.addAttribute("new_ipaddr", format(pNewIPADDR));
		information.addAttribute("new_access_port", format(pNewACCESS_PORT));
		information.addAttribute("new_phone_port", format(pNewPHONE_PORT));
		information.addAttribute("new_access_protocol", format(pNewACCESS_PROTOCOL));
		information.addAttribute("new_monitor_port", format(pNewMONITOR_PORT));
		information.addAttribute("new_monitor_protocol", format(pNewMONITOR_PROTOCOL));
		information.addAttribute("new_run_state", format(pNewRUN_STATE));
		information.addAttribute("new_area_id", format(pNewAREA_ID));
		information.addAttribute("new_cdn_type", format(pNewCDN_TYPE));
		information.addAttribute("new_storage_area", format(pNewSTORAGE_AREA));
		information.addAttribute("new_specification", format(pNewSPECIFICATION));
		information.addAttribute("new_charge", format(pNewCHARGE));
		information.addAttribute("new_note", format(pNewNOTE));
		information.addAttribute("new_remark", format(pNewREMARK));

		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "update", information);
	}
}
