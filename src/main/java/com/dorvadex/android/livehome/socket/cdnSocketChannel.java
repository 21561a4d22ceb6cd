/*
 * Keeps one TCP connection to a server alive: it performs a text handshake, forwards received
 * messages to a listener and reconnects when the link goes quiet. The constructor starts a
 * watchdog thread that wakes every 5 s. On each pass it connects if no open socket exists, sends a
 * heartbeat after 10 s without sending, and closes the socket after 30 s without receiving, which
 * the next pass turns into a reconnect. Each successful connect starts a fresh receive thread
 * bound to that socket. Both the handshake reads and the receive thread pull text through the
 * synchronized decode, which keeps incomplete data in partial between calls.
 */
package com.dorvadex.android.livehome.socket;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * 基于socket的单通信通道
 * 
 * 使用注意事项：
 * 1.只做socket的链路通道维护，不做任何业务绑定。
 * 
 * 维护点：
 * 客户端存活侦测：超过30000ms没有收到服务器消息便关闭socket并重连。
 * 服务器存活侦测：超过10000ms没有发送数据时向服务器发送AT+XMHB=1心跳。
 * 
 * 正常通信交互场景 S=>C:AT+WHO=? C=>S:+WHO:boxid,smartbox S=>C:+WHO:SUCCEED
 */
public class cdnSocketChannel {

    private Socket socket;
    private ISoketConnectListener socketListener = null;

    /**
     * Written by the sender, the handshake and the receive thread, and read by the watchdog, hence
     * volatile; both hold System.currentTimeMillis values in milliseconds.
     */
    private volatile long lastReceiveTime;
    private volatile long lastSendTime;

    private final String host;
    private final String port;
    private final String boxid;
    private Thread receiveThread;
    private final long readIdleSecond = 30000;//客户端存活判断心跳时间
    private final long writerIdleSecond = 10000;//客户端发送心跳时间
    private volatile boolean isDestroy = false;
    /**
     * Holds text left after the first \r\n, or text with no terminator yet; decode prepends it to
     * the next read.
     */
    private String partial = "";// 尚未收完的消息

    public cdnSocketChannel(String serverIp, String serverPort, ISoketConnectListener cdnSocketReadListener, String boxid) {
        this.host = serverIp;
        this.port = serverPort;
        this.boxid = boxid;
        this.socketListener = cdnSocketReadListener;
        startSocketListener();
    }

    /**
     * Handshake: wait up to 2 s for AT+WHO=?, answer with the boxid, then wait up to 2 s for
     * +WHO:SUCCEED. A timeout gives null, which fails the equals check and closes the socket.
     */
    private void connect() throws Exception {
        socket = new Socket(host, Integer.valueOf(port));
        String whoReq = readMessage(2);
        if (!"AT+WHO=?".equals(whoReq)) {
            socket.close();
            throw new RuntimeException("接收到服务器异常信息:" + whoReq);
        }

        String whoRsp = "+WHO:" + boxid + ",smartbox";
        sendMessage(whoRsp);

        String isLoginSuc = readMessage(2);
        if (!"+WHO:SUCCEED".equals(isLoginSuc)) {
            socket.close();
            throw new RuntimeException("接收到服务器异常信息:" + isLoginSuc);
        }

        lastReceiveTime = System.currentTimeMillis();

        //增加下面的判断，防止心跳收不到重新连接后，接受线程不是最新的问题
        if (receiveThread != null) {
            receiveThread.interrupt();
        }

        receiveThread = createReceiveListener();
        receiveThread.start();
    }

