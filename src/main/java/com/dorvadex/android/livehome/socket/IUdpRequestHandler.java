/*
 * Callback contract that receives one UDP datagram, whole, through parse().
 */
package com.dorvadex.android.livehome.socket;

import java.net.DatagramPacket;

public interface IUdpRequestHandler {
	void parse(DatagramPacket request);
}
