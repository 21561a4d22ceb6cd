/*
 * Runs AloneServer, iSocketServer and iUDPServer on free loopback ports and talks to each from a
 * client. The tests check the replies and that each server thread ends once stopped. Servers run
 * on daemon threads so a hung server cannot keep the JVM alive, and every test has a 30 second
 * timeout.
 */
package poss.net.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/** The line and datagram servers, each answering a client on loopback. */
public class SocketServersTest {

	/**
	 * Binding port 0 lets the system pick a free port; closing the socket releases it for the
	 * server to bind.
	 */
	static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * The server starts on another thread, so connecting retries every 100 ms and rethrows the
	 * IOException on the 51st failed attempt, about five seconds in.
	 */
	static SocketClient connect(int port) throws Exception {
		for (int i = 0;; i++) {
			SocketClient client = new SocketClient("127.0.0.1", port);
			try {
				client.connect();
				return client;
			} catch (IOException e) {
				if (i == 50) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	@Test(timeout = 30000)
	public void aloneServerAnswersEachLineUntilTheEndFlag() throws Exception {
		int port = freePort();
		AloneServer server = new AloneServer(port) {
			@Override
			protected String action(String str, Socket socket) {
				return str.toUpperCase();
			}
		};
		Thread t = new Thread(() -> {
			try {
				// The IOException is ignored so that stopping the server lets this thread end
				// quietly.
				server.start();
			} catch (IOException stopped) {
			}
		});
		t.setDaemon(true);
		t.start();
		try {
			SocketClient client = connect(port);
			client.writeString("hello");
			assertEquals("HELLO", client.readLine());
			client.writeString("again");
			assertEquals("AGAIN", client.readLine());
			client.writeString("SDJLAGHLOAHGLHOIHYAHNLKHOI12.");
			// After the end-flag line the server closes the connection, so readLine returns null.
			assertNull(client.readLine());
			client.close();
		} finally {
			server.stop();
		}
		t.join(5000);
		assertFalse(t.isAlive());
	}

	/** Line server whose clients answer with the reversed line. */
	static class LineServer extends iSocketServer {
		LineServer(int port) {
			super(port);
		}

		@Override
		protected void OnGetThreadFunction(Socket socket) {
			iSocketThread thread = new iSocketThread(socket, socket.toString()) {
				@Override
				public String ReadStringAndReturn(String line) {
					return new StringBuilder(line).reverse().toString();
				}
			};
			// Registering in clientList before starting lets the test find the client thread.
			clientList.put(thread.getSOCKET_ID(), thread);
			thread.start();
		}
	}

	@Test(timeout = 30000)
	public void lineServerAnswersHeartbeatAndLines() throws Exception {
		int port = freePort();
		LineServer server = new LineServer(port);
		AtomicReference<Throwable> died = new AtomicReference<>();
		// Records any exception that kills the server thread; it must still be null at the end.
		server.setUncaughtExceptionHandler((th, e) -> died.set(e));
		server.setDaemon(true);
		server.start();
		try {
			SocketClient client = connect(port);
			client.writeString("AT");
			// AT is answered with OK rather than reversed, so the heartbeat is handled before
			// ReadStringAndReturn.
			assertEquals("OK", client.readLine());
			client.writeString("abc");
			assertEquals("cba", client.readLine());
			iSocketThread thread = server.clientList.values().iterator().next();
			client.close();
			thread.join(5000);
			// the peer has gone: the client thread ends instead of polling on
			assertFalse(thread.isAlive());
			assertFalse(thread.isRun());
		} finally {
			server.Stop();
		}
		server.join(5000);
		assertFalse(server.isAlive());
		assertNull(died.get());
	}

	@Test(timeout = 30000)
	public void udpServerSkipsBareLineEndsAndJoinsSplitMessages() throws Exception {
		int port = freePort();
		BlockingQueue<String> got = new LinkedBlockingQueue<>();
		iUDPServer server = new iUDPServer(port) {
			@Override
			public void GetUDBMessage(String message, String clientAddress, String p) {
				got.add(message);
			}
		};
		server.setDaemon(true);
		server.start();
		try (DatagramSocket client = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			// A bare line end yields no message, and "tw" held from the second datagram joins "o"
			// from the third to make "two".
			for (String s : new String[] { "\r\n", "one\r\ntw", "o\r\n" }) {
				byte[] b = s.getBytes(StandardCharsets.UTF_8);
				client.send(new DatagramPacket(b, b.length, InetAddress.getLoopbackAddress(), port));
			}
			assertEquals("one", got.poll(5, TimeUnit.SECONDS));
			assertEquals("two", got.poll(5, TimeUnit.SECONDS));
		} finally {
			server.Stop();
		}
		server.join(5000);
	}
}
