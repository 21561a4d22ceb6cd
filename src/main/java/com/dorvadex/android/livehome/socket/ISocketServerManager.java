/*
 * Runs a TCP listening server with two background threads: an accept thread that binds the port
 * and passes each accepted socket to the subclass's creatSocketThread, and a sweep thread that
 * every ten seconds drops SA and phone channels that stopped running or stayed idle too long,
 * reporting each drop to socketListener. Subclasses register channels in saClientList or
 * phoneClientList keyed by their id. The constructor starts both threads at once, and stop() ends
 * them and releases the port.
 */
package com.dorvadex.android.livehome.socket;

import android.util.Log;

import com.dorvadex.android.livehome.util.Constants;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ISocketServerManager {
	/**
	 * Replaced by the constructor argument before the threads start; 8888 is only the initial
	 * field value.
	 */
	private int serverPort = 8888;
	/**
	 * Volatile because the accept thread writes it while stop() and isRun() read or close it from
	 * other threads.
	 */
	private volatile ServerSocket serverSocket = null;

	// 连接列表
	public Map<String, SaSockeServerChannel> saClientList = new ConcurrentHashMap<String, SaSockeServerChannel>();
	public Map<String, PhoneSockeServerChannel> phoneClientList = new ConcurrentHashMap<String, PhoneSockeServerChannel>();

	protected ISoketConnectListener socketListener = null;
	private volatile boolean isThreadStart = false;
	private volatile boolean isTimeThreadStart = false;
	private long nowTime = 0;
	/**
	 * Idle limits compared against each channel's getLastTime(): 30 s for SA channels and 300 s
	 * for phone channels.
	 */
	private final long timeout = 30 * 1000;
	private final long phoneTimeout = 300 * 1000;

	/**
	 * Called on the accept thread for each accepted socket and runs synchronously there, so no
	 * further connection is accepted until it returns.
	 */
	protected abstract void creatSocketThread(Socket socket);

	/**
	 * 超时线程
	 */
	private void creatTimeOutThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d("ISocketServerManager","start socketserver timeout thread .......");
				while (isTimeThreadStart) {
					try {
						// With a 10 s sweep, a silent SA channel is dropped between 30 and about
						// 40 s after its last data; for example, last data at t=0 is first seen
						// past the limit at the first sweep after t=30 s.
						Thread.sleep(10 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					nowTime = System.currentTimeMillis();

					if (saClientList != null && saClientList.size() > 0) {
						Set<String> saClients = saClientList.keySet();
						for (String moduleId : saClients) {
							SaSockeServerChannel client = saClientList.get(moduleId);
							if (client == null) {
								continue;
							}
							// A running channel is closed only when idle beyond the limit; a
							// channel that already stopped on its own is just reported and
							// removed, without destroy().
							if (client.isRun()) {
								long lastSaTime = client.getLastTime();
								if ((nowTime - lastSaTime) > timeout) {
									Log.e("ISocketServerManager", moduleId + ": : connected socket is timeout!, isclosed!");
									client.destroy();
									socketListener.saConnectError(moduleId);
									saClientList.remove(moduleId);
								}
							} else {
								socketListener.saConnectError(moduleId);
								saClientList.remove(moduleId);
							}
						}
					}

					if (phoneClientList != null && phoneClientList.size() > 0) {
						Set<String> phoneClients = phoneClientList.keySet();
						for (String userId : phoneClients) {
							PhoneSockeServerChannel clientChannel = phoneClientList.get(userId);
							if (clientChannel == null) {
								continue;
							}
							if (clientChannel.isRun()) {
								long lastSaTime = clientChannel.getLastTime();
								if ((nowTime - lastSaTime) > phoneTimeout) {
									Log.e("ISocketServerManager", userId + ": connected socket is timeout!, isclosed!");
									clientChannel.destroy();
									socketListener.phoneConnectError(userId);
									phoneClientList.remove(userId);
								}
							} else {
								socketListener.phoneConnectError(userId);
								phoneClientList.remove(userId);
							}
						}
					}
				}
			}
		}).start();
	}

	/**
	 * socket连接线程
	 */
	private void creatConncetThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d("ISocketServerManager","start socketserver accept thread .......");
				Socket client = null;
				// Reuses an existing server socket; otherwise up to 49 binds are tried one second
				// apart, on Constants.BoxListenIp when it is set and on all addresses when it is
				// null.
				if (serverSocket == null) {
					int temp = 50;
					while (--temp > 0) {
						try {
							serverSocket = new ServerSocket(serverPort, 50, Constants.BoxListenIp == null ? null
									: InetAddress.getByName(Constants.BoxListenIp));
							break;
						} catch (IOException e) {
							e.printStackTrace();
							try {
								Thread.sleep(1 * 1000);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
						}
					}
					// temp reaches 0 only when every bind attempt failed, because a successful
					// break leaves it positive.
					if (temp == 0) {
						serverSocket = null;
						Log.e("ISocketServerManager","socketserver create fail !!!!");
						return;
					}
				}
				while (isThreadStart) {
					try {
						// Local copy, so a concurrent stop() that nulls the field cannot change
						// the socket between the check and accept(); closing the socket makes a
						// blocked accept() throw, which is caught below.
						ServerSocket ss = serverSocket;
						if (ss != null) {
							client = ss.accept();
							if (client != null)
								creatSocketThread(client);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	public boolean isRun() {
		// True only while the server socket is open and both thread flags are set.
		return (serverSocket != null && !serverSocket.isClosed() && isThreadStart && isTimeThreadStart);
	}

	public ServerSocket getSocket() {
		if (serverSocket != null)
			return serverSocket;
		return null;
	}

	public void runSocketServerThread() {
		isThreadStart = true;
		isTimeThreadStart = true;
		creatTimeOutThread();
		creatConncetThread();
	}

	/**
	 * Destroys each registered channel before clearing both maps, so every socket is closed before
	 * its entry is lost.
	 */
	public void closeAllClient() {
		if (saClientList != null && saClientList.size() > 0) {
			Set<String> saClients = saClientList.keySet();
			for (String moduleId : saClients) {
				SaSockeServerChannel clientChannel = saClientList.get(moduleId);
				if (clientChannel != null)
					clientChannel.destroy();
			}
		}

		if (phoneClientList != null && phoneClientList.size() > 0) {
			Set<String> phoneClients = phoneClientList.keySet();
			for (String userId : phoneClients) {
				PhoneSockeServerChannel clientChannel = phoneClientList.get(userId);
				if (clientChannel != null)
					clientChannel.destroy();
			}
		}
		saClientList.clear();
		phoneClientList.clear();
		System.gc();
	}

	/**
	 * Clearing the flags first lets both loops exit on their next check: the sweep after its
	 * current sleep, and the accept loop once close() wakes accept().
	 */
	public void stop() {
		isThreadStart = false;
		isTimeThreadStart = false;
		closeAllClient();
		if (serverSocket != null) {
			try {
				serverSocket.close();// 释放端口，服务可再次启动
			} catch (IOException e) {
				e.printStackTrace();
			}
			serverSocket = null;
		}
	}

	/**
	 * Starts the accept and sweep threads during construction, before the subclass constructor
	 * body runs.
	 */
	public ISocketServerManager(int port) {
		serverPort = port;
		runSocketServerThread();
	}

	// sa socket
	public int getSAClientCount() {
		return saClientList.size();
	}

	/**
	 * Closes the channel before removing its entry; an unknown id does nothing.
	 */
	public void removeSAClientSocket(String clientId) {
		SaSockeServerChannel client = getSAClientSocket(clientId);
		if (client != null) {
			client.destroy();
			saClientList.remove(clientId);
		}
	}

	public SaSockeServerChannel getSAClientSocket(String clientId) {
		// Returns null for a null or unknown id or an empty map instead of calling get().
		if (saClientList == null || getSAClientCount() <= 0 || clientId == null || !saClientList.containsKey(clientId)) {
			return null;
		}
		return saClientList.get(clientId);
	}

	// phone socket
	public int getPhoneClientCount() {
		return phoneClientList.size();
	}

	public void removePhoneClientSocket(String clientId) {
		PhoneSockeServerChannel client = getPhoneClientSocket(clientId);
		if (client != null) {
			client.destroy();
			phoneClientList.remove(clientId);
		}
	}

	public PhoneSockeServerChannel getPhoneClientSocket(String clientId) {
		if (phoneClientList == null || getPhoneClientCount() <= 0 || clientId == null || !phoneClientList.containsKey(clientId)) {
			return null;
		}
		return phoneClientList.get(clientId);
	}
}
