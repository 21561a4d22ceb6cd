/*
 * Plain holder for one relay server entry: domain, IP, port, phone port, protocol and status, all
 * kept as strings and null until set. The database saves it as the only row of the cdn table and
 * reads it back field by field.
 */
package com.dorvadex.android.livehome.beans;

/**
 * 云中转服务器（CDN）地址信息
 */
public class CdnInfo {
	private String domain = null;
	private String ip = null;
	private String port = null;
	private String phonePort = null;
	private String protocol = null;
	private String status = null;

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getPhonePort() {
		return phonePort;
	}

	public void setPhonePort(String phonePort) {
		this.phonePort = phonePort;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
