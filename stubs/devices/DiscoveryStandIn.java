// Stand-in for the LAN discovery answer of the appliance modules and the smart box: a UDP
// responder bound to 127.255.255.255 (it receives what is broadcast on loopback). To a query
// packet (socket.UdpPacketFormat with cmd=search) from a loopback sender it answers, for each
// running module and box, one packet with cmd=found, ssid=<module id>, ip=<its address>.
package devices;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import com.dorvadex.android.livehome.socket.UdpPacketFormat;

public class DiscoveryStandIn {
	public static int PORT = Integer.getInteger("standin.udp.port", 48899);
	public static String ADDRESS = System.getProperty("standin.udp.address", "127.255.255.255");
	private DatagramSocket socket, replies;

	public void start() throws IOException {
		socket = new DatagramSocket(null);
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getByName(ADDRESS), PORT));
		// answers go out from a plain loopback address (a broadcast source address is refused)
		replies = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
		DatagramSocket s = socket, r = replies;
		CdnRelayStandIn.daemon(() -> {
			byte[] buf = new byte[2048];
			while (!s.isClosed()) {
				try {
					DatagramPacket p = new DatagramPacket(buf, buf.length);
					s.receive(p);
					UdpPacketFormat q = new UdpPacketFormat();
					if (!p.getAddress().isLoopbackAddress() || !q.parse(p.getData(), p.getOffset(), p.getLength())
							|| !"search".equals(q.getProperty("cmd")))
						continue;
					for (Map.Entry<String, String> e : devices().entrySet()) {
						UdpPacketFormat a = new UdpPacketFormat();
						a.setProperty("cmd", "found");
						a.setProperty("ssid", e.getKey());
						a.setProperty("ip", e.getValue());
						byte[] b = a.toBytes();
						r.send(new DatagramPacket(b, b.length, p.getSocketAddress()));
					}
				} catch (IOException e) {
					if (s.isClosed())
						break;
				}
			}
		});
	}

	static Map<String, String> devices() {
		Map<String, String> d = new LinkedHashMap<String, String>();
		for (ApplianceModuleStandIn m : ApplianceModuleStandIn.running())
			d.put(m.id, m.ip);
		for (SmartBoxStandIn b : SmartBoxStandIn.running())
			d.put(b.id, b.ip);
		return d;
	}

	public void stop() {
		if (socket != null)
			socket.close();
		if (replies != null)
			replies.close();
	}
}
