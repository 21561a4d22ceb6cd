package com.valtabex.plant.sp;

import java.util.ArrayList;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * 【设备接入】编织类
 * 
 */
public final class PlantDeviceSP extends SPBase {

    // API接口服务名称
    private static final String business = "plantdeviceserv";

    /**
     * 【设备接入管理】 批量增加 add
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
                PlantDeviceSP.business, "add", pInfoList);
    }

    /**
     * 【设备接入管理】 Single Add
     * 
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pPLANT_ID
     * @param pMODULE_NO
     * @param pNICK_NAME
     * @param pSTART_TIME
     * @param pNOTE
     * @param pREMARK
     * @return
     */
    public final static XMLObject packAddSingle(final String pIP, final String pRouteNote,
            final String pOP, final String pOPPIN, final String pCustomer,
            final String pCustomerPIN, final String pPLANT_ID, final String pMODULE_NO,
            final String pNICK_NAME, final String pSTART_TIME, final String pNOTE,
            final String pREMARK) {
        // Every parameter is a String in a long positional list, so two swapped arguments still
        // compile and land in the wrong attributes.
        XMLElement information = SPBase.getInformation();
        // plant_id keeps the caller's case; only format is applied.
        information.addAttribute("plant_id", SPBase.format(pPLANT_ID));
        information.addAttribute("module_no", SPBase.format(pMODULE_NO));
        information.addAttribute("nick_name", SPBase.format(pNICK_NAME));
        // start_time is sent as whatever string the caller gives. No date parsing or validation
        // happens here.
        information.addAttribute("start_time", SPBase.format(pSTART_TIME));
        information.addAttribute("note", SPBase.format(pNOTE));
        information.addAttribute("remark", SPBase.format(pREMARK));
        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN,
                PlantDeviceSP.business, "add", information);
    }

    /**
     * 【设备接入管理】 批量删除 del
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
                PlantDeviceSP.business, "del", pInfoList);
    }

    /**
     * 【设备接入管理】 Single Del
     * 
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pDP_ID
     * @return
     */
    public final static XMLObject packDelSingle(final String pIP, final String pRouteNote,
            final String pOP, final String pOPPIN, final String pCustomer,
            final String pCustomerPIN, final String pDP_ID) {
        XMLElement information = SPBase.getInformation();
        // Single delete is keyed by dp_id alone. Add takes no dp_id parameter, so this value is
        // never produced by this class.
        information.addAttribute("dp_id", SPBase.format(pDP_ID));
        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN,
                PlantDeviceSP.business, "del", information);
    }

    /**
     * 【设备接入管理】 修改 update
     * 
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pDP_ID
     * @param pNewMODULE_NO
     * @param pNewNICK_NAME
     * @param pNewSTART_TIME
     * @param pNewNOTE
     * @param pNewREMARK
     * @return
     */
    public final static XMLObject packUpdate(final String pIP, final String pRouteNote,
            final String pOP, final String pOPPIN, final String pCustomer,
            final String pCustomerPIN, final String pDP_ID, final String pNewMODULE_NO,
            final String pNewNICK_NAME, final String pNewSTART_TIME, final String pNewNOTE,
            final String pNewREMARK) {
        XMLElement information = SPBase.getInformation();

        // Update identifies the record by dp_id and sends replacements under the "new_" names.
        // There is no new_plant_id, so this call cannot move a device to another plant.
        information.addAttribute("dp_id", SPBase.format(pDP_ID));
        information.addAttribute("new_module_no", SPBase.format(pNewMODULE_NO));
        information.addAttribute("new_nick_name", SPBase.format(pNewNICK_NAME));
        information.addAttribute("new_start_time", SPBase.format(pNewSTART_TIME));
        information.addAttribute("new_note", SPBase.format(pNewNOTE));
        information.addAttribute("new_remark", SPBase.format(pNewREMARK));

        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN,
                PlantDeviceSP.business, "update", information);
    }

    /**
     * 【设备接入管理】 查询 query
     * 
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pDP_ID
     * @param pPLANT_ID
     * @param pMODULE_NO
     * @param pNICK_NAME
     * @param pMinSTART_TIME
     * @param pMaxSTART_TIME
     * @param pQueryType
     * @param pPage
     * @param pSize
     * @return
     */
    public final static XMLObject packQuery(final String pIP, final String pRouteNote,
            final String pOP, final String pOPPIN, final String pCustomer,
            final String pCustomerPIN, final String pDP_ID, final String pPLANT_ID,
            final String pMODULE_NO, final String pNICK_NAME, final String pMinSTART_TIME,
            final String pMaxSTART_TIME, final String pQueryType, final String pPage,
            final String pSize) {
        // Query type, page and size are passed straight through as strings, with no range check
        // here.
        XMLElement information = SPBase.getInformationAddPage(pQueryType, pPage, pSize);
        information.addAttribute("dp_id", SPBase.format(pDP_ID));
        information.addAttribute("plant_id", SPBase.format(pPLANT_ID));
        information.addAttribute("module_no", SPBase.format(pMODULE_NO));
        information.addAttribute("nick_name", SPBase.format(pNICK_NAME));
        // The two start-time bounds are separate attributes, both always added, so a range is the
        // pair min_start_time and max_start_time together.
        information.addAttribute("min_start_time", SPBase.format(pMinSTART_TIME));
        information.addAttribute("max_start_time", SPBase.format(pMaxSTART_TIME));

        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN,
                PlantDeviceSP.business, "query", information);
    }

    /**
     * 【设备接入管理】 查询(附加植物属性) queryview
     * 
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pDP_ID
     * @param pPLANT_ID
     * @param pPLANT_TYPE
     * @param pPLANT_NAME
     * @param pPLANT_DETAIL
     * @param pPLANT_IMAGE
     * @param pMODULE_NO
     * @param pNICK_NAME
     * @param pMinSTART_TIME
     * @param pMaxSTART_TIME
     * @param pQueryType
     * @param pPage
     * @param pSize
     * @return
     */
    public final static XMLObject packQueryView(final String pIP, final String pRouteNote,
            final String pOP, final String pOPPIN, final String pCustomer,
            final String pCustomerPIN, final String pDP_ID, final String pPLANT_ID,
            final String pPLANT_TYPE, final String pPLANT_NAME, final String pPLANT_DETAIL,
            final String pPLANT_IMAGE, final String pMODULE_NO, final String pNICK_NAME,
            final String pMinSTART_TIME, final String pMaxSTART_TIME, final String pQueryType,
            final String pPage, final String pSize) {
        // This takes the same filters as packQuery plus plant_type, plant_name, plant_detail and
        // plant_image, and is sent under the separate "queryview" action.
        XMLElement information = SPBase.getInformationAddPage(pQueryType, pPage, pSize);
        information.addAttribute("dp_id", SPBase.format(pDP_ID));
        information.addAttribute("plant_id", SPBase.format(pPLANT_ID));
        information.addAttribute("plant_type", SPBase.format(pPLANT_TYPE));
        information.addAttribute("plant_name", SPBase.format(pPLANT_NAME));
        information.addAttribute("plant_detail", SPBase.format(pPLANT_DETAIL));
        information.addAttribute("plant_image", SPBase.format(pPLANT_IMAGE));
        information.addAttribute("module_no", SPBase.format(pMODULE_NO));
        information.addAttribute("nick_name", SPBase.format(pNICK_NAME));
        information.addAttribute("min_start_time", SPBase.format(pMinSTART_TIME));
        information.addAttribute("max_start_time", SPBase.format(pMaxSTART_TIME));

        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN,
                PlantDeviceSP.business, "queryview", information);
    }

}
