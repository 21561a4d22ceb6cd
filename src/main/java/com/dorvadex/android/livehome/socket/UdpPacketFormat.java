/*
 * Holds string key/value pairs and converts them to and from a byte packet. toBytes and getBytes
 * write the pairs as key=value lines in UTF-8, prefix them with a 16-bit length and wrap the
 * result in Java object-stream framing. parse reads that framing back and loads the lines into the
 * same Properties that setProperty, getProperty and keySet use.
 */
package com.dorvadex.android.livehome.socket;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * UDP数据包格式转化类
 */
public class UdpPacketFormat {
	private Properties prop = null;

	public UdpPacketFormat() {
		prop = new Properties();
	}

	/**
	 * Loads into the existing Properties rather than a fresh one, so keys from earlier parse or
	 * setProperty calls remain unless the packet overwrites them. Any failure, including a buffer
	 * without the object-stream header, returns false.
	 */
	public boolean parse(byte[] buff, int offset, int len) {
		ByteArrayInputStream dataCache = null;
		ObjectInputStream objectIn = null;
		ByteArrayInputStream propCache = null;
		boolean res = false;

		try {
			dataCache = new ByteArrayInputStream(buff, offset, len);
			objectIn = new ObjectInputStream(dataCache);

			// The length is a signed short, so only payloads of at most 32767 bytes read back; a
			// negative value makes the array allocation throw and parse return false.
			short dataLen = objectIn.readShort();
			byte propBys[] = new byte[dataLen];
			objectIn.readFully(propBys);
			propCache = new ByteArrayInputStream(propBys);
			prop.load(new InputStreamReader(propCache, "UTF-8"));
			res = true;
		} catch (Exception e) {
			return false;
		} finally {
			if (propCache != null)
				try {
					propCache.close();
				} catch (Exception e) {
				}
			if (objectIn != null)
				try {
					objectIn.close();
				} catch (Exception e) {
				}

			if (dataCache != null)
				try {
					dataCache.close();
				} catch (Exception e) {
				}
		}
		return res;
	}

	public void setProperty(String key, String value) {
		prop.setProperty(key, value);
	}

	public String getProperty(String key) {
		// A missing key yields an empty string rather than null.
		return prop.getProperty(key, "");
	}

	/**
	 * Returns the live key view of the Properties, so removing a key through it also drops that
	 * pair from later packets.
	 */
	public Set<Object> keySet() {
		return prop.keySet();
	}

	public byte[] toBytes() {
		ByteArrayOutputStream dataCache = null;
		ObjectOutputStream dataOut = null;

		StringBuilder propContent = new StringBuilder();
		Set<Map.Entry<Object, Object>> items = prop.entrySet();
		for (Map.Entry<Object, Object> i : items) {
			propContent.append((String) i.getKey());
			propContent.append("=");
			propContent.append((String) i.getValue());
			propContent.append("\n");
		}
		// Encodes as UTF-8, as parse reads it. Line order follows Hashtable iteration, not
		// insertion.
		byte propBys[] = propContent.toString().getBytes(Charset.forName("UTF-8"));
		try {
			dataCache = new ByteArrayOutputStream();
			dataOut = new ObjectOutputStream(dataCache);
			dataOut.writeShort(propBys.length);
			dataOut.write(propBys, 0, propBys.length);
			dataOut.flush();
			return dataCache.toByteArray();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (dataOut != null)
				try {
					dataOut.close();
				} catch (Exception e) {
				}
			if (dataCache != null)
				try {
					dataCache.close();
				} catch (Exception e) {
				}
		}
	}

	/**
	 * Serializes like toBytes, but copies the result into buff starting at offset and returns the
	 * number of bytes copied, framing included; buff.length only sizes the initial buffer.
	 */
	public int getBytes(byte[] buff,int offset) {
		ByteArrayOutputStream dataCache = null;
		ObjectOutputStream dataOut = null;

		StringBuilder propContent = new StringBuilder();
		Set<Map.Entry<Object, Object>> items = prop.entrySet();
		for (Map.Entry<Object, Object> i : items) {
			propContent.append((String) i.getKey());
			propContent.append("=");
			propContent.append((String) i.getValue());
			propContent.append("\n");
		}
		byte propBys[] = propContent.toString().getBytes(Charset.forName("UTF-8"));
		int len=0;
		try {
			dataCache = new ByteArrayOutputStream(buff.length);
			dataOut = new ObjectOutputStream(dataCache);
			dataOut.writeShort(propBys.length);
			len+=2;
			dataOut.write(propBys, 0, propBys.length);
			dataOut.flush();
			byte[] dataCacheBys=dataCache.toByteArray();
			// If buff has fewer free bytes after offset than the packet needs, arraycopy throws
			// and the catch rethrows it as a RuntimeException.
			System.arraycopy(dataCacheBys, 0, buff, offset, dataCacheBys.length);
			len=dataCacheBys.length;
			return len;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (dataOut != null)
				try {
					dataOut.close();
				} catch (Exception e) {
				}
			if (dataCache != null)
				try {
					dataCache.close();
				} catch (Exception e) {
				}
		}
	}
}
