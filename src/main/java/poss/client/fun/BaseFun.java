/*
 * Static helpers for a client of a remote XML service, plus string, file-time, link, configuration
 * and reachability utilities. The request methods send a prepared XMLObject through the SIT
 * singleton and retry once when the reply is empty or carries the No DataKey marker. They then
 * turn transport failures, empty replies and unparsable replies into POSSClientException codes
 * 404, 405 and 406. The escaping overloads pass every string they reach through Transfer.STB,
 * building new containers rather than editing the input. Paging and SSL values are read from the
 * ClientConfig singleton on each call.
 */
package poss.client.fun;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import poss.client.api.ClientConfig;
import poss.client.api.SIT;
import poss.client.api.Transfer;
import poss.client.common.POSSClientException;
import poss.xml.XMLBuilder;
import poss.xml.XMLObject;
import poss.xml.adapter.AttributeData;
import poss.xml.adapter.ElementData;
import poss.xml.adapter.XML2Data;

/**
 * <p>
 * Title:服务端请求计算类
 * </p>
 * <p>
 * Description:
 * 该类利用序持类中生成各种不同的服务段XML对象对服务端提供服务，
 * 返回最终的计算结果。
 * </p>
 */

public class BaseFun {

	/**
	 * Static, so one value is shared by every caller in the JVM; it is written only through
	 * setResultSting.
	 */
	private static String resultSting = null;

	/**
	 * 将字符串转换为数值型
	 * 
	 * @param pString
	 *            字符串
	 * @return 整数
	 */
	public static int strToInt(String pString) {
		// Throws NumberFormatException for null or non-numeric input, for example "12a".
		return (new Integer(pString)).intValue();
	}

