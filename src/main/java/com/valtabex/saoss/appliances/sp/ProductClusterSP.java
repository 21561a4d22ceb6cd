/*
 * Builds XMLObject request messages for the productclusterserv service, with one static method per
 * operation keyword: add, del, query and update. Single-record methods fill an element from the
 * inherited getInformation or, for queries, getInformationAddPage, then pass each field through
 * the inherited format before attaching it. The finished element goes to getXMLObject with the
 * caller credentials, the service name and the keyword. Across add, delete, query and update,
 * module_no is upper-cased before sending, and the list variants forward caller-built elements
 * untouched. The class holds no mutable state, so calls need no particular order.
 */
package com.valtabex.saoss.appliances.sp;

import java.util.ArrayList;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

public final class ProductClusterSP extends SPBase 
{
	/**
	 * Service name shared by every request this class builds; it is the business argument of each
	 * getXMLObject call below.
	 */
	private static final String business="productclusterserv";
	
	/**
	 * Batch add: the caller's elements go out as given, so they get neither format nor the
	 * module_no upper-casing that packAddSingle applies.
	 */
	public static final XMLObject packAddList(final String pIP,final String pRouteNote,final String pOP,final String pOPPIN,final String pCustomer,final String pCustomerPIN,final ArrayList<XMLElement> pInfoList)
	{	
		return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"add",pInfoList);
	}
	public static final XMLObject packAddSingle(final String pIP,final String pRouteNote,final String pOP,final String pOPPIN,final String pCustomer,final String pCustomerPIN
		,final String pMODULE_NO
		,final String pPRO_NO
		,final String pIP_ADDR
		,final String pALIAS
		,final String pMODE_NAME
		,final String pSA_TOTAL_TYPE
		,final String pPRO_CODE
		,final String pSTART_DATE
		,final String pGUARANTEE_DATE
		,final String pCOMMAND_RESOLVER
		,final String pOUT_DEVICE_NO
		,final String pPRO_STATUS
		,final String pNOTE
		,final String pREMARK)
	{	
		XMLElement information=getInformation();
		// module_no is upper-cased after format in add, delete, query and update alike, so "ab12"
		// is sent as "AB12" whichever operation is used; a new method that writes module_no would
		// need the same step to send matching values.
		information.addAttribute("module_no",format(pMODULE_NO).toUpperCase());
		information.addAttribute("pro_no",format(pPRO_NO));
		information.addAttribute("ip_addr",format(pIP_ADDR));
		information.addAttribute("alias",format(pALIAS));
		information.addAttribute("mode_name",format(pMODE_NAME));
		information.addAttribute("sa_total_type",format(pSA_TOTAL_TYPE));
		information.addAttribute("pro_code",format(pPRO_CODE));
		information.addAttribute("start_date",format(pSTART_DATE));
		information.addAttribute("guarantee_date",format(pGUARANTEE_DATE));
		information.addAttribute("command_resolver",format(pCOMMAND_RESOLVER));
		information.addAttribute("out_device_no",format(pOUT_DEVICE_NO));
		information.addAttribute("pro_status",format(pPRO_STATUS));
		information.addAttribute("note",format(pNOTE));
		information.addAttribute("remark",format(pREMARK));

		return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"add",information);
	}
	/**
	 * Batch delete: caller-built elements are forwarded unchanged under the "del" keyword.
	 */
	public static final XMLObject packDelList(final String pIP,final String pRouteNote,final String pOP,final String pOPPIN,final String pCustomer,final String pCustomerPIN,final ArrayList<XMLElement> pInfoList)
	{
		return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"del",pInfoList);		
	}
	public static final XMLObject packDelSingle(final String pIP,final String pRouteNote,final String pOP,final String pOPPIN,final String pCustomer,final String pCustomerPIN
		,final String pPRO_CLUSTER_ID
		,final String pMODULE_NO
		,final String pPRO_NO
	)
	{
		// Delete is keyed by three attributes together: pro_cluster_id, upper-cased module_no and
		// pro_no.
		XMLElement information=getInformation();
		information.addAttribute("pro_cluster_id",format(pPRO_CLUSTER_ID));
		information.addAttribute("module_no",format(pMODULE_NO).toUpperCase());
		information.addAttribute("pro_no",format(pPRO_NO));

		return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"del",information);
	}
	/**
	 * Query filters match the add fields except that the single start date becomes a lower and
	 * upper bound, and note and remark have no query parameter.
	 */
	public static final XMLObject packQuery(final String pIP,final String pRouteNote,final String pOP,final String pOPPIN,final String pCustomer,final String pCustomerPIN
		,final String pPRO_CLUSTER_ID
		,final String pMODULE_NO
		,final String pPRO_NO
		,final String pIP_ADDR
		,final String pALIAS
		,final String pMODE_NAME
		,final String pSA_TOTAL_TYPE
		,final String pPRO_CODE
		,final String pMinSTART_DATE
		,final String pMaxSTART_DATE
		,final String pGUARANTEE_DATE
		,final String pCOMMAND_RESOLVER
		,final String pOUT_DEVICE_NO
		,final String pPRO_STATUS
	,String pQueryType,String pPage,String pSize)
	{
		// Query type, page number and page size are placed on the element by getInformationAddPage
		// before any filter attribute is added.
		XMLElement information=getInformationAddPage(pQueryType,pPage,pSize);
		information.addAttribute("pro_cluster_id",format(pPRO_CLUSTER_ID));
		information.addAttribute("module_no",format(pMODULE_NO).toUpperCase());
		information.addAttribute("pro_no",format(pPRO_NO));
		information.addAttribute("ip_addr",format(pIP_ADDR));
		information.addAttribute("alias",format(pALIAS));
		information.addAttribute("mode_name",format(pMODE_NAME));
		information.addAttribute("sa_total_type",format(pSA_TOTAL_TYPE));
		information.addAttribute("pro_code",format(pPRO_CODE));
		// Start date is sent as a range of two attributes, min_start_date and max_start_date,
		// while guarantee_date stays a single value.
		information.addAttribute("min_start_date",format(pMinSTART_DATE));
		information.addAttribute("max_start_date",format(pMaxSTART_DATE));
		information.addAttribute("guarantee_date",format(pGUARANTEE_DATE));
		information.addAttribute("command_resolver",format(pCOMMAND_RESOLVER));
		information.addAttribute("out_device_no",format(pOUT_DEVICE_NO));
		information.addAttribute("pro_status",format(pPRO_STATUS));

		return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"query",information);
	}
	/**
	 * Update request for one cluster record, sending the three key values alongside the
	 * replacement fields.
	 */
	public static final XMLObject packUpdate(final String pIP,final String pRouteNote,final String pOP,final String pOPPIN,final String pCustomer,final String pCustomerPIN
		,final String pPRO_CLUSTER_ID
		,final String pMODULE_NO
		,final String pPRO_NO
		,final String pNewIP_ADDR
		,final String pNewALIAS
		,final String pNewMODE_NAME
		,final String pNewSA_TOTAL_TYPE
		,final String pNewPRO_CODE
		,final String pNewSTART_DATE
		,final String pNewGUARANTEE_DATE
		,final String pNewCOMMAND_RESOLVER
		,final String pNewOUT_DEVICE_NO
		,final String pNewPRO_STATUS
		,final String pNewNOTE
		,final String pNewREMARK
	)
	{
		XMLElement information=getInformation();
		// pro_cluster_id, module_no and pro_no carry no new_ prefix and have no replacement
		// parameter, so this method cannot send a changed value for them; every other field is
		// sent only as its new_ form, e.g. new_alias.
		information.addAttribute("pro_cluster_id",format(pPRO_CLUSTER_ID));
		information.addAttribute("module_no",format(pMODULE_NO).toUpperCase());
		information.addAttribute("pro_no",format(pPRO_NO));
		information.addAttribute("new_ip_addr",format(pNewIP_ADDR));
		information.addAttribute("new_alias",format(pNewALIAS));
		information.addAttribute("new_mode_name",format(pNewMODE_NAME));
		information.addAttribute("new_sa_total_type",format(pNewSA_TOTAL_TYPE));
		information.addAttribute("new_pro_code",format(pNewPRO_CODE));
		information.addAttribute("new_start_date",format(pNewSTART_DATE));
		information.addAttribute("new_guarantee_date",format(pNewGUARANTEE_DATE));
		information.addAttribute("new_command_resolver",format(pNewCOMMAND_RESOLVER));
		information.addAttribute("new_out_device_no",format(pNewOUT_DEVICE_NO));
		information.addAttribute("new_pro_status",format(pNewPRO_STATUS));
		information.addAttribute("new_note",format(pNewNOTE));
		information.addAttribute("new_remark",format(pNewREMARK));

		return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"update",information);
	}
}
