/*
 * Handles one accepted connection on its own thread. run reads up to 256 bytes at a time, answers
 * a chunk that is exactly the heartbeat line with a fixed reply, and passes any other chunk to the
 * subclass's ReadBytesAndReturn, writing back the bytes it produces. Each chunk is also published
 * in bufBytes and cum, which SendBytesAndReturn polls from a caller's thread to collect the answer
 * to a command it wrote; sendlock marks one such exchange at a time. SendHeartSuccess builds a
 * probe on that exchange, and close stops the loop and releases the streams and socket.
 */
package poss.net.socket;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

/**
 * 抽象Socket连接处理线程。
 */

public abstract class iSocketStreamThread extends Thread {
    private static final byte[] hex = "0123456789ABCDEF".getBytes();
    private Socket SOCKET = null;
    private String SOCKET_ID = null;
    private boolean isStart = false;
    /**
     * Limit for SendBytesAndReturn's polling; divided by the 100 ms step it gives 150 steps, of
     * which 149 sleep, so the wait is about 14.9 s.
     */
    private int timeout = 15000;//15秒
    private final int buf_long = 256;
    private boolean isSendSelf = false;
    /**
     * Latest chunk read by run, volatile because SendBytesAndReturn reads it from another thread;
     * it is only ever replaced with a new array, never written into.
     */
    private volatile byte[] bufBytes = new byte[buf_long];
    /**
     * Byte count of run's last read, -1 at end of stream; SendBytesAndReturn also returns it as
     * its result.
     */
    private volatile int cum = 0;
    /**
     * Set while a command/reply exchange is in progress, so an overlapping SendBytesAndReturn
     * reports busy and SendBytesNoReturn waits.
     */
    private boolean sendlock = false;
    private final String AT = "AT+XMHB\r\n";
    private final String AT_RETURN = "AT+ERROR=0\r\n";
    /**
     * Time of the last non-empty read; SendHeartSuccess sends no probe within 10 s of it.
     */
    private Long lasttime = System.currentTimeMillis();
    /**
     * Reply content that SendHeartSuccess counts as a failed probe even though bytes came back.
     */
    private String ERROR_INFO = "Socket Error.\r\n";
    private InputStream IN = null;
    private OutputStream OUT = null;

    public iSocketStreamThread(Socket socket, String id) {
        this.SOCKET = socket;
        this.SOCKET_ID = id;
    }

