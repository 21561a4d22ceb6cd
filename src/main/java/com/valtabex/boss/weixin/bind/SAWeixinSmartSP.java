package com.valtabex.boss.weixin.bind;

import java.util.ArrayList;
import java.util.Locale;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * Packs requests for the "saweixinsmartserv" service. Every method ends in SPBase.getXMLObject
 * with the same six routing and credential values; only the action name and the payload differ.
 */
public final class SAWeixinSmartSP extends SPBase {

    private static final String business = "saweixinsmartserv";

    /**
     * 【微信关联】 批量增加 add
     * 
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pInfoList
     * @return
     */
    public static final XMLObject packAddList(final String pIP, final String pRouteNote, final String pOP,
            final String pOPPIN, final String pCustomer, final String pCustomerPIN,
            final ArrayList<XMLElement> pInfoList) {
        // The caller's elements are sent as built. Nothing here formats or lower-cases them, so
        // each element must already carry its weixin_id in the form the single calls would send.
        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN,
                SAWeixinSmartSP.business, "add", pInfoList);
    }

    /**
     * 【微信关联】 single add
     * 
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pWEIXIN_ID
     * @param pMODULE_NO
     * @param pBIND_DATE
     * @param pBIND_STATUS
     * @param pWEIXIN_PUBLIC
     * @return
     */
    public static final XMLObject packAddSingle(final String pIP, final String pRouteNote, final String pOP,
            final String pOPPIN, final String pCustomer, final String pCustomerPIN, final String pWEIXIN_ID,
            final String pMODULE_NO, final String pBIND_DATE, final String pBIND_STATUS, final String pWEIXIN_PUBLIC) {
        XMLElement information = SPBase.getInformation();
        // weixin_id is lower-cased after format in every method of this class, so ids that differ
        // only in case are sent as the same value.
        information.addAttribute("weixin_id", SPBase.format(pWEIXIN_ID).toLowerCase(Locale.ROOT));
        information.addAttribute("module_no", SPBase.format(pMODULE_NO));
        information.addAttribute("bind_date", SPBase.format(pBIND_DATE));
        information.addAttribute("bind_status", SPBase.format(pBIND_STATUS));
        information.addAttribute("weixin_public", SPBase.format(pWEIXIN_PUBLIC));
        // This shares the "add" action with packAddList. The only difference is one information
        // element instead of the caller's list.
        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN,
                SAWeixinSmartSP.business, "add", information);
    }

    /**
     * 【微信关联】 批量删除 del
     * 
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pInfoList
     * @return
     */
    public static final XMLObject packDelList(final String pIP, final String pRouteNote, final String pOP,
            final String pOPPIN, final String pCustomer, final String pCustomerPIN,
            final ArrayList<XMLElement> pInfoList) {
        // Batch delete forwards the caller's elements unchanged, like batch add.
        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN,
                SAWeixinSmartSP.business, "del", pInfoList);
    }

    /**
     * 【微信关联】 single del
     * 
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pWEIXIN_ID
     * @param pMODULE_NO
     * @param pBIND_DATE
     * @param pBIND_STATUS
     * @param pWEIXIN_PUBLIC
     * @return
     */
    public static final XMLObject packDelSingle(final String pIP, final String pRouteNote, final String pOP,
            final String pOPPIN, final String pCustomer, final String pCustomerPIN, final String pWEIXIN_ID,
            final String pMODULE_NO, final String pBIND_DATE, final String pBIND_STATUS, final String pWEIXIN_PUBLIC) {
        // Delete sends all five attributes, the same set as add, not a single key.
        XMLElement information = SPBase.getInformation();
        information.addAttribute("weixin_id", SPBase.format(pWEIXIN_ID).toLowerCase(Locale.ROOT));
        information.addAttribute("module_no", SPBase.format(pMODULE_NO));
        information.addAttribute("bind_date", SPBase.format(pBIND_DATE));
        information.addAttribute("bind_status", SPBase.format(pBIND_STATUS));
        information.addAttribute("weixin_public", SPBase.format(pWEIXIN_PUBLIC));

        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN,
                SAWeixinSmartSP.business, "del", information);
    }

    /**
     * 【微信关联】 查询 query
     * 
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pWEIXIN_ID
     * @param pMODULE_NO
     * @param pBIND_DATE
     * @param pBIND_STATUS
     * @param pWEIXIN_PUBLIC
     * @param pQueryType
     * @param pPage
     * @param pSize
     * @return
     */
    public static final XMLObject packQuery(final String pIP, final String pRouteNote, final String pOP,
            final String pOPPIN, final String pCustomer, final String pCustomerPIN, final String pWEIXIN_ID,
            final String pMODULE_NO, final String pBIND_DATE, final String pBIND_STATUS, final String pWEIXIN_PUBLIC,
            final String pQueryType, final String pPage, final String pSize) {
        // Query type, page and size are caller strings passed straight to getInformationAddPage.
        // No range check is made here.
        XMLElement information = SPBase.getInformationAddPage(pQueryType, pPage, pSize);
        information.addAttribute("weixin_id", SPBase.format(pWEIXIN_ID).toLowerCase(Locale.ROOT));
        information.addAttribute("module_no", SPBase.format(pMODULE_NO));
        information.addAttribute("bind_date", SPBase.format(pBIND_DATE));
        information.addAttribute("bind_status", SPBase.format(pBIND_STATUS));
        information.addAttribute("weixin_public", SPBase.format(pWEIXIN_PUBLIC));
        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN,
                SAWeixinSmartSP.business, "query", information);
    }

    /**
     * 【微信关联】 修改 update
     * 
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pWEIXIN_ID
     * @param pMODULE_NO
     * @param pBIND_DATE
     * @param pBIND_STATUS
     * @param pWEIXIN_PUBLIC
     * @param pNewWEIXIN_ID
     * @param pNewMODULE_NO
     * @param pNewBIND_DATE
     * @param pNewBIND_STATUS
     * @param pNewWEIXIN_PUBLIC
     * @return
     */
    public static final XMLObject packUpdate(final String pIP, final String pRouteNote, final String pOP,
            final String pOPPIN, final String pCustomer, final String pCustomerPIN, final String pWEIXIN_ID,
            final String pMODULE_NO, final String pBIND_DATE, final String pBIND_STATUS, final String pWEIXIN_PUBLIC,
            final String pNewWEIXIN_ID, final String pNewMODULE_NO, final String pNewBIND_DATE,
            final String pNewBIND_STATUS, final String pNewWEIXIN_PUBLIC) {
        XMLElement information = SPBase.getInformation();
        // Current values go under the plain names and replacement values under the "new_" names,
        // so both sets are always sent.
        information.addAttribute("weixin_id", SPBase.format(pWEIXIN_ID).toLowerCase(Locale.ROOT));
        information.addAttribute("module_no", SPBase.format(pMODULE_NO));
        information.addAttribute("bind_date", SPBase.format(pBIND_DATE));
        information.addAttribute("bind_status", SPBase.format(pBIND_STATUS));
        information.addAttribute("weixin_public", SPBase.format(pWEIXIN_PUBLIC));
        // The new id is lower-cased like the current one. Renaming "AbC" to "abc" therefore sends
        // "abc" in both weixin_id and new_weixin_id.
        information.addAttribute("new_weixin_id", SPBase.format(pNewWEIXIN_ID).toLowerCase(Locale.ROOT));
        information.addAttribute("new_module_no", SPBase.format(pNewMODULE_NO));
        information.addAttribute("new_bind_date", SPBase.format(pNewBIND_DATE));
        information.addAttribute("new_bind_status", SPBase.format(pNewBIND_STATUS));
        information.addAttribute("new_weixin_public", SPBase.format(pNewWEIXIN_PUBLIC));

        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN,
                SAWeixinSmartSP.business, "update", information);
    }

}
