package com.valtabex.plant.sp;

import java.util.ArrayList;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * 【植物生长】接入
 */
public final class PlantGrowSP extends SPBase {

    // API接口服务名称
    private static final String business = "plantgrowserv";

    /**
     * 【植物生长】 批量增加 add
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
    public final static XMLObject packAddList(final String pIP, final String pRouteNote,
            final String pOP, final String pOPPIN, final String pCustomer,
            final String pCustomerPIN, final ArrayList<XMLElement> pInfoList) {
        // Batch add forwards the caller's elements unchanged under the same "add" action as
        // packAddSingle. Nothing here formats or checks them.
        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN,
                PlantGrowSP.business, "add", pInfoList);
    }

    /**
     * 【植物生长】 Single Add
     * 
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pPLANT_ID
     * @param pGROW_TYPE
     * @param pGROW_CYCLE
     * @param pGROW_DEMP
     * @param pGROW_DAMP
     * @param pNOTE
     * @param pREMARK
     * @return
     */
    public final static XMLObject packAddSingle(final String pIP, final String pRouteNote,
            final String pOP, final String pOPPIN, final String pCustomer,
            final String pCustomerPIN, final String pPLANT_ID, final String pGROW_TYPE,
            final String pGROW_CYCLE, final String pGROW_DEMP, final String pGROW_DAMP,
            final String pNOTE, final String pREMARK) {
        // Every parameter is a String in a long positional list, so two swapped arguments still
        // compile and land in the wrong attributes.
        XMLElement information = SPBase.getInformation();
        information.addAttribute("plant_id", SPBase.format(pPLANT_ID));
        information.addAttribute("grow_type", SPBase.format(pGROW_TYPE));
        information.addAttribute("grow_cycle", SPBase.format(pGROW_CYCLE));
        // grow_demp and grow_damp are distinct attributes whose names differ by one letter. Keep
        // each parameter paired with its own attribute name.
        information.addAttribute("grow_demp", SPBase.format(pGROW_DEMP));
        information.addAttribute("grow_damp", SPBase.format(pGROW_DAMP));
        // Only format is applied to each value here; nothing in this class changes case.
        information.addAttribute("note", SPBase.format(pNOTE));
        information.addAttribute("remark", SPBase.format(pREMARK));
        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN,
                PlantGrowSP.business, "add", information);
    }

    /**
     * 【植物生长】 批量删除 del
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
    public final static XMLObject packDelList(final String pIP, final String pRouteNote,
            final String pOP, final String pOPPIN, final String pCustomer,
            final String pCustomerPIN, final ArrayList<XMLElement> pInfoList) {
        // Batch delete forwards the caller's elements unchanged under the same "del" action as
        // packDelSingle.
        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN,
                PlantGrowSP.business, "del", pInfoList);
    }

    /**
     * 【植物生长】 Single Del
     * 
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pGROW_ID
     * @return
     */
    public final static XMLObject packDelSingle(final String pIP, final String pRouteNote,
            final String pOP, final String pOPPIN, final String pCustomer,
            final String pCustomerPIN, final String pGROW_ID) {
        XMLElement information = SPBase.getInformation();
        // Single delete is keyed by grow_id alone. Add takes no grow_id parameter, so this value
        // is never produced by this class.
        information.addAttribute("grow_id", SPBase.format(pGROW_ID));
        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN,
                PlantGrowSP.business, "del", information);
    }

    /**
     * 【植物生长】 修改 update
     * 
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pGROW_ID
     * @param pNewGROW_TYPE
     * @param pNewGROW_CYCLE
     * @param pNewGROW_DEMP
     * @param pNewGROW_DAMP
     * @param pNewNOTE
     * @param pNewREMARK
     * @return
     */
    public final static XMLObject packUpdate(final String pIP, final String pRouteNote,
            final String pOP, final String pOPPIN, final String pCustomer,
            final String pCustomerPIN, final String pGROW_ID, final String pNewGROW_TYPE,
            final String pNewGROW_CYCLE, final String pNewGROW_DEMP, final String pNewGROW_DAMP,
            final String pNewNOTE, final String pNewREMARK) {
        XMLElement information = SPBase.getInformation();

        // Update identifies the record by grow_id and sends replacements under the "new_" names.
        // There is no new_plant_id, so the plant a record belongs to cannot be changed here.
        information.addAttribute("grow_id", SPBase.format(pGROW_ID));
        information.addAttribute("new_grow_type", SPBase.format(pNewGROW_TYPE));
        information.addAttribute("new_grow_cycle", SPBase.format(pNewGROW_CYCLE));
        information.addAttribute("new_grow_demp", SPBase.format(pNewGROW_DEMP));
        information.addAttribute("new_grow_damp", SPBase.format(pNewGROW_DAMP));
        information.addAttribute("new_note", SPBase.format(pNewNOTE));
        information.addAttribute("new_remark", SPBase.format(pNewREMARK));

        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN,
                PlantGrowSP.business, "update", information);
    }

    /**
     * 【植物生长】 查询 query
     * 
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pGROW_ID
     * @param pPLANT_ID
     * @param pGROW_TYPE
     * @param pGROW_CYCLE
     * @param pGROW_DEMP
     * @param pGROW_DAMP
     * @param pMinCREATE_TIME
     * @param pMaxCREATE_TIME
     * @param pQueryType
     * @param pPage
     * @param pSize
     * @return
     */
    public final static XMLObject packQuery(final String pIP, final String pRouteNote,
            final String pOP, final String pOPPIN, final String pCustomer,
            final String pCustomerPIN, final String pGROW_ID, final String pPLANT_ID,
            final String pGROW_TYPE, final String pGROW_CYCLE, final String pGROW_DEMP,
            final String pGROW_DAMP, final String pMinCREATE_TIME, final String pMaxCREATE_TIME,
            final String pQueryType, final String pPage, final String pSize) {
        // Query type, page and size are passed straight through as strings, with no range check
        // here.
        XMLElement information = SPBase.getInformationAddPage(pQueryType, pPage, pSize);
        information.addAttribute("grow_id", SPBase.format(pGROW_ID));
        information.addAttribute("plant_id", SPBase.format(pPLANT_ID));
        information.addAttribute("grow_type", SPBase.format(pGROW_TYPE));
        information.addAttribute("grow_cycle", SPBase.format(pGROW_CYCLE));
        information.addAttribute("grow_demp", SPBase.format(pGROW_DEMP));
        information.addAttribute("grow_damp", SPBase.format(pGROW_DAMP));
        // Add and update send no create_time, so these bounds filter on a value that this class
        // never sets.
        information.addAttribute("min_create_time", SPBase.format(pMinCREATE_TIME));
        information.addAttribute("max_create_time", SPBase.format(pMaxCREATE_TIME));

        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN,
                PlantGrowSP.business, "query", information);
    }

    /**
     * 【植物生长】 查询(附加植物属性) queryview
     * 
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pGROW_ID
     * @param pPLANT_ID
     * @param pPLANT_TYPE
     * @param pPLANT_NAME
     * @param pPLANT_DETAIL
     * @param pPLANT_IMAGE
     * @param pGROW_TYPE
     * @param pGROW_CYCLE
     * @param pGROW_DEMP
     * @param pGROW_DAMP
     * @param pMinCREATE_TIME
     * @param pMaxCREATE_TIME
     * @param pQueryType
     * @param pPage
     * @param pSize
     * @return
     */
    public final static XMLObject packQueryView(final String pIP, final String pRouteNote,
            final String pOP, final String pOPPIN, final String pCustomer,
            final String pCustomerPIN, final String pGROW_ID, final String pPLANT_ID,
            final String pPLANT_TYPE, final String pPLANT_NAME, final String pPLANT_DETAIL,
            final String pPLANT_IMAGE, final String pGROW_TYPE, final String pGROW_CYCLE,
            final String pGROW_DEMP, final String pGROW_DAMP, final String pMinCREATE_TIME,
            final String pMaxCREATE_TIME, final String pQueryType, final String pPage,
            final String pSize) {
        // This takes the same filters as packQuery plus plant_type, plant_name, plant_detail and
        // plant_image, and is sent under the separate "queryview" action.
        XMLElement information = SPBase.getInformationAddPage(pQueryType, pPage, pSize);
        information.addAttribute("grow_id", SPBase.format(pGROW_ID));
        information.addAttribute("plant_id", SPBase.format(pPLANT_ID));
        information.addAttribute("plant_type", SPBase.format(pPLANT_TYPE));
        information.addAttribute("plant_name", SPBase.format(pPLANT_NAME));
        information.addAttribute("plant_detail", SPBase.format(pPLANT_DETAIL));
        information.addAttribute("plant_image", SPBase.format(pPLANT_IMAGE));
        information.addAttribute("grow_type", SPBase.format(pGROW_TYPE));
        information.addAttribute("grow_cycle", SPBase.format(pGROW_CYCLE));
        information.addAttribute("grow_demp", SPBase.format(pGROW_DEMP));
        information.addAttribute("grow_damp", SPBase.format(pGROW_DAMP));
        // The create-time bounds are separate attributes, both always added, so a range is the
        // pair min_create_time and max_create_time together.
        information.addAttribute("min_create_time", SPBase.format(pMinCREATE_TIME));
        information.addAttribute("max_create_time", SPBase.format(pMaxCREATE_TIME));

        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN,
                PlantGrowSP.business, "queryview", information);
    }
}
