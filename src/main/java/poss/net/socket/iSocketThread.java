/*
 * Runs one socket connection as a thread that reads lines, answers the peer's "AT" heartbeat with
 * "OK", ends on the exit phrase and hands every other line to the subclass's ReadStringAndReturn,
 * writing any non-empty result back. Other threads send through SendStringAndReturn, which sets
 * isSendSelf and then polls bufString until run() stores the next non-"AT" line there as the
 * reply. The sendlock flag marks a send in progress, and SendHeartSuccess skips its check while it
 * is set. lasttime records the last line handled by run(), and SendHeartSuccess uses it to decide
 * whether a heartbeat is needed.
 */
package poss.net.socket;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * Socket连接线程
 *
 */
public abstract class iSocketThread extends Thread {
	/** 当前连接的Socket */
	private Socket SOCKET = null;
	/** 是否开启循环 */
	private boolean isStart = false;
	/** 超时时间 */
	private int timeout = 15000;
	/**标识客户端或者服务端是否主动发消息给自己*/
	private volatile boolean isSendSelf = false;
	/** 目前等待的String */
	private volatile String bufString = null;
	
	/**用于锁定发送接口，防止多线程发送消息*/
	private boolean sendlock = false;
	
	/**发送心跳失败仍连接计数, 当心跳发送失败次数超过3时, 断开连接*/
	private int hreatbeatFailCount = 0;
	/** 协议内容，测试可以用的语句 */
	private final String AT = "AT";
	/** 协议内容，测试语句的返回标识 */
	private final String AT_RETURN = "OK";
	/** 退出 */
	private final String EXIT_SOCKET = "I shall exit, byebye.";
	/**上次通讯时间*/
	private Long lasttime = System.currentTimeMillis();
	
	/** 读取接口 */
	private BufferedReader READER = null;
	/** 发送接口 */
	private PrintWriter WRITER = null;
	/**Socket的标识符, 方便修改于查询*/
	private String SOCKET_ID;

	/**
	 * isStart stays false until start() runs run(), so isRun() is false before then and every send
	 * returns "Send Fail." or false.
	 */
	public iSocketThread(Socket socket, String socket_id) {
		super();
		SOCKET = socket;
		this.SOCKET_ID = socket_id;
	}
	
	/**
	 * 距上次通讯超过10秒时, 向客户端发送心跳<br>
	 * 心跳连续失败超过3次, 断开连接。<br>
	 * @return 连接是否仍然可用
	 */
	public boolean SendHeartSuccess() {
		// A send already waiting for its reply counts as proof the link is alive, so the failure
		// counter is reset without sending.
		if (sendlock) {
			System.out.println("SendHeartSuccess: sendlock lock.");
			hreatbeatFailCount = 0;
			return true;
		}
		Long current = System.currentTimeMillis();
		// A line handled by run() within the last 10000 ms makes a heartbeat unnecessary.
		if ((current - lasttime) < 10000) {
			hreatbeatFailCount = 0;
			return true;
		}
		if (!isRun()) {
			System.err.println("SendHeartSuccess: Socket Stop.");
			return false;
		}
		// 发送心跳
		String getfromsocket = SendStringAndReturn(AT);
		if (AT_RETURN.equalsIgnoreCase(getfromsocket)) {
			System.out.println("SendHeartSuccess.");
			hreatbeatFailCount = 0;
			return true;
		} else {
			System.out.println("SendHeart Get:" + getfromsocket);
			hreatbeatFailCount++;
			// The counter must exceed 3, so the fourth consecutive failed heartbeat closes the
			// connection, while the first three only log.
			if (hreatbeatFailCount > 3) {
				System.err.println("发送心跳失败, 断开连接！");
				// 结束连接
				close();
				return false;
			}
			System.err.println("发送心跳失败, 超过3次将断开连接！");
		}
		return true;
	}

