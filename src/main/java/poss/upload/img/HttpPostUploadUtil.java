/*
 * Builds and sends one multipart/form-data POST. Callers add text and file parameters, then send()
 * writes all text parts, then all file parts, then the closing boundary, and returns the whole
 * response body as bytes. The parameter maps are left unchanged, so send() can be called again
 * with the same content over a new connection.
 */
package poss.upload.img;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 以 multipart/form-data 方式POST文本与文件参数，返回应答内容。
 */
public class HttpPostUploadUtil {
	private final String url;
	/**
	 * Random per instance, so it is unlikely to occur inside any part's content; every part starts
	 * with "--" followed by it.
	 */
	private final String boundary = "----" + UUID.randomUUID().toString();
	/**
	 * Insertion-ordered maps keep parts in the order added; adding a name again replaces its value
	 * but keeps its first position.
	 */
	private final Map<String, String> textParams = new LinkedHashMap<String, String>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public HttpPostUploadUtil(String url) {
		this.url = url;
	}

	public void addFileParameter(String name, File value) {
		fileParams.put(name, value);
	}

	public void addTextParameter(String name, String value) {
		textParams.put(name, value);
	}

	public byte[] send() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		// Connect and read timeouts are 120000 ms each, two minutes; a slower server makes send()
		// throw a timeout IOException.
		conn.setConnectTimeout(120000);
		conn.setReadTimeout(120000);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try {
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			try {
				for (Map.Entry<String, String> e : textParams.entrySet()) {
					// A text part named "a" with value "b" goes out as "--" and the boundary,
					// CRLF, Content-Disposition: form-data; name="a", an empty line, then "b" and
					// CRLF.
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
					out.write(e.getValue().getBytes("UTF-8"));
					out.write("\r\n".getBytes("UTF-8"));
				}
				for (Map.Entry<String, File> e : fileParams.entrySet()) {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + e.getValue().getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					// The file is copied in 1024-byte chunks, so it is never held whole in memory.
					InputStream in = new FileInputStream(e.getValue());
					try {
						byte[] buf = new byte[1024];
						int len;
						while ((len = in.read(buf)) != -1) {
							out.write(buf, 0, len);
						}
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
				// The closing delimiter is the boundary with a trailing "--"; the body stream is
				// then closed in the finally before any response is read.
				out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
				out.flush();
			} finally {
				out.close();
			}
			// For an error status HttpURLConnection throws an IOException here instead of
			// returning the body.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				result.write(buf, 0, len);
			}
			in.close();
			return result.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
