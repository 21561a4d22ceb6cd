package com.valtabex.boss.oven;

import java.util.Locale;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * 
 * 描述：拓展服务
 */
public final class UserExtSP extends SPBase {
	/**
	 * Service name passed to getXMLObject by every method in this class, paired with an operation
	 * name such as "login" or "saveUser".
	 */
	private static final String business = "userextserv";
	
	/**
	 * 
	 * 描述：修改用户个人扩展信息
	 * @param pIP
	 * @param pRouteNote 
	 * @param pOP 
	 * @param pOPPIN 
	 * @param pCustomer 
	 * @param pCustomerPIN 
	 * @param pBOSS_USER_ID 
	 * @param pNewPHOTO 
	 * @param pNewS_PHOTO 
	 * @param pNewNICKNAME 
	 * @param pSAMPLE_ADDRESS 
	 * @param pBIRTH 
	 * @param pSEX 
	 * @param pNewSIGNATURE 
	 * @return
	 */
	public static final XMLObject saveUserInfo(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, String pBOSS_USER_ID, String pNewPHOTO, 
			String pNewS_PHOTO, String pNewNICKNAME, String pSAMPLE_ADDRESS, String pBIRTH, String pSEX, String pNewSIGNATURE) {
		XMLElement information = getInformation();
		// The user id is lowercased, so "Tom01" and "tom01" build the same request. Photo,
		// nickname, birth, sex and signature keep their case here.
		information.addAttribute("boss_user_id", format(pBOSS_USER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("photo", format(pNewPHOTO));
		information.addAttribute("s_photo", format(pNewS_PHOTO));
		information.addAttribute("nickname", format(pNewNICKNAME));
		information.addAttribute("sample_address", format(pSAMPLE_ADDRESS));
		information.addAttribute("birth", format(pBIRTH));
		information.addAttribute("sex", format(pSEX));
		information.addAttribute("signature", format(pNewSIGNATURE));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "saveUser", information);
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
	 * @param pBOSS_USER_ID 用户名
	 * @param pPassword 密码
	 * @return
	 */
	public static final XMLObject packLogin(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			String pBOSS_USER_ID, String pPassword) {
		XMLElement information = getInformation();
		information.addAttribute("boss_user_id", format(pBOSS_USER_ID).toLowerCase(Locale.ROOT));
		// The password only goes through format and keeps its case. Lowercasing it as the id is
		// lowercased would change the credential sent.
		information.addAttribute("passwd", format(pPassword));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "login", information);
	}
	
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
	 * @param pSex 
	 * @param pNickName
	 * @return
	 */
	public static final XMLObject register(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			String pBOSS_USER_ID, String pPASSWD, String pMOBILE, String pEMAIL, String pSex, String pNickName) {
		XMLElement information = getInformation();
		information.addAttribute("boss_user_id", format(pBOSS_USER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("passwd", format(pPASSWD));
		// On registration, mobile, email, sex and nickname are lowercased too, while saveUserInfo
		// sends nickname and sex with their case kept.
		information.addAttribute("mobile", format(pMOBILE).toLowerCase(Locale.ROOT));
		information.addAttribute("email", format(pEMAIL).toLowerCase(Locale.ROOT));
		information.addAttribute("sex", format(pSex).toLowerCase());
		information.addAttribute("nickname", format(pNickName).toLowerCase());
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "register", information);
	}
	
	/**
	 * 
	 * 描述：修改用户头像
	 * @param pIP
	 * @param pRouteNote 
	 * @param pOP 
	 * @param pOPPIN 
	 * @param pCustomer 
	 * @param pCustomerPIN 
	 * @param pBOSS_USER_ID 
	 * @param pNewPHOTO 
	 * @return
	 */
	public static final XMLObject uploadeImge(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			String pBOSS_USER_ID, String pNewPHOTO) {
		XMLElement information = getInformation();
		information.addAttribute("boss_user_id", format(pBOSS_USER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("photo", format(pNewPHOTO));
		// The operation name is passed verbatim with the service name. Changing its spelling
		// changes the operation requested.
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "updataPhoto", information);
	}
	
	/**
	 * 
	 * 描述：查询个人扩展信息
	 * @param pIP
	 * @param pRouteNote 
	 * @param pOP 
	 * @param pOPPIN 
	 * @param pCustomer 
	 * @param pCustomerPIN 
	 * @param pBOSS_USER_ID 
	 * @param pQueryType 
	 * @param pPage 
	 * @param pSize
	 * @return
	 */
	public static final XMLObject packQueryVUser(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			String pBOSS_USER_ID, String pQueryType, String pPage, String pSize) {
		// Query requests start from getInformationAddPage with the query type, page and size
		// instead of getInformation. The user id is lowercased, as in the other requests here.
		XMLElement information = getInformationAddPage(pQueryType, pPage, pSize);
		information.addAttribute("boss_user_id", format(pBOSS_USER_ID).toLowerCase(Locale.ROOT));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "queryVuserInfo", information);
	}
}
