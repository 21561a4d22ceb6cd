/*
 * Builds request messages for the saappliancebproductserv business service, with one static pack
 * method per action such as add, del, query, update, presell, recall, scrap, relevanceUser and
 * several device-status actions. Single-record methods take an information element from SPBase,
 * either getInformationAddPage when the caller supplies paging or getInformation otherwise. They
 * attach attributes whose values pass through SPBase.format, then hand the element, the route and
 * the operator and customer pairs to getXMLObject. List methods pass a caller-built list of
 * elements to the list overload instead. The only field is the constant service name, so the
 * methods share no changing state and need no call order.
 */
package com.valtabex.saoss.appliances.sp;

import java.util.ArrayList;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * @description 智能家居-物流实例spImpl
 */
public final class SAAppliancebProductSP extends SPBase {

    /**
     * Service name passed as the business argument of every getXMLObject call in this class, so
     * all actions here, from add to queryRedis, go to the same service and differ only in their
     * action string.
     */
    private static final String business = "saappliancebproductserv";

    /**
     * 物流实例-物流实例添加
     */
    public static final XMLObject packAddSingle(String pIP, String pRouteNote, String pOP, String pOPPIN,
                                          String pCustomer, String pCustomerPIN,
                                          String pPROVIDER_ID,
                                          String pPRO_NAME,
                                          String pPRO_MODEL,
                                          String pPRO_STATUS,
                                          String pVERSION,
                                          String pMODULE_NO,
                                          String pPRO_CODE,
                                          String pWEIXIN_QRCODE,
                                          String pWEIBO_QRCODE,
                                          String pWEIBO_VCODE,
                                          String pSA_TOTAL_TYPE,
                                          String pSTART_DATE,
                                          String pGUARANTEE_DATE,
                                          String pCOMMAND_RESOLVER,
                                          String pAREA_CODE,
                                          String pAREA_DETAIL,
                                          String pWIFI_NAME,
                                          String pWIFI_PW,
                                          String pIP_ADDRESS,
                                          String pIP_PORT,
                                          String pBU_IP_ADDRESS,
                                          String pBU_IP_PORT,
                                          String pIS_ONLINE,
                                          String pNOTE,
                                          String pREMARK) {

        // The add request starts from an information element without paging attributes, and every
        // field below is attached to it as an attribute.
        XMLElement information = SPBase.getInformation();

        // Attribute keys are the lower-case field names sent to the service, and each value passes
        // through SPBase.format before it is attached.
        information.addAttribute("provider_id", SPBase.format(pPROVIDER_ID));
        information.addAttribute("pro_name", SPBase.format(pPRO_NAME));
        information.addAttribute("pro_model", SPBase.format(pPRO_MODEL));
        information.addAttribute("pro_status", SPBase.format(pPRO_STATUS));
        information.addAttribute("version", SPBase.format(pVERSION));
        // The unqualified format calls here and further down resolve to the same inherited
        // SPBase.format, because this class declares no format method of its own.
        information.addAttribute("module_no", format(pMODULE_NO));
        information.addAttribute("pro_code", SPBase.format(pPRO_CODE));
        information.addAttribute("weixin_qrcode", SPBase.format(pWEIXIN_QRCODE));
        information.addAttribute("weibo_qrcode", SPBase.format(pWEIBO_QRCODE));
        information.addAttribute("weibo_vcode", SPBase.format(pWEIBO_VCODE));
        information.addAttribute("sa_total_type", SPBase.format(pSA_TOTAL_TYPE));
        information.addAttribute("start_date", SPBase.format(pSTART_DATE));
        information.addAttribute("guarantee_date", SPBase.format(pGUARANTEE_DATE));
        information.addAttribute("command_resolver", format(pCOMMAND_RESOLVER));
        information.addAttribute("area_code", SPBase.format(pAREA_CODE));
        information.addAttribute("area_detail", SPBase.format(pAREA_DETAIL));
        information.addAttribute("wifi_name", format(pWIFI_NAME));
        information.addAttribute("wifi_pw", format(pWIFI_PW));
        information.addAttribute("ip_address", format(pIP_ADDRESS));
        information.addAttribute("ip_port", SPBase.format(pIP_PORT));
        information.addAttribute("bu_ip_address", format(pBU_IP_ADDRESS));
        information.addAttribute("bu_ip_port", SPBase.format(pBU_IP_PORT));
        information.addAttribute("is_online", SPBase.format(pIS_ONLINE));
        // last_time is always sent as a literal empty string and bypasses format, so no caller
        // value reaches this field on add.
        information.addAttribute("last_time", "");
        information.addAttribute("note", SPBase.format(pNOTE));
        information.addAttribute("remark", SPBase.format(pREMARK));

        // Uses the single-element getXMLObject overload with action "add"; the IP, route note and
        // the operator and customer pairs are forwarded as given.
        return getXMLObject(pIP, pRouteNote, pOP, pOPPIN,
                pCustomer, pCustomerPIN,
                business,
                "add",
                information);
    }

