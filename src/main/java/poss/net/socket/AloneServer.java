/*
 * Runs a single-threaded line-based server on a port bound in the constructor. start accepts one
 * client at a time, reads text lines, hands each line to the subclass's action and writes the
 * returned reply back as one line. A connection ends at end of stream or when the client sends the
 * end-flag line; the socket is then closed and the next accept begins. pause and stop clear the
 * running flag, which the accept loop checks only between connections; stop also closes the server
 * socket, so a blocked accept throws out of start.
 */
package poss.net.socket;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

public abstract class AloneServer {
    /**
     * A line equal to this value ends the current connection and is not passed to action.
     */
    private String END_FLAG = "SDJLAGHLOAHGLHOIHYAHNLKHOI12.";
    private int PORT = 8080;
    private ServerSocket SERVERSOCKET = null;
    private boolean ISSTART = false;

    /**
     * The port is bound here, so a port already in use makes construction throw; start only
     * accepts.
     */
    protected AloneServer(int PORT) throws IOException {
        this.PORT = PORT;
        this.SERVERSOCKET = new ServerSocket(PORT);
        System.out.println("Register: " + this.SERVERSOCKET);
    }

    public int getPORT() {
        return this.PORT;
    }

    public void start() throws IOException {
        // A second call while running does nothing; because start blocks its caller, that call can
        // only come from another thread.
        if (!this.ISSTART) {
            System.out.println("Started: " + this.SERVERSOCKET);
            this.ISSTART = true;
            while (this.ISSTART) {
                Socket socket = this.SERVERSOCKET.accept();
                try {
                    System.out.println("Connection accepted: " + socket);
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
                    // isConnected stays true after the peer goes away, so in practice the loop
                    // ends through readLine returning null or through the end flag.
                    while (socket.isConnected()) {
                        String input = in.readLine();
                        // end of stream or the end flag finishes this connection
                        if (input != null && !input.equals(this.END_FLAG)) {
                            String output = action(input, socket);
                            // The writer autoflushes on println, so each reply is sent at once
                            // with a line terminator.
                            out.println(output);
                        } else {
                            break;
                        }
                    }
                } finally {
                    System.out.println("closing...");
                    socket.close();
                }
            }
        }
    }

    public void pause() {
        System.out.println("Pause: " + this.SERVERSOCKET);
        // Only the flag is cleared, and the loop tests it after the current connection closes; if
        // start is blocked in accept, one more connection is still served.
        this.ISSTART = false;
    }

    public void stop() throws IOException {
        this.ISSTART = false;
        if (this.SERVERSOCKET != null) {
            System.out.println("Stop:" + this.SERVERSOCKET);
            this.SERVERSOCKET.close();
        }
    }

    /**
     * Receives each input line without its terminator, together with the client socket, and
     * returns the reply line.
     */
    protected abstract String action(String str, Socket socket);
}
