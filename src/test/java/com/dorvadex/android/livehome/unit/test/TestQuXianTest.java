/*
 * Runs TestQuXian's add, update, rename and delete steps in order and checks each against the
 * points PortalStandIn holds for BOX. Those points are read straight over HTTP from the
 * smartdaytemperatureserv query, keyed by BOX and the current mode id.
 */
package com.dorvadex.android.livehome.unit.test;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import poss.client.api.SIT;
import poss.net.api.HTTPClient;
import poss.xml.adapter.ElementData;
import poss.xml.adapter.XML2Data;
import portal.PortalStandIn;

/** The app's own expert-curve test, TestQuXian, run under Robolectric against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TestQuXianTest {
	static final String BOX = "CMD-W01-H-R0020000029";

	static List<ElementData> curve(String modeId) throws Throwable {
		String reply = HTTPClient.receiveDataByBytes("http://portal.example:6819/PortalServer/Server", "request",
				"<clientrequest><service business=\"smartdaytemperatureserv\" function=\"query\"/><requestinfo><information pro_id=\""
						+ BOX + "\" expert_mode_id=\"" + modeId + "\"/></requestinfo></clientrequest>", "UTF-8");
		return XML2Data.decodeXMLObject(reply).getElementData("resultdata").getElementDatas("row");
	}

	/**
	 * Reflection reads the private mode_id after each step, since the steps do not return it.
	 */
	static String modeId(TestQuXian test) throws Exception {
		Field field = TestQuXian.class.getDeclaredField("mode_id");
		field.setAccessible(true);
		return (String) field.get(test);
	}

	@Test
	public void itsTestsAddChangeRenameAndDeleteACurve() throws Throwable {
		PortalStandIn.start();
		SIT.getInstance().setRealPortalURL("http://portal.example:6819/PortalServer/Server");
		TestQuXian test = new TestQuXian();
		test.setContext(RuntimeEnvironment.getApplication());

		test.testAdd();
		List<ElementData> points = curve(modeId(test));
		assertEquals(24, points.size());
		assertEquals("DIY_1", points.get(0).getAttributeValue("pattern"));
		// Values come back as text: the point at index 23 carries temperature 21.0 and the one at
		// index 8 humidity 70.0.
		assertEquals("21.0", points.get(23).getAttributeValue("temperature"));
		assertEquals("70.0", points.get(8).getAttributeValue("humidity"));

		test.testUpdate();
		ElementData one = curve(modeId(test)).get(1);
		assertEquals("17", one.getAttributeValue("temperature"));
		assertEquals("88", one.getAttributeValue("humidity"));

		test.testReName();
		// Renaming changes the pattern of every one of the mode's points, not only the first.
		for (ElementData point : curve(modeId(test)))
			assertEquals("DIY_Update", point.getAttributeValue("pattern"));

		test.testDelete();
		// After deleting, the same mode id finds no points.
		assertEquals(0, curve(modeId(test)).size());
	}
}