	/**
	 * 字符串utf8编码转换
	 * 
	 * @param pString
	 *            需要转化的
	 * @return 字符串转化结果
	 */
	public static String toUtf8String(String pString) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pString.length(); i++) {
			char c = pString.charAt(i);
			// Characters 0 to 255 are copied unchanged; any other character becomes its UTF-8
			// bytes written as %XX, so U+4E2D gives E4 B8 AD and appends "%E4%B8%AD".
			if (c >= 0 && c <= 255) {
				sb.append(c);
			} else {
				byte[] b;
				try {
					b = Character.toString(c).getBytes("utf-8");
				} catch (Exception ex) {
					b = new byte[0];
				}
				for (int j = 0; j < b.length; j++) {
					int k = b[j];
					// Java bytes are signed, so 0xE4 is read as -28 and adding 256 restores 228
					// before hex formatting.
					if (k < 0)
						k += 256;
					sb.append("%" + Integer.toHexString(k).toUpperCase());
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 获取文件的最后修改时间
	 * 
	 * @param pString
	 *            文件路径
	 * @return 修改时间格式 yyyy-MM-dd HH:mm:ss 的字符串
	 */
	public static String getFileTime(String pString) {
		String tString = "";
		File file = new File(pString);
		if (file.exists() == true) {
			long time = file.lastModified();
			Date date = new Date(time);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			tString = format.format(date);
		} else {
			// A missing file yields the literal "unknow" instead of a timestamp.
			tString = "unknow";
		}
		return tString;
	}

	/**
	 * 获取链接地址
	 * 
	 * @param path
	 *            路径
	 * @param contextPath
	 *            contextPath
	 * @return 链接地址
	 */
	public static String getLink(String path, String contextPath) {
		String tString = path;
		if ((path != null) && (path.length() > 0)) {
			// Only absolute paths get the prefix: "/img/a.png" with context "/app" gives
			// "/app/img/a.png", while "img/a.png" is returned unchanged and null or empty gives
			// "".
			if (path.charAt(0) == '/') {
				tString = contextPath + path;
			}
		} else {
			tString = "";
		}
		return tString;
	}

	/**
	 * 发送服务端并返回根XMLObject 对象
	 * 
	 * @param requestXML
	 *            XMLObject
	 * @throws POSSClientException
	 * @return XMLObject
	 */
	public static XMLObject getResultXMLObject(XMLObject requestXML) throws POSSClientException {
		String result;
		try {
			// 由连接接口类 获得返回字符串
			result = SIT.getInstance().invokeService(requestXML);
			// A null, empty or No DataKey reply triggers exactly one more identical call; the
			// second reply is used whatever it contains.
			if (result == null || result.length() == 0 || result.indexOf("error_reason=\"No DataKey") > 0) {
				result = SIT.getInstance().invokeService(requestXML);
			}
		} catch (Throwable ex) {
			throw new POSSClientException("404", "连接服务器失败：" + ex.getMessage());
		}

		// Checked after trimming, so a whitespace-only reply also gives code 405.
		if (result == null || result.trim().length() == 0)
			throw new POSSClientException("405", "服务器返回数据为空！");

		// 流转化为 XML 流
		XMLObject tXMLObject;
		try {
			tXMLObject = XMLBuilder.getXMLByString(result);
		} catch (Throwable ex) {
			throw new POSSClientException("406", "服务器返回结果非POSS服务协议格式：" + ex.getMessage());
		}

		return tXMLObject;
	}

	/**
	 * 发送服务端并返回指定结果节点
	 * 
	 * @param requestXML
	 *            表示请求数据的
	 * @param strURL
	 *            对方主机名及端口
	 * @throws POSSClientException
	 * @return ElementData
	 */
	public static ElementData getResultDataElement(XMLObject requestXML, String strURL) throws POSSClientException {
		String result;
		try {
			// 由连接接口类 获得返回字符串
			result = SIT.getInstance().invokeService(requestXML, strURL);
			// Same single-retry rule as getResultXMLObject, but against the host and port passed
			// in strURL.
			if (result == null || result.length() == 0 || result.indexOf("error_reason=\"No DataKey") > 0) {
				result = SIT.getInstance().invokeService(requestXML, strURL);
			}
		} catch (Throwable ex) {
			throw new POSSClientException("404", "连接服务器失败：" + ex.getMessage());
		}

		if (result == null || result.trim().length() == 0)
			throw new POSSClientException("405", "服务器返回数据为空！");

		// 流转化为 XML 流，并判断操作结果
		ElementData rList;
		String opresult, error_code, error_reason, version, language, error_type, business, function;
		// Every protocol field is read from the resultinfo element; if decoding or that element
		// fails, the reply is treated as non-protocol and code 406 is thrown.
		try {
			rList = XML2Data.decodeXMLObject(result);
			opresult = rList.getElementData("resultinfo").getAttributeValue("result");
			error_code = rList.getElementData("resultinfo").getAttributeValue("error_code");
			error_reason = rList.getElementData("resultinfo").getAttributeValue("error_reason");
			version = rList.getElementData("resultinfo").getAttributeValue("version");
			language = rList.getElementData("resultinfo").getAttributeValue("language");
			error_type = rList.getElementData("resultinfo").getAttributeValue("error_type");
			business = rList.getElementData("resultinfo").getAttributeValue("business");
			function = rList.getElementData("resultinfo").getAttributeValue("function");
		} catch (Throwable ex) {
			throw new POSSClientException("406", "服务器返回结果非POSS服务协议格式：" + ex.getMessage());
		}

		// Any result other than "success", ignoring case, is rethrown with the server's own
		// version, language, error code, reason, type, business and function.
		if (!opresult.equalsIgnoreCase("success")) {
			throw new POSSClientException(version, language, error_code, error_reason, error_type, business, function);
		}

		ElementData resultData = null;
		// If looking up resultdata throws, the exception is swallowed and null is returned, so
		// callers must handle a successful reply with no data.
		try {
			resultData = rList.getElementData("resultdata");
		} catch (Throwable ex) {
		}
		return resultData;
	}

	/**
	 * 发送服务端并返回指定结果节点
	 * 
	 * @param requestXML
	 *            XMLObject
	 * @throws POSSClientException
	 * @return ElementData
	 */
	public static ElementData getResultDataElement(XMLObject requestXML) throws POSSClientException {
		String result;
		try {
			// 由连接接口类 获得返回字符串
			result = SIT.getInstance().invokeService(requestXML);
			if (result == null || result.length() == 0 || result.indexOf("error_reason=\"No DataKey") > 0) {
				result = SIT.getInstance().invokeService(requestXML);
			}

		} catch (Throwable ex) {
			ex.printStackTrace();
			throw new POSSClientException("404", "连接服务器失败：" + ex.getMessage());
		}

		if (result == null || result.trim().length() == 0)
			throw new POSSClientException("405", "服务器返回数据为空！");

		// 流转化为 XML 流，并判断操作结果
		ElementData rList;
		String opresult, error_code, error_reason, version, language, error_type, business, function;
		try {
			rList = XML2Data.decodeXMLObject(result);
			opresult = rList.getElementData("resultinfo").getAttributeValue("result");
			error_code = rList.getElementData("resultinfo").getAttributeValue("error_code");
			error_reason = rList.getElementData("resultinfo").getAttributeValue("error_reason");
			version = rList.getElementData("resultinfo").getAttributeValue("version");
			language = rList.getElementData("resultinfo").getAttributeValue("language");
			error_type = rList.getElementData("resultinfo").getAttributeValue("error_type");
			business = rList.getElementData("resultinfo").getAttributeValue("business");
			function = rList.getElementData("resultinfo").getAttributeValue("function");
		} catch (Throwable ex) {
			throw new POSSClientException("406", "服务器返回结果非POSS服务协议格式：" + ex.getMessage());
		}

		if (!opresult.equalsIgnoreCase("success")) {
			throw new POSSClientException(version, language, error_code, error_reason, error_type, business, function);
		}

		ElementData resultData = null;
		try {
			resultData = rList.getElementData("resultdata");
		} catch (Throwable ex) {
		}
		return resultData;
	}

	/**
	 * 字符集转换
	 * 
	 * @param pString
	 *            String
	 * @param startCharset
	 *            String
	 * @param endCharset
	 *            String
	 * @throws Throwable
	 * @return String
	 */
	public static String transCharset(String pString, String startCharset, String endCharset) throws Throwable {
		// Encodes with startCharset and decodes those bytes as endCharset, which reinterprets text
		// that was decoded with the wrong charset.
		return new String(pString.getBytes(startCharset), endCharset);
	}

	/**
	 * 请给特殊字符串转义存放数据容器转义
	 * 
	 * @param special
	 *            存放数据容器
	 * @throws Throwable
	 * @return 转义存放数据容器 ElementData 容器
	 */
	public static ElementData codingTransSpecialChar(ElementData special) throws Throwable {
		ElementData resultElement;
		if (special == null) {
			resultElement = null;
		} else {
			// Builds a new tree with the same name and structure; attribute values pass through
			// Transfer.STB and children are copied by recursion, so the input tree is not
			// modified.
			resultElement = new ElementData(special.getName());
			for (int i = 0; i < special.getAttributes().size(); i++) {
				String tName = special.getAttributes().get(i).getName();
				String tValue = special.getAttributes().get(i).getValue();
				tValue = Transfer.STB(tValue);
				resultElement.addAttribute(tName, tValue);
			}
			for (int i = 0; i < special.getElementDatas().size(); i++) {
				resultElement.addElementData(codingTransSpecialChar(special.getElementDatas().get(i)));
			}
		}
		return resultElement;
	}

	/**
	 * 给特殊字符转义 String
	 * 
	 * @param special
	 *            String
	 * @throws Throwable
	 * @return String
	 */
	public static String codingTransSpecialChar(String special) throws Throwable {
		return (special == null ? null : Transfer.STB(special));
	}

	/**
	 * 给特殊字符转义 HashMap
	 * 
	 * @param special
	 *            HashMap
	 * @throws Throwable
	 * @return HashMap
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<Object, String> codingTransSpecialChar(HashMap<Object, String> special) throws Throwable {
		HashMap result;
		Object[] keys;
		if (special == null) {
			result = null;
		} else {
			// HashMap.clone is shallow, so the caller's map is left unchanged while its String
			// values are replaced in the copy; the key array is taken first so the loop works on a
			// fixed snapshot.
			result = (HashMap) special.clone();
			keys = result.keySet().toArray();
			for (int i = 0; i < keys.length; i++) {
				Object temp = result.get(keys[i]);
				// Null values fail instanceof and are kept as null.
				if (temp instanceof String) {
					result.put(keys[i], Transfer.STB((String) temp));
				}
			}
		}
		return result;
	}

	/**
	 * 判断字符串 是否为 Email 标准格式
	 * 
	 * @param email
	 *            要判断的字符串
	 * @return 经过标准格式返回 true，反之返回 false
	 */
	public static boolean isEmailStyle(String email) {
		// Only checks that an "@" exists and is not at either end, with a length above 3: "a@b" is
		// rejected on length, "ab@c" passes.
		return email != null && email.length() > 3 && !email.endsWith("@") && !email.startsWith("@") && email.indexOf("@") > 0;
	}

	/**
	 * 不继承tagBase的标签辅助计算方法。 获取分页的每页记录数。
	 * 
	 * @param column
	 *            int
	 * @return String 每页记录数
	 */
	public static String getPerPageRecords(int column) {
		// Values of 1 or less use the configured page size; otherwise it is multiplied, so a page
		// size of 20 with column 3 returns "60".
		if (column <= 1) {
			return String.valueOf(ClientConfig.getInstance().getPerPageRecords());
		} else {
			return String.valueOf(ClientConfig.getInstance().getPerPageRecords() * column);
		}
	}

	/**
	 * 不继承tagBase的标签辅助计算方法。 判断是否使用SSL连接协议。
	 * 
	 * @return boolean 是否协议
	 */
	public static boolean isUseSSL() {
		return ClientConfig.getInstance().isUseSSL();
	}

	/**
	 * 不继承tagBase的标签辅助计算方法。 获取SSL连接服务器端口号。
	 * 
	 * @return int 服务器端口号
	 */
	public static int getSSLPort() {
		return ClientConfig.getInstance().getSSLPort();
	}

	/**
	 * 转换字符串中回车换行
	 * 
	 * @param pString
	 *            String 原字符串
	 * @return String 转换后字符串
	 */
	public static String SwitchEnter(String pString) {
		if ((pString == null) || (pString.length() == 0)) {
			return pString;
		} else {
			// The appended "-" lets the loop read block[i + 1] for the last real character; the
			// loop stops before it, so it never reaches the output.
			pString = pString + "-";
			StringBuffer sb = new StringBuffer();
			char[] block = pString.toCharArray();
			for (int i = 0; i < block.length - 1; i++) {
				// CR LF and LF CR each become one <br>, and i++ skips the pair's second character;
				// a lone LF becomes <br>; a lone CR is copied unchanged. For example, "a\r\nb"
				// becomes "a<br>b".
				if (block[i] == '\r' && block[i + 1] == '\n') {
					sb.append("<br>");
					i++;
				} else if (block[i] == '\n' && block[i + 1] == '\r') {
					sb.append("<br>");
					i++;
				} else if (block[i] == '\n' && block[i + 1] != '\r') {
					sb.append("<br>");
				} else if (block[i] == '\n' && block[i + 1] != '\r') {
					sb.append("<br>");
				} else {
					sb.append(block[i]);
				}
			}
			pString = sb.toString();
		}
		return pString;
	}

	/**
	 * 转换字符串中回车换行与空格
	 * 
	 * @param pString
	 *            String 原字符串
	 * @return String 转换后字符串
	 */
	public static String SwitchEnterWithSpace(String pString) {
		if ((pString == null) || (pString.length() == 0)) {
			return pString;
		} else {
			// Uses the same sentinel and line-break rules as SwitchEnter, and also turns each
			// space into &nbsp;, so "a b\n" becomes "a&nbsp;b<br>".
			pString = pString + "-";
			StringBuffer sb = new StringBuffer();
			char[] block = pString.toCharArray();
			for (int i = 0; i < block.length - 1; i++) {
				if (block[i] == '\r' && block[i + 1] == '\n') {
					sb.append("<br>");
					i++;
				} else if (block[i] == '\n' && block[i + 1] == '\r') {
					sb.append("<br>");
					i++;
				} else if (block[i] == '\n' && block[i + 1] != '\r') {
					sb.append("<br>");
				} else if (block[i] == '\n' && block[i + 1] != '\r') {
					sb.append("<br>");
				} else if (block[i] == ' ') {
					sb.append("&nbsp;");
				} else {
					sb.append(block[i]);
				}
			}
			pString = sb.toString();
		}
		return pString;
	}

	private static String getResultSting() {
		return resultSting;
	}

	public static void setResultSting(String resultSting) {
		BaseFun.resultSting = resultSting;
	}
	public static boolean isInternet() {
		// Treats reaching a fixed public host name as having internet access.
		return isPingResult("www.baidu.com");
	}

	public static boolean isPingResult(String ip) {

		try {

			InetAddress address = InetAddress.getByName(ip);

			// 当返回值是true时，说明host是可用的，false则不可。
			boolean statu = address.isReachable(3000);

			if (!statu) {
				statu = address.isReachable(10000);
			}

			// An unresolvable name or an I/O failure is printed and reported as false instead of
			// being thrown.
			return statu;

		} catch (UnknownHostException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		}

		return false;

	}
}
