/*
 * Builds XMLObject request messages for the tsaafsalesiteserv service, with one static method per
 * operation keyword: add, del, query and update. Each single-record method takes a fresh element
 * from the inherited getInformation (or getInformationAddPage for queries) and sets each field as
 * an attribute after passing it through the inherited format. It then hands that element, the
 * service name, the keyword and the six caller credentials (IP, route note, operator and PIN,
 * customer and PIN) to getXMLObject. The list variants build nothing and forward caller-made
 * elements. No state is kept between calls, so the methods can be called in any order.
 */
package com.valtabex.saoss.afsalesite.sp;

import java.util.ArrayList;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

public final class TSAAFSaleSiteSP extends SPBase
{
  /**
   * Service name passed as the business argument of every getXMLObject call in this class, so
   * changing it moves all add, del, query and update requests to another service at once.
   */
  private static final String business="tsaafsalesiteserv";
  
  /**
   * Forwards caller-built information elements unchanged with the "add" keyword; unlike
   * packAddSingle, no attribute is set or passed through format here.
   */
  public static final XMLObject packAddList(final String pIP,final String pRouteNote,final String pOP,final String pOPPIN,final String pCustomer,final String pCustomerPIN,final ArrayList<XMLElement> pInfoList)
  {
    return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"add",pInfoList);  
  }
  public static final XMLObject packAddSingle(final String pIP,final String pRouteNote,final String pOP,final String pOPPIN,final String pCustomer,final String pCustomerPIN
    ,final String pAFSALESITE_NAME
    ,final String pAFSALESITE_TEL
    ,final String pAFSALESITE_ADDR
  )
{
     // The add element gets no id attribute: a new site is described only by name, telephone and
     // address.
     XMLElement information=getInformation();
     information.addAttribute("afsalesite_name",format(pAFSALESITE_NAME));
     information.addAttribute("afsalesite_tel",format(pAFSALESITE_TEL));
     information.addAttribute("afsalesite_addr",format(pAFSALESITE_ADDR));
    
    return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"add",information);
  }
  /**
   * Batch counterpart of packDelSingle: the caller's elements are sent as they are under the "del"
   * keyword.
   */
  public static final XMLObject packDelList(final String pIP,final String pRouteNote,final String pOP,final String pOPPIN,final String pCustomer,final String pCustomerPIN,final ArrayList<XMLElement> pInfoList)
  {
    return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"del",pInfoList);  
  }
  public static final XMLObject packDelSingle(final String pIP,final String pRouteNote,final String pOP,final String pOPPIN,final String pCustomer,final String pCustomerPIN
    ,final String pAFSALESITE_ID
    ,final String pAFSALESITE_NAME
    ,final String pAFSALESITE_TEL
    ,final String pAFSALESITE_ADDR
  )
  {
    // The delete element is keyed by afsalesite_id alone.
    XMLElement information=getInformation();
    information.addAttribute("afsalesite_id",format(pAFSALESITE_ID));
    
    return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"del",information);
  }
  /**
   * Queries by name, telephone and address; the query type, page number and page size go in first
   * through getInformationAddPage, and the filter attributes are added to that same element.
   */
  public static final XMLObject packQuery(final String pIP,final String pRouteNote,final String pOP,final String pOPPIN,final String pCustomer,final String pCustomerPIN
    ,final String pAFSALESITE_NAME
    ,final String pAFSALESITE_TEL
    ,final String pAFSALESITE_ADDR
  ,String pQueryType,String pPage,String pSize)
  {
    XMLElement information=getInformationAddPage(pQueryType,pPage,pSize);
    information.addAttribute("afsalesite_name",format(pAFSALESITE_NAME));
    information.addAttribute("afsalesite_tel",format(pAFSALESITE_TEL));
    information.addAttribute("afsalesite_addr",format(pAFSALESITE_ADDR));
    
    return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"query",information);
  }
  /**
   * Overload that also sends afsalesite_id; with every parameter a String, the two packQuery
   * methods differ only in count, 12 arguments for the one above and 13 for this one.
   */
  public static final XMLObject packQuery(final String pIP,final String pRouteNote,final String pOP,final String pOPPIN,final String pCustomer,final String pCustomerPIN
    ,final String pAFSALESITE_ID
    ,final String pAFSALESITE_NAME
    ,final String pAFSALESITE_TEL
    ,final String pAFSALESITE_ADDR
  ,String pQueryType,String pPage,String pSize)
  {
    final XMLElement information=getInformationAddPage(pQueryType,pPage,pSize);
    information.addAttribute("afsalesite_id",format(pAFSALESITE_ID));
    information.addAttribute("afsalesite_name",format(pAFSALESITE_NAME));
    information.addAttribute("afsalesite_tel",format(pAFSALESITE_TEL));
    information.addAttribute("afsalesite_addr",format(pAFSALESITE_ADDR));
    
    return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"query",information);
  }
  /**
   * Sends the current values under plain names and the replacements under new_-prefixed names, so
   * the id appears twice: afsalesite_id holds the current value and new_afsalesite_id the
   * replacement.
   */
  public static final XMLObject packUpdate(final String pIP,final String pRouteNote,final String pOP,final String pOPPIN,final String pCustomer,final String pCustomerPIN
    ,final String pAFSALESITE_ID
    ,final String pAFSALESITE_NAME
    ,final String pAFSALESITE_TEL
    ,final String pAFSALESITE_ADDR
    ,final String pNewAFSALESITE_ID
    ,final String pNewAFSALESITE_NAME
    ,final String pNewAFSALESITE_TEL
    ,final String pNewAFSALESITE_ADDR)
  {
    final XMLElement information=getInformation();
    information.addAttribute("afsalesite_id",format(pAFSALESITE_ID));
    information.addAttribute("afsalesite_name",format(pAFSALESITE_NAME));
    information.addAttribute("afsalesite_tel",format(pAFSALESITE_TEL));
    information.addAttribute("afsalesite_addr",format(pAFSALESITE_ADDR));
    information.addAttribute("new_afsalesite_id",format(pNewAFSALESITE_ID));
    information.addAttribute("new_afsalesite_name",format(pNewAFSALESITE_NAME));
    information.addAttribute("new_afsalesite_tel",format(pNewAFSALESITE_TEL));
    information.addAttribute("new_afsalesite_addr",format(pNewAFSALESITE_ADDR));

    
    return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,"update",information);
  }
}
