/*
 * Mutable holder for account data: name, mobile and email through the IUser interface, plus
 * password, captcha, confirmation and former password, a command type and a protocol type. Each
 * setter stores its argument as given, with no checks or conversion, and every string field starts
 * as null until a setter assigns it.
 */
package com.dorvadex.android.livehome.beans;

public class UserInfo implements IUser {
	private static final String TAG = "UserInfo";
	
	private String password = null;
	private String captcha = null;
	private String name = null;
	private String mobile = null;
	private String email = null;
	private String cmdType = null;
	private String confirmPassword = null;
	private String formerlyPassword = null;
	/**
	 * -1 marks a protocol type that has not been set yet; the getter returns it unchanged.
	 */
	private int protocolType = -1;
	
	@Override
	public void setName(String acountName) {
		name = acountName;
	}

	@Override
	public void setMobile(String mobileNum) {
		mobile = mobileNum;
	}

	@Override
	public void setEmail(String mail) {
		email = mail;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getMobile() {
		return mobile;
	}

	@Override
	public String getEmail() {
		return email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCmdType(String cmdType) {
		this.cmdType = cmdType;
	}

	public String getCmdType() {
		return cmdType;
	}

	public void setProtocolType(int protocolType) {
		this.protocolType = protocolType;
	}

	public int getProtocolType() {
		return protocolType;
	}

	public String getConfirmPassword() {
		return confirmPassword;
	}

	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}

	public String getFormerlyPassword() {
		return formerlyPassword;
	}

	public void setFormerlyPassword(String formerlyPassword) {
		this.formerlyPassword = formerlyPassword;
	}
	
	
}
