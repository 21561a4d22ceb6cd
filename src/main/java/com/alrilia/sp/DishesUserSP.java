/*
 * Builds request objects for the dishesuserserv service, whose records link a user_id to a
 * dishes_id with an alias, a bind date and a bind status. Each method ends in the inherited
 * getXMLObject with the six caller arguments, the service name and one of the operations add, del,
 * query or update. Add, delete and update methods build their element with getInformation, queries
 * with getInformationAddPage. Each field goes through format first. user_id is lowercased with
 * Locale.ROOT in each method that sets it, while the list methods pass caller-built elements
 * through unchanged.
 */
package com.alrilia.sp;

import java.util.ArrayList;
import java.util.Locale;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/*******************************************************************************
 * 功能 ：	用户菜单　sp
 *******************************************************************************
 */
public final class DishesUserSP extends SPBase
{
	//服务名
	private static final String business="dishesuserserv";


	/*
	 * 多条添加
	 */
	public static final XMLObject packAddList(String pIP,String pRouteNote,String pOP,String pOPPIN,
			String pCustomer,String pCustomerPIN,ArrayList<XMLElement> pInfoList)
	{
		return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"add",pInfoList);
	}
	
	/*
	 * 单条添加
	 */
	public static final XMLObject packAddSingle(String pIP,String pRouteNote,String pOP,String pOPPIN,
			String pCustomer,String pCustomerPIN,String pUSER_ID,String pDISHES_ID,String pALIAS
			,String pBIND_DATE,String pDISHES_BIND_STATUS)
	{
		XMLElement information=getInformation();
		// Locale.ROOT gives the same result under any device locale, e.g. "UserA" becomes "usera",
		// so the user id stored here matches the lowercased one that del, query and update send.
		information.addAttribute("user_id",format(pUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("dishes_id",format(pDISHES_ID));
		information.addAttribute("alias",format(pALIAS));
		information.addAttribute("bind_date",format(pBIND_DATE));
		information.addAttribute("dishes_bind_status",format(pDISHES_BIND_STATUS));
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
			String pCustomer,String pCustomerPIN,String pUSER_ID,String pDISHES_ID)
	{
		XMLElement information=getInformation();
		// A single delete is keyed by the user_id and dishes_id pair, not by one record id as the
		// his_id and curve_id deletes in the other two services are.
		information.addAttribute("user_id",format(pUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("dishes_id",format(pDISHES_ID));
		return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"del",information);
	}
	
	

	/*
	 * 多条查询
	 */
	public static final XMLObject packQuery(String pIP,String pRouteNote,String pOP,String pOPPIN,
			String pCustomer,String pCustomerPIN,
			String pUSER_ID,String pDISHES_ID,String pALIAS,String pMinBIND_DATE,String pMaxBIND_DATE
			,String pDISHES_BIND_STATUS
			,String pQueryType,String pPage,String pSize)
	{
		// The bind date filter is sent as min_bind_date and max_bind_date bounds, while add and
		// update send a single bind_date.
		XMLElement information=getInformationAddPage(pQueryType,pPage,pSize);
		information.addAttribute("user_id",format(pUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("dishes_id",format(pDISHES_ID));
		information.addAttribute("alias",format(pALIAS));
		information.addAttribute("min_bind_date",format(pMinBIND_DATE));
		information.addAttribute("max_bind_date",format(pMaxBIND_DATE));
		information.addAttribute("dishes_bind_status",format(pDISHES_BIND_STATUS));
		return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"query",information);
	}
	
	/*
	 * 多条查询
	 */
	public static final XMLObject packQuery(String pIP,String pRouteNote,String pOP,String pOPPIN,
			String pCustomer,String pCustomerPIN,
			String pUSER_ID,String pDISHES_ID,String pDISHES_NAME,String pALIAS
			,String pDISHES_TYPE,String pDISHES_IMAGE
			,String pMinBIND_DATE,String pMaxBIND_DATE,String pDISHES_BIND_STATUS
			,String pQueryType,String pPage,String pSize)
	{
		// This overload adds dishes_name, dishes_type and dishes_image filters. With 18 String
		// parameters against 15, the overloads differ only by count, and pDISHES_NAME sits between
		// pDISHES_ID and pALIAS, so argument order must match exactly.
		XMLElement information=getInformationAddPage(pQueryType,pPage,pSize);
		information.addAttribute("user_id",format(pUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("dishes_id",format(pDISHES_ID));
		information.addAttribute("dishes_name",format(pDISHES_NAME));
		information.addAttribute("alias",format(pALIAS));
		information.addAttribute("dishes_type",format(pDISHES_TYPE));
		information.addAttribute("dishes_image",format(pDISHES_IMAGE));
		information.addAttribute("min_bind_date",format(pMinBIND_DATE));
		information.addAttribute("max_bind_date",format(pMaxBIND_DATE));
		information.addAttribute("dishes_bind_status",format(pDISHES_BIND_STATUS));
		return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"query",information);
	}
	
	/*
	 * 修改
	 */
	public static final XMLObject packUpdate(String pIP,String pRouteNote,String pOP,String pOPPIN,
			String pCustomer,String pCustomerPIN,
			String pUSER_ID,String pDISHES_ID,String pNewDISHES_ID,String pNewALIAS,String pNewBIND_DATE,String pNewDISHES_BIND_STATUS)
	{
		XMLElement information=getInformation();
		// user_id and dishes_id select the binding that is changed, as in packDelSingle. user_id
		// has no new_ counterpart, so this call cannot move a binding to another user.
		information.addAttribute("user_id",format(pUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("dishes_id",format(pDISHES_ID));
		
		// Only the dish-side fields have new_ forms, e.g. pNewALIAS is sent as new_alias and
		// pNewDISHES_ID as new_dishes_id, so an update can point the binding at another dish.
		information.addAttribute("new_dishes_id",format(pNewDISHES_ID));
		information.addAttribute("new_alias",format(pNewALIAS));
		information.addAttribute("new_bind_date",format(pNewBIND_DATE));
		information.addAttribute("new_dishes_bind_status",format(pNewDISHES_BIND_STATUS));
		
		return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"update",information);
	}
}
