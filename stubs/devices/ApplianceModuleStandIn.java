// Stand-in for an appliance's Wi-Fi module together with the appliance behind it (air
// conditioner, mobile air conditioner, dehumidifier, purifier, heat-exchange fan): a TCP server on
// <ip>:8888 (loopback) that reads hisense frames and module text commands and answers with frames
// computed from the appliance's state; after configwifiRSInfo it also serves the relay or the
// smart box as a client.
// Also the appliances without a screen: DC water heater, gas water heater, plant (seed) machine,
// stove and oven, each with its own status/function query names; the oven keeps its menus
// (OVSMN opens one, OVSMTEx sets its curve nodes, OVGMN / OVGTCEx read them back).
//
// Module commands (text lines, not framed, answered in a frame): AT+XMV (version),
// AT+XMHB=1 (heartbeat), and the WifiControl configuration commands, named here as
//   XMSIP server address query, XMCLR clear configuration, XMAP switch to soft-AP,
//   XMRW=<ssid>,<pwd> router, XMRS=<host>,<port> server (then connects), XMCDN connect to it,
//   XMLF=<0|1> local flag, XMLED=<0|1>[,<manual>] LED, XMUPG=<url>,<mark> firmware (from the relay).
package devices;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApplianceModuleStandIn {
	public static int PORT = Integer.getInteger("standin.module.port", 8888);

	/** What one appliance type answers: its codes, status layout and set commands. */
	static class Kind {
		final String name, prefix, model;
		final int type, address, power;
		final String[] status;
		final String functions;
		/** Status and function query names; how a set is answered (ACK_*). */
		String statusCmd, functionCmd;
		int ack = ACK_SET;
		/** Set command → status index of each parameter after the id (-1: not kept). */
		final Map<String, int[]> sets = new HashMap<String, int[]>();

		Kind(String name, int type, int address, String prefix, int count, String status,
				String functions, int power, String model, String sets) {
			this.name = name;
			this.type = type;
			this.address = address;
			this.prefix = prefix;
			this.power = power;
			this.model = model;
			this.functions = functions;
			this.statusCmd = prefix + "ZD";
			this.functionCmd = prefix + "GN";
			this.status = new String[count];
			Arrays.fill(this.status, "0");
			for (String s : status.split(" ")) {
				String[] kv = s.split("=");
				this.status[Integer.parseInt(kv[0])] = kv[1];
			}
			for (String s : sets.split(" ")) {
				if (s.isEmpty())
					continue;
				String[] kv = s.split(":");
				String[] idx = kv[1].split(",");
				int[] m = new int[idx.length];
				for (int i = 0; i < m.length; i++)
					m[i] = Integer.parseInt(idx[i]);
				this.sets.put(kv[0], m);
			}
		}

		Kind answers(String statusCmd, String functionCmd, int ack) {
			this.statusCmd = statusCmd;
			this.functionCmd = functionCmd;
			this.ack = ack;
			return this;
		}
	}

	/** A set is answered +<prefix>SET:<id>,SUCCEED, +<command>:<id>,SUCCEED, or with the new status. */
	static final int ACK_SET = 0, ACK_OWN = 1, ACK_STATUS = 2;

	static final String KT_SETS = "KTKJ:3 KTYX:2,0,5,32,-1,1,-1,24 KTFL:0,1,-1,39 KTSM:1,0 KTWD:5 KTSD:6"
			+ " KTTG:12,7,11 KTWDBC:13 KTHS:14 KTGTT:181,15 KTSS:16,17 KTCS:24 KTVF:25,26 KTHFM:27,47,48"
			+ " KTFX:4 KTZRF:28 KTDR:29 KTJN:30 KTBY:31 KTGXex:32 KTDM:33 KTJH:34 KTHF:35 KTQJ:36"
			+ " KTSWQJ:37 KTZN:38 KTJY:39 KTYY:40 KTCY:41 KTBJD:42 KTXSP:43 KTLED:44 KTSRW:45 KTGLW:46"
			+ " KTLD:180 AC8PwrSvr:184 KTSBOX:3,2,0,5,39 KTKT:18 KTGT:21";
	static final String KT_STATUS = "0=auto 1=off 2=cool 5=26 6=50 7=26 8=28 9=20 10=60 24=auto 25=fixed"
			+ " 50=1 51=1 70=33 71=40 180=3";
	static final String KT_FUNCTIONS = "4,4,2,1,1,1,0,1,0,0,0,0,1,0,1,1,1,1,0,1,1,0,1,1,1,1,0,0,0,0,1,0,1,1,1,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0,0,0,0";

	static final Map<String, Kind> KINDS = new HashMap<String, Kind>();
	static {
		for (Kind k : new Kind[] {
				new Kind("aircon", 1, 1, "KT", 185, KT_STATUS, KT_FUNCTIONS, 3, "1KK0500AIRCON0000000000", KT_SETS),
				new Kind("airconmobile", 0x36, 1, "KT", 185, KT_STATUS, KT_FUNCTIONS, 3, "1KK0500MOBILE0000000000", KT_SETS),
				new Kind("dehumidifier", 0x15, 0x15, "CS", 20, "0=auto 1=normal 3=0h 4=50 5=20 6=26 11=1 12=1 19=65",
						"1,1,0,1,1,1,1,1,1,0,1,0,0,0,1,1,0,0", 7, "1KK0500DEHUMI0000000000",
						"CSKJ:7 CSMS:1 CSFS:0 CSDS:3,2 CSSD:4 CSWD:5 CSDJR:8 CSSB:9 CSFNZ:10 CSSBOX:7,1,0,4"),
				new Kind("purify", 0x18, 0x18, "JH", 24, "0=auto 1=smart 4=800 5=1 6=90 7=45 23=50",
						"1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1", 8, "1KK0500PURIFY0000000000",
						"JHFS:0 JHMS:1 JHDS:3,2 JHKJ:8 JHRT:9 JHSLZ:10 JHJSJ:11 JHHS:23 JHSBOX:8,1,0,11,23"),
				new Kind("hotfan", 0x19, 0x19, "QR", 27, "0=auto 3=auto 6=3 7=3 8=1 9=1 10=1 11=1 12=1 13=22 14=45 15=250 16=70 17=3 18=32",
						"1,1,1,1,1,1,1,1", 1, "1KK0500HOTFAN0000000000",
						"QRKJ:1 QRSD:0 QRMS:3 QRDS:5,4 QRSBOX:1,3,0"),
				new Kind("dcheater", 41, 1, "DC", 22, "0=1 1=1 2=55 3=1 4=0 7=12 8=52 19=220 21=80", "", 0,
						"1KK0500DCHEAT0000000000", "DCWORKMODE:0 DCHEATMODE:1,2,3,4 DCSET:17,2,3,4 DCCLOCK:12,-1")
						.answers("DCSTAT", "", ACK_SET),
				new Kind("ftheater", 0x25, 1, "RSQ", 19, "0=1 7=38 8=42 11=1", "16,37,75,1,0,1,1", 0, "JSQ23-1508W",
						"RSQKJ:0,8,9 RSQPERHEAT:0,8,9,12").answers("RSQZD", "RSQGN", ACK_STATUS),
				new Kind("seed", 40, 1, "SEED", 26, "0=1 5=23 6=45 7=55 9=1 14=2 15=243 16=3 17=7 20=1 22=1", "", 0,
						"1KK0500SEEDMC0000000000", "SEEDPSet:0 SEEDLSet:4 SEEDMSet:1 SEEDAnion:2 WaterPump:23"
								+ " SEEDVSet:-1 SEEDPm25:-1 SEEDSetPm25:-1,-1 SEEDLTime:-1,-1,-1,3")
						.answers("SEEDStat", "", ACK_STATUS),
				new Kind("stove", 0x22, 0x91, "WFA", 1, "0=1", "", -1, "1KK0500STOVE00000000000", "")
						.answers("WFATYPE", "", ACK_SET),
				new Kind("oven", 39, 1, "OV", 57, "13=180 19=25 27=1", "3,1,1,1,0,0,1", 5, "1KK0500OVEN000000000000",
						"OVFP:0,1,2,3,8 OVRF:0,1,2,3,7 OVLAMP:0,1,2,3,6 OVUDT:0,1,2,3,12,13,14,15,16,17")
						.answers("OVSQ", "OVFQ", ACK_OWN) })
			KINDS.put(k.name, k);
	}

	static final List<ApplianceModuleStandIn> RUNNING = new CopyOnWriteArrayList<ApplianceModuleStandIn>();

	public final Kind kind;
	public final String ip, id;
	final String[] status;
	/** 102-1 extension of the air conditioner (lamp colours, wind follow) or the purifier's extended status. */
	final String[] extra;
	String functions, version = "3.6.4";
	int imageSize = 196608;
	boolean changed;
	/** Oven menus by number (points, time hi, time lo, hex name), their nodes by "menu,node", the one being set. */
	final Map<String, String[]> menus = new HashMap<String, String[]>(), nodes = new HashMap<String, String[]>();
	String editing;
	/** False: the appliance does not answer and the module hands frames back as timed out. */
	public volatile boolean applianceAttached = true;
	String routerSsid = "", routerPassword = "", serverHost = "", serverPort = "", localFlag = "0", led = "1";
	boolean apMode = true;

	private ServerSocket server;
	private Socket link;
	private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();

	public ApplianceModuleStandIn(String kindName, String ip) {
		kind = KINDS.get(kindName);
		if (kind == null)
			throw new IllegalArgumentException("unknown appliance " + kindName);
		this.ip = ip;
		byte[] a;
		try {
			a = InetAddress.getByName(ip).getAddress();
		} catch (IOException e) {
			throw new IllegalArgumentException(ip);
		}
		id = String.format("AEH-W4A1-%02X%02X%02X%02X%04X", a[0], a[1], a[2], a[3], kind.type);
		status = kind.status.clone();
		functions = kind.functions;
		extra = kind.prefix.equals("JH") ? new String[] { "24", "7", "208" } : new String[] { "0", "0", "0", "0", "0", "0", "0" };
	}

	public static List<ApplianceModuleStandIn> running() {
		return RUNNING;
	}

	public static ApplianceModuleStandIn byId(String id) {
		for (ApplianceModuleStandIn m : RUNNING)
			if (m.id.equalsIgnoreCase(id))
				return m;
		return null;
	}

	public synchronized void start() throws IOException {
		InetAddress addr = InetAddress.getByName(ip);
		if (!addr.isLoopbackAddress())
			throw new IOException("stand-ins listen on loopback only: " + ip);
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(addr, PORT));
		RUNNING.add(this);
		Thread t = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					clients.add(s);
					Thread c = new Thread(() -> serve(s), "module-" + id);
					c.setDaemon(true);
					c.start();
				} catch (IOException e) {
					break;
				}
			}
		}, "module-accept-" + id);
		t.setDaemon(true);
		t.start();
	}

	public synchronized void stop() {
		RUNNING.remove(this);
		close(server);
		close(link);
		for (Socket s : clients)
			close(s);
		clients.clear();
	}

	static void close(java.io.Closeable c) {
		try {
			if (c != null)
				c.close();
		} catch (IOException e) {
		}
	}

	/** Answers every message read from the socket until it closes. */
	private void serve(Socket s) {
		try (Socket sock = s) {
			InputStream in = sock.getInputStream();
			OutputStream out = sock.getOutputStream();
			Object msg;
			while ((msg = Frame.read(in)) != null) {
				byte[] reply = handle(msg);
				if (reply != null) {
					out.write(reply);
					out.flush();
				}
			}
		} catch (IOException e) {
		} finally {
			clients.remove(s);
		}
	}

	/** One message in (frame bytes or a text line), the answering frame out (null: none). */
	byte[] handle(Object msg) {
		if (msg instanceof byte[]) {
			Frame f = Frame.parse((byte[]) msg);
			if (f == null || f.kind != Frame.COMMAND)
				return null;
			if (!applianceAttached)
				return f.timedOut();
			String reply;
			try {
				reply = answer(f.text);
			} catch (RuntimeException e) {
				reply = "+" + name(f.text) + ":ERROR";
			}
			return reply == null ? null : Frame.build(Frame.ANSWER, kind.type, kind.address, f.peerType, f.peerAddress, reply).bytes;
		}
		String line = (String) msg;
		String reply;
		try {
			reply = name(line).startsWith("XM") ? moduleCommand(line) : answer(line);
		} catch (RuntimeException e) {
			reply = "+" + name(line) + ":ERROR";
		}
		return reply == null ? null : Frame.build(Frame.ANSWER, kind.type, kind.address, 0xFE, 1, reply).bytes;
	}

	static String name(String at) {
		String t = at.trim();
		if (t.startsWith("AT+"))
			t = t.substring(3);
		int e = t.indexOf('=');
		return e < 0 ? t : t.substring(0, e);
	}

	static String[] params(String at) {
		String t = at.trim();
		int e = t.indexOf('=');
		return e < 0 ? new String[0] : t.substring(e + 1).split(",", -1);
	}

	/** The appliance's answer to one AT command, from and to its state. */
	synchronized String answer(String at) {
		String cmd = name(at);
		String[] p = params(at);
		String id = p.length > 0 ? p[0] : "";
		if (cmd.equals(kind.statusCmd))
			return "+" + cmd + ":" + String.join(",", status);
		if (cmd.equals(kind.functionCmd))
			return "+" + cmd + ":" + functions;
		switch (cmd) {
		case "KLQDDM3":
			return "+KLQDDM3:" + kind.type + "," + kind.address;
		case "KLXYM":
			return "+KLXYM:" + kind.model.length() + "," + kind.model;
		case "KLKZJ":
			String bits = String.valueOf((changed ? 1 : 0) | 2);
			changed = false;
			return "+KLKZJ:" + id + "," + bits;
		case "KLCXB":
			String[] v = version.split("\\.");
			return "+KLCXB:" + v[0] + "," + String.join("", Arrays.copyOfRange(v, 1, v.length)) + ",1,0";
		case "KLKJ":
		case "KLGJ":
			if (kind.power >= 0)
				status[kind.power] = cmd.equals("KLKJ") ? "1" : "0";
			changed = true;
			return "+" + cmd + ":" + id + ",SUCCEED";
		case "JHEXTEND":
		case "ACQueryex":
			return "+" + cmd + ":" + String.join(",", extra);
		case "ACSETex":
			for (int g = 0; g < 2; g++)
				if (p.length > 9 && p[1 + 4 * g].equals("1"))
					System.arraycopy(p, 2 + 4 * g, extra, 3 * g, 3);
			if (p.length > 10 && p[9].equals("1"))
				extra[6] = p[10];
			return "+ACSETex:" + String.join(",", extra);
		case "RSQPRODUCT": // the model text between zero bytes, as hex
			return "+RSQPRODUCT:" + kind.model.length() + ",0000"
					+ Frame.hex(kind.model.getBytes(StandardCharsets.US_ASCII)) + "00";
		case "SEEDCWarn": // level, pump, nutrition: 1 dismisses that warning
			for (int i = 1; i <= 3; i++)
				if (p[i].equals("1"))
					status[19 + i] = "0";
			changed = true;
			return ack(cmd, id);
		case "OVSMN": // uid4, menu, points, time hi/lo, hex name, manual, 0, 1
			if (p.length != 13)
				return "+" + cmd + ":" + id + ",ERROR";
			menus.put(p[5], new String[] { p[6], p[7], p[8], p[9] });
			editing = p[5];
			return ack(cmd, id);
		case "OVSMTEx": // uid4, points, node, time hi/lo, 6 tube temperatures, 10 flags, manual, a_x, 0, 1
			if (p.length != 29 || editing == null)
				return "+" + cmd + ":" + id + ",ERROR";
			nodes.put(editing + "," + p[6], Arrays.copyOfRange(p, 7, 15));
			return ack(cmd, id);
		case "OVGMN": // ?, menu
			String[] m = menus.get(p[2]);
			return m == null ? "+" + cmd + ":" + id + ",ERROR" : "+OVGMN:" + p[2] + "," + String.join(",", m);
		case "OVGTCEx": // ?, menu, node, manual, a_x: menu, points, time hi/lo, upper tube hi/lo, a_x, node
			String[] n = nodes.get(p[2] + "," + p[3]);
			return n == null ? "+" + cmd + ":" + id + ",ERROR"
					: "+OVGTCEx:" + p[2] + "," + menus.get(p[2])[0] + "," + String.join(",", Arrays.copyOf(n, 4))
							+ "," + p[5] + "," + p[3];
		}
		int[] map = kind.sets.get(cmd);
		if (map == null || p.length < map.length + 1)
			return "+" + cmd + ":" + id + ",ERROR";
		for (int i = 0; i < map.length; i++)
			if (map[i] >= 0)
				status[map[i]] = p[i + 1];
		if (cmd.equals("KTGTT")) // hours are sent as "<n>h", the status holds the number
			status[15] = p[2].replaceAll("[^0-9]", "");
		else if (cmd.equals("KTKT") || cmd.equals("KTGT")) { // remaining time from target and clock
			int left = ((Integer.parseInt(p[2]) - Integer.parseInt(p[4])) * 60
					+ Integer.parseInt(p[3]) - Integer.parseInt(p[5]) + 1440) % 1440;
			int at0 = cmd.equals("KTKT") ? 19 : 22;
			status[at0] = String.valueOf(left / 60);
			status[at0 + 1] = String.valueOf(left % 60);
			status[16] = p[4];
			status[17] = p[5];
		} else if (cmd.equals("KTJY") && p[1].equals("1"))
			status[0] = "mute";
		changed = true;
		return ack(cmd, id);
	}

	private String ack(String cmd, String id) {
		if (kind.ack == ACK_STATUS)
			return "+" + kind.statusCmd + ":" + String.join(",", status);
		return "+" + (kind.ack == ACK_OWN ? cmd : kind.prefix + "SET") + ":" + id + ",SUCCEED";
	}

	/** Commands to the module itself (text lines). */
	synchronized String moduleCommand(String line) {
		String cmd = name(line);
		String[] p = params(line);
		String last = p.length > 0 ? p[p.length - 1] : "";
		String last2 = p.length > 1 ? p[p.length - 2] : "";
		switch (cmd) {
		case "XMV":
			return "+XMV:" + version;
		case "XMHB":
			return "+XMHB:SUCCESS";
		case "XMSIP":
			return "+XMSIP:" + serverHost + "," + serverPort;
		case "XMCLR":
			routerSsid = routerPassword = serverHost = serverPort = "";
			localFlag = "0";
			apMode = true;
			close(link);
			return "+XMCLR:SUCCEED";
		case "XMAP":
			apMode = true;
			return "+XMAP:SUCCEED";
		case "XMRW":
			routerSsid = last2;
			routerPassword = last;
			apMode = false;
			return "+XMRW:SUCCEED";
		case "XMRS":
			serverHost = last2;
			serverPort = last;
			Thread c = new Thread(this::connectServer, "module-link-" + id);
			c.setDaemon(true);
			c.start();
			return "+XMRS:SUCCEED";
		case "XMCDN":
			return connectServer() ? "+XMCDN:SUCCEED" : "+XMCDN:ERROR";
		case "XMLF":
			localFlag = last;
			return "+XMLF:SUCCEED";
		case "XMLED":
			led = p.length > 1 ? last2 : last;
			return "+XMLED:SUCCEED";
		case "XMUPG": // the image is taken; the module runs the next patch version
			String[] v = version.split("\\.");
			v[v.length - 1] = String.valueOf(Integer.parseInt(v[v.length - 1]) + 1);
			version = String.join(".", v);
			return "+XMUPG:" + imageSize;
		}
		return "+" + cmd + ":ERROR";
	}

	/** Connects to the configured relay or box (loopback only) and serves it; true once linked. */
	boolean connectServer() {
		Socket s;
		synchronized (this) {
			if (link != null && !link.isClosed())
				return true;
			try {
				InetAddress host = InetAddress.getByName(serverHost);
				if (!host.isLoopbackAddress())
					return false;
				s = new Socket();
				s.bind(new InetSocketAddress(InetAddress.getByName(ip), 0));
				s.connect(new InetSocketAddress(host, Integer.parseInt(serverPort)), 3000);
				InputStream in = s.getInputStream();
				String who = (String) Frame.read(in);
				if (who == null || !who.startsWith("AT+WHO=?")) {
					s.close();
					return false;
				}
				s.getOutputStream().write(("+WHO:" + id + ",module\r\n").getBytes(StandardCharsets.UTF_8));
				Object ok = Frame.read(in);
				if (!(ok instanceof String) || !((String) ok).startsWith("+WHO:SUCC")) {
					s.close();
					return false;
				}
				link = s;
			} catch (IOException | RuntimeException e) {
				return false;
			}
		}
		Thread t = new Thread(() -> serve(s), "module-link-" + id);
		t.setDaemon(true);
		t.start();
		return true;
	}

	public synchronized boolean isLinked() {
		return link != null && !link.isClosed();
	}

	public synchronized String getStatus(int index) {
		return status[index];
	}

	/** A change on the appliance itself (a fault, a full tank, a sensor reading). */
	public synchronized void setStatus(int index, String value) {
		status[index] = value;
		changed = true;
	}

	/** Back to the state the appliance starts in. */
	public synchronized void reset() {
		System.arraycopy(kind.status, 0, status, 0, status.length);
		functions = kind.functions;
	}

	public synchronized String getLed() {
		return led;
	}

	public static void main(String[] args) throws Exception {
		new ApplianceModuleStandIn(args.length > 0 ? args[0] : "aircon", args.length > 1 ? args[1] : "127.0.0.2").start();
		Thread.currentThread().join();
	}

	static List<String> kinds() {
		return new ArrayList<String>(Arrays.asList("aircon", "airconmobile", "dehumidifier", "purify", "hotfan", "dcheater",
				"ftheater", "seed", "stove", "oven"));
	}
}
