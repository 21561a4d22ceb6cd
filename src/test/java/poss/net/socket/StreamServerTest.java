/*
 * Drives an iSocketStreamServer subclass and an iSocketStreamThread over real loopback sockets.
 * The first test starts FrameServer, waits for isRun, runs SocketClient.main on its own thread
 * while Console.out captures what it prints, and checks the last printed line. It then stops the
 * server and checks that the thread ended without an uncaught exception. The second test closes
 * the peer in the middle of a SendBytesAndReturn exchange and expects the reply "Socket Stop.".
 */
package poss.net.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import poss.Console;

/** iSocketStreamThread logs through android.util.Log, so it runs under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class StreamServerTest {

	/** Byte server on SocketClient's port 2000: answers a frame with its bytes in reverse order. */
	static class FrameServer extends iSocketStreamServer {
		FrameServer() {
			super(2000);
		}

		/**
		 * Each socket handed here gets its own thread, which is put into clientList under its
		 * SOCKET_ID before it starts.
		 */
		@Override
		protected void OnGetThreadFunction(Socket socket) {
			iSocketStreamThread thread = new iSocketStreamThread(socket, socket.toString()) {
				@Override
				public int ReadBytesAndReturn(byte[] data, byte[] result) {
					// Writes the frame back to front into result, which must hold at least
					// data.length bytes. For example, {1,2,3} becomes {3,2,1}, and the returned 3
					// is the number of bytes to answer with.
					for (int i = 0; i < data.length; i++) {
						result[i] = data[data.length - 1 - i];
					}
					return data.length;
				}
			};
			clientList.put(thread.getSOCKET_ID(), thread);
			thread.start();
		}
	}

	@Test
	public void socketClientMainGetsTheStreamServersReply() throws Throwable {
		FrameServer server = new FrameServer();
		AtomicReference<Throwable> died = new AtomicReference<>();
		// A crash on the server thread is kept here and fails the test at the end instead of being
		// lost.
		server.setUncaughtExceptionHandler((th, e) -> died.set(e));
		server.setDaemon(true);
		server.start();
		try {
			// Without this wait the client could try to connect before the server is listening.
			while (!server.isRun()) {
				Thread.sleep(20);
			}
			String out = Console.out(() -> {
				// main runs on a daemon thread and is joined for at most 10 s, so a client that
				// never returns cannot hang the run.
				Thread main = new Thread(() -> SocketClient.main(new String[0]));
				main.setDaemon(true);
				main.start();
				main.join(10000);
			});
			assertTrue(out, out.endsWith("\nFB F4 9 0 1 3 0 0 5 F5 F4 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 \n"));
		} finally {
			// The server is stopped even when the assertion fails.
			server.Stop();
		}
		server.join(5000);
		assertFalse(server.isAlive());
		assertNull(died.get());
	}

	@Test
	public void aLinkThatStopsDuringAnExchangeAnswersSocketStop() throws Throwable {
		// Port 0 picks a free port, and the backlog of 1 is enough for the single phone socket.
		try (java.net.ServerSocket listener = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
				Socket phone = new Socket(listener.getInetAddress(), listener.getLocalPort())) {
			// The accepted end becomes the link. It answers nothing (0 bytes) to data it reads.
			iSocketStreamThread link = new iSocketStreamThread(listener.accept(), "phone") {
				@Override
				public int ReadBytesAndReturn(byte[] data, byte[] result) {
					return 0;
				}
			};
			link.setDaemon(true);
			link.start();
			while (!link.isRun()) {
				Thread.sleep(20);
			}
			byte[] reply = new byte[256];
			AtomicReference<Integer> count = new AtomicReference<>();
			// SendBytesAndReturn blocks until a reply comes or the link stops, so it runs on its
			// own thread.
			Thread exchange = new Thread(() -> count.set(link.SendBytesAndReturn("AT+QUERY\r\n".getBytes(), reply)));
			exchange.start();
			// Reading the command first makes the close below happen during the exchange, not
			// before it.
			phone.getInputStream().read(new byte[16]);
			phone.close();
			exchange.join(10000);
			// 12 is the length of "Socket Stop.".
			assertEquals(Integer.valueOf(12), count.get());
			assertEquals("Socket Stop.", new String(reply, 0, 12));
		}
	}
}
