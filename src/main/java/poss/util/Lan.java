/*
 * Holds the text resources for one configured language in a single instance that is created on
 * first use. Config reads Lan.xml from the Config/Lan folder under Path.getPath() and takes the
 * language named by the root's lan attribute. It then merges the root of each parsable XML file in
 * that language's folder under one LanResource element. getText looks up element and key below
 * that root, optionally re-decodes the text between the system and language charsets, and fills
 * {0} to {3} through swrite. On failure getText returns an explanatory message, while getElement
 * throws instead.
 */
package poss.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

import poss.xml.XMLBuilder;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

public class Lan {

	private Lan() {
		Config();
	}

	/**
	 * isConfig is set before loading, so a failed reload is not retried by the getters; reConfig
	 * clears the flag to force a new load.
	 */
	private void Config() {
		if (!isConfig) {
			isConfig = true;
			String s = filePath + "Lan.xml";
			XMLObject xmlByFile;
			try {
				xmlByFile = XMLBuilder.getXMLByFile(s);
			} catch (Throwable ex) {
				throw new RuntimeException(ex);
			}
			XMLElement root = xmlByFile.getRootElement();
			use_lan = root.getAttributeValue("lan");
			system_charset = root.getAttributeValue("systemchatset");
			// A blank systemchatset attribute falls back to the JVM file.encoding property.
			if (system_charset == null || system_charset.length() == 0) {
				system_charset = System.getProperty("file.encoding");
			}
			// Charset switching is on only when switchchatset equals yes, in any letter case.
			switch_charset = root.getAttributeValue("switchchatset")
					.equalsIgnoreCase("yes");
			XMLElement tElement = root.getChild(use_lan);
			if (tElement == null) {
				System.out.println("No Find Define Lan Element <" + use_lan
						+ "> !");
				throw new RuntimeException("No Find Define Lan Element <"
						+ use_lan + "> !");
			} else {
				used_name = tElement.getAttributeValue("name");
				used_code = tElement.getAttributeValue("code");
				used_charset = tElement.getAttributeValue("charset");
				used_file = tElement.getAttributeValue("path");
				String tString = filePath + used_file;
				try {
					XMLElement resuurce = new XMLElement("LanResource");
					File requestPath = null;
					System.out.println("" + tString);
					requestPath = new File(tString);
					// Each file in the language folder is parsed, files that fail to parse are
					// skipped, and each parsed root is cloned and added as a child of the combined
					// element. If the path is not a folder, list() returns null and the resulting
					// failure is rethrown as a RuntimeException.
					String paraFiles[] = requestPath.list();
					for (int i = 0; i < paraFiles.length; i++) {
						String paraFile = tString + "/" + paraFiles[i];
						XMLObject too;
						try {
							too = XMLBuilder.getXMLByFile(paraFile);
                            XMLElement r =(XMLElement)too.getRootElement().clone();
							resuurce.addChild(r);
						} catch (Throwable e) {
							continue;
						}
					}
					LanResource = new XMLObject(resuurce);
				} catch (Throwable ex) {
					ex.printStackTrace();
					throw new RuntimeException(ex);
				}
				System.out.println("Get Lan Packegs Success,Use Resource File:"
						+ tString);
			}
		}
	}

	/**
	 * Reloads Lan.xml and the resource files, replacing the language settings and the LanResource
	 * held by this instance.
	 */
	public void reConfig() {
		isConfig = false;
		Config();
	}

	public String getLanName() {
		if (!isConfig) {
			Config();
		}
		return used_name;
	}

	public int getLanCode() {
		if (!isConfig) {
			Config();
		}
		// code must be a decimal integer, or this throws NumberFormatException.
		return Integer.valueOf(used_code).intValue();
	}

	public String getLanShort() {
		if (!isConfig) {
			Config();
		}
		return use_lan;
	}

	public String getLanCharset() {
		if (!isConfig) {
			Config();
		}
		return used_charset;
	}

	public String getSystemCharset() {
		if (!isConfig) {
			Config();
		}
		return system_charset;
	}

