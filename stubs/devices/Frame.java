// Stand-in part: the appliance side of the hisense frame (see stubs/hisense/hisense.c for the
// layout); used by the appliance module, smart box and relay stand-ins.
package devices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Frame {
	public static final int COMMAND = 0, ANSWER = 1, TIMEOUT = 0x0B;

	public int kind, type, address, peerType, peerAddress;
	public String text;
	/** The frame's bytes as read or built. */
	public byte[] bytes;

	public static Frame build(int kind, int type, int address, int peerType, int peerAddress, String text) {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		byte[] b = new byte[data.length + 11];
		b[0] = (byte) 0xF4;
		b[1] = (byte) 0xF5;
		b[2] = (byte) ((data.length >> 8) << 4 | kind);
		b[3] = (byte) data.length;
		b[4] = (byte) type;
		b[5] = (byte) address;
		b[6] = (byte) peerType;
		b[7] = (byte) peerAddress;
		System.arraycopy(data, 0, b, 8, data.length);
		b[8 + data.length] = (byte) sum(b, data.length);
		b[9 + data.length] = (byte) 0xF4;
		b[10 + data.length] = (byte) 0xFB;
		return parse(b);
	}

	/** The same frame handed back by a module whose appliance did not answer: kind B, sum kept. */
	public byte[] timedOut() {
		byte[] b = bytes.clone();
		b[2] = (byte) ((b[2] & 0xF0) | TIMEOUT);
		return b;
	}

	private static int sum(byte[] b, int len) {
		int s = (b[2] & 0x0F) == TIMEOUT ? b[2] & 0xF0 : b[2] & 0xFF;
		for (int i = 3; i < 8 + len; i++)
			s += b[i] & 0xFF;
		return s & 0xFF;
	}

	/** A whole frame's bytes, or null when they are not one frame with a right sum. */
	public static Frame parse(byte[] b) {
		if (b.length < 11 || (b[0] & 0xFF) != 0xF4 || (b[1] & 0xFF) != 0xF5)
			return null;
		int len = ((b[2] & 0xF0) << 4) | (b[3] & 0xFF);
		if (b.length != len + 11 || (b[len + 9] & 0xFF) != 0xF4 || (b[len + 10] & 0xFF) != 0xFB
				|| sum(b, len) != (b[8 + len] & 0xFF))
			return null;
		Frame f = new Frame();
		f.bytes = b;
		f.kind = b[2] & 0x0F;
		f.type = b[4] & 0xFF;
		f.address = b[5] & 0xFF;
		f.peerType = b[6] & 0xFF;
		f.peerAddress = b[7] & 0xFF;
		f.text = new String(b, 8, len, StandardCharsets.UTF_8);
		return f;
	}

	/**
	 * Reads the next message: a frame's bytes when it starts with F4, else one text line (up to
	 * '\n', CR LF dropped). Returns null at the end of the stream; blank lines are skipped.
	 */
	public static Object read(InputStream in) throws IOException {
		int c;
		do {
			c = in.read();
		} while (c == '\r' || c == '\n');
		if (c < 0)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(c);
		if (c == 0xF4) {
			byte[] head = in.readNBytes(7);
			out.write(head);
			if (head.length < 7)
				return null;
			int len = ((head[1] & 0xF0) << 4) | (head[2] & 0xFF);
			byte[] rest = in.readNBytes(len + 3);
			if (rest.length < len + 3)
				return null;
			out.write(rest);
			return out.toByteArray();
		}
		while ((c = in.read()) >= 0 && c != '\n')
			if (c != '\r')
				out.write(c);
		return out.toString(StandardCharsets.UTF_8);
	}

	public static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b)
			s.append(String.format("%02X", x & 0xFF));
		return s.toString();
	}

	public static byte[] unhex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}
}
