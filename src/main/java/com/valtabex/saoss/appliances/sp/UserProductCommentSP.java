/*
 * Builds request messages for the user product comment service. Each static pack method fills an
 * information element with comment fields and passes it to getXMLObject from SPBase, together with
 * the caller's IP, route note, operator and customer credentials, the fixed service name and an
 * action word: add, del, update or query. The single-record methods build the element themselves.
 * The list methods forward caller-built elements unchanged.
 */
package com.valtabex.saoss.appliances.sp;

import java.util.ArrayList;
import java.util.Locale;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * UserProductCommentSP.java
 * 
 * @description 用户栏目评论(user_product_comment)
 * 
 */
public final class UserProductCommentSP extends SPBase {

	/**
	 * BUSINESS_NAMESPACE
	 */
	private final static String business = "userproductcommentserv";

	/**
	 * 增加单条评论
	 */
	public final static XMLObject packAddSingle(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			String pUSER_ID, String pUSER_TYPE, String pMODEL_ID,
			String pCOMMENT_RANK, String pCOMMENT_CONTENT) {
		XMLElement information = getInformation();
		// User ids are lowercased with Locale.ROOT so the result does not depend on the JVM
		// default locale; an uppercase I, for example, becomes a plain i rather than the dotless
		// form a Turkish default would give. The other fields keep their case.
		information.addAttribute("user_id", format(pUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("user_type", format(pUSER_TYPE));
		information.addAttribute("model_id", format(pMODEL_ID));
		information.addAttribute("comment_rank", format(pCOMMENT_RANK));
		information.addAttribute("comment_content", format(pCOMMENT_CONTENT));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, business, "add", information);
	}

	/**
	 * 增加多条评论
	 */
	public final static XMLObject packAddList(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			ArrayList<XMLElement> pInfoList) {
		// The list goes as-is to the list overload of getXMLObject, so neither format nor
		// lowercasing is applied to the caller's elements here.
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, business, "add", pInfoList);
	}

	/**
	 * 删除单条评论
	 */
	public final static XMLObject packDelSingle(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			String pCOMMENT_ID) {
		XMLElement information = getInformation();
		information.addAttribute("comment_id", format(pCOMMENT_ID));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, business, "del", information);
	}

	/**
	 * 删除多条评论
	 */
	public final static XMLObject packDelList(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			ArrayList<XMLElement> pInfoList) {
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, business, "del", pInfoList);
	}

	/**
	 * 修改评论
	 */
	public final static XMLObject packUpdate(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			String pCOMMENT_ID, String pNewUSER_ID, String pNewUSER_TYPE,
			String pNewMODEL_ID, String pNewCOMMENT_RANK,
			String pNewCOMMENT_CONTENT) {
		XMLElement information = getInformation();
		// comment_id picks the comment to change, and the new_ prefix keeps the replacement values
		// apart from that key.
		information.addAttribute("comment_id", format(pCOMMENT_ID));
		information.addAttribute("new_user_id",
				format(pNewUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("new_user_type", format(pNewUSER_TYPE));
		information.addAttribute("new_model_id", format(pNewMODEL_ID));
		information.addAttribute("new_comment_rank", format(pNewCOMMENT_RANK));
		information.addAttribute("new_comment_content",
				format(pNewCOMMENT_CONTENT));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, business, "update", information);
	}

	/**
	 * 查询评论信息
	 */
	public final static XMLObject packQuery(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			String pCOMMENT_ID, String pUSER_ID, String pUSER_TYPE,
			String pMODEL_ID, String pCOMMENT_RANK, String pMin_COMMENT_DATE,
			String pMax_COMMENT_DATE, String pQueryType, String pPage,
			String pSize) {
		// getInformationAddPage, from SPBase, starts the element with query type, page and size,
		// and the filters below are added onto it.
		XMLElement information = getInformationAddPage(pQueryType, pPage, pSize);
		information.addAttribute("comment_id", format(pCOMMENT_ID));
		information.addAttribute("user_id", format(pUSER_ID).toLowerCase(Locale.ROOT));
		information.addAttribute("user_type", format(pUSER_TYPE));
		information.addAttribute("model_id", format(pMODEL_ID));
		information.addAttribute("comment_rank", format(pCOMMENT_RANK));
		information.addAttribute("min_comment_date",
				format(pMin_COMMENT_DATE));
		information.addAttribute("max_comment_date",
				format(pMax_COMMENT_DATE));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, business, "query", information);
	}
}
