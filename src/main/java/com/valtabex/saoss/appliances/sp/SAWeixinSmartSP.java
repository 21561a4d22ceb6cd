package com.valtabex.saoss.appliances.sp;

import java.util.ArrayList;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * Builds request objects for the "saweixinsmartserv" service. The methods differ only in the
 * operation name and the attributes set on the information element.
 */
public final class SAWeixinSmartSP extends SPBase{
    private static final String business = "saweixinsmartserv";
    
    /**
     * 同时新增多条业务场景信息（手机摇一摇），包括：
     * 设备标识、设备模块号、微信公众号、设备别名；
     */
	public static final XMLObject packAddList (
        String pIP,
        String pRouteNote,     
        String pOP, 
        String pOPPIN, 
        String pCustomer, 
        String pCustomerPIN,
        ArrayList<XMLElement> pInfoList){      	
        	
        // The entries of pInfoList are passed on as the caller built them. The upper-casing that
        // packAddSingle applies to module_no is not done for them here.
        return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,
        		"add",pInfoList);
	}
	
    /**
     * 
     * @param pIP
     * @param pRouteNote     
     * @param pOP
     * @param pOPPIN 
     * @param pCustomer
     * @param pCustomerPIN
     * @param pWEIXIN_ID ：设备标识；
     * @param pMODULE_NO ：设备模块号；
     * @param pWEIXIN_PUBLIC ：微信公众号；
     * @param pALIAS ：设备别名；
     * @return 
     */
	public static final XMLObject packAddSingle (
        String pIP,
        String pRouteNote,     
        String pOP, 
        String pOPPIN, 
        String pCustomer, 
        String pCustomerPIN,
        String pWEIXIN_ID,
        String pMODULE_NO,
        String pWEIXIN_PUBLIC,
        String pALIAS
        ){
        XMLElement informationDEL = getInformation();
        informationDEL.addAttribute( "weixin_id", format(pWEIXIN_ID) );
        // module_no is upper-cased after format, so "a1b2" and "A1B2" both go out as "A1B2".
        // Delete, query and the current value in packUpdate do the same.
        informationDEL.addAttribute( "module_no", format(pMODULE_NO).toUpperCase() );
        informationDEL.addAttribute( "weixin_public", format(pWEIXIN_PUBLIC) );
        informationDEL.addAttribute( "alias", format(pALIAS) ); 
        
        return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,
        		"add",informationDEL);
	}
	
    /**
     * 同时删除多条业务场景信息（手机摇一摇），除必填参数，其他参数可选；
     */
    public static final XMLObject packDelList(
        String pIP,
        String pRouteNote,     
        String pOP, 
        String pOPPIN, 
        String pCustomer, 
        String pCustomerPIN,
        ArrayList<XMLElement> pInfoList){      	
        	
        // As with packAddList, the entries are passed on with no format or case change.
        return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,
        		"del",pInfoList);
	}
    
    /**
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pWEIXIN_ID ：设备标识；
     * @param pMODULE_NO：设备模块号；
     * @param pBIND_DATE ：绑定时间；
     * @param pBIND_STATUS：绑定状态；
     * @param pWEIXIN_PUBLIC ：微信公众号；
     * @param pALIAS ：设备别名；
     * @return 根据主键，删除单条业务场景信息（手机摇一摇）
     */
    public static final XMLObject packDelSingle(
            String pIP,
            String pRouteNote,     
            String pOP, 
            String pOPPIN, 
            String pCustomer, 
            String pCustomerPIN,
            String pWEIXIN_ID,
            String pMODULE_NO,
            String pBIND_DATE,
            String pBIND_STATUS,
            String pWEIXIN_PUBLIC,
            String pALIAS
            ){
        // All six fields are added on every call, including bind_date and bind_status, which
        // packAddSingle never sets.
        XMLElement informationDEL = getInformation();      
        informationDEL.addAttribute( "weixin_id", format(pWEIXIN_ID) );
        informationDEL.addAttribute( "module_no", format(pMODULE_NO).toUpperCase() );
        informationDEL.addAttribute( "bind_date", format(pBIND_DATE) );
        informationDEL.addAttribute( "bind_status", format(pBIND_STATUS) ); 
        informationDEL.addAttribute( "weixin_public", format(pWEIXIN_PUBLIC) );
        informationDEL.addAttribute( "alias", format(pALIAS) ); 
        return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,
        		"del",informationDEL);
    }
    
    /**
     * @param pIP 
     * @param pRouteNote 
     * @param pOP 
     * @param pOPPIN 
     * @param pCustomer 
     * @param pCustomerPIN 
     * @param pWEIXIN_ID  ：设备标识（可选，不填默认删除用户名下的所有绑定的微信摇一摇设备）
     * @return 如果微信设备标识不为空则删除指定的用户绑定的微信摇一摇设备，反之删除该用户绑定的所有微信摇一摇设备
     */
    public static final XMLObject packDelSelfWeiXinSmart(
            String pIP,
            String pRouteNote,     
            String pOP, 
            String pOPPIN, 
            String pCustomer, 
            String pCustomerPIN,
            String pWEIXIN_ID
            ){
        // Only weixin_id is added, under the operation "delSelfAllWeixinSmart". No user attribute
        // is set on the element here.
        XMLElement informationDEL = getInformation();      
        informationDEL.addAttribute( "weixin_id", format(pWEIXIN_ID) );
        return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,
        		"delSelfAllWeixinSmart",informationDEL);
    }
    
    /**
     * 
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pWEIXIN_ID ：设备标识；
     * @param pMODULE_NO ：设备模块号；
     * @param pMIN_BIND_DATE ：最小绑定时间；
     * @param pMAX_BIND_DATE ：最大绑定时间；
     * @param pBIND_STATUS ：绑定状态；
     * @param pWEIXIN_PUBLIC ：微信公众号；
     * @param pALIAS ：设备别名；
     * @return 模糊查询或者精确查询多条业务场景信息（手机摇一摇），所有参数可选；
     * @param pQueryType:查询方式：1-分页；2-不分页
     * @param pPage：页码
     * @param pSize：分页大小
     */
    public static final XMLObject packQuery(
            String pIP,
            String pRouteNote,     
            String pOP, 
            String pOPPIN, 
            String pCustomer, 
            String pCustomerPIN,
            String pWEIXIN_ID,
            String pMODULE_NO,
            String pMIN_BIND_DATE,
            String pMAX_BIND_DATE,
            String pBIND_STATUS,
            String pWEIXIN_PUBLIC,
            String pALIAS,
            String pQueryType,        
            String pPage,             
            String pSize              
            ){
        // Paging comes from getInformationAddPage. min_bind_date and max_bind_date bound a single
        // bind-date range.
        XMLElement informationQry = getInformationAddPage(pQueryType, pPage, pSize);
        informationQry.addAttribute( "weixin_id", format(pWEIXIN_ID) );
        informationQry.addAttribute( "module_no", format(pMODULE_NO).toUpperCase() );
        informationQry.addAttribute( "min_bind_date", format(pMIN_BIND_DATE) );
        informationQry.addAttribute( "max_bind_date", format(pMAX_BIND_DATE) );    
        informationQry.addAttribute( "bind_status", format(pBIND_STATUS) );     
        informationQry.addAttribute( "weixin_public", format(pWEIXIN_PUBLIC) );     
        informationQry.addAttribute( "alias", format(pALIAS) );     
        return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,
        		"query",informationQry);
    }
    
    /**
     * 
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pWEIXIN_ID： 设备标识；
     * @param pMODULE_NO：设备模块号；
     * @param pBIND_DATE ：绑定时间；
     * @param pBIND_STATUS：绑定状态；
     * @param pWEIXIN_PUBLIC ：微信公众号；
     * @param pALIAS ：设备别名；
     * 
     * @param pNewWEIXIN_ID ：新设备标识；
     * @param pNewMODULE_NO ：新设备模块号；
     * @param pNewBIND_DATE ：新绑定时间；
     * @param pNewBIND_STATUS ：新绑定状态；
     * @param pNewWEIXIN_PUBLIC ：新微信公众号；
     * @param pNewALIAS ：新设备别名；
     */
    public static final XMLObject packUpdate(
            String pIP,
            String pRouteNote,     
            String pOP, 
            String pOPPIN, 
            String pCustomer, 
            String pCustomerPIN,
            String pWEIXIN_ID,
            String pMODULE_NO,
            String pBIND_DATE,
            String pBIND_STATUS,
            String pWEIXIN_PUBLIC,
            String pALIAS,
            String pNewWEIXIN_ID,
            String pNewMODULE_NO,
            String pNewBIND_DATE,
            String pNewBIND_STATUS,
            String pNewWEIXIN_PUBLIC,
            String pNewALIAS
            ){
        // The first six attributes hold the current values and the new_ ones hold the
        // replacements. Both sets are always added.
        XMLElement informationUPDATE = getInformation();
        informationUPDATE.addAttribute( "weixin_id", format(pWEIXIN_ID) );
        informationUPDATE.addAttribute( "module_no", format(pMODULE_NO).toUpperCase() );
        informationUPDATE.addAttribute( "bind_date", format(pBIND_DATE) );
        informationUPDATE.addAttribute( "bind_status", format(pBIND_STATUS) ); 
        informationUPDATE.addAttribute( "weixin_public", format(pWEIXIN_PUBLIC) ); 
        informationUPDATE.addAttribute( "alias", format(pALIAS) );    
        
        informationUPDATE.addAttribute( "new_weixin_id", format(pNewWEIXIN_ID) );
        // new_module_no is upper-cased after format, the same as module_no above.
        informationUPDATE.addAttribute( "new_module_no", format(pNewMODULE_NO).toUpperCase() );
        informationUPDATE.addAttribute( "new_bind_date", format(pNewBIND_DATE) );          
        informationUPDATE.addAttribute( "new_bind_status", format(pNewBIND_STATUS) );      
        informationUPDATE.addAttribute( "new_weixin_public", format(pNewWEIXIN_PUBLIC) );     
        informationUPDATE.addAttribute( "new_alias", format(pNewALIAS) );    
        
        return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,
        		"update",informationUPDATE);
    }
}
