/*
 * Holds the signed-in portal user's fields and fills them through BOSSUserServ by a login, a
 * registration or a WeChat sign-in. Each entry first runs setPortal, which may switch the portal
 * and always rebuilds the picture paths from the host port, then sends its request. A login copies
 * the profile from the returned row; a registration stores the given mobile and email beside fixed
 * placeholders; a WeChat sign-in looks up the union id and adds a user when none is found.
 * Subclasses read the protected fields afterwards.
 */
package com.dorvadex.android.livehome.poss;

import com.valtabex.boss.sp.customer.BOSSUserSP;

import java.util.HashMap;
import java.util.List;

import poss.client.api.SIT;
import poss.client.fun.BaseFun;
import poss.util.DATE;
import poss.xml.XMLObject;
import poss.xml.adapter.ElementData;

/**
 * The logged-in portal user shared by the app's user classes (LHOven): login, registration and
 * WeChat sign-in on the portal's BOSSUserServ, as LHUser does them, and the user's cached fields.
 */
public abstract class AbstractLH {

	protected String USER_ID;
	protected String USER_PASSWORD;
	protected String USER_NAME;
	protected String USER_SAMPEL_ADDRESS;
	protected String USER_DETAL_ADDRESS;
	protected String USER_IDCARD;
	protected String USER_MOBILEPHONE;
	protected String USER_EMAIL;
	protected String USER_SEX;
	protected String NICKNAME;
	protected String USER_BIRTH;
	protected String SIGNATURE;
	protected String PHOTOPATH;
	/** Where the portal serves uploaded pictures (a stored path is appended) and where pictures are posted. */
	protected String allPath;
	protected String uploadPath;

	/**
	 * Registration and WeChat sign-in reset this to null; a login leaves it as it was.
	 */
	protected HashMap<String, String> dbInfo;

	/** Logs the user in. */
	protected void createUser(String strUserID, String userPasswd, String url) throws Throwable {
		if (strUserID == null) {
			throw new NullPointerException("USER ID is null!");
		}
		// A null password is sent and stored as an empty string.
		if (userPasswd == null) {
			userPasswd = "";
		}
		setPortal(url);
		XMLObject packResult = BOSSUserSP.packLogin(getLocalIP(), getAndroidVer(), "", "", "", "", strUserID, userPasswd);
		// Only the first "row" of the result is read. The fields below are assigned only after the
		// call returns, so a call that throws leaves the previous user's fields in place.
		ElementData user = BaseFun.codingTransSpecialChar(BaseFun.getResultDataElement(packResult,
				SIT.getInstance().getHostPort() + "/BSSServer/BOSSUserServ")).getElementData("row");
		USER_ID = strUserID;
		USER_PASSWORD = userPasswd;
		USER_NAME = user.getAttributeValue("name");
		USER_SAMPEL_ADDRESS = user.getAttributeValue("sample_address");
		USER_DETAL_ADDRESS = user.getAttributeValue("detail_address");
		USER_IDCARD = user.getAttributeValue("id_card");
		USER_MOBILEPHONE = user.getAttributeValue("mobile");
		USER_EMAIL = user.getAttributeValue("email");
		USER_SEX = user.getAttributeValue("sex");
	}

	/** Registers a new user. */
	protected void createUser(String userID, String userPasswd, String mobile, String email, String url) throws Throwable {
		if (userID == null) {
			throw new NullPointerException("USER ID is null!");
		}
		if (userPasswd == null) {
			userPasswd = "";
		}
		setPortal(url);
		XMLObject packResult = BOSSUserSP.register(getLocalIP(), getAndroidVer(), "", "", "", "", userID, userPasswd, mobile, email);
		// The result's data is not read; the fields below come from the arguments and fixed
		// placeholders.
		BaseFun.codingTransSpecialChar(BaseFun.getResultDataElement(packResult,
				SIT.getInstance().getHostPort() + "/BSSServer/BOSSUserServ"));
		USER_ID = userID;
		USER_NAME = "unknow";
		USER_PASSWORD = userPasswd;
		USER_SAMPEL_ADDRESS = "CN";
		USER_DETAL_ADDRESS = "中国";
		USER_IDCARD = "unknow";
		USER_MOBILEPHONE = mobile;
		USER_EMAIL = email;
		USER_SEX = "unknow";
		dbInfo = null;
	}

	/** Signs a WeChat user in by its union id, registering it on first use. */
	protected void createWXUser(String openid, String nickname, String sex, String unionid, String icon, String url)
			throws Throwable {
		if (unionid == null) {
			throw new NullPointerException("USER ID is null!");
		}
		if (nickname == null) {
			nickname = "";
		}
		// Only "1" maps to 男; any other value, null included, maps to 女.
		String gender = "1".equals(sex) ? "男" : "女";
		setPortal(url);
		XMLObject packResult = BOSSUserSP.packQuery(getLocalIP(), getAndroidVer(), "", "", "", "", "", "", "", "", "WEIXIN", "",
				unionid, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "Single", "1", "1");
		List<ElementData> users = BaseFun.codingTransSpecialChar(BaseFun.getResultDataElement(packResult,
				SIT.getInstance().getHostPort() + "/BSSServer/BOSSUserServ")).getElementDatas("row");
		// An empty result means the union id is used for the first time, so a user is added below
		// with the nickname and gender.
		ElementData user = users.size() == 0 ? null : users.get(0);
		if (user == null) {
			packResult = BOSSUserSP.packAddSingle(getLocalIP(), getAndroidVer(), "", "", "", "", unionid, "0", "0", "WEIXIN",
					"111111", "111111", nickname, gender, "", "", "", "", "", "",
					DATE.getNowTimeStringInMillis(), "", "", "CN", "中国", "OPEN", "");
			BaseFun.codingTransSpecialChar(BaseFun.getResultDataElement(packResult,
					SIT.getInstance().getHostPort() + "/BSSServer/BOSSUserServ"));
		}
		USER_ID = unionid;
		USER_NAME = nickname;
		NICKNAME = nickname;
		USER_PASSWORD = "111111";
		USER_SAMPEL_ADDRESS = "CN";
		USER_DETAL_ADDRESS = "中国";
		USER_IDCARD = "unknow";
		// A newly added user has no mobile yet, so it is stored as empty.
		USER_MOBILEPHONE = user != null ? user.getAttributeValue("mobile") : "";
		USER_EMAIL = "";
		USER_SEX = gender;
		PHOTOPATH = icon;
		dbInfo = null;
	}

	private void setPortal(String url) {
		// A null or empty url keeps whatever portal SIT already has.
		if (url != null && url.length() > 0) {
			SIT.getInstance().setRealPortalURL(url);
		}
		allPath = SIT.getInstance().getHostPort() + "/CoolShowServer/";
		// With allPath ending in "/CoolShowServer/", this gives ".../CoolShowServer/UploadServ".
		uploadPath = allPath + "UploadServ";
	}

	protected String getLocalIP() {
		return LHUser.getLocalIP();
	}

	protected String getAndroidVer() {
		return "Android";
	}
}
