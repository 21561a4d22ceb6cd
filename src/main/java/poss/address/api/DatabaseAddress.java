/*
 * Static lookups that turn address queries into CAddress objects by fetching rows from the address
 * server. Each method builds a request with POSSAddressSP.packQuery (or packQueryCNCity), sends it
 * through BaseFun.getResultDataElement, passes the reply through BaseFun.codingTransSpecialChar,
 * then maps each "row" element's nine attributes onto a CAddress. No state is kept between calls,
 * so the methods can be called in any order. A reply with no rows yields null rather than an empty
 * list, so callers must check for null before using the result.
 */
package poss.address.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import poss.address.CAddress;
import poss.client.fun.BaseFun;
import poss.xml.XMLObject;
import poss.xml.adapter.ElementData;

/**
 * <p>Title: DatabaseAddress.java</p>
 * <p>Description: 地址信息接口服务</p>
 **/
public class DatabaseAddress {
    /**根据ID获得地址信息，只获得某一级别的地址信息
	 * */
	public static CAddress getDataBaseAddressFromID(String address_id,int station) throws Throwable {
		//packQuery(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,pADDRESS_ID,pCOUNTRY_CODE,pLOCAL_NAME,pEN_NAME,pCN_NAME,pLEVEL,pCONTINET,pPOSTCODE,pCITYZONE
		XMLObject req=POSSAddressSP.packQuery("127.0.0.1", "DatabaseAddress","POSS","POSS","","",address_id,"","","","",String.valueOf(station),"","","","Single","1","1");
			
		// The request filters by address_id and uses station as the level filter, asking for a
		// Single result with page 1 and size 1.
		ElementData resultInfo = BaseFun.getResultDataElement(req,"http://address.example:6819/AddressServer/SAAddressServ");
		resultInfo=BaseFun.codingTransSpecialChar(resultInfo);
		List<ElementData> resultList = resultInfo.getElementDatas("row");
		if(resultList.size()==0){
			return null;
		}else{
			// Only the first row is used, and the CAddress gets the caller's station as its level
			// instead of a level read from the row.
			ElementData row=resultList.get(0);	
	    	CAddress address = new CAddress(
	    			row.getAttributeValue("address_id"),
	    			row.getAttributeValue("country_code"),
	    			row.getAttributeValue("local_name"),
	    			row.getAttributeValue("en_name"),
	    			row.getAttributeValue("cn_name"),
	    			station,
	    			row.getAttributeValue("continet"),
	    			row.getAttributeValue("postcode"),
	    			row.getAttributeValue("city_zone")
	    			);	        
	        return address;
		}
	}
	
	/**
	 * Fetches the addresses one level below addr. The query's address_id is addr's code with %
	 * appended, and its level is addr.getStation()+1. For example, if getCode() returns "CN" and
	 * getStation() returns 1, the request carries "CN%" and "2", and every returned CAddress is
	 * given station 2.
	 */
	public static List<CAddress> getLowerLevelListFromDB(CAddress addr) throws Throwable {
		//packQuery(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,pADDRESS_ID,pCOUNTRY_CODE,pLOCAL_NAME,pEN_NAME,pCN_NAME,pLEVEL,pCONTINET,pPOSTCODE,pCITYZONE
		XMLObject req=POSSAddressSP.packQuery("127.0.0.1", "DatabaseAddress","POSS","POSS","","",addr.getCode()+"%","","","","",String.valueOf(addr.getStation()+1),"","","","List","1","1");
			
		ElementData resultInfo = BaseFun.getResultDataElement(req,"http://address.example:6819/AddressServer/SAAddressServ");
		resultInfo=BaseFun.codingTransSpecialChar(resultInfo);		
		List<ElementData> resultList = resultInfo.getElementDatas("row");
		List<CAddress> result=null;
		// An empty reply returns null, not an empty list; otherwise the list keeps the server's
		// row order.
		if(resultList.size()==0){
			return null;
		}else{
			result=new ArrayList<CAddress>();
			for (Iterator<ElementData> iterator = resultList.iterator();iterator.hasNext();) {
				ElementData row = iterator.next();				
		    	CAddress temp = new CAddress(
		    			row.getAttributeValue("address_id"),
		    			row.getAttributeValue("country_code"),
		    			row.getAttributeValue("local_name"),
		    			row.getAttributeValue("en_name"),
		    			row.getAttributeValue("cn_name"),
		    			addr.getStation()+1,
		    			row.getAttributeValue("continet"),
		    			row.getAttributeValue("postcode"),
		    			row.getAttributeValue("city_zone")
		    			);	        
		    	result.add(temp); 
			}
		}
		return result;
	}
	
	/**
	 * Looks up addresses by English name alone. A null or blank name, or one that trims to "%" or
	 * "*", is rejected with NullPointerException before any request is sent.
	 */
	public static List<CAddress> getAddressListFromENName(String en_name) throws Throwable{
		if(en_name==null||en_name.trim().length()==0||en_name.trim().equals("%")||en_name.trim().equals("*")){
			throw new NullPointerException("en_name can't NULL!");
		}		
		XMLObject req=POSSAddressSP.packQuery("127.0.0.1", "DatabaseAddress","POSS","POSS","","","","","",en_name,"","","","","","List","1","1");
		
		ElementData resultInfo = BaseFun.getResultDataElement(req,"http://address.example:6819/AddressServer/SAAddressServ");
		resultInfo=BaseFun.codingTransSpecialChar(resultInfo);		
		List<ElementData> resultList = resultInfo.getElementDatas("row");
		List<CAddress> result=null;
		if(resultList.size()==0){
			return null;
		}else{
			result=new ArrayList<CAddress>();
			for (Iterator<ElementData> iterator = resultList.iterator();iterator.hasNext();) {
				ElementData row = iterator.next();				
		    	// Unlike getLowerLevelListFromDB, the level here comes from each row's level
		    	// attribute. A non-numeric value makes Integer.valueOf throw
		    	// NumberFormatException, which aborts the whole list.
		    	CAddress temp = new CAddress(
		    			row.getAttributeValue("address_id"),
		    			row.getAttributeValue("country_code"),
		    			row.getAttributeValue("local_name"),
		    			row.getAttributeValue("en_name"),
		    			row.getAttributeValue("cn_name"),
		    			Integer.valueOf(row.getAttributeValue("level")).intValue(),
		    			row.getAttributeValue("continet"),
		    			row.getAttributeValue("postcode"),
		    			row.getAttributeValue("city_zone")
		    			);	        
		    	result.add(temp); 
			}
		}
		return result;
	}
	
