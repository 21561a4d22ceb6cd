package com.valtabex.saoss.appliances.sp;

import java.util.ArrayList;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * Builds request objects for the "sagroupbandserv" service. The methods differ only in the
 * operation name passed to getXMLObject and the attributes put on the information element. Nothing
 * is sent or checked here.
 */
public final class SAGroupBandSP extends SPBase{
    /**
     * Every method in this class uses this key, so changing it moves all of them to another
     * service at once.
     */
    private static final String business = "sagroupbandserv";
    /**
     * 同时新增多条业务场景信息（手机摇一摇），包含信息：
     * 分组ID、设备型号、产品标识、设备别名、所属区域；
     */
	public static final XMLObject packAddList (
        String pIP,
        String pRouteNote,     
        String pOP, 
        String pOPPIN, 
        String pCustomer, 
        String pCustomerPIN,
        ArrayList<XMLElement> pInfoList){      	
        	
        // The entries of pInfoList go to getXMLObject exactly as the caller built them. Unlike
        // packAddSingle, format is not applied to them here.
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
     * @param pGROUP_ID ：分组ID；
     * @param pSA_TYPE_ID ：设备型号；
     * @param pPRO_ID ：产品标识；
     * @param pALIAS_NAME ：设备别名；
     * @param pJURISDICTION ：所属区域；
     * @return 
     */
	public static final XMLObject packAddSingle (
        String pIP,
        String pRouteNote,     
        String pOP, 
        String pOPPIN, 
        String pCustomer, 
        String pCustomerPIN,
        String pGROUP_ID,
        String pSA_TYPE_ID,
        String pPRO_ID,
        String pALIAS_NAME, 
        String pJURISDICTION){
        // Each value passes through format before it is set. All five attributes are added on
        // every call, whatever their values.
        XMLElement informationDEL = getInformation();
        informationDEL.addAttribute( "group_id", format(pGROUP_ID));
        informationDEL.addAttribute( "sa_type_id", format(pSA_TYPE_ID));
        informationDEL.addAttribute( "pro_id", format(pPRO_ID));
        informationDEL.addAttribute( "alias_name", format(pALIAS_NAME) );   
        informationDEL.addAttribute( "jurisdiction", format(pJURISDICTION) ); 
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
        	
        // As with packAddList, the entries are passed on without format being applied.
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
     * @param pAUTO_ID ：自增标识；
     * @param pGROUP_ID ：分组ID；
     * @param pPRO_ID ：产品标识；
     * @return 根据主键，删除单条业务场景信息（手机摇一摇）
     */
    public static final XMLObject packDelSingle(
            String pIP,
            String pRouteNote,     
            String pOP, 
            String pOPPIN, 
            String pCustomer, 
            String pCustomerPIN,
            String pAUTO_ID,
            String pGROUP_ID,
            String pPRO_ID){
        // Three attributes are added on every call: auto_id, group_id and pro_id. The javadoc's
        // primary key is therefore sent together with the group and product values.
        XMLElement informationDEL = getInformation();
        informationDEL.addAttribute( "auto_id", format(pAUTO_ID) );
        informationDEL.addAttribute( "group_id", format(pGROUP_ID) );
        informationDEL.addAttribute( "pro_id", format(pPRO_ID) );
        return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,
        		"del",informationDEL);
}
    
    /**
     * 
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pAUTO_ID ：自增标识；
     * @param pGROUP_ID ：分组ID；
     * @param pSA_TYPE_ID ：设备型号；
     * @param pPRO_ID ：产品标识；
     * @param pALIAS_NAME ：设备别名；
     * @param pMinCREATE_TIME ：最小创建时间；
     * @param pMaxCREATE_TIME ：最大创建时间；
     * @param pJURISDICTION ：所属区域；
     * @param pQueryType :查询方式：1-分页；2-不分页
     * @param pPage：页码
     * @param pSize：分页大小
     * @return 模糊查询或者精确查询多条业务场景信息（手机摇一摇），所有参数可选；
     */
    public static final XMLObject packQuery(
            String pIP,
            String pRouteNote,     
            String pOP, 
            String pOPPIN, 
            String pCustomer, 
            String pCustomerPIN,
            String pAUTO_ID,
            String pGROUP_ID,
            String pSA_TYPE_ID,
            String pPRO_ID,
            String pALIAS_NAME,
            String pMinCREATE_TIME,
            String pMaxCREATE_TIME,
            String pJURISDICTION,
            String pQueryType,
            String pPage,
            String pSize
            ){
        // The paging choice is carried by getInformationAddPage, so the filters below go onto that
        // element rather than onto a plain one from getInformation.
        XMLElement informationQry = getInformationAddPage(pQueryType, pPage, pSize);
        informationQry.addAttribute( "auto_id", format(pAUTO_ID) );
        informationQry.addAttribute( "group_id", format(pGROUP_ID) );
        informationQry.addAttribute( "sa_type_id", format(pSA_TYPE_ID) );
        informationQry.addAttribute( "pro_id", format(pPRO_ID) );
        informationQry.addAttribute( "alias_name", format(pALIAS_NAME) );  
        // min_create_time and max_create_time are the two ends of one creation-time range. Both
        // attributes are always added, whatever their values.
        informationQry.addAttribute( "min_create_time", format(pMinCREATE_TIME) );     
        informationQry.addAttribute( "max_create_time", format(pMaxCREATE_TIME) );    
        informationQry.addAttribute( "jurisdiction", format(pJURISDICTION) );     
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
     * @param pAUTO_ID ：自增标识；
     * @param pNewGROUP_ID ：新分组ID；
     * @param pNewSA_TYPE_ID ：新设备型号；
     * @param pNewPRO_ID ：新产品标识；
     * @param pNewALIAS_NAME ：新设备别名；
     * @param pNewJURISDICTION ：新所属区域；
     */
    public static final XMLObject packUpdate(
            String pIP,
            String pRouteNote,     
            String pOP, 
            String pOPPIN, 
            String pCustomer, 
            String pCustomerPIN,
            String pAUTO_ID,
            String pNewGROUP_ID,
            String pNewSA_TYPE_ID,
            String pNewPRO_ID,
            String pNewALIAS_NAME,
            String pNewJURISDICTION
            ){
        // auto_id is the only attribute without the new_ prefix, so it is the only value sent that
        // is not a replacement. The other five carry the new values.
        XMLElement informationUPDATE = getInformation();
        informationUPDATE.addAttribute("auto_id", format(pAUTO_ID) );
        informationUPDATE.addAttribute("new_group_id", format(pNewGROUP_ID) );
        informationUPDATE.addAttribute("new_sa_type_id", format(pNewSA_TYPE_ID) );
        informationUPDATE.addAttribute("new_pro_id", format(pNewPRO_ID) );
        informationUPDATE.addAttribute("new_alias_name", format(pNewALIAS_NAME) );
        informationUPDATE.addAttribute("new_jurisdiction", format(pNewJURISDICTION));
        return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,
        		"update",informationUPDATE);
    }
    
    /**
     * 
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pGROUP_ID ：分组ID
     * @param pPROVIDER_ID ：供应商ID
     * @param pUSER_ID ：用户ID
     * @param pGROUP_NAME ：组名字
     * @param pADDRESS_ID ：地址ID
     * @param pADDRESS_DETAIL ：详细地址
     * @param pFARTHER_GROUP ：父组信息
     * @param pAUTO_ID ：自增标识；
     * @param pSA_TYPE_ID ：设备型号；
     * @param pPRO_ID ：产品标识；
     * @param pALIAS_NAME ：设备别名；
     * @param pJURISDICTION ：所属区域；
     * @param pQueryType :查询方式：1-分页；2-不分页
     * @param pPage：页码
     * @param pSize：分页大小
     * @return 分组信息与业务场景信息关联模糊查询，所有参数可选；
     */
    public static final XMLObject packQueryView(
            String pIP,
            String pRouteNote,     
            String pOP, 
            String pOPPIN, 
            String pCustomer, 
            String pCustomerPIN,
            String pGROUP_ID,
            String pPROVIDER_ID,
            String pUSER_ID,
            String pGROUP_NAME,
            String pADDRESS_ID,
            String pADDRESS_DETAIL,
            String pFARTHER_GROUP,
            String pAUTO_ID,
            String pSA_TYPE_ID,
            String pPRO_ID,
            String pALIAS_NAME,
            String pJURISDICTION,
            String pQueryType,
            String pPage,
            String pSize
            ){
        // This method uses the operation "queryview", not "query". Unlike packQuery, it adds the
        // group fields and has no creation-time range.
        XMLElement informationQryView = getInformationAddPage(pQueryType, pPage, pSize);
        informationQryView.addAttribute( "group_id", format(pGROUP_ID) );
        informationQryView.addAttribute( "provider_id", format(pPROVIDER_ID) ); 
        informationQryView.addAttribute( "user_id", format(pUSER_ID) );
        informationQryView.addAttribute( "group_name", format(pGROUP_NAME) );  
        informationQryView.addAttribute( "address_id", format(pADDRESS_ID) );     
        informationQryView.addAttribute( "address_detail", format(pADDRESS_DETAIL) );      
        informationQryView.addAttribute( "farther_group", format(pFARTHER_GROUP) );       
        informationQryView.addAttribute( "auto_id", format(pAUTO_ID) ); 
        informationQryView.addAttribute( "sa_type_id", format(pSA_TYPE_ID) );     
        informationQryView.addAttribute( "pro_id", format(pPRO_ID) );      
        informationQryView.addAttribute( "alias_name", format(pALIAS_NAME) );        
        informationQryView.addAttribute( "jurisdiction", format(pJURISDICTION) ); 
        return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,
        		"queryview",informationQryView);
    }
}
