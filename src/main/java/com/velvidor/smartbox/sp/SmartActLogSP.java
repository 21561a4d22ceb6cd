/*
 * packAddSingle builds an "add" request for smartactlogserv that carries one action record.
 */
package com.velvidor.smartbox.sp;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * 智能管家－盒子动作日志SP操作
 */
public final class SmartActLogSP extends SPBase {
	private static final String business = "smartactlogserv";

	public static final XMLObject packAddSingle(String pIP, String pRouteNote, 
			 String pOP, String pOPPIN, String pCustomer, String pCustomerPIN, 
			 String pSMARTBOX_ID, String pACT_TIME, String pACT, String pACT_TYPE, String pNOTE, String pREMARK) {
		// A single add needs no paging, so this uses getInformation, and each field is formatted
		// before it is added.
		XMLElement information = getInformation();
		information.addAttribute("smartbox_id", format(pSMARTBOX_ID));
		information.addAttribute("act_time", format(pACT_TIME));
		information.addAttribute("act", format(pACT));
		information.addAttribute("act_type", format(pACT_TYPE));
		information.addAttribute("note", format(pNOTE));
		information.addAttribute("remark", format(pREMARK));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, 
				business, "add", information);
	}
}