	/**
	 * 同步发送接口
	 * @param comm 发送内容
	 * @return 客户端返回
	 */
	public synchronized String SendStringAndReturn(String comm) {
		// A busy call returns this marker text instead of null, so callers can tell it apart from
		// a timeout.
		if (sendlock) {
			return "System busy.";
		}
		sendlock = true;

		// bufString is cleared before isSendSelf is raised, so an older reply cannot be taken as
		// the answer to this command.
		bufString = null;
		isSendSelf = true;
		if (writeString(comm)) {
			String result = null;
			/** 用于控制超时 */
			int count = 0;
			int waittime = 100;
			Long starttime = System.currentTimeMillis();
			while (result == null) {
				count++;
				// With the default timeout of 15000 and waittime of 100, the limit is 150, and the
				// loop breaks when count reaches 150, after at most 149 sleeps (about 14.9 s). A
				// timeout below 100 gives a limit of 0, so the loop breaks at once with a null
				// result.
				if (count >= (timeout / waittime)) {
					break;
				}
				try {
					Thread.sleep(waittime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				result = bufString;

				if (result != null) {
					System.out.println((System.currentTimeMillis() - starttime) + "ms response, result=" + result);
				} else {
					// On the last polling round, the code checks whether the socket died and, if
					// so, returns "Socket Stop." instead of null.
					if (((timeout / waittime) - 1) == count) {
						System.err.println("SendStringAndReturn timeout 15s.");
						if (!isRun()) {
							System.err.println("SendStringAndReturn Socket Stop.");
							sendlock = false;
							return "Socket Stop.";
						}
					}
				}
			}
			isSendSelf = false;
			bufString = null;
			sendlock = false;
			return result;
		} else {
			isSendSelf = false;
			sendlock = false;
			return "Send Fail.";
		}
	}

	public void sendExitMessage() {
		if (isRun()) {
			SendStringNoReturn(EXIT_SOCKET);
		}
	}
	
	/**
	 * 同步发送接口<br>
	 * 发送，但不等待返回。<br>
	 * @param comm 发送内容
	 */
	public synchronized boolean SendStringNoReturn(String comm) {
		// The method waits in 50 ms steps until sendlock is released before it writes.
		while (sendlock) {
			try {
				System.out.println("等待解锁.");
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		sendlock = true;
		boolean result = writeString(comm);
		try {
			// The lock is held 50 ms after writing, so back-to-back sends through this method are
			// spaced at least 50 ms apart.
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		sendlock = false;
		return result;
	}

	public void destroy() {
		close();
	}
	
	/**
	 * 循环读取客户端消息并进行处理<br>
	 * 收到退出消息或Socket关闭、断开时结束循环<br>
	 */
	public void run() {
		isStart = true;
		while (isStart) {
			if (SOCKET == null) {
				System.out.println("Socket is Null!");
				close();
				break;
			}
			if (SOCKET.isClosed()) {
				System.out.println("Socket is Closed!");
				close();
				break;
			}
			if (!SOCKET.isConnected()) {
				System.out.println("Socket disconnected!");
				close();
				break;
			}
			String getfromsocket = null;
			if (READER == null) {
				try {
					READER = new BufferedReader(new InputStreamReader(SOCKET.getInputStream()));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			try {
				// readLine blocks until a full line arrives, the peer closes the stream, or
				// close() closes READER.
				getfromsocket = READER.readLine();
			} catch (IOException e) {
				e.printStackTrace();
				// When close() closes READER under a blocked read, it has already cleared isStart,
				// so continue ends the loop at its condition.
				if (e.getMessage().equals("Stream closed")) {
					continue;
				} else {
					close();
					return;
				}
			}
			// 对端已关闭连接
			if (getfromsocket == null) {
				close();
				break;
			}

			if (isSendSelf) {
				if (getfromsocket == null || getfromsocket.length() == 0) {
					bufString = null;
				}
				// An "AT" that arrives while a reply is awaited is not a reply, so it falls
				// through and is answered with "OK".
				if (!AT.equalsIgnoreCase(getfromsocket)) {
					bufString = getfromsocket;
					isSendSelf = false;
					continue;
				}
			}
			
			if (getfromsocket == null || getfromsocket.length() == 0) {
				continue;
			}

			// Only lines handled below refresh lasttime; lines consumed above as replies do not.
			lasttime = System.currentTimeMillis();
			
			System.out.println("SocketThread get :" + getfromsocket);
			// A stray "OK" outside a pending send is ignored and not passed to the handler.
			if (AT_RETURN.equals(getfromsocket)) {
				continue;
			}

			if (WRITER == null) {
				try {
					WRITER = new PrintWriter(
							new BufferedWriter(new OutputStreamWriter(SOCKET.getOutputStream())), true);
				} catch (IOException e) {
					e.printStackTrace();
					close();
					return;
				}
			}

			if (AT.equalsIgnoreCase(getfromsocket)) {
				WRITER.println(AT_RETURN);
				continue;
			}
			
			if (EXIT_SOCKET.equals(getfromsocket)) {
				System.out.println("EXIT_SOCKET");
				isStart = false;
				close();
				break;
			}

			String result = null;
			try {
				// If the subclass handler throws, the error is logged and nothing is written back
				// for that line.
				result = ReadStringAndReturn(getfromsocket);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			if (result == null || result.length() == 0) {
				continue;
			}
			WRITER.println(result);
		}
	}
	
	/**
	 * 读取输入进行处理  生成对应字符串然后返回客户端
	 * @param getfromsocket	客户端发送来的数据
	 * @return	要返回给客户端的数据
	 */
	public abstract String ReadStringAndReturn(String getfromsocket) throws Throwable;

	public String getSOCKET_ID() {
		return SOCKET_ID;
	}

	/**
	 * The time is in milliseconds and is divided by the 100 ms poll step in SendStringAndReturn.
	 */
	public void setSocketTimeOut(int time) {
		this.timeout = time;
	}

	public void Stop() {
		close();
	}
	
	public void close() {
		// isStart is cleared first so run() leaves its loop. SOCKET is set to null at the end, so
		// isRun() stays false and a repeated call skips closing the socket.
		isStart = false;
		interrupt();
		if (READER != null) {
			try {
				READER.close();

				if (SOCKET != null) {
					if (!SOCKET.isInputShutdown()) {

					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (WRITER != null) {
			WRITER.close();
			if (SOCKET != null) {
				if (!SOCKET.isOutputShutdown()) {

				}
			}
		}
		if (SOCKET != null) {
			try {
				SOCKET.close();
				SOCKET = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private boolean writeString(String data) {
		if (!isRun()) {
			return false;
		}

		if (WRITER == null) {
			try {
				WRITER = new PrintWriter(new BufferedWriter(new OutputStreamWriter(SOCKET.getOutputStream())), true);
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("SOCKET Already Close.");
				return false;
			}
		}
		WRITER.println(data);
		// The writer flushes on each println, and checkError flushes again and reports whether any
		// write error has occurred on this writer.
		return !WRITER.checkError();
	}

	/**
	 * 替代toString函数<br>
	 * 返回Socket线程Id和Socket对象
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Socket ID:");
		sb.append(SOCKET_ID);

		sb.append("; Scoket:");
		if (SOCKET == null) {
			sb.append("Null.");
		} else {
			sb.append(SOCKET.toString());
		}
		return sb.toString();
	}


	/**
	 * 判断SOCKET是否在运行中
	 */
	public boolean isRun() {
		// All four conditions must hold, so the result is false before run() starts and after
		// close().
		return ((SOCKET != null) && (!SOCKET.isClosed()) && (SOCKET.isConnected()) && isStart);
	}

}
