/*
 * Adds three areas to the address service, runs TestAddress.main with its output captured through
 * Console, and checks the address lines it prints.
 */
package poss.address;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import poss.Console;
import poss.address.api.POSSAddressSP;
import poss.address.api.TestAddress;
import poss.client.fun.BaseFun;
import portal.PortalStandIn;

/** TestAddress asks the address service (the portal stand-in) through SIT, which needs an Android runtime. */
@RunWith(RobolectricTestRunner.class)
public class TestAddressTest {

	private static final String SERVICE = "http://address.example:6819/AddressServer/SAAddressServ";

	private static void add(String code, String en, String cn, String level) throws Exception {
		BaseFun.getResultDataElement(POSSAddressSP.packAddSingle("", "Test", "", "", "", "", code, "CN", cn, en, cn,
				level, "AS", "", ""), SERVICE);
	}

	@Test
	public void mainPrintsTheAddressesTheServiceHolds() throws Throwable {
		PortalStandIn.start();
		add("CN:13", "Hebei", "河北", "1");
		add("CN:15", "Inner Mongolia", "内蒙古", "1");
		add("CN:15:3", "Wuhai", "乌海", "2");
		String out = Console.out(() -> TestAddress.main(new String[0]));
		StringBuilder addresses = new StringBuilder();
		// Only lines starting with CN are kept, each printed as code(level):name/English
		// name/name, for example CN:13(1):河北/Hebei/河北 for the area added with level 1.
		for (String line : out.split("\n")) {
			if (line.startsWith("CN")) {
				addresses.append(line).append('\n');
			}
		}
		// The expected prefix has no CN:15 line between CN:13 and CN:15:3, so the check fails if
		// main prints that level-1 area there.
		assertTrue(out, addresses.toString().startsWith("CN(0):中国/China/中国\nCN:13(1):河北/Hebei/河北\nCN:15:3(2):乌海/Wuhai/乌海\nCN:44:3(2):"));
	}
}
