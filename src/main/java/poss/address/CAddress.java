/*
 * Holds one address record in nine fields. The code constructor trims and checks the code, asks
 * DatabaseAddress for the record at that code and level, and copies its fields. The field
 * constructor fills them directly.
 */
package poss.address;

import poss.address.api.DatabaseAddress;

/**
 * 地址：代码是以":"分隔的层级，如 "CN"、"CN:11"、"CN:44:3"；级别（station）为段数减一。
 */
public class CAddress {
	private String address_id;
	private String country_code;
	private String local_name;
	private String en_name;
	private String cn_name;
	private int level;
	private String continet;
	private String postcode;
	private String city_zone;

	/**
	 * 按代码从地址服务取得名称；代码为空或服务中没有该地址时抛出异常。
	 */
	public CAddress(String code) throws Throwable {
		if (code == null || code.trim().length() == 0) {
			throw new IllegalArgumentException("Address code is null!");
		}
		code = code.trim();
		// The level passed is the segment count minus one, so "CN" asks for level 0 and "CN:44:3"
		// for level 2.
		CAddress found = DatabaseAddress.getDataBaseAddressFromID(code, code.split(":").length - 1);
		if (found == null) {
			throw new Exception("No find address:" + code);
		}
		// The stored code is the trimmed one the caller gave, not the found record's; every other
		// field comes from that record.
		this.address_id = code;
		this.country_code = found.country_code;
		this.local_name = found.local_name;
		this.en_name = found.en_name;
		this.cn_name = found.cn_name;
		this.level = found.level;
		this.continet = found.continet;
		this.postcode = found.postcode;
		this.city_zone = found.city_zone;
	}

	public CAddress(String address_id, String country_code, String local_name, String en_name, String cn_name, int level,
			String continet, String postcode, String city_zone) {
		this.address_id = address_id;
		this.country_code = country_code;
		this.local_name = local_name;
		this.en_name = en_name;
		this.cn_name = cn_name;
		this.level = level;
		this.continet = continet;
		this.postcode = postcode;
		this.city_zone = city_zone;
	}

	public String getCode() {
		return address_id;
	}

	public int getStation() {
		return level;
	}

	public String getLocalName() {
		return local_name;
	}

	public String getCNName() {
		return cn_name;
	}

	public String getENName() {
		return en_name;
	}

	public String getContinet() {
		return continet;
	}

	@Override
	public String toString() {
		// Code "CN:44:3" with level 2 prints as "CN:44:3(2):" followed by the Chinese, English and
		// local names joined by "/".
		return address_id + "(" + level + "):" + cn_name + "/" + en_name + "/" + local_name;
	}
}
