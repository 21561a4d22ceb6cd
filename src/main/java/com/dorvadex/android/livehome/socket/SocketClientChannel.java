/*
 * Keeps one TCP connection to a server alive and hands the raw bytes it receives to a listener,
 * tagged with DEVID. startSocketListener runs a loop thread that connects whenever isRun() is
 * false. The same loop sends the heartbeat "AT+XMHB=1" when nothing has been written for over
 * 10000 ms, and closes the socket when nothing has arrived for over 30000 ms, so a later pass
 * reconnects. Each successful connect starts a read thread that polls the socket every 100 ms.
 * Writes pass through sendStrCommand to sendByteCommand, which timestamps them, and destroy() ends
 * the loop.
 */
package com.dorvadex.android.livehome.socket;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketClientChannel {

    private final String TAG = "SocketClientChannel";

    /**
     * Identity prompt the server may send first when TARGET is 1; socketConnect compares the first
     * line with it exactly.
     */
    private final String WHOAREYOU = "AT+WHO=?";

    private final String IAM = "+WHO:";

    private Socket mSocket = null;

    private int PORT = 0;

    private String SERVERIP = null;

    private String USER = null;

    /**
     * Only the value 1 changes behaviour: socketConnect then answers the server's identity prompt
     * before starting the read thread.
     */
    private int TARGET = -1;

    private String DEVID = null;

    private ISoketConnectListener socketListener = null;

    private InputStream IN = null;

    private OutputStream OUT = null;

    /**
     * Zero until the first completed write, so right after the first connect the elapsed time far
     * exceeds 10000 ms and the loop sends a heartbeat at once.
     */
    private long lastSendTime;

    private long lastReceiveTime;

    /**
     * Volatile because destroy() clears it from another thread while the listener loop polls it.
     */
    private volatile boolean isListenThreadStart = false;

    private boolean isThreadStart = false;

    /**
     * Milliseconds, compared with differences of System.currentTimeMillis(); 30000 ms without
     * received data closes the socket.
     */
    private final long readIdleSecond = 30000;

    private final long writerIdleSecond = 10000;

    public SocketClientChannel(String serverIp, int serverPort, int connectTarget, String useName, String devId, ISoketConnectListener soketConnectListener) {
        PORT = serverPort;
        SERVERIP = serverIp;
        USER = useName;
        TARGET = connectTarget;
        DEVID = devId;
        socketListener = soketConnectListener;
    }

    protected void socketConnect() {
        try {
            mSocket = new Socket(SERVERIP, PORT);
            // Starts the read-idle clock at connect time; left at zero, the first loop pass would
            // see far more than 30000 ms and close the new socket at once.
            lastReceiveTime = System.currentTimeMillis();
            BufferedReader READER = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
            PrintWriter WRITER = new PrintWriter(new BufferedWriter(new OutputStreamWriter(mSocket.getOutputStream())), true);
            if (TARGET == 1) {
                // Blocks until the server sends a line; a line that does not match exactly, or
                // null at end of stream, skips the reply, but the read thread is still started.
                String who = READER.readLine();
                if (who != null && who.equals(WHOAREYOU)) {
                    // With USER "abc" the reply is "+WHO:mobileabc1"; the PrintWriter was built
                    // with auto-flush, so println sends it immediately.
                    WRITER.println(IAM + "mobile" + USER + "1");
                }
            }
            startReadThread();
        } catch (UnknownHostException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
            // Clearing the read flag and streams keeps isRun() false, so the listener loop tries
            // to connect again on its next pass.
            closeSocketChannel();
        }
    }

    public void startSocketListener() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                isListenThreadStart = true;
                while (isListenThreadStart) {
                    // Connecting and the handshake run on this loop thread, so heartbeat and idle
                    // checks wait until they finish.
                    if (!isRun()) {
                        socketConnect();
                    }
                    long nowTime = System.currentTimeMillis();
                    if ((nowTime - lastSendTime) > writerIdleSecond) {// 10s
                        sendStrCommand("AT+XMHB=1");
                    }

                    // After a close, isRun() turns false and the next pass reconnects.
                    if ((nowTime - lastReceiveTime) > readIdleSecond) {// 30s
                        closeSocketChannel();
                    }

                }
            }
        }).start();
    }

    public void startReadThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                isThreadStart = true;
                while (isThreadStart) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // closeSocketChannel nulls mSocket, so this ends the thread after a close;
                    // each new connection starts its own read thread.
                    if (mSocket == null || mSocket.isClosed())
                        break;
                    // Cached across passes and reset to null on close, so each connection wraps
                    // its own socket's stream.
                    if (IN == null) {
                        try {
                            IN = new DataInputStream(mSocket.getInputStream());
                        } catch (IOException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    int available = -1;
                    try {
                        // available() does not block, so each poll hands over only what has
                        // arrived, as one chunk per processResult call.
                        available = IN.available();
                        if (available > 0) {
                            byte[] buff = new byte[available];
                            IN.read(buff);
                            socketListener.processResult(DEVID, buff);
                            // Refreshes the clock the listener loop checks, keeping the connection
                            // open while data keeps coming.
                            lastReceiveTime = System.currentTimeMillis();
                        } else {
                            continue;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }).start();

    }

    /**
     * Returns "ERROR" when no socket is open or the write throws, otherwise "SUCCEED";
     * lastSendTime moves only on a completed write, and that is what holds back the heartbeat.
     */
    public String sendByteCommand(byte[] command) {
        String returnValue = "SUCCEED";
        Log.v("SocketClientChannel", "send str = " + command);
        if ((mSocket == null) || (mSocket.isClosed())) {
            returnValue = "ERROR";
        } else {
            if (OUT == null) {
                try {
                    OUT = mSocket.getOutputStream();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "ERROR";
                }
            }
            try {
                OUT.write(command);
                lastSendTime = System.currentTimeMillis();
            } catch (IOException e) {
                e.printStackTrace();
                returnValue = "ERROR";
            }
        }
        return returnValue;
    }

    /**
     * Appends CRLF unless it is already there, so "AT+XMHB=1" goes out as "AT+XMHB=1\r\n";
     * getBytes uses the platform default charset.
     */
    public String sendStrCommand(String command) {
        String sendString = command;
        if (!command.endsWith("\r\n")) {
            sendString = sendString + "\r\n";
        }
        Log.v("SocketClientChannel", "send str = " + sendString);
        return sendByteCommand(sendString.getBytes());
    }

    /**
     * Leaves isListenThreadStart set, so the listener loop reconnects; destroy() stops both
     * threads. With no socket this only clears the read flag and the cached streams.
     */
    public void closeSocketChannel() {
        isThreadStart = false;
        IN = null;
        OUT = null;
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mSocket = null;
        }
    }

    public void destroy() {
        isListenThreadStart = false;
        closeSocketChannel();
    }

    /**
     * Needs both an open socket and the read-thread flag; closeSocketChannel clears the flag
     * first, so this is false straight after a close.
     */
    public boolean isRun() {
        boolean res = false;
        if ((mSocket != null) && (!mSocket.isClosed()) && isThreadStart) {
            res = true;
        }
        return res;
    }

}
