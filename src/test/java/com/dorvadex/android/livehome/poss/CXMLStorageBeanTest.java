/*
 * Runs CXMLStorageBean.main under Robolectric, captures its console output with Console.out and
 * checks selected lines. It then reads the two XML files main leaves in a CMD-W01 folder on
 * external storage. Both files must hold the same text, with the module id, the appliance, the
 * user and an extra element that main writes.
 */
package com.dorvadex.android.livehome.poss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import poss.Console;

/** CXMLStorageBean keeps the box's settings in an XML file on external storage, so its main runs under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class CXMLStorageBeanTest {

	@Test
	public void mainStoresIdApplianceUserAndParameterInBothFiles() throws Throwable {
		String[] out = Console.out(() -> CXMLStorageBean.main(new String[0])).split("\n");
		assertEquals("CMD-W01", out[0]);
		assertEquals("CMD-W01-H-R0020000000", out[1]);
		assertEquals("CMD-W01-H-R0020000002", out[4]);
		assertEquals("{id=AIH-W401, type=AirCon}", out[6]);
		// The user name is non-ASCII, so both the console output and the files must keep the text
		// intact; the files are decoded as UTF-8 below.
		assertEquals("{lastsmart=Normal, name=中文, id=demo_user}", out[8]);
		assertEquals("kkk", out[10]);
		File dir = new File(Environment.getExternalStorageDirectory(), "CMD-W01");
		String saved = new String(Files.readAllBytes(new File(dir, "CMD-W01.xml").toPath()), StandardCharsets.UTF_8);
		// The second file's name adds a 2 before .xml, and its content must equal the first
		// file's.
		assertEquals(saved, new String(Files.readAllBytes(new File(dir, "CMD-W012.xml").toPath()), StandardCharsets.UTF_8));
		assertTrue(saved, saved.contains("id=\"H-R0020000002\""));
		assertTrue(saved, saved.contains("<SAInfo type=\"AirCon\" id=\"AIH-W401\""));
		assertTrue(saved, saved.contains("<UserInfo id=\"demo_user\" name=\"中文\" lastsmart=\"Normal\""));
		assertTrue(saved, saved.contains("<xxx sss=\"kkk\""));
	}
}
