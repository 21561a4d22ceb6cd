package com.dorvadex.android.livehome.wificontrol;

import android.util.Log;

import com.dorvadex.android.livehome.socket.UdpPacketFormat;
import com.dorvadex.android.livehome.view.MyApplication;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Hashtable;

/**
 * 局域网设备发现：向 Wi-Fi DHCP 信息得出的广播地址发送查询包（UdpPacketFormat，cmd=search），
 * 收集设备的应答（cmd=found，ssid=设备ID，ip=设备地址），按设备ID保存 {ssid, ip}。
 */
public class Udphelper {
	private static final String TAG = "Udphelper";
	public static final int PORT = 48899;
	private static final int RECEIVE_TIMEOUT = 500;

	private static Udphelper udphelper = null;
	private static final Hashtable<String, Hashtable> hosts = new Hashtable<String, Hashtable>();

	private DatagramSocket socket = null;
	private volatile boolean running = false;

	public static synchronized Udphelper instance() {
		if (udphelper == null) {
			udphelper = new Udphelper();
			udphelper.Start(10000);
		}
		return udphelper;
	}

	public static void devClear() {
		hosts.clear();
	}

	public Hashtable<String, Hashtable> gethost() {
		return hosts;
	}

	/**
	 * 按设备ID查找，不区分大小写（绑定界面以大写的ID查找）
	 */
	public Hashtable getstat(String id) {
		for (String key : hosts.keySet()) {
			if (key.equalsIgnoreCase(id)) {
				return hosts.get(key);
			}
		}
		return null;
	}

	/**
	 * 开始搜索，每隔 interval 毫秒重发一次查询，直到 Stop
	 */
	public synchronized void Start(final int interval) {
		if (running) {
			return;
		}
		try {
			socket = new DatagramSocket();
			socket.setBroadcast(true);
			socket.setSoTimeout(RECEIVE_TIMEOUT);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		running = true;
		final DatagramSocket s = socket;
		new Thread(new Runnable() {
			@Override
			public void run() {
				long lastSend = 0;
				byte[] buf = new byte[2048];
				while (running && !s.isClosed()) {
					try {
						if (System.currentTimeMillis() - lastSend >= interval) {
							lastSend = System.currentTimeMillis();
							search(s);
						}
						DatagramPacket p = new DatagramPacket(buf, buf.length);
						s.receive(p);
						UdpPacketFormat reply = new UdpPacketFormat();
						if (reply.parse(p.getData(), p.getOffset(), p.getLength())
								&& "found".equals(reply.getProperty("cmd"))
								&& reply.getProperty("ssid").length() != 0) {
							Hashtable<String, String> device = new Hashtable<String, String>();
							device.put("ssid", reply.getProperty("ssid"));
							device.put("ip", reply.getProperty("ip"));
							hosts.put(reply.getProperty("ssid"), device);
						}
					} catch (SocketTimeoutException e) {
						// 没有应答，继续等待或重发
					} catch (IOException e) {
						Log.e(TAG, "udp : " + e);
						try {
							Thread.sleep(RECEIVE_TIMEOUT);
						} catch (InterruptedException e1) {
							break;
						}
					}
				}
			}
		}, TAG).start();
	}

	private void search(DatagramSocket s) throws IOException {
		String broadcast = null;
		if (MyApplication.getInstance() != null) {
			broadcast = DorvaDexWifiManager.instance(MyApplication.getInstance()).getBroadcastAddress();
		}
		// 没有 DHCP 信息（未连 Wi-Fi）时掩码为 0，得出的是受限广播地址：不发送
		if (broadcast == null || "255.255.255.255".equals(broadcast)) {
			Log.e(TAG, "no broadcast address");
			return;
		}
		UdpPacketFormat query = new UdpPacketFormat();
		query.setProperty("cmd", "search");
		byte[] data = query.toBytes();
		s.send(new DatagramPacket(data, data.length, InetAddress.getByName(broadcast), PORT));
	}

	public synchronized void Stop() {
		running = false;
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}
}