    /**
     * 物流实例-物流实例删除
     */
    public static final XMLObject packDelList(String pIP, String pRouteNote, String pOP, String pOPPIN,
                                    String pCustomer, String pCustomerPIN,
                                    ArrayList<XMLElement> pInfoList) {
        // Batch delete: the caller must already have built one XMLElement per instance, because
        // the list goes to the list overload with action "del" and nothing is added to it here.
        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN,
                pCustomer, pCustomerPIN, business, "del", pInfoList);

    }

    /**
     * 物流实例-物流实例删除
     */
    public static final XMLObject packDelSingle(String pIP, String pRouteNote, String pOP, String pOPPIN,
                                          String pCustomer, String pCustomerPIN,
                                          String pPRO_ID,
                                          String pPRO_NAME,
                                          String pPRO_MODEL,
                                          String pPRO_STATUS,
                                          String pNOTE,
                                          String pREMARK,
                                          String pVERSION,
                                          String pMODULE_NO,
                                          String pPRO_CODE,
                                          String pSTART_DATE,
                                          String pGUARANTEE_DATE,
                                          String pCOMMAND_RESOLVER,
                                          String pPROVIDER_ID
                                          ) {

        XMLElement information = SPBase.getInformation();

        // Only pro_id is put into the request, so the instance to delete is identified by its id
        // alone.
        information.addAttribute("pro_id", SPBase.format(pPRO_ID));

        // Sends the same "del" action as packDelList, but as a single element that carries one
        // pro_id.
        return getXMLObject(pIP, pRouteNote, pOP, pOPPIN,
                pCustomer, pCustomerPIN,
                business,
                "del",
                information);
    }

    /**
     * 物流实例-物流实例查询
     */
    public static final XMLObject packQuery(String pIP, String pRouteNote, String pOP, String pOPPIN,
                                          String pCustomer, String pCustomerPIN,
                                          String pPRO_ID,
                                          String pPRO_NAME,
                                          String pPRO_MODEL,
                                          String pPRO_STATUS,
                                          String pNOTE,
                                          String pREMARK,
                                          String pVERSION,
                                          String pMODULE_NO,
                                          String pPRO_CODE,
                                          String pSTART_DATE,
                                          String pGUARANTEE_DATE,
                                          String pCOMMAND_RESOLVER,
                                          String pPROVIDER_ID,
                                          String pIS_ONLINE,

                                          String pQueryType,
                                          String pPage,
                                          String pSize) {

        // getInformationAddPage seeds the element with the caller's query type, page and size, and
        // the attributes below act as the query's filter fields.
        XMLElement information = SPBase.getInformationAddPage(pQueryType,pPage,pSize);

        // All fourteen filter attributes are attached on every call; a field the caller leaves out
        // still travels as whatever SPBase.format returns for its argument.
        information.addAttribute("pro_id", SPBase.format(pPRO_ID));
        information.addAttribute("pro_name", SPBase.format(pPRO_NAME));
        information.addAttribute("pro_model", SPBase.format(pPRO_MODEL));
        information.addAttribute("pro_status", SPBase.format(pPRO_STATUS));
        information.addAttribute("note", SPBase.format(pNOTE));
        information.addAttribute("remark", SPBase.format(pREMARK));
        information.addAttribute("version", SPBase.format(pVERSION));
        information.addAttribute("module_no", SPBase.format(pMODULE_NO));
        information.addAttribute("pro_code", SPBase.format(pPRO_CODE));
        information.addAttribute("start_date", SPBase.format(pSTART_DATE));
        information.addAttribute("guarantee_date", SPBase.format(pGUARANTEE_DATE));
        information.addAttribute("command_resolver", SPBase.format(pCOMMAND_RESOLVER));
        information.addAttribute("provider_id", SPBase.format(pPROVIDER_ID));
        information.addAttribute("is_online", SPBase.format(pIS_ONLINE));

        // Action "query"; user-scoped lookups go through packQuerySmart with its own action
        // instead.
        return getXMLObject(pIP, pRouteNote, pOP, pOPPIN,
                pCustomer, pCustomerPIN,
                business,
                "query",
                information);
    }

    /**
     * 物流实例-物流实例修改
     */
    public static final XMLObject packUpdate(String pIP, String pRouteNote, String pOP, String pOPPIN,
                                       String pCustomer, String pCustomerPIN,
                                       String pPRO_ID,

                                           String pNewPRO_NAME,
                                           String pNewPRO_MODEL,
                                           String pNewPRO_STATUS,
                                           String pNewNOTE,
                                           String pNewREMARK,
                                           String pNewVERSION,
                                           String pNewMODULE_NO,
                                           String pNewPRO_CODE,
                                           String pNewSTART_DATE,
                                           String pNewGUARANTEE_DATE,
                                           String pNewCOMMAND_RESOLVER,

                                           String pNewAREA_CODE,
                                           String pNewAREA_DETAIL,
                                           String pNewWIFI_NAME,
                                           String pNewWIFI_PW,

                                           String pNewIP_ADDRESS,
                                           String pNewIP_PORT,
                                           String pNewBU_IP_ADDRESS,
                                           String pNewBU_IP_PORT,
                                           String pNewLAST_TIME,
                                           String pNewIS_ONLINE) {

        // The unqualified getInformation resolves to the inherited SPBase method, so the update
        // element carries no paging attributes.
        XMLElement information = getInformation();

        // pro_id is the key that selects the record and the only attribute without the new_
        // prefix; each new_ attribute carries the replacement value for its field.
        information.addAttribute("pro_id", SPBase.format(pPRO_ID));

        // Replacement values are attached in an order that differs from the parameter list,
        // because XML attribute order carries no meaning and the keys tie each value to its field.
        information.addAttribute("new_note", SPBase.format(pNewNOTE));
        information.addAttribute("new_remark", SPBase.format(pNewREMARK));
        information.addAttribute("new_version", SPBase.format(pNewVERSION));
        information.addAttribute("new_start_date", SPBase.format(pNewSTART_DATE));
        information.addAttribute("new_guarantee_date", SPBase.format(pNewGUARANTEE_DATE));
        information.addAttribute("new_command_resolver", SPBase.format(pNewCOMMAND_RESOLVER));
        information.addAttribute("new_module_no", SPBase.format(pNewMODULE_NO));
        information.addAttribute("new_pro_code", SPBase.format(pNewPRO_CODE));
        information.addAttribute("new_pro_name", SPBase.format(pNewPRO_NAME));
        information.addAttribute("new_pro_model", SPBase.format(pNewPRO_MODEL));
        information.addAttribute("new_pro_status", SPBase.format(pNewPRO_STATUS));
        information.addAttribute("new_area_code", SPBase.format(pNewAREA_CODE));

        // Location and network fields follow the product fields, and each one takes the pNew
        // parameter with the matching name.
        information.addAttribute("new_area_detail", SPBase.format(pNewAREA_DETAIL));
        information.addAttribute("new_wifi_name", SPBase.format(pNewWIFI_NAME));
        information.addAttribute("new_wifi_pw", SPBase.format(pNewWIFI_PW));
        information.addAttribute("new_ip_address", SPBase.format(pNewIP_ADDRESS));

        information.addAttribute("new_ip_port", SPBase.format(pNewIP_PORT));
        information.addAttribute("new_bu_ip_address", SPBase.format(pNewBU_IP_ADDRESS));
        information.addAttribute("new_bu_ip_port", SPBase.format(pNewBU_IP_PORT));
        // new_last_time comes from the caller here, whereas packAddSingle always sends last_time
        // empty.
        information.addAttribute("new_last_time", SPBase.format(pNewLAST_TIME));
        information.addAttribute("new_is_online", SPBase.format(pNewIS_ONLINE));


        // Action "update" with the single-element overload.
        return getXMLObject(pIP, pRouteNote, pOP, pOPPIN,
                pCustomer, pCustomerPIN,
                business,
                "update",
                information);
    }
    /**
     * 物流实例-物流实例预售
     */
    public static final XMLObject packPresellList(String pIP, String pRouteNote, String pOP, String pOPPIN,
                                              String pCustomer, String pCustomerPIN,
                                              ArrayList<XMLElement> pInfoList) {
        // Presell takes a caller-built list of elements; it differs from packRecallList and
        // packScrapList only in the action string, which is "presell", "recall" or "scrap".
        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN,
                pCustomer, pCustomerPIN, business, "presell", pInfoList);

    }

    /**
     * 物流实例-物流实例召回
     */
    public static final XMLObject packRecallList(String pIP, String pRouteNote, String pOP, String pOPPIN,
                                              String pCustomer, String pCustomerPIN,
                                              ArrayList<XMLElement> pInfoList) {
        // Action "recall"; the list is handled as in packPresellList.
        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN,
                pCustomer, pCustomerPIN, business, "recall", pInfoList);

    }

    /**
     * 物流实例废弃
     */
    public static final XMLObject packScrapList(String pIP, String pRouteNote, String pOP, String pOPPIN,
                                              String pCustomer, String pCustomerPIN,
                                              ArrayList<XMLElement> pInfoList) {
        // Action "scrap"; the list is handled as in packPresellList.
        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN,
                pCustomer, pCustomerPIN, business, "scrap", pInfoList);

    }




    /**
     * 物流实例-物流实例与用户关联
     * @param alias 设备别名
     */
    public static final XMLObject packrelevanceUser(String pIP, String pRouteNote, String pOP, String pOPPIN,
                                             String pCustomer, String pCustomerPIN,
                                             String userId,
                                             String proId,
                                             String alias) {
        // Links one instance to one user: pro_id and user_id identify the pair, and alias is sent
        // alongside them.
        XMLElement information = SPBase.getInformation();
        information.addAttribute("pro_id", SPBase.format(proId));
        information.addAttribute("user_id", SPBase.format(userId));
        information.addAttribute("alias", SPBase.format(alias));
        // Action "relevanceUser", which packAddSingleUserSmart also sends with two extra
        // attributes.
        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN,
                pCustomer, pCustomerPIN,business,
                "relevanceUser",
                information);
    }
    /**
     * 智能用户-物流实例添加
     */
    public static final XMLObject packAddSingleUserSmart(String pIP, String pRouteNote, String pOP, String pOPPIN,
                                                String pCustomer, String pCustomerPIN,
                                                String pUSER_ID,
                                                String pPRO_ID,
                                                String pJURISDICTION,
                                                String pALIAS,
                                                String pSA_TOTAL_TYPE
    ) {
        // Uses the same relevanceUser action as packrelevanceUser but adds jurisdiction and
        // sa_total_type, so the service receives five attributes instead of three.
        XMLElement information = SPBase.getInformation();
        information.addAttribute("user_id", SPBase.format(pUSER_ID));
        information.addAttribute("pro_id", SPBase.format(pPRO_ID));
        information.addAttribute("jurisdiction", SPBase.format(pJURISDICTION));
        information.addAttribute("alias", SPBase.format(pALIAS));
        information.addAttribute("sa_total_type", SPBase.format(pSA_TOTAL_TYPE));

        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN,
                pCustomer, pCustomerPIN,
                business,
                "relevanceUser",
                information);
    }


    /**
     * 智能用户-物流实例查询
     */
    public static final XMLObject packQuerySmart(String pIP, String pRouteNote, String pOP, String pOPPIN,
                                            String pCustomer, String pCustomerPIN,
                                            String pUSER_ID,

                                            String pQueryType,
                                            String pPage,
                                            String pSize) {

        // Paging comes from the caller, and user_id is the only filter.
        XMLElement information = SPBase.getInformationAddPage(pQueryType,pPage,pSize);
        information.addAttribute("user_id", SPBase.format(pUSER_ID));

        // Action "querysmart" keeps user-scoped lookups apart from the general "query" action of
        // packQuery.
        return getXMLObject(pIP, pRouteNote, pOP, pOPPIN,
                pCustomer, pCustomerPIN,
                business,
                "querysmart",
                information);
    }

    /**
     * @param pMODULE_NO      设备模块号
     * @param pHost           设备上下线的IP地址
     * @param pPort           设备上下线Port
     * @param pIS_ONLINE      设备在线离线状态 0离线 1在线
     */
    public static final XMLObject packModifyDeviceOnline(String pIP, String pRouteNote, String pOP, String pOPPIN,
                                                  String pCustomer, String pCustomerPIN,
                                                  String pMODULE_NO,
                                                  String pVersion,
                                                  String pHost,
                                                  String pPort,
                                                  String pIS_ONLINE) {
        XMLElement information = SPBase.getInformation();
        // pMODULE_NO must be non-null, because toUpperCase runs on the raw argument before format
        // and a null throws NullPointerException here; "a1b2c3" and "A1B2C3" both go out as
        // "A1B2C3".
        information.addAttribute("module_no", SPBase.format(pMODULE_NO.toUpperCase()));
        information.addAttribute("version", SPBase.format(pVersion));
        // pHost and pPort go under ip_address and ip_port, the same keys packAddSingle uses for
        // the instance's address.
        information.addAttribute("ip_address", SPBase.format(pHost));
        information.addAttribute("ip_port", SPBase.format(pPort));
        information.addAttribute("is_online", SPBase.format(pIS_ONLINE));
        // Action "modifyDeviceOnline".
        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN,
                pCustomer, pCustomerPIN,business,
                "modifyDeviceOnline",
                information);
    }

    /**
     * Builds an "authorization" request keyed only by the upper-cased module number; as in
     * packModifyDeviceOnline, a null pMODULE_NO throws at toUpperCase before format is reached.
     */
    public static final XMLObject packAuthorizationDevice(String pIP, String pRouteNote, String pOP, String pOPPIN,
                                                         String pCustomer, String pCustomerPIN,
                                                         String pMODULE_NO) {
        XMLElement information = SPBase.getInformation();
        information.addAttribute("module_no", SPBase.format(pMODULE_NO.toUpperCase()));
        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN,
                pCustomer, pCustomerPIN,business,
                "authorization",
                information);
    }

    /**
     * @param pMODULE_NO      设备模块号
     * @param pIS_ONLINE      设备在线离线状态 0离线 1在线
     */
    public static final XMLObject packModifyDeviceOffline(String pIP, String pRouteNote, String pOP, String pOPPIN,
                                                             String pCustomer, String pCustomerPIN,
                                                             String pMODULE_NO,
                                                             String pIS_ONLINE) {
        XMLElement information = SPBase.getInformation();
        // The offline update carries only the upper-cased module number and is_online, so version
        // and address are not sent; a null pMODULE_NO throws at toUpperCase.
        information.addAttribute("module_no", SPBase.format(pMODULE_NO.toUpperCase()));
        information.addAttribute("is_online", SPBase.format(pIS_ONLINE));
        // Action "modifyDeviceOffline", the counterpart of "modifyDeviceOnline".
        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN,
                pCustomer, pCustomerPIN,business,
                "modifyDeviceOffline",
                information);
    }

    /**
     * 按模块号更新版本与在线离线状态
     */
    public static final XMLObject packOnlineForModuleAndVersion(String pIP, String pRouteNote, String pOP, String pOPPIN,
                                                          String pCustomer, String pCustomerPIN,
                                                          String pMODULE_NO,
                                                          String pVERSION,
                                                          String pIS_ONLINE) {
        XMLElement information = SPBase.getInformation();
        // Unlike the online, offline and authorization requests, this one sends the module number
        // without upper-casing, so "a1b2" goes out as "a1b2".
        information.addAttribute("module_no", SPBase.format(pMODULE_NO));
        information.addAttribute("version", SPBase.format(pVERSION));
        information.addAttribute("is_online", SPBase.format(pIS_ONLINE));
        // Action "updatemoduel", passed exactly as written.
        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN,
                pCustomer, pCustomerPIN,business,
                "updatemoduel",
                information);
    }

    /**
     * 修改单个模块号版本
     */
    public static final XMLObject packModifyVersion(String pIP, String pRouteNote, String pOP, String pOPPIN,
                                              String pCustomer, String pCustomerPIN,
                                              String pMODULE_NO,
                                              String pVERSION) {
        XMLElement information = SPBase.getInformation();
        // toUpperCase applies to the result of format rather than to the raw argument, so the
        // upper-casing covers whatever format returns; "ab12" goes out as "AB12".
        information.addAttribute("module_no", SPBase.format(pMODULE_NO).toUpperCase());
        information.addAttribute("version", SPBase.format(pVERSION));
        // Action "modifyversion" with module_no and version only.
        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN,
                pCustomer, pCustomerPIN,business,
                "modifyversion",
                information);
    }

    /**
     * Paged lookup by module number sent with action "queryRedis"; as in packModifyVersion, the
     * number is upper-cased after format, so "ab12" is sent as "AB12".
     */
    public static final XMLObject queryRedis(String pIP, String pRouteNote, String pOP, String pOPPIN,
                                                    String pCustomer, String pCustomerPIN,
                                                    String pMODULE_NO,
                                             String pQueryType, String pPage, String pSize) {
        // The caller's query type, page and size go straight to getInformationAddPage.
        XMLElement information = SPBase.getInformationAddPage(pQueryType,pPage,pSize);
        information.addAttribute("module_no", SPBase.format(pMODULE_NO).toUpperCase());
        return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN,
                pCustomer, pCustomerPIN,business,
                "queryRedis",
                information);
    }
}
