/*
 * Runs one background read loop per instance and passes what it reads to an ISoketConnectListener.
 * The constructor chosen decides the mode. A BufferedReader with a user name reads phone lines
 * into phoneProcessResult. A BufferedReader alone reads CDN lines into cdnProcessResult and
 * reports failures with cdnConnectError. A DataInputStream reads raw module bytes into
 * saProcessResult. A bare socket starts ReadThread, which reads either bytes or lines depending on
 * connectTarget and delivers both to onTextMessage with targetId. Every loop polls for input,
 * sleeps when idle, and sets a 15000 ms socket timeout before reading; it runs until its flag is
 * cleared through the matching setter.
 */
package com.dorvadex.android.livehome.socket;

import android.util.Log;

import com.dorvadex.android.livehome.util.Util;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

public class SocketReader {
    private final String TAG = "SocketReader";
    /**
     * Passed to setSoTimeout before each read, so a read that stalls for 15000 ms throws an
     * IOException and goes through that loop's error path.
     */
    private final int READ_TIMEOUT = 15 * 1000; // 毫秒
    private String moduleId = null;
    private String userId = null;
    private int connectTarget = -1;
    private String targetId = null;
    private DataInputStream IN = null;
    private BufferedReader READ = null;
    private BufferedReader CDN_READ = null;

    private SaReadThread saReadThread = null;
    private PhoneReadThread phoneReadThread = null;
    private CdnReadThread cdnReadThread = null;
    private ReadThread readThread = null;
    /**
     * The phone and sa flags are set to true inside run(), while the cdn and general flags are set
     * before start(), so a false written before a phone or sa thread runs is overwritten.
     */
    private boolean phoneReadThreadStart = false;

    private boolean saReadThreadStart = false;
    /**
     * Volatile so a false written from another thread is seen by the polling loop.
     */
    private volatile boolean cdnReadThreadStart = false;
    private volatile boolean isReadThreadStart = false;

    private Socket saSocket = null;
    private Socket phoneSocket = null;
    private Socket cdnSocket = null;
    private Socket mSocket = null;

    private ISoketConnectListener socketListener = null;

    /**
     * Phone mode: lines read through read from phoneSocket are delivered with userName; the thread
     * starts at once.
     */
    public SocketReader(BufferedReader read, String userName, Socket socket, ISoketConnectListener socketListener) {
        READ = read;
        phoneSocket = socket;
        userId = userName;
        this.socketListener = socketListener;
        startPhoneReadThread();
    }

    /**
     * CDN mode: the thread starts at once and reports error code 4 if read or socket is null.
     */
    public SocketReader(BufferedReader read, Socket socket, ISoketConnectListener socketListener) {
        CDN_READ = read;
        cdnSocket = socket;
        this.socketListener = socketListener;
        startCdnReadThread();
    }

    /**
     * Module mode: raw bytes from in are delivered with ssid as the module id.
     */
    public SocketReader(DataInputStream in, String ssid, Socket socket, ISoketConnectListener socketListener) {
        IN = in;
        saSocket = socket;
        moduleId = ssid;
        this.socketListener = socketListener;
        startSaReadThread();
    }

    /**
     * General mode used by SocketManager: the thread builds its own streams from socket and reads
     * bytes or lines according to connectTarget.
     */
    public SocketReader(Socket socket, ISoketConnectListener socketListener, int connectTarget, String targetId) {
        mSocket = socket;
        this.targetId = targetId;
        this.socketListener = socketListener;
        this.connectTarget = connectTarget;
        startReadThread();
    }

    private void startReadThread() {
        isReadThreadStart = true;
        readThread = new ReadThread();
        readThread.start();
    }

    public void startSaReadThread() {
        saReadThread = new SaReadThread();
        saReadThread.start();
    }

    public void startPhoneReadThread() {
        phoneReadThread = new PhoneReadThread();
        phoneReadThread.start();
    }

    public void startCdnReadThread() {
        cdnReadThreadStart = true;
        cdnReadThread = new CdnReadThread();
        cdnReadThread.start();
    }

    public void setPhoneReadThreadStart(boolean phoneReadThreadStart) {
        this.phoneReadThreadStart = phoneReadThreadStart;
    }

    public void setSaReadThreadStart(boolean saReadThreadStart) {
        this.saReadThreadStart = saReadThreadStart;
    }

    public void setCdnReadThreadStart(boolean cdnReadThreadStart) {
        this.cdnReadThreadStart = cdnReadThreadStart;
    }

    public void setReadThreadStart(boolean isReadThreadStart) {
        this.isReadThreadStart = isReadThreadStart;
    }

    public class CdnReadThread extends Thread {

