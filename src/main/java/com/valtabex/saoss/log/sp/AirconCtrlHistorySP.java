/*
 * Builds request messages for the air-conditioner control history service, with one static pack
 * method per action: add, del, update and query. Each method sets its fields as attributes of an
 * information element and passes it to getXMLObject from SPBase, which returns the finished
 * XMLObject. The call also carries the caller's IP, route note, operator and customer credentials
 * and the fixed service name. Delete and update name a record by auto_id; add takes the full field
 * set, and query takes paging arguments plus filters. The list variants forward caller-built
 * elements untouched.
 */
package com.valtabex.saoss.log.sp;

import java.util.ArrayList;
import java.util.Locale;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * AirconCtrlHistorySP.java
 * 
 * @description 空调控制记录（aircon_ctrl_history）
 * 
 */
public final class AirconCtrlHistorySP extends SPBase {

	/**
	 * BUSINESS_NAMESPACE
	 */
	private final static String business = "airconctrlhistoryserv";

	/**
	 * 增加单个空调控制记录
	 */
	public final static XMLObject packAddSingle(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			String pCTRL_TIME, String pUSER_ID, String pSA_MODEL,
			String pSA_CODE, String pMODULE_NO, String pSMART_MODEL,
			String pACOUNT_TYPE, String pONOFF, String pAIRCON_TEMP,
			String pAIRCON_WIND_TYPE, String pAIRCON_MODE_TYPE,
			String pINSIDE_TEMP, String pOUTSIDE_TEMP, String pINSIDE_DUHUM,
			String pOUTSIDE_DUHUM, String pAIRCON_CTRL_1,
			String pAIRCON_CTRL_2, String pAIRCON_CTRL_3, String pNICK_NOTE,
			String pREQUEST_COMMAND, String pRESPONSE_COMMAND, String pNOTE,
			String pREMARK) {
		// Twenty-three attributes are set here, one per field parameter, each passed through
		// format. auto_id is not set, because del and update use it to name an existing record.
		XMLElement information = getInformation();
		information.addAttribute("ctrl_time", format(pCTRL_TIME));
		// Lowercased with Locale.ROOT, like every user_id in this class, so the id does not depend
		// on the JVM default locale and matches the lowercased ids that update and query send.
		information.addAttribute("user_id", format(pUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("sa_model", format(pSA_MODEL));
		information.addAttribute("sa_code", format(pSA_CODE));
		information.addAttribute("module_no", format(pMODULE_NO));
		information.addAttribute("smart_model", format(pSMART_MODEL));
		information.addAttribute("acount_type", format(pACOUNT_TYPE));
		information.addAttribute("onoff", format(pONOFF));
		information.addAttribute("aircon_temp", format(pAIRCON_TEMP));
		information.addAttribute("aircon_wind_type", format(pAIRCON_WIND_TYPE));
		information.addAttribute("aircon_mode_type", format(pAIRCON_MODE_TYPE));
		information.addAttribute("inside_temp", format(pINSIDE_TEMP));
		information.addAttribute("outside_temp", format(pOUTSIDE_TEMP));
		information.addAttribute("inside_duhum", format(pINSIDE_DUHUM));
		information.addAttribute("outside_duhum", format(pOUTSIDE_DUHUM));
		information.addAttribute("aircon_ctrl_1", format(pAIRCON_CTRL_1));
		information.addAttribute("aircon_ctrl_2", format(pAIRCON_CTRL_2));
		information.addAttribute("aircon_ctrl_3", format(pAIRCON_CTRL_3));
		information.addAttribute("nick_note", format(pNICK_NOTE));
		information.addAttribute("request_command", format(pREQUEST_COMMAND));
		information.addAttribute("response_command", format(pRESPONSE_COMMAND));
		information.addAttribute("note", format(pNOTE));
		information.addAttribute("remark", format(pREMARK));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, business, "add", information);
	}

	/**
	 * 增加多个空调控制记录
	 */
	public final static XMLObject packAddList(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			ArrayList<XMLElement> pInfoList) {
		// The list is handed straight to the list overload of getXMLObject, so the caller's
		// elements get no format call or lowercasing here and must already carry the attributes
		// the service expects.
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, business, "add", pInfoList);
	}

