package poss.net;

import java.net.URLEncoder;
import java.util.HashMap;

import poss.net.api.HTTPClient;
import poss.util.security;
import poss.xml.XMLBuilder;
import poss.xml.XMLObject;
import poss.xml.XMLOutputter;

/**
 * 业务服务中转客户端代理类
 */
public final class SITAgent {

	/**
	 * 将String传参转换为XMLObject型参数，调用invokeService函数
	 * @param pRequest 请求内容
	 * @param pURL URL地址
	 * @param isPOST POST/GET
	 * @param contentCode String编码字符集
	 * @param transmitCode 提交编码字符集
	 * @param dataKey 键名
	 * @param isEncrypt 是否加密
	 * @param isDecrypt 是否解密
	 * @return String
	 * @throws Throwable
	 */
	public static String invokeService(String pRequest, String pURL, boolean isPOST, String contentCode, String transmitCode, String dataKey, boolean isEncrypt, boolean isDecrypt) throws Throwable {
		XMLObject xmlObject = XMLBuilder.getXMLByString(pRequest);
		return invokeService(xmlObject, pURL, isPOST, contentCode, transmitCode, dataKey, isEncrypt, isDecrypt);
	}

	/**
	 * 调用服务
	 * @param pRequest 请求内容
	 * @param pURL URL地址
	 * @param isPOST POST/GET
	 * @param contentCode XML编码字符集
	 * @param transmitCode 提交编码字符集
	 * @param dataKey 键名
	 * @param isEncrypt 是否加密
	 * @param isDecrypt 是否解密
	 * @return String
	 * @throws Throwable
	 */
	public static String invokeService(XMLObject pRequest, String pURL, boolean isPOST, String contentCode, String transmitCode, String dataKey, boolean isEncrypt, boolean isDecrypt) throws Throwable {
		String xmlString = XMLOutputter.outputString(pRequest, contentCode).replaceAll("xmlns=\"XM\"", "");
		String result = null;
		if (isEncrypt == true) {
			xmlString = security.getDESEncoder(xmlString);
		}
		if (isPOST == true) {
			HashMap<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(dataKey, xmlString);
			try {
				String sp_business = pRequest.getRootElement().getChild("service").getAttributeValue("business");
				paraMap.put("sp_stytle", "XML");
				paraMap.put("sp_business", sp_business);
			} catch (Throwable e) {
			}
			result = HTTPClient.receiveDataByBytes(pURL, paraMap, transmitCode);
			if (isDecrypt == true) {
				result = security.getDESDecoder(result);
			}
		} else {
			String URL = pURL + "?" + dataKey + "=" + URLEncoder.encode(xmlString, transmitCode);
			result = HTTPClient.receiveDataByBytes(URL);
			if (isDecrypt == true) {
				result = security.getDESDecoder(result);
			}
		}
		return result;
	}
}
