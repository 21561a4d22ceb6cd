/*
 * Builds ApplianceAdapter over two aircon rows, with a toggle listener that records each button's
 * tag and new checked state. One row view is then reused for another position, as a ListView
 * recycles views. The test checks that binding a reused row changes its toggle without calling the
 * listener, and that a user click calls it once with that row's position.
 */
package com.dorvadex.android.livehome.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.dorvadex.android.livehome.beans.AirconInfo;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.zallalio.android.livehome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The appliance list's rows: a power toggle reports only what the user switches, for its own row. */
@RunWith(RobolectricTestRunner.class)
public class ApplianceAdapterTest {

	/**
	 * The id doubles as the nickname, so the two rows built here differ only in id and power
	 * state.
	 */
	private static AirconInfo aircon(String id, boolean on) {
		AirconInfo a = new AirconInfo();
		a.setAppliancesId(id);
		a.setAppliancesType("aircon");
		a.setAppliancesNikeName(id);
		a.setRegistedStatus(1);
		a.setPowerOn(on);
		return a;
	}

	@Test
	public void reusedRowTakesItsNewRowsStateWithoutReportingASwitch() {
		Application app = RuntimeEnvironment.getApplication();
		List<ApplianceInfo> rows = new ArrayList<ApplianceInfo>(Arrays.asList(aircon("A", true), aircon("B", false)));
		final List<Object[]> switched = new ArrayList<Object[]>();
		ApplianceAdapter adapter = new ApplianceAdapter(app, Arrays.asList("UNKNOW_PHOTOS", "UNKNOW_PHOTOS"), rows, null,
				new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton button, boolean checked) {
						switched.add(new Object[] { button.getTag(), checked });
					}
				});
		ListView parent = new ListView(app);

		View row = adapter.getView(1, null, parent); // B's row, off
		adapter.getView(0, row, parent); // the list hands it to A, on
		// Binding position 0 into B's view must move the toggle from off to on without the change
		// reaching the listener, so switched stays empty.
		assertTrue(switched.isEmpty());
		ToggleButton power = row.findViewById(R.id.home_item_show_power_tb);
		assertTrue(power.isChecked());

		// One click turns A's toggle off, and it is reported once with tag 0, A's position, and
		// false.
		power.performClick();
		assertEquals(1, switched.size());
		assertEquals(0, switched.get(0)[0]);
		assertFalse((Boolean) switched.get(0)[1]);
	}
}
