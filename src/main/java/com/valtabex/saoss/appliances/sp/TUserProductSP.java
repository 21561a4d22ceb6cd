package com.valtabex.saoss.appliances.sp;

import java.util.ArrayList;
import java.util.Locale;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * Builds request objects for the "tuserproductserv" service. Operation names do not always follow
 * the method names: packUnbindSignalAppliance sends "updateStatus", packUpdateStatus sends
 * "upstatus" and packQuerySmartStatus sends "packQuerySmart". When tracing a request, look up the
 * string rather than the method.
 */
public final class TUserProductSP extends SPBase{
    private static final String business = "tuserproductserv";
    
    /**
     * 同时新增多条业务场景信息（手机摇一摇），包括：
     * 设备模块号、所属区域、设备别名、绑定时间；
     */
	public static final XMLObject packAddList (
        String pIP,
        String pRouteNote,     
        String pOP, 
        String pOPPIN, 
        String pCustomer, 
        String pCustomerPIN,
        ArrayList<XMLElement> pInfoList){      	
        	
        // The entries of pInfoList go to getXMLObject exactly as the caller built them. No format
        // or case change is applied.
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
     * @param pMODULE_NO ：设备模块号；
     * @param pJURISDICTION ：所属区域；
     * @param pALIAS ：设备别名；
     * @param pBIND_DATE ：绑定时间；
     * @return 
     */
	public static final XMLObject packAddSingle (
        String pIP,
        String pRouteNote,     
        String pOP, 
        String pOPPIN, 
        String pCustomer, 
        String pCustomerPIN,
        String pMODULE_NO,
        String pJURISDICTION,
        String pALIAS,
        String pBIND_DATE
        ){
        // No user_id is added here. module_no keeps its case, unlike in packRegister, where it is
        // upper-cased.
        XMLElement informationDEL = getInformation();
        informationDEL.addAttribute( "module_no", format(pMODULE_NO) );
        informationDEL.addAttribute( "jurisdiction", format(pJURISDICTION) );
        informationDEL.addAttribute( "alias", format(pALIAS) );
        informationDEL.addAttribute( "bind_date", format(pBIND_DATE) );  
        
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
        	
        // As with packAddList, the entries are passed on unchanged.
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
     * @param pUSER_ID ：用户ID；
     * @param pMODULE_NO ：设备模块号；
     * @param pJURISDICTION ：所属区域；
     * @param pALIAS ：设备别名；
     * @param pBIND_DATE ：绑定时间；
     * @param pBIND_STATUS ：绑定状态；
     * @return 根据主键，删除单条业务场景信息（手机摇一摇）
     */
    public static final XMLObject packDelSingle(
            String pIP,
            String pRouteNote,     
            String pOP, 
            String pOPPIN, 
            String pCustomer, 
            String pCustomerPIN,
            String pUSER_ID,
            String pMODULE_NO,
            String pJURISDICTION,
            String pALIAS,
            String pBIND_DATE,
            String pBIND_STATUS
            ){
        XMLElement informationDEL = getInformation();
        // user_id is lower-cased after format, so "Ab12" and "AB12" both go out as "ab12". Every
        // method in this class that takes a user ID does this, except packRegister and
        // packRegisterOem.
        informationDEL.addAttribute( "user_id", format(pUSER_ID).toLowerCase(Locale.ROOT) );
        informationDEL.addAttribute( "module_no", format(pMODULE_NO) );
        informationDEL.addAttribute( "jurisdiction", format(pJURISDICTION) );     
        informationDEL.addAttribute( "alias", format(pALIAS) );     
        informationDEL.addAttribute( "bind_date", format(pBIND_DATE) );     
        informationDEL.addAttribute( "bind_status", format(pBIND_STATUS) ); 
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
     * @param pUSER_ID ：用户ID；
     * @param pMODULE_NO ：设备模块号；
     * @param pJURISDICTION ：所属区域；
     * @param pALIAS ：设备别名；
     * @param pMIN_BIND_DATE ：最小绑定时间；
     * @param pMAX_BIND_DATE ：最大绑定时间；
     * @param pBIND_STATUS ：绑定状态；
     * @param pQueryType:查询方式：1-分页；2-不分页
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
            String pUSER_ID,
            String pMODULE_NO,
            String pJURISDICTION,
            String pALIAS,
            String pMIN_BIND_DATE,
            String pMAX_BIND_DATE,
            String pBIND_STATUS,
            String pQueryType,        
            String pPage,             
            String pSize              
            ){
        // Paging comes from getInformationAddPage. min_bind_date and max_bind_date are the two
        // ends of one bind-date range.
        XMLElement informationQry = getInformationAddPage(pQueryType, pPage, pSize);
        informationQry.addAttribute( "user_id", format(pUSER_ID).toLowerCase(Locale.ROOT) );
        informationQry.addAttribute( "module_no", format(pMODULE_NO) );
        informationQry.addAttribute( "jurisdiction", format(pJURISDICTION) );     
        informationQry.addAttribute( "alias", format(pALIAS) );     
        informationQry.addAttribute( "min_bind_date", format(pMIN_BIND_DATE) );     
        informationQry.addAttribute( "max_bind_date", format(pMAX_BIND_DATE) );    
        informationQry.addAttribute( "bind_status", format(pBIND_STATUS) ); 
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
     * @param pUSER_ID ：用户ID；
     * @param pMODULE_NO ：设备模块号；
     * @param pNewJURISDICTION ：新所属区域；
     * @param pNewALIAS ：新设备别名；
     * @param pNewBIND_STATUS ：新绑定状态；
     */
    public static final XMLObject packUpdate(
            String pIP,
            String pRouteNote,     
            String pOP, 
            String pOPPIN, 
            String pCustomer, 
            String pCustomerPIN,
            String pUSER_ID,
            String pMODULE_NO,
            String pNewJURISDICTION,
            String pNewALIAS,
            String pNewBIND_STATUS
            ){
        // user_id and module_no are the only attributes without the new_ prefix. Only
        // jurisdiction, alias and bind status receive replacement values.
        XMLElement informationUPDATE = getInformation();
        informationUPDATE.addAttribute( "user_id", format(pUSER_ID).toLowerCase(Locale.ROOT) );
        informationUPDATE.addAttribute( "module_no", format(pMODULE_NO) );
        informationUPDATE.addAttribute( "new_jurisdiction", format(pNewJURISDICTION) );      
        informationUPDATE.addAttribute( "new_alias", format(pNewALIAS) );        
        informationUPDATE.addAttribute( "new_bind_status", format(pNewBIND_STATUS) );      
        return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,
        		"update",informationUPDATE);
    }
    
    
    /**
     * APP绑定智能设备
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pUserId
     * @param pModuleNo
     * @param pAlias
     * @param pProCode
     * @param pProModel
     * @param pAreaCode
     * @param pAreaDetail
     * @param pWifiName
     * @param pSaTotalType
     * @return 绑定请求报文
     */
    public static final XMLObject packRegister(
    		String pIP,
            String pRouteNote,
            String pOP,
            String pOPPIN,
            String pCustomer,
            String pCustomerPIN,
            String pUserId,
            String pModuleNo,
            String pAlias,
            String pProCode,
            String pProModel,
            String pAreaCode,
            String pAreaDetail,
            String pWifiName,
            String pSaTotalType) {
    	// Here module_no is upper-cased while user_id keeps its case. Most other methods in this
    	// class that take both do the reverse: they lower-case user_id and leave module_no as
    	// given.
    	XMLElement infromation = getInformation();
    	infromation.addAttribute("user_id", format(pUserId));
    	infromation.addAttribute("module_no", format(pModuleNo).toUpperCase());
    	infromation.addAttribute("alias", format(pAlias));
    	infromation.addAttribute("pro_code", format(pProCode));
    	infromation.addAttribute("pro_model", format(pProModel));
    	infromation.addAttribute("area_code", format(pAreaCode));
    	infromation.addAttribute("area_detail", format(pAreaDetail));
    	infromation.addAttribute("wifi_name", format(pWifiName));
    	infromation.addAttribute("sa_total_type", format(pSaTotalType));
    	
    	return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,
        		"register",infromation);
    }
    
    /**
     * OEM方式绑定智能设备（registerOem）
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pUserId
     * @param pModuleNo
     * @param pAlias
     * @param pProCode
     * @param pProModel
     * @param pAreaCode
     * @param pAreaDetail
     * @param pWifiName
     * @param pSaTotalType
     * @param pModelBrand 
     * @param pModelName
     * @param pSupportFunctions
     * @return
     */
    public static final XMLObject packRegisterOem(
    		String pIP,
            String pRouteNote,
            String pOP,
            String pOPPIN,
            String pCustomer,
            String pCustomerPIN,
            String pUserId,
            String pModuleNo,
            String pAlias,
            String pProCode,
            String pProModel,
            String pAreaCode,
            String pAreaDetail,
            String pWifiName,
            String pSaTotalType,
            String pModelBrand, 
            String pModelName,
            String pSupportFunctions) {
    	// The first nine attributes match packRegister one for one, including the case handling of
    	// user_id and module_no. Keep both methods in step when either one changes.
    	XMLElement infromation = getInformation();
    	infromation.addAttribute("user_id", format(pUserId));
    	infromation.addAttribute("module_no", format(pModuleNo).toUpperCase());
    	infromation.addAttribute("alias", format(pAlias));
    	infromation.addAttribute("pro_code", format(pProCode));
    	infromation.addAttribute("pro_model", format(pProModel));
    	infromation.addAttribute("area_code", format(pAreaCode));
    	infromation.addAttribute("area_detail", format(pAreaDetail));
    	infromation.addAttribute("wifi_name", format(pWifiName));
    	infromation.addAttribute("sa_total_type", format(pSaTotalType));
    	// These last three attributes are what this request adds over "register"; the operation
    	// name is "registerOem".
    	infromation.addAttribute("model_brand", format(pModelBrand));
    	infromation.addAttribute("model_name", format(pModelName));
    	infromation.addAttribute("support_functions", format(pSupportFunctions));
    	
    	return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,
        		"registerOem",infromation);
    }
    
    
    /**
     * 直接旁路绑定
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pUSER_ID
     * @param pMODULE_NO
     * @return
     */
    public static final XMLObject packUserDirectBind(
            String pIP,
            String pRouteNote,     
            String pOP, 
            String pOPPIN, 
            String pCustomer, 
            String pCustomerPIN,
            String pUSER_ID,
            String pMODULE_NO
            
            ){
        // Only user_id and module_no are added, under the operation "userDirectBind".
        XMLElement informationUPDATE = getInformation();
        informationUPDATE.addAttribute( "user_id", format(pUSER_ID).toLowerCase(Locale.ROOT) );
        informationUPDATE.addAttribute( "module_no", format(pMODULE_NO) );
        return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,
        		"userDirectBind",informationUPDATE);
    }
    
    /**
     * 
     * @param pIP 
     * @param pRouteNote 
     * @param pOP 
     * @param pOPPIN 
     * @param pCustomer 
     * @param pCustomerPIN 
     * @param pUSER_ID ：用户ID
     * @param pPRO_CODE： 品牌标识
     * @param pWIFI_NAME ：配网的家庭wifi名
     * @return 根据用户ID查询所属的wifi下的所有信息（品牌标识、分区名称、产品型号、别名、设备模块号）
     */
    
    public static final XMLObject queryInfo(
            String pIP,
            String pRouteNote,     
            String pOP, 
            String pOPPIN, 
            String pCustomer, 
            String pCustomerPIN,
            String pUSER_ID,
            String pPRO_CODE,
            String pWIFI_NAME,
            String pQueryType,        
            String pPage,             
            String pSize 
            ){
        // pQueryType, pPage and pSize are missing from the javadoc. They go to
        // getInformationAddPage, exactly as in packQuery.
        XMLElement informationQry = getInformationAddPage(pQueryType, pPage, pSize);
        informationQry.addAttribute( "user_id", format(pUSER_ID).toLowerCase(Locale.ROOT) );
        informationQry.addAttribute( "pro_code", format(pPRO_CODE) );
        informationQry.addAttribute( "wifi_name", format(pWIFI_NAME) );     
        return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,
        		"queryInfo",informationQry);
    }
	
    
    
    /**
     * 解绑单个终端
     * @param pIP 
     * @param pRouteNote 
     * @param pOP 
     * @param pOPPIN 
     * @param pCustomer 
     * @param pCustomerPIN 
     * @param pUSER_ID
     * @param pMODULE_NO
     * @param userPassword 
     * @return  清除绑定关系
     */
    public static final XMLObject packUnbindSignalAppliance(
            String pIP,
            String pRouteNote,     
            String pOP, 
            String pOPPIN, 
            String pCustomer, 
            String pCustomerPIN,
            String pUSER_ID,
            String pMODULE_NO, String userPassword 
            ){
        // This single unbind uses the operation "updateStatus", which is a different string from
        // the "upstatus" used by packUpdateStatus. The password is added to the same element as
        // the IDs.
        XMLElement informationDEL = getInformation();
        informationDEL.addAttribute( "user_id", format(pUSER_ID).toLowerCase(Locale.ROOT) );
        informationDEL.addAttribute( "module_no", format(pMODULE_NO) );
        informationDEL.addAttribute( "password", format(userPassword) );
        return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,
        		"updateStatus",informationDEL);
    }
	/**
	 * 
	 * @param pIP
	 * @param pRouteNote
	 * @param pOP
	 * @param pOPPIN
	 * @param pCustomer
	 * @param pCustomerPIN
	 * @param pUSER_ID
	 * @param pMODULE_NO
	 * @param pWIFI_NAME
	 * @param userPassword  密码
	 * @return 批量解绑
	 */
    public static final XMLObject packUnbindAllAppliance(
            String pIP,
            String pRouteNote,     
            String pOP, 
            String pOPPIN, 
            String pCustomer, 
            String pCustomerPIN,
            String pUSER_ID,
            String pMODULE_NO, String pWIFI_NAME, String userPassword 
            ){
        // Same attributes as packUnbindSignalAppliance plus wifi_name, sent under
        // "updateAllStatus" instead of "updateStatus".
        XMLElement informationDEL = getInformation();
        informationDEL.addAttribute( "user_id", format(pUSER_ID).toLowerCase(Locale.ROOT) );
        informationDEL.addAttribute( "module_no", format(pMODULE_NO) );
        informationDEL.addAttribute( "wifi_name", format(pWIFI_NAME) );
        informationDEL.addAttribute( "password", format(userPassword) );
        return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,
        		"updateAllStatus",informationDEL);
    }
    
    
    /**
     * 修改信息报文
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pUser_id
     * @param pModule_no
     * @param pArea_code
     * @param pArea_detail
     * @param pAlias
     * @return
     */
	public static final XMLObject packUpdateUserProduct(
			String pIP,
			String pRouteNote,
			String pOP,
			String pOPPIN,
			String pCustomer,
			String pCustomerPIN,
			String pUser_id,
			String pModule_no,
			String pArea_code,
			String pArea_detail,
			String pAlias) {
		// The operation is "updateInfo". area_code, area_detail and alias are sent under their
		// plain names, not the new_ prefix that packUpdate uses.
		XMLElement informationDEL = getInformation();
        informationDEL.addAttribute( "user_id", format(pUser_id).toLowerCase(Locale.ROOT) );
        informationDEL.addAttribute( "module_no", format(pModule_no) );
        informationDEL.addAttribute( "area_code", format(pArea_code) );
        informationDEL.addAttribute( "area_detail", format(pArea_detail) );
        informationDEL.addAttribute( "alias", format(pAlias) );
        return getXMLObject(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,business,
        		"updateInfo",informationDEL);
	}
	
	/**
	 * 修改绑定状态
	 * @param pIP
	 * @param pRouteNote
	 * @param pOP
	 * @param pOPPIN
	 * @param pCustomer
	 * @param pCustomerPIN
	 * @param pModuleNo
	 * @param pBindStatus
	 * @return
	 */
	public static final XMLObject packUpdateStatus(
			String pIP, String pRouteNote, String pOP, String pOPPIN,
			String pCustomer, String pCustomerPIN, String pModuleNo,
			String pBindStatus){
		// Only module_no and bind_status are added. No user_id is sent, and module_no keeps its
		// case.
		XMLElement informationDEL = getInformation();
        informationDEL.addAttribute( "module_no", format(pModuleNo) );
        informationDEL.addAttribute( "bind_status", format(pBindStatus) );
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business,
				"upstatus", informationDEL);
	}
	
	/**
     * @param pIP
     * @param pRouteNote
     * @param pOP
     * @param pOPPIN
     * @param pCustomer
     * @param pCustomerPIN
     * @param pUSER_ID ：用户ID
     * @return 根据用户ID查询该用户下智能家居设备状态
     */
	public static final XMLObject packQuerySmartStatus(
            String pIP,
            String pRouteNote,     
            String pOP, 
            String pOPPIN, 
            String pCustomer, 
            String pCustomerPIN,
            String pUSER_ID,
            String pQueryType,        
            String pPage,             
            String pSize 
    		){
		// Paging comes from getInformationAddPage, as in packQuery.
		XMLElement informationQry = getInformationAddPage(pQueryType, pPage, pSize);
		informationQry.addAttribute("user_id", format(pUSER_ID).toLowerCase(Locale.ROOT));
		// The operation string is "packQuerySmart", not the method name. It is sent exactly as
		// written.
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer, pCustomerPIN, business, 
				"packQuerySmart", informationQry);
	}
    
}
