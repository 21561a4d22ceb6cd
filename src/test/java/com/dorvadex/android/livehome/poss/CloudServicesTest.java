/*
 * Exercises ExpertCurve's DIY temperature and humidity modes for a smart box, LHFault's self-test
 * fault report and LHModelType's product-code lookups against PortalStandIn. Class setup starts
 * PortalStandIn once and points SIT at the same portal URL that LHUserTest uses. Curve tests build
 * 24-point lists with curve() and read modes back through diyModes(), which fetches the box's
 * curves before reading the DIY list from the CACHE directory. Fault reports are checked by
 * querying the portal's rows directly through LHUserTest.portalRows.
 */
package com.dorvadex.android.livehome.poss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.valtabex.saoss.temperature.vo.ExpertMode;
import com.valtabex.saoss.temperature.vo.SmartDayTemperatureVo;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import poss.client.api.SIT;
import poss.xml.adapter.ElementData;
import portal.PortalStandIn;

/** The smart box's curves (ExpertCurve), self-test fault reports (LHFault) and model types (LHModelType) on the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudServicesTest {
	/**
	 * Cache directory under the device's external storage, given both to ExpertCurve.getInstance
	 * and to getDIYSmartBoxModeAndCurve.
	 */
	static final String CACHE = Environment.getExternalStorageDirectory() + "/smarthome";

	@BeforeClass
	public static void portal() throws Exception {
		PortalStandIn.start();
		SIT.getInstance().setRealPortalURL(LHUserTest.URL);
	}

	/**
	 * Builds 24 hourly values that climb by one and wrap every ten hours: curve(18) gives 18, 19
	 * and so on up to 27 at index 9, back to 18 at index 10, and 21 at index 23.
	 */
	static ArrayList<Double> curve(double from) {
		ArrayList<Double> points = new ArrayList<Double>();
		for (int i = 0; i < 24; i++)
			points.add(from + i % 10);
		return points;
	}

	/**
	 * Calls getSmartBoxTemperatureCurves for the box before getDIYSmartBoxModeAndCurve, so every
	 * check after a change repeats both calls instead of reusing an earlier list.
	 */
	static ArrayList<ExpertMode> diyModes(ExpertCurve curves, String box) throws Throwable {
		curves.getSmartBoxTemperatureCurves(box, 10000);
		return curves.getDIYSmartBoxModeAndCurve(CACHE, box);
	}

	@Test
	public void addListRenameAndDeleteADiyMode() throws Throwable {
		// A box id unique to this run keeps modes saved by other tests or earlier runs out of the
		// list whose size is asserted below.
		String box = "CMD-W01-H-R" + System.nanoTime();
		ExpertCurve curves = ExpertCurve.getInstance(box, CACHE);
		String id = curves.addSmarboxMode(box, "DIY_1", curve(18), curve(40));
		assertFalse(id.isEmpty());

		ArrayList<ExpertMode> modes = diyModes(curves, box);
		assertEquals(1, modes.size());
		assertEquals(id, modes.get(0).getExpert_mode_id());
		assertEquals("DIY_1", modes.get(0).getExpert_mode_name());
		assertEquals(24, modes.get(0).getList().size());
		// Index 9 is the point for 09:00:00; traced through curve(), its temperature is 18 + 9 =
		// 27 and its humidity 40 + 9 = 49.
		SmartDayTemperatureVo nine = modes.get(0).getList().get(9);
		assertEquals("09:00:00", nine.getSmart_time());
		assertEquals(27.0, Double.parseDouble(nine.getTemperature()), 0);
		assertEquals(49.0, Double.parseDouble(nine.getHumidity()), 0);

		assertTrue(curves.updateModeName(id, "Sofa", box));
		assertEquals("Sofa", diyModes(curves, box).get(0).getExpert_mode_name());

		assertTrue(curves.deleteMode(id));
		assertEquals(0, diyModes(curves, box).size());
	}

	@Test
	public void aSelfTestFaultIsStoredOnThePortal() throws Throwable {
		String module = "TE-M001-" + System.nanoTime();
		new LHFault("tom", "tom").AddSATestSelfFailureResult("hotfan", "RF-2000/A1X1AA01", module, "3", "1", "");
		List<ElementData> rows = LHUserTest.portalRows("satestselffailureserv", "query", "module_no", module);
		assertEquals(1, rows.size());
		assertEquals("hotfan", rows.get(0).getAttributeValue("sa_type"));
		assertEquals("3", rows.get(0).getAttributeValue("failure_code"));
		assertEquals("1", rows.get(0).getAttributeValue("failure_status"));
		assertEquals("tom", rows.get(0).getAttributeValue("user_id"));
	}

	@Test
	public void theTypeOfAKnownProductCode() throws Throwable {
		assertEquals("aircon", LHModelType.getSAModelType("KFR-35GW/A8X1A"));
		assertEquals("1,1,1,1,1,0", LHModelType.getSAModelFuctions("DH-20E/A1X1AAA"));
	}

	// Rules the jobs rest on

	@Test
	public void modesAreKeptByNameAndBox() throws Throwable {
		String box = "CMD-W01-H-R" + System.nanoTime();
		ExpertCurve curves = ExpertCurve.getInstance(box, CACHE);
		String first = curves.addSmarboxMode(box, "A", curve(18), curve(40));
		String second = curves.addSmarboxMode(box, "B", curve(18), curve(40));
		curves.addSmarboxMode(box, "Child", curve(22), curve(50));
		// Saving under a taken name gives that mode the new points and keeps its id.
		assertEquals(first, curves.addSmarboxMode(box, "A", curve(20), curve(50)));
		// One point changes alone.
		SmartDayTemperatureVo point = new SmartDayTemperatureVo();
		// The point names mode B, the box and 01:00:00; the asserts below expect index 1 of B to
		// read 17 and 88 while index 0 keeps 18.0.
		point.setExpert_mode_id(second);
		point.setPro_id(box);
		point.setSmart_time("01:00:00");
		point.setTemperature("17");
		point.setHumidity("88");
		assertTrue(curves.updateDayCurve(point));
		// A mode is renamed only for its own box.
		assertFalse(curves.updateModeName(second, "Other", "CMD-W01-H-R0"));

		// The box's own smart mode (Child) is no DIY mode.
		ArrayList<ExpertMode> modes = diyModes(curves, box);
		// The assertions read A at index 0 and B at index 1, so they rely on the list keeping the
		// order the modes were first added, even after A was saved again.
		assertEquals(2, modes.size());
		assertEquals(first, modes.get(0).getExpert_mode_id());
		assertEquals(24, modes.get(0).getList().size());
		// A's first point is 20.0 because the second save under the name A replaced its curve(18)
		// points with curve(20).
		assertEquals(20.0, Double.parseDouble(modes.get(0).getList().get(0).getTemperature()), 0);
		assertEquals("B", modes.get(1).getExpert_mode_name());
		List<SmartDayTemperatureVo> points = modes.get(1).getList();
		assertEquals("17", points.get(1).getTemperature());
		assertEquals("88", points.get(1).getHumidity());
		// Untouched points come back as the text of the Double they were saved from, so 18 reads
		// as "18.0", while the single updated point keeps "17".
		assertEquals("18.0", points.get(0).getTemperature());
	}

	@Test
	public void anUnknownProductCodeHasNoType() throws Throwable {
		assertNull(LHModelType.getSAModelType("XX-00/NOMODEL1"));
	}
}
