/*
 * Static helpers that send a request to a URL and return the whole response body, either as text
 * or as one deserialized Java object. The POST methods form-encode a parameter map, or a single
 * key and value, into the request body, close the output side, then read the response. The text
 * variants decode it with the caller's charset, and the object variants read it through
 * ObjectInputStream, optionally behind gzip. The two single-argument methods only read, and they
 * decode as UTF-8. Every method sets 120000 ms connect and read timeouts, keeps no state between
 * calls, and rethrows any failure after closing what it opened.
 */
package poss.net.api;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public class HTTPClient {
	/**
	 * HTTP提交内容到远程服务器，并返回真实地址的返回内容，返回字节类型的
	 * @param pURL 访问地址
	 * @param parasMap 参数集合
	 * @param pEncode 参数及返回值编码方式
	 * @return String 服务器响应
	 * @throws Throwable
	 */
	public static String receiveDataByBytes(String pURL, HashMap<String, String> parasMap, String pEncode)
			throws Throwable {
		// The handles are declared null outside the try so the finally block can close whichever
		// of them was actually opened before a failure.
		HttpURLConnection connection = null;
		OutputStream out = null;
		InputStream in = null;
		try {
			URL url = new URL(pURL);
			connection = (HttpURLConnection) url.openConnection();
			// 120000 ms is two minutes for connecting and for each read; a timeout surfaces as a
			// SocketTimeoutException to the caller.
			connection.setConnectTimeout(120000);
			connection.setReadTimeout(120000);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			// setDoOutput(true) must come before getOutputStream, which HttpURLConnection rejects
			// otherwise.
			connection.setDoOutput(true);
			out = connection.getOutputStream();
			// With a null or empty map nothing is written, and the POST still goes out with an
			// empty body.
			if ((parasMap != null) && (!parasMap.isEmpty())) {
				StringBuffer sb = new StringBuffer();
				Set<String> mapNames = parasMap.keySet();
				Iterator<String> iter = mapNames.iterator();
				while (iter.hasNext()) {
					String mapName = iter.next();
					// Every pair is prefixed with "&", and substring(1) drops the first one; for
					// example, a=1 and b="x y" become "&a=1&b=x+y" and then "a=1&b=x+y". Pair
					// order follows HashMap iteration, not insertion.
					sb.append("&");
					sb.append(URLEncoder.encode(mapName, pEncode));
					sb.append("=");
					sb.append(URLEncoder.encode(parasMap.get(mapName), pEncode));
				}
				String request = sb.substring(1);
				// getBytes() uses the platform charset, but URLEncoder output is plain ASCII, so
				// the bytes are the same on any platform.
				out.write(request.getBytes());
			}
			out.flush();
			out.close();
			in = connection.getInputStream();
			// The body is collected in 1024-byte chunks until read returns -1, and decoded only
			// once it is complete, so a multi-byte character split across two chunks still decodes
			// correctly.
			byte[] receive = new byte[1024];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int receiveCount;
			while ((receiveCount = in.read(receive, 0, 1024)) != -1) {
				baos.write(receive, 0, receiveCount);
			}
			// The response is decoded with the same charset used to encode the parameters,
			// whatever the server declares.
			String resultString = new String(baos.toByteArray(), pEncode);

			baos.close();
			in.close();
			connection.disconnect();

			return resultString;
		} catch (Throwable ex) {
			// The catch only rethrows the same throwable; its sole effect is that the finally
			// block runs before the exception leaves.
			throw ex;
		} finally {
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * 访问远程地址，并返回真实地址的返回内容，返回字节类型的
	 * @param pURL 访问地址
	 * @return String 服务器响应
	 * @throws Throwable
	 */
	public static String receiveDataByBytes(String pURL)
			throws Throwable {
		InputStream in = null;
		try {
			URL conUrl = new URL(pURL);
			// A plain URLConnection is used with no method set, so for an http URL the request is
			// a GET, and any query string must already be part of pURL.
			URLConnection con = conUrl.openConnection();
			con.setConnectTimeout(120000);
			con.setReadTimeout(120000);
			con.setUseCaches(false);

			in = con.getInputStream();
			byte[] receive = new byte[2048];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int receiveCount;
			while ((receiveCount = in.read(receive, 0, 2048)) != -1) {
				baos.write(receive, 0, receiveCount);
			}
			// The charset is fixed at UTF-8, unlike the POST variants, which take it as a
			// parameter.
			String resultString = new String(baos.toByteArray(), "UTF-8");

			baos.close();
			in.close();

			return resultString;
		} catch (Throwable ex) {
			throw ex;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * 访问远程地址，并返回真实地址的返回内容，返回字节类型的
	 * @param pURL 访问地址
	 * @return String 服务器响应
	 * @throws Throwable
	 */
	public static String receiveHttpsDataByBytes(String pURL)
			throws Throwable {
		InputStream in = null;
		try {
			URL conUrl = new URL(pURL);
			// This body is the same as the single-argument receiveDataByBytes; HTTPS is chosen
			// only by the URL scheme, with the default TLS settings of the connection.
			URLConnection con = conUrl.openConnection();
			con.setConnectTimeout(120000);
			con.setReadTimeout(120000);
			con.setUseCaches(false);
			in = con.getInputStream();
			byte[] receive = new byte[2048];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int receiveCount;
			while ((receiveCount = in.read(receive, 0, 2048)) != -1) {
				baos.write(receive, 0, receiveCount);
			}
			String resultString = new String(baos.toByteArray(), "UTF-8");
			baos.close();
			in.close();

			return resultString;
		} catch (Throwable ex) {
			throw ex;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * HTTP提交内容到远程服务器，并返回真实地址的返回内容，返回Object类型的
	 * @param pURL 访问地址
	 * @param parasMap 参数集合
	 * @param pEncode 提交内容的编码
	 * @param isCompress 是否压缩
	 * @return Object 服务器响应
	 * @throws Throwable
	 */
	public static Object receiveDataByObject(String pURL, HashMap<String, String> parasMap, String pEncode, boolean isCompress)
			throws Throwable {
		// When isCompress is true, the response must be gzip data wrapping a Java serialization
		// stream; otherwise the serialization stream is read directly.
		if (true == isCompress) {
			HttpURLConnection connection = null;
			OutputStream out = null;
			InputStream in = null;
			GZIPInputStream gzipIn = null;
			ObjectInputStream objIn = null;
			try {
				URL url = new URL(pURL);
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(120000);
				connection.setReadTimeout(120000);
				connection.setUseCaches(false);
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				out = connection.getOutputStream();
				if ((parasMap != null) && (!parasMap.isEmpty())) {
					StringBuffer sb = new StringBuffer();
					Set<String> mapNames = parasMap.keySet();
					Iterator<String> iter = mapNames.iterator();
					while (iter.hasNext()) {
						String mapName = iter.next();
						sb.append("&");
						sb.append(URLEncoder.encode(mapName, pEncode));
						sb.append("=");
						sb.append(URLEncoder.encode(parasMap.get(mapName), pEncode));
					}
					out.write(sb.substring(1).getBytes());
				}
				out.flush();
				out.close();
				in = connection.getInputStream();
				// The GZIPInputStream constructor reads the gzip header at once, so a response
				// that is not gzip fails here with a ZipException.
				gzipIn = new GZIPInputStream(in);
				objIn = new ObjectInputStream(gzipIn);
				// Only the first serialized object is read and returned; the caller must cast it,
				// and its class must be loadable locally or a ClassNotFoundException is thrown.
				Object resultObject = objIn.readObject();
				objIn.close();
				gzipIn.close();
				in.close();
				return resultObject;
			} catch (Throwable e) {
				throw e;
			} finally {
				if (out != null) {
					out.close();
				}
				// The finally block closes the wrappers from outermost to innermost, then
				// disconnects.
				if (objIn != null) {
					objIn.close();
				}
				if (gzipIn != null) {
					gzipIn.close();
				}
				if (in != null) {
					in.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
		} else {
			// This branch repeats the request steps above but deserializes straight from the raw
			// response stream.
			URL url;
			HttpURLConnection connection = null;
			OutputStream out = null;
			InputStream in = null;
			ObjectInputStream objStream = null;
			try {
				url = new URL(pURL);
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(120000);
				connection.setReadTimeout(120000);
				connection.setUseCaches(false);
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				out = connection.getOutputStream();
				if ((parasMap != null) && (!parasMap.isEmpty())) {
					StringBuffer sb = new StringBuffer();
					Set<String> mapNames = parasMap.keySet();
					Iterator<String> iter = mapNames.iterator();
					while (iter.hasNext()) {
						String mapName = iter.next();
						sb.append("&");
						sb.append(URLEncoder.encode(mapName, pEncode));
						sb.append("=");
						sb.append(URLEncoder.encode(parasMap.get(mapName), pEncode));
					}
					out.write(sb.substring(1).getBytes());
				}
				out.flush();
				out.close();
				in = connection.getInputStream();
				objStream = new ObjectInputStream(in);
				Object resultObject = objStream.readObject();
				objStream.close();
				in.close();
				return resultObject;
			} catch (Throwable e) {
				throw e;
			} finally {
				if (out != null) {
					out.close();
				}
				if (objStream != null) {
					objStream.close();
				}
				if (in != null) {
					in.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
	}

	/**
	 * HTTP提交内容到远程服务器，并返回真实地址的返回内容，返回Object类型的
	 * @param pURL 访问地址
	 * @param pDataKey 键名值对中键的名字
	 * @param pData 提交内容
	 * @param pEncode 提交内容的编码
	 * @param isCompress 是否压缩
	 * @return Object 服务器响应
	 * @throws Throwable
	 */
	public static Object receiveDataByObject(String pURL, String pDataKey, String pData, String pEncode, boolean isCompress)
			throws Throwable {
		if (true == isCompress) {
			HttpURLConnection connection = null;
			OutputStream out = null;
			InputStream in = null;
			GZIPInputStream gzipIn = null;
			ObjectInputStream objIn = null;
			try {
				URL url = new URL(pURL);
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(120000);
				connection.setReadTimeout(120000);
				connection.setUseCaches(false);
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				out = connection.getOutputStream();
				// Unlike the map variants, the key is not URL-encoded, so it must already be a
				// valid form name; for example, key "data" and value "a b" give "data=a+b".
				String para = pDataKey + "=";
				para = new String(para.getBytes(pEncode), pEncode);
				String value = pData;
				// Round-tripping through pEncode leaves representable text unchanged, but
				// characters that pEncode cannot represent are replaced before URL encoding.
				value = new String(value.getBytes(pEncode), pEncode);
				value = URLEncoder.encode(value, pEncode);
				String request = para + value;
				// The request line is written with the platform charset, which only matters for
				// non-ASCII characters in the unencoded key.
				out.write(request.getBytes());
				out.flush();
				out.close();
				in = connection.getInputStream();
				gzipIn = new GZIPInputStream(in);
				objIn = new ObjectInputStream(gzipIn);
				Object resultObject = objIn.readObject();
				objIn.close();
				gzipIn.close();
				in.close();
				return resultObject;
			} catch (Throwable e) {
				throw e;
			} finally {
				if (out != null) {
					out.close();
				}
				if (objIn != null) {
					objIn.close();
				}
				if (gzipIn != null) {
					gzipIn.close();
				}
				if (in != null) {
					in.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
		} else {
			URL url;
			HttpURLConnection connection = null;
			OutputStream out = null;
			InputStream in = null;
			ObjectInputStream objStream = null;
			try {
				url = new URL(pURL);
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(120000);
				connection.setReadTimeout(120000);
				connection.setUseCaches(false);
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				out = connection.getOutputStream();
				// The same key and value handling as the compressed branch, without the gzip layer
				// on the response.
				String para = pDataKey + "=";
				para = new String(para.getBytes(pEncode), pEncode);
				String value = pData;
				value = new String(value.getBytes(pEncode), pEncode);
				value = URLEncoder.encode(value, pEncode);
				String request = para + value;
				out.write(request.getBytes());
				out.flush();
				out.close();
				in = connection.getInputStream();
				objStream = new ObjectInputStream(in);
				Object resultObject = objStream.readObject();
				objStream.close();
				in.close();
				return resultObject;
			} catch (Throwable e) {
				throw e;
			} finally {
				if (out != null) {
					out.close();
				}
				if (objStream != null) {
					objStream.close();
				}
				if (in != null) {
					in.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
	}

	/**
	 * HTTP提交内容到远程服务器，并返回真实地址的返回内容，返回字节类型的
	 * @param pURL 访问地址
	 * @param pDataKey 键名值对中键的名字
	 * @param pData 提交内容
	 * @param pEncode 提交内容的编码
	 * @return String 服务器响应
	 * @throws Throwable
	 */
	public static String receiveDataByBytes(String pURL, String pDataKey, String pData, String pEncode)
			throws Throwable {
		HttpURLConnection connection = null;
		OutputStream out = null;
		InputStream in = null;
		try {
			URL url = new URL(pURL);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(120000);
			connection.setReadTimeout(120000);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			out = connection.getOutputStream();
			// Only the value is URL-encoded, with pEncode, and it is sent exactly as given,
			// without the round trip the object variants apply.
			String para = pDataKey + "=";
			String value = pData;
			value = URLEncoder.encode(value, pEncode);
			String request = para + value;
			out.write(request.getBytes());
			out.flush();
			out.close();
			in = connection.getInputStream();
			byte[] receive = new byte[1024];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int receiveCount;
			while ((receiveCount = in.read(receive, 0, 1024)) != -1) {
				baos.write(receive, 0, receiveCount);
			}
			// As with the map variant, the response text is decoded with the same pEncode used for
			// the request value.
			String resultString = new String(baos.toByteArray(), pEncode);

			baos.close();
			in.close();
			connection.disconnect();

			return resultString;
		} catch (Throwable ex) {
			throw ex;
		} finally {
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