	/**只能根据普通的的CNName查询，对‘市’需要特殊处理：北京、天津、上海、重庆直接返回对应的地址
	 * **/
	public static CAddress getCityByCNName(String cn_name) throws Throwable {
		// Besides the blank, "%" and "*" checks, any name containing % anywhere is rejected.
		if(cn_name==null||cn_name.trim().length()==0||cn_name.trim().equals("%")||cn_name.trim().equals("*")||cn_name.indexOf("%")>=0||cn_name.indexOf("%")>=0){
			throw new NullPointerException("cn_name can't NULL!");
		}
		String cityName=cn_name;
		// Only one trailing 市 is removed. For example, "北京市" becomes "北京", which the next branch
		// answers with a CAddress built from a fixed code string, with no server call.
		if(cn_name.endsWith("市"))
			cityName=cn_name.substring(0,cn_name.lastIndexOf("市"));
		
		if(cityName.trim().equals("北京")){
			return new CAddress("CN:11");
		}else if(cityName.trim().equals("天津")){
			return new CAddress("CN:12");
		}else if(cityName.trim().equals("上海")){
			return new CAddress("CN:31");
		}else if(cityName.trim().equals("重庆")){
			return new CAddress("CN:50");
		}else{
			//packQuery(pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,pADDRESS_ID,pCOUNTRY_CODE,pLOCAL_NAME,pEN_NAME,pCN_NAME,pLEVEL,pCONTINET,pPOSTCODE,pCITYZONE
			XMLObject req=POSSAddressSP.packQueryCNCity("127.0.0.1", "DatabaseAddress","POSS","POSS","","","","","","",cityName,"2","","","","List","1","1");
				
			// Any other name goes through packQueryCNCity with level "2" and the stripped
			// cityName, which is sent as is, without trimming.
			ElementData resultInfo = BaseFun.getResultDataElement(req,"http://address.example:6819/AddressServer/SAAddressServ");
			resultInfo=BaseFun.codingTransSpecialChar(resultInfo);
			List<ElementData> resultList = resultInfo.getElementDatas("row");
			if(resultList.size()==0){
				return null;
			}else{
				// The first matching row wins, and its level is parsed from the row as in the list
				// lookups.
				ElementData row=resultList.get(0);	
		    	CAddress address = new CAddress(
		    			row.getAttributeValue("address_id"),
		    			row.getAttributeValue("country_code"),
		    			row.getAttributeValue("local_name"),
		    			row.getAttributeValue("en_name"),
		    			row.getAttributeValue("cn_name"),
		    			Integer.valueOf(row.getAttributeValue("level")).intValue(),
		    			row.getAttributeValue("continet"),
		    			row.getAttributeValue("postcode"),
		    			row.getAttributeValue("city_zone")
		    			);	        
		        return address;
			}
		}
	}
	
	/**
	 * Same flow as getAddressListFromENName, but the filter is local_name. Null, blank, "%" or "*"
	 * is rejected with NullPointerException before the request is sent.
	 */
	public static List<CAddress> getAddressListFromLocalName(String local_name) throws Throwable{
		if(local_name==null||local_name.trim().length()==0||local_name.trim().equals("%")||local_name.trim().equals("*")){
			throw new NullPointerException("en_name can't NULL!");
		}
		//pIP,pRouteNote,pOP,pOPPIN,pCustomer,pCustomerPIN,pADDRESS_ID,pCOUNTRY_CODE,pLOCAL_NAME,pEN_NAME,pCN_NAME,pLEVEL,pCONTINET,pPOSTCODE,pCITYZONE,pQueryType,pPage,pSize)
		XMLObject req=POSSAddressSP.packQuery("127.0.0.1", "DatabaseAddress","POSS","POSS","","","","",local_name,"","","","","","","List","1","1");
			
		ElementData resultInfo = BaseFun.getResultDataElement(req,"http://address.example:6819/AddressServer/SAAddressServ");
		resultInfo=BaseFun.codingTransSpecialChar(resultInfo);
		List<ElementData> resultList = resultInfo.getElementDatas("row");
		List<CAddress> result=null;
		if(resultList.size()==0){
			return null;
		}else{
			result=new ArrayList<CAddress>();
			for (Iterator<ElementData> iterator = resultList.iterator();iterator.hasNext();) {
				ElementData row = iterator.next();				
		    	CAddress temp = new CAddress(
		    			row.getAttributeValue("address_id"),
		    			row.getAttributeValue("country_code"),
		    			row.getAttributeValue("local_name"),
		    			row.getAttributeValue("en_name"),
		    			row.getAttributeValue("cn_name"),
		    			Integer.valueOf(row.getAttributeValue("level")).intValue(),
		    			row.getAttributeValue("continet"),
		    			row.getAttributeValue("postcode"),
		    			row.getAttributeValue("city_zone")
		    			);	        
		    	result.add(temp); 
			}
		}
		return result;
	}
}
