/*
 * Builds XML request objects for message-detail records, with one static method per action, all
 * sent to the service named by business. Each method either forwards a list of elements the caller
 * has already built, or fills one element with attributes taken from its arguments, passing every
 * value through format. It then hands that element or list, with an action name ("add", "del",
 * "query", "update", "queryview" or "querynoread"), to getXMLObject. The six caller and credential
 * arguments go to getXMLObject unchanged. The three query methods start from a paged element, so
 * query type, page and size travel with the filter attributes.
 */
package com.valtabex.saoss.message.sp;

import java.util.ArrayList;
import java.util.Locale;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

public final class SAMessageDetailSP extends SPBase {
	/**
	 * Service name given as the business argument by all eight builders in this class, so changing
	 * it redirects every request they build.
	 */
	private static final String business = "samessagedetailserv";

	/**
	 * Batch add: the caller supplies filled elements, so nothing is added or formatted here. It
	 * uses the same "add" action as packAddSingle, with a list in place of one element.
	 */
	public final static XMLObject packAddList(String pIP, String pRouteNote, String pOP, String pOPPIN,
			String pCustomer, String pCustomerPIN, ArrayList<XMLElement> pInfoList) {
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "add", pInfoList);
	}
	
	public final static XMLObject packAddSingle(String pIP, String pRouteNote, String pOP, String pOPPIN,
			String pCustomer, String pCustomerPIN, String pTASK_ID, String pUSER_ID, String pSMS_PHONE_NO,
			String pSMS_SEND_TIME, String pEMAIL_NO, String pEMAIL_SEND_TIME, String pAPP_READ_TIME,
			String pMESSAGE_STATUS) {

		// Unlike the query builders, starts from getInformation, which takes no query type, page
		// or size.
		XMLElement information = getInformation();
		information.addAttribute("task_id", format(pTASK_ID));
		// User ids are lowercased with Locale.ROOT so the result does not depend on the JVM
		// default locale; under a Turkish locale, plain toLowerCase would turn "ID" into "ıd" with
		// a dotless i. Every builder here that sends a user id applies the same rule, so add,
		// query, update and view requests carry the same form.
		information.addAttribute("user_id", format(pUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("sms_phone_no", format(pSMS_PHONE_NO));
		information.addAttribute("sms_send_time", format(pSMS_SEND_TIME));
		information.addAttribute("email_no", format(pEMAIL_NO));
		information.addAttribute("email_send_time", format(pEMAIL_SEND_TIME));
		information.addAttribute("app_read_time", format(pAPP_READ_TIME));
		information.addAttribute("message_status", format(pMESSAGE_STATUS));
		
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "add", information);
	}
	
	public final static XMLObject packDelList(String pIP, String pRouteNote, String pOP, String pOPPIN,
			String pCustomer, String pCustomerPIN, ArrayList<XMLElement> pInfoList) {
		// Batch delete mirrors packAddList: the caller's elements go out as they are under the
		// "del" action.
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "del", pInfoList);
	}
	
	public final static XMLObject packDelSingle(String pIP, String pRouteNote, String pOP, String pOPPIN,
			String pCustomer, String pCustomerPIN, String pDETAIL_ID) {
		
		XMLElement information = getInformation();
		// A single delete is keyed by detail_id alone; no other record field is written into the
		// element.
		information.addAttribute("detail_id", format(pDETAIL_ID));
		
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "del", information);
	}

	public final static XMLObject packQuery(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer,
			String pCustomerPIN, String pDETAIL_ID, String pTASK_ID, String pUSER_ID, String pSMS_PHONE_NO,
			String pSMS_SEND_TIME, String pEMAIL_NO, String pEMAIL_SEND_TIME, String pAPP_READ_TIME,
			String pMESSAGE_STATUS, String pQueryType, String pPage, String pSize) {
		
		// Paging comes straight from the caller's pQueryType, pPage and pSize. Every filter
		// attribute below is added whatever its value, after format.
		XMLElement information = getInformationAddPage(pQueryType, pPage, pSize);
		information.addAttribute("detail_id", format(pDETAIL_ID));
		information.addAttribute("task_id", format(pTASK_ID));
		information.addAttribute("user_id", format(pUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("sms_phone_no", format(pSMS_PHONE_NO));
		information.addAttribute("sms_send_time", format(pSMS_SEND_TIME));
		information.addAttribute("email_no", format(pEMAIL_NO));
		information.addAttribute("email_send_time", format(pEMAIL_SEND_TIME));
		information.addAttribute("app_read_time", format(pAPP_READ_TIME));
		information.addAttribute("message_status", format(pMESSAGE_STATUS));

		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business,
				"query", information);
	}
	
	public final static XMLObject packUpdate(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer,
			String pCustomerPIN, String pDETAIL_ID, String pNewTASK_ID, String pNewUSER_ID, String pNewSMS_PHONE_NO,
			String pNewSMS_SEND_TIME, String pNewEMAIL_NO, String pNewEMAIL_SEND_TIME, String pNewAPP_READ_TIME,
			String pNewMESSAGE_STATUS) {
		
		XMLElement information = getInformation();
		// detail_id selects the record to change, and the new_ prefixed attributes carry the
		// replacement values; no new_detail_id is sent.
		information.addAttribute("detail_id", format(pDETAIL_ID));
		information.addAttribute("new_task_id", format(pNewTASK_ID));
		information.addAttribute("new_user_id", format(pNewUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("new_sms_phone_no", format(pNewSMS_PHONE_NO));
		information.addAttribute("new_sms_send_time", format(pNewSMS_SEND_TIME));
		information.addAttribute("new_email_no", format(pNewEMAIL_NO));
		information.addAttribute("new_email_send_time", format(pNewEMAIL_SEND_TIME));
		information.addAttribute("new_app_read_time", format(pNewAPP_READ_TIME));
		information.addAttribute("new_message_status", format(pNewMESSAGE_STATUS));

		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business,
				"update", information);
	}
	
	public final static XMLObject packQueryView(String pIP, String pRouteNote, String pOP, String pOPPIN,
			String pCustomer, String pCustomerPIN, String pDETAIL_ID, String pTASK_ID, String pPROVIDER_ID,
			String pBUSINESS_SYSTEM, String pUSER_TYPE, String pADDRESS_ID, String pMESSAGE_TITLE, String pSMS_CONTENT,
			String pMAIL_CONTENT, String pAPP_CONTENT, String pTO_MESSSAGE, String pAUDIT_ID, String pAUDIT_STATUS,
			String pOPERATOR_ID, String pTYPE_ID, String pSTART_TIME, String pEND_TIME, String pOPERATE_TIME,
			String pUSER_ID, String pSMS_PHONE_NO, String pSMS_SEND_TIME, String pEMAIL_NO, String pEMAIL_SEND_TIME,
			String pAPP_READ_TIME, String pMESSAGE_STATUS,String pQueryType, String pPage, String pSize) {
		
		// The view query sends the detail filters of packQuery plus task-level fields such as
		// provider, business system, audit, content and the start and end times. All of them go
		// under the "queryview" action, with paging chosen by the caller.
		XMLElement information = getInformationAddPage(pQueryType, pPage, pSize);
		
		information.addAttribute("detail_id", format(pDETAIL_ID));
		information.addAttribute("task_id", format(pTASK_ID));
		information.addAttribute("provider_id", format(pPROVIDER_ID));
		information.addAttribute("business_system", format(pBUSINESS_SYSTEM));
		information.addAttribute("user_type", format(pUSER_TYPE));
		information.addAttribute("address_id", format(pADDRESS_ID));
		information.addAttribute("message_title", format(pMESSAGE_TITLE));
		information.addAttribute("sms_content", format(pSMS_CONTENT));
		information.addAttribute("mail_content", format(pMAIL_CONTENT));
		information.addAttribute("app_content", format(pAPP_CONTENT));
		information.addAttribute("to_messsage", format(pTO_MESSSAGE));
		information.addAttribute("audit_id", format(pAUDIT_ID));
		information.addAttribute("audit_status", format(pAUDIT_STATUS));
		information.addAttribute("operator_id", format(pOPERATOR_ID));
		information.addAttribute("type_id", format(pTYPE_ID));
		information.addAttribute("start_time", format(pSTART_TIME));
		information.addAttribute("end_time", format(pEND_TIME));
		information.addAttribute("operate_time", format(pOPERATE_TIME));
		information.addAttribute("user_id", format(pUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("sms_phone_no", format(pSMS_PHONE_NO));
		information.addAttribute("sms_send_time", format(pSMS_SEND_TIME));
		information.addAttribute("email_no", format(pEMAIL_NO));
		information.addAttribute("email_send_time", format(pEMAIL_SEND_TIME));
		information.addAttribute("app_read_time", format(pAPP_READ_TIME));
		information.addAttribute("message_status", format(pMESSAGE_STATUS));

		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business,
				"queryview", information);
	}

	/**
	 * Filters only by detail_id, provider_id, business_system, type_id and user_id, with paging
	 * chosen by the caller. No message_status attribute is sent; the "querynoread" action name is
	 * what sets this request apart from the other queries.
	 */
	public final static XMLObject packQueryNoRead(String pIP, String pRouteNote, String pOP, String pOPPIN,
			String pCustomer, String pCustomerPIN, String pDETAIL_ID,String pPROVIDER_ID,String pBUSINESS_SYSTEM,String pTYPE_ID,String pUSER_ID,String pQueryType, String pPage, String pSize) {
		
		XMLElement information = getInformationAddPage(pQueryType, pPage, pSize);
		information.addAttribute("detail_id", format(pDETAIL_ID));
		information.addAttribute("provider_id", format(pPROVIDER_ID));
		information.addAttribute("business_system", format(pBUSINESS_SYSTEM));
		information.addAttribute("type_id", format(pTYPE_ID));
		information.addAttribute("user_id", format(pUSER_ID).toLowerCase(Locale.ROOT));

		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business,
				"querynoread", information);
	}
}
