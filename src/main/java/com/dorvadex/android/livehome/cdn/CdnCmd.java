/*
 * Builds and parses the CRLF-terminated AT text lines exchanged with a CDN module for one
 * appliance. The pack methods build request strings, most of them carrying the appliance id from
 * the base class. parseAtCommand matches one incoming line by substring against known responses in
 * a fixed order. It records the outcome in the inherited AtCmd, AtResult and AtErrorNo, and
 * updates the active, online, disconnect and upgrade flags. For the handshake and heartbeat
 * prompts it also leaves a reply in Cdn_response and sets needRefreshData. Booking entries live in
 * an insertion-ordered map that a BOOKINGGET success replaces and a BOOKINGSET success merges
 * into.
 */
package com.dorvadex.android.livehome.cdn;

import android.util.Log;

import com.dorvadex.android.livehome.devices.HisenseDevicesLogic;
import com.dorvadex.android.livehome.json.BookingBean;
import com.dorvadex.android.livehome.json.JsonUtil;
import com.dorvadex.android.livehome.util.Util;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;

public class CdnCmd extends HisenseDevicesLogic {
	private static final String TAG = "CdnCmd";
	
	private String Cdn_id = "";
	/**
	 * Filled from the hex value of a +CDNGETID line and handed out once by GetAppID.
	 */
	private int app_address = 0x000;
	private String Cdn_ver = "";
	private String Cdn_domain = "";
	private String Cdn_port = "";
	/**
	 * Keyed by booking id as a string; LinkedHashMap keeps entries in insertion order.
	 */
	private LinkedHashMap<String, BookingBean> bookingHashMap=new LinkedHashMap<String, BookingBean>();
	private boolean Cdn_active = false;
	private boolean Cdn_online = false;
	
	/**
	 * Reply line produced by parseAtCommand for the WHO and XMID prompts; other responses leave
	 * its previous value in place.
	 */
	public String Cdn_response = "";
	public static final String AT_SHARK_HAND_RETURE = "RET"; 
	public static final String CDN_SHARK_HAND_COMMAND = "AT+WHO=?";
	public static final String CDN_SHARK_HAND_SUCCESS = "AT+WHO=SUCCEED";
	public static final String CDN_HEART_JUMP_COMMAND = "AT+XMID=?";
	public static final String CDN_SHARK_HAND_CLIENT = "mobile";
	public static final String CDN_CONNECT_TYPE_SA = "SA";
	public static final String CDN_CONNECT_TYPE_PUSH = "PUSH";
	private String Cdn_user="";
	private String Cdn_version="";

	private boolean isUpgrading = false;
	private boolean disconnect = false;  //set when the module reports +DISCONNECT:, cleared on handshake success or online
	
	public CdnCmd() {
		isFristRefresh = false;
	}
	public String GetCmd() {
		return AtCmd;
	}
	/**
	 * Read-once: returns the stored address and resets it to 0, so a second call before the next
	 * +CDNGETID returns 0.
	 */
	public int GetAppID() {
		int retID;
		retID = app_address;
		app_address = 0;
		return retID;
	}
	public String GetCdnID() {
		return Cdn_id;
	}
	public String GetCdnVer() {
		return Cdn_ver;
	}
	public String GetCdnDomain() {
		return Cdn_domain;
	}
	public boolean GetCdnActive() {
		return Cdn_active;
	}
	public boolean GetCdnOnline() {
		return Cdn_online;
	}
	public String getCdnModuleVersion(){
		return Cdn_ver;
	}
	public boolean isUpgrading()
	{
		return isUpgrading;
	}
	public boolean isDisconnect()
	{
		return disconnect;
	}
	public void SetCdnUser(String user) {
		Cdn_user=user;
	}
	
	public void SetappVer(String version){
		Cdn_version=version;
	}
	
	/**
	 * send to CDN: AT+CDNGETID=?
	 */
	public String packCDNGETIDCommand() {
		String cmd = "AT+CDNGETID=?\r\n";
		return cmd;
	}
	/**
	 * reply to CDN: +WHO:user,mobile,version<CR><LF>
	 */
	public String packHandSharkCommand() {
		// With user "u1" and version "2.0" this yields "+WHO:u1,mobile,2.0\r\n".
		String cmd = "+WHO" + ":" + Cdn_user + "," + CDN_SHARK_HAND_CLIENT + "," + Cdn_version + "\r\n";
		return cmd;
	}
	
	/**
	 * AT+RET=mobile,user
	 * @return
	 */
	public String packHeartJumpCommand() {
		// With user "u1" this yields "AT+RET=mobile,u1\r\n".
		String cmd = "AT+RET=mobile," + Cdn_user + "\r\n";
		return cmd;
	}
	public String packOnlineCommand() {
		String cmd = "AT+ONLINE=" + GetApplianceId() + ",?\r\n";
		return cmd;
	}
	public String packExitCommand() {
		String cmd = "AT+EXIT\r\n";
		return cmd;
	}
	public String packQuitCommand() {
		String cmd = "AT+QUIT\r\n";
		return cmd;
	}
	
