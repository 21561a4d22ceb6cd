// Stand-in set for the devices the app drives: one appliance module of each type with a screen
// (127.0.0.2 … 127.0.0.6 port 8888) and of each type without (127.0.0.7 … 127.0.0.9, .11, .12), the smart box (127.0.0.10 ports 9988/8899), the LAN discovery
// answer and the cloud relay (127.0.0.1 ports 5819/5820/7820). start()/stop() for tests, main to run.
package devices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeviceStandIns {
	public static final String[] MODULE_IPS = { "127.0.0.2", "127.0.0.3", "127.0.0.4", "127.0.0.5", "127.0.0.6", "127.0.0.7",
			"127.0.0.8", "127.0.0.9", "127.0.0.11", "127.0.0.12" };
	public static final String BOX_IP = "127.0.0.10";

	private static final List<ApplianceModuleStandIn> modules = new ArrayList<ApplianceModuleStandIn>();
	private static SmartBoxStandIn box;
	private static DiscoveryStandIn discovery;
	private static CdnRelayStandIn relay;

	public static synchronized void start() throws IOException {
		if (relay != null)
			return;
		relay = new CdnRelayStandIn(System.getProperty("standin.cdn.host", "127.0.0.1"), CdnRelayStandIn.ports());
		relay.start();
		List<String> kinds = ApplianceModuleStandIn.kinds();
		for (int i = 0; i < kinds.size(); i++) {
			ApplianceModuleStandIn m = new ApplianceModuleStandIn(kinds.get(i), MODULE_IPS[i]);
			m.start();
			modules.add(m);
		}
		box = new SmartBoxStandIn(BOX_IP);
		box.start();
		discovery = new DiscoveryStandIn();
		discovery.start();
	}

	public static synchronized void stop() {
		for (ApplianceModuleStandIn m : modules)
			m.stop();
		modules.clear();
		if (box != null)
			box.stop();
		if (discovery != null)
			discovery.stop();
		if (relay != null)
			relay.stop();
		box = null;
		discovery = null;
		relay = null;
	}

	public static List<ApplianceModuleStandIn> modules() {
		return modules;
	}

	public static SmartBoxStandIn box() {
		return box;
	}

	public static DiscoveryStandIn discovery() {
		return discovery;
	}

	public static CdnRelayStandIn relay() {
		return relay;
	}

	public static void main(String[] args) throws Exception {
		start();
		for (ApplianceModuleStandIn m : modules)
			System.out.println(m.kind.name + " " + m.id + " " + m.ip + ":" + ApplianceModuleStandIn.PORT);
		System.out.println("smartbox " + box.id + " " + BOX_IP + ":" + SmartBoxStandIn.PHONE_PORT);
		Thread.currentThread().join();
	}
}
