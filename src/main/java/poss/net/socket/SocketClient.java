/*
 * Wraps one client TCP socket to a configured host and port, with byte and text helpers that are
 * built lazily on its streams. connect must run before any read or write, because those methods
 * fetch the socket's streams on first use. close releases the socket and every helper created so
 * far. main sends one fixed byte command to a local port and prints both the command and the reply
 * in hex.
 */
package poss.net.socket;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class SocketClient {
    private String SERVER_ADDRESS = null;
    private Socket SOCKET = null;
    private BufferedReader READER = null;
    private PrintWriter WRITER = null;
    private InputStream IN = null;
    private OutputStream OUT = null;
    private int SERVER_PORT;

    /**
     * 构造函数-服务器地址和端口
     *
     * @param address 服务器地址
     * @param port    端口
     */
    public SocketClient(String address, int port) {
        this.SERVER_ADDRESS = address;
        this.SERVER_PORT = port;
    }

    /**
     * 构造函数
     */
    public SocketClient() {

    }

    /**
     * 连接
     */
    public void connect() throws IOException {
        // The socket is created only once, so address and port must be set before the first call;
        // later changes to them do not affect an existing socket.
        if (this.SOCKET == null) {
            // getByName resolves a host name or parses a literal address; a null address resolves
            // to the loopback address.
            InetAddress addr = InetAddress.getByName(this.SERVER_ADDRESS);
            this.SOCKET = new Socket(addr, this.SERVER_PORT);
        }
        if (!this.SOCKET.isConnected()) {
            SocketAddress add = this.SOCKET.getRemoteSocketAddress();
            SOCKET.connect(add);
        }
    }

    /**
     * 关闭Socket
     */
    public void close() {
        // Each resource is closed on its own and its IOException is only printed, so one failure
        // does not stop the others from being closed.
        if (SOCKET != null) {
            try {
                SOCKET.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (READER != null) {
            try {
                READER.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (WRITER != null) {
            WRITER.close();
        }
        if (IN != null) {
            try {
                IN.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (OUT != null) {
            try {
                OUT.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns the number of bytes this single read placed in result, which can be fewer than its
     * length, or -1 at end of stream; it blocks until at least one byte arrives.
     */
    public int readBytes(byte[] result) throws IOException {
        if (IN == null) {
            IN = SOCKET.getInputStream();
        }
        return IN.read(result);
    }

    public void writeBytes(byte[] data) throws IOException {
        if (OUT == null) {
            OUT = SOCKET.getOutputStream();
        }
        OUT.write(data);
    }

    /**
     * The writer autoflushes on println, so each string is sent at once with a line terminator, on
     * the same output stream that writeBytes uses.
     */
    public void writeString(String data) throws IOException {
        if (WRITER == null) {
            WRITER = new PrintWriter(new BufferedWriter(new OutputStreamWriter(SOCKET.getOutputStream())), true);
        }
        WRITER.println(data);
    }

    public int getServerPort() {
        return this.SERVER_PORT;
    }

    public void setServerPort(int val) {
        this.SERVER_PORT = val;
    }

    public String getServerAddress() {
        return this.SERVER_ADDRESS;
    }

    public void setServerAddress(String val) {
        this.SERVER_ADDRESS = val;
    }

    /**
     * Returns the next line without its terminator, or null once the server closes the connection.
     */
    public String readLine() throws IOException {
        if (READER == null) {
            READER = new BufferedReader(new InputStreamReader(SOCKET.getInputStream()));
        }
        return READER.readLine();
    }

    /**
     * Prints each byte as unsigned hex without zero padding, separated by spaces: 0x05 prints as
     * 5, and 0xF4 (byte -12, masked to 244) prints as F4.
     */
    public void bytesToHexString(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            System.out.print(Integer.toHexString(data[i] & 0xFF).toUpperCase());
            System.out.print(" ");
        }
        System.out.println();
    }

    public static void main(String[] args) {
        SocketClient client = new SocketClient("127.0.0.1", 2000);
        try {
            client.connect();
            byte[] command1 = {(byte) 0xf4, (byte) 0xf5, 0x05, 0x00, 0x00, 0x03, 0x01, 0x00, 0x09, (byte) 0xf4, (byte) 0xfb};
            for (int i = 0; i < 1; i++) {
                client.bytesToHexString(command1);
                // Sent as raw bytes rather than through writeString, so no line terminator is
                // added.
                client.writeBytes(command1);
                // One read fills at most these 32 bytes; a longer reply stays unread, and all 32
                // bytes are printed even when fewer arrived.
                byte[] results = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                client.readBytes(results);
                client.bytesToHexString(results);
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }finally {
            // Runs even when connect fails, and close handles a socket that is still null.
            client.close();
        }
    }
}
