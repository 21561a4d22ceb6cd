/*
 * Builds request XMLObjects through helpers inherited from SPBase, with the fixed literals
 * "business" and "function" naming the operation. The overload taking query_type, page and size
 * wraps them in one information element with paging. The overload taking infoList passes prepared
 * elements straight through.
 */
package poss.client.test;

import java.util.ArrayList;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

public class TestSP extends SPBase {
	// 1.1单笔查询
	public static XMLObject packQueryCanDel(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			String query_type, String page, String size) {
		XMLElement information = TestSP.getInformationAddPage(query_type, page, size);
		return TestSP.getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, "business", "function", information);
	}

	// 1.2批量查询
	public static XMLObject packQueryCanDel(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			ArrayList<XMLElement> infoList) {
		// Reuses the first overload's sender fields but sends the given list of information
		// elements as they are.
		return TestSP.getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, "business", "function", infoList);
	}

	public static void main(String[] args) throws Throwable {
	}
}
