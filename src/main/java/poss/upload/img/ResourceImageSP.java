/*
 * Builds the request that adds one image resource. packAddSingle passes the system, image type,
 * image data, note and remark through format and sets them as attributes of the information
 * element from SPBase. It then hands that element, with the caller and route fields, to
 * getXMLObject under business "resourceimageserv" and function "add".
 */
package poss.upload.img;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * 图片资源上传SP：图片以Base64文本随请求发送，应答 resultdata/row@path 为保存路径。
 */
public final class ResourceImageSP extends SPBase {
	private static final String business = "resourceimageserv";

	public static final XMLObject packAddSingle(String pIP, String pRouteNote, String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			String pSYSTEM, String pIMG_TYPE, String pIMG_DATA, String pNOTE, String pREMARK) {
		XMLElement information = getInformation();
		information.addAttribute("system", format(pSYSTEM));
		information.addAttribute("img_type", format(pIMG_TYPE));
		information.addAttribute("img_data", format(pIMG_DATA));
		information.addAttribute("note", format(pNOTE));
		information.addAttribute("remark", format(pREMARK));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "add", information);
	}
}
