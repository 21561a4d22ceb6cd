/*
 * Builds request objects for the dishestempcurveserv service, whose records hold temperature-curve
 * fields tied to a dish through dishes_id. Besides add, del, query and update, it sends two more
 * operations: addDishesAndTempCurve for a caller-built list, and delForDishesID keyed by a dish
 * id. Each method ends in the inherited getXMLObject with the six caller arguments, the service
 * name and an operation name. Single-record and update methods first fill an element from
 * getInformation, and queries fill one from getInformationAddPage. Each field passes through
 * format before it is attached, and nothing in this class lowercases a value.
 */
package com.alrilia.sp;

import java.util.ArrayList;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/*******************************************************************************
 * 功能 ：	MO烤箱 SP
 *******************************************************************************
 */
public final class DishesTempCurveSP extends SPBase
{
	//服务名
	private static final String business="dishestempcurveserv";


	/*
	 * 多条添加
	 */
	public static final XMLObject packAddList(String pIP,String pRouteNote,String pOP,String pOPPIN,
			String pCustomer,String pCustomerPIN,ArrayList<XMLElement> pInfoList)
	{
		// Elements in pInfoList are sent as the caller built them, without format.
		return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"add",pInfoList);
	}
	/*
	 * 菜单添加
	 */
	public static final XMLObject packDishesAndTempCurveList(String pIP,String pRouteNote,String pOP,String pOPPIN,
			String pCustomer,String pCustomerPIN,ArrayList<XMLElement> pInfoList)
	{
		// Differs from packAddList only in the operation name, addDishesAndTempCurve; the list
		// passes through untouched, so what each element holds is up to the caller.
		return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"addDishesAndTempCurve",pInfoList);
	}
	
	/*
	 * 单条添加
	 */
	public static final XMLObject packAddSingle(String pIP,String pRouteNote,String pOP,String pOPPIN,
			String pCustomer,String pCustomerPIN,String pCURVE_NAME,String pSEGMENT,String pCOOKING_TEMP,String pHEAT_TYPE
			,String pDISHES_ID,String pCURVE_TYPE,String pNOTIFICATIONS,String pMODEL_TYPE,String pMODEL_ID
			,String pACT,String pNOTE)
	{
		XMLElement information=getInformation();
		// No curve_id is sent on add, while delete, query and update each carry one; note is sent
		// here and on update but is not a query filter in either overload.
		information.addAttribute("curve_name",format(pCURVE_NAME));
		information.addAttribute("segment",format(pSEGMENT));
		information.addAttribute("cooking_temp",format(pCOOKING_TEMP));
		information.addAttribute("heat_type",format(pHEAT_TYPE));
		information.addAttribute("dishes_id",format(pDISHES_ID));
		information.addAttribute("curve_type",format(pCURVE_TYPE));
		information.addAttribute("notifications",format(pNOTIFICATIONS));
		information.addAttribute("model_type",format(pMODEL_TYPE));
		information.addAttribute("model_id",format(pMODEL_ID));
		information.addAttribute("act",format(pACT));
		information.addAttribute("note",format(pNOTE));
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
			String pCustomer,String pCustomerPIN,String pCURVE_ID)
	{
		XMLElement information=getInformation();
		// curve_id alone keys this delete, under the plain del operation.
		information.addAttribute("curve_id",format(pCURVE_ID));
		return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"del",information);
	}
	/*
	 * 按菜单ID删除
	 */
	public static final XMLObject packdelForDishesIDSingle(String pIP,String pRouteNote,String pOP,String pOPPIN,
			String pCustomer,String pCustomerPIN,String pDISHES_ID)
	{
		XMLElement information=getInformation();
		// The operation name delForDishesID, not the attribute, is what sets this apart from
		// packDelSingle; the element carries only dishes_id.
		information.addAttribute("dishes_id",format(pDISHES_ID));
		return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"delForDishesID",information);
	}
	

	/*
	 * 多条查询
	 */
	public static final XMLObject packQuery(String pIP,String pRouteNote,String pOP,String pOPPIN,
			String pCustomer,String pCustomerPIN,
			String pCURVE_ID,String pCURVE_NAME,String pSEGMENT,String pCOOKING_TEMP,String pHEAT_TYPE
			,String pDISHES_ID,String pCURVE_TYPE,String pNOTIFICATIONS,String pMODEL_TYPE,String pMODEL_ID
			,String pACT
			,String pQueryType,String pPage,String pSize)
	{
		// Filters cover curve_id and each curve field except note. The paging inputs are given to
		// getInformationAddPage before any filter is added.
		XMLElement information=getInformationAddPage(pQueryType,pPage,pSize);
		information.addAttribute("curve_id",format(pCURVE_ID));
		information.addAttribute("curve_name",format(pCURVE_NAME));
		information.addAttribute("segment",format(pSEGMENT));
		information.addAttribute("cooking_temp",format(pCOOKING_TEMP));
		information.addAttribute("heat_type",format(pHEAT_TYPE));
		information.addAttribute("dishes_id",format(pDISHES_ID));
		information.addAttribute("curve_type",format(pCURVE_TYPE));
		information.addAttribute("notifications",format(pNOTIFICATIONS));
		information.addAttribute("model_type",format(pMODEL_TYPE));
		information.addAttribute("model_id",format(pMODEL_ID));
		information.addAttribute("act",format(pACT));
		return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"query",information);
	}
	
	/*
	 * 多条查询
	 */
	public static final XMLObject packQuery(String pIP,String pRouteNote,String pOP,String pOPPIN,
			String pCustomer,String pCustomerPIN,
			String pCURVE_ID,String pDISHES_NAME,String pDISHES_TYPE,String pDISHES_IMAGE,String pCREATOR
			,String pMinCREATE_TIME,String pMaxCREATE_TIME
			,String pCURVE_NAME,String pSEGMENT,String pCOOKING_TEMP,String pHEAT_TYPE
			,String pCURVE_TYPE,String pNOTIFICATIONS,String pMODEL_TYPE,String pMODEL_ID,String pACT
			,String pDISHES_ID
			,String pQueryType,String pPage,String pSize)
	{
		// This overload adds dish fields and a create-time range, and puts pDISHES_ID last in its
		// signature, after pACT; the first overload has it after pHEAT_TYPE. Both take only
		// Strings (26 here, 20 above), so a misplaced argument still compiles and lands in the
		// wrong attribute. Callers must follow each order exactly.
		XMLElement information=getInformationAddPage(pQueryType,pPage,pSize);
		information.addAttribute("curve_id",format(pCURVE_ID));
		information.addAttribute("dishes_name",format(pDISHES_NAME));
		information.addAttribute("dishes_type",format(pDISHES_TYPE));
		information.addAttribute("dishes_image",format(pDISHES_IMAGE));
		information.addAttribute("creator",format(pCREATOR));
		information.addAttribute("min_create_time",format(pMinCREATE_TIME));
		information.addAttribute("max_create_time",format(pMaxCREATE_TIME));
		information.addAttribute("curve_name",format(pCURVE_NAME));
		information.addAttribute("segment",format(pSEGMENT));
		information.addAttribute("cooking_temp",format(pCOOKING_TEMP));
		information.addAttribute("heat_type",format(pHEAT_TYPE));
		information.addAttribute("curve_type",format(pCURVE_TYPE));
		information.addAttribute("notifications",format(pNOTIFICATIONS));
		information.addAttribute("model_type",format(pMODEL_TYPE));
		information.addAttribute("model_id",format(pMODEL_ID));
		information.addAttribute("act",format(pACT));
		// dishes_id comes last here to match its place in this signature; each line names its
		// attribute explicitly, so the order of these calls does not change which parameter feeds
		// which name.
		information.addAttribute("dishes_id",format(pDISHES_ID));
		return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"query",information);
	}
	
	
	
	/*
	 * 修改
	 */
	public static final XMLObject packUpdate(String pIP,String pRouteNote,String pOP,String pOPPIN,
			String pCustomer,String pCustomerPIN,
			String pCURVE_ID,
			String pNewCURVE_NAME,String pNewSEGMENT,String pNewCOOKING_TEMP,String pNewHEAT_TYPE,String pNewDISHES_ID
			,String pNewCURVE_TYPE,String pNewNOTIFICATIONS,String pNewMODEL_TYPE,String pNewMODEL_ID
			,String pNewACT,String pNewNOTE)
	{
		XMLElement information=getInformation();
		// curve_id selects the record and has no new_ form, so this call cannot change a curve's
		// id. Every other field, dishes_id included, is sent as a replacement under a new_ name,
		// e.g. pNewHEAT_TYPE as new_heat_type.
		information.addAttribute("curve_id",format(pCURVE_ID));
		information.addAttribute("new_curve_name",format(pNewCURVE_NAME));
		information.addAttribute("new_segment",format(pNewSEGMENT));
		information.addAttribute("new_cooking_temp",format(pNewCOOKING_TEMP));
		information.addAttribute("new_heat_type",format(pNewHEAT_TYPE));
		information.addAttribute("new_dishes_id",format(pNewDISHES_ID));
		information.addAttribute("new_curve_type",format(pNewCURVE_TYPE));
		information.addAttribute("new_notifications",format(pNewNOTIFICATIONS));
		information.addAttribute("new_model_type",format(pNewMODEL_TYPE));
		information.addAttribute("new_model_id",format(pNewMODEL_ID));
		information.addAttribute("new_act",format(pNewACT));
		information.addAttribute("new_note",format(pNewNOTE));
		return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"update",information);
	}
}
