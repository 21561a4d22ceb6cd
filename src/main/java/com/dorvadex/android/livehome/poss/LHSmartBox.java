/*
 * Models one smart box as seen from either a phone or the box itself, and keeps its record in step
 * with a remote XML service. Each remote operation packs a request with an SP helper and posts it
 * to a servlet under the host and port from SIT.getInstance(). It then decodes special characters
 * in the reply and reads its "row" elements. The static isPhone flag selects the role: a phone
 * only reads network details from the stored record, while the box probes its own interfaces,
 * resolves its public IP and is the only side that writes status updates. Two maps cache lookups,
 * and syncFromDatabases resets the model-type one so later calls refetch it.
 */
package com.dorvadex.android.livehome.poss;

import android.os.Build;

import com.velvidor.smartbox.sp.SmartActLogSP;
import com.velvidor.smartbox.sp.SmartBoxProductSP;
import com.velvidor.smartbox.sp.SmartBoxSP;
import com.velvidor.smartbox.sp.SmartBoxUserSP;
import com.valtabex.saoss.appliances.sp.SAAppliancebProductSP;
import com.valtabex.saoss.appliances.sp.TUserProductSP;
import com.valtabex.saoss.syscode.sp.SAAPPVersionInfoSP;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import poss.address.CAddress;
import poss.address.POSSAddress;
import poss.client.api.SIT;
import poss.client.fun.BaseFun;
import poss.net.api.HTTPClient;
import poss.util.DATE;
import poss.xml.XMLBuilder;
import poss.xml.XMLObject;
import poss.xml.adapter.ElementData;
import poss.xml.adapter.NotFoundException;

public class LHSmartBox 
{
	/**
	 * Static, so it is shared by every instance: setIsPhone on one object changes the role of all
	 * of them, including later constructor calls.
	 */
	public static boolean isPhone=true;
	
	private String SMARTBOX_ID;
	private String LOCAL_IP;
	private String SMART_MODE;
	private String HW_VERSION;
	private String SW_VERSION;
	private String ONLINE_STATUS;
	private String SMARTBOX_TYPE;
	private String SMARTBOX_NAME;
	private String START_DATE;
	private String ADDRESS_ID;
	private String ADDRESS_DETAIL;

	/**
	 * Cached address resolved from the public IP; once set, getLocalAddress returns it without
	 * another lookup.
	 */
	private CAddress address;

	private String NOTE;

	/**
	 * Sent as the local port in both update requests and printed by toString.
	 */
	int LOCAL_PORT=9988;
	int REMOTE_PORT=8899;
	private String REMOTE;
	private String LOCAL_SSID;
	/**
	 * Starts as an empty string, so getLOCAL_SSID_PASSWORD returns "" until a value is set.
	 */
	private String LOCAL_SSID_PASSWORD="";
	
	private boolean isOnline=false;
	/**
	 * Cache from model_type to product_id, filled by getBindSAInfo; a repeated model_type keeps
	 * the last product_id seen.
	 */
	private HashMap<String, String> SA_MODULE_TYPE=new HashMap<String, String>();
	/**
	 * Cache from module id to pro_code, filled only by getProID.
	 */
	private HashMap<String, String> SA_MODULE_PRO_ID=new HashMap<String, String>();
	
