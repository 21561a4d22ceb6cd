package com.dorvadex.android.livehome.poss;

import java.util.Locale;

import poss.client.api.SIT;
import poss.client.common.SPBase;
import poss.client.fun.BaseFun;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * Reports the results of an appliance's self test to the portal (satestselffailureserv): one record
 * per fault code, "1" when the appliance reports the fault and "0" when it is clear.
 */
public class LHFault extends SPBase {

	private static final String business = "satestselffailureserv";
	private String userId;
	private String userName;

	public LHFault(String userId, String userName) {
		this.userId = userId;
		this.userName = userName;
	}

	/**
	 * @param saType appliance type ("aircon", "hotfan", ...)
	 * @param barCode the appliance's bar code
	 * @param moduleNo the appliance (module) id
	 * @param failureCode which self-test item ("1".."6")
	 * @param failureStatus "1" fault, "0" clear
	 * @param note free text
	 */
	public boolean AddSATestSelfFailureResult(String saType, String barCode, String moduleNo, String failureCode,
			String failureStatus, String note) throws Throwable {
		XMLElement information = getInformation();
		information.addAttribute("user_id", format(userId).toLowerCase(Locale.ROOT));
		information.addAttribute("sa_type", format(saType));
		information.addAttribute("bar_code", format(barCode));
		information.addAttribute("module_no", format(moduleNo));
		information.addAttribute("failure_code", format(failureCode));
		information.addAttribute("failure_status", format(failureStatus));
		information.addAttribute("note", format(note));
		XMLObject req = getXMLObject(LHUser.getLocalIP(), "Android", "", "", userId, userName, business, "add", information);
		BaseFun.codingTransSpecialChar(BaseFun.getResultDataElement(req,
				SIT.getInstance().getHostPort() + "/SAOSSServer/SATestSelfFailureServ"));
		return true;
	}
}
