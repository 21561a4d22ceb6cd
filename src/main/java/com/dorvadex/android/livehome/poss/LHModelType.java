package com.dorvadex.android.livehome.poss;

import com.valtabex.saoss.appliances.sp.SAAppliancesModelSP;

import java.util.List;

import poss.client.api.SIT;
import poss.client.fun.BaseFun;
import poss.xml.XMLObject;
import poss.xml.adapter.ElementData;

/**
 * An appliance model's facts from the portal's model service (saappliancesmodelserv), looked up by
 * the model code, the first 14 characters of the appliance's bar code.
 */
public class LHModelType {

	/** The model's appliance type ("aircon", "dehumidifier", ...); null for an unknown model. */
	public static String getSAModelType(String modelCode) throws Throwable {
		ElementData model = query(modelCode);
		return model == null ? null : model.getAttributeValue("model_type");
	}

	/** The model's function flags ("1,1,0,..."); null for an unknown model. */
	public static String getSAModelFuctions(String modelCode) throws Throwable {
		ElementData model = query(modelCode);
		return model == null ? null : model.getAttributeValue("support_functions");
	}

	private static ElementData query(String modelCode) throws Throwable {
		XMLObject req = SAAppliancesModelSP.packQuery(LHUser.getLocalIP(), "Android", "", "", "", "", modelCode);
		List<ElementData> rows = BaseFun.codingTransSpecialChar(BaseFun.getResultDataElement(req,
				SIT.getInstance().getHostPort() + "/SAOSSServer/SAAppliancesModelServ")).getElementDatas("row");
		return rows.size() == 0 ? null : rows.get(0);
	}
}