	//AT+UPGRADE=SSID,URL,MAKR\r\n
	public String mobileRequestCdnUpgradeWifiCmd(String SSID, String URL,String MAKR){
		// The three arguments are joined in order with commas, exactly as given.
		String cmd="AT+UPGRADE="+SSID+","+URL+","+MAKR+"\r\n";
		return cmd;
	}
	
	/**
	 * packBookingGetCommand : get booking command
	 * @return AT+BOOKINGGET=ApplianceId,?\r\n
	 */
	public String packBookingGetCommand(){
		String cmd = "AT+BOOKINGGET="+GetApplianceId()+",?\r\n";
		return cmd;
	}
	
	/**
	 * packBookingSetCommand : set booking command
	 * @param bookingBean
	 * @return AT+BOOKINGSET=ApplianceId,json\r\n
	 */
	public String packBookingSetCommand(BookingBean bookingBean){
		String cmd = "AT+BOOKINGSET="+GetApplianceId()+","+JsonUtil.beanToBookingSetJsonString(bookingBean)+"\r\n";
		return cmd;
	}
	
	/**
	 * 
	 * packBookingDeleteCommand : delete booking command
	 * @param scheduleId
	 * @return AT+BOOKINGDEL=ApplianceId,id\r\n
	 */
	public String packBookingDeleteCommand(String scheduleId){
		String cmd = "AT+BOOKINGDEL="+GetApplianceId()+","+scheduleId+"\r\n";
		return cmd;
	}
	
	/**
	 * 
	 * packBookingUpdateCommand : update booking command
	 * @param bookingBean
	 * @return AT+BOOKINGUPT=ApplianceId,json\r\n
	 */
	public String packBookingUpdateCommand(BookingBean bookingBean){
		String cmd = "AT+BOOKINGUPT="+GetApplianceId()+","+JsonUtil.beanToBookingUpdateJsonString(bookingBean)+"\r\n";
		return cmd;
	}
	
	
	/**
	 * These bare names match what parseAtCommand stores in AtCmd, so callers can compare GetCmd()
	 * with them.
	 */
	public String GetUpgradeCmd(){
		return "UPGRADE";
	}
	
	public String GetOnlineCmd(){
		return "ONLINE";
	}
	public String GetCdnIdCmd(){
		return "CDNGETID";
	}
	
	public String getBookingGetCmd(){
		return "BOOKINGGET";
	}
	
	public String getBookingSetCmd(){
		return "BOOKINGSET";
	}
	
	public String getBookingDeleteCmd(){
		return "BOOKINGDEL";
	}
	
	public String getBookingUpdateCmd(){
		return "BOOKINGUPT";
	}
	
	/**
	 * Merges the given entries, overwriting any with the same key, and recreates the map first if
	 * it is null.
	 */
	public void setBookingInfo(LinkedHashMap<String, BookingBean> bookingHashMap){
		if(this.bookingHashMap==null){
			Log.v(TAG,"setBookingInfo : bookingHashMap is null !");
			this.bookingHashMap=new LinkedHashMap<String, BookingBean>();
		}
		this.bookingHashMap.putAll(bookingHashMap);
	}
	
	/**
	 * Returns true only when the id is non-null and present; otherwise nothing changes.
	 */
	public boolean deleteBookingInfo(String id){
		boolean isDeleteSuccess=false;
		if(bookingHashMap!=null&&id!=null&&this.bookingHashMap.containsKey(id)){
			bookingHashMap.remove(id);
			isDeleteSuccess=true;
		}
		return isDeleteSuccess;
	}
	
	/**
	 * Replaces only an existing key; an unknown id is not added and returns false.
	 */
	public boolean updateBookingInfo(String id, BookingBean bookingBean){
		boolean isUpdateSuccess=false;
		if(bookingHashMap!=null&&id!=null&&this.bookingHashMap.containsKey(id)){
			bookingHashMap.put(id, bookingBean);
			isUpdateSuccess=true;
		}
		return isUpdateSuccess;
	}
	
