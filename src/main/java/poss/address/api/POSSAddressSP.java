package poss.address.api;

import java.util.ArrayList;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * Builds request objects for the address business. Nothing here sends a request; callers pass the
 * result to the transport.
 */
public class POSSAddressSP extends SPBase {
	/**
	 * Every request built here carries this business name together with an operation name.
	 */
	private static final String business = "saaddressserv";

	/**
	 * 地址信息的增加，支持批量，使用list格式
	 * 
	 * @param pIP
	 *            操作员IP
	 * @param pRouteNote
	 *            路由信息
	 * @param pOP
	 *            操作员
	 * @param pOPPIN
	 *            操作员密码
	 * @param pCustomer
	 *            客户帐号
	 * @param pCustomerPIN
	 *            客户密码
	 * @param pInfoList
	 */
	public static final XMLObject packAddList(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			ArrayList<XMLElement> pInfoList) {
		// The list is passed on unchanged under the operation "addList".
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, business, "addList", pInfoList);
	}

	/**
	 * 地址信息的增加，支持单个，不使用list格式
	 * 
	 * @param pIP
	 * @param pRouteNote
	 * @param pOP
	 * @param pOPPIN
	 * @param pCustomer
	 * @param pCustomerPIN
	 * @param pADDRESS_ID
	 * @param pCOUNTRY_CODE
	 * @param pLOCAL_NAME
	 * @param pEN_NAME
	 * @param pCN_NAME
	 * @param pLEVEL
	 * @param pCONTINET
	 * @param pPOSTCODE
	 * @param pCITYZONE
	 */
	public static final XMLObject packAddSingle(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			String pADDRESS_ID, String pCOUNTRY_CODE, String pLOCAL_NAME,
			String pEN_NAME, String pCN_NAME, String pLEVEL, String pCONTINET,
			String pPOSTCODE, String pCITYZONE) {
		// Each value goes through format before it becomes an attribute. This element carries no
		// paging data, unlike the query builders.
		XMLElement information = getInformation();
		information.addAttribute("address_id", format(pADDRESS_ID));
		information.addAttribute("country_code", format(pCOUNTRY_CODE));
		information.addAttribute("local_name", format(pLOCAL_NAME));
		information.addAttribute("en_name", format(pEN_NAME));
		information.addAttribute("cn_name", format(pCN_NAME));
		information.addAttribute("level", format(pLEVEL));
		information.addAttribute("continet", format(pCONTINET));
		information.addAttribute("postcode", format(pPOSTCODE));
		information.addAttribute("city_zone", format(pCITYZONE));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, business, "add", information);
	}

	/**
	 * 地址信息的删除，支持批量，使用list格式
	 * 
	 * @param pIP
	 * @param pRouteNote
	 * @param pOP
	 * @param pOPPIN
	 * @param pCustomer
	 * @param pCustomerPIN
	 * @param pInfoList
	 */
	public static final XMLObject packDelList(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			ArrayList<XMLElement> pInfoList) {
		// Batch delete uses the same operation name "del" as the single delete; only the payload
		// shape differs.
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, business, "del", pInfoList);
	}

	/**
	 * 地址信息的删除，不支持批量，不使用list
	 * 
	 * @param pIP
	 * @param pRouteNote
	 * @param pOP
	 * @param pOPPIN
	 * @param pCustomer
	 * @param pCustomerPIN
	 * @param pADDRESS_ID
	 */
	public static final XMLObject packDelSingle(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			String pADDRESS_ID) {
		// A delete needs only the address_id attribute.
		XMLElement information = getInformation();
		information.addAttribute("address_id", format(pADDRESS_ID));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, business, "del", information);
	}

	/**
	 * 地址信息综合查询
	 * 
	 * @param pIP
	 * @param pRouteNote
	 * @param pOP
	 * @param pOPPIN
	 * @param pCustomer
	 * @param pCustomerPIN
	 * @param pADDRESS_ID
	 * @param pCOUNTRY_CODE
	 * @param pLOCAL_NAME
	 * @param pEN_NAME
	 * @param pCN_NAME
	 * @param pLEVEL
	 * @param pCONTINET
	 * @param pPOSTCODE
	 * @param pCITYZONE
	 * @param pQueryType
	 *            查询方式：List，表示返回列表；Single，表示返回单个，第一个记录
	 * @param pPage
	 * @param pSize
	 */
	public static final XMLObject packQuery(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			String pADDRESS_ID, String pCOUNTRY_CODE, String pLOCAL_NAME,
			String pEN_NAME, String pCN_NAME, String pLEVEL, String pCONTINET,
			String pPOSTCODE, String pCITYZONE, String pQueryType,
			String pPage, String pSize) {
		// The paging element carries the query type ("List" or "Single"), page and size. The
		// attribute names below must match those read back from result rows, including the
		// spelling "continet".
		XMLElement information = getInformationAddPage(pQueryType, pPage, pSize);
		information.addAttribute("address_id", format(pADDRESS_ID));
		information.addAttribute("country_code", format(pCOUNTRY_CODE));
		information.addAttribute("local_name", format(pLOCAL_NAME));
		information.addAttribute("en_name", format(pEN_NAME));
		information.addAttribute("cn_name", format(pCN_NAME));
		// Levels are sent as decimal strings; DatabaseAddress passes station numbers through
		// String.valueOf.
		information.addAttribute("level", format(pLEVEL));
		information.addAttribute("continet", format(pCONTINET));
		information.addAttribute("postcode", format(pPOSTCODE));
		information.addAttribute("city_zone", format(pCITYZONE));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, business, "query", information);
	}
	
	/**
	 * 地址信息综合查询,查询城市：地址信息，只供CN
	 * 
	 * @param pIP
	 * @param pRouteNote
	 * @param pOP
	 * @param pOPPIN
	 * @param pCustomer
	 * @param pCustomerPIN
	 * @param pADDRESS_ID
	 * @param pCOUNTRY_CODE
	 * @param pLOCAL_NAME
	 * @param pEN_NAME
	 * @param pCN_NAME
	 * @param pLEVEL
	 * @param pCONTINET
	 * @param pPOSTCODE
	 * @param pCITYZONE
	 * @param pQueryType
	 *            查询方式：List，表示返回列表；Single，表示返回单个，第一个记录
	 * @param pPage
	 * @param pSize
	 */
	public static final XMLObject packQueryCNCity(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			String pADDRESS_ID, String pCOUNTRY_CODE, String pLOCAL_NAME,
			String pEN_NAME, String pCN_NAME, String pLEVEL, String pCONTINET,
			String pPOSTCODE, String pCITYZONE, String pQueryType,
			String pPage, String pSize) {
		// Same attributes as packQuery. Only the operation name "querycncity" differs.
		XMLElement information = getInformationAddPage(pQueryType, pPage, pSize);
		information.addAttribute("address_id", format(pADDRESS_ID));
		information.addAttribute("country_code", format(pCOUNTRY_CODE));
		information.addAttribute("local_name", format(pLOCAL_NAME));
		information.addAttribute("en_name", format(pEN_NAME));
		information.addAttribute("cn_name", format(pCN_NAME));
		information.addAttribute("level", format(pLEVEL));
		information.addAttribute("continet", format(pCONTINET));
		information.addAttribute("postcode", format(pPOSTCODE));
		information.addAttribute("city_zone", format(pCITYZONE));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, business, "querycncity", information);
	}
	
	
	/**
	 * 地址信息开放状态查询
	 * 
	 * @param pIP
	 * @param pRouteNote
	 * @param pOP
	 * @param pOPPIN
	 * @param pCustomer
	 * @param pCustomerPIN
	 * @param pEnable
	 * @param pQueryType
	 *            查询方式：List，表示返回列表；Single，表示返回单个，第一个记录
	 * @param pPage
	 * @param pSize
	 */
	public static final XMLObject packQueryEnable(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			String pEnable, String pQueryType,
			String pPage, String pSize) {
		XMLElement information = getInformationAddPage(pQueryType, pPage, pSize);
		// The enable value is the only filter sent.
		information.addAttribute("enable", format(pEnable));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, business, "queryEnableAddrList", information);
	}
	/**
	 * Update is keyed by address_id. Replacement values travel under attribute names with the
	 * "new_" prefix.
	 */
	public static final XMLObject packUpdate(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			String pADDRESS_ID, String pNewCOUNTRY_CODE, String pNewLOCAL_NAME,
			String pNewEN_NAME, String pNewCN_NAME, String pNewLEVEL,
			String pNewCONTINET, String pNewPOSTCODE, String pNewCITYZONE) {
		XMLElement information = getInformation();
		information.addAttribute("address_id", format(pADDRESS_ID));
		information.addAttribute("new_country_code", format(pNewCOUNTRY_CODE));
		information.addAttribute("new_local_name", format(pNewLOCAL_NAME));
		information.addAttribute("new_en_name", format(pNewEN_NAME));
		information.addAttribute("new_cn_name", format(pNewCN_NAME));
		information.addAttribute("new_level", format(pNewLEVEL));
		information.addAttribute("new_continet", format(pNewCONTINET));
		information.addAttribute("new_postcode", format(pNewPOSTCODE));
		information.addAttribute("new_city_zone", format(pNewCITYZONE));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, business, "update", information);
	}
}
