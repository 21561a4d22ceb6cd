/*
 * Wraps one SA socket after the handshake. A reader thread collects raw bytes, joins them into
 * messages that end in 0xF4 0xFB or CR LF, and passes each complete message to the listener's
 * saProcessResult with this channel's id. Every received chunk refreshes lastTime for the
 * manager's 30 s idle sweep. sendByteCommand and sendStrCommand write raw bytes on the caller's
 * thread, and closeSocketChannel, also reached through destroy(), closes the socket and stops the
 * reader.
 */
package com.dorvadex.android.livehome.socket;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class SaSockeServerChannel {
	private Socket mSocket = null;
	private String socketId = null;
	private DataInputStream IN = null;
	private DataOutputStream OUT = null;
	private ISoketConnectListener socketListener = null;
	private ByteReadThread readThread = null;
	private boolean isThreadStart = false;
	private long lastTime = System.currentTimeMillis();
	/**
	 * Bytes of a message whose terminator has not arrived yet; they are kept between reads and
	 * placed before the next chunk.
	 */
	private byte[] pending = new byte[0];// 尚未收完的消息

	/**
	 * @param socket
	 *            accepted client socket
	 * @param id
	 *            socket clientId
	 * @param soketConnectListener
	 */
	public SaSockeServerChannel(Socket socket, String id, ISoketConnectListener soketConnectListener) {
		mSocket = socket;
		socketId = id;
		socketListener = soketConnectListener;
		startReadThread();
	}

	// start read thread
	private void startReadThread() {
		readThread = new ByteReadThread();
		readThread.start();
	}

	// read byte thread
	public class ByteReadThread extends Thread {
		@Override
		public void run() {
			isThreadStart = true;
			// At most 256 bytes per read, so longer messages arrive over several passes and are
			// assembled through pending.
			byte[] buffer = new byte[256];
			int length = 0;
			while (isThreadStart && mSocket != null && !mSocket.isClosed()) {
				if (IN == null) {
					try {
						IN = new DataInputStream(mSocket.getInputStream());
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
				}

				try {
					length = IN.read(buffer);
					Log.v("SaSockeServerChannel", " sa read data length  " + length);
				} catch (IOException e) {
					e.printStackTrace();
					// A length of zero after a read error skips delivery; closing nulls mSocket,
					// which ends the loop.
					length = 0;
					closeSocketChannel();
				}
				// A negative length (-1) means the peer closed the stream.
				if (length < 0) {
					Log.v("SaSockeServerChannel", "the client socket is closed  " + length);
					closeSocketChannel();
				}

				if (buffer != null && length > 0) {
					byte[] result = new byte[pending.length + length];
					System.arraycopy(pending, 0, result, 0, pending.length);
					System.arraycopy(buffer, 0, result, pending.length, length);
					// 以F4FB或\r\n结尾的数据视为完整消息，否则等下次读到的部分
					int n = result.length;
					// The terminator must end the combined bytes. For example, reads of AB and
					// then CD followed by CR LF first leave pending as AB, then deliver ABCD plus
					// CR LF as one message and reset pending. Two messages received in one read
					// are delivered together as one array.
					if (n >= 2 && ((result[n - 2] == (byte) 0xF4 && result[n - 1] == (byte) 0xFB)
							|| (result[n - 2] == '\r' && result[n - 1] == '\n'))) {
						pending = new byte[0];
						socketListener.saProcessResult(socketId, result);
					} else {
						pending = result;
					}
					// Partial messages also count as activity for the idle sweep.
					lastTime = System.currentTimeMillis();
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// send direct
	public String sendStrCommand(String cmd) {
		// Encodes with the platform default charset.
		return sendByteCommand(cmd.getBytes());
	}

	// send direct
	public String sendByteCommand(byte[] command) {
		if (mSocket == null || mSocket.isClosed()) {
			return "ERROR";
		}
		if (OUT == null) {
			try {
				OUT = new DataOutputStream(mSocket.getOutputStream());
			} catch (IOException e) {
				e.printStackTrace();
				return "ERROR";
			}
		}
		try {
			OUT.write(command);
			// Success means the bytes were handed to the socket stream, not that the peer received
			// them.
			return "SUCCEED";
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "ERROR";
	}

	public void closeSocketChannel() {
		if (mSocket != null && !mSocket.isClosed()) {
			try {
				mSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("PhoneSockeServerChannel", "socke is close");
			}
		}
		// Nulling mSocket and clearing the flag end the reader loop and make isRun() false, so the
		// sweep reports and removes this channel.
		mSocket = null;
		isThreadStart = false;
	}

	public boolean isRun() {
		return (mSocket != null && !mSocket.isClosed() && mSocket.isConnected() && isThreadStart);
	}

	public void destroy() {
		closeSocketChannel();
	}

	public void setThreadStart(boolean isThreadStart) {
		this.isThreadStart = isThreadStart;
	}

	public long getLastTime() {
		return lastTime;
	}
}