        @Override
        public void run() {
            boolean isCdnSocketReady = false;
            String result = null;
            if ((CDN_READ == null) || (cdnSocket == null)) {
                socketListener.cdnConnectError(4);
                return;
            }
            while (cdnReadThreadStart) {
                try {
                    // ready() is true only when characters are buffered or available, so readLine
                    // is tried only once input exists; it can still wait for a line end, which the
                    // timeout bounds.
                    isCdnSocketReady = CDN_READ.ready();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isCdnSocketReady) {
                    result = null;
                    try {
                        cdnSocket.setSoTimeout(READ_TIMEOUT);
                        result = CDN_READ.readLine();
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (socketListener != null) {
                            // Code 5 marks a failed read; result stays null and is still passed to
                            // cdnProcessResult just after.
                            socketListener.cdnConnectError(5);
                        }
                    }
                    if (socketListener != null) {
                        socketListener.cdnProcessResult(result);
                    }
                } else {
                    try {
                        // Idle interval when nothing is ready, so a new line can wait up to 500 ms
                        // before it is read.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    public class PhoneReadThread extends Thread {

        @Override
        public void run() {
            phoneReadThreadStart = true;
            boolean isStringSocketReady = false;
            String result = null;
            // Returns silently with no callback, unlike the CDN thread.
            if ((READ == null) || (phoneSocket == null)) {
                return;
            }
            while (phoneReadThreadStart) {
                try {
                    isStringSocketReady = READ.ready();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isStringSocketReady) {
                    result = null;
                    try {
                        phoneSocket.setSoTimeout(READ_TIMEOUT);
                        result = READ.readLine();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A failed readLine leaves result null, and that null is passed on as the
                    // line.
                    if (socketListener != null) {
                        socketListener.phoneProcessResult(userId, result);
                    }
                } else {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    public class SaReadThread extends Thread {

        @Override
        public void run() {
            saReadThreadStart = true;
            int saAvailable = -1;
            if ((IN == null) || (saSocket == null)) {
                return;
            }
            while (saReadThreadStart) {
                try {
                    saAvailable = IN.available();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (saAvailable > 0) {
                    // Sized to the bytes reported available; the whole buffer is passed on,
                    // whatever count read returns.
                    byte[] buffer = new byte[saAvailable];
                    try {
                        saSocket.setSoTimeout(READ_TIMEOUT);
                        IN.read(buffer);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (socketListener != null) {
                        socketListener.saProcessResult(moduleId, buffer);
                    }
                } else {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    public class ReadThread extends Thread {

        @Override
        public void run() {
            DataInputStream in = null;
            int available = -1;
            String result = "";
            BufferedReader read = null;
            boolean isSocketReady = false;
            try {
                in = new DataInputStream(mSocket.getInputStream());
                read = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Failure to get the stream ends the thread with a single onError call.
            if (read == null || in == null) {
                if (socketListener != null) {
                    socketListener.onError(targetId, "DataInputStream or BufferedReader if null socket create fail");
                }
                return;
            }
            // isReadThreadStart is volatile, so setReadThreadStart(false) from
            // SocketManager.disConnetSocket stops the loop at its next check.
            while (isReadThreadStart) {

                // 目标2和3按二进制读取，其余按文本行读取
                if ((connectTarget == 2)
                        || (connectTarget == 3)) {
                    // Binary mode polls available() every 100 ms and delivers each chunk that has
                    // arrived as one message.
                    try {
                        available = in.available();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (available > 0) {
                        byte[] buffer = new byte[available];
                        int len = -1;
                        try {
                            mSocket.setSoTimeout(READ_TIMEOUT);
                            len = in.read(buffer);
                            if (len > 0) {
                                // The text passed to onTextMessage is Util.Bytes2HexString applied
                                // to the whole buffer.
                                result = Util.Bytes2HexString(buffer);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            // Checking the flag keeps an error caused by a deliberate stop, such
                            // as disConnetSocket closing the socket, from reaching the listener.
                            if (socketListener != null && isReadThreadStart) {
                                socketListener.onError(targetId, "Read 4004module return value timeout");
                            }
                            // After an error the loop retries instead of ending; only the flag
                            // stops it.
                            continue;
                        }
                        if (socketListener != null && isReadThreadStart) {
                            socketListener.onTextMessage(targetId, result);
                        }
                    } else {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Skips the line branch below, so binary targets never read through the
                    // BufferedReader.
                    continue;
                }
                try {
                    isSocketReady = read.ready();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Line mode runs readLine only after ready() reports input; a partial line then
                // waits up to READ_TIMEOUT before throwing.
                if (isSocketReady) {
                    try {
                        mSocket.setSoTimeout(READ_TIMEOUT);
                        // At end of stream readLine returns null, and that null is delivered as
                        // the message.
                        result = read.readLine();
                        Log.d(TAG, "phone socket read  = " + result);
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (socketListener != null && isReadThreadStart) {
                            socketListener.onError(targetId, "Read cdn or smartbox return value timeout!");
                        }
                        continue;
                    }
                    if (socketListener != null && isReadThreadStart) {
                        socketListener.onTextMessage(targetId, result);
                    }
                } else {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
}
