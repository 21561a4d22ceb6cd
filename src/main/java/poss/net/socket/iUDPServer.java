/*
 * Receives UDP datagrams on one port and rebuilds CRLF-terminated messages for each sender host,
 * passing each complete message to the subclass's GetUDBMessage. A trailing fragment without CRLF
 * is kept in a map until later datagrams from the same host complete it. SendUDPMessage sends from
 * the same socket and appends CRLF so the receiver can split the text the same way.
 */
package poss.net.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.HashMap;

import poss.util.BxS;

public abstract class iUDPServer extends Thread {
	private int SERVER_PORT = 8899;
	private boolean isStart = true;
	private DatagramSocket SERVER;
	
	/**
	 * The port is bound here, so a port already in use fails construction with SocketException.
	 */
	protected iUDPServer(int udpPort) throws SocketException {
		super();
		SERVER_PORT = udpPort;
		SERVER = new DatagramSocket(SERVER_PORT);
	}
	
	/**
	 * 发送UDP消息
	 * @param ip				需要发送的IP, 为空时广播
	 * @param port				需要发送的端口
	 * @param message			需要发送的内容
	 * @return					是否已发送
	 * @throws IOException
	 */
	public synchronized boolean SendUDPMessage(String ip, int port, String message) throws IOException {
		String sendMsg = message;
		System.out.println("Send message to :" + ip + ":" + port);
		System.out.println(message);
		if (SERVER == null) {
			try {
				SERVER = new DatagramSocket(SERVER_PORT);
			} catch (SocketException e) {
				e.printStackTrace();
				return false;
			}
		}
		if (!message.endsWith("\r\n")) {
			sendMsg += "\r\n";
		}
		InetSocketAddress add = null;
		// An empty ip sends to the limited broadcast address on the given port.
		if (ip.length() == 0) {
			add = new InetSocketAddress("255.255.255.255", port);
		} else {
			add = new InetSocketAddress(ip, port);
		}

		// The text is converted with the platform default charset.
		DatagramPacket sendPacket = new DatagramPacket(sendMsg.getBytes(), sendMsg.getBytes().length,
				add.getAddress(), port);
		SERVER.send(sendPacket);
		return true;
	}

	public void run() {
		if (SERVER == null) {
			try {
				SERVER = new DatagramSocket(SERVER_PORT);
			} catch (SocketException e) {
				e.printStackTrace();
				return;
			}
		}
		// before holds, for each sender host name, the unterminated tail from that host's last
		// datagram.
		HashMap<String, String> before = new HashMap<String, String>();
		while (isStart) {
			// Each datagram is read into a fresh 2048-byte buffer, so anything longer is cut at
			// 2048 bytes.
			byte[] buf = new byte[2048];
			DatagramPacket inPacket = new DatagramPacket(buf, buf.length);

			try {
				System.out.println("begin receive data....");
				SERVER.receive(inPacket);

				String clientAddress = inPacket.getAddress().getHostName();
				String temp = new String(inPacket.getData(), 0, inPacket.getLength());

				String str = before.get(clientAddress);
				String result = null;
				if (str == null || str.length() == 0) {
					str = "";
					result = temp;
				} else {
					result = str + temp;
				}

				System.out.println(result);

				// Example: "A\r\nB" splits to ["A","B"], "A" is delivered and "B" is stored; a
				// later "C\r\n" gives "BC\r\n", splits to ["BC"] and is delivered, and the stored
				// tail is reset to "".
				String[] resus = result.split("\r\n");
				// 只有换行的数据报(如 "\r\n")拆分后为空，没有消息
				if (resus.length == 0) {
					continue;
				}
				for (int i = 0; i < resus.length - 1; i++) {
					GetUDBMessage(resus[i], clientAddress, String.valueOf(SERVER_PORT));
				}

				if (result.endsWith("\r\n")) {
					GetUDBMessage(resus[resus.length - 1], clientAddress, String.valueOf(SERVER_PORT));
					if (str != null && str.length() > 0) {
						before.put(clientAddress, "");
					}
				} else {
					before.put(clientAddress, resus[resus.length - 1]);
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
	}

	public void close() {
		Stop();
		System.gc();
	}

	/**
	 * Closing the socket makes a blocked receive throw, the exception is caught, and the loop then
	 * sees isStart false.
	 */
	public void Stop() {
		isStart = false;
		interrupt();
		if (SERVER != null) {
			SERVER.close();
		}
	}

	public abstract void GetUDBMessage(String message, String clientAddress, String port);

	/**
	 * 将字节数组转为Base64格式
	 * 
	 * @param message 字节数组
	 * @return Base64字符串
	 */
	public String UDPBytesToString(byte[] message) {
		return BxS.base64Encoder(message);
	}

	/**
	 * 将Base64格式内容转为字节数组
	 * 
	 * @param message Base64字符串
	 * @return 字节数组
	 */
	public byte[] UDPStringToBytes(String message) {
		return BxS.base64Decoder(message);
	}
}
