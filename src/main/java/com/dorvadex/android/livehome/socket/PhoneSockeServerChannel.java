/*
 * Wraps one phone socket after the handshake. The constructor starts a thread that reads
 * newline-terminated text, passes each non-empty line to the listener's phoneProcessResult with
 * this channel's id, and records the time for the manager's idle sweep. sendStrCommand writes
 * lines back on the caller's thread. closeSocketChannel, also reached through destroy(), closes
 * the socket and stops the reader.
 */
package com.dorvadex.android.livehome.socket;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

public class PhoneSockeServerChannel {
	private Socket mSocket = null;
	private String socketId = null;
	private BufferedReader READER = null;
	private PrintWriter WRITER = null;
	private ISoketConnectListener socketListener = null;
	private StrReadThread readThread = null;
	private boolean isThreadStart = false;
	/**
	 * Set at construction, so a channel that never sends a line is still timed out counting from
	 * its creation.
	 */
	private long lastTime = System.currentTimeMillis();

	/**
	 * @param socket
	 *            accepted client socket
	 * @param id
	 *            socket clientId
	 * @param soketConnectListener
	 */
	public PhoneSockeServerChannel(Socket socket, String id, ISoketConnectListener soketConnectListener) {
		mSocket = socket;
		socketId = id;
		socketListener = soketConnectListener;
		startReadThread();
	}

	// start read thread
	private void startReadThread() {
		readThread = new StrReadThread();
		readThread.start();
	}

	// read string thread
	public class StrReadThread extends Thread {
		@Override
		public void run() {
			String result = null;
			// Set on the reader thread itself, so isRun() reports false until this thread has
			// started.
			isThreadStart = true;
			while (isThreadStart && mSocket != null && !mSocket.isClosed()) {
				if (READER == null) {
					try {
						// Created lazily on the first pass; if the stream cannot be opened, the
						// thread ends.
						READER = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
				}

				try {
					result = READER.readLine();
					// readLine() returns null at end of stream, meaning the peer closed, so the
					// channel closes and the loop stops.
					if (result == null) {
						closeSocketChannel();
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
					Log.e("PhoneSockeServerChannel", "socket error " + result);
					result = null;
					closeSocketChannel();
				}

				// Empty lines are neither delivered nor counted as activity for the idle sweep.
				if (result != null && result.length() > 0) {
					socketListener.phoneProcessResult(socketId, result);
					Log.v("PhoneSockeServerChannel", "phone socket read data is " + result);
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
	public String sendStrCommand(String command) {
		if (mSocket == null || mSocket.isClosed()) {
			return "ERROR";
		}
		if (WRITER == null) {
			try {
				// Auto-flush is on, so each println() is sent at once; PrintWriter hides
				// IOExceptions, which is why checkError() decides the result.
				WRITER = new PrintWriter(new BufferedWriter(new OutputStreamWriter(mSocket.getOutputStream())), true);
			} catch (IOException e) {
				e.printStackTrace();
				return "ERROR";
			}
		}
		WRITER.println(command);
		if (WRITER.checkError()) {
			return "ERROR";
		}
		return "SUCCEED";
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
		// Nulling mSocket and clearing the flag end the reader loop and make isRun() false, which
		// the sweep then uses to report and remove this channel.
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
