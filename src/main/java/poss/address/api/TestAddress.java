/*
 * Prints CAddresses built from three code strings of growing depth, then calls POSSAddress
 * lookups; any Throwable is printed as a stack trace.
 */
package poss.address.api;

import poss.address.CAddress;
import poss.address.POSSAddress;

public class TestAddress {
	public static void main(String[] args) {
		try {
			System.out.println(new CAddress("CN"));
			System.out.println(new CAddress("CN:13"));
			System.out.println(new CAddress("CN:15:3"));
			POSSAddress.getContinent();
			System.out.println(POSSAddress.getAddressFromIP("192.168.0.2"));
			POSSAddress.getAddressFromIP("203.0.113.47");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
