// Stand-in part: the server end of an appliance module's client connection, as the relay and the
// smart box stand-ins hold it (handshake AT+WHO=? / +WHO:<moduleId>,… / +WHO:SUCCEED, then one
// request and its answer at a time).
package devices;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

class ModuleLink {
	final Socket socket;
	final String id;
	private final InputStream in;
	private final OutputStream out;

	ModuleLink(Socket socket, String id, InputStream in) throws IOException {
		this.socket = socket;
		this.id = id;
		this.in = in;
		this.out = socket.getOutputStream();
		write(socket, "+WHO:SUCCEED");
	}

	static void write(Socket s, String line) throws IOException {
		synchronized (s) {
			s.getOutputStream().write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
			s.getOutputStream().flush();
		}
	}

	/** Asks "AT+WHO=?" and returns the "+WHO:" answer, or null. */
	static String who(Socket s, InputStream in) throws IOException {
		write(s, "AT+WHO=?");
		s.setSoTimeout(10000);
		Object a = Frame.read(in);
		s.setSoTimeout(0);
		return a instanceof String && ((String) a).startsWith("+WHO:") ? ((String) a).substring(5) : null;
	}

	/**
	 * Sends a request (frame bytes, or a text line) and waits for the answer: frame bytes or a
	 * text line, null when none came in time. IOException when the module is gone.
	 */
	synchronized Object exchange(Object request, int timeoutMs) throws IOException {
		try {
			if (request instanceof byte[])
				out.write((byte[]) request);
			else
				out.write((request + "\r\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
			socket.setSoTimeout(timeoutMs);
			Object a = Frame.read(in);
			if (a == null)
				throw new IOException("closed");
			return a;
		} catch (SocketTimeoutException e) {
			return null;
		} catch (IOException e) {
			ApplianceModuleStandIn.close(socket);
			throw e;
		}
	}

	/** The text of an answering frame, or null. */
	String ask(int type, int address, String at, int timeoutMs) {
		try {
			Object a = exchange(Frame.build(Frame.COMMAND, type, address, 0xFE, 1, at + "\r\n").bytes, timeoutMs);
			Frame f = a instanceof byte[] ? Frame.parse((byte[]) a) : null;
			return f == null || f.kind != Frame.ANSWER ? null : f.text;
		} catch (IOException e) {
			return null;
		}
	}

	boolean alive() {
		return !socket.isClosed();
	}
}
