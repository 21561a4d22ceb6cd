package com.valtabex.saoss.message.sp;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * 
 * 推送信息表的SP
 *
 */
public final class PushMessageSP extends SPBase {
	/**
	 * Every request from this class goes to this service name, under the operation callBL.
	 */
	private static final String business = "wifireplyservlet";


	/**
	 * @param pIP			客户端IP
	 * @param pRouteNote	路由节点
	 * @param pOP			操作编码
	 * @param pOPPIN		操作口令
	 * @param pCustomer		终端节点
	 * @param pCustomerPIN	服务口令
	 * 
	 * @param pMODULE_NO	推送结果管理编码
	 * @param pUserid		用户ID
	 * 
	 * @param pQueryType	查询类型（List:列表查询，查询记录数，无需返回分页数据  Page:首次查询，查询记录数和分页数据
	 * @param pPage			查询页次
	 * @param pSize			查询页大小
	 */
	public static final XMLObject pushMessage(String pIP, String pRouteNote, String pOP, String pOPPIN,
			String pCustomer, String pCustomerPIN, 
			String pMODULE_NO, String pUserid,
			String pQueryType, String pPage, String pSize) {

		//拼装查询条件
		XMLElement information = getInformationAddPage(pQueryType, pPage, pSize);
		// module_no and user_id are both sent uppercased, while SAMessageDetailSP sends user_id
		// lowercased.
		information.addAttribute("module_no", format(pMODULE_NO).toUpperCase());
		information.addAttribute("user_id", format(pUserid).toUpperCase());
		
		XMLObject obj = getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, "callBL", information);
		
		return obj;
	}
}