    public void startSocketListener() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (true) {
                    try {
                        // The first connect attempt happens only after this 5 s sleep, and the
                        // idle checks run at this granularity, so the 30 s read timeout can fire
                        // up to about 35 s after the last message.
                        Thread.sleep(5000);
                        if (isDestroy) {
                            break;
                        }

                        //重连
                        if (isConnect()) {

                            long currentTime = System.currentTimeMillis();
                            // Example: last send at t=0 and a check at t=10005 ms gives 10005 >
                            // 10000, so a heartbeat goes out and resets lastSendTime.
                            if (currentTime - lastSendTime > writerIdleSecond) {
                                System.out.println("通道读空闲发送心跳  ==> AT+XMHB=1");
                                sendMessage("AT+XMHB=1");
                            }

                            if (currentTime - lastReceiveTime > readIdleSecond) {
                                System.err
                                        .println("通道写空闲socket将close!");
                                RuntimeException e =
                                        new RuntimeException("socket read " + readIdleSecond + " timeout!");
                                // Throwing routes to the catch below, which closes the socket so
                                // that the next pass reconnects through isConnect; a failed
                                // heartbeat write takes the same path.
                                throw e;
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        closeSocket(socket);
                    }
                }
            }

            // Returns false only when a reconnect attempt fails, and the idle checks are then
            // skipped until a later pass connects.
            public boolean isConnect() {
                if (socket == null || socket.isClosed()) {
                    try {
                        System.out.println("reconnect start!");
                        connect();
                        System.out.println("reconnect end!");
                    } catch (Exception e) {
                        System.err.println("reconnect fail!");
                        e.printStackTrace();
                        return false;
                    }
                }

                return true;
            }

        }).start();
    }

    private Thread createReceiveListener() {
        // Captured so the thread keeps polling the socket it was created for, even after a
        // reconnect replaces the field.
        final Socket ownSocket = socket;
        return new Thread(new Runnable() {

            @Override
            public void run() {
                Log.e("ggg", "Receive Thread run " + Thread.currentThread());
                try {
                    while (true) {
                        Thread.sleep(100);
                        if (isDestroy) {
                            break;
                        }

                        if (ownSocket != null && !ownSocket.isClosed()) {
                            String message = decode(ownSocket.getInputStream());
                            // Every non-empty message, heartbeat reply or not, refreshes
                            // lastReceiveTime; only non-heartbeat messages reach the listener.
                            if (message != null && !("".equals(message))) {
                                if ("+XMHB:SUCCESS".equals(message)) {
                                    System.out.println("receive message heartbeat success!");
                                    lastReceiveTime = System.currentTimeMillis();
                                } else {
                                    lastReceiveTime = System.currentTimeMillis();
                                    socketListener.cdnProcessResult(message);
                                    System.out.println("receive message at " + message + "!");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("ggg", "Receive Thread out " + Thread.currentThread());
                }
            }

        });
    }

    public String readMessage(int timeoutSecond) throws Exception {
        int index = 0;
        while (true) {
            // Polls every 100 ms, so a timeoutSecond of 2 allows 20 empty decodes, about 2 s,
            // before returning null.
            if (index++ >= timeoutSecond * 10) {
                return null;
            }

            String message = decode(socket.getInputStream());
            if (message != null && !message.isEmpty()) {
                return message;
            }
            Thread.sleep(100);
        }
    }

    public void sendMessage(String message) throws IOException {
        sendMessage(message.getBytes());
    }

    public void sendMessage(byte[] message) throws IOException {
        lastSendTime = System.currentTimeMillis();
        OutputStream os = socket.getOutputStream();
        os.write(message);
        // Each message ends with \r\n, the same terminator decode splits incoming text on.
        os.write("\r\n".getBytes());
        os.flush();
    }

    public void destroy() {
        isDestroy = true;
        closeSocket(socket);
    }
    private synchronized String decode(InputStream inputStream) throws IOException {
        String ret = null;
        String str = partial;
        // Checking available() first keeps this call from blocking; with nothing new, str is just
        // the leftover partial.
        int available = inputStream.available();
        if (available > 0) {
            // Takes everything available at once; messages that arrive together are returned one
            // per call.
            byte[] buf = new byte[available];
            inputStream.read(buf);
            str = str + new String(buf);
        }
        partial = "";
        int end = str.indexOf("\r\n");
        // 以\r\n或F4FB结尾的数据视为完整消息
        if (end >= 0) {
            ret = str.substring(0, end).trim();
            partial = str.substring(end + 2);
        } else if (str.endsWith("F4FB")) {
            ret = str.trim();
        } else {
            partial = str;
        }

        return ret;
    }

    private void closeSocket(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
