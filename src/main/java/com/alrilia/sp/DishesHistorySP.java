/*
 * Builds request objects for the disheshistoryserv service, one per history operation: add, del,
 * query and update. Every method ends in the inherited getXMLObject, passing the six caller and
 * route arguments unchanged plus the service name and an operation name. Single-record and update
 * methods first fill an element from getInformation, and queries fill one from
 * getInformationAddPage. Each field is attached as a named attribute after going through format.
 * The list methods skip that step and send the caller's elements. All methods are static and keep
 * no state, so calls need no order.
 */
package com.alrilia.sp;

import java.util.ArrayList;
import java.util.Locale;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/*******************************************************************************
 * 功能 ：	菜单历史 SP
 *******************************************************************************
 */
public final class DishesHistorySP extends SPBase
{
	//服务名
	private static final String business="disheshistoryserv";


	/*
	 * 多条添加
	 */
	public static final XMLObject packAddList(String pIP,String pRouteNote,String pOP,String pOPPIN,
			String pCustomer,String pCustomerPIN,ArrayList<XMLElement> pInfoList)
	{
		// Elements in pInfoList go out as the caller built them; nothing here formats them or
		// lowercases user_id, so that is left to the caller.
		return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"add",pInfoList);
	}
	
	/*
	 * 单条添加
	 */
	public static final XMLObject packAddSingle(String pIP,String pRouteNote,String pOP,String pOPPIN,
			String pCustomer,String pCustomerPIN,String pUSER_ID,String pDISHES_ID,String pMODULE_NO,String pHIS_TIME)
	{
		XMLElement information=getInformation();
		// Locale.ROOT makes the lowercasing independent of the device locale, so "AbC" always
		// becomes "abc"; query and update lowercase user_id the same way, keeping stored and
		// searched ids in one case.
		information.addAttribute("user_id",format(pUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("dishes_id",format(pDISHES_ID));
		information.addAttribute("module_no",format(pMODULE_NO));
		information.addAttribute("his_time",format(pHIS_TIME));
		return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"add",information);
	}
	
	/*
	 * 多条删除
	 */
	public static final XMLObject packDelList(String pIP,String pRouteNote,String pOP,String pOPPIN,
			String pCustomer,String pCustomerPIN,ArrayList<XMLElement> pInfoList)
	{
		return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"del",pInfoList);
	}

	/*
	 * 单条删除
	 */
	public static final XMLObject packDelSingle(String pIP,String pRouteNote,String pOP,String pOPPIN,
			String pCustomer,String pCustomerPIN,String pHIS_ID)
	{
		XMLElement information=getInformation();
		// his_id is the only attribute, so this delete is keyed by it alone.
		information.addAttribute("his_id",format(pHIS_ID));
		return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"del",information);
	}
	
	

	/*
	 * 多条查询
	 */
	public static final XMLObject packQuery(String pIP,String pRouteNote,String pOP,String pOPPIN,
			String pCustomer,String pCustomerPIN,
			String pHIS_ID,String pUSER_ID,String pDISHES_ID
			,String pMODULE_NO
			,String pMinHIS_TIME,String pMaxHIS_TIME
			,String pQueryType,String pPage,String pSize)
	{
		// Queries start from getInformationAddPage, which also receives pQueryType, pPage and
		// pSize, instead of the plain getInformation used by add, delete and update.
		XMLElement information=getInformationAddPage(pQueryType,pPage,pSize);
		information.addAttribute("his_id",format(pHIS_ID));
		information.addAttribute("user_id",format(pUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("dishes_id",format(pDISHES_ID));
		information.addAttribute("module_no",format(pMODULE_NO));
		// The time filter is sent as two bounds, min_his_time and max_his_time, instead of the
		// single his_time sent on add.
		information.addAttribute("min_his_time",format(pMinHIS_TIME));
		information.addAttribute("max_his_time",format(pMaxHIS_TIME));
		return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"query",information);
	}
	
	
	/*
	 * 多条查询
	 */
	public static final XMLObject packQuery(String pIP,String pRouteNote,String pOP,String pOPPIN,
			String pCustomer,String pCustomerPIN,
			String pHIS_ID,String pDISHES_ID,String pDISHES_NAME,String pDISHES_TYPE,String pDISHES_IMAGE,String pCREATOR,String pMinCREATE_TIME,String pMaxCREATE_TIME
			,String pUSER_ID,String pMODULE_NO
			,String pMinHIS_TIME,String pMaxHIS_TIME
			,String pQueryType,String pPage,String pSize)
	{
		// This overload adds dish filters and a create-time range. Every parameter is a String and
		// overloads differ only by count (21 here, 15 above), so swapped arguments still compile.
		XMLElement information=getInformationAddPage(pQueryType,pPage,pSize);
		information.addAttribute("his_id",format(pHIS_ID));
		information.addAttribute("dishes_id",format(pDISHES_ID));
		information.addAttribute("dishes_name",format(pDISHES_NAME));
		information.addAttribute("dishes_type",format(pDISHES_TYPE));
		information.addAttribute("dishes_image",format(pDISHES_IMAGE));
		information.addAttribute("creator",format(pCREATOR));
		information.addAttribute("min_create_time",format(pMinCREATE_TIME));
		information.addAttribute("max_create_time",format(pMaxCREATE_TIME));
		information.addAttribute("user_id",format(pUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("module_no",format(pMODULE_NO));
		information.addAttribute("min_his_time",format(pMinHIS_TIME));
		information.addAttribute("max_his_time",format(pMaxHIS_TIME));
		return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"query",information);
	}
	
	
	
	/*
	 * 修改
	 */
	public static final XMLObject packUpdate(String pIP,String pRouteNote,String pOP,String pOPPIN,
			String pCustomer,String pCustomerPIN,
			String pHIS_ID,String pNewUSER_ID,String pNewDISHES_ID,String pNewMODULE_NO,String pNewHIS_TIME)
	{
		XMLElement information=getInformation();
		// his_id selects the record and has no new_ form; each replacement goes under new_ plus
		// the field name, e.g. pNewMODULE_NO is sent as new_module_no.
		information.addAttribute("his_id",format(pHIS_ID));
		
		// Lowercased like user_id on add, so an updated record keeps the same case as newly added
		// ones.
		information.addAttribute("new_user_id",format(pNewUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("new_dishes_id",format(pNewDISHES_ID));
		information.addAttribute("new_module_no",format(pNewMODULE_NO));
		information.addAttribute("new_his_time",format(pNewHIS_TIME));
		
		return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"update",information);
	}
}
