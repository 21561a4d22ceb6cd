/*
 * Builds XMLObject request messages for the productshareserv service: add, del, query and update,
 * plus a separate addProductShareBind operation. Each single-record method fills an inherited
 * information element with formatted attributes and passes it, with the caller credentials, the
 * service name and an operation keyword, to getXMLObject. The two list methods forward
 * caller-built elements without touching them. Unlike ProductClusterSP, module_no is sent here
 * exactly as format returns it, with no upper-casing. No mutable state exists, so call order does
 * not matter.
 */
package com.valtabex.saoss.appliances.sp;

import java.util.ArrayList;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

public final class ProductShareSP extends SPBase
{
  /**
   * Service name used as the business argument of every request this class builds.
   */
  private static final String business="productshareserv";
  
  /**
   * Batch add: caller-built elements are passed through unchanged under the "add" keyword.
   */
  public static final XMLObject packAddList(final String pIP,final String pRouteNote,final String pOP,final String pOPPIN,final String pCustomer,final String pCustomerPIN,final ArrayList<XMLElement> pInfoList)
  {
    return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"add",pInfoList);  
  }
  public static final XMLObject packAddSingle(final String pIP,final String pRouteNote,final String pOP,final String pOPPIN,final String pCustomer,final String pCustomerPIN
    ,final String pFROM_USER_ID
    ,final String pTO_USER_ID
    ,final String pMODULE_NO
    ,final String pIS_SHARE
  )
  {
    XMLElement information=getInformation();
    information.addAttribute("from_user_id",format(pFROM_USER_ID));
    information.addAttribute("to_user_id",format(pTO_USER_ID));
    // No toUpperCase here, so "ab12" is sent as "ab12", unlike in ProductClusterSP.
    information.addAttribute("module_no",format(pMODULE_NO));
    information.addAttribute("is_share",format(pIS_SHARE));

    return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"add",information);
  }
  /**
   * Batch delete: caller-built elements go out under the "del" keyword as given.
   */
  public static final XMLObject packDelList(final String pIP,final String pRouteNote,final String pOP,final String pOPPIN,final String pCustomer,final String pCustomerPIN,final ArrayList<XMLElement> pInfoList)
  {
    return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"del",pInfoList);    
  }
  public static final XMLObject packDelSingle(final String pIP,final String pRouteNote,final String pOP,final String pOPPIN,final String pCustomer,final String pCustomerPIN
    ,final String pFROM_USER_ID
  )
  {
    // The delete element carries from_user_id as its only attribute.
    XMLElement information=getInformation();
    information.addAttribute("from_user_id",format(pFROM_USER_ID));

    return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"del",information);
  }
  public static final XMLObject packQuery(final String pIP,final String pRouteNote,final String pOP,final String pOPPIN,final String pCustomer,final String pCustomerPIN
    ,final String pFROM_USER_ID
    ,final String pTO_USER_ID
    ,final String pMODULE_NO
    ,final String pIS_SHARE
    ,final String pQueryType,final String pPage,final String pSize
  )
  {
    // Query type, page number and page size are set first by getInformationAddPage; the four
    // filters follow on the same element.
    XMLElement information=getInformationAddPage(pQueryType,pPage,pSize);
    information.addAttribute("from_user_id",format(pFROM_USER_ID));
    information.addAttribute("to_user_id",format(pTO_USER_ID));
    information.addAttribute("module_no",format(pMODULE_NO));
    information.addAttribute("is_share",format(pIS_SHARE));

    return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"query",information);
  }
  public static final XMLObject packUpdate(final String pIP,final String pRouteNote,final String pOP,final String pOPPIN,final String pCustomer,final String pCustomerPIN
    ,final String pFROM_USER_ID
    ,final String pNewTO_USER_ID
    ,final String pNewMODULE_NO
    ,final String pNewIS_SHARE
  )
  {
    // from_user_id keeps its plain name while the other three fields go out only under new_ names,
    // e.g. new_module_no.
    XMLElement information=getInformation();
    information.addAttribute("from_user_id",format(pFROM_USER_ID));
    information.addAttribute("new_to_user_id",format(pNewTO_USER_ID));
    information.addAttribute("new_module_no",format(pNewMODULE_NO));
    information.addAttribute("new_is_share",format(pNewIS_SHARE));

    return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"update",information);
  }
  
  /**
   * Uses its own operation keyword, "addProductShareBind", rather than "add"; it sends the same
   * from_user_id, to_user_id and module_no as packAddSingle but no is_share attribute.
   */
  public static final XMLObject addProductShareBind(final String pIP,final String pRouteNote,final String pOP,final String pOPPIN,final String pCustomer,final String pCustomerPIN
    ,final String pFROM_USER_ID
    ,final String pTO_USER_ID
    ,final String pMODULE_NO
  )
  {
    XMLElement information=getInformation();
    information.addAttribute("from_user_id",format(pFROM_USER_ID));
    information.addAttribute("to_user_id",format(pTO_USER_ID));
    information.addAttribute("module_no",format(pMODULE_NO));
   
    return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"addProductShareBind",information);
  }
}
