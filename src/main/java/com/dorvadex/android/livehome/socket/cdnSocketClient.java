/*
 * Opens a socket to the server and answers its first greeting line with the box id. It then hands
 * the connection to a SocketWriter for outgoing commands and a SocketReader for incoming ones. If
 * any step fails, the socket is closed and the listener is asked to reconnect.
 * reInitCdnSocketClient tears everything down and repeats the whole setup with the stored address.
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

public class cdnSocketClient {
    private final String TAG = "cdnSocketClient";

    /**
     * Applied with setSoTimeout before the greeting is read, so a server that sends no line within
     * 15 s makes readLine throw, which leads to the reconnect request.
     */
    private final int READ_TIMEOUT = 15 * 1000;
    private final String WHOAREYOU = "AT+WHO=?";
    private final String IAM = "+WHO:";
    private String BOXID = null;

    private String IP = null;
    private String PORT = null;
    private Socket mSocket = null;

    private BufferedReader READER = null;
    private PrintWriter WRITER = null;

    private SocketReader cdnRead = null;
    private SocketWriter cdnWriter = null;

    private ISoketConnectListener socketListener = null;


    public cdnSocketClient(String serverIp, String serverPort, ISoketConnectListener cdnSocketReadListener, String BOXID) {
        this.BOXID = BOXID;
        IP = serverIp;
        PORT = serverPort;
        this.socketListener = cdnSocketReadListener;
        initSocketClinet();
    }


    private void initSocketClinet() {
        try {
            mSocket = new Socket(IP, Integer.valueOf(PORT));
            READER = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
            WRITER = new PrintWriter(new BufferedWriter(new OutputStreamWriter(mSocket.getOutputStream())), true);
            mSocket.setSoTimeout(READ_TIMEOUT);
            String message = READER.readLine();
            // If the server closes first, readLine returns null. startsWith then throws, the
            // catch closes the socket, and a reconnect is requested below.
            if (message.startsWith(WHOAREYOU)) {
                // The reply is +WHO: followed by the box id and a literal 4, so box id AB12 sends
                // "+WHO:AB124". A first line other than the greeting gets no reply, yet the
                // connection is still kept.
                WRITER.println(IAM + BOXID + "4");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Close and null the socket; the check below then calls cdnSocketReconnect once.
            disCdnSocketClient();
        }

        // A socket that survived setup gets its writer and reader; otherwise cdnSocketReconnect is
        // the listener's only signal that setup failed.
        if (mSocket == null || mSocket.isClosed()) {
            socketListener.cdnSocketReconnect();
        } else {
            createWriter();
            createReaderThread();
            createHeartThread();
        }
    }

    private void createHeartThread() {
    }


    private void createWriter() {
        if (mSocket != null) {
            cdnWriter = new SocketWriter(mSocket);
        }
    }

    public String sendCommandToCdn(String command) {
        // Returns ERROR without sending when setup failed or disCdnSocketClient has run.
        if (mSocket != null && cdnWriter != null) {
            return cdnWriter.sendCommand(command);
        }
        return "ERROR";
    }

    private void createReaderThread() {
        if (READER != null && mSocket != null && socketListener != null) {
            cdnRead = new SocketReader(READER, mSocket, socketListener);
        }
    }

    public void reInitCdnSocketClient() {
        // Setup reruns only when both values are non-null and neither is a single space.
        if (IP != null && PORT != null && !IP.equals(" ") && !PORT.equals(" ")) {
            disCdnSocketClient();
            initSocketClinet();
        } else {
            Log.e(TAG, "CDN IP or PORT is null!");
        }
    }


    public void disCdnSocketClient() {
        if (cdnWriter != null) {
            cdnWriter = null;
        }

        if (cdnRead != null) {
            cdnRead.setCdnReadThreadStart(false);
            cdnRead = null;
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

    public Socket getCdnClinetSocket() {
        return mSocket;
    }

}
