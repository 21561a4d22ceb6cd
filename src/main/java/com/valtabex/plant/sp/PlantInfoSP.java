/*
 * packQuery builds the query request for the plantinfoserv service. It takes a paged information
 * element, adds each filter value as an attribute after passing it through SPBase.format, and
 * wraps the element with the caller and route fields under the action "query".
 */
package com.valtabex.plant.sp;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * 【植物信息】接入
 */
public final class PlantInfoSP extends SPBase {

    // API接口服务名称
    private static final String business = "plantinfoserv";

    /**
     * 【植物信息】 查询 query
     */
    public final static XMLObject packQuery(final String pIP, final String pRouteNote,
            final String pOP, final String pOPPIN, final String pCustomer,
            final String pCustomerPIN, final String pPLANT_ID, final String pPLANT_TYPE,
            final String pPLANT_NAME, final String pPLANT_DETAIL, final String pPLANT_IMAGE,
            final String pMinCREATE_TIME, final String pMaxCREATE_TIME, final String pQueryType,
            final String pPage, final String pSize) {
        // The query type, page and size go into the element first; the filter parameters follow as
        // attributes with fixed lower-case names.
        XMLElement information = SPBase.getInformationAddPage(pQueryType, pPage, pSize);
        information.addAttribute("plant_id", SPBase.format(pPLANT_ID));
        information.addAttribute("plant_type", SPBase.format(pPLANT_TYPE));
        information.addAttribute("plant_name", SPBase.format(pPLANT_NAME));
        information.addAttribute("plant_detail", SPBase.format(pPLANT_DETAIL));
        information.addAttribute("plant_image", SPBase.format(pPLANT_IMAGE));
        information.addAttribute("min_create_time", SPBase.format(pMinCREATE_TIME));
        information.addAttribute("max_create_time", SPBase.format(pMaxCREATE_TIME));
        // The six caller and route parameters pass through unchanged, together with the business
        // name and the action.
        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN,
                PlantInfoSP.business, "query", information);
    }
}
