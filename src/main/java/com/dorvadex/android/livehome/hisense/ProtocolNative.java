/*
 * Builds and parses command frames by delegating to static native methods in a loaded library,
 * passing a fixed source type and address when building.
 */
package com.dorvadex.android.livehome.hisense;

public class ProtocolNative implements IProtocolNative
{
	private static final String TAG = "ProtocolNative";
	static {
		// The library must load before any native method runs; if it is missing, class
		// initialization fails.
		System.loadLibrary("hisense");
	}

	
	@Override
	public String Hisense_build(String application_layer_cmd, int destType, int addressCode) {
		// Source type 0xFE and source address 0x01 are fixed for every built frame.
		String hisense = buildPara(application_layer_cmd, 0xFE, 0x01, destType, addressCode);
		return hisense;
	}

	@Override
	public String Hisense_Parse(String hs_ack_cmd, int destType) {
		return parsePara(hs_ack_cmd, destType);
	}
	
	public static native String buildPara(String packet, int sourceType, int sourceAddress, int destType, int destAddress);
	
	public static native String parsePara(String packet, int destType);
	
	public static native String getSourceDeviceAddress(String packet);

	public static native String getSourceDeviceType(String packet);

	public static native String getDestinationDeviceAddress(String packet);

	public static native String getDestinationDeviceType(String packet);

	public static native String getDeviceAddress(String packet);
	
	public static native String crcData(byte[] buf, int start, String type);
	
}
