/*
 * Keeps one logged-in user per process in a static field and wraps that user's calls to remote XML
 * services: login, registration and account lookup, appliance and smart-box binding, version
 * checks, messages, comments and sharing. One of the getInstance or getWeixinInstance factories
 * must run first. Each builds the object only while the static instance is null, points SIT at the
 * portal URL when one is given, and fills the profile either from the server reply or from fixed
 * values. Nearly every other method packs a request with one of the *SP classes and sends it to
 * SIT's host port plus a service path through BaseFun.getResultDataElement. It then passes the
 * reply through BaseFun.codingTransSpecialChar and copies row attributes into maps.
 * getSAInfoFromModuleID fills dbInfo for the getModuleID-style getters, and getApkVersion or
 * getFotileApkVersion fill moduleVersion for forceVersionUp.
 */
package com.dorvadex.android.livehome.poss;

import android.nfc.FormatException;
import android.os.Build;

import com.velvidor.smartbox.sp.SmartBoxSP;
import com.velvidor.smartbox.sp.SmartBoxUserSP;
import com.valtabex.boss.sp.customer.BOSSUserSP;
import com.valtabex.boss.sp.customer.SmsCheckSP;
import com.valtabex.saoss.afsalesite.sp.TSAAFSaleSiteSP;
import com.valtabex.saoss.appliances.sp.ModuleWeixinSP;
import com.valtabex.saoss.appliances.sp.ProductShareSP;
import com.valtabex.saoss.appliances.sp.SAAppliancebProductSP;
import com.valtabex.saoss.appliances.sp.SAWeixinSmartSP;
import com.valtabex.saoss.appliances.sp.TUserProductSP;
import com.valtabex.saoss.appliances.sp.UserProductCommentSP;
import com.valtabex.saoss.message.sp.PushMessageSP;
import com.valtabex.saoss.message.sp.SAMessageDetailSP;
import com.valtabex.saoss.sys.cdn.sp.SASysCDNSP;
import com.valtabex.saoss.syscode.sp.SAAPPVersionInfoSP;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
import poss.xml.adapter.XML2Data;

/**
 * Only the private constructors create objects, and only the static factories call them, so
 * outside code reaches the user through getInstance or getWeixinInstance.
 */
public class LHUser {
	/**
	 * Shared object handed out by the factories; it is null until one of them succeeds and becomes
	 * null again after LogOff.
	 */
	private static LHUser instance = null;
	/**
	 * Last portal URL given to a constructor or setPortalUrl; it is read only to pass it straight
	 * on to SIT.setRealPortalURL.
	 */
	private static String portalUrl = null;

	int currentapiVersion = Build.VERSION.SDK_INT;

	/**
	 * Profile of the logged-in user. USER_ID and USER_NAME also fill the fixed leading slots of
	 * almost every request this class packs.
	 */
	private String USER_ID;
	private String USER_PASSWORD;
	private String USER_NAME;
	private String USER_SAMPEL_ADDRESS;
	private String USER_DETAL_ADDRESS;
	private String USER_IDCARD;
	private String USER_MOBILEPHONE;
	private String USER_EMAIL;
	private String USER_SEX;
	private String USER_TYPE;
	/**
	 * Set to fixed literals by the registration and WEIXIN constructors; the login constructor
	 * leaves both null.
	 */
	private String USER_CDNIP;
	private String USER_CDNPORT;
	/**
	 * Type and app_version from the last row found by getApkVersion or getFotileApkVersion.
	 * forceVersionUp sends this pair and returns false while the map is still null.
	 */
	private HashMap<String, String> moduleVersion;
	
	/**
	 * Attributes of the appliance last fetched by getSAInfoFromModuleID. getModuleID, getProuctID,
	 * getProuctCode, getOnline and getRouteName read it and fall back to an empty string or false
	 * while it is null or lacks the key. It starts null, and LogOff resets it.
	 */
	private HashMap<String, String> dbInfo;

	/**
	 * Cache of LHSmartBox objects keyed by box id, filled lazily by getSmartBox so repeated
	 * lookups for the same id return the same object.
	 */
	private HashMap<String,LHSmartBox> BoxList=new HashMap<String, LHSmartBox>();
	
	
	private static final String TAG = "LHUser";
	
	private LHUser() {

	}

	/**
	 * Logs in against the BOSS user service and fills the profile from the row of the reply. A
	 * null user id throws before any network call, and a null password is sent as an empty string.
	 * Any failure in the request or in reading the row propagates, so the calling factory leaves
	 * the static instance null.
	 */
	private LHUser(String strUserID, String userPasswd, String url)
			throws Throwable {
		super();
		if (strUserID == null) {
			throw new NullPointerException("USER ID is null!");
		}
		if (userPasswd == null) {
			userPasswd = "";
		}

		// A null or empty url keeps whatever portal SIT already holds; a non-empty one is stored
		// and pushed to SIT before the login request, so the login goes to that portal.
		if (url != null && url.length() > 0) {
			portalUrl = url;
			SIT.getInstance().setRealPortalURL(portalUrl);
		}

		// getLocalIP may yield null when no non-loopback IPv4 address is found, and that value is
		// passed on as is.
		XMLObject packResult = BOSSUserSP.packLogin(getLocalIP(),getAndroidVer(),"","", "", "",strUserID, userPasswd);
		ElementData resultData = BaseFun.getResultDataElement(packResult, SIT
				.getInstance().getHostPort()
				+ "/BSSServer/BOSSUserServ");
		// The row is read from the result of codingTransSpecialChar, not from the raw reply. If
		// the reply has no row, the attribute reads below throw and the login fails.
		ElementData user = BaseFun.codingTransSpecialChar(resultData)
				.getElementData("row");

		// The password kept is the one sent, not a value from the server; RemoveBandSAUser later
		// sends this stored value again.
		USER_ID = strUserID;
		USER_PASSWORD = userPasswd;
		USER_NAME = user.getAttributeValue("name");
		USER_SAMPEL_ADDRESS = user.getAttributeValue("sample_address");
		USER_DETAL_ADDRESS = user.getAttributeValue("detail_address");
		USER_IDCARD = user.getAttributeValue("id_card");
		USER_MOBILEPHONE = user.getAttributeValue("mobile");
		USER_EMAIL = user.getAttributeValue("email");
		USER_SEX = user.getAttributeValue("sex");
		USER_TYPE = user.getAttributeValue("user_type_id");
	}