    /**
     * Two nulls are equal and a single null is not; otherwise the lengths and every byte must
     * match.
     */
    private boolean bytesEquals(byte[] inbytes, byte[] outbytes) {
        if (inbytes == null && outbytes == null) {
            return true;
        }
        if (inbytes != null && outbytes == null) {
            return false;
        }
        if (inbytes == null && outbytes != null) {
            return false;
        }
        if (inbytes.length == 0 && outbytes.length == 0) {
            return true;
        }
        if (inbytes.length != outbytes.length) {
            return false;
        }
        for (int i = 0; i < outbytes.length; i++) {
            if (inbytes[i] != outbytes[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * While another exchange holds sendlock this returns true without probing. A probe goes out
     * only after at least 10 s without received data: with lasttime 8000 ms ago it returns true
     * with no traffic, and at 12000 ms it sends AT.
     */
    public synchronized boolean SendHeartSuccess() {
        if (this.sendlock) {
            System.out.println("SendHeartSuccess: sendlock lock.");
            return true;
        } else if (!isRun()) {
            System.out.println("SendHeartSuccess: Socket isClosed.");
            return false;
        } else {
            Long current = Long.valueOf(System.currentTimeMillis());
            if (current.longValue() - this.lasttime.longValue() < 10000) {
                return true;
            }
            byte[] local = new byte[buf_long];
            // A reply counts as healthy when at least one byte came back and it is not exactly
            // ERROR_INFO; any other content passes, including the busy or stop texts from
            // SendBytesAndReturn.
            int count = SendBytesAndReturn(this.AT.getBytes(), local);
            // retry once when there is no answer or an error answer
            if (count > 0 && !bytesEquals(this.ERROR_INFO.getBytes(), Arrays.copyOf(local, count))) {
                return true;
            }
            // Second and last try; a failure here closes the connection before returning false.
            count = SendBytesAndReturn(this.AT.getBytes(), local);
            if (count <= 0) {
                close();
                return false;
            } else if (!bytesEquals(this.ERROR_INFO.getBytes(), Arrays.copyOf(local, count))) {
                return true;
            } else {
                close();
                return false;
            }
        }
    }

    /**
     * Writes comm, then polls the buffer filled by run until the data starts with "AT" or "+",
     * starts with bytes F4 F5, or the timeout passes. Returns cum, -1 if the write failed, or 12
     * (the length of "System busy." or "Socket Stop.", copied into returnbytes) when busy or
     * stopped. returnbytes must hold at least cum bytes, up to 256.
     */
    public synchronized int SendBytesAndReturn(byte[] comm, byte[] returnbytes) {
        int i = 0;
        if (this.sendlock) {
            // The busy text is copied into returnbytes and its length of 12 is returned, so the
            // caller gets a positive count, as it would for a real reply.
            System.arraycopy("System busy.".getBytes(), 0, returnbytes, 0, "System busy.".getBytes().length);
            return "System busy.".getBytes().length;
        } else {
            this.sendlock = true;
            // Resetting the buffer and count before the write means leftovers from an earlier read
            // do not end the poll at once.
            this.bufBytes = new byte[buf_long];
            this.cum = 0;
            if (writeBytes(comm)) {
                this.isSendSelf = true;
                while (true) {
                    i++;
                    // With timeout 15000, the loop breaks when i reaches 150, after 149 sleeps of
                    // 100 ms.
                    if (i >= this.timeout / 100) {
                        break;
                    }
                    try {
                        Thread.sleep(100);
                        if (!isRun()) {
                            this.sendlock = false;
                            System.arraycopy("Socket Stop.".getBytes(), 0, returnbytes, 0, "Socket Stop.".getBytes().length);
                            return "Socket Stop.".getBytes().length;
                        }
                        // lstr decodes the whole 256-byte buffer, but only its start is tested.
                        String lstr = new String(this.bufBytes);
                        for (int j = 0; j < this.cum; j++) {
                            returnbytes[j] = this.bufBytes[j];
                        }
                        // Hex of all of returnbytes, used to test the first two bytes: bytes F4 F5
                        // give text that starts with F4F5.
                        String cmd = Bytes2HexString(returnbytes);
                        if (lstr.startsWith("AT") || lstr.startsWith("+") || cmd.startsWith("F4F5")) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                this.isSendSelf = false;
                this.bufBytes = new byte[buf_long];
                this.sendlock = false;
                // On timeout this is whatever run last stored, which can be 0, or -1 after end of
                // stream.
                return this.cum;
            }
            this.sendlock = false;
            return -1;
        }
    }

    /**
     * Waits in 50 ms steps while sendlock is set, writes, then holds the lock for 50 ms more
     * before releasing it, which spaces out consecutive commands; returns whether writeBytes
     * succeeded.
     */
    public synchronized boolean SendBytesNoReturn(byte[] comm) {
        while (this.sendlock) {
            try {
                System.out.println("等待解锁.");
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.sendlock = true;
        boolean result = writeBytes(comm);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
        this.sendlock = false;
        return result;
    }

    /**
     * Delegates to close; the servers call it right after close when stopping.
     */
    public void destroy() {
        close();
    }

    @Override
    public void run() {
        // isStart is set only here, so isRun and writeBytes report false until this thread runs.
        this.isStart = true;
        while (this.isStart) {
            // close clears isStart, so a missing, closed or unconnected socket ends the loop.
            if (this.SOCKET == null || this.SOCKET.isClosed()) {
                System.out.println("Socket is Closed!");
                close();
            } else if (!this.SOCKET.isConnected()) {
                System.out.println("Socket disconnected!");
                close();
            } else {
                if (this.IN == null) {
                    try {
                        this.IN = this.SOCKET.getInputStream();
                    } catch (IOException e) {
                        e.printStackTrace();
                        close();
                        return;
                    }
                }
                byte[] getfromsocket = new byte[256];
                try {
                    // The 100 ms pause before each blocking read paces the loop; close interrupts
                    // this sleep, and its shutdownInput makes a blocked read return end of stream.
                    Thread.sleep(100);
                    this.cum = this.IN.read(getfromsocket);
                    Log.v("gggl","cum = "+cum);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failure whose message is "Stream closed" returns to the loop test; any
                    // other read error closes the connection and ends the thread.
                    if (!e.getMessage().equals("Stream closed")) {
                        close();
                        return;
                    }
                    continue;
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                    continue;
                }
                // -1 means the peer ended the stream; 0 changes nothing and the loop reads again.
                if (this.cum < 0) {
                    System.out.println("SocketThread get null!");
                    close();
                } else if (this.cum != 0) {
                    this.lasttime = Long.valueOf(System.currentTimeMillis());
                    // Publishing the chunk lets a waiting SendBytesAndReturn see it; cum was
                    // already set by the read above.
                    this.bufBytes = getfromsocket;
                    if (this.OUT == null) {
                        try {
                            this.OUT = this.SOCKET.getOutputStream();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                            close();
                            return;
                        }
                    }
                    // heartbeat from the peer is answered directly
                    if (bytesEquals(Arrays.copyOf(getfromsocket, this.cum), this.AT.getBytes())) {
                        try {
                            this.OUT.write(this.AT_RETURN.getBytes());
                        } catch (IOException e32) {
                            System.out.println("Socket Write  fail!");
                            e32.printStackTrace();
                            close();
                        }
                    } else {
                        byte[] result = new byte[buf_long];
                        // Every other chunk goes to the subclass, including replies to
                        // SendBytesAndReturn commands; a count of 0 or less sends nothing back.
                        int count = ReadBytesAndReturn(Arrays.copyOf(getfromsocket, this.cum), result);
                        if (count > 0) {
                            try {
                                this.OUT.write(result, 0, count);
                            } catch (IOException e4) {
                                System.out.println("Socket Write  fail!");
                                e4.printStackTrace();
                                close();
                            }
                        }
                    }
                }
            }
        }
    }

    public String getSOCKET_ID() {
        return this.SOCKET_ID;
    }

    public void Stop() {
        close();
    }

    /**
     * Can be called more than once: each step checks for null or an already closed or shut-down
     * socket, and SOCKET is set to null once it is closed.
     */
    public void close() {
        this.isStart = false;
        // Wakes run from its sleep so the loop sees isStart false.
        interrupt();
        if (this.IN != null) {
            try {
                // Shutting input down first makes a read blocked in run return end of stream.
                if (this.SOCKET != null && !this.SOCKET.isClosed() && !this.SOCKET.isInputShutdown()) {
                    this.SOCKET.shutdownInput();
                }
                this.IN.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (this.OUT != null) {
            try {
                if (this.SOCKET != null && !this.SOCKET.isClosed() && !this.SOCKET.isOutputShutdown()) {
                    this.SOCKET.shutdownOutput();
                }
                this.OUT.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        if (this.SOCKET != null) {
            try {
                this.SOCKET.close();
                // With SOCKET null, isRun and writeBytes report false from then on.
                this.SOCKET = null;
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
    }

    private int readBytes(byte[] result) {
        int i = -1;
        if (this.IN == null) {
            try {
                this.IN = this.SOCKET.getInputStream();
                System.out.println("SOCKET Already Close.");
                return i;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            i = this.IN.read(result);
        } catch (IOException e2) {
            e2.printStackTrace();
            System.out.println("writeBytes  Fail.");
        }
        return i;
    }

    /**
     * Writes only while isRun holds, fetching the output stream once and sharing it with run; it
     * returns false instead of throwing when the connection is stopped or a write fails.
     */
    private boolean writeBytes(byte[] data) {
        Socket socket = this.SOCKET;
        if (socket != null && isRun()) {
            if (this.OUT == null) {
                try {
                    this.OUT = socket.getOutputStream();
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("SOCKET Already Close.");
                    return false;
                }
            }
            try {
                this.OUT.write(data);
                return true;
            } catch (IOException e2) {
                e2.printStackTrace();
                System.out.println("writeBytes  Fail.");
                return false;
            }
        }
        return false;
    }

    protected void bytesToHexString(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            System.out.print(Integer.toHexString(data[i] & 255).toUpperCase());
            System.out.print(" ");
        }
        System.out.println();
    }

    /**
     * Receives one chunk trimmed to its length and fills result, which holds 256 bytes; the
     * returned count is the number of bytes of result sent back, and 0 or less sends nothing.
     */
    public abstract int ReadBytesAndReturn(byte[] data, byte[] result);

    @Override
    public String toString() {
        // Used in the stream server's heartbeat logs; the text shows "Null." once close has
        // cleared the socket.
        StringBuffer sb = new StringBuffer();
        sb.append("Socket ID:");
        sb.append(this.SOCKET_ID);
        sb.append("; Scoket:");
        if (this.SOCKET == null) {
            sb.append("Null.");
        } else {
            sb.append(this.SOCKET.toString());
        }
        return sb.toString();
    }

    public boolean isRun() {
        // Requires the socket to be present, open and connected, and run's loop to be active.
        return this.SOCKET != null && !this.SOCKET.isClosed() && this.SOCKET.isConnected() && this.isStart;
    }

    /**
     * Maps one hex digit of either case to 0..15, e.g. 'c' gives (99 - 97 + 10) & 15 = 12; other
     * characters still yield some value in that range rather than an error.
     */
    private int parse(char c) {
        if (c >= 'a') {
            return ((c - 97) + 10) & 15;
        }
        if (c >= 'A') {
            return ((c - 65) + 10) & 15;
        }
        return (c - 48) & 15;
    }

    /**
     * Reads the characters in pairs, high nibble first: "F4" gives (15 << 4) | 4 = 244, stored as
     * byte -12; an odd final character is dropped because the length is halved.
     */
    public byte[] hexStringToBinary(String hex) {
        byte[] b = new byte[(hex.length() / 2)];
        int j = 0;
        for (int i = 0; i < b.length; i++) {
            int j2 = j + 1;
            char c0 = hex.charAt(j);
            j = j2 + 1;
            char c1 = hex.charAt(j2);
            b[i] = (byte) ((parse(c0) << 4) | parse(c1));
        }
        return b;
    }

    /**
     * Two uppercase digits per byte with no separators; masking after the shift handles negative
     * bytes, so -12 gives 15 and 4, which is "F4".
     */
    public String Bytes2HexString(byte[] b) {
        byte[] buff = new byte[(b.length * 2)];
        for (int i = 0; i < b.length; i++) {
            buff[i * 2] = hex[(b[i] >> 4) & 15];
            buff[(i * 2) + 1] = hex[b[i] & 15];
        }
        return new String(buff);
    }
}
