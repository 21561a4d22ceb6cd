package com.valtabex.boss.sp.customer;

import java.util.ArrayList;
import java.util.Locale;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

public class BOSSUserSP extends SPBase {
	/**
	 * Service name sent by every request in this class.
	 */
	private static final String business = "bossuserserv";

	/**
	 * 
	 * 描述：注册接口
	 * @param pIP
	 * @param pRouteNote 
	 * @param pOP 
	 * @param pOPPIN 
	 * @param pCustomer 
	 * @param pCustomerPIN 
	 * @param pBOSS_USER_ID 
	 * @param pPASSWD 
	 * @param pMOBILE 
	 * @param pEMAIL
	 * @return
	 */
	public static final XMLObject register(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			String pBOSS_USER_ID, String pPASSWD, String pMOBILE, String pEMAIL) {
		XMLElement information = getInformation();
		// Id, mobile and email are lowercased, so "Tom01" and "tom01" build the same request. The
		// password keeps its case.
		information.addAttribute("boss_user_id", format(pBOSS_USER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("passwd", format(pPASSWD));
		information.addAttribute("mobile", format(pMOBILE).toLowerCase(Locale.ROOT));
		information.addAttribute("email", format(pEMAIL).toLowerCase(Locale.ROOT));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "register", information);
	}
	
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
		// The list is passed as is: its elements get no format or lowercasing here. Callers
		// wanting the same values packAddSingle would send must prepare each element that way
		// themselves. Batch and single add both use the operation "add".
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
	 * @param pBOSS_USER_ID 
	 * @param pAREA_ID 
	 * @param pPROVIDER_ID 
	 * @param pUSER_TYPE_ID 
	 * @param pPASSWD 
	 * @param pre_PASSWD 
	 * @param pNAME 
	 * @param pSEX 
	 * @param pBIRTH 
	 * @param pID_CARD 
	 * @param pTEL 
	 * @param pMOBILE 
	 * @param pFAX 
	 * @param pEMAIL 
	 * @param pREG_TIME 
	 * @param pEND_TIME 
	 * @param pPOSTCODE 
	 * @param pSAMPLE_ADDRESS 
	 * @param pDETAIL_ADDRESS 
	 * @param pSTATE 
	 * @param pREMARK 
	 * @return
	 */
	public static final XMLObject packAddSingle(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			String pBOSS_USER_ID, String pAREA_ID, String pPROVIDER_ID, String pUSER_TYPE_ID, String pPASSWD, String pre_PASSWD, 
				String pNAME, String pSEX, String pBIRTH, String pID_CARD, String pTEL, String pMOBILE, String pFAX, String pEMAIL, 
					String pREG_TIME, String pEND_TIME, String pPOSTCODE, String pSAMPLE_ADDRESS, String pDETAIL_ADDRESS, String pSTATE, String pREMARK) {
		XMLElement information = getInformation();
		information.addAttribute("boss_user_id", format(pBOSS_USER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("area_id", format(pAREA_ID));
		information.addAttribute("provider_id", format(pPROVIDER_ID));
		information.addAttribute("user_type_id", format(pUSER_TYPE_ID));
		information.addAttribute("passwd", format(pPASSWD));
		// passwd and re_passwd are both sent as given, and nothing here checks that they match.
		information.addAttribute("re_passwd", format(pre_PASSWD));
		information.addAttribute("name", format(pNAME));
		information.addAttribute("sex", format(pSEX));
		information.addAttribute("birth", format(pBIRTH));
		// Identity and contact fields (id_card, tel, mobile, fax, email) are lowercased. Name,
		// addresses, state and remark keep their case.
		information.addAttribute("id_card", format(pID_CARD).toLowerCase(Locale.ROOT));
		information.addAttribute("tel", format(pTEL).toLowerCase(Locale.ROOT));
		information.addAttribute("mobile", format(pMOBILE).toLowerCase(Locale.ROOT));
		information.addAttribute("fax", format(pFAX).toLowerCase(Locale.ROOT));
		information.addAttribute("email", format(pEMAIL).toLowerCase(Locale.ROOT));
		// Times are passed through format only, and no date pattern is enforced here.
		information.addAttribute("reg_time", format(pREG_TIME));
		information.addAttribute("end_time", format(pEND_TIME));
		information.addAttribute("postcode", format(pPOSTCODE));
		information.addAttribute("sample_address", format(pSAMPLE_ADDRESS));
		information.addAttribute("detail_address", format(pDETAIL_ADDRESS));
		information.addAttribute("state", format(pSTATE));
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
		// As with batch add, elements are sent unchanged under the same "del" operation that
		// packDel uses.
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "del", pInfoList);
	}
	
	/**
	 * 
	 * 描述：删除
	 * @param pIP
	 * @param pRouteNote 
	 * @param pOP 
	 * @param pOPPIN 
	 * @param pCustomer 
	 * @param pCustomerPIN 
	 * @param pBOSS_USER_ID 
	 * @return
	 */
	public static final XMLObject packDel(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			String pBOSS_USER_ID) {
		XMLElement information = getInformation();
		information.addAttribute("boss_user_id", format(pBOSS_USER_ID).toLowerCase(Locale.ROOT));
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
	 * @param pPROVIDER_ID 
	 * @param pPROVIDER_NAME 
	 * @param pAREA_ID 
	 * @param pAREA_NAME 
	 * @param pUSER_TYPE_ID 
	 * @param pUSER_TYPE_NAME 
	 * @param pBOSS_USER_ID 
	 * @param pNAME 
	 * @param pSEX 
	 * @param pBIRTH 
	 * @param pID_CARD 
	 * @param pTEL 
	 * @param pMOBILE 
	 * @param pFAX 
	 * @param pEMAIL 
	 * @param pMIN_REG_TIME 
	 * @param pMAX_REG_TIME 
	 * @param pMIN_END_TIME 
	 * @param pMAX_END_TIME 
	 * @param pPOSTCODE 
	 * @param pSAMPLE_ADDRESS 
	 * @param pDETAIL_ADDRESS 
	 * @param pSTATE 
	 * @param pQueryType 
	 * @param pPage 
	 * @param pSize
	 * @return
	 */
	public static final XMLObject packQuery(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			String pPROVIDER_ID, String pPROVIDER_NAME, String pAREA_ID, String pAREA_NAME, String pUSER_TYPE_ID, String pUSER_TYPE_NAME, 
			String pBOSS_USER_ID, String pNAME, String pSEX, String pBIRTH, String pID_CARD, String pTEL, String pMOBILE, String pFAX, String pEMAIL, 
			String pMIN_REG_TIME, String pMAX_REG_TIME, String pMIN_END_TIME, String pMAX_END_TIME, String pPOSTCODE, String pSAMPLE_ADDRESS,
			String pDETAIL_ADDRESS, String pSTATE, String pQueryType, String pPage, String pSize) {
		// Query requests start from getInformationAddPage with the query type, page and size.
		// Every filter below is added to that same element.
		XMLElement information = getInformationAddPage(pQueryType, pPage, pSize);
		information.addAttribute("provider_id", format(pPROVIDER_ID));
		information.addAttribute("provider_name", format(pPROVIDER_NAME));
		information.addAttribute("area_id", format(pAREA_ID));
		information.addAttribute("area_name", format(pAREA_NAME));
		information.addAttribute("user_type_id", format(pUSER_TYPE_ID));
		information.addAttribute("user_type_name", format(pUSER_TYPE_NAME));
		information.addAttribute("boss_user_id", format(pBOSS_USER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("name", format(pNAME));
		information.addAttribute("sex", format(pSEX));
		information.addAttribute("birth", format(pBIRTH));
		information.addAttribute("id_card", format(pID_CARD).toLowerCase(Locale.ROOT));
		information.addAttribute("tel", format(pTEL).toLowerCase(Locale.ROOT));
		information.addAttribute("mobile", format(pMOBILE).toLowerCase(Locale.ROOT));
		information.addAttribute("fax", format(pFAX).toLowerCase(Locale.ROOT));
		information.addAttribute("email", format(pEMAIL).toLowerCase(Locale.ROOT));
		// Registration and end times are filtered by min/max pairs, each bound sent as its own
		// attribute.
		information.addAttribute("min_reg_time", format(pMIN_REG_TIME));
		information.addAttribute("max_reg_time", format(pMAX_REG_TIME));
		information.addAttribute("min_end_time", format(pMIN_END_TIME));
		information.addAttribute("max_end_time", format(pMAX_END_TIME));
		information.addAttribute("postcode", format(pPOSTCODE));
		information.addAttribute("sample_address", format(pSAMPLE_ADDRESS));
		information.addAttribute("detail_address", format(pDETAIL_ADDRESS));
		information.addAttribute("state", format(pSTATE));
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
	 * @param pBOSS_USER_ID 
	 * @param pPASSWORD 
	 * @param pNewAREA_ID 
	 * @param pNewUSER_TYPE_ID 
	 * @param pNewPASSWORD 
	 * @param pRENewPASSWORD 
	 * @param pNewNAME 
	 * @param pNewSEX 
	 * @param pNewBIRTH 
	 * @param pNewID_CARD 
	 * @param pNewTEL 
	 * @param pNewMOBILE 
	 * @param pNewFAX 
	 * @param pNewEMAIL 
	 * @param pNewREG_TIME 
	 * @param pNewEND_TIME 
	 * @param pNewPOSTCODE 
	 * @param pNewSAMPLE_ADDRESS 
	 * @param pNewDETAIL_ADDRESS 
	 * @param pNewSTATE 
	 * @param pNewREMARK
	 * @return
	 */
	public static final XMLObject packUpdate(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			String pBOSS_USER_ID, String pPASSWORD, String pNewAREA_ID, String pNewUSER_TYPE_ID, String pNewPASSWORD, String pRENewPASSWORD, 
			String pNewNAME, String pNewSEX, String pNewBIRTH, String pNewID_CARD, String pNewTEL, String pNewMOBILE, String pNewFAX, String pNewEMAIL, 
			String pNewREG_TIME, String pNewEND_TIME, String pNewPOSTCODE, String pNewSAMPLE_ADDRESS, String pNewDETAIL_ADDRESS, String pNewSTATE, 
			String pNewREMARK) {
		XMLElement information = getInformation();
		information.addAttribute("boss_user_id", format(pBOSS_USER_ID).toLowerCase(Locale.ROOT));
		// passwd carries the current password. Every changed value goes under a new_ key.
		information.addAttribute("passwd", format(pPASSWORD));
		information.addAttribute("new_area_id", format(pNewAREA_ID));
		information.addAttribute("new_user_type_id", format(pNewUSER_TYPE_ID));
		// New password and its repeat are both sent. No comparison is made here.
		information.addAttribute("new_passwd", format(pNewPASSWORD));
		information.addAttribute("re_new_passwd", format(pRENewPASSWORD));
		information.addAttribute("new_name", format(pNewNAME));
		information.addAttribute("new_sex", format(pNewSEX));
		information.addAttribute("new_birth", format(pNewBIRTH));
		information.addAttribute("new_id_card", format(pNewID_CARD).toLowerCase(Locale.ROOT));
		information.addAttribute("new_tel", format(pNewTEL).toLowerCase(Locale.ROOT));
		information.addAttribute("new_mobile", format(pNewMOBILE).toLowerCase(Locale.ROOT));
		information.addAttribute("new_fax", format(pNewFAX).toLowerCase(Locale.ROOT));
		information.addAttribute("new_email", format(pNewEMAIL).toLowerCase(Locale.ROOT));
		information.addAttribute("new_reg_time", format(pNewREG_TIME));
		information.addAttribute("new_end_time", format(pNewEND_TIME));
		information.addAttribute("new_postcode", format(pNewPOSTCODE));
		information.addAttribute("new_sample_address", format(pNewSAMPLE_ADDRESS));
		information.addAttribute("new_detail_address", format(pNewDETAIL_ADDRESS));
		information.addAttribute("new_state", format(pNewSTATE));
		// The operation is "update", distinct from packUpdateUser's "updateUserInfo", which sends
		// only contact and password fields.
		information.addAttribute("new_remark", format(pNewREMARK));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "update", information);
	}
	
	/**
	 * 
	 * 描述：登陆
	 * @param pIP
	 * @param pRouteNote 
	 * @param pOP 
	 * @param pOPPIN 
	 * @param pCustomer 
	 * @param pCustomerPIN 
	 * @param pBOSS_USER_ID
	 * @param pPassword
	 * @return
	 */
	public static final XMLObject packLogin(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			String pBOSS_USER_ID, String pPassword) {
		XMLElement information = getInformation();
		// Same id lowercasing as register, so a login with "Tom01" matches the id registered as
		// "tom01".
		information.addAttribute("boss_user_id", format(pBOSS_USER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("passwd", format(pPassword));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "login", information);
	}
	
	/**
	 * 
	 * 描述：重置密码
	 * @param pIP
	 * @param pRouteNote 
	 * @param pOP 
	 * @param pOPPIN 
	 * @param pCustomer 
	 * @param pCustomerPIN 
	 * @param pBOSS_USER_ID 
	 * @param pNewPassword 
	 * @param pReNewPassword 
	 * @param pIDCard 
	 * @param pDeputyIDCard 
	 * @param pDeputyName
	 * @return
	 */
	public static final XMLObject packResetPasswd(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			String pBOSS_USER_ID, String pNewPassword, String pReNewPassword, String pIDCard, String pDeputyIDCard, String pDeputyName) {
		// Reset sends no current password. It carries id card and deputy details instead.
		XMLElement information = getInformation();
		information.addAttribute("boss_user_id", format(pBOSS_USER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("new_passwd", format(pNewPassword));
		information.addAttribute("re_new_passwd", format(pReNewPassword));
		// Id card numbers are lowercased, so a number ending in "X" is sent ending in "x". The
		// deputy name keeps its case.
		information.addAttribute("id_card", format(pIDCard).toLowerCase(Locale.ROOT));
		information.addAttribute("deputy_id_card", format(pDeputyIDCard).toLowerCase(Locale.ROOT));
		information.addAttribute("deputy_name", format(pDeputyName));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "resetpasswd", information);
	}
	
	/**
	 * 
	 * 描述：修改用户区域
	 * @param pIP
	 * @param pRouteNote 
	 * @param pOP 
	 * @param pOPPIN 
	 * @param pCustomer 
	 * @param pCustomerPIN 
	 * @param pBOSS_USER_ID 
	 * @param pArea_ID
	 * @return
	 */
	public static final XMLObject packMove(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			String pBOSS_USER_ID, String pArea_ID) {
		XMLElement information = getInformation();
		information.addAttribute("boss_user_id", format(pBOSS_USER_ID).toLowerCase(Locale.ROOT));
		// Only the area is sent, under the same new_area_id key packUpdate uses.
		information.addAttribute("new_area_id", format(pArea_ID));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "move", information);
	}
	
	/**
	 * 
	 * 描述：找回密码
	 * @param pIP
	 * @param pRouteNote 
	 * @param pOP 
	 * @param pOPPIN 
	 * @param pCustomer 
	 * @param pCustomerPIN 
	 * @param pBOSS_USER_ID 
	 * @param pEmail 
	 * @param pMobile
	 * @return
	 */
	public static final XMLObject packFindPasswd(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			String pBOSS_USER_ID, String pEmail, String pMobile) {
		XMLElement information = getInformation();
		// Email and mobile are lowercased like the id. All three fields are always added, whatever
		// the caller passes.
		information.addAttribute("boss_user_id", format(pBOSS_USER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("email", format(pEmail).toLowerCase(Locale.ROOT));
		information.addAttribute("mobile", format(pMobile).toLowerCase(Locale.ROOT));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "findPassword", information);
	}
	
	/**
	 * 
	 * 描述：修改用户信息
	 * @param pIP
	 * @param pRouteNote 
	 * @param pOP 
	 * @param pOPPIN 
	 * @param pCustomer 
	 * @param pCustomerPIN 
	 * @param pBOSS_USER_ID 
	 * @param pMOBILE 
	 * @param pEMAIL 
	 * @param pPASSWD 
	 * @param pNewPassword 
	 * @param pReNewPassword
	 * @return
	 */
	public static final XMLObject packUpdateUser(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			String pBOSS_USER_ID, String pMOBILE, String pEMAIL, String pPASSWD, String pNewPassword, String pReNewPassword) {
		XMLElement information = getInformation();
		information.addAttribute("boss_user_id", format(pBOSS_USER_ID).toLowerCase(Locale.ROOT));
		// The parameter names lack "New", but these values are sent under new_mobile and
		// new_email. pPASSWD goes out as passwd, the current password.
		information.addAttribute("new_mobile", format(pMOBILE).toLowerCase(Locale.ROOT));
		information.addAttribute("new_email", format(pEMAIL).toLowerCase(Locale.ROOT));
		information.addAttribute("passwd", format(pPASSWD));
		information.addAttribute("new_passwd", format(pNewPassword));
		information.addAttribute("re_new_passwd", format(pReNewPassword));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "updateUserInfo", information);
	}
}
