/*
 * packQuery builds a paged query request for querymoduleweixinserv. Each filter is formatted and
 * added as an attribute, and getXMLObject wraps the result with the caller fields under the action
 * "query".
 */
package com.valtabex.saoss.appliances.sp;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * 模块对应的微信公众号查询
 */
public final class ModuleWeixinSP extends SPBase {
  private static final String business = "querymoduleweixinserv";

  public static final XMLObject packQuery(final String pIP,final String pRouteNote,final String pOP,final String pOPPIN,final String pCustomer,final String pCustomerPIN
    ,final String pMODULE_ID
    ,final String pWEIXIN_PUBLIC
    ,final String pWEIXIN_QRCODE
    ,final String pMODEL_TYPE
    ,final String pMinCREATE_TIME
    ,final String pMaxCREATE_TIME
    ,final String pQueryType,final String pPage,final String pSize
  )
  {
    // The paging fields come first; the six filter attributes follow, with names that match their
    // parameters.
    XMLElement information=getInformationAddPage(pQueryType,pPage,pSize);
    information.addAttribute("module_id",format(pMODULE_ID));
    information.addAttribute("weixin_public",format(pWEIXIN_PUBLIC));
    information.addAttribute("weixin_qrcode",format(pWEIXIN_QRCODE));
    information.addAttribute("model_type",format(pMODEL_TYPE));
    information.addAttribute("min_create_time",format(pMinCREATE_TIME));
    information.addAttribute("max_create_time",format(pMaxCREATE_TIME));

    // The six caller and route parameters pass through to getXMLObject unchanged.
    return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"query",information);
  }
}
