package poss.address;

import java.net.InetAddress;

import poss.address.api.DatabaseAddress;

/**
 * 地址查询入口，与 POSSWeather 相同的静态外观。
 */
public class POSSAddress {
	/**
	 * No table in the program places an IP address in a region, so every IP gets the default
	 * address that LHUser also falls back to.
	 */
	private static final String DEFAULT_ADDRESS = "CN:44:3";

	public static CAddress getAddressFromIP(String ip) throws Throwable {
		if (ip == null || ip.trim().length() == 0) {
			throw new NullPointerException("IP can't NULL!");
		}
		return new CAddress(DEFAULT_ADDRESS);
	}

	public static CAddress getCityByCNName(String cn_name) throws Throwable {
		return DatabaseAddress.getCityByCNName(cn_name);
	}

	/**
	 * 本机所在地址的大洲。
	 */
	public static String getContinent() throws Throwable {
		return getAddressFromIP(InetAddress.getLocalHost().getHostAddress()).getContinet();
	}
}
