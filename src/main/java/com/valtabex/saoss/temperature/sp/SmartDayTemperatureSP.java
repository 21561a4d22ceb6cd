/*
 * Builds XML request objects for a daily temperature-curve service. Each method fills an element
 * from the inherited getInformation or getInformationAddPage with attributes from its arguments.
 * It then calls getXMLObject with the six caller and route strings, the fixed service name and an
 * operation name. Curve rows are addressed three ways: by auto_id in delete and update, by
 * expert_mode_id in the remove-all request, and by time, product and mode in the point update. No
 * state is shared between calls.
 */
package com.valtabex.saoss.temperature.sp;

import java.util.ArrayList;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

public final class SmartDayTemperatureSP  extends SPBase{

	/**
	 * Service name sent by every request built in this class.
	 */
	private static final String business = "smartdaytemperatureserv";
	
	public static final XMLObject packAddSingle
	(
		//basic
		String pIP,
		String pRouteNote,
		String pOP,
		String pOPPIN,
		String pCustomer,
		String pCustomerPIN,
	
		String pEXPERT_MODE_ID,
		String pPRO_ID,
		String pSMART_TIME,
		String pPATTERN,
		String pWIND_SPEED,
		String pTEMPERATURE,
		String pHUMIDITY,
		String pNOTE,
		String pREMARK
	)
	{
		// One add creates one curve entry, tying the mode id, product id and time of day to its
		// pattern, wind speed, temperature and humidity settings.
		XMLElement information = getInformation();
	
		information.addAttribute("expert_mode_id", format(pEXPERT_MODE_ID));
		information.addAttribute("pro_id", format(pPRO_ID));		
		information.addAttribute("smart_time", format(pSMART_TIME));
		information.addAttribute("pattern", format(pPATTERN));
		information.addAttribute("wind_speed", format(pWIND_SPEED));
		information.addAttribute("temperature", format(pTEMPERATURE));		
		information.addAttribute("humidity", format(pHUMIDITY));		
		information.addAttribute("note", format(pNOTE));
		information.addAttribute("remark", format(pREMARK));
	
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
							business, "add", information);
	}
	
	/**
	 * Sends the caller's elements unchanged under "del"; each should carry the auto_id key that
	 * packDelSingle writes.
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
		String pAUTO_ID
	)
	{
		// Deletes a single entry by its auto_id only.
		XMLElement information = getInformation();
	
		information.addAttribute("auto_id", format(pAUTO_ID));
	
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
	
		String pAUTO_ID,
		String pSMART_TIME,
		String pPRO_ID,
		String pEXPERT_MODE_ID,
		String pPATTERN,
		String pWIND_SPEED,
		String pTEMPERATURE,
		String pHUMIDITY,
		String pQueryType,
		String pPage,
		String pSize
	)
	{
		// Query type, page and size are set through getInformationAddPage first; the other
		// arguments are then added as filter attributes.
		XMLElement information = getInformationAddPage(pQueryType, pPage, pSize);

		information.addAttribute("auto_id", format(pAUTO_ID));
		information.addAttribute("smart_time", format(pSMART_TIME));
		information.addAttribute("pro_id", format(pPRO_ID));
		information.addAttribute("expert_mode_id", format(pEXPERT_MODE_ID));		
		information.addAttribute("pattern",format( pPATTERN));
		information.addAttribute("wind_speed",format( pWIND_SPEED));
		information.addAttribute("temperature", format(pTEMPERATURE));
		information.addAttribute("humidity",format( pHUMIDITY));		
		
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
	
		String pAUTO_ID,
		String pNewPATTERN,
		String pNewWIND_SPEED,
		String pNewTEMPERATURE,	
		String pNewHUMIDITY,
		String pNewNOTE,
		String pNewREMARK
	)
	{
		// auto_id selects the entry, and only pattern, wind speed, temperature, humidity, note and
		// remark can change; mode id, product id and time are not sent, so an entry cannot be
		// moved with this call.
		XMLElement information = getInformation();
	
		information.addAttribute("auto_id", format(pAUTO_ID));
		information.addAttribute("new_pattern", format(pNewPATTERN));
		information.addAttribute("new_wind_speed", format(pNewWIND_SPEED));		
		information.addAttribute("new_temperature", format(pNewTEMPERATURE));
		information.addAttribute("new_humidity",format( pNewHUMIDITY));
		information.addAttribute("new_note", format(pNewNOTE));
		information.addAttribute("new_remark", format(pNewREMARK));
	
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
							business, "update", information);
	}
	
	public static final XMLObject packRemoveAllDayCurve
	(
		//basic
		String pIP,
		String pRouteNote,
		String pOP,
		String pOPPIN,
		String pCustomer,
		String pCustomerPIN,
		//information
		String pEXPERT_MODE_ID			
	)
	{
		// Unlike packDelSingle, this request names no single entry; it asks for every curve under
		// one expert_mode_id to be removed.
		XMLElement information = getInformation();
		information.addAttribute("expert_mode_id", format(pEXPERT_MODE_ID));		
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
							business, "removeAllCurveByModeId", information);
	}
	/**
	 * 更新曲线数据点
	 */
	public static final XMLObject packUpdatePoint
	(
		//basic
		String pIP,
		String pRouteNote,
		String pOP,
		String pOPPIN,
		String pCustomer,
		String pCustomerPIN,
	
		String pSMART_TIME,
		String pPRO_ID,
		String pEXPERT_MODE_ID,
		String pTEMPERATURE,
		String pHUMIDITY
	)
	{
		// A point is found by smart_time, pro_id and expert_mode_id instead of auto_id. Only
		// temperature and humidity are sent, under plain keys rather than the new_ keys that
		// packUpdate uses, so pattern and wind speed are left out.
		XMLElement information = getInformation();
	
		information.addAttribute("smart_time",format( pSMART_TIME));
		information.addAttribute("pro_id", format(pPRO_ID));
		information.addAttribute("expert_mode_id",format( pEXPERT_MODE_ID));
		information.addAttribute("temperature", format(pTEMPERATURE));
		information.addAttribute("humidity",format( pHUMIDITY));
	
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
							business, "updatePoint", information);
	}
	
	
}
