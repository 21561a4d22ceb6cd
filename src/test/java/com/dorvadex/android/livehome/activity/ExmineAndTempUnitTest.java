/*
 * Starts the self-check and temperature-unit screens directly with the extras they read, then
 * checks what they show and the result each hands back when closed. The self-check test lets the
 * main looper run while the check counts through its items. It then reads the totals, the fault
 * list and the result of the finish button. The temperature-unit test first stores an aircon row
 * in the app database, then checks the title and the result of the Fahrenheit row.
 */
package com.dorvadex.android.livehome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvadex.android.livehome.beans.AirconInfo;
import com.dorvadex.android.livehome.beans.AppalianceExmineListCellData;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.zallalio.android.livehome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The aircon screen's self-check and temperature-unit screens, started with the extras the aircon
 * screen gives them.
 */
@RunWith(RobolectricTestRunner.class)
public class ExmineAndTempUnitTest {

	@Test
	public void selfCheckCountsTheItemsItIsGivenAndListsTheFaults() throws Exception {
		ArrayList<AppalianceExmineListCellData> items = new ArrayList<AppalianceExmineListCellData>();
		// Of the four items, only the second carries the error drawable, so the screen should end
		// with 4 in all, 1 fault and 3 normal, the undescribed third item among the normal ones.
		items.add(new AppalianceExmineListCellData("1", R.string.exmine_item1, R.drawable.status_normal));
		items.add(new AppalianceExmineListCellData("2", R.string.exmine_item2, R.drawable.status_error));
		items.add(new AppalianceExmineListCellData("3", 0, R.drawable.status_normal)); // counted, not shown
		items.add(new AppalianceExmineListCellData("4", R.string.exmine_item3, R.drawable.status_normal));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppalianceExmineActivity.class);
		intent.putExtra("exmine_datas", items);
		// setup() runs the screen through create, start and resume, so its check begins before the
		// loop below.
		AppalianceExmineActivity screen = Robolectric.buildActivity(AppalianceExmineActivity.class, intent).setup().get();

		TextView all = screen.findViewById(R.id.exmine_all_num);
		// Runs the main looper for at most 200 rounds of 50 ms, about 10 s, and stops as soon as
		// the total field gets text, which it has only when the check is done.
		for (int i = 0; i < 200 && all.getText().length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// While the check runs, the progress text must read "k/4" with k no higher than 4. For
			// example, "2/4" passes, while "5/4" or "2/3" fails.
			TextView counter = screen.findViewById(R.id.exmining_current_all);
			String c = counter.getText().toString();
			if (c.length() > 0)
				assertTrue(c, c.endsWith("/4") && Integer.parseInt(c.substring(0, c.indexOf('/'))) <= 4);
			Thread.sleep(50);
		}
		assertEquals("4", all.getText().toString());
		assertEquals("1", ((TextView) screen.findViewById(R.id.exmine_error_num)).getText().toString());
		assertEquals("3", ((TextView) screen.findViewById(R.id.exmine_normal_num)).getText().toString());
		ListView list = screen.findViewById(R.id.check_item_listView);
		// The list holds only faulty items, so exactly one row is expected: the item with the
		// error drawable.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(R.string.exmine_item2, ((AppalianceExmineListCellData) list.getAdapter().getItem(0)).getItem_desc());

		// The finish button closes the screen with result code 1100 and a true "exmine_result"
		// extra.
		screen.findViewById(R.id.exmine_btn).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(1100, shadowOf(screen).getResultCode());
		assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("exmine_result", false));
	}

	@Test
	public void tempUnitShowsTheApplianceAndReturnsFahrenheit() {
		AirconInfo aircon = new AirconInfo();
		aircon.setAppliancesId("AEH-W4A1-7F0000020001");
		aircon.setAppliancesType("aircon");
		aircon.setAppliancesNikeName("Bedroom");
		// The screen looks the appliance up by the id passed in "appliance_id", so the aircon row
		// goes into the database under that same id first.
		LivehomeDatabase.getInstance(RuntimeEnvironment.getApplication()).insertApplianceInfo(aircon);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TempUnitActivity.class);
		intent.putExtra("appliance_id", "AEH-W4A1-7F0000020001");
		intent.putExtra("sleep_mode_power", 0);
		intent.putExtra("sleep_mode", 0);
		intent.putExtra("run_mode", "cool");
		intent.putExtra("nikename", "Bedroom");
		TempUnitActivity screen = Robolectric.buildActivity(TempUnitActivity.class, intent).setup().get();
		assertEquals("Bedroom", ((TextView) screen.findViewById(R.id.airconset_title_bedroom_text)).getText().toString());

		// Tapping the Fahrenheit row closes the screen at once, with result code 212 and
		// "temp_unit" set to true.
		screen.findViewById(R.id.re_temp_unit_f).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(212, shadowOf(screen).getResultCode());
		assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("temp_unit", false));
	}
}
