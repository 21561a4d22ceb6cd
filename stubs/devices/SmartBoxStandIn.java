// Stand-in for the smart box: phones on <ip>:9988 (handshake AT+WHO=? / +WHO:mobile,<user> /
// +WHO:SUCCEED, then the AT+SBOX… lines of SmartBoxControl), appliance modules on <ip>:8899 (as
// configured by configwifiRSInfo(boxIp, "8899")). Keeps power, mute, scene mode, configuration,
// the appliances set and bound to it, and reads their values from the modules for AT+SBOXSQ.
// Other lines go to the appliance that a phone holds in manual control (AT+SBOXBEMC), answer back.
// As the app's box side does, it registers at its relay node (the one AT+SBOXCONFIG set when it links,
// else service.example:5819; +WHO:<boxid>,smartbox), answers the relay's heartbeat AT+XMHB=1 and the
// AT+SBOX… lines the relay hands on from phones, and hands their command frames to the appliance in
// manual control.
//
// +SBOXSQ: fields, in the order of SmartBoxLogic.packAllStatus ("null" where there is no value):
//   airconIndoorTemperature, airconOutdoorTemperature, airconSmartStatus, airconSSID,
//   aircleanSSID, purifyIndoorHumidity, purifySmartStatus, purifyAirQuality, purifyFiltWarning,
//   dehIndoorHumidity, dehWaterFullWarning, dehSmartStatus, dehSSID, hotfanSmartStatus,
//   hotfanIndoorCo2, hotfanOutdoorTemperature, hotfanOutdoorHumidity, hotfanSSID,
//   smartControlMode, airComfort, airQuality, mute, power
package devices;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmartBoxStandIn {
	public static int PHONE_PORT = Integer.getInteger("standin.box.port", 9988);
	public static int MODULE_PORT = Integer.getInteger("standin.box.moduleport", 8899);
	static final List<SmartBoxStandIn> RUNNING = new CopyOnWriteArrayList<SmartBoxStandIn>();
	static final List<String> TYPES = Arrays.asList("aircon", "dehumidifier", "purify", "hotfan");
	static final int[] CODES = { 1, 0x15, 0x18, 0x19 };
	static final int[] ADDRESSES = { 1, 0x15, 0x18, 0x19 };

	public final String ip, id;
	String power = "0", mute = "0", mode = "Normal", modeId = "", season = "", apName = "", apPassword = "",
			cdnHost = "", cdnPort = "", manualStatus = "0", manualOwner = "", manualId = "";
	int curveVersion;
	boolean sceneTest;
	/** Module id → appliance type, as set by SBOXNTM. */
	final Map<String, String> saInfo = new LinkedHashMap<String, String>();
	final Set<String> bound = new HashSet<String>(), quit = new HashSet<String>();
	final Map<String, ModuleLink> modules = new ConcurrentHashMap<String, ModuleLink>();
	private final List<ServerSocket> servers = new ArrayList<ServerSocket>();
	private final List<Socket> sockets = new CopyOnWriteArrayList<Socket>();
	private volatile Socket relay;

	public SmartBoxStandIn(String ip) throws IOException {
		this.ip = ip;
		byte[] a = InetAddress.getByName(ip).getAddress();
		id = String.format("CMD-W01-%02X%02X%02X%02X0088", a[0], a[1], a[2], a[3]);
	}

	public static List<SmartBoxStandIn> running() {
		return RUNNING;
	}

	public void start() throws IOException {
		InetAddress addr = InetAddress.getByName(ip);
		if (!addr.isLoopbackAddress())
			throw new IOException("stand-ins listen on loopback only: " + ip);
		for (int port : new int[] { PHONE_PORT, MODULE_PORT }) {
			ServerSocket server = new ServerSocket();
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress(addr, port));
			servers.add(server);
			boolean phones = port == PHONE_PORT;
			CdnRelayStandIn.daemon(() -> {
				while (!server.isClosed()) {
					try {
						Socket s = server.accept();
						sockets.add(s);
						CdnRelayStandIn.daemon(() -> connection(s, phones));
					} catch (IOException e) {
						break;
					}
				}
			});
		}
		RUNNING.add(this);
		CdnRelayStandIn.daemon(this::relayLink);
	}

	/** Keeps the box registered at its relay node, linking again a second after the link ends. */
	private void relayLink() {
		while (RUNNING.contains(this)) {
			try (Socket s = new Socket()) {
				InetAddress node = InetAddress.getByName(cdnHost.isEmpty() ? "service.example" : cdnHost);
				if (node.isLoopbackAddress()) {
					s.connect(new InetSocketAddress(node, cdnPort.isEmpty() ? 5819 : Integer.parseInt(cdnPort)), 2000);
					relay = s;
					InputStream in = s.getInputStream();
					if ("AT+WHO=?".equals(Frame.read(in))) {
						ModuleLink.write(s, "+WHO:" + id + ",smartbox");
						Object line = "+WHO:SUCCEED".equals(Frame.read(in)) ? "" : null;
						while (line != null && (line = Frame.read(in)) != null)
							if (line instanceof String)
								ModuleLink.write(s, line.equals("AT+XMHB=1") ? "+XMHB:SUCCESS"
										: ((String) line).startsWith("F4F5") ? handOn((String) line) : answer((String) line));
					}
				}
			} catch (IOException | RuntimeException e) {
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** A phone's command frame from the relay goes to the appliance held in manual control; its answer frame back. */
	private String handOn(String frame) {
		int i = manualStatus.equals("1") ? TYPES.indexOf(saInfo.get(manualId)) : -1;
		ModuleLink l = i < 0 ? null : linkOf(TYPES.get(i));
		try {
			Object a = l == null ? null : l.exchange(Frame.unhex(frame), 3000);
			return a instanceof byte[] ? Frame.hex((byte[]) a) : "+TIMEOUT:";
		} catch (IOException e) {
			return "+DISCONNECT:";
		}
	}

	public void stop() {
		RUNNING.remove(this);
		for (ServerSocket s : servers)
			ApplianceModuleStandIn.close(s);
		for (Socket s : sockets)
			ApplianceModuleStandIn.close(s);
		servers.clear();
		sockets.clear();
		modules.clear();
		ApplianceModuleStandIn.close(relay);
	}

	private void connection(Socket s, boolean phone) {
		try {
			InputStream in = s.getInputStream();
			String who = ModuleLink.who(s, in);
			if (who == null || phone != who.startsWith("mobile,")) {
				s.close();
				return;
			}
			if (!phone) {
				String module = who.split(",")[0];
				modules.put(module.toUpperCase(), new ModuleLink(s, module, in));
				return;
			}
			ModuleLink.write(s, "+WHO:SUCCEED");
			Object line;
			while ((line = Frame.read(in)) != null)
				if (line instanceof String)
					ModuleLink.write(s, answer((String) line));
		} catch (IOException e) {
		} finally {
			if (phone)
				ApplianceModuleStandIn.close(s);
		}
	}

	private String moduleOf(String type) {
		for (Map.Entry<String, String> e : saInfo.entrySet())
			if (e.getValue().equals(type))
				return e.getKey();
		return null;
	}

	private ModuleLink linkOf(String type) {
		String m = moduleOf(type);
		ModuleLink l = m == null ? null : modules.get(m.toUpperCase());
		return l != null && l.alive() ? l : null;
	}

	/** Status fields of a bound, linked appliance, or null. */
	private String[] read(String type) {
		ModuleLink l = linkOf(type);
		int i = TYPES.indexOf(type);
		String prefix = new String[] { "KT", "CS", "JH", "QR" }[i];
		String a = l == null ? null : l.ask(CODES[i], ADDRESSES[i], "AT+" + prefix + "ZD=" + l.id + ",?,0", 3000);
		return a == null || !a.startsWith("+" + prefix + "ZD:") ? null : a.substring(a.indexOf(':') + 1).trim().split(",");
	}

	synchronized String answer(String line) {
		String cmd = ApplianceModuleStandIn.name(line);
		String[] p = ApplianceModuleStandIn.params(line);
		String a1 = p.length > 1 ? p[1] : "", a2 = p.length > 2 ? p[2] : "";
		switch (cmd) {
		case "SBOXSQ":
			return "+SBOXSQ:" + status();
		case "SBOXSMM":
		case "SBOXSPM":
			if (bound.isEmpty() || !(a1.equals("0") || a1.equals("1")))
				return "+" + cmd + ":ERROR";
			if (cmd.equals("SBOXSMM"))
				mute = a1;
			else {
				power = a1;
				for (String type : bound) { // the box switches the appliances it holds
					ModuleLink l = linkOf(type);
					int i = TYPES.indexOf(type);
					if (l != null && !quit.contains(type))
						l.ask(CODES[i], ADDRESSES[i], "AT+" + (a1.equals("1") ? "KLKJ=" : "KLGJ=") + l.id + "," + a1, 3000);
				}
			}
			return "+" + cmd + ":SUCCEED";
		case "SBOXSSM":
			if (p.length < 3)
				return "+SBOXSSM:ERROR";
			mode = a1;
			modeId = a2;
			return "+SBOXSSM:SUCCEED";
		case "SBOXNTM":
			if (p.length < 3 || !TYPES.contains(a1))
				return "+SBOXNTM:ERROR";
			saInfo.values().remove(a1);
			saInfo.put(a2, a1);
			return "+SBOXNTM:SUCCEED";
		case "SBOXCONFIG":
			if (p.length < 5)
				return "+SBOXCONFIG:ERROR";
			apName = p[1];
			apPassword = p[2];
			cdnHost = p[3];
			cdnPort = p[4];
			return "+SBOXCONFIG:SUCCEED";
		case "SBOXBSAS":
			if (!TYPES.contains(a1))
				return "+SBOXBSAS:ERROR";
			bound.add(a1);
			quit.remove(a1);
			return "+SBOXBSAS:SUCCEED";
		case "SBOXSAUNB":
			if (!bound.remove(a1))
				return "+SBOXSAUNB:ERROR";
			saInfo.values().remove(a1);
			return "+SBOXSAUNB:SUCCEED";
		case "SBOXUNB":
			bound.clear();
			quit.clear();
			saInfo.clear();
			apName = apPassword = cdnHost = cdnPort = "";
			power = mute = "0";
			return "+SBOXUNB:SUCCEED";
		case "SBOXNBS":
			if (!TYPES.contains(a1))
				return "+SBOXNBS:ERROR";
			if (a2.equals("1"))
				quit.remove(a1);
			else
				quit.add(a1);
			return "+SBOXNBS:SUCCEED";
		case "SBOXBEMC":
			if (p.length < 4)
				return "+SBOXBEMC:ERROR";
			manualStatus = a1;
			manualOwner = a2;
			manualId = p[3];
			return "+SBOXBEMC:SUCCEED";
		case "SBOXSES":
			season = a1;
			return "+SBOXSES:SUCCEED";
		case "SBOXUDC":
			curveVersion++;
			return "+SBOXUDC:SUCCEED";
		case "SBOXSTI":
			sceneTest = true;
			return "+SBOXSTI:SUCCEED";
		case "SBOXSTO":
			sceneTest = false;
			return "+SBOXSTO:SUCCEED";
		case "SBOXPT":
			return "+SBOXPT:" + (apName.isEmpty() ? "0" : "1") + "," + modules.size();
		case "SBOXBCSV":
			ModuleLink l = modules.get(a1.toUpperCase());
			Object v = null;
			try {
				v = l == null ? null : l.exchange("AT+XMV=?", 3000);
			} catch (IOException e) {
			}
			Frame f = v instanceof byte[] ? Frame.parse((byte[]) v) : null;
			return f != null && f.text.startsWith("+XMV:") ? "+SBOXBCSV:" + f.text.substring(5).trim() : "+SBOXBCSV:ERROR";
		}
		int i = manualStatus.equals("1") ? TYPES.indexOf(saInfo.get(manualId)) : -1;
		ModuleLink l = i < 0 ? null : linkOf(TYPES.get(i));
		String a = l == null ? null : l.ask(CODES[i], ADDRESSES[i], line.trim(), 3000);
		return a != null ? a.trim() : "+" + cmd + ":ERROR";
	}

	private String status() {
		String[] ac = bound.contains("aircon") ? read("aircon") : null;
		String[] deh = bound.contains("dehumidifier") ? read("dehumidifier") : null;
		String[] pu = bound.contains("purify") ? read("purify") : null;
		String[] hf = bound.contains("hotfan") ? read("hotfan") : null;
		if (bound.isEmpty())
			power = mute = "0";
		String hum = deh != null ? deh[19] : pu != null ? pu[7] : null;
		String comfort = null, quality = null;
		if (hum != null) {
			int h = Integer.parseInt(hum);
			comfort = h >= 40 && h <= 60 ? "AIR_COMFORT_GOOD" : h >= 30 && h <= 70 ? "AIR_COMFORT_GENERAL" : "AIR_COMFORT_BAD";
		}
		int co2 = hf == null ? -1 : Integer.parseInt(hf[17]) * 256 + Integer.parseInt(hf[18]);
		int level = pu != null ? Integer.parseInt(pu[5]) : co2 < 0 ? -1 : co2 < 1000 ? 1 : co2 < 2000 ? 2 : 3;
		if (level >= 0)
			quality = level <= 1 ? "AIR_QUALITY_GOOD" : level == 2 ? "AIR_QUALITY_GENERAL" : "AIR_QUALITY_BAD";
		String no = null;
		List<String> f = Arrays.asList(ac == null ? no : ac[8], ac == null ? no : ac[70], state("aircon", ac), moduleOf("aircon"),
				moduleOf("purify"), pu == null ? no : pu[7], state("purify", pu), pu == null ? no : pu[5], pu == null ? no : pu[12],
				deh == null ? no : deh[19], deh == null ? no : deh[17], state("dehumidifier", deh), moduleOf("dehumidifier"),
				state("hotfan", hf), hf == null ? no : String.valueOf(co2),
				hf == null ? no : String.valueOf((byte) Integer.parseInt(hf[15])), hf == null ? no : hf[16], moduleOf("hotfan"),
				mode, comfort, quality, mute, power);
		StringBuilder b = new StringBuilder();
		for (String x : f)
			b.append(",").append(x);
		return b.substring(1);
	}

	private String state(String type, String[] values) {
		return !bound.contains(type) ? "nosa" : quit.contains(type) ? "uncontrollable" : values == null ? "offline" : "controllable";
	}

	public static void main(String[] args) throws Exception {
		new SmartBoxStandIn(args.length > 0 ? args[0] : "127.0.0.10").start();
		Thread.currentThread().join();
	}
}