	/**
	 * Loads the box record by ID from the SmartBox service. With no matching row, a phone gets a
	 * NotFoundException. The box side instead registers itself with default values and marks
	 * itself offline. When not a phone, network details are then gathered locally, and failures
	 * there are only printed.
	 */
	public LHSmartBox(String ID) throws Throwable
	{
		XMLObject request=SmartBoxSP.packQuery("",getAndroidVer(), "","", "", "", ID, "", "", "", "", "", "", "Single", "1", "1");
		ElementData resultData = BaseFun.getResultDataElement(request, SIT.getInstance().getHostPort()+"/SAOSSServer/SmartBoxServ");
		resultData=BaseFun.codingTransSpecialChar(resultData);	
		
		// An empty result means this ID is not registered yet.
		if(resultData.getElementDatas("row").size()<1)
		{
			if(isPhone)
			{
				throw new NotFoundException(ID); 
			}
			else
			{
				// Passing getLocalAddress() resolves the address from the public IP on the first
				// call, because ADDRESS_ID is still null here. The second call reuses the cached
				// object.
				request=SmartBoxSP.packAddSingle("", getAndroidVer(),"", "", "", "", ID, getLocalIP(), "8899", getRemoteIP(), "new", getLocalAddress().getCode(), getLocalAddress().getCNName(), "Off", "A23", "1.0", "Y", "TE-R001", "SmartBox", DATE.getLocaleString(), "Auto create");
				resultData = BaseFun.getResultDataElement(request, SIT.getInstance().getHostPort()+"/SAOSSServer/SmartBoxServ");
				resultData=BaseFun.codingTransSpecialChar(resultData);
				
				SMARTBOX_ID=ID;
				SMART_MODE="Off";
				HW_VERSION="A23";
				SW_VERSION="1.0";
				ONLINE_STATUS="Y";	
				SMARTBOX_TYPE="TE-R001";
				SMARTBOX_NAME="SmartBox";	
				START_DATE=DATE.getLocaleString();			
				isOnline=false;
			}
		}
		else
		{
			ElementData result=resultData.getElementData("row");
				
			SMARTBOX_ID=result.getAttributeValue("SMARTBOX_ID");			
			ADDRESS_ID=result.getAttributeValue("ADDRESS_ID"); 
			ADDRESS_DETAIL=result.getAttributeValue("ADDRESS_DETAIL");
			SMART_MODE=result.getAttributeValue("SMART_MODE");
			HW_VERSION=result.getAttributeValue("HW_VERSION");
			SW_VERSION=result.getAttributeValue("SW_VERSION");
			ONLINE_STATUS=result.getAttributeValue("ONLINE_STATUS");
			SMARTBOX_TYPE=result.getAttributeValue("SMARTBOX_TYPE");
			SMARTBOX_NAME=result.getAttributeValue("SMARTBOX_NAME");			
			START_DATE=result.getAttributeValue("START_DATE");				
			NOTE=result.getAttributeValue("NOTE");
			// the box counts as online only if its last report is less than three minutes old
			Long time=DATE.getMillisByTimeString(NOTE);
			// 1000*60*3 is 180000 ms. For example, a NOTE time 150000 ms old is later than the
			// threshold, so the box is online; a NOTE time 200000 ms old is not.
			Long now=DATE.getNowTimeInMillis()-1000*60*3;
			if(ONLINE_STATUS.equalsIgnoreCase("Y") && time>now)
			{
				isOnline=true;
			}
			else
			{
				isOnline=false;
			}
			// Only the phone copies network fields from the record; the box overwrites them with
			// probed values below.
			if(isPhone)
			{
				REMOTE=result.getAttributeValue("REMOTE");
				LOCAL_IP=result.getAttributeValue("LOCAL_IP");
				LOCAL_SSID=result.getAttributeValue("LOCAL_SSID");
			}
		}
		if(!isPhone)
		{
			try 
			{ 
				REMOTE=getRemoteIP();
				// Called for its side effect: getLocalIP stores the detected address in LOCAL_IP.
				getLocalIP();
				getLocalSSID();
			} catch (Throwable e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Switching to box mode clears the stored network fields, then re-derives REMOTE and LOCAL_IP
	 * from the device. A failed public-IP lookup only prints its trace and leaves REMOTE null.
	 */
	public void setIsPhone(boolean isphone)
	{
		isPhone=isphone;
		if(!isPhone)
		{
			REMOTE=null;
			LOCAL_IP=null;
			LOCAL_SSID=null;
			
			try 
			{ 
				REMOTE=getRemoteIP();
			} catch (Throwable e) 
			{
				e.printStackTrace();
			}
			getLocalIP();
			getLocalSSID();
		}
	}
	
	/**
	 * Reflects the three-minute freshness test from the last load or sync; it makes no network
	 * call.
	 */
	public boolean isBoxOnline() 
	{
		return isOnline;
	}
	
	/**
	 * Returns one map per bound user row, with keys copied as-is from the reply, including the
	 * spelling "juerisdiction". An empty list means no users.
	 */
	public List<HashMap<String, String>> getBindUsers() throws Throwable
	{
		List<HashMap<String, String>> result=new ArrayList<HashMap<String,String>>();
		XMLObject request=SmartBoxUserSP.packQuery(this.getLocalIP(), getAndroidVer(),"","","","","",this.SMARTBOX_ID, "", "", "","List","1","1");
		ElementData resultData = BaseFun.getResultDataElement(request, SIT.getInstance().getHostPort()+"/SAOSSServer/SmartBoxUserServ");
		resultData=BaseFun.codingTransSpecialChar(resultData);
		List<ElementData> salist=resultData.getElementDatas("row");
		for (ElementData sa : salist) 
		{
			HashMap<String, String> hasa=new HashMap<String, String>();
			
			hasa.put("user_id", sa.getAttributeValue("user_id"));
			hasa.put("smartbox_id", sa.getAttributeValue("smartbox_id"));
			hasa.put("alias", sa.getAttributeValue("alias"));
			hasa.put("bind_date", sa.getAttributeValue("bind_date"));	
			hasa.put("juerisdiction", sa.getAttributeValue("juerisdiction"));	
			
			result.add(hasa);
		}
		return result;
	}
	
	/**
	 * Lists the appliances bound to this box. As a side effect it fills SA_MODULE_TYPE, so
	 * getSAProductIDFromType relies on it.
	 */
	public List<HashMap<String, String>> getBindSAInfo() throws Throwable
	{
		List<HashMap<String, String>> result=new ArrayList<HashMap<String,String>>();
		XMLObject request=SmartBoxProductSP.packQuery(this.getLocalIP(), getAndroidVer(),"","","","","",this.SMARTBOX_ID, "", "", "","","","List","1","1");
		ElementData resultData = BaseFun.getResultDataElement(request, SIT.getInstance().getHostPort()+"/SAOSSServer/SmartBoxProductServ");
		resultData=BaseFun.codingTransSpecialChar(resultData);
		List<ElementData> salist=resultData.getElementDatas("row");
		for (ElementData sa : salist) 
		{
			HashMap<String, String> hasa=new HashMap<String, String>();
			
			hasa.put("product_id", sa.getAttributeValue("product_id"));
			hasa.put("smartbox_id", sa.getAttributeValue("smartbox_id"));
			hasa.put("alias", sa.getAttributeValue("alias"));
			hasa.put("bind_date", sa.getAttributeValue("bind_date"));	
			hasa.put("juerisdiction", sa.getAttributeValue("juerisdiction"));	
			hasa.put("model_type", sa.getAttributeValue("model_type"));
			
			result.add(hasa);
			
			SA_MODULE_TYPE.put(sa.getAttributeValue("model_type"), sa.getAttributeValue("product_id"));
		}
		return result;
	}
	
	/**
	 * True when the user-product query for this module id returns at least one row; a null or
	 * empty row list gives false.
	 */
	public boolean getBindStatusFromModuleID(String module_id) throws Throwable
	{
		XMLObject request=TUserProductSP.packQuery(this.getLocalIP(), getAndroidVer() ,"","","","","",module_id,"","","","","1","Single","1","1");
		ElementData resultData = BaseFun.getResultDataElement(request, SIT.getInstance().getHostPort()+"/SAOSSServer/TUserProductServ");
		resultData=BaseFun.codingTransSpecialChar(resultData);
		
		boolean flag=false;
		if(resultData.getElementDatas("row")!=null && resultData.getElementDatas("row").size()>0)
		{
			flag=true;
		}
		
		return flag;
	}
		
	/**
	 * Fills the cache lazily. If the box has no bound appliances it returns null at once, and an
	 * unknown model_type also yields null from the map.
	 */
	public String getSAProductIDFromType(String model_type) throws Throwable
	{
		if(SA_MODULE_TYPE.isEmpty())
		{
			List<HashMap<String, String>> salist=getBindSAInfo();
			if(salist.size()==0)
			{
				return null;
			}
		}	
		return SA_MODULE_TYPE.get(model_type);
	}	
	
	/**
	 * Null or empty product ids both count as not bound.
	 */
	public boolean isSATypeBind(String model_type) throws Throwable
	{
		String id=getSAProductIDFromType(model_type);
		if(id==null || id.length()==0)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * Reads a single product record by id. Only the first "row" element is used, mapped under
	 * lowercase keys.
	 */
	public HashMap<String, String> getSAInfo(String pro_id) throws Throwable
	{	
		XMLObject request=SAAppliancebProductSP.packQuery(this.getLocalIP(), getAndroidVer(), "", "", "", "", pro_id, "", "", "", "", "", "", "", "", "", "", "", "", "", "Single", "1", "1");
		ElementData resultData=BaseFun.getResultDataElement(request, SIT.getInstance().getHostPort()+"/SAOSSServer/SAAppliancebProductServ");
		resultData=BaseFun.codingTransSpecialChar(resultData);

		ElementData sa=resultData.getElementData("row");
		HashMap<String, String> hasa=new HashMap<String, String>();
		
		hasa.put("pro_id", sa.getAttributeValue("pro_id"));
		hasa.put("pro_name", sa.getAttributeValue("pro_name"));
		hasa.put("pro_model", sa.getAttributeValue("pro_model"));
		hasa.put("pro_status", sa.getAttributeValue("pro_status"));
		hasa.put("note", sa.getAttributeValue("note"));
		hasa.put("remark", sa.getAttributeValue("remark"));
		hasa.put("version", sa.getAttributeValue("version"));	
		hasa.put("module_no", sa.getAttributeValue("module_no"));	
		hasa.put("pro_code", sa.getAttributeValue("pro_code"));	
		
		hasa.put("start_date", sa.getAttributeValue("start_date"));
		hasa.put("guarantee_date", sa.getAttributeValue("guarantee_date"));
		hasa.put("command_resolver", sa.getAttributeValue("command_resolver"));
		hasa.put("provider_id", sa.getAttributeValue("provider_id"));	
		hasa.put("is_online", sa.getAttributeValue("is_online"));	
		
		return hasa;		
	}
	
	/**
	 * Issues one product-detail query per bound appliance after the list query, so a box with five
	 * appliances makes six calls. Module numbers come back in the order of the rows.
	 */
	public ArrayList<String> getSmartBoxForDv() throws Throwable
	{
		ArrayList<String> listDvModuleNO=new ArrayList<String>();
		
		XMLObject request=SmartBoxProductSP.packQuery(this.getLocalIP(),getAndroidVer(),"","","","","",SMARTBOX_ID, "", "", "","","","List","1","1");
		ElementData resultData = BaseFun.getResultDataElement(request, SIT.getInstance().getHostPort()+"/SAOSSServer/SmartBoxProductServ");
		resultData=BaseFun.codingTransSpecialChar(resultData);
		List<ElementData> salist=resultData.getElementDatas("row");
		for (ElementData sa : salist) 
		{
			HashMap<String, String> map=getSAInfo(sa.getAttributeValue("product_id"));		
			listDvModuleNO.add(map.get("module_no"));
		}
		
		return listDvModuleNO;
	}
	
	/**
	 * Only the box writes its own status. It forces ONLINE_STATUS to "Y" and sends "$" in place of
	 * an empty SSID. A SMART_MODE of "off" in any letter case is normalised to "Off" before
	 * sending, and the current local time goes with the update.
	 */
	public void updateToDatabase() throws Throwable
	{
		if(!isPhone)
		{
			ONLINE_STATUS="Y";
			String ssid="$";
			if(LOCAL_SSID!=null && LOCAL_SSID.length()>0)
			{
				ssid=LOCAL_SSID;
			}
			
			if(SMART_MODE.equalsIgnoreCase("off"))
			{
				SMART_MODE="Off";
			}
			
			XMLObject request=SmartBoxSP.packUpdate(this.getLocalIP(), getAndroidVer(),"","","","",SMARTBOX_ID, getLocalIP(),String.valueOf(LOCAL_PORT), REMOTE, ssid, ADDRESS_ID, ADDRESS_DETAIL, SMART_MODE, "$", SW_VERSION, ONLINE_STATUS, "$", SMARTBOX_NAME, DATE.getLocaleString(), "$");
			BaseFun.getResultDataElement(request, SIT.getInstance().getHostPort()+"/SAOSSServer/SmartBoxServ");
		}
	}
	
	/**
	 * Re-reads the record by SMARTBOX_ID and refreshes the fields and the online flag with the
	 * same three-minute rule as the constructor. A missing record throws only on the phone; the
	 * box keeps its current values.
	 */
	public void syncFromDatabases() throws Throwable
	{
		XMLObject request=SmartBoxSP.packQuery("",getAndroidVer(), "","", "", "", SMARTBOX_ID, "", "", "", "", "", "", "Single", "1", "1");
		ElementData resultData = BaseFun.getResultDataElement(request, SIT.getInstance().getHostPort()+"/SAOSSServer/SmartBoxServ");
		resultData=BaseFun.codingTransSpecialChar(resultData);	
		
		if(resultData.getElementDatas("row").size()<1)
		{
			if(isPhone)
			{
				throw new NotFoundException(SMARTBOX_ID); 
			}				
		}
		else
		{
			ElementData result=resultData.getElementData("row");
				
			SMARTBOX_ID=result.getAttributeValue("SMARTBOX_ID");			
			ADDRESS_ID=result.getAttributeValue("ADDRESS_ID"); 
			ADDRESS_DETAIL=result.getAttributeValue("ADDRESS_DETAIL");
			SMART_MODE=result.getAttributeValue("SMART_MODE");
			HW_VERSION=result.getAttributeValue("HW_VERSION");
			SW_VERSION=result.getAttributeValue("SW_VERSION");
			ONLINE_STATUS=result.getAttributeValue("ONLINE_STATUS");
			SMARTBOX_TYPE=result.getAttributeValue("SMARTBOX_TYPE");
			SMARTBOX_NAME=result.getAttributeValue("SMARTBOX_NAME");			
			START_DATE=result.getAttributeValue("START_DATE");									
			// Cleared so the next getSAProductIDFromType call refetches bindings after AddBandSA
			// or RemoveBandSA changed them.
			SA_MODULE_TYPE=new HashMap<String, String>();
			
			NOTE=result.getAttributeValue("NOTE");
			Long time=DATE.getMillisByTimeString(NOTE);
			Long now=DATE.getNowTimeInMillis()-1000*60*3;
			if(ONLINE_STATUS.equalsIgnoreCase("Y") && time>now)
			{
				isOnline=true;
			}
			else
			{
				isOnline=false;
			}
			
			if(isPhone)
			{
				REMOTE=result.getAttributeValue("REMOTE");
				LOCAL_IP=result.getAttributeValue("LOCAL_IP");
				LOCAL_SSID=result.getAttributeValue("LOCAL_SSID");
			}				
		}
	}
	
	/**
	 * Box side only. It marks the record offline with mode "Off" and resends every stored field as
	 * it stands.
	 */
	public void stopToDatabase() throws Throwable
	{
		if(!isPhone)
		{
			ONLINE_STATUS="N";
			SMART_MODE="Off";
			XMLObject request=SmartBoxSP.packUpdate(this.getLocalIP(),getAndroidVer(), "","","","",this.SMARTBOX_ID, this.LOCAL_IP, String.valueOf(LOCAL_PORT), this.REMOTE, this.LOCAL_SSID, this.ADDRESS_ID, this.ADDRESS_DETAIL, this.SMART_MODE, this.HW_VERSION, this.SW_VERSION, this.ONLINE_STATUS, this.SMARTBOX_TYPE, this.SMARTBOX_NAME, DATE.getLocaleString(), "$");		
			BaseFun.getResultDataElement(request, SIT.getInstance().getHostPort()+"/SAOSSServer/SmartBoxServ");
		}
	}
	
	public void setSmartMode(String mode)
	{
		this.SMART_MODE=mode;
	}
	
	public String getSmartMode()
	{
		return this.SMART_MODE;
	}
	
	/**
	 * Returns the cached address when present. Otherwise, if ADDRESS_ID is blank, it resolves an
	 * address from the public IP and fills ADDRESS_ID, and fills ADDRESS_DETAIL only when that is
	 * blank too. That first call builds a new CAddress from ADDRESS_ID rather than returning the
	 * resolved object.
	 */
	public CAddress getLocalAddress() throws Throwable
	{
		CAddress result=null;
		if(address!=null)
		{
			result=address;
		}
		else
		{
			if(this.ADDRESS_ID==null || this.ADDRESS_ID.trim().length()==0)
			{
				address=POSSAddress.getAddressFromIP(this.getRemoteIP());
				this.ADDRESS_ID=address.getCode();
				if(this.ADDRESS_DETAIL==null || this.ADDRESS_DETAIL.trim().length()==0)
				{
					this.ADDRESS_DETAIL=address.getCNName();
				}
			}
			result=new CAddress(this.ADDRESS_ID);
		}
		return result;
	}
	
	/**
	 * Never returns null: a missing SSID reads as "".
	 */
	public String getLocalSSID()
	{
		return LOCAL_SSID==null?"":LOCAL_SSID;
	}
	
	/**
	 * Ignored on the phone. Surrounding double quotes are removed only when the value starts and
	 * ends with a quote and is longer than two characters, so "\"Home\"" becomes Home while "\"\""
	 * stays as is. Null clears the field.
	 */
	public void setLocalSSID(String ssid)
	{
		if(!this.isPhone)
		{
			if(ssid==null)
			{
				LOCAL_SSID=ssid;
			}
			else
			{
				String temp=ssid;
				if(temp.startsWith("\"") && temp.length()>2 && temp.lastIndexOf("\"")==(temp.length()-1))
				{
					temp=temp.substring(1, temp.length()-1);
				}
				
				// access points of the appliances and boxes themselves are not kept as the home network
				if(temp.startsWith("AIH-W401-") || temp.startsWith("TE-M001-") || temp.startsWith("CMD-W01-") || temp.startsWith("TE-R00"))
				{
					
				}
				else
				{
					// SSIDs matching the listed prefixes leave the previous value untouched.
					LOCAL_SSID=temp;
				}
			}
		}
	}
	
	/**
	 * On the phone this returns the stored value. On the box it scans every interface and address,
	 * and each non-loopback IPv4 address overwrites LOCAL_IP, so the last one found wins. If none
	 * is found or a SocketException occurs, the previous value is returned.
	 */
	public String getLocalIP() 
	{
		if(isPhone)
		{
			return LOCAL_IP;
		}
		else
		{      
		    try 
		    {
		        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) 
		        {
		            NetworkInterface intf = en.nextElement();
		            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) 
		            {
		            	InetAddress inetAddress = enumIpAddr.nextElement();
		            	if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) 
		            	{
		            		LOCAL_IP=inetAddress.getHostAddress().toString();
		            	}
		            }
		        }
		    } catch (SocketException ex) 
		    {
		        ex.printStackTrace();
		    }
		    
			return LOCAL_IP;
		}
	}
	
	/**
	 * Asks the portal service for the caller's public address and reads the RemoteIP attribute of
	 * resultdata/row. A reply missing either element fails with an exception.
	 */
	public String getRemoteIP() throws Throwable
	{		
		String result=HTTPClient.receiveDataByBytes("http://portal.example:6819/PortalServer/ClientInfo", "request", "", "UTF-8");
		XMLObject resultxml=XMLBuilder.getXMLByString(result);
		return resultxml.getRootElement().getChild("resultdata").getChild("row").getAttributeValue("RemoteIP");
	}
	
	/**
	 * Uses the same portal request as getRemoteIP but reads NowTime. Long.valueOf throws
	 * NumberFormatException if that attribute is not a decimal number.
	 */
	public Long getRemoteServerTime() throws Throwable
	{		
		String result=HTTPClient.receiveDataByBytes("http://portal.example:6819/PortalServer/ClientInfo", "request", "", "UTF-8");
		XMLObject resultxml=XMLBuilder.getXMLByString(result);
		return Long.valueOf(resultxml.getRootElement().getChild("resultdata").getChild("row").getAttributeValue("NowTime"));
	}
	
	public void setSWVersion(String verson)
	{
		SW_VERSION=verson;
	}
	
	public String getID()
	{
		return SMARTBOX_ID;
	}
	
	/**
	 * The LOCAL_SSID_PASSWORD field is left out of this text. Fields still null print as "null".
	 */
	public String toString()
	{
		StringBuffer sb=new  StringBuffer();
		sb.append("SMARTBOX_ID");
		sb.append("=");
		sb.append(SMARTBOX_ID);
		sb.append(", ");
		sb.append("LOCAL_IP");
		sb.append("=");
		sb.append(LOCAL_IP);
		sb.append(", ");
		sb.append("LOCAL_PORT");
		sb.append("=");
		sb.append(LOCAL_PORT);
		sb.append(", ");
		sb.append("REMOTE_PORT");
		sb.append("=");
		sb.append(REMOTE_PORT);
		sb.append(", ");		
		sb.append("REMOTE");
		sb.append("=");
		sb.append(REMOTE);
		sb.append(", ");
		sb.append("LOCAL_SSID");
		sb.append("=");
		sb.append(LOCAL_SSID);
		sb.append(", ");
		sb.append("ADDRESS_ID");
		sb.append("=");
		sb.append(ADDRESS_ID);
		sb.append(", ");
		sb.append("ADDRESS_DETAIL");
		sb.append("=");
		sb.append(ADDRESS_DETAIL);
		sb.append(", ");
		sb.append("SMART_MODE");
		sb.append("=");
		sb.append(SMART_MODE);
		sb.append(", ");
		sb.append("HW_VERSION");
		sb.append("=");
		sb.append(HW_VERSION);
		sb.append(", ");
		sb.append("SW_VERSION");
		sb.append("=");
		sb.append(SW_VERSION);
		sb.append(", ");
		sb.append("ONLINE_STATUS");
		sb.append("=");
		sb.append(ONLINE_STATUS);
		sb.append(", ");
		sb.append("SMARTBOX_TYPE");
		sb.append("=");
		sb.append(SMARTBOX_TYPE);
		sb.append(", ");
		sb.append("SMARTBOX_NAME");
		sb.append("=");
		sb.append(SMARTBOX_NAME);
		sb.append(", ");
		sb.append("START_DATE");
		sb.append("=");
		sb.append(START_DATE);
		return sb.toString();
	}

	public String getLOCAL_SSID_PASSWORD() {
		return LOCAL_SSID_PASSWORD==null?"":LOCAL_SSID_PASSWORD;
	}

	public void setLOCAL_SSID_PASSWORD(String lOCAL_SSID_PASSWORD) {
		LOCAL_SSID_PASSWORD = lOCAL_SSID_PASSWORD;
	}
	
	/**
	 * Checks run in order: the Wi-Fi name must equal the box's SSID, the module id must start with
	 * one of two prefixes in any letter case, and sa_id must be exactly 23 characters. The method
	 * then finds or creates the product and binds it to this box. It next updates the product with
	 * the first 14 characters of sa_id and the Wi-Fi credentials, and resyncs. It returns true or
	 * throws.
	 */
	public boolean AddBandSA(String module_id,String sa_id,String wifi_name,String wifi_password,String alie_name,String sa_type) throws Throwable
	{
		if(!wifi_name.equals(this.LOCAL_SSID))
		{
			throw new Exception("Smart Box Local Wifi SSID don't equal Mobile Phone Wifi SSID.");
		}
		else if(!module_id.toUpperCase().startsWith("AIH-W401-") && !module_id.toUpperCase().startsWith("AEH-W4A1-"))
		{
			throw new Exception("WIFI Module ID is error.");
		}
		else if(sa_id==null || sa_id.length()!=23)
		{
			throw new Exception("SA ID is error.");
		}
		else
		{
			String pro_id = null;
			// This request is reused unchanged after a create, so the re-query finds the newly
			// added record.
			XMLObject request=SAAppliancebProductSP.packQuery(this.getLocalIP(), getAndroidVer(), "", "", "", "", "", "", "", "", "", "", "", module_id.toUpperCase(), "", "", "", "", "", "", "Single", "1", "1");
			try
			{
				ElementData resultData=BaseFun.getResultDataElement(request, SIT.getInstance().getHostPort()+"/SAOSSServer/SAAppliancebProductServ");
				resultData=BaseFun.codingTransSpecialChar(resultData);

				ElementData result=resultData.getElementData("row");
				pro_id=result.getAttributeValue("pro_id");
			}
			catch(NotFoundException e)
			{
				// the appliance is not registered yet: create it, then read its id back
				XMLObject req= SAAppliancebProductSP.packAddSingle(this.getLocalIP(), getAndroidVer(), "", "", "", "", "0", "", sa_id.substring(0,14), "1", "3.3.6", module_id.toUpperCase(), sa_id, "", "", "", sa_type, DATE.getLocaleString().substring(0,10), "", "", POSSAddress.getAddressFromIP(getRemoteIP()).getCode(), "", wifi_name, wifi_password, "", "", "", "", "0", "", "");
				BaseFun.getResultDataElement(req, SIT.getInstance().getHostPort()+"/SAOSSServer/SAAppliancebProductServ");

				ElementData resultData=BaseFun.getResultDataElement(request, SIT.getInstance().getHostPort()+"/SAOSSServer/SAAppliancebProductServ");
				resultData=BaseFun.codingTransSpecialChar(resultData);

				ElementData result=resultData.getElementData("row");
				pro_id=result.getAttributeValue("pro_id");
			}
			
			XMLObject req=SmartBoxProductSP.packAddSingle(this.getLocalIP(), "Mobile", "", "", "", "", pro_id, this.SMARTBOX_ID, alie_name, DATE.getLocaleString(), "1", sa_type);
			BaseFun.getResultDataElement(req, SIT.getInstance().getHostPort()+"/SAOSSServer/SmartBoxProductServ");
			
			XMLObject reqUpdate=SAAppliancebProductSP.packUpdate(this.getLocalIP(), getAndroidVer(),"","","","",pro_id,"$",sa_id.substring(0,14),"1","$","$","$","$",sa_id,"$","$","$","$","$",wifi_name,wifi_password,"$","$","$","$","$","$");
			BaseFun.getResultDataElement(reqUpdate, SIT.getInstance().getHostPort()+"/SAOSSServer/SAAppliancebProductServ");	
			
			// Refreshing here also clears the model-type cache, so isSATypeBind sees the new
			// binding.
			this.syncFromDatabases();
			return true;
		}			
	}
	
	/**
	 * After the same SSID check as AddBandSA, this deletes the binding by box id and model type,
	 * then resyncs so the cache is cleared.
	 */
	public boolean RemoveBandSA(String model_type,String wifi_name,String wifi_password,String user_id,String user_password) throws Throwable
	{
		if(!wifi_name.equals(this.LOCAL_SSID))
		{
			throw new Exception("Smart Box Local Wifi SSID don't equal Mobile Phone Wifi SSID.");
		}
		else
		{		
			XMLObject req=SmartBoxProductSP.packDelSingle(this.getLocalIP(), getAndroidVer(), "", "", "", "", "", this.SMARTBOX_ID, model_type);
			BaseFun.getResultDataElement(req, SIT.getInstance().getHostPort()+"/SAOSSServer/SmartBoxProductServ");
			
			this.syncFromDatabases();
			return true;
		}
	}
	
	/**
	 * Logs an action stamped with the current time in milliseconds; returns true unless a call
	 * throws.
	 */
	public boolean addSmartBoxLog(String act,String actType,String note,String remark) throws Throwable
	{
		XMLObject request=SmartActLogSP.packAddSingle(this.getLocalIP(),getAndroidVer(), "","", "", "",this.getID(), DATE.getNowTimeStringInMillis() , act, actType, note, remark);
		ElementData resultData = BaseFun.getResultDataElement(request, SIT.getInstance().getHostPort()+"/SAOSSServer/SmartActLogServ");
		BaseFun.codingTransSpecialChar(resultData);
		
		return true;
	}
	
	/**
	 * Returns the storge_path of the first row for this type and version, or "" when the reply is
	 * null or has no rows.
	 */
	public static String getSmartBoxApk(String version,String type) throws Throwable
	{
		String path="";
		XMLObject req=SAAPPVersionInfoSP.versionUp("",getAndroidVer(),"","","","",type,version);
		ElementData rList=BaseFun.getResultDataElement(req, SIT.getInstance().getHostPort()+"/SAOSSServer/APPVersionInfoServ");
		rList=BaseFun.codingTransSpecialChar(rList);
		if(rList!=null && rList.size()>0)
		{
			List<ElementData> resultDataList=rList.getElementDatas("row");
			if(resultDataList!=null && resultDataList.size()>0)
			{
				path=resultDataList.get(0).getAttributeValue("storge_path");
			}
		}
		return path;
	}
	
	/**
	 * Returns null when there is no row or the first row's storge_path is blank. Otherwise it
	 * copies that row's fields under the same key names.
	 */
	public static HashMap<String, String> getApkVersion(String version,String type) throws Throwable
	{
		HashMap<String, String> result=null;
		XMLObject req=SAAPPVersionInfoSP.versionUp("",getAndroidVer(),"","","","",type,version);
		ElementData rList=BaseFun.getResultDataElement(req, SIT.getInstance().getHostPort()+"/SAOSSServer/APPVersionInfoServ");
		List<ElementData> rows=BaseFun.codingTransSpecialChar(rList).getElementDatas("row");
		if(rows.size()!=0)
		{
			ElementData row=rows.get(0);
			
			String storge_path=row.getAttributeValue("storge_path");
			
			if(storge_path==null || storge_path.trim().length()==0)
			{
				
			}
			else
			{
				result=new HashMap<String, String>();
				
				result.put("app_id", row.getAttributeValue("app_id"));
				result.put("app_os", row.getAttributeValue("app_os"));
				result.put("app_version", row.getAttributeValue("app_version"));
				result.put("version_comment", row.getAttributeValue("version_comment"));
				result.put("release_man", row.getAttributeValue("release_man"));
				result.put("release_date", row.getAttributeValue("release_date"));
				result.put("storge_path", row.getAttributeValue("storge_path"));
				result.put("is_update", row.getAttributeValue("is_update"));
				result.put("note", row.getAttributeValue("note"));
				result.put("remark", row.getAttributeValue("remark"));
				result.put("provider_id", row.getAttributeValue("provider_id"));
			}
		}
		return result;
	}
	
	/**
	 * Looks up pro_code for a module id on a cache miss. A blank code is stored as "unknow", so
	 * later calls hit the cache instead of querying again.
	 */
	private String getProID(String module_id) throws Throwable
	{
		String result=SA_MODULE_PRO_ID.get(module_id);
		if(result==null || result.trim().length()==0)
		{
			XMLObject request=SAAppliancebProductSP.packQuery(this.getLocalIP(), getAndroidVer(), "", "", "", "", "", "", "", "", "", "", "", module_id, "", "", "", "", "", "", "Single", "1", "1");
			ElementData resultData=BaseFun.getResultDataElement(request, SIT.getInstance().getHostPort()+"/SAOSSServer/SAAppliancebProductServ");
			resultData=BaseFun.codingTransSpecialChar(resultData);

			ElementData sa=resultData.getElementData("row");
			result=sa.getAttributeValue("pro_code");
			if(result.trim().length()==0)
			{
				result="unknow";
			}
			if(result.length()>0)
			{
				SA_MODULE_PRO_ID.put(module_id, result);
			}
		}
		
		return result;
	}
	
	public void removeAllSAForBoxId() throws Throwable
	{
		// The box id is passed in all three id positions of this request.
		XMLObject request=SmartBoxProductSP.packRemoveAllProductForSmartBoxId(this.getLocalIP(),getAndroidVer(), "","", this.SMARTBOX_ID,this.SMARTBOX_ID,this.SMARTBOX_ID);
		ElementData resultData = BaseFun.getResultDataElement(request, SIT.getInstance().getHostPort()+"/SAOSSServer/SmartBoxProductServ");
		BaseFun.codingTransSpecialChar(resultData);
	}
	
	/**
	 * Describes the device from Build fields; it is sent in almost every request as the second
	 * packed argument.
	 */
	private static String getAndroidVer()
	{
		return "MODEL:"+Build.MODEL+",SYS:Android,SDK:"+Build.VERSION.SDK+",VER:"+Build.VERSION.RELEASE;
	}
}
