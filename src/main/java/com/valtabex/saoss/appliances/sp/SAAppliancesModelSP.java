/*
 * Builds request messages for the saappliancesmodelserv business service, covering add, del,
 * shutdown, query, update and queryByModelId actions for product models. Single-record methods
 * start from an SPBase information element and attach attributes whose values pass through
 * SPBase.format. They then call getXMLObject with the service name and an action string, while
 * list methods pass a caller-built list of elements to the list overload. The only field is the
 * constant service name, so the methods share no changing state and need no call order. packQuery
 * is overloaded: the long form takes caller paging and many filters, and the short form fixes the
 * paging and filters by model name.
 */
package com.valtabex.saoss.appliances.sp;

import java.util.ArrayList;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * @description 智能家居-商品机型SPImpl
 */
public final class SAAppliancesModelSP extends SPBase {

    /**
     * Service name given to every getXMLObject call in this class, so only the action string tells
     * add, delete, shutdown, query and update requests apart.
     */
    private static final String business = "saappliancesmodelserv";

    /**
     * 商品机型-商品机型添加
     */
    public static final XMLObject packAddList(String pIP, String pRouteNote, String pOP, String pOPPIN,
                                    String pCustomer, String pCustomerPIN,
                                    ArrayList<XMLElement> pInfoList) {
        // Batch add: each element in pInfoList must already hold one model's attributes, because
        // the list is sent with action "add" and nothing is added to it here.
        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN,
                pCustomer, pCustomerPIN, business, "add", pInfoList);

    }


    /**
     * 商品机型-商品机型添加
     */
    public static final XMLObject packAddSingle(String pIP, String pRouteNote, String pOP, String pOPPIN,
                                          String pCustomer, String pCustomerPIN,
                                          String pMODEL_ID,
                                          String pMODEL_NAME,
                                          String pMODEL_TYPE,
                                          String pMODEL_BRAND,
                                          String pNOTE,
                                          String pMODEL_PARENTID,
                                          String pREMARK,
                                          String pUP_MARKET_DATE,
                                          String pMODEL_STATUS,
                                          String pPARAMETER,
                                          String pMINUTE_PARAMETER,
                                          String pMODEL_PICTURE,
                                          String pSOFT_VERSION,
                                          String pSUPPORT_FUNCTIONS) {

        //请求数据
        XMLElement information = SPBase.getInformation();
        // Attributes are attached in parameter order, except that model_status is filled with the
        // constant "62" on every add made through this method, whatever pMODEL_STATUS holds.
        information.addAttribute("model_id", SPBase.format(pMODEL_ID));
        information.addAttribute("model_name", SPBase.format(pMODEL_NAME));
        information.addAttribute("model_type", SPBase.format(pMODEL_TYPE));
        information.addAttribute("model_brand", SPBase.format(pMODEL_BRAND));
        information.addAttribute("note", SPBase.format(pNOTE));
        information.addAttribute("model_parentid", SPBase.format(pMODEL_PARENTID));
        information.addAttribute("remark", SPBase.format(pREMARK));
        information.addAttribute("up_market_date", SPBase.format(pUP_MARKET_DATE));
        //系统默认值
        information.addAttribute("model_status", SPBase.format("62"));
        // The descriptive fields after the status (parameters, picture, software version and
        // supported functions) are formatted like the rest.
        information.addAttribute("parameter", SPBase.format(pPARAMETER));
        information.addAttribute("minute_parameter", SPBase.format(pMINUTE_PARAMETER));
        information.addAttribute("model_picture", SPBase.format(pMODEL_PICTURE));
        information.addAttribute("soft_version", SPBase.format(pSOFT_VERSION));
        information.addAttribute("support_functions", SPBase.format(pSUPPORT_FUNCTIONS));

        // The single-element add sends the same "add" action as packAddList.
        return getXMLObject(pIP, pRouteNote, pOP, pOPPIN,
                pCustomer, pCustomerPIN,
                business,
                "add",
                information);
    }

    /**
     * 商品机型-商品机型删除
     */
    public static final XMLObject packDelList(String pIP, String pRouteNote, String pOP, String pOPPIN,
                                    String pCustomer, String pCustomerPIN,
                                    ArrayList<XMLElement> pInfoList) {
        // Batch delete of caller-built elements with action "del"; packDelSingle sends the same
        // action for one model.
        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN,
                pCustomer, pCustomerPIN, business, "del", pInfoList);

    }


    /**
     * 商品机型-商品机型下架
     */
    public static final XMLObject packShutDownList(String pIP, String pRouteNote, String pOP, String pOPPIN,
                                             String pCustomer, String pCustomerPIN,
                                             ArrayList<XMLElement> pInfoList) {
        // Takes a list like packDelList and differs from it only in the action string "shutdown".
        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN,
                pCustomer, pCustomerPIN, business, "shutdown", pInfoList);

    }




    /**
     * 商品机型-商品机型删除
     */
    public static final XMLObject packDelSingle(String pIP, String pRouteNote, String pOP, String pOPPIN,
                                          String pCustomer, String pCustomerPIN,
                                          String pMODEL_ID,
                                          String pMODEL_NAME,
                                          String pMODEL_TYPE,
                                          String pMODEL_BRAND,
                                          String pNOTE,
                                          String pMODEL_PARENTID,
                                          String pREMARK,
                                          String pUP_MARKET_DATE,
                                          String pMODEL_STATUS,
                                          String pPARAMETER,
                                          String pMINUTE_PARAMETER,
                                          String pMODEL_PICTURE,
                                          String pSOFT_VERSION
                                          ) {
        //请求数据
        XMLElement information = SPBase.getInformation();
        // Only model_id is sent, so the model to delete is identified by its id alone.
        information.addAttribute("model_id", SPBase.format(pMODEL_ID));

        return getXMLObject(pIP, pRouteNote, pOP, pOPPIN,
                pCustomer, pCustomerPIN,
                business,
                "del",
                information);
    }


    /**
     * 商品机型-商品机型查询
     */
    public static final XMLObject packQuery(String pIP, String pRouteNote, String pOP, String pOPPIN,
                                          String pCustomer, String pCustomerPIN,
                                          String pMODEL_ID,
                                          String pMODEL_NAME,
                                          String pMODEL_TYPE,
                                          String pMODEL_BRAND,
                                          String pNOTE,
                                          String pMODEL_PARENTID,
                                          String pREMARK,
                                          String pUP_MARKET_DATE,
                                          String pMODEL_STATUS,
                                          String pPARAMETER,
                                          String pMINUTE_PARAMETER,
                                          String pMODEL_PICTURE,
                                          String pSOFT_VERSION,
                                          String pQueryType,
                                          String pPage,
                                          String pSize) {
        //请求数据
        XMLElement information = SPBase.getInformationAddPage(pQueryType,pPage,pSize);

        // Caller-chosen paging is already on the element, and these ten filter attributes are sent
        // on every call whatever their values.
        information.addAttribute("model_id", SPBase.format(pMODEL_ID));
        information.addAttribute("model_name", SPBase.format(pMODEL_NAME));
        information.addAttribute("model_type", SPBase.format(pMODEL_TYPE));
        information.addAttribute("model_brand", SPBase.format(pMODEL_BRAND));
        information.addAttribute("model_parentid", SPBase.format(pMODEL_PARENTID));
        information.addAttribute("up_market_date", SPBase.format(pUP_MARKET_DATE));
        information.addAttribute("model_status", SPBase.format(pMODEL_STATUS));
        information.addAttribute("parameter", SPBase.format(pPARAMETER));
        information.addAttribute("minute_parameter", SPBase.format(pMINUTE_PARAMETER));
        information.addAttribute("soft_version", SPBase.format(pSOFT_VERSION));



        // Action "query"; the short packQuery overload sends "queryByModelId" instead.
        return getXMLObject(pIP, pRouteNote, pOP, pOPPIN,
                pCustomer, pCustomerPIN,
                business,
                "query",
                information);
    }

    /**
     * 商品机型-商品机型修改
     */
    public static final XMLObject packUpdate(String pIP, String pRouteNote, String pOP, String pOPPIN,
                                       String pCustomer, String pCustomerPIN,
                                       String pMODEL_ID,
                                       String pMODEL_NAME,
                                       String pMODEL_TYPE,
                                       String pMODEL_BRAND,
                                       String pNOTE,
                                       String pMODEL_PARENTID,
                                       String pREMARK,
                                       String pUP_MARKET_DATE,
                                       String pMODEL_STATUS,
                                       String pPARAMETER,
                                       String pMINUTE_PARAMETER,
                                       String pMODEL_PICTURE,
                                       String pSOFT_VERSION,



                                       String pNewMODEL_ID,
                                       String pNewMODEL_NAME,
                                       String pNewMODEL_TYPE,
                                       String pNewMODEL_BRAND,
                                       String pNewNOTE,
                                       String pNewMODEL_PARENTID,
                                       String pNewREMARK,
                                       String pNewUP_MARKET_DATE,
                                       String pNewMODEL_STATUS,
                                       String pNewPARAMETER,
                                       String pNewMINUTE_PARAMETER,
                                       String pNewMODEL_PICTURE,
                                       String pNewSOFT_VERSION,
                                       String pNewSUPPORT_FUNCTIONS

    ) {

        // The unqualified getInformation is the inherited SPBase method, so the update element has
        // no paging attributes.
        XMLElement information = getInformation();

        // model_id selects the record to change and is the only key without the new_ prefix; each
        // new_ attribute carries the replacement value for its field.
        information.addAttribute("model_id", SPBase.format(pMODEL_ID));

        information.addAttribute("new_model_name", SPBase.format(pNewMODEL_NAME));
        information.addAttribute("new_model_type", SPBase.format(pNewMODEL_TYPE));
        information.addAttribute("new_model_brand", SPBase.format(pNewMODEL_BRAND));
        information.addAttribute("new_model_parentid", SPBase.format(pNewMODEL_PARENTID));
        information.addAttribute("new_note", SPBase.format(pNewNOTE));
        information.addAttribute("new_remark", SPBase.format(pNewREMARK));
        information.addAttribute("new_up_market_date", SPBase.format(pNewUP_MARKET_DATE));
        information.addAttribute("new_model_status", SPBase.format(pNewMODEL_STATUS));
        information.addAttribute("new_parameter", SPBase.format(pNewPARAMETER));
        information.addAttribute("new_minute_parameter", SPBase.format(pNewMINUTE_PARAMETER));
        information.addAttribute("new_model_picture", SPBase.format(pNewMODEL_PICTURE));
        information.addAttribute("new_soft_version", SPBase.format(pNewSOFT_VERSION));
        information.addAttribute("new_support_functions", SPBase.format(pNewSUPPORT_FUNCTIONS));


        // Action "update" with the single-element overload.
        return getXMLObject(pIP, pRouteNote, pOP, pOPPIN,
                pCustomer, pCustomerPIN,
                business,
                "update",
                information);
    }


    /**
     * APP/前台商品机型-商品机型查询
     */
    public static final XMLObject packQuery(String pIP, String pRouteNote, String pOP, String pOPPIN,
                                            String pCustomer, String pCustomerPIN,
                                            String pMODEL_NAME) {
        //请求数据
        XMLElement information = SPBase.getInformationAddPage("List","1","100");

        // Paging is fixed just above to query type "List", page "1" and size "100", so callers of
        // this overload cannot change it, and model_name is the only filter.
        information.addAttribute("model_name", SPBase.format(pMODEL_NAME));

        // Action "queryByModelId" is sent even though the filter attribute is model_name; the
        // string is passed as written.
        return getXMLObject(pIP, pRouteNote, pOP, pOPPIN,
                pCustomer, pCustomerPIN,
                business,
                "queryByModelId",
                information);
    }
}
