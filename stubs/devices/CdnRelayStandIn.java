// Stand-in for the cloud relay ("CDN") node: on loopback ports 5819, 5820 and 7820 by default (the
// code's default node service.example:5819 / cdn1.service.example:5820, and the access/phone ports
// of the portal stand-in's SASysCDNServ row; settable) it asks every connection AT+WHO=?, tells
// modules from phones by the answer, keeps the modules by their id, and serves phones:
// handshake, AT+XMID heartbeat, AT+ONLINE, AT+CDNGETID, AT+EXIT/QUIT, relaying of command frames
// to the module named by AT+ONLINE and of its answers back (+TIMEOUT:/+DISCONNECT: when it does not
// answer / is gone), and module firmware AT+UPGRADE with its progress.
// Bookings (schedules) are kept per appliance: AT+BOOKINGGET=<id>,? lists them, BOOKINGSET=<id>,<json>
// adds one under a new schedule_id, BOOKINGUPT=<id>,<json> replaces the one its schedule_id names,
// BOOKINGDEL=<id>,<scheduleId> removes one.
// A smart box that registers (+WHO:<boxid>,smartbox) is kept apart: its heartbeat AT+XMHB=1 is
// answered, a phone's AT+ONLINE for it asks it AT+XMHB=1, and a phone's AT+SBOX… lines and command
// frames are relayed to it and its answers back.
package devices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CdnRelayStandIn {
	public static int ANSWER_TIMEOUT = Integer.getInteger("standin.cdn.timeout", 5000);
	public static int HEARTBEAT = Integer.getInteger("standin.cdn.heartbeat", 30000);

	private final String host;
	private final int[] ports;
	private final List<ServerSocket> servers = new CopyOnWriteArrayList<ServerSocket>();
	private final List<Socket> sockets = new CopyOnWriteArrayList<Socket>();
	/** Connected modules by upper-case id. */
	final Map<String, ModuleLink> modules = new ConcurrentHashMap<String, ModuleLink>();
	/** Connected smart boxes by upper-case id. */
	final Map<String, BoxLink> boxes = new ConcurrentHashMap<String, BoxLink>();
	private final AtomicInteger nextId = new AtomicInteger(0x21);
	/** Bookings by upper-case appliance id: each schedule's JSON text by its schedule_id, in order. */
	final Map<String, Map<String, String>> bookings = new ConcurrentHashMap<String, Map<String, String>>();
	private final AtomicInteger nextSchedule = new AtomicInteger(1);
	private static final Pattern SCHEDULE_ID = Pattern.compile("\"schedule_id\"\\s*:\\s*\"([^\"]*)\"");

	public CdnRelayStandIn(String host, int... ports) {
		this.host = host;
		this.ports = ports;
	}

	public void start() throws IOException {
		InetAddress addr = InetAddress.getByName(host);
		if (!addr.isLoopbackAddress())
			throw new IOException("stand-ins listen on loopback only: " + host);
		for (int port : ports) {
			ServerSocket server = new ServerSocket();
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress(addr, port));
			servers.add(server);
			daemon(() -> {
				while (!server.isClosed()) {
					try {
						Socket s = server.accept();
						sockets.add(s);
						daemon(() -> session(s));
					} catch (IOException e) {
						break;
					}
				}
			});
		}
	}

	public void stop() {
		for (ServerSocket s : servers)
			ApplianceModuleStandIn.close(s);
		for (Socket s : sockets)
			ApplianceModuleStandIn.close(s);
		servers.clear();
		sockets.clear();
		modules.clear();
		boxes.clear();
	}

	static void daemon(Runnable r) {
		Thread t = new Thread(r, "standin");
		t.setDaemon(true);
		t.start();
	}

	public boolean isOnline(String moduleId) {
		return link(moduleId) != null;
	}

	private ModuleLink link(String id) {
		ModuleLink l = id == null ? null : modules.get(id.toUpperCase());
		if (l != null && !l.alive()) {
			modules.remove(id.toUpperCase(), l);
			return null;
		}
		return l;
	}

	private BoxLink box(String id) {
		BoxLink b = id == null ? null : boxes.get(id.toUpperCase());
		return b != null && !b.socket.isClosed() ? b : null;
	}

	/** A smart box's link: its heartbeats are answered, its other lines answer the relay's requests. */
	static class BoxLink {
		final Socket socket;
		private final BlockingQueue<String> answers = new LinkedBlockingQueue<String>();

		BoxLink(Socket s, InputStream in) throws IOException {
			socket = s;
			ModuleLink.write(s, "+WHO:SUCCEED");
			daemon(() -> {
				try {
					String line;
					while ((line = readPhone(in)) != null) {
						if (line.equals("AT+XMHB=1"))
							ModuleLink.write(s, "+XMHB:SUCCESS");
						else
							answers.offer(line);
					}
				} catch (IOException e) {
				}
				ApplianceModuleStandIn.close(s);
			});
		}

		/** Sends a line and waits for the box's answer; null when none came in time. */
		synchronized String ask(String line) {
			answers.clear();
			try {
				ModuleLink.write(socket, line.trim());
				return answers.poll(ANSWER_TIMEOUT, TimeUnit.MILLISECONDS);
			} catch (IOException | InterruptedException e) {
				return null;
			}
		}
	}

	/** A connection: a module (kept) or a phone (served here until it leaves). */
	private void session(Socket s) {
		try {
			InputStream in = s.getInputStream();
			String who = ModuleLink.who(s, in);
			if (who == null) {
				s.close();
				return;
			}
			String[] w = who.split(",");
			if (w.length == 2 && w[1].equals("smartbox")) {
				boxes.put(w[0].toUpperCase(), new BoxLink(s, in));
				return;
			}
			if (w.length < 2 || !w[1].equals("mobile")) {
				modules.put(w[0].toUpperCase(), new ModuleLink(s, w[0], in));
				return;
			}
			phone(s, in, w[0]);
		} catch (IOException e) {
			ApplianceModuleStandIn.close(s);
		}
	}

	private void phone(Socket s, InputStream in, String user) throws IOException {
		ModuleLink.write(s, "+WHO:SUCCEED");
		ModuleLink.write(s, "AT+XMID=?");
		int cdnId = nextId.getAndIncrement();
		String target = null;
		s.setSoTimeout(HEARTBEAT);
		try {
			while (true) {
				String msg;
				try {
					msg = readPhone(in);
				} catch (java.net.SocketTimeoutException e) {
					ModuleLink.write(s, "AT+XMID=?");
					continue;
				}
				if (msg == null)
					break;
				String cmd = ApplianceModuleStandIn.name(msg);
				String[] p = ApplianceModuleStandIn.params(msg);
				if (msg.startsWith("F4F5") && box(target) != null) {
					String a = box(target).ask(msg); // the box hands it to the appliance it holds
					ModuleLink.write(s, a == null ? "+TIMEOUT:" : a);
				} else if (msg.startsWith("F4F5") || (msg.startsWith("AT+") && cmd.startsWith("XM"))) {
					ModuleLink l = link(target);
					if (l == null) {
						ModuleLink.write(s, "+DISCONNECT:");
						continue;
					}
					Object a;
					try {
						a = l.exchange(msg.startsWith("F4F5") ? Frame.unhex(msg) : msg, ANSWER_TIMEOUT);
					} catch (IOException e) {
						modules.remove(l.id.toUpperCase(), l);
						ModuleLink.write(s, "+DISCONNECT:");
						continue;
					}
					ModuleLink.write(s, a == null ? "+TIMEOUT:" : a instanceof byte[] ? Frame.hex((byte[]) a) : (String) a);
				} else if (cmd.equals("RET")) {
					// heartbeat answer
				} else if (cmd.startsWith("SBOX") && box(target) != null) {
					String a = box(target).ask(msg);
					ModuleLink.write(s, a == null ? "+TIMEOUT:" : a);
				} else if (cmd.equals("ONLINE")) {
					target = p.length > 0 ? p[0] : null;
					ModuleLink l = link(target);
					boolean on = false;
					if (box(target) != null) {
						on = "+XMHB:SUCCESS".equals(box(target).ask("AT+XMHB=1"));
					} else if (l != null) {
						try {
							on = l.exchange("AT+XMHB=1", ANSWER_TIMEOUT) != null;
						} catch (IOException e) {
							modules.remove(l.id.toUpperCase(), l);
						}
					}
					ModuleLink.write(s, "+ONLINE:" + (on ? 1 : 0));
				} else if (cmd.equals("CDNGETID")) {
					ModuleLink.write(s, String.format("+CDNGETID:%04X", cdnId));
				} else if (cmd.equals("EXIT")) {
					target = null;
					ModuleLink.write(s, "+EXIT:SUCCEED");
				} else if (cmd.equals("QUIT")) {
					ModuleLink.write(s, "+QUIT:SUCCEED");
					break;
				} else if (cmd.equals("UPGRADE")) {
					upgrade(s, p);
				} else if (cmd.startsWith("BOOKING")) {
					ModuleLink.write(s, booking(cmd, msg));
				} else {
					ModuleLink.write(s, "+" + cmd + ":ERROR");
				}
			}
		} finally {
			s.close();
		}
	}

	/** AT+UPGRADE=<id>,<url>,<mark>: the module takes the image; progress over its size. */
	private void upgrade(Socket s, String[] p) throws IOException {
		ModuleLink l = p.length < 3 ? null : link(p[0]);
		if (l == null) {
			ModuleLink.write(s, "+UPGRADE:ERROR,1");
			return;
		}
		Object a;
		try {
			a = l.exchange("AT+XMUPG=" + p[1] + "," + p[2], ANSWER_TIMEOUT);
		} catch (IOException e) {
			a = null;
		}
		Frame f = a instanceof byte[] ? Frame.parse((byte[]) a) : null;
		if (f == null || !f.text.startsWith("+XMUPG:")) {
			ModuleLink.write(s, "+UPGRADE:ERROR,2");
			return;
		}
		int size = Integer.parseInt(f.text.substring(7).trim());
		for (int done = size / 4; done < size; done += size / 4)
			ModuleLink.write(s, "+UPGRADE:PROGRESS," + size + "," + done);
		ModuleLink.write(s, "+UPGRADE:SUCCESS");
	}

	/** A booking command on one appliance's schedules and its answer. */
	String booking(String cmd, String msg) {
		String rest = msg.substring(msg.indexOf('=') + 1).trim();
		int comma = rest.indexOf(',');
		String arg = comma < 0 ? "" : rest.substring(comma + 1);
		Map<String, String> list = bookings.computeIfAbsent((comma < 0 ? rest : rest.substring(0, comma)).toUpperCase(),
				k -> new LinkedHashMap<String, String>());
		Matcher m = SCHEDULE_ID.matcher(arg);
		synchronized (list) {
			switch (cmd) {
			case "BOOKINGGET":
				return "+BOOKINGGET:SUCCESS,[" + String.join(",", list.values()) + "]";
			case "BOOKINGSET":
				if (!arg.startsWith("{"))
					return "+BOOKINGSET:FAILURE";
				String id = String.valueOf(nextSchedule.getAndIncrement());
				list.put(id, with("\"schedule_id\":\"" + id + "\",\"run_station\":\"0\"", arg));
				return "+BOOKINGSET:SUCCESS,{\"schedule_id\":\"" + id + "\"}";
			case "BOOKINGUPT":
				if (!arg.startsWith("{") || !m.find() || !list.containsKey(m.group(1)))
					return "+BOOKINGUPT:FAILURE";
				list.put(m.group(1), with("\"run_station\":\"0\"", arg));
				return "+BOOKINGUPT:SUCCESS";
			case "BOOKINGDEL":
				return list.remove(arg.trim()) != null ? "+BOOKINGDEL:SUCCESS" : "+BOOKINGDEL:FAILURE";
			}
		}
		return "+" + cmd + ":FAILURE";
	}

	/** A JSON object's text with the given members put first. */
	private static String with(String members, String json) {
		String body = json.substring(1).trim();
		return "{" + members + (body.startsWith("}") ? "" : ",") + body;
	}

	/**
	 * One message from a phone: a text line, or a hex frame "F4F5…F4FB" that may come without a
	 * line end (a resent frame); null at the end of the stream.
	 */
	static String readPhone(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0) {
			if (c == '\n' || c == '\r') {
				if (b.size() > 0)
					break;
				continue;
			}
			b.write(c);
			String t = b.toString(StandardCharsets.US_ASCII);
			if (t.length() >= 8 && t.startsWith("F4F5")) {
				int len = Integer.parseInt(t.substring(4, 5), 16) << 8 | Integer.parseInt(t.substring(6, 8), 16);
				if (t.length() == (len + 11) * 2)
					return t;
			}
		}
		return b.size() > 0 ? b.toString(StandardCharsets.UTF_8) : null;
	}

	public static void main(String[] args) throws Exception {
		new CdnRelayStandIn(System.getProperty("standin.cdn.host", "127.0.0.1"), ports()).start();
		Thread.currentThread().join();
	}

	static int[] ports() {
		String[] p = System.getProperty("standin.cdn.ports", "5819,5820,7820").split(",");
		int[] r = new int[p.length];
		for (int i = 0; i < p.length; i++)
			r[i] = Integer.parseInt(p[i].trim());
		return r;
	}
}
