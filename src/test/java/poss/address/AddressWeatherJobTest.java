/*
 * Resolves a loopback address to the CN:44:3 area through POSSAddress, checks its names and level,
 * then builds a CWeather for that area against PortalStandIn.
 */
package poss.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import poss.weather.CWeather;
import portal.PortalStandIn;

/** An area code becomes an address named by the address service, then that place's weather (as the aircon screens do). */
@RunWith(RobolectricTestRunner.class)
public class AddressWeatherJobTest {

	@Test
	public void areaCodeGivesNamedAddressAndItsWeather() throws Throwable {
		PortalStandIn.start();
		CAddress home = POSSAddress.getAddressFromIP("127.0.0.1");
		assertEquals("CN:44:3", home.getCode());
		assertEquals(2, home.getStation());
		assertEquals("深圳", home.getCNName());
		assertEquals("Shenzhen", home.getENName());
		// The station is 2 for CN:44:3 and 1 for CN:44, one per colon in these codes.
		assertEquals(1, new CAddress("CN:44").getStation());

		CWeather weather = new CWeather(new CAddress("CN:44:3"));
		assertEquals("CN:44:3", weather.getAddress_id());
		// The failure message shows the actual text when it is not a whole number of degrees such
		// as 28°C or -3°C.
		assertTrue(weather.getNow_temperature(), weather.getNow_temperature().matches("-?\\d+°C"));
		assertEquals("深圳", weather.getAddress().getLocalName());

		try {
			new CAddress("XX:9");
			fail("an address the service does not hold");
		} catch (Exception expected) {
		}
	}
}
