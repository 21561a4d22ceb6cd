/*
 * Checks the poss.xml classes round trip. A login request built by BOSSUserSP is written with
 * XMLOutputter and read back with XMLBuilder, and a small tree goes through a UTF-8 file. Lookups
 * of absent children and attributes give null or empty lists, edits apply and a clone taken before
 * a later edit keeps the earlier state, and malformed text or a missing file throws.
 */
package poss.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valtabex.boss.sp.customer.BOSSUserSP;

import java.io.File;

import org.junit.Test;

public class XMLTest {

	@Test
	public void requestSurvivesOutputAndParseWithEscapedValues() throws Exception {
		// The password holds all four characters that must be escaped inside an attribute.
		XMLObject req = BOSSUserSP.packLogin("127.0.0.1", "Android", "", "", "", "", "Tom01", "a&b<c>\"d\"");
		String text = XMLOutputter.outputString(req, "UTF-8");
		assertTrue(text, text.contains("passwd=\"a&amp;b&lt;c&gt;&quot;d&quot;\""));

		XMLElement root = XMLBuilder.getXMLByString(text).getRootElement();
		assertEquals("clientrequest", root.getName());
		assertEquals("security", root.getChildren().get(0).getName());
		assertEquals("login", root.getChild("service").getAttributeValue("function"));
		XMLElement info = root.getChild("requestinfo").getChild("information");
		assertEquals("boss_user_id", info.getAttributes().get(0).getName());
		// The user id "Tom01" comes back lower-cased.
		assertEquals("tom01", info.getAttributeValue("boss_user_id"));
		assertEquals("a&b<c>\"d\"", info.getAttributeValue("passwd"));

		// a stored file (CXMLStorageBean) keeps non-ASCII text and child text
		File f = File.createTempFile("poss", ".xml");
		XMLElement box = new XMLElement("SmartBox");
		box.addChild("User").addAttribute("name", "张三");
		box.addChild("Path").addText(" /data ");
		XMLOutputter.outputFile(new XMLObject(box), f.getPath(), "UTF-8");
		XMLElement back = XMLBuilder.getXMLByFile(f.getPath()).getRootElement();
		assertEquals("张三", back.getChild("User").getAttributeValue("name"));
		// getTextTrim drops the spaces around " /data ".
		assertEquals("/data", back.getChild("Path").getTextTrim());
		f.delete();
	}

	@Test
	public void absentPartsAreNullOrEmptyAndChangesApply() throws Exception {
		XMLElement root = XMLBuilder.getXMLByString("<r a=\"1\"><c/><c/></r>").getRootElement();
		assertNull(root.getChild("none"));
		assertNull(root.getAttribute("none"));
		assertNull(root.getAttributeValue("none"));
		assertEquals(0, root.getChildren("none").size());
		// Lookups by name: none match gives an empty list, and both c children match here.
		assertEquals(2, root.getChildren("c").size());

		root.getAttribute("a").setValue("2");
		// Removes one of the two c children, as the copy's output shows.
		root.removeChild("c");
		// The clone is taken after setValue and removeChild but before removeAttribute, so the
		// copy keeps a="2" while the original loses it.
		XMLElement copy = (XMLElement) root.clone();
		root.removeAttribute("a");
		// Without an encoding argument the output declares UTF-8, and no whitespace is added
		// between elements.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><r a=\"2\"><c/></r>",
				XMLOutputter.outputString(new XMLObject(copy)));
		assertNull(root.getAttributeValue("a"));
	}

	@Test
	public void badInputThrows() {
		// Any exception counts as a refusal, including the one for the empty string.
		for (String bad : new String[] { "not xml", "<r><c></r>", "" }) {
			try {
				XMLBuilder.getXMLByString(bad);
				fail(bad);
			} catch (Exception expected) {
			}
		}
		try {
			XMLBuilder.getXMLByFile("/nonexistent/Portal.xml");
			fail();
		} catch (Exception expected) {
		}
	}
}
