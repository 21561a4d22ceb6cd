package com.valtabex.boss.weibo.bind;

import java.util.Locale;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * 微博关联管理SP接口实现
 * 
 */
public final class TSAMicroblogSmartSP extends SPBase {

    //API接口服务名称
    private static final String business = "tsamicroblogsmartserv";

    /**
     * 微博关联 - (Blogbinding)
     * @param pIP IP地址
     * @param pRouteNote 路由标识
     * @param pOP 渠道标识
     * @param pOPPIN 渠道操作员
     * @param pCustomer 客户标识
     * @param pCustomerPIN 客户密码
     * @param pUSER_WEIBO 用户脸谱 M
     * @param pMODULE_NO 模块编码 M
     * @return XML转换后对象
     */
    public static final XMLObject packBinding(final String pIP, final String pRouteNote, final String pOP,
            final String pOPPIN, final String pCustomer, final String pCustomerPIN, final String pUSER_WEIBO,
            final String pMODULE_NO) {
        // Binding sends a plain information element with no paging slots, unlike the undo and
        // query calls below.
        XMLElement information = SPBase.getInformation();
        // The weibo identifier is lower-cased after format in every call of this class, so callers
        // may pass it in any case.
        information.addAttribute("user_weibo", SPBase.format(pUSER_WEIBO).toLowerCase(Locale.ROOT));    
        information.addAttribute("module_no", SPBase.format(pMODULE_NO));
        
        return SPBase.getXMLObject(pIP, pRouteNote,
                                   pOP, pOPPIN, pCustomer, pCustomerPIN,
                                   TSAMicroblogSmartSP.business, "Blogbinding", information);
    }
   
    /**
     * 微博取消关联 - (BlogUndoBinding)
     * @param pIP IP地址
     * @param pRouteNote 路由标识
     * @param pOP 渠道标识
     * @param pOPPIN 渠道操作员
     * @param pCustomer 客户标识
     * @param pCustomerPIN 客户密码
     * @param pUSER_WEIBO 用户脸谱 M
     * @param pMODULE_NO 模块编码 M
     * @return XML转换后对象
     */
    public static final XMLObject packUndoBinding(final String pIP, final String pRouteNote, final String pOP,
            final String pOPPIN, final String pCustomer, final String pCustomerPIN, final String pUSER_WEIBO,
            final String pMODULE_NO) {
        // Undo fixes the paging slots to "Single", page "1", size "1" instead of taking them from
        // the caller.
        XMLElement information = SPBase.getInformationAddPage("Single", "1", "1");
        information.addAttribute("user_weibo", SPBase.format(pUSER_WEIBO).toLowerCase(Locale.ROOT));
        // module_no is sent as packBinding sent it, so the undo names the same binding.
        information.addAttribute("module_no", SPBase.format(pMODULE_NO));
        
        return SPBase.getXMLObject(pIP, pRouteNote,
                                   pOP, pOPPIN, pCustomer, pCustomerPIN,
                                   TSAMicroblogSmartSP.business, "BlogUndoBinding", information);
    }
    
    /**
     * 微博关联 - 查询接口 (queryInfo)
     * @param pIP IP地址
     * @param pRouteNote 路由标识
     * @param pOP 渠道标识
     * @param pOPPIN 渠道操作员
     * @param pCustomer 客户标识
     * @param pCustomerPIN 客户密码
     * @param pUSER_WEIBO 用户脸谱
     * @param pMODULE_NO 模块编码
     * @return XML转换后对象
     */
    public static final XMLObject packQuery(final String pIP, final String pRouteNote, final String pOP,
            final String pOPPIN, final String pCustomer, final String pCustomerPIN, final String pUSER_WEIBO, final String pMODULE_NO) {
        // Paging is fixed to "List", page "1", size "100". This method has no parameters for
        // asking about later pages.
        XMLElement information = SPBase.getInformationAddPage("List", "1", "100");
		information.addAttribute("user_weibo", SPBase.format(pUSER_WEIBO).toLowerCase(Locale.ROOT));
		information.addAttribute("module_no", SPBase.format(pMODULE_NO));
		
		return SPBase.getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN,
                TSAMicroblogSmartSP.business, "queryInfo", information);
    }    
}