	/**
	 * Registers a new account with the BOSS user service. Once the call returns without throwing,
	 * it fills the profile from the arguments and fixed defaults rather than from the reply. A
	 * null id throws before any request, and a null password becomes empty.
	 */
	private LHUser(String USER_ID, String USER_PASSWORD,
			String USER_MOBILEPHONE, String USER_EMAIL, String url)
			throws Throwable {
		super();
		if (USER_ID == null) {
			throw new NullPointerException("USER ID is null!");
		}
		if (USER_PASSWORD == null) {
			USER_PASSWORD = "";
		}

		// Same portal rule as the login constructor: only a non-empty url replaces SIT's portal.
		if (url != null && url.length() > 0) {
			portalUrl = url;
			SIT.getInstance().setRealPortalURL(portalUrl);
		}
		XMLObject packResult = BOSSUserSP.register(getLocalIP(),getAndroidVer(),"","", "", "",
				USER_ID, USER_PASSWORD, USER_MOBILEPHONE, USER_EMAIL);
		ElementData resultData = BaseFun.getResultDataElement(packResult, SIT
				.getInstance().getHostPort()
				+ "/BSSServer/BOSSUserServ");
		// The converted reply is discarded; only an exception from the call or the conversion
		// stops the registration.
		BaseFun.codingTransSpecialChar(resultData);

		this.USER_ID = USER_ID;
		this.USER_NAME = "unknow";
		this.USER_PASSWORD = USER_PASSWORD;
		this.USER_SAMPEL_ADDRESS = "CN";
		this.USER_DETAL_ADDRESS = "中国";
		this.USER_IDCARD = "unknow";
		this.USER_MOBILEPHONE = USER_MOBILEPHONE;
		this.USER_EMAIL = USER_EMAIL;
		this.USER_SEX = "unknow";
		// The CDN host and port are fixed literals here and differ from the values the WEIXIN
		// constructor stores.
		this.USER_CDNIP = "service.example";
		this.USER_CDNPORT = "5819";
		this.USER_TYPE = "APP";
		dbInfo=null;
	}
	
	
	/**
	 * Signs in a WEIXIN user keyed by unionid. It queries the BOSS user service for a WEIXIN
	 * record with that id and adds one when none exists. It then fills the profile mostly from
	 * fixed values, with unionid as USER_ID.
	 */
	private LHUser(String openid, String nickname, String sex, String unionid, String icon,
			String url) throws Throwable {
		super();
		
		String gender;
		// Only the exact string "1" picks the first label; null, "0" or any other value picks the
		// second.
		if("1".equals(sex)){
			gender="男";
		}else{
			gender="女";
		}
		// unionid is the account key, so a null one throws before any network call. A null
		// nickname becomes empty so the splitting below cannot throw.
		if (unionid == null) {
			throw new NullPointerException("USER ID is null!");
		}
		if (nickname == null) {
			nickname = "";
		}
		// As in the other constructors, a non-empty url replaces SIT's portal before the lookup is
		// sent.
		if (url != null && url.length() > 0) {
			portalUrl = url;
			SIT.getInstance().setRealPortalURL(portalUrl);
		}
		// The lookup passes the "WEIXIN" type literal and unionid, with every other filter left
		// empty.
		XMLObject packResult =
				BOSSUserSP.packQuery(getLocalIP(), getAndroidVer(), "", "", "", "", "", "", "", "", "WEIXIN", "", unionid, 
						"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "Single", "1","1");

				ElementData resultData = BaseFun.getResultDataElement(packResult, SIT
						.getInstance().getHostPort()
						+ "/BSSServer/BOSSUserServ");
				resultData=BaseFun.codingTransSpecialChar(resultData);
			    // An empty row list means no account exists yet for this unionid, and one is added
			    // below. Otherwise the first row is kept so the mobile number can be read from it.
			    List<ElementData> users=resultData.getElementDatas("row");
				ElementData user=null;
				if(users.size()==0){
					  // strip "&#..." character entities out of the nickname
					  String nk[]=nickname.split(";");
					  String nks="";
					  for(int i=0;i<nk.length;i++){
						  if(!nk[i].startsWith("&#")){
							  nks+=nk[i];
						  }
					  }
					  // If every piece was an entity, nks stays empty and the nickname is left
					  // unchanged for the second pass.
					  if(!nks.equals("")){
					   nickname=nks;
					  }
					  
					  // Second pass for markers not followed by ";": the nickname becomes the last
					  // non-empty piece between "&#" markers. For example, "ab&#cd" splits into
					  // "ab" and "cd" and becomes "cd".
					  if(nickname.lastIndexOf("&#")>=0){
						  String nk2[]=nickname.split("&#");
						  for(int t=0;t<nk2.length;t++){
							  if(nk2[t].length()>0){
								  nickname=nk2[t];
							  }
						  }
					  }
					
					  // Adds the account with the cleaned nickname, the gender label, fixed
					  // address literals and the same fixed password literal stored below. The
					  // creation time is getStringTime's "yyyy-MM-dd HH:mm:ss" text converted by
					  // DATE.getMillisStringByTimeString.
					  packResult =
							  BOSSUserSP.packAddSingle(getLocalIP(), getAndroidVer(), "", "", "", "", unionid,"0", "0","WEIXIN", "111111", "111111", nickname,gender, "", "", 
									  "", "", "", "", DATE.getMillisStringByTimeString(getStringTime()), "", "", "CN", "中国", "OPEN", "");

					  	  // The add goes to the same BOSS user endpoint as the lookup. A failure
					  	  // here propagates, and no instance is created.
					  	  resultData =BaseFun.getResultDataElement(packResult,
								  SIT.getInstance().getHostPort()
							  	  + "/BSSServer/BOSSUserServ");
							  // As with registration, the reply to the add is only converted; the
							  // profile below does not depend on it.
							  BaseFun.codingTransSpecialChar(resultData);
				}else{
					user=users.get(0);
				}
			

		// USER_ID and USER_NAME come from unionid and the cleaned nickname whether the account was
		// found or just added. Only the mobile number comes from a found row, and a newly added
		// user gets an empty one.
		this.USER_ID = unionid;
		this.USER_NAME = nickname;
		this.USER_PASSWORD = "111111";
		this.USER_SAMPEL_ADDRESS = "CN";
		this.USER_DETAL_ADDRESS = "中国";
		this.USER_IDCARD = "unknow";
		this.USER_MOBILEPHONE = (user!=null?user.getAttributeValue("mobile"):"");
		this.USER_EMAIL = "";
		this.USER_SEX = gender;
		this.USER_CDNIP = "cdn1.service.example";
		this.USER_CDNPORT = "5820";
		this.USER_TYPE = "WEIXIN";
		dbInfo=null;
	}

	/**
	 * Returns the shared user, or null before any factory has succeeded or after LogOff. Callers
	 * that need a user must check for null.
	 */
	public static LHUser getInstance() {

		return instance;
	}

	/**
	 * Builds the logged-in user only when none is held. If an instance already exists, the
	 * arguments are ignored and the existing object is returned, which may be a different account.
	 * A constructor failure leaves instance null, so the next call tries again.
	 */
	public static LHUser getInstance(String strUserID, String userPasswd,
			String url) throws Throwable {
		if (instance == null) {
			instance = new LHUser(strUserID, userPasswd, url);
		}
		return instance;
	}

	/**
	 * Same lazy rule as the login factory but runs the registration constructor, so it registers
	 * only when no user is held yet.
	 */
	public static LHUser getInstance(String USER_ID, String USER_PASSWORD,
			String USER_MOBILEPHONE, String USER_EMAIL, String url)
			throws Throwable {
		if (instance == null) {
			instance = new LHUser(USER_ID, USER_PASSWORD, USER_MOBILEPHONE,
					USER_EMAIL, url);
		}
		return instance;
	}
	
	/**
	 * WEIXIN variant of the lazy factory; an existing instance of any kind is returned unchanged
	 * and no query is sent.
	 */
	public static LHUser getWeixinInstance(String openid, String nickname, String sex, String unionid, String icon,
			String url) throws Throwable {
		if (instance == null) {
			instance = new LHUser(openid, nickname, sex, unionid, icon, url);
		}
		return instance;
	}

	/**
	 * Sends a profile update in which an unchanged phone or email, compared ignoring case, is
	 * replaced by the marker "$". The old, new and repeated passwords go through as given. A null
	 * phone or email throws before any request, and a null new password throws after it. Returns
	 * true whenever nothing throws.
	 */
	public boolean updateUserInfo(String pNewMOBILE, String pNewEMAIL,
			String pOldPASSWD, String pNewPassword, String pReNewPassword)
			throws Throwable {
		// Example: stored mobile "123" with argument "123" leaves newPhone as "$"; argument "456"
		// sends "456".
		String newPhone = "$";
		if (!pNewMOBILE.equalsIgnoreCase(USER_MOBILEPHONE)) {
			newPhone = pNewMOBILE;
		}
		String newEmail = "$";
		if (!pNewEMAIL.equalsIgnoreCase(USER_EMAIL)) {
			newEmail = pNewEMAIL;
		}
		XMLObject packResult = BOSSUserSP.packUpdateUser(getLocalIP(),
				getAndroidVer(), "", "", USER_ID, USER_NAME, USER_ID, newPhone,
				newEmail, pOldPASSWD, pNewPassword, pReNewPassword);
		ElementData resultData = BaseFun.getResultDataElement(packResult,
				SIT.getInstance().getHostPort()
						+ "/BSSServer/BOSSUserServ");
		BaseFun.codingTransSpecialChar(resultData);
		// Local fields change only after the request succeeds, and only from arguments longer than
		// two characters. For example, pNewPassword "" keeps USER_PASSWORD, while "abc" replaces
		// it.
		if (pNewPassword.length() > 2) {
			USER_PASSWORD = pNewPassword;
		}
		if (pNewEMAIL.length() > 2) {
			USER_EMAIL = pNewEMAIL;
		}
		if (pNewMOBILE.length() > 2) {
			USER_MOBILEPHONE = pNewMOBILE;
		}
		return true;
	}

	public String getUSER_ID() {
		return USER_ID;
	}

	public String getUSER_PASSWD() {
		return USER_PASSWORD;
	}
	
	public String getUSER_EMAIL() {
		return USER_EMAIL;
	}
	
	public String getUSER_MOBILE() {
		return USER_MOBILEPHONE;
	}

	public String getUSER_TYPE() {
		return USER_TYPE;
	}
	
	public String getUSER_NAME(){
		return USER_NAME;
	}

	/**
	 * Updates the nickname and city of one bound appliance for this user through the user-product
	 * service. The IP slot is sent empty, and the fourth text argument is a fixed literal. Returns
	 * true whenever the call does not throw.
	 */
	public boolean updateUserInfo(String applianceId, String applianceNikeName,
			String applianceCity) throws Throwable {
		XMLObject updateInfo = TUserProductSP.packUpdateUserProduct("",
				getAndroidVer(), "", "", "", "", USER_ID, applianceId,
				applianceCity, "会呼吸的家", applianceNikeName);
		ElementData resultData = BaseFun.getResultDataElement(updateInfo, SIT
				.getInstance().getHostPort()
				+ "/SAOSSServer/TUserProductServ");

		BaseFun.codingTransSpecialChar(resultData);
		return true;
	}

	/**
	 * Registers an account without touching the shared instance. Unlike most calls, it reads the
	 * result attribute: it returns true only when that equals "success" ignoring case, and false
	 * for any other value or a missing attribute.
	 */
	public boolean registerUserInfo(String name, String password, String info)
			throws Throwable {
		XMLObject updateInfo = BOSSUserSP.register("1", getAndroidVer(), "", "",
				"", "", name, password, info, "");
		ElementData resultData = BaseFun.getResultDataElement(updateInfo, SIT
				.getInstance().getHostPort()
				+ "/BSSServer/BOSSUserServ");

		String opresult = BaseFun.codingTransSpecialChar(resultData)
				.getAttributeValue("result");
		return ("success".equalsIgnoreCase(opresult) == true);
	}

	/**
	 * Queries the CDN table filtered by "CDN_MAIN" and returns the row element of the converted
	 * reply.
	 */
	public ElementData requestPortalNodeInfo(String userName) throws Throwable {
		XMLObject packResult = SASysCDNSP.packQuery("", getAndroidVer(),  "", "","","", 
				"", "", "",	"CDN_MAIN", "", "","", "", "", "", "", "", "", "", "","Single", "1", "1");
		ElementData resultData = BaseFun.getResultDataElement(packResult, SIT
				.getInstance().getHostPort()
				+ "/SAOSSServer/SASysCDNServ");
		resultData=BaseFun.codingTransSpecialChar(resultData);
		return resultData.getElementData("row");

	}

	/**
	 * Changes the portal for every later request, because SIT is shared by the whole process; the
	 * profile fields are not touched.
	 */
	public static void setPortalUrl(String url) {
		portalUrl = url;
		SIT.getInstance().setRealPortalURL(portalUrl);
	}

	/**
	 * Points SIT at url, sends a prebuilt request and returns the decoded reply, or null on any
	 * failure. The new URL stays set in SIT afterwards; it is not restored.
	 */
	public static ElementData invokeService(XMLObject req, String url) {
		ElementData resultData = null;
		try {
			SIT.getInstance().setRealPortalURL(url);
			resultData = XML2Data.decodeXMLObject(SIT.getInstance().invokeService(req));
		} catch (Throwable e) {
			resultData = null;
		}
		return resultData;
	}

	public CAddress getAddress() {
		CAddress address = null;
		if (SIT.getInstance().getHostPort().indexOf("lifeportal.service.example") > 0) {
			return null;
		}

		try {
			address = POSSAddress.getAddressFromIP(getRemoteIP());
		} catch (Throwable e) {
			try {
				address = new CAddress("CN:44:3");
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		}
		return address;
	}

	/**
	 * Drops the shared instance and clears most profile fields and dbInfo on this object.
	 * USER_TYPE, the CDN fields, moduleVersion and BoxList keep their values. Afterwards
	 * getInstance() returns null until a factory builds a new user.
	 */
	public void LogOff() {
		instance = null;
		USER_ID = null;
		USER_NAME = null;
		USER_PASSWORD = null;
		USER_SAMPEL_ADDRESS = null;
		USER_DETAL_ADDRESS = null;
		USER_IDCARD = null;
		USER_MOBILEPHONE = null;
		USER_EMAIL = null;
		USER_SEX = null;
		dbInfo=null;
	}

	/**
	 * Fetches client info from the portal's ClientInfo endpoint when the host port contains the
	 * lifeportal host, and from a fixed address-service URL otherwise. It returns the RemoteIP
	 * attribute of resultdata/row; a missing element throws, which getAddress turns into its
	 * fallback.
	 */
	static public String getRemoteIP() throws Throwable {
		String result = "";
		if (SIT.getInstance().getHostPort().indexOf("lifeportal.service.example") > 0) {
			result = HTTPClient.receiveDataByBytes(SIT.getInstance().getHostPort() + "/PortalServer/ClientInfo", "request", "", "UTF-8");
		} else {
			result = HTTPClient.receiveDataByBytes("http://address.service.example:6819/PortalServer/ClientInfo", "request","", "UTF-8");
		}
		XMLObject resultxml = XMLBuilder.getXMLByString(result);
		return resultxml.getRootElement().getChild("resultdata").
				getChild("row").getAttributeValue("RemoteIP");
	}

	/**
	 * Always asks the fixed address-service URL, whatever portal SIT holds, and parses NowTime as
	 * a Long. A missing or non-numeric value throws NumberFormatException.
	 */
	static public Long getRemoteServerTime() throws Throwable {
		String result = HTTPClient.receiveDataByBytes("http://address.service.example:6819/PortalServer/ClientInfo",
				"request", "", "UTF-8");
		XMLObject resultxml = XMLBuilder.getXMLByString(result);
		return Long.valueOf(resultxml.getRootElement().getChild("resultdata").
				getChild("row").getAttributeValue("NowTime"));
	}

	/**
	 * Walks every interface and address and keeps the last non-loopback IPv4 address seen, so with
	 * several active interfaces the result depends on enumeration order. Returns null when no such
	 * address exists or when listing the interfaces throws SocketException.
	 */
	public static String getLocalIP() {
		String LOCAL_IP = null;
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						LOCAL_IP = inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return LOCAL_IP;
	}

	/**
	 * Looks up the product row for module_id and returns its pro_model. Unlike
	 * getSAInfoFromModuleID, it leaves dbInfo untouched.
	 */
	public String getSAModelFromModuleID(String module_id) throws Throwable {
		XMLObject request = SAAppliancebProductSP.packQuery(getLocalIP(),getAndroidVer(),
				"", "", this.USER_ID, this.USER_NAME, "", "", "", "", "", "", "", module_id, "", "", "", "", "", "", "Single","1", "1");
		ElementData resultData = BaseFun.getResultDataElement(request, SIT.getInstance().getHostPort()
				+ "/SAOSSServer/SAAppliancebProductServ");
		resultData=BaseFun.codingTransSpecialChar(resultData);
		ElementData sa = resultData.getElementData("row");
		return sa.getAttributeValue("pro_model");
	}
	
	/**
	 * Returns true only when the bind_status attribute of the user-product row for this user and
	 * module equals "1". A missing attribute throws NullPointerException.
	 */
	public boolean getBindStatusFromModuleID(String module_id) throws Throwable {
			XMLObject request = TUserProductSP.packQuery(getLocalIP(),getAndroidVer(),
			"", "", this.USER_ID, this.USER_NAME, this.USER_ID, module_id, "", "", "", "", "", "Single","1", "1");
			ElementData resultData = BaseFun.getResultDataElement(request, SIT.getInstance().getHostPort()
			+ "/SAOSSServer/TUserProductServ");
			resultData=BaseFun.codingTransSpecialChar(resultData);
			ElementData sa = resultData.getElementData("row");
			return sa.getAttributeValue("bind_status").equals("1");
	}
	
	/**
	 * Sends the same query as getSAModelFromModuleID but copies sixteen attributes into a fresh
	 * map that replaces dbInfo. It must run before the dbInfo getters below can return real
	 * values. The returned map is dbInfo itself, so a caller's changes to it show in those
	 * getters.
	 */
	public HashMap<String,String> getSAInfoFromModuleID(String module_id) throws Throwable {
			XMLObject request = SAAppliancebProductSP.packQuery(getLocalIP(),getAndroidVer(),
			"", "", this.USER_ID, this.USER_NAME, "", "", "", "", "", "", "", module_id, "", "", "", "", "", "", "Single","1", "1");
			ElementData resultData = BaseFun.getResultDataElement(request, SIT.getInstance().getHostPort()
			+ "/SAOSSServer/SAAppliancebProductServ");
			resultData=BaseFun.codingTransSpecialChar(resultData);
			ElementData sa = resultData.getElementData("row");
			dbInfo = new HashMap<String,String>();
			dbInfo.put("pro_id", sa.getAttributeValue("pro_id"));
			dbInfo.put("pro_name", sa.getAttributeValue("pro_name"));
			dbInfo.put("pro_model", sa.getAttributeValue("pro_model"));
			dbInfo.put("pro_status", sa.getAttributeValue("pro_status"));
			dbInfo.put("sa_total_type", sa.getAttributeValue("sa_total_type"));
			dbInfo.put("note", sa.getAttributeValue("note"));
			dbInfo.put("remark", sa.getAttributeValue("remark"));
			dbInfo.put("version", sa.getAttributeValue("version"));
			dbInfo.put("module_no", sa.getAttributeValue("module_no"));
			dbInfo.put("pro_code", sa.getAttributeValue("pro_code"));
			dbInfo.put("start_date", sa.getAttributeValue("start_date"));
			dbInfo.put("guarantee_date", sa.getAttributeValue("guarantee_date"));
			dbInfo.put("command_resolver", sa.getAttributeValue("command_resolver"));
			dbInfo.put("provider_id", sa.getAttributeValue("provider_id"));
			dbInfo.put("is_online", sa.getAttributeValue("is_online"));
			dbInfo.put("wifi_name", sa.getAttributeValue("wifi_name"));
			return dbInfo;
	}
	
	/**
	 * Returns the cached module_no. An empty string means no successful getSAInfoFromModuleID
	 * since the last reset; a key stored with a null attribute returns null.
	 */
	public String getModuleID() throws Throwable {
		if(dbInfo!=null&&dbInfo.containsKey("module_no")){
			return dbInfo.get("module_no");
		}else{
			return "";
		}
	}
	/**
	 * Returns the cached pro_model, not pro_code, with the same empty-string fallback as
	 * getModuleID.
	 */
	public String getProuctID() throws Throwable {
		if(dbInfo!=null&&dbInfo.containsKey("pro_model")){
			return dbInfo.get("pro_model");
		}else{
			return "";
		}
	}
	
	/**
	 * Returns the cached pro_code with the same empty-string fallback.
	 */
	public String getProuctCode() throws Throwable {
		if(dbInfo!=null&&dbInfo.containsKey("pro_code")){
			return dbInfo.get("pro_code");
		}else{
			return "";
		}
	}
	
	/**
	 * Returns true only for a cached is_online of exactly "1". No cache gives false, while a key
	 * stored with a null attribute throws on equals.
	 */
	public boolean getOnline() throws Throwable {
		String ret="";
		if(dbInfo!=null&&dbInfo.containsKey("is_online")){
			ret=dbInfo.get("is_online");
		}
		return ret.equals("1");
	}
	
	/**
	 * Returns the cached wifi_name, or an empty string when nothing is cached.
	 */
	public String getRouteName() throws Throwable {
		String ret="";
		if(dbInfo!=null&&dbInfo.containsKey("wifi_name")){
			ret=dbInfo.get("wifi_name");
		}
		return ret;
	}
	

	//module_no:模块号   alias：模块别名   pro_model：模块型号  area_code 区域代码   area_detail 安装地址 wifi_name  配置wifi名 
	public boolean AddBandAirconUser(String module_no,
			String alias, String pro_code,
			String pro_model,String area_code, 
			String area_detail,String wifi_name) throws Throwable {

		// Checks run before any network call. A null module number, product code or Wi-Fi name
		// throws NullPointerException. A module number without the fixed "AIH-W401-" prefix, or a
		// product code shorter than 15 characters, throws Exception.
		if (module_no == null)
			throw new NullPointerException("Module No is Null.");
		if (pro_code == null)
			throw new NullPointerException("Product Code is Null.");
		if (wifi_name == null)
			throw new NullPointerException("Wifi SSID is Null.");

		if (!module_no.startsWith("AIH-W401-"))
			throw new Exception("Module No is Error.");
		if (pro_code.length() < 15)
			throw new Exception("Product Code is Error.");

		// A blank alias becomes the last four characters of the module number. For example,
		// "AIH-W401-00AB12" gives "AB12".
		if (alias == null || alias.trim().length() == 0) {
			alias = module_no.substring(module_no.length() - 4);
		}
		// A blank pro_model defaults to the first 14 characters of pro_code, which the length
		// check guarantees exist. A 15-character code therefore loses only its last character.
		if (pro_model == null || pro_model.trim().length() == 0) {
			pro_model = pro_code.substring(0, 14);
		}
		CAddress useraddress = null;
		// A blank area code is filled from getAddress only when the portal is not the lifeportal
		// host; on that host it stays blank. If getAddress returns null here, getCode throws
		// NullPointerException.
		if (area_code == null || area_code.trim().length() == 0) {
			boolean islivehome = (SIT.getInstance().getHostPort()
					.indexOf("lifeportal.service.example") > 0);
			if (!islivehome) {
				useraddress = this.getAddress();
				area_code = useraddress.getCode();
			}
		}

		if (area_detail == null || area_detail.trim().length() == 0) {
			boolean islivehome = (SIT.getInstance().getHostPort()
					.indexOf("lifeportal.service.example") > 0);
			if (!islivehome) {
				// The address already fetched for the area code is reused, so the remote IP lookup
				// runs at most once per call.
				if (useraddress == null)
					useraddress = this.getAddress();
				area_detail = useraddress.getLocalName();
			}
		}

		// The last argument fixes the appliance type as "aircon". The reply is only converted, and
		// true is returned whenever nothing throws.
		XMLObject req = TUserProductSP.packRegister(getLocalIP(),
				getAndroidVer(), "", "", this.USER_ID, this.USER_NAME,
				this.USER_ID, module_no, alias, pro_code, pro_model, area_code,
				area_detail, wifi_name,"aircon");

		ElementData resultData = BaseFun.getResultDataElement(req,
				SIT.getInstance().getHostPort()
						+ "/SAOSSServer/TUserProductServ");

		BaseFun.codingTransSpecialChar(resultData);
		return true;
	}


	
	
	
	//直接绑定接口
	public boolean AddUserDirectBind(String module_no) throws Throwable {

		// Binds module_no to this user with only a null check: no prefix or length test, no
		// defaults and no sync. Returns true whenever the call does not throw.
		if (module_no == null)
			throw new NullPointerException("Module No is Null.");
		XMLObject req = TUserProductSP.packUserDirectBind(getLocalIP(),
				getAndroidVer(), "", "", this.USER_ID, this.USER_NAME,
				this.USER_ID, module_no);

		ElementData resultData = BaseFun.getResultDataElement(req,
				SIT.getInstance().getHostPort()
						+ "/SAOSSServer/TUserProductServ");

		BaseFun.codingTransSpecialChar(resultData);
		return true;
	}
	//绑定AppLiance  电视 空调 冰箱 
	//module_no:模块号   alias：模块别名   pro_model：模块型号  area_code 区域代码   area_detail 安装地址 wifi_name  配置wifi名 
	public boolean AddBandApplianceUser(String module_no,
			String alias, String pro_code,
			String pro_model,String area_code, 
			String area_detail,String wifi_name,String sa_total_type) throws Throwable {
		
		// General binding for the appliance type named by sa_total_type. It has the same null and
		// 15-character checks and the same alias, model and address defaults as AddBandAirconUser,
		// but no module-prefix check.
		if (module_no == null)
			throw new NullPointerException("Module No is Null.");
		if (pro_code == null)
			throw new NullPointerException("Product Code is Null.");
		if (wifi_name == null)
			throw new NullPointerException("Wifi SSID is Null.");

		if (pro_code.length() < 15)
			throw new Exception("Product Code is Error.");

		if (alias == null || alias.trim().length() == 0) {
			alias = module_no.substring(module_no.length() - 4);
		}
		if (pro_model == null || pro_model.trim().length() == 0) {
			pro_model = pro_code.substring(0, 14);
		}
		CAddress useraddress = null;
		if (area_code == null || area_code.trim().length() == 0) {
			boolean islivehome = (SIT.getInstance().getHostPort()
					.indexOf("lifeportal.service.example") > 0);
			if (!islivehome) {
				useraddress = this.getAddress();
				area_code = useraddress.getCode();
			}
		}
		
		
		if (area_detail == null || area_detail.trim().length() == 0) {
			boolean islivehome = (SIT.getInstance().getHostPort()
					.indexOf("lifeportal.service.example") > 0);
			if (!islivehome) {
				if (useraddress == null)
					useraddress = this.getAddress();
				area_detail = useraddress.getLocalName();
			}
		}
		// sa_total_type is checked only after the address defaults, so a null type may already
		// have triggered a remote IP lookup before it throws.
		if (sa_total_type == null)
			throw new Exception("sa_total_type  is Null.");
		
		// LHAirconSet.ForceSyncDB runs before this bind whatever the appliance type, and an
		// exception from it stops the bind.
		LHAirconSet.ForceSyncDB();

		XMLObject req = TUserProductSP.packRegister(getLocalIP(),
				getAndroidVer(), "", "", this.USER_ID, this.USER_NAME,
				this.USER_ID, module_no, alias, pro_code, pro_model, area_code,
				area_detail, wifi_name,sa_total_type);

		ElementData resultData = BaseFun.getResultDataElement(req,
				SIT.getInstance().getHostPort()
						+ "/SAOSSServer/TUserProductServ");

		BaseFun.codingTransSpecialChar(resultData);
		return true;
	}
		//module_no:模块号   alias：模块别名   pro_model：模块型号  area_code 区域代码   area_detail 安装地址 wifi_name  配置wifi名 
		public boolean AddBandApplianceOemUser(String module_no,
				String alias, String pro_code,
				String pro_model,String area_code, 
				String area_detail,String wifi_name,String sa_total_type,String model_brand,String support_functions) throws Throwable {
			
			// OEM variant of AddBandApplianceUser with identical checks, defaults and sync.
			// packRegisterOem also carries model_brand and support_functions, which are not
			// checked, and passes the resolved pro_model a second time.
			if (module_no == null)
				throw new NullPointerException("Module No is Null.");
			if (pro_code == null)
				throw new NullPointerException("Product Code is Null.");
			if (wifi_name == null)
				throw new NullPointerException("Wifi SSID is Null.");

			if (pro_code.length() < 15)
				throw new Exception("Product Code is Error.");

			if (alias == null || alias.trim().length() == 0) {
				alias = module_no.substring(module_no.length() - 4);
			}
			if (pro_model == null || pro_model.trim().length() == 0) {
				pro_model = pro_code.substring(0, 14);
			}
			CAddress useraddress = null;
			if (area_code == null || area_code.trim().length() == 0) {
				boolean islivehome = (SIT.getInstance().getHostPort()
						.indexOf("lifeportal.service.example") > 0);
				if (!islivehome) {
					useraddress = this.getAddress();
					area_code = useraddress.getCode();
				}
			}
			
			
			if (area_detail == null || area_detail.trim().length() == 0) {
				boolean islivehome = (SIT.getInstance().getHostPort()
						.indexOf("lifeportal.service.example") > 0);
				if (!islivehome) {
					if (useraddress == null)
						useraddress = this.getAddress();
					area_detail = useraddress.getLocalName();
				}
			}
			if (sa_total_type == null)
				throw new Exception("sa_total_type  is Null.");
			
			LHAirconSet.ForceSyncDB();

			XMLObject req =TUserProductSP.packRegisterOem(getLocalIP(),
					getAndroidVer(), "", "", this.USER_ID, this.USER_NAME,
					this.USER_ID, module_no, alias, pro_code, pro_model, area_code,
					area_detail, wifi_name,sa_total_type,model_brand,pro_model,support_functions);

			ElementData resultData = BaseFun.getResultDataElement(req,
					SIT.getInstance().getHostPort()
					+ "/SAOSSServer/TUserProductServ");

			BaseFun.codingTransSpecialChar(resultData);
			return true;
		}	
		
		/**
		 * Asks getUpdateVersionPath for the latest row of the named app and returns its map only
		 * when the server version is newer. Null means no row, no download path, the same version,
		 * or a server version older than currentVersion. A null or blank currentVersion throws
		 * before any request, and a row without app_version throws NullPointerException.
		 */
		public HashMap<String,String> haveLiveHomeUpdate(String currentVersion) throws Throwable {
			HashMap<String,String> result=null;
			
			if (currentVersion==null||currentVersion.trim().length()==0) {
				throw new Exception("currentVersion is null.");
			}
			//providerID: 0
			//appName   : app_live_home_android
			result=this.getUpdateVersionPath("0", "", "app_live_home_android", "");
			if (result==null){
			}else{
				String  app_version=result.get("app_version");
				// Example: currentVersion "1.2.10" against server "1.2.9" makes compareVersion
				// positive, so null is returned. Against server "1.3" the result is negative and
				// the map is kept.
				if(app_version.equalsIgnoreCase(currentVersion)){
					result=null;
				}else if(compareVersion(currentVersion, app_version)>0){
					result=null;
				}
			}
			
			
			return result;
		}
		
		/**
		 * Applies the same newer-version rule as haveLiveHomeUpdate to a different app name
		 * literal.
		 */
		public HashMap<String,String> haveAirconSetUpdate(String currentVersion) throws Throwable {
			HashMap<String,String> result=null;
			
			if (currentVersion==null||currentVersion.trim().length()==0) {
				throw new Exception("currentVersion is null.");
			}
			//providerID: 0
			//appName   : app_airconset_android
			result=this.getUpdateVersionPath("0", "", "app_airconset_android", "");
			
			if (result==null){
			}else{
				String  app_version=result.get("app_version");
				if(app_version.equalsIgnoreCase(currentVersion)){
					result=null;
				}else if(compareVersion(currentVersion, app_version)>0){
					result=null;
				}
			}
			
			
			return result;
		}
	
		/**
		 * Applies the same newer-version rule to a third app name literal; equal or older server
		 * versions give null.
		 */
		public HashMap<String,String> haveHisenseUpdate(String currentVersion) throws Throwable {
			HashMap<String,String> result=null;
			
			if (currentVersion==null||currentVersion.trim().length()==0) {
				throw new Exception("currentVersion is null.");
			}
			//providerID: 0
			//appName   : app_hisense_android
			result=this.getUpdateVersionPath("0", "", "app_hisense_android", "");
			if (result==null){
			}else{
				String  app_version=result.get("app_version");
				if(app_version.equalsIgnoreCase(currentVersion)){
					result=null;
				}else if(compareVersion(currentVersion, app_version)>0){
					result=null;
				}
			}
			
			
			return result;
		}
		
		/**
		 * Applies the same newer-version rule to a fourth app name literal, with the same
		 * blank-argument check.
		 */
		public HashMap<String,String> haveKelongUpdate(String currentVersion) throws Throwable {
			HashMap<String,String> result=null;
			
			if (currentVersion==null||currentVersion.trim().length()==0) {
				throw new Exception("currentVersion is null.");
			}
			//providerID: 0
			//appName   : app_kelong_android
			result=this.getUpdateVersionPath("0", "", "app_kelong_android", "");
			if (result==null){
			}else{
				String  app_version=result.get("app_version");
				if(app_version.equalsIgnoreCase(currentVersion)){
					result=null;
				}else if(compareVersion(currentVersion, app_version)>0){
					result=null;
				}
			}
			
			
			return result;
		}
		
		/**
		 * Compares dotted versions part by part, treating a missing part as "0", and returns the
		 * first non-zero difference: negative when v1 is older, positive when it is newer, 0 when
		 * they are equal. All-digit parts are compared as numbers without overflow: leading zeros
		 * are stripped, then lengths are compared before text. Examples: "2.01" vs "2.1" gives 0,
		 * "1.0" vs "1" gives 0, and "1.9" vs "1.10" gives 1 - 2 = -1.
		 */
		private static int compareVersion(String v1, String v2) {
			String[] p1 = v1.trim().split("\\.");
			String[] p2 = v2.trim().split("\\.");
			for (int i = 0; i < Math.max(p1.length, p2.length); i++) {
				String a = i < p1.length ? p1[i] : "0";
				String b = i < p2.length ? p2[i] : "0";
				int c;
				if (a.matches("\\d+") && b.matches("\\d+")) {
					// The lookahead keeps one digit, so "000" becomes "0" rather than an empty
					// string.
					a = a.replaceFirst("^0+(?=.)", "");
					b = b.replaceFirst("^0+(?=.)", "");
					c = a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
				} else {
					// A part containing a non-digit is compared as text ignoring case. For
					// example, "2a" vs "10" compares '2' with '1' and returns a positive value.
					c = a.compareToIgnoreCase(b);
				}
				if (c != 0) {
					return c;
				}
			}
			return 0;
		}
		
		/**
		 * Looks up a version row by app id alone, with provider "0" and no name or version filter.
		 * It returns null under the same rules as getUpdateVersionPath.
		 */
		public HashMap<String, String> queryVersionInfo(String papp_id) throws Throwable{
			return this.getUpdateVersionPath("0", "", "", papp_id);
		}
		
		/**
		 * Queries the app-version service and maps the first returned row to a map of ten
		 * attributes. Null is returned when the list is empty or the row's storge_path is null or
		 * blank, so a non-null result always carries a download path.
		 */
		public HashMap<String,String> getUpdateVersionPath(String pprovider_id,String papp_version,String papp_name,String papp_id) throws Throwable {
			XMLObject req = SAAPPVersionInfoSP.packQuery(getLocalIP(), getAndroidVer(), "", "", this.USER_ID, this.USER_NAME, papp_id,
					pprovider_id, papp_name, papp_version, "","","", "List", "1","1");
			ElementData resultData = BaseFun.getResultDataElement(req,
					SIT.getInstance().getHostPort()
							+ "/SAOSSServer/APPVersionInfoServ");
			resultData = BaseFun.codingTransSpecialChar(resultData);

		    List<ElementData> rows=resultData.getElementDatas("row");
		    HashMap<String,String> result=null;
			if(rows.size()==0){
			}else{
				ElementData row=rows.get(0);
				String  storge_path=row.getAttributeValue("storge_path");
				if(storge_path==null||storge_path.trim().length()==0){
				}else{
					result = new HashMap<String, String>();
					result.put("app_id", row.getAttributeValue("app_id"));
					result.put("app_os", row.getAttributeValue("app_os"));
					result.put("app_version", row.getAttributeValue("app_version"));
					result.put("version_comment", row.getAttributeValue("version_comment"));
					result.put("release_man", row.getAttributeValue("release_man"));
					result.put("storge_path", row.getAttributeValue("storge_path"));
					result.put("is_update", row.getAttributeValue("is_update"));
					result.put("note",row.getAttributeValue("note"));
					result.put("remark", row.getAttributeValue("remark"));
					result.put("provider_id",row.getAttributeValue("provider_id"));
				}
			}
			return result;
		}

		/**
		 * Unbinds one appliance from this user and sends the stored password. The product row is
		 * fetched first, which also replaces dbInfo. When its sa_total_type is "airconset",
		 * LHAirconSet.ForceSyncDB runs before the unbind; a row without sa_total_type throws
		 * NullPointerException.
		 */
		public boolean RemoveBandSAUser(String module_no) throws Throwable {
			//如果是空调则同步一次数据;
			HashMap<String, String> tempModule=this.getSAInfoFromModuleID(module_no);
			if(tempModule!=null&&tempModule.get("sa_total_type").equals("airconset")){
				LHAirconSet.ForceSyncDB();
			}
		
			XMLObject req = TUserProductSP.packUnbindSignalAppliance(getLocalIP(),
					getAndroidVer(), "", "", this.USER_ID, this.USER_NAME,
					this.USER_ID, module_no, this.USER_PASSWORD);
			ElementData resultData = BaseFun.getResultDataElement(req,
					SIT.getInstance().getHostPort()
							+ "/SAOSSServer/TUserProductServ");
			BaseFun.codingTransSpecialChar(resultData);
			return true;
		}
		
		/**
		 * Unbinds every user from the appliance using the password given here, not the stored one.
		 * The same dbInfo refresh and "airconset" sync run first.
		 */
		public boolean RemoveAllBandSAUser(String module_no,String wifi_name,String user_password) throws Throwable {
			//如果是空调则同步一次数据;
			HashMap<String, String> tempModule=this.getSAInfoFromModuleID(module_no);
			if(tempModule!=null&&tempModule.get("sa_total_type").equals("airconset")){
				LHAirconSet.ForceSyncDB();
			}
			XMLObject req = TUserProductSP.packUnbindAllAppliance(getLocalIP(),
					getAndroidVer(), "", "", this.USER_ID, this.USER_NAME,
					this.USER_ID, module_no, wifi_name,  user_password);
			ElementData resultData = BaseFun.getResultDataElement(req,
					SIT.getInstance().getHostPort() + "/SAOSSServer/TUserProductServ");
			BaseFun.codingTransSpecialChar(resultData);
		
			return true;
		}
	
		
		/**
		 * Posts a comment for a product model, with the rank converted to text and tagged with
		 * this user's id and type. The rank is not range-checked here. Returns true whenever
		 * nothing throws.
		 */
		public boolean AddProductComent(String pMODEL_ID,int pCOMMENT_RANK,String pCOMMENT_CONTENT) throws Throwable {
			XMLObject req = UserProductCommentSP.packAddSingle(getLocalIP(),
					getAndroidVer(), "", "", this.USER_ID, this.USER_NAME,
					this.USER_ID, this.USER_TYPE,
					pMODEL_ID, String.valueOf(pCOMMENT_RANK), pCOMMENT_CONTENT);
			ElementData resultData = BaseFun.getResultDataElement(req,
					SIT.getInstance().getHostPort() + "/SAOSSServer/UserProductCommentServ");
			BaseFun.codingTransSpecialChar(resultData);
			return true;
		}
	
		
		/**
		 * Lists comments filtered by comment id, this user and the model. Each row becomes a map
		 * of seven attributes, and a reply with no rows gives an empty list.
		 */
		public List<HashMap<String, String>> getProductComentMessage(String pCOMMENT_ID,String pMODEL_ID)	throws Throwable {
			XMLObject req = UserProductCommentSP.packQuery(getLocalIP(),
					getAndroidVer(), "", "", this.USER_ID, this.USER_NAME,
					pCOMMENT_ID, this.USER_ID,
					this.USER_TYPE, pMODEL_ID, "","","", "List", "1","1");
			ElementData resultData = BaseFun.getResultDataElement(req,
					SIT.getInstance().getHostPort() + "/SAOSSServer/UserProductCommentServ");
			resultData = BaseFun.codingTransSpecialChar(resultData);

		    List<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
			List<ElementData> comments=resultData.getElementDatas("row");
			for(ElementData elementData:comments){
				HashMap<String, String> hs=new HashMap<String, String>();
				hs.put("comment_id", elementData.getAttributeValue("comment_id"));
				hs.put("model_id", elementData.getAttributeValue("model_id"));
				hs.put("user_id", elementData.getAttributeValue("user_id"));
				hs.put("user_type", elementData.getAttributeValue("user_type"));
				hs.put("comment_rank", elementData.getAttributeValue("comment_rank"));
				hs.put("comment_content", elementData.getAttributeValue("comment_content"));
				hs.put("comment_date", elementData.getAttributeValue("comment_date"));
				result.add(hs);
			}
			return result;
		}
		
		
		/**
		 * Lists this user's messages through packQueryNoRead for one brand literal, turning each
		 * start_time from milliseconds into a date string. A missing or non-numeric start_time
		 * throws NumberFormatException. Unlike the other message methods, these maps carry no
		 * user_id.
		 */
		public List<HashMap<String, String>> getHisenseUserMessage()throws Throwable {
			XMLObject req = SAMessageDetailSP.packQueryNoRead(getLocalIP(),
					getAndroidVer(), "", "", this.USER_ID, this.USER_NAME, "", "0", "hisense", "", this.USER_ID,"List", "1", "1");
			ElementData resultData = BaseFun.getResultDataElement(req,
					SIT.getInstance().getHostPort() + "/SAOSSServer/SAMessageDetailServ");
			resultData = BaseFun.codingTransSpecialChar(resultData);
		    List<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
			List<ElementData> comments=resultData.getElementDatas("row");
			for(ElementData elementData:comments){
				HashMap<String, String> hs=new HashMap<String, String>();
				hs.put("detail_id", elementData.getAttributeValue("detail_id"));
				hs.put("start_time", DATE.getDateStringByMillis(Long.valueOf(elementData.getAttributeValue("start_time"))));
				hs.put("message_title", elementData.getAttributeValue("message_title"));
				hs.put("type_id", elementData.getAttributeValue("type_id"));
				hs.put("app_content", elementData.getAttributeValue("app_content"));
				result.add(hs);
			}
			return result;
		}
		
		/**
		 * Fetches one message by detail_id with the same brand literal and start_time conversion,
		 * and returns it as a six-entry map.
		 */
		public HashMap<String, String> getHisenseUserMessageDetail(String detail_id) throws Throwable {
			XMLObject req = SAMessageDetailSP.packQueryNoRead(getLocalIP(),
					getAndroidVer(), "", "", this.USER_ID, this.USER_NAME,  detail_id, "0", "hisense", "", this.USER_ID,"Single", "1", "1");
			ElementData resultData = BaseFun.getResultDataElement(req,
					SIT.getInstance().getHostPort() + "/SAOSSServer/SAMessageDetailServ");
			resultData = BaseFun.codingTransSpecialChar(resultData);
			ElementData elementData =resultData.getElementData("row");
		    HashMap<String, String> hs=new HashMap<String, String>();
			hs.put("user_id", elementData.getAttributeValue("user_id"));
			hs.put("detail_id", elementData.getAttributeValue("detail_id"));
			hs.put("start_time", DATE.getDateStringByMillis(Long.valueOf(elementData.getAttributeValue("start_time"))));
			hs.put("message_title", elementData.getAttributeValue("message_title"));
			hs.put("type_id", elementData.getAttributeValue("type_id"));
			hs.put("app_content", elementData.getAttributeValue("app_content"));
			return hs;
		}
		
		/**
		 * Same list query as getHisenseUserMessage for the other brand literal, but each map also
		 * carries user_id.
		 */
		public List<HashMap<String, String>> getKelongUserMessage()throws Throwable {
			XMLObject req = SAMessageDetailSP.packQueryNoRead(getLocalIP(),
					getAndroidVer(), "", "", this.USER_ID, this.USER_NAME, "", "0", "kelong", "", this.USER_ID,
							"List", "1", "1");
			ElementData resultData = BaseFun.getResultDataElement(req,
					SIT.getInstance().getHostPort()
							+ "/SAOSSServer/SAMessageDetailServ");
			resultData = BaseFun.codingTransSpecialChar(resultData);
		    List<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
			List<ElementData> comments=resultData.getElementDatas("row");
			for(ElementData elementData:comments){
				HashMap<String, String> hs=new HashMap<String, String>();
				hs.put("user_id", elementData.getAttributeValue("user_id"));
				hs.put("detail_id", elementData.getAttributeValue("detail_id"));
				hs.put("start_time", DATE.getDateStringByMillis(Long.valueOf(elementData.getAttributeValue("start_time"))));
				hs.put("message_title", elementData.getAttributeValue("message_title"));
				hs.put("type_id", elementData.getAttributeValue("type_id"));
				hs.put("app_content", elementData.getAttributeValue("app_content"));
				result.add(hs);
			}
			return result;
		}

		/**
		 * Single-message lookup for that second brand literal, built the same way as
		 * getHisenseUserMessageDetail.
		 */
		public HashMap<String, String> getKelongUserMessageDetail(String detail_id) throws Throwable {
			XMLObject req = SAMessageDetailSP.packQueryNoRead(getLocalIP(),
					getAndroidVer(), "", "", this.USER_ID, this.USER_NAME,  detail_id, "0", "kelong", "", this.USER_ID,"Single", "1", "1");
			ElementData resultData = BaseFun.getResultDataElement(req,
					SIT.getInstance().getHostPort() + "/SAOSSServer/SAMessageDetailServ");
			resultData = BaseFun.codingTransSpecialChar(resultData);
			ElementData elementData =resultData.getElementData("row");
		    HashMap<String, String> hs=new HashMap<String, String>();
			hs.put("user_id", elementData.getAttributeValue("user_id"));
			hs.put("detail_id", elementData.getAttributeValue("detail_id"));
			hs.put("start_time", DATE.getDateStringByMillis(Long.valueOf(elementData.getAttributeValue("start_time"))));
			hs.put("message_title", elementData.getAttributeValue("message_title"));
			hs.put("type_id", elementData.getAttributeValue("type_id"));
			hs.put("app_content", elementData.getAttributeValue("app_content"));
			return hs;
		}

		
		/**
		 * Returns the cached LHSmartBox for boxid, creating and caching it on first use. If the
		 * constructor throws, nothing is cached. A null boxid is a valid HashMap key and is cached
		 * like any other.
		 */
		public LHSmartBox getSmartBox (String boxid) throws Throwable{
			
			LHSmartBox sBox=BoxList.get(boxid);
			if(sBox==null){
				sBox=new LHSmartBox(boxid);
				BoxList.put(boxid, sBox);
			}
			return sBox;
		}
		
	
		// 注册盒子与用户的绑定关系
		public boolean registerSmartBoxUser(String userId,String smartBoxId,String alias,String localIp,
				String localPort,String remote,String localSsid,String addressId,
				String addressDetail,String smartMode,String hwVersion,String swVersion,String smartboxType,String smartboxName,String productId,String modelType)	throws Throwable {
			// Sends all box and binding details as given. userId may differ from the logged-in
			// USER_ID, which is also sent. Returns true whenever the call does not throw.
			XMLObject req = SmartBoxUserSP.packRegister(getLocalIP(),
					getAndroidVer(), "", "", this.USER_ID, this.USER_NAME,
					userId, smartBoxId, alias, localIp, localPort, remote, localSsid, addressId, addressDetail, smartMode, hwVersion, swVersion,smartboxType, smartboxName, productId, modelType);
			ElementData resultData = BaseFun.getResultDataElement(req,
					SIT.getInstance().getHostPort()
							+ "/SAOSSServer/SmartBoxUserServ");
			BaseFun.codingTransSpecialChar(resultData);
			return true;
		}
	
		/**
		 * Lists the smart boxes bound to this user, one map of twenty attributes per row.
		 * start_date and bind_date are passed to DATE.getDateStringByMillis as strings, whereas
		 * the message and QR-code methods apply Long.valueOf first.
		 */
		public List<HashMap<String, String>> getSmartBoxByUser(	)throws Throwable {
			List<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
			XMLObject req =SmartBoxUserSP.packQuerySmartBoxByUser(getLocalIP(), getAndroidVer(), "", "", this.USER_ID, this.USER_NAME,
					"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
							this.USER_ID, "","","","","List", "1", "1");
			ElementData resultData = BaseFun.getResultDataElement(req, SIT.getInstance().getHostPort()	+ "/SAOSSServer/SmartBoxUserServ");
			resultData = BaseFun.codingTransSpecialChar(resultData);
			List<ElementData> sa=resultData.getElementDatas("row");
			for(ElementData elementData:sa){
				HashMap<String, String>  resu=new HashMap<String,String>();
				resu.put("smartbox_id", elementData.getAttributeValue("smartbox_id"));
				resu.put("local_ip", elementData.getAttributeValue("local_ip"));
				resu.put("local_port", elementData.getAttributeValue("local_port"));
				resu.put("remote", elementData.getAttributeValue("remote"));
				resu.put("local_ssid", elementData.getAttributeValue("local_ssid"));
				resu.put("address_id", elementData.getAttributeValue("address_id"));
				resu.put("address_detail", elementData.getAttributeValue("address_detail"));
				resu.put("smart_mode", elementData.getAttributeValue("smart_mode"));
				resu.put("hw_version", elementData.getAttributeValue("hw_version"));
				resu.put("sw_version", elementData.getAttributeValue("sw_version"));
				resu.put("online_status", elementData.getAttributeValue("online_status"));
				resu.put("smartbox_type", elementData.getAttributeValue("smartbox_type"));
				resu.put("smartbox_name", elementData.getAttributeValue("smartbox_name"));
				resu.put("start_date", DATE.getDateStringByMillis(elementData.getAttributeValue("start_date")));
				resu.put("note", elementData.getAttributeValue("note"));
				resu.put("remark", elementData.getAttributeValue("remark"));
				resu.put("user_id", elementData.getAttributeValue("user_id"));
				resu.put("alias", elementData.getAttributeValue("alias"));
				resu.put("bind_date", DATE.getDateStringByMillis(elementData.getAttributeValue("bind_date")));
				resu.put("juerisdiction", elementData.getAttributeValue("juerisdiction"));
				result.add(resu);
			}
			return result;
		}
	
		// 移除盒子的绑定关系;
		public boolean removeSmartBoxUserBind(String userId, String smartBoxId)	throws Throwable {
			// Deletes the binding between userId and smartBoxId; returns true whenever the call
			// does not throw.
			XMLObject req = SmartBoxUserSP.packDelSingle(getLocalIP(), getAndroidVer(), "",	"", this.USER_ID, this.USER_NAME, userId, smartBoxId);
			ElementData resultData = BaseFun.getResultDataElement(req,SIT.getInstance().getHostPort() +"/SAOSSServer/SmartBoxUserServ");
			BaseFun.codingTransSpecialChar(resultData);
			return true;
		}

		// 移除盒子的所有绑定用户信息
		public boolean removeAllSmartBoxUserBind(String smartBoxId)	throws Throwable {
			// Removes every user bound to smartBoxId in a single request.
			XMLObject req = SmartBoxUserSP.packRemoveAllBindUser(getLocalIP(),getAndroidVer(), "", "",this.USER_ID, this.USER_NAME,smartBoxId);
			ElementData resultData = BaseFun.getResultDataElement(req,SIT.getInstance().getHostPort() + "/SAOSSServer/SmartBoxUserServ");
			BaseFun.codingTransSpecialChar(resultData);
			return true;
		}
	
		// 修改盒子用户绑定信息;
		public boolean updateSmartBoxUserBind(String userId, String smartBoxId, String newALIAS, String newJUERISDICTION)	throws Throwable {
			// Updates the alias and the juerisdiction value of an existing binding between userId
			// and smartBoxId.
			XMLObject req = SmartBoxUserSP.packUpdate(getLocalIP(), getAndroidVer(), "","", this.USER_ID, this.USER_NAME,userId, smartBoxId, newALIAS, newJUERISDICTION);
			ElementData resultData = BaseFun.getResultDataElement(req,SIT.getInstance().getHostPort() + "/SAOSSServer/SmartBoxUserServ");
			BaseFun.codingTransSpecialChar(resultData);
			return true;
		}
	
		/**
		 * Maps five attributes of the row element for module_no under one brand literal.
		 * create_time must be numeric milliseconds, or Long.valueOf throws.
		 */
		public HashMap<String, String> getWinXinQrcode(String module_no)throws Throwable {
			XMLObject req =ModuleWeixinSP.packQuery(getLocalIP(), getAndroidVer(), "", "", this.USER_ID, this.USER_NAME, module_no, "", "", "hisense", "","", "List", "1", "100");
			ElementData resultData = BaseFun.getResultDataElement(req,SIT.getInstance().getHostPort() + "/SAOSSServer/QueryModuleWeixinServ");
			resultData = BaseFun.codingTransSpecialChar(resultData);
			ElementData elementData =resultData.getElementData("row");
			HashMap<String, String> wx=new HashMap<String, String>();
			wx.put("module_id", elementData.getAttributeValue("module_id"));
			wx.put("weixin_public", elementData.getAttributeValue("weixin_public"));
			wx.put("weixin_qrcode", elementData.getAttributeValue("weixin_qrcode"));
			wx.put("model_type", elementData.getAttributeValue("model_type"));
			wx.put("create_time", DATE.getDateStringByMillis(Long.valueOf(elementData.getAttributeValue("create_time"))));
			return wx;
		}
		
		/**
		 * Same lookup as getWinXinQrcode with the other brand literal.
		 */
		public HashMap<String, String> getWinXinKelongQrcode(String module_no)	throws Throwable {
			XMLObject req =ModuleWeixinSP.packQuery(getLocalIP(), getAndroidVer(), "", "", this.USER_ID, this.USER_NAME, module_no, "", "", "kelong", "","", "List", "1", "100");
			ElementData resultData = BaseFun.getResultDataElement(req,SIT.getInstance().getHostPort() + "/SAOSSServer/QueryModuleWeixinServ");
			resultData = BaseFun.codingTransSpecialChar(resultData);
			ElementData elementData =resultData.getElementData("row");
			HashMap<String, String> wx=new HashMap<String, String>();
			wx.put("module_id", elementData.getAttributeValue("module_id"));
			wx.put("weixin_public", elementData.getAttributeValue("weixin_public"));
			wx.put("weixin_qrcode", elementData.getAttributeValue("weixin_qrcode"));
			wx.put("model_type", elementData.getAttributeValue("model_type"));
			wx.put("create_time", DATE.getDateStringByMillis(Long.valueOf(elementData.getAttributeValue("create_time"))));
			return wx;
		}
		
		/**
		 * Links a WEIXIN id to a module and public account; the last text slot is sent empty.
		 */
		public boolean addWeixinBandModule(String weixin_id,String module_no,String weixin_public) throws Throwable{
			XMLObject req = SAWeixinSmartSP.packAddSingle(getLocalIP(), getAndroidVer(), "", "", this.USER_ID, this.USER_NAME, weixin_id, module_no, weixin_public, "");
			ElementData resultData = BaseFun.getResultDataElement(req,SIT.getInstance().getHostPort() + "/SAOSSServer/SAWeixinSmartServ");
			BaseFun.codingTransSpecialChar(resultData);
			return true;
		}
		
		/**
		 * Removes the WEIXIN binding for weixin_id; true means only that no exception occurred.
		 */
		public boolean delWeixinBandModule(String weixin_id)	throws Throwable {
			XMLObject req = SAWeixinSmartSP.packDelSelfWeiXinSmart(getLocalIP(), getAndroidVer(), "", "", this.USER_ID, this.USER_NAME, weixin_id);
			ElementData resultData = BaseFun.getResultDataElement(req, SIT.getInstance().getHostPort() + "/SAOSSServer/SAWeixinSmartServ");
			BaseFun.codingTransSpecialChar(resultData);
			return true;
		}
		
		
		/**
		 * Only reads the SmartBox row for smartBoxId into a new sixteen-entry map; start_date is
		 * returned raw. The local dbInfo shadows the field, so the cached appliance info used by
		 * getModuleID and the other getters is left alone.
		 */
		public HashMap<String,String> loginSmartBox(String smartBoxId ) throws Throwable {
			XMLObject request = SmartBoxSP.packQuery(getLocalIP(), getAndroidVer(),
					"", "", this.USER_ID, this.USER_NAME,
					smartBoxId, "", "", "", "", "", "", "Single", "1","1");
			ElementData resultData = BaseFun.getResultDataElement(request,
					SIT.getInstance().getHostPort()
							+ "/SAOSSServer/SmartBoxServ");
			resultData=BaseFun.codingTransSpecialChar(resultData);
			ElementData sa = resultData.getElementData("row");
			HashMap<String, String> dbInfo = new HashMap<String,String>();
			dbInfo.put("smartbox_id", sa.getAttributeValue("smartbox_id"));
			dbInfo.put("local_ip", sa.getAttributeValue("local_ip"));
			dbInfo.put("local_port", sa.getAttributeValue("local_port"));
			dbInfo.put("remote", sa.getAttributeValue("remote"));
			dbInfo.put("local_ssid", sa.getAttributeValue("local_ssid"));
			dbInfo.put("address_id", sa.getAttributeValue("address_id"));
			dbInfo.put("address_detail", sa.getAttributeValue("address_detail"));
			dbInfo.put("smart_mode", sa.getAttributeValue("smart_mode"));
			dbInfo.put("hw_version", sa.getAttributeValue("hw_version"));
			dbInfo.put("sw_version", sa.getAttributeValue("sw_version"));
			dbInfo.put("online_status", sa.getAttributeValue("online_status"));
			dbInfo.put("smartbox_type", sa.getAttributeValue("smartbox_type"));
			dbInfo.put("smartbox_name", sa.getAttributeValue("smartbox_name"));
			dbInfo.put("start_date", sa.getAttributeValue("start_date"));
			dbInfo.put("note", sa.getAttributeValue("note"));
			dbInfo.put("remark", sa.getAttributeValue("remark"));
			return dbInfo;
	}
	
	/**
	 * Overwrites the box record with every argument as given; nothing is checked before the
	 * request.
	 */
	public boolean updateSmartBox(String smartbox_id,String localIp,String port,String remote,String local_ssid,String addressId,String addressDetail,String smartMode,
			String hwVersion,String swVersion,String onlineStatus,String smartBoxType,String smartBoxName,String note,String remark)throws Throwable {
			XMLObject request = SmartBoxSP.packUpdate(getLocalIP(),getAndroidVer(),
					"", "", this.USER_ID, this.USER_NAME,
					smartbox_id, localIp, port, remote, local_ssid, addressId, addressDetail, smartMode, hwVersion, swVersion, onlineStatus, smartBoxType, smartBoxName, note, remark);

			ElementData resultData = BaseFun.getResultDataElement(request,
					SIT.getInstance().getHostPort()
							+ "/SAOSSServer/SmartBoxServ");
			BaseFun.codingTransSpecialChar(resultData);
			return true;
	}
		
	
	/**
	 * Queries the version service through versionUp for type and version, and returns the first
	 * row as an eleven-entry map that includes release_date. It also records type and the server's
	 * app_version in moduleVersion for forceVersionUp. When there is no row or storge_path is
	 * blank, it returns null and leaves moduleVersion unchanged.
	 */
	public HashMap<String, String> getApkVersion(String version, String type)
			throws Throwable {
		XMLObject req = SAAPPVersionInfoSP.versionUp(getLocalIP(),
				getAndroidVer(), "", "", this.USER_ID, this.USER_NAME, type,
				version);
		ElementData rList = BaseFun.getResultDataElement(req,
				SIT.getInstance().getHostPort()
						+ "/SAOSSServer/APPVersionInfoServ");
		List<ElementData> rows = BaseFun.codingTransSpecialChar(rList)
				.getElementDatas("row");
		if (rows.size() == 0) {
			return null;
		} else {
			ElementData row = rows.get(0);
			String storge_path = row.getAttributeValue("storge_path");
			if (storge_path == null || storge_path.trim().length() == 0)
				return null;

			HashMap<String, String> result = new HashMap<String, String>();
			result.put("app_id", row.getAttributeValue("app_id"));
			result.put("app_os", row.getAttributeValue("app_os"));
			result.put("app_version", row.getAttributeValue("app_version"));
			result.put("version_comment",
					row.getAttributeValue("version_comment"));
			result.put("release_man", row.getAttributeValue("release_man"));
			result.put("release_date", row.getAttributeValue("release_date"));
			result.put("storge_path", row.getAttributeValue("storge_path"));
			result.put("is_update", row.getAttributeValue("is_update"));
			result.put("note",  row.getAttributeValue("note"));
			result.put("remark",  row.getAttributeValue("remark"));
			result.put("provider_id",  row.getAttributeValue("provider_id"));
			moduleVersion = new HashMap<String, String>();
			moduleVersion.put("type", type);
			moduleVersion.put("version", row.getAttributeValue("app_version"));
			return result;
		}

	}

	/**
	 * Same as getApkVersion but goes through versionUpForAppOs, and the map has no is_update
	 * entry, so it holds ten entries.
	 */
	public HashMap<String, String> getFotileApkVersion(String version, String type)
			throws Throwable {
		XMLObject req = SAAPPVersionInfoSP.versionUpForAppOs(getLocalIP(),
				getAndroidVer(), "", "", this.USER_ID, this.USER_NAME, type,
				version);
		ElementData rList = BaseFun.getResultDataElement(req,
				SIT.getInstance().getHostPort()
						+ "/SAOSSServer/APPVersionInfoServ");
		List<ElementData> rows = BaseFun.codingTransSpecialChar(rList)
				.getElementDatas("row");
		if (rows.size() == 0) {
			return null;
		} else {
			ElementData row = rows.get(0);
			String storge_path = row.getAttributeValue("storge_path");
			if (storge_path == null || storge_path.trim().length() == 0)
				return null;

			HashMap<String, String> result = new HashMap<String, String>();
			result.put("app_id", row.getAttributeValue("app_id"));
			result.put("app_os", row.getAttributeValue("app_os"));
			result.put("app_version", row.getAttributeValue("app_version"));
			result.put("version_comment",
					row.getAttributeValue("version_comment"));
			result.put("release_man", row.getAttributeValue("release_man"));
			result.put("release_date", row.getAttributeValue("release_date"));
			result.put("storge_path", row.getAttributeValue("storge_path"));
			result.put("note",  row.getAttributeValue("note"));
			result.put("remark",  row.getAttributeValue("remark"));
			result.put("provider_id",  row.getAttributeValue("provider_id"));
			moduleVersion = new HashMap<String, String>();
			moduleVersion.put("type", type);
			moduleVersion.put("version", row.getAttributeValue("app_version"));
			return result;
		}

	}

	/**
	 * Sends the type and version recorded by the last successful getApkVersion or
	 * getFotileApkVersion. Returns false without a request if neither has found a row yet. The
	 * stored pair is kept, so repeated calls resend it.
	 */
	public boolean forceVersionUp() throws Throwable {
		if (moduleVersion == null) {
			return false;
		} else {
			String version = moduleVersion.get("version");
			String type = moduleVersion.get("type");
			XMLObject req = SAAPPVersionInfoSP.forceVersionUp(getLocalIP(),
					getAndroidVer(), "", "", this.USER_ID, this.USER_NAME,
					type, version);
			ElementData resultData = BaseFun.getResultDataElement(req,
					SIT.getInstance().getHostPort()
							+ "/SAOSSServer/APPVersionInfoServ");
			BaseFun.codingTransSpecialChar(resultData);
			return true;
		}
	}
	
    /**
     * Lists sites from a separate server path and keeps only the name, phone and address of each
     * row.
     */
    public List<HashMap<String, String>> getAfSaleSiteList() throws Throwable{
		List<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		
		XMLObject req =  TSAAFSaleSiteSP.packQuery(getLocalIP(),
				getAndroidVer(), "", "", this.USER_ID, this.USER_NAME,
				"", "", "", "List", "1","1");
		ElementData resultData = BaseFun.getResultDataElement(req,
				SIT.getInstance().getHostPort()
						+ "/FangTaiServer/TSAAFSaleSiteServ");
		resultData = BaseFun.codingTransSpecialChar(resultData);
		
		List<ElementData> afSaleSite=resultData.getElementDatas("row");
		for(ElementData ass:afSaleSite){
			HashMap<String, String>  resu=new HashMap<String,String>();
			resu.put("afsalesite_name", ass.getAttributeValue("afsalesite_name"));
			resu.put("afsalesite_tel", ass.getAttributeValue("afsalesite_tel"));
			resu.put("afsalesite_addr", ass.getAttributeValue("afsalesite_addr"));
			result.add(resu);
		}
		
		
		return result;
    }
    
	/**
	 * Lists the user's appliances through packQuerySmart, with an empty IP and blank leading slots
	 * except USER_ID. Each map holds eleven attributes.
	 */
	public List<HashMap<String, String>> getSAListForUserId() throws Throwable {
		List<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		XMLObject req = SAAppliancebProductSP.packQuerySmart("",
				getAndroidVer(), "", "", "", "", this.USER_ID, "List", "1",
				"100");
		ElementData resultData = BaseFun.getResultDataElement(req,
				SIT.getInstance().getHostPort()
						+ "/SAOSSServer/SAAppliancebProductServ");
		List<ElementData> salist = BaseFun.codingTransSpecialChar(resultData)
				.getElementDatas("row");
		for (ElementData sa : salist) {
			HashMap<String, String> resu = new HashMap<String, String>();
			resu.put("user_id", sa.getAttributeValue("user_id"));
			resu.put("module_no", sa.getAttributeValue("module_no"));
			resu.put("jurisdiction", sa.getAttributeValue("jurisdiction"));
			resu.put("pro_code", sa.getAttributeValue("pro_code"));
			resu.put("pro_model", sa.getAttributeValue("pro_model"));
			resu.put("sa_total_type", sa.getAttributeValue("sa_total_type"));
			resu.put("alias", sa.getAttributeValue("alias"));
			resu.put("area_code", sa.getAttributeValue("area_code"));
			resu.put("area_detail", sa.getAttributeValue("area_detail"));
			resu.put("wifi_name", sa.getAttributeValue("wifi_name"));
			resu.put("is_online", sa.getAttributeValue("is_online"));
			result.add(resu);
		}

		return result;
	}

	/**
	 * Lists appliance status rows from the user-product service. Compared with getSAListForUserId,
	 * each map also has pro_name, nutual_id, receive_at_code, receive_at_name, create_time and
	 * update_time, seventeen entries in all.
	 */
	public List<HashMap<String, String>> getSAList() throws Throwable {
		List<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		XMLObject req = TUserProductSP.packQuerySmartStatus(getLocalIP(),
				getAndroidVer(), "", "", this.USER_ID, this.USER_NAME,
				this.USER_ID, "List", "1", "1");
		ElementData resultData = BaseFun.getResultDataElement(req,
				SIT.getInstance().getHostPort()
						+ "/SAOSSServer/TUserProductServ");
		List<ElementData> salist = BaseFun.codingTransSpecialChar(resultData)
				.getElementDatas("row");
		for (ElementData sa : salist) {
			HashMap<String, String> resu = new HashMap<String, String>();
			resu.put("user_id", sa.getAttributeValue("user_id"));
			resu.put("module_no", sa.getAttributeValue("module_no"));
			resu.put("jurisdiction", sa.getAttributeValue("jurisdiction"));
			resu.put("pro_code", sa.getAttributeValue("pro_code"));
			resu.put("pro_model", sa.getAttributeValue("pro_model"));
			resu.put("pro_name", sa.getAttributeValue("pro_name"));
			resu.put("sa_total_type", sa.getAttributeValue("sa_total_type"));
			resu.put("alias", sa.getAttributeValue("alias"));
			resu.put("area_code", sa.getAttributeValue("area_code"));
			resu.put("area_detail", sa.getAttributeValue("area_detail"));
			resu.put("wifi_name", sa.getAttributeValue("wifi_name"));
			resu.put("is_online", sa.getAttributeValue("is_online"));
			resu.put("nutual_id", sa.getAttributeValue("nutual_id"));
			resu.put("receive_at_code", sa.getAttributeValue("receive_at_code"));
			resu.put("receive_at_name", sa.getAttributeValue("receive_at_name"));
			resu.put("create_time", sa.getAttributeValue("create_time"));
			resu.put("update_time", sa.getAttributeValue("update_time"));
			result.add(resu);
		}

		return result;
	}
	
	//推送信息;
	public void pushMessage(String at) throws Throwable{
		// Sends at together with this user's id to the reply servlet. Nothing is returned, so only
		// an exception signals failure.
		XMLObject req = PushMessageSP.pushMessage(getLocalIP(), this.getAndroidVer(), "", "", this.USER_ID, this.USER_NAME, at, this.USER_ID,"List", "1", "1");
		ElementData resultData = BaseFun.getResultDataElement(req, SIT.getInstance().getHostPort()+"/FangTaiServer/WifiReplyServlet");
		BaseFun.codingTransSpecialChar(resultData);
	}
	
	
	//1.from_userID:分享的用户;
	//2.to_userID:接受被分享的用户ID
	//3.module_no:被分享的ModuleNO;
	public boolean addSHareDeviceBind(String from_userID,String to_userId,String module_no) throws Throwable {

		// All three ids are required and are checked before the request. true means only that the
		// call and conversion did not throw.
		if (from_userID == null)
			throw new NullPointerException("from_userID is Null.");
		if (to_userId== null)
			throw new NullPointerException("to_userId is Null.");
		if (module_no == null)
			throw new NullPointerException("module_no is Null.");
		
		XMLObject req = ProductShareSP.addProductShareBind(getLocalIP(),getAndroidVer(), "", "",this.USER_ID, this.USER_NAME, from_userID, to_userId, module_no);
		ElementData resultData = BaseFun.getResultDataElement(req, SIT.getInstance().getHostPort()+"/FangTaiServer/ProductShareServ");
        BaseFun.codingTransSpecialChar(resultData);
		return true;
	}
	
	
	
	//获取设备分享总数;
	public int queryDeviceShareTotal(String module_no) throws Throwable {

		// Returns the number of row elements in the reply for module_no, or 0 when there are none.
		if (module_no == null)
			throw new NullPointerException("module_no is Null.");

		XMLObject req = ProductShareSP.packQuery(getLocalIP(), getAndroidVer(), "","", this.USER_ID, this.USER_NAME, "", "",module_no, "", "List", "1", "1");
		ElementData resultData = BaseFun.getResultDataElement(req, SIT.getInstance().getHostPort()+ "/FangTaiServer/ProductShareServ");
		List<ElementData> salist = BaseFun.codingTransSpecialChar(resultData).getElementDatas("row");
        return salist.size();

	}
	
	/**
	 * Formats the device's current time in its default time zone as "yyyy-MM-dd HH:mm:ss",
	 * creating a new formatter on each call.
	 */
	public String getStringTime(){
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
			return df.format(new Date());
	}
	
	/**
	 * Maps null to an empty string and returns any other value unchanged.
	 */
	protected static String format(String para) {
		return (para == null ? "" : para);
	}
	
	/**
	 * Fixed client tag sent in almost every request; it does not include the API level.
	 */
	private String getAndroidVer(){
		return "Android";
	}

	/**
	 * Static, so it works without a logged-in user; the userid argument fills both user slots.
	 * Returns true whenever the request does not throw.
	 */
	public static boolean SendCaptchaSms(String mobile,String userid,String Company) throws Throwable {
		 XMLObject request = SmsCheckSP.packSend("", "Android", "", "", userid, "", mobile,userid,Company);
		 ElementData resultData = BaseFun.getResultDataElement(request,  SIT.getInstance().getHostPort() + "/BSSServer/SmsCheckServ");
		 BaseFun.codingTransSpecialChar(resultData);
		 return true;
	}
	
	/**
	 * Returns true whenever the call and the conversion do not throw; the reply is not otherwise
	 * inspected.
	 */
	public static boolean CheckCaptchaSms(String mobile,String userid,String Company,String checksum) throws Throwable {
		 XMLObject request = SmsCheckSP.packCheck("", "Android", "", "", userid, "", mobile,userid,checksum,Company);
		 ElementData resultData = BaseFun.getResultDataElement(request,  SIT.getInstance().getHostPort() + "/BSSServer/SmsCheckServ");
		 BaseFun.codingTransSpecialChar(resultData);
		 return true;
	}
	
	/**
	 * Resets a password without a logged-in user. Any null or empty argument throws
	 * NullPointerException, and mismatched passwords throw FormatException, both before any
	 * request. The user must then match exactly one row of the lookup; otherwise
	 * NullPointerException is thrown and no reset is sent.
	 */
	public static boolean ResetPassword(String pUserID,String pNewPassword,String pReNewPassword)  throws Throwable {
		
		
		if(pNewPassword==null||pReNewPassword==null
				||pReNewPassword.isEmpty()
				||pNewPassword.isEmpty()
				||pUserID==null||pUserID.isEmpty()){
			throw new NullPointerException();
		}
		if(!pNewPassword.equals(pReNewPassword))
			throw new FormatException();
		
		XMLObject req = BOSSUserSP.packQuery("", "Android", "", "", pUserID, "", "", "", "", "", "", "", pUserID, "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "List", "1", "10");
		ElementData resultData = BaseFun.getResultDataElement(req,SIT.getInstance().getHostPort()+ "/BSSServer/BOSSUserServ");
		// This reply is read without codingTransSpecialChar, and only the row count is used.
		List<ElementData> userlist=resultData.getElementDatas("row");
		if(userlist==null||userlist.size()!=1){
			throw new NullPointerException();
		}
		
		XMLObject updateInfo = BOSSUserSP.packResetPasswd("", "Android",
				"", "", pUserID, "",pUserID,pNewPassword, pReNewPassword, "111111111111111111","","");
		BaseFun.getResultDataElement(updateInfo, SIT.getInstance().getHostPort()+ "/BSSServer/BOSSUserServ");
		return true;
	}

}