	/**
	 * Returns the live map rather than a copy, so a caller's changes alter this object's state.
	 */
	public LinkedHashMap<String, BookingBean> getbookingInfo(){
		if(this.bookingHashMap==null){
			Log.v(TAG,"getbookingInfo : bookingHashMap is null !");
			this.bookingHashMap=new LinkedHashMap<String, BookingBean>();
		}
		return bookingHashMap;
	}
	/**
	 * Branches are tried in order and the first substring match wins; the prompt "AT+WHO=?" is
	 * tested before "+WHO:SUCCEED". The method returns false for null, for unmatched lines and for
	 * a branch that does not finish parsing.
	 */
	public boolean parseAtCommand(String command){
		boolean parseState = false;
		if(null != command){
				if(command.contains(CDN_SHARK_HAND_COMMAND)){//Response: AT+WHO=?
					Cdn_response=packHandSharkCommand();
					// A new handshake prompt marks the link inactive until +WHO:SUCCEED arrives.
					Cdn_active = false;
					needRefreshData = true;      //need reply
					AtResult="?";
					AtErrorNo="0";
					AtCmd="WHO";
					parseState = true;
				}else if(command.contains("+WHO:SUCCEED")){
					Cdn_active = true;
					disconnect = false;
					AtResult="SUCCEED";
					AtErrorNo="0";
					AtCmd="WHO";
					parseState = true;
				}else if(command.contains(CDN_HEART_JUMP_COMMAND)){//Response: AT+XMID=?
					Cdn_response=packHeartJumpCommand();
					needRefreshData = true;      //need reply
					AtResult="SUCCEED";
					AtErrorNo="0";
					AtCmd="XMID";
					parseState = true;
				}else if((command.contains("+ONLINE:"))){   //Response:+ONLINE:1    1:ApplianceOnline  0:ApplianceOffline
					AtResult="SUCCEED";
					AtErrorNo="0";
					AtCmd="ONLINE";
					String Cmd;

					int fromindex=command.indexOf("+");
					if(fromindex==-1)
					{
						AtResult="ERROR";
					}else{
						int toindex=command.indexOf(":");
						if(toindex==-1)
						{
							AtResult="ERROR";
						}else{
							// The value starts after the first colon: "+ONLINE:1" gives "1", which
							// is converted by Util.changeStringToBoolean and reported as AtResult
							// "1" or "0".
							Cmd=command.substring(toindex+1);
							Cdn_online = Util.changeStringToBoolean(Cmd);      
							if (Cdn_online){
								disconnect = false;
								AtResult="1";	
							}else{
								AtResult="0";
							}
							parseState = true;
						}
					}
				}else if((command.contains("+EXIT:"))){   //Response:+EXIT:SUCCEED
					// EXIT and QUIT both drop the active and online flags.
					AtResult="SUCCEED";
					AtErrorNo="0";
					AtCmd="EXIT";
					Cdn_active = false;
					Cdn_online = false;
					parseState = true;
				}else if((command.contains("+QUIT:"))){   //Response:+QUIT:SUCCEED
					AtResult="SUCCEED";
					AtErrorNo="0";
					AtCmd="QUIT";
					Cdn_active = false;
					Cdn_online = false;
					parseState = true;
				}else if((command.contains("+TIMEOUT:"))){   //Response:+TIMEOUT:
					AtResult="SUCCEED";
					// AtErrorNo separates the outcomes: "2" for a timeout, "3" for a disconnect,
					// and "0" for the others that set it here.
					AtErrorNo="2";
					AtCmd="TIMEOUT";
					Log.w(TAG,"Cmd request timeout !");
					parseState = true;
				}else if((command.contains("+CDNGETID:"))){    //Response: +CDNGETID:0021
					AtResult="SUCCEED";
					AtErrorNo="0";
					AtCmd="CDNGETID";
					String Cmd;
					int fromindex=command.indexOf("+");
					if(fromindex==-1)
					{
						AtResult="ERROR";
					}else{
						int toindex=command.indexOf(":");
						if(toindex==-1)
						{
							AtResult="ERROR";
						}else{
							Cmd=command.substring(toindex+1);
							// Parsed as hexadecimal, so "+CDNGETID:0021" gives 0x21 = 33. Text
							// that is not valid hex makes Integer.parseInt throw
							// NumberFormatException, which this method does not catch.
							app_address = Integer.parseInt(
									Cmd, 16);
							Log.v(TAG,"addrdd get:"+Cmd);
							parseState = true;
						}
					}
				}else if((command.contains("+DISCONNECT:"))){   //Response: +DISCONNECT:
					AtResult="SUCCEED";
					AtErrorNo="3";
					AtCmd="DISCONNECT";
					disconnect = true;
					Log.w(TAG,"Device is disconnected to cdn!");
					parseState = true;
				}else if((command.contains("+UPGRADE:"))){   //Response: +UPGRADE:PROGRESS,filesize, bufferPreocessSize
					AtResult="SUCCEED";
					AtErrorNo="0";
					AtCmd="UPGRADE";
					// Any UPGRADE line first clears the flag; only a PROGRESS line sets it again.
					isUpgrading = false;
					String Cmd;

					int fromindex=command.indexOf("+");
					if(fromindex==-1){
						AtResult="ERROR";	
					}else{
						int toindex=command.indexOf(":");
						if(toindex==-1){
							AtResult="ERROR";
						}else{
							Cmd=command.substring(toindex+1);
							// The payload after the colon is split on commas; the first field
							// picks SUCCESS, ERROR or PROGRESS, and any other word leaves
							// parseState false.
							String[] value=Cmd.split(",");
							if(value[0].equals("SUCCESS")){
								isUpgrading = false;
								parseState = true;
							}else if(value[0].equals("ERROR")){
								AtResult="ERROR";	
								// The second field is taken as the error code, so an ERROR line
								// needs a value after the comma.
								AtErrorNo=value[1];
								AtCmd="UPGRADE";
								isUpgrading = false;
								parseState = true;
							}
							else if(value[0].equals("PROGRESS"))
							{
								AtResult="PROGRESS";						
								// Processed size over file size times 100:
								// "+UPGRADE:PROGRESS,200,50" gives 50/200*100 = 25, shown as
								// "25%". The cast to double makes this floating-point division,
								// and the "###" pattern rounds to a whole number.
								double temp=((double)Util.changeStringToInterger(value[2])/Util.changeStringToInterger(value[1]))*100;
								DecimalFormat temp2=new DecimalFormat("###");
								AtErrorNo=temp2.format(temp)+"%";
								AtCmd="UPGRADE";
								isUpgrading = true;
								parseState = true;
							}														
						}
					}
				}
				else if(command.contains("+BOOKINGGET:SUCCESS")){ // response : +BOOKINGGET:SUCCESS
					AtResult="SUCCEED";
					AtErrorNo="0";
					AtCmd="BOOKINGGET";
					String jsonString = null;
					// The JSON starts after the first comma, as in "+BOOKINGGET:SUCCESS,{...}";
					// with no comma the result is ERROR and parseState stays false.
					int jsonStringIndex=command.indexOf(",");
					if(-1 == jsonStringIndex){
						AtResult="ERROR";	
					}else{
						jsonString = command.substring(jsonStringIndex+1);
						Log.v(TAG,"booking get succeed : "+jsonString);
						// A successful get replaces the whole local booking set, not merging into
						// it.
						if(bookingHashMap!=null){
							bookingHashMap.clear();
						}else{
							bookingHashMap=new LinkedHashMap<String, BookingBean>();
						}
						bookingHashMap.putAll(JsonUtil.bookingGetJsonStringToBean(jsonString));
						parseState = true;
					}
				}else if(command.contains("+BOOKINGGET:FAILURE")){ //response : +BOOKINGGET:FAILURE
					AtResult="ERROR";
					AtErrorNo="0";
					AtCmd="BOOKINGGET";
					Log.v(TAG,"booking get failed !");
					parseState = true;
				}else if(command.contains("+BOOKINGSET:SUCCESS")){ //response : +BOOKINGSET:SUCCESS
					AtResult="SUCCEED";
					AtErrorNo="0";
					AtCmd="BOOKINGSET";
					String jsonString = null;
					int jsonStringIndex=command.indexOf(",");
					if(-1 == jsonStringIndex){
						AtResult="ERROR";
					}else{
						jsonString = command.substring(jsonStringIndex+1);
						Log.v(TAG,"booking set succeed : "+jsonString);
						// A successful set merges the returned entries into the existing map.
						bookingHashMap.putAll(JsonUtil.bookingSetJsonStringToBean(jsonString));
						parseState = true;
					}
					
				}else if(command.contains("+BOOKINGSET:FAILURE")){ //response : +BOOKINGSET:FAILURE
					AtResult="ERROR";
					AtErrorNo="0";
					AtCmd="BOOKINGSET";
					Log.v(TAG,"booking set failed !");
					parseState = true;
				}else if(command.contains("+BOOKINGDEL:SUCCESS")){
					// Delete and update replies leave the local map as it is; deleteBookingInfo
					// and updateBookingInfo change it separately.
					AtResult="SUCCEED";
					AtErrorNo="0";
					AtCmd="BOOKINGDEL";
					Log.v(TAG,"booking delete succeed !");
					parseState = true;
				}else if(command.contains("+BOOKINGDEL:FAILURE")){
					AtResult="ERROR";
					AtErrorNo="0";
					AtCmd="BOOKINGDEL";
					Log.v(TAG,"booking delete failed !");
					parseState = true;
				}else if(command.contains("+BOOKINGUPT:SUCCESS")){
					AtResult="SUCCEED";
					AtErrorNo="0";
					AtCmd="BOOKINGUPT";
					Log.v(TAG,"booking update succeed !");
					parseState = true;
				}else if(command.contains("+BOOKINGUPT:FAILURE")){
					AtResult="ERROR";
					AtErrorNo="0";
					AtCmd="BOOKINGUPT";
					Log.v(TAG,"booking update failed !");
					parseState = true;
				}
		}
		return parseState;
	}	
}