	/**
	 * 删除单个空调控制记录
	 */
	public final static XMLObject packDelSingle(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			String pAUTO_ID) {
		XMLElement information = getInformation();
		// Only auto_id is sent, so this element names a single record. Several deletes go through
		// packDelList with caller-built elements instead.
		information.addAttribute("auto_id", format(pAUTO_ID));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, business, "del", information);
	}

	/**
	 * 删除多个空调控制记录
	 */
	public final static XMLObject packDelList(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			ArrayList<XMLElement> pInfoList) {
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, business, "del", pInfoList);
	}

	/**
	 * 修改空调控制记录
	 */
	public final static XMLObject packUpdate(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			String pAUTO_ID, String pNewCTRL_TIME, String pNewUSER_ID,
			String pNewSA_MODEL, String pNewSA_CODE, String pNewMODULE_NO,
			String pNewSMART_MODEL, String pNewACOUNT_TYPE, String pNewONOFF,
			String pNewAIRCON_TEMP, String pNewAIRCON_WIND_TYPE,
			String pNewAIRCON_MODE_TYPE, String pNewINSIDE_TEMP,
			String pNewOUTSIDE_TEMP, String pNewINSIDE_DUHUM,
			String pNewOUTSIDE_DUHUM, String pNewAIRCON_CTRL_1,
			String pNewAIRCON_CTRL_2, String pNewAIRCON_CTRL_3,
			String pNewNICK_NOTE, String pNewREQUEST_COMMAND,
			String pNewRESPONSE_COMMAND, String pNewNOTE, String pNewREMARK) {
		XMLElement information = getInformation();
		// auto_id is the only unprefixed attribute and selects the record. Each new_ attribute
		// carries a replacement value, so all twenty-three fields from packAddSingle are sent
		// again with that prefix.
		information.addAttribute("auto_id", format(pAUTO_ID));
		information.addAttribute("new_ctrl_time", format(pNewCTRL_TIME));
		// Lowercased the same way as in packAddSingle, so an update cannot store an id in a case
		// that add would not.
		information.addAttribute("new_user_id", format(pNewUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("new_sa_model", format(pNewSA_MODEL));
		information.addAttribute("new_sa_code", format(pNewSA_CODE));
		information.addAttribute("new_module_no", format(pNewMODULE_NO));
		information.addAttribute("new_smart_model", format(pNewSMART_MODEL));
		information.addAttribute("new_acount_type", format(pNewACOUNT_TYPE));
		information.addAttribute("new_onoff", format(pNewONOFF));
		information.addAttribute("new_aircon_temp", format(pNewAIRCON_TEMP));
		information.addAttribute("new_aircon_wind_type",
				format(pNewAIRCON_WIND_TYPE));
		information.addAttribute("new_aircon_mode_type",
				format(pNewAIRCON_MODE_TYPE));
		information.addAttribute("new_inside_temp", format(pNewINSIDE_TEMP));
		information.addAttribute("new_outside_temp", format(pNewOUTSIDE_TEMP));
		information.addAttribute("new_inside_duhum", format(pNewINSIDE_DUHUM));
		information.addAttribute("new_outside_duhum",
				format(pNewOUTSIDE_DUHUM));
		information
				.addAttribute("new_aircon_ctrl_1", format(pNewAIRCON_CTRL_1));
		information
				.addAttribute("new_aircon_ctrl_2", format(pNewAIRCON_CTRL_2));
		information
				.addAttribute("new_aircon_ctrl_3", format(pNewAIRCON_CTRL_3));
		information.addAttribute("new_nick_note", format(pNewNICK_NOTE));
		information.addAttribute("new_request_command",
				format(pNewREQUEST_COMMAND));
		information.addAttribute("new_response_command",
				format(pNewRESPONSE_COMMAND));
		information.addAttribute("new_note", format(pNewNOTE));
		information.addAttribute("new_remark", format(pNewREMARK));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, business, "update", information);
	}

	/**
	 * 查询空调控制记录
	 */
	public final static XMLObject packQuery(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			String pAUTO_ID, String pMinCTRL_TIME, String pMaxCTRL_TIME,
			String pUSER_ID, String pSA_MODEL, String pSA_CODE,
			String pMODULE_NO, String pSMART_MODEL, String pACOUNT_TYPE,
			String pONOFF, String pAIRCON_TEMP, String pAIRCON_WIND_TYPE,
			String pAIRCON_MODE_TYPE, String pINSIDE_TEMP,
			String pOUTSIDE_TEMP, String pINSIDE_DUHUM,
			String pOUTSIDE_DUHUM, String pAIRCON_CTRL_1,
			String pAIRCON_CTRL_2, String pAIRCON_CTRL_3, String pNICK_NOTE,
			String pREQUEST_COMMAND, String pRESPONSE_COMMAND,
			String pQueryType, String pPage, String pSize) {
		// getInformationAddPage, from SPBase, seeds the element with query type, page and page
		// size for paged results. The filters below are added onto that element.
		XMLElement information = getInformationAddPage(pQueryType, pPage, pSize);
		information.addAttribute("auto_id", format(pAUTO_ID));
		// Control time is filtered by a min and max pair, unlike add and update, which carry one
		// ctrl_time value.
		information.addAttribute("min_ctrl_time", format(pMinCTRL_TIME));
		information.addAttribute("max_ctrl_time", format(pMaxCTRL_TIME));
		// The filter id is lowercased like the stored ids from add and update, so a mixed-case
		// argument still gives the same text that those methods send.
		information.addAttribute("user_id", format(pUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("sa_model", format(pSA_MODEL));
		information.addAttribute("sa_code", format(pSA_CODE));
		information.addAttribute("module_no", format(pMODULE_NO));
		information.addAttribute("smart_model", format(pSMART_MODEL));
		information.addAttribute("acount_type", format(pACOUNT_TYPE));
		information.addAttribute("onoff", format(pONOFF));
		information.addAttribute("aircon_temp", format(pAIRCON_TEMP));
		information.addAttribute("aircon_wind_type", format(pAIRCON_WIND_TYPE));
		information.addAttribute("aircon_mode_type", format(pAIRCON_MODE_TYPE));
		information.addAttribute("inside_temp", format(pINSIDE_TEMP));
		information.addAttribute("outside_temp", format(pOUTSIDE_TEMP));
		information.addAttribute("inside_duhum", format(pINSIDE_DUHUM));
		information.addAttribute("outside_duhum", format(pOUTSIDE_DUHUM));
		information.addAttribute("aircon_ctrl_1", format(pAIRCON_CTRL_1));
		information.addAttribute("aircon_ctrl_2", format(pAIRCON_CTRL_2));
		information.addAttribute("aircon_ctrl_3", format(pAIRCON_CTRL_3));
		information.addAttribute("nick_note", format(pNICK_NOTE));
		information.addAttribute("request_command", format(pREQUEST_COMMAND));
		// note and remark, which add and update both set, have no filter here, so a query cannot
		// select records by them.
		information.addAttribute("response_command", format(pRESPONSE_COMMAND));

		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, business, "query", information);
	}

}
