/*
 * Forwards CDN requests from callers to a CdnCmd instance, which builds the command strings and
 * holds the CDN state, and sends those strings through the inherited sendContrlCommand. The
 * constructor installs that same CdnCmd as the inherited DevicesControlLogic, so base-class code
 * and this class act on one object. Handshake and response sends work at any time, but the other
 * outgoing commands are refused until CdnCmd reports the CDN active. Replies come back through
 * ParseResult, which hands them to CdnCmd and calls messageResult only when parsing succeeds.
 */
package com.dorvadex.android.livehome.cdn;

import com.dorvadex.android.livehome.devices.DevicesControl;
import com.dorvadex.android.livehome.json.BookingBean;

import java.util.LinkedHashMap;

public class CdnControl extends DevicesControl
{	
	private static final String TAG = "CdnControl";
	/**
	 * Public and replaceable from outside, so every method here checks it for null and returns a
	 * neutral value (false, "", 0 or null) instead of throwing.
	 */
	public CdnCmd cdncmd = null;
   public CdnControl() {
     super();
     cdncmd = new CdnCmd ();
     // Sharing this instance keeps the base class and this wrapper on the same state rather than
     // two separate ones.
     DevicesControlLogic = cdncmd;
     SetContralType(false);
     
   }

   public void SetCdnUser(String username){
	   if(cdncmd != null){
	   	cdncmd.SetCdnUser(username);
	   }
	}

   public void SetappVer(String appVersion){
	   if(cdncmd != null){
	   	cdncmd.SetappVer(appVersion);
	   }
	}

  	public boolean GetCdnActive(){
		return (cdncmd == null)? false:cdncmd.GetCdnActive();
	}
	
	public String GetCdnCurrCmd(){
		return (cdncmd == null)? "":cdncmd.GetCmd();
	}

	public int GetCdnAddress(){
		return (cdncmd == null)? 0x00:cdncmd.GetAppID();
	}

	public boolean GetCdnOnline(){
		return (cdncmd == null)? false:cdncmd.GetCdnOnline();
	}

	public boolean isUpgrading(){
		return (cdncmd == null)? false:cdncmd.isUpgrading();
	}

	public boolean isDisconnect(){
		return (cdncmd == null)? false:cdncmd.isDisconnect();
	}
	
	/**
	 * Unlike the other senders, this one does not require the CDN to be active, so it can be sent
	 * before the active state is reached.
	 */
	public boolean packHandSharkCommand(){
		if(cdncmd == null){
			return false;		
		}
		return sendContrlCommand(cdncmd.packHandSharkCommand()); 
	}

	public boolean packHeartJumpCommand(){
		// When inactive the command is not even packed, so a false return leaves CdnCmd untouched
		// by this call.
		if((cdncmd == null) || (!cdncmd.GetCdnActive())){
			return false;		
		}
		return sendContrlCommand(cdncmd.packHeartJumpCommand()); 
	}

	public boolean packExitCommand(){
		if((cdncmd == null) || (!cdncmd.GetCdnActive())){
			return false;		
		}
		return sendContrlCommand(cdncmd.packExitCommand()); 
	}

	public boolean packOnlineCommand(){
		if((cdncmd == null) || (!cdncmd.GetCdnActive())){
			return false;		
		}
		
		return sendContrlCommand(cdncmd.packOnlineCommand()); 
	}
	
	public boolean packGetIDCommand(){
		if((cdncmd == null) || (!cdncmd.GetCdnActive())){
			return false;		
		}
		
		return sendContrlCommand(cdncmd.packCDNGETIDCommand()); 
	}

	/**
	 * Sends whatever reply string CdnCmd currently holds in Cdn_response, with no active check.
	 */
	public boolean procresponse(){
		if(cdncmd == null){
			return false;		
		}
		
		return sendContrlCommand(cdncmd.Cdn_response); 
	}

	public String getOnlineCmd(){
		return (cdncmd == null)? "":cdncmd.GetOnlineCmd();
	}

	public String getUpgradeCmd(){
		return (cdncmd == null)? "":cdncmd.GetUpgradeCmd();
	}

	public String getCdnIdCmd(){
		return (cdncmd == null)? "":cdncmd.GetCdnIdCmd();
	}
	
	public boolean mobileRequestCdnUpgradeWifiCmd(String SSID, String URL, String MAKR){
		if((cdncmd == null) || (!cdncmd.GetCdnActive())){
			return false;		
		}
		
		return sendContrlCommand(cdncmd.mobileRequestCdnUpgradeWifiCmd(SSID, URL, MAKR)); 
	}

  	public boolean bookingGet(){
		if((cdncmd == null) || (!cdncmd.GetCdnActive())){
			return false;		
		}
		
		return sendContrlCommand(cdncmd.packBookingGetCommand()); 
	}
	public boolean bookingSet(BookingBean bookingBean){
		if((cdncmd == null) || (!cdncmd.GetCdnActive())){
			return false;		
		}
		
		return sendContrlCommand(cdncmd.packBookingSetCommand(bookingBean)); 
	}
	public boolean bookingDelete(String scheduleId){
		if((cdncmd == null) || (!cdncmd.GetCdnActive())){
			return false;		
		}
		
		return sendContrlCommand(cdncmd.packBookingDeleteCommand(scheduleId)); 
	}
	public boolean bookingUpdate(BookingBean bookingBean){
		if((cdncmd == null) || (!cdncmd.GetCdnActive())){
			return false;		
		}
		
		return sendContrlCommand(cdncmd.packBookingUpdateCommand(bookingBean)); 
	}
	
	public String getBookingGetCmd(){
		return (cdncmd == null)? "":cdncmd.getBookingGetCmd();
	}
	public String getBookingSetCmd(){
		return (cdncmd == null)? "":cdncmd.getBookingSetCmd();
	}
	public String getBookingDeleteCmd(){
		return (cdncmd == null)? "":cdncmd.getBookingDeleteCmd();
	}
	public String getBookingUpdateCmd(){
		return (cdncmd == null)? "":cdncmd.getBookingUpdateCmd();
	}
	

	/**
	 * The booking cache methods touch only CdnCmd's local map and send nothing, so they work
	 * whether or not the CDN is active.
	 */
	public void setBookingInfo(LinkedHashMap<String,BookingBean> linkedHashMap){
		if(cdncmd == null){
			return;		
		}
		
		cdncmd.setBookingInfo(linkedHashMap); 
	}

	public boolean deleteBookingInfo(String key){
		if(cdncmd == null){
			return false;		
		}
		
		return cdncmd.deleteBookingInfo(key); 
	}
	public boolean updateBookingInfo(String key, BookingBean bookingBean){
		if(cdncmd == null){
			return false;		
		}
		
		return cdncmd.updateBookingInfo(key, bookingBean); 
	}
	

	public LinkedHashMap<String,BookingBean> getbookingInfo(){
		return (cdncmd == null)? null:cdncmd.getbookingInfo();
	}

	@Override
	public boolean ParseResult(String result){
            boolean bresult = false;
			
            if (bresult == false) {               
            	if(cdncmd != null){
    				 // Only a true parse result triggers messageResult, so lines the parser
    				 // rejects produce no notification.
    				 bresult = cdncmd.parseAtCommand(result); 
    				 if(bresult){
    					 messageResult();
    				 }
            	  } 
            }
			
            return bresult;
	}	
}
