/*
 * Opens and owns one socket connection for a target id, with a SocketReader and a SocketWriter
 * built on it. creatSocketClient connects to serverIp and the parsed serverPort and sets a 15000
 * ms read timeout. For connectTarget 1 it must also complete the identity handshake, and only
 * after that are the reader thread and writer created. Failures go to the listener's onError with
 * targetId. sendCommand queues writes on a three-thread pool. disConnetSocket stops the reader and
 * closes the socket, and reInitConnetSocket combines that with a fresh connect.
 */
package com.dorvadex.android.livehome.socket;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketManager  {

	private static final String TAG = "SocketManager";
	private final String WHOAREYOU = "AT+WHO=?";

	private final String IAM = "+WHO:";

	private String targetId = null;
	private String serverIp = null;
	private String serverPort = null;
	private String userName = null;
	public int connectTarget = -1;

	private int reconnectCount = 5;// 最大重连次数

	/**
	 * Applied through setSoTimeout, so every blocking read on this socket, including the handshake
	 * readLine, throws SocketTimeoutException after 15000 ms without data.
	 */
	private static final int HEARTBEAT_TIMEOUT = 15000; // socket读超时时间，毫秒

	private Socket mSocket = null;
	private SocketWriter soketWriter = null;
	private SocketReader soketReader = null;

	private BufferedReader READER = null;
	private PrintWriter WRITER = null;

	private ISoketConnectListener socketConnectListener = null;
	/**
	 * Three workers carry out sendCommand writes off the caller's thread; queued tasks may run at
	 * the same time, so send order is not fixed.
	 */
	private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);
	public SocketManager(String ip, String port, int connectTarget, String targetId, String userName,
			ISoketConnectListener ConnectListener) {
		this.connectTarget = connectTarget;
		this.targetId = targetId;
		this.userName = userName;
		this.serverIp = ip;
		this.serverPort = port;
		this.socketConnectListener = ConnectListener;
	}

	/**
	 * 通过指定的ip、端口号创建连接
	 */
	public boolean creatSocketClient() {
		boolean returnValue = false;

		try {
			// serverPort is parsed here; a non-numeric value throws NumberFormatException, which
			// none of these catch blocks handles.
			mSocket = new Socket(serverIp, Integer.valueOf(serverPort));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			mSocket = null;
			if (socketConnectListener != null) {
				socketConnectListener.onError(targetId, "socket create fail MalformedURLException");
			}
		} catch (IOException e) {
			e.printStackTrace();
			mSocket = null;
			if (socketConnectListener != null) {
				socketConnectListener.onError(targetId, "socket create fail IOException");
			}
		}
		// Reached only when the socket opened; a failure above has already been reported through
		// onError.
		if (mSocket != null) {
			try {
				READER = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
				WRITER = new PrintWriter(new BufferedWriter(new OutputStreamWriter(mSocket.getOutputStream())), true);
				mSocket.setSoTimeout(HEARTBEAT_TIMEOUT);

				if (connectTarget == 1) {// 需要先应答对端的身份询问
					String who = READER.readLine();
					Log.d("DevicesService", "recv : Id = " + targetId + " , result = " + who);
					// The prompt only has to start with AT+WHO=?; for userName "abc" the reply is
					// "+WHO:mobile,abc\r\n", written straight to the socket stream and flushed.
					if (who != null && who.startsWith(WHOAREYOU)) {
						Log.v("DevicesService", "send : Id = " + targetId + " , Cmd = " + IAM + "mobile," + userName + "\r\n");
						mSocket.getOutputStream().write((IAM + "mobile," + userName + "\r\n").getBytes());
						mSocket.getOutputStream().flush();
					} else {
						// A missing or different prompt, including null at end of stream, closes
						// the socket and returns false without any onError call.
						returnValue = false;
						mSocket.close();
						mSocket = null;
						return returnValue;
					}
				}
				// Created only after the handshake, so the prompt line has already been consumed
				// before the reader thread starts.
				createReaderThread();
				createWriter();
				returnValue = true;
			} catch (MalformedURLException e) {
				e.printStackTrace();
				if (socketConnectListener != null) {
					socketConnectListener.onError(targetId, "socket create fail MalformedURLException");
				}
			} catch (IOException e) {
				e.printStackTrace();
				if (socketConnectListener != null) {
					socketConnectListener.onError(targetId, "socket create fail IOException");
				}
			}
		}
		return returnValue;
	}

	/**
	 * 断开后重新连接一次
	 */
	public void reInitConnetSocket() {
		// Reconnects only when both values are set and neither is a single space; otherwise the
		// current connection is left as it is.
		if (serverIp != null && serverPort != null && !serverIp.equals(" ") && !serverPort.equals(" ")) {
			disConnetSocket();
			creatSocketClient();
		} else {
			Log.e(TAG, "the server IP or PORT is null!");
		}
	}

	/**
	 * 注销连接,并销毁reader线程
	 */
	public void disConnetSocket() {
		if (soketWriter != null) {
			soketWriter = null;
		}

		if (soketReader != null) {
			// The reader loop exits at its next flag check; its error callbacks also check the
			// flag, so the read failure caused by closing the socket below is not reported.
			soketReader.setReadThreadStart(false);
			soketReader = null;
		}

		if (mSocket != null) {
			try {
				mSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mSocket = null;
		}
	}

	/**
	 * 创建读数据线程
	 */
	private void createReaderThread() {
		if (mSocket != null && socketConnectListener != null) {
			soketReader = new SocketReader(mSocket, socketConnectListener, connectTarget, targetId);
		}
	}

	/**
	 * create writer
	 */
	private void createWriter() {
		if (mSocket != null) {
			soketWriter = new SocketWriter(mSocket, connectTarget);
		}
	}

	/**
	 * 发送指令
	 * 
	 * @param command
	 * 
	 * @return
	 */
	public String sendCommand(final String command) {
		// Held in a local so the queued task keeps this writer even if disConnetSocket clears the
		// field before the task runs.
		final SocketWriter writer = soketWriter;
		if (mSocket != null && writer != null) {
			fixedThreadPool.execute(new Runnable() {
				
				@Override
				public void run() {
					writer.sendCommand(command);
				}
			});
		}

		// Always "SUCCEED", even when nothing was queued or the write later fails.
		return "SUCCEED";
	}

	/**
	 * 发送指令
	 * 
	 * @param command
	 * @return
	 */
	public String sendCommand(final byte[] command) {
		final SocketWriter writer = soketWriter;
		if (mSocket != null && writer != null) {
			fixedThreadPool.execute(new Runnable() {
				
				@Override
				public void run() {
					writer.sendCommand(command);
				}
			});
			
		}

		return "SUCCEED";
	}

	public Socket getSocket() {
		return mSocket;
	}
}
