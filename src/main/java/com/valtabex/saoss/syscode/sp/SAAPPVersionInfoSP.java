/*
 * Builds XML request objects for an app-version service. Each method places its record fields as
 * attributes on an element from the inherited getInformation or getInformationAddPage. It then
 * passes that element to getXMLObject along with the six caller and route strings, the fixed
 * service name and an operation name. The list variants send elements the caller has already
 * built. No method keeps state between calls, so the methods can be called in any order.
 */
package com.valtabex.saoss.syscode.sp;

import java.util.ArrayList;

import poss.client.common.SPBase;
import poss.util.DATE;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

public final class SAAPPVersionInfoSP extends SPBase{

	/**
	 * Service name passed to getXMLObject by every method in this class; changing it redirects all
	 * of their requests.
	 */
	private static final String business = "appversioninfoserv";
	
	/**
	 * Sends the caller's elements unchanged under "add", so their attributes are not passed
	 * through format here and must already use the keys packAddSingle writes.
	 */
	public static final XMLObject packAddList
	(
		String pIP,
		String pRouteNote,
		String pOP,
		String pOPPIN,
		String pCustomer,
		String pCustomerPIN,
	
		ArrayList<XMLElement> pInfoList
	)
	{
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
							business, "add", pInfoList);
	}
	
	public static final XMLObject packAddSingle
	(
		//basic
		String pIP,
		String pRouteNote,
		String pOP,
		String pOPPIN,
		String pCustomer,
		String pCustomerPIN,
	
		//application information
		String pPROVIDER_ID,
		String pAPP_OS,
		String pAPP_VERSION,
		String pVERSION_COMMENT,
		String pRELEASE_MAN,
		String pRELEASE_DATE,
		String pSTORGE_PATH,
		String pIS_UPDATE,
	
		//public infromation
		String pNOTE,
		String pREMARK
	)
	{
		// Attribute keys are sent exactly as written, so renaming one changes what the service
		// receives even though the Java parameters stay the same.
		XMLElement information = getInformation();
	
		information.addAttribute("provider_id", format(pPROVIDER_ID));
		information.addAttribute("app_os", format(pAPP_OS));
		information.addAttribute("app_version", format(pAPP_VERSION));
		information.addAttribute("version_comment", format(pVERSION_COMMENT));
		information.addAttribute("release_man", format(pRELEASE_MAN));
		//release date is always the current time, pRELEASE_DATE is not sent
		information.addAttribute("release_date", DATE.getLocaleString());
		information.addAttribute("storge_path", format(pSTORGE_PATH));
		information.addAttribute("is_update", format(pIS_UPDATE));
	
		information.addAttribute("note", format(pNOTE));
		information.addAttribute("remark", format(pREMARK));
	
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
							business, "add", information);
	}
	
	/**
	 * Same as packAddList but under "del"; each element should carry the app_id key that
	 * packDelSingle uses.
	 */
	public static final XMLObject packDelList
	(
		String pIP,
		String pRouteNote,
		String pOP,
		String pOPPIN,
		String pCustomer,
		String pCustomerPIN,
	
		ArrayList<XMLElement> pInfoList
	)
	{
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
							business, "del", pInfoList);
	}
	
	public static final XMLObject packDelSingle
	(
		//basic
		String pIP,
		String pRouteNote,
		String pOP,
		String pOPPIN,
		String pCustomer,
		String pCustomerPIN,
	
		//information
		String pAPP_ID
	)
	{
		// A delete is keyed only by app_id, so the other record fields play no part in choosing
		// what is removed.
		XMLElement information = getInformation();
	
		information.addAttribute("app_id", format(pAPP_ID));
	
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
							business, "del", information);
	}
	
	public static final XMLObject packQuery
	(
		String pIP,
		String pRouteNote,
		String pOP,
		String pOPPIN,
		String pCustomer,
		String pCustomerPIN,
	
		String pAPP_ID,
		String pPROVIDER_ID,
		String pAPP_OS,
		String pAPP_VERSION,
		String pRELEASE_MAN,
		String pRELEASE_DATE_MIN,
		String pRELEASE_DATE_MAX,
	
		String pQueryType,
		String pPage,
		String pSize
	)
	{
		// Paging and query type go into the element through getInformationAddPage before the
		// filter attributes are added; the two release-date arguments become the min and max
		// bounds of a date range.
		XMLElement information = getInformationAddPage(pQueryType, pPage, pSize);
	
		information.addAttribute("app_id", format(pAPP_ID));
		information.addAttribute("provider_id",format( pPROVIDER_ID));
		information.addAttribute("app_os", format(pAPP_OS));
		information.addAttribute("app_version", format(pAPP_VERSION));
		information.addAttribute("release_man", format(pRELEASE_MAN));
		information.addAttribute("min_release_date", format(pRELEASE_DATE_MIN));
		information.addAttribute("max_release_date", format(pRELEASE_DATE_MAX));
		
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
							business, "query", information);
	}
	
	public static final XMLObject packUpdate
	(
		//basic
		String pIP,
		String pRouteNote,
		String pOP,
		String pOPPIN,
		String pCustomer,
		String pCustomerPIN,
	
		String pAPP_ID,
		String pNewAPP_OS,
		String pNewAPP_VERSION,
		String pNewVERSION_COMMENT,
		String pNewRELEASE_MAN,
		String pNewRELEASE_DATE,
		String pNewSTORGE_PATH,
		String pNewIS_UPDATE,
	
		String pNewNOTE,
		String pNewREMARK
	)
	{
		// app_id selects the record and every other value travels under a new_ prefix; provider_id
		// is not among them, so this request cannot change it.
		XMLElement information = getInformation();
	
		information.addAttribute("app_id", format(pAPP_ID));
		information.addAttribute("new_app_os", format(pNewAPP_OS));
		information.addAttribute("new_app_version", format(pNewAPP_VERSION));
		information.addAttribute("new_version_comment", format(pNewVERSION_COMMENT));
		information.addAttribute("new_release_man", format(pNewRELEASE_MAN));
		//release date is always the current time, pNewRELEASE_DATE is not sent
		information.addAttribute("new_release_date", DATE.getLocaleString());
		information.addAttribute("new_storge_path", format(pNewSTORGE_PATH));
		information.addAttribute("new_is_update", format(pNewIS_UPDATE));
	
		information.addAttribute("new_note", format(pNewNOTE));
		information.addAttribute("new_remark", format(pNewREMARK));
	
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
							business, "update", information);
	}
	/**
	 * app版本提升
	 */
	public static final XMLObject versionUpForAppOs
	(
			//basic
			String pIP,
			String pRouteNote,
			String pOP,
			String pOPPIN,
			String pCustomer,
			String pCustomerPIN,
		
			String pAPP_OS,
			String pAPP_VERSION
			
	)
	{
		// The three version-raise methods build identical elements with app_os and app_version;
		// only the operation name differs ("generalVersionUpdate" here).
		XMLElement information = getInformation();
	
		information.addAttribute("app_os", format(pAPP_OS));
		information.addAttribute("app_version", format(pAPP_VERSION));
		
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
							business, "generalVersionUpdate", information); 
	}
	/**
	 * app版本提升
	 */
	public static final XMLObject versionUp
	(
			//basic
			String pIP,
			String pRouteNote,
			String pOP,
			String pOPPIN,
			String pCustomer,
			String pCustomerPIN,
		
			String pAPP_OS,
			String pAPP_VERSION
			
	)
	{
		// Same element as versionUpForAppOs, sent as "appVersionUpdate" instead.
		XMLElement information = getInformation();
	
		information.addAttribute("app_os", format(pAPP_OS));
		information.addAttribute("app_version", format(pAPP_VERSION));
		
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
							business, "appVersionUpdate", information); 
	}
	/**
	 * app版本提升
	 */
	public static final XMLObject forceVersionUp
	(
			//basic
			String pIP,
			String pRouteNote,
			String pOP,
			String pOPPIN,
			String pCustomer,
			String pCustomerPIN,
		
			String pAPP_OS,
			String pAPP_VERSION
			
	)
	{
		// Same element again, sent as "forceVersionUpdate"; choosing among the three is done by
		// picking the method, not by any argument.
		XMLElement information = getInformation();
	
		information.addAttribute("app_os", format(pAPP_OS));
		information.addAttribute("app_version", format(pAPP_VERSION));
		
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
							business, "forceVersionUpdate", information); 
	}
	
}
