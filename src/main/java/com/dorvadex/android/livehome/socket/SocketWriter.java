/*
 * Sends commands over an already connected socket and reports the outcome as the string SUCCEED or
 * ERROR instead of throwing. The constructor wraps the socket's output stream twice: once as a
 * line-oriented PrintWriter and once as a raw DataOutputStream. Byte arrays always go through the
 * raw stream. Strings take the raw path as UTF-8 bytes only when connectTarget is 0; otherwise
 * they are written as lines.
 */
package com.dorvadex.android.livehome.socket;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

public class SocketWriter {

    private final String TAG = "SocketWriter"; // Log打印标签
    /**
     * Both writers stay null when the socket is null or its stream can't be opened, and every send
     * then returns ERROR.
     */
    private PrintWriter WRITER = null;

    private DataOutputStream OUT = null;
    /**
     * Defaults to -1, so the one-argument constructor always selects line mode for strings.
     */
    private int connectTarget = -1;

    public SocketWriter(Socket mSocket) {

        if ( mSocket != null ) {
            try {
                WRITER = new PrintWriter(new BufferedWriter(new OutputStreamWriter(mSocket.getOutputStream())), true);
                OUT = new DataOutputStream(mSocket.getOutputStream());
            } catch ( IOException e ) {
                e.printStackTrace();
            }
        }

    }

    /**
     * connectTarget 为 0 时以 utf-8 字节写出命令，否则按行写出命令
     *
     * @param mSocket
     * @param connectTarget
     */
    public SocketWriter(Socket mSocket, int connectTarget) {
        if ( mSocket != null ) {
            try {
                WRITER = new PrintWriter(new BufferedWriter(new OutputStreamWriter(mSocket.getOutputStream())), true);
                OUT = new DataOutputStream(mSocket.getOutputStream());
            } catch ( IOException e ) {
                e.printStackTrace();
            }
        }
        this.connectTarget = connectTarget;
    }

    /***
     * 发送一个字节数组给socket
     * @param command
     * @return
     */
    public String sendCommand(byte[] command) {
        if (OUT != null) {
            try {
                OUT.write(command);
                OUT.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "ERROR";
            }
        } else {
            return "ERROR";
        }
        return "SUCCEED";
    }


    /***
     * 发送一个String类型的字符串给socket
     * @param command
     * @return
     */
    public String sendCommand(String command) {
        // In byte mode no line terminator is added, so only the string's UTF-8 bytes go out; "ON",
        // for example, is sent as exactly two bytes.
        if (connectTarget == 0) {
            if ( OUT != null ) {
                byte sendCommand[] = null;

                try {
                    sendCommand = command.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    OUT.write(sendCommand);
                    OUT.flush();
                } catch ( IOException e ) {
                    e.printStackTrace();
                    return "ERROR";
                }
            } else {
                return "ERROR";
            }
        } else {
            if ( WRITER != null ) {
                try {
                    WRITER.println(command);
                    // PrintWriter swallows IOException, so checkError is the only way to see a
                    // failed write; autoflush makes println push the line through the
                    // BufferedWriter first.
                    if ( WRITER.checkError() ) {
                        return "ERROR";
                    }
                } catch ( Exception e ) {
                    e.printStackTrace();
                    return "ERROR";
                }
            } else {
                return "ERROR";
            }
        }
        return "SUCCEED";
    }
}