	/**
	 * A blank or null target is returned unchanged. Each non-null para replaces its {n} in turn,
	 * then the text is re-decoded when switching is on; the result is null if either charset name
	 * is unsupported.
	 */
	public String getMessageByReplace(String target, String para0,
			String para1, String para2, String para3) {
		String temp;
		if (target == null || target.trim().length() == 0) {
			return target;
		} else {
			temp = target;
		}
		if (para0 != null) {
			temp = swrite(temp, 0, para0);
		}
		if (para1 != null) {
			temp = swrite(temp, 1, para1);
		}
		if (para2 != null) {
			temp = swrite(temp, 2, para2);
		}
		if (para3 != null) {
			temp = swrite(temp, 3, para3);
		}
		if (switch_charset) {
			try {
				temp = new String(temp.getBytes(system_charset),
						used_charset);
			} catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
				temp = null;
			}
		}
		return temp;
	}

	public XMLElement getElement(String elementname, String keyname)
			throws Throwable {
		try {
			// Throws when elementname has no match or several matches under the merged root, and
			// the same for keyname under that element, so each lookup must be unique.
			List<XMLElement> elementList = LanResource
					.getRootElement().getChildren(elementname);
			if (elementList == null || elementList.size() == 0) {
				throw new Exception("No Find <" + elementname + "> Lan Element!");
			}
			if (elementList.size() > 1) {
				throw new Exception("Exist repeat <" + elementname + "> Lan Element!");
			}
			XMLElement element = elementList.get(0);
			List<XMLElement> keyList = element.getChildren(keyname);
			if (keyList == null || keyList.size() == 0) {
				throw new Exception("No Find <" + keyname + "> Lan Resource!");
			}
			if (keyList.size() > 1) {
				throw new Throwable("Exist repeat <" + keyname + "> Lan Resource!");
			}
			return keyList.get(0);
		} catch (java.lang.Exception ex) {
			throw ex;
		} catch (Throwable ex) {
			if (elementname == null || elementname.trim().length() == 0) {
				throw new Throwable("Element Name is Null!");
			}
			if (keyname == null || keyname.trim().length() == 0) {
				throw new Throwable("Lan Key is Null!");
			}
			throw ex;
		}
	}

	/**
	 * The fast path takes the first element named elementname and its first keyname child. Several
	 * elements with that name throw, which sends control to the diagnostic path below.
	 */
	public String getText(String elementname, String keyname) {
		String ts;
		try {
			List<XMLElement> xmllist = LanResource.getRootElement()
					.getChildren(elementname);
			if (xmllist.size() > 1) {
				throw new Throwable();
			}
			ts = LanResource.getRootElement().getChild(elementname).getChild(
					keyname).getText();
			if (switch_charset) {
				// Encodes the text with the system charset and decodes those bytes with the
				// language charset.
				ts = new String(ts.getBytes(system_charset), used_charset);
			}
		} catch (Throwable ex) {
			// Re-checks each possible cause in turn to pick a message. Whatever is thrown ends in
			// the returned From <element> ... Fail. text rather than an exception, including the
			// original error when no check matches.
			try {
				if (elementname == null || elementname.trim().length() == 0) {
					throw new Throwable("Element Name is Null!");
				}
				if (keyname == null || keyname.trim().length() == 0) {
					throw new Throwable("Lan Key is Null!");
				}
				List<XMLElement> telist = LanResource.getRootElement()
						.getChildren(elementname);
				if (telist == null || telist.size() == 0) {
					throw new Throwable("No Find <" + elementname
							+ "> Lan Element!");
				}
				if (telist.size() != 1) {
					throw new Throwable("Exist repeat <" + elementname
							+ "> Lan Element!");
				}

				List<XMLElement> tlist = LanResource.getRootElement()
						.getChild(elementname).getChildren(keyname);
				if (tlist == null || tlist.size() == 0) {
					throw new Throwable("No Find <" + keyname + "> Lan Resource!");
				}
				if (tlist.size() != 1) {
					throw new Throwable("Exist repeat <" + keyname + "> Lan Resource!");
				}
				XMLElement te = tlist.get(0);
				String tString = te.getText();
				if (tString == null) {
					throw new Throwable("No Find <" + keyname + "> Lan Resource!");
				}
				throw ex;
			} catch (Throwable ex1) {
				ts = "From <" + elementname + "> Element Get Lan Resource <"
						+ keyname + "> Fail." + ex1.getMessage();
			}
		}
		return ts;
	}

	/**
	 * Each overload builds on the one with one parameter fewer, so placeholders are filled in
	 * order 0 to 3. A value inserted earlier may itself contain a later placeholder: para0 {1} is
	 * then replaced by para1.
	 */
	public String getText(String elementname, String keyname, String para0) {
		String ts = getText(elementname, keyname);
		return swrite(ts, 0, para0);
	}

	public String getText(String elementname, String keyname, String para0,
			String para1) {
		String ts = getText(elementname, keyname, para0);
		return swrite(ts, 1, para1);
	}

	public String getText(String elementname, String keyname, String para0,
			String para1, String para2) {
		String ts = getText(elementname, keyname, para0, para1);
		return swrite(ts, 2, para2);
	}

	public String getText(String elementname, String keyname, String para0,
			String para1, String para2, String para3) {
		String ts = getText(elementname, keyname, para0, para1, para2);
		return swrite(ts, 3, para3);
	}

	// replaces every "{index}" placeholder in pString with swap
	private String swrite(String pString, int index, String swap) {
		if (pString == null || pString.trim().length() == 0 || swap == null) {
			return pString;
		}
		StringBuffer result = new StringBuffer();
		char chs[] = pString.toCharArray();
		// index + 48 is the digit character for index, so index 2 looks for {2}. The bound i <
		// length - 2 keeps i + 2 inside the array: a{0}b with X gives aXb, while a trailing { is
		// copied as is.
		char ch = (char) (index + 48);
		for (int i = 0; i < chs.length; i++) {
			if (chs[i] == '{' && i < chs.length - 2) {
				if (chs[i + 1] == ch && chs[i + 2] == '}') {
					result.append(swap);
					i += 2;
				} else {
					result.append(chs[i]);
				}
			} else {
				result.append(chs[i]);
			}
		}
		return result.toString();
	}

	/**
	 * Created on the first call. The constructor loads the configuration, so a load failure
	 * surfaces here as a RuntimeException and leaves the instance unset.
	 */
	public static Lan getInstance() {
		if (lanInstance == null) {
			lanInstance = new Lan();
		}
		return lanInstance;
	}

	private static Lan lanInstance = null;

	private String filePath = Path.getPath() + "Config"
			+ System.getProperty("file.separator") + "Lan"
			+ System.getProperty("file.separator");

	/**
	 * A root element named LanResource with one child per resource file root; it stays null until
	 * Config succeeds.
	 */
	private XMLObject LanResource = null;

	private boolean isConfig = false;

	private String use_lan = "";

	private String system_charset = "";

	private boolean switch_charset = false;

	private String used_name = "";

	private String used_code = "";

	private String used_charset = "";

	private String used_file = "";

}
