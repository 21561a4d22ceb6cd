/*
 * Runs an accept loop on its own thread for iSocketStreamThread handlers. run binds the port on
 * first use, then gives each accepted socket to OnGetThreadFunction, which decides whether the
 * socket enters clientList under a string id. Stop ends the loop, calls close and destroy on every
 * registered handler, and closes the server socket so a blocked accept returns. sendHeart probes
 * each handler and drops those that fail.
 */
package poss.net.socket;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 抽象Socket server。
 */
public abstract class iSocketStreamServer extends Thread {
    private ServerSocket SERVER;
    private int SERVER_PORT = 8899;
    /**
     * Concurrent map, so sendHeart can remove entries during its key-set iteration while other
     * threads add clients.
     */
    protected Map<String, iSocketStreamThread> clientList = new ConcurrentHashMap<>();
    private boolean isStart = true;

    protected abstract void OnGetThreadFunction(Socket socket);

    public iSocketStreamServer(int portID) {
        this.SERVER_PORT = portID;
    }

    public int getClientCount() {
        // Prints the count to standard output as well as returning it.
        System.out.println(this.clientList.size());
        return this.clientList.size();
    }

    public void close() {
        Stop();
        System.gc();
    }

    public void Stop() {
        this.isStart = false;
        interrupt();
        // A snapshot array, so the handlers being closed are walked from a fixed list.
        Object[] objs = this.clientList.values().toArray();
        for (int i = 0; i < objs.length; i++) {
            iSocketStreamThread client = (iSocketStreamThread) objs[i];
            client.close();
            client.destroy();
        }
        if (this.SERVER != null) {
            try {
                this.SERVER.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendHeart() {
        Set<String> clientnames = this.clientList.keySet();
        // Failing clients are only removed from the map here. SendHeartSuccess closes the socket
        // itself when both of its probes fail, but returns false without closing when isRun is
        // already false.
        for (String cleanname : clientnames) {
            iSocketStreamThread client = this.clientList.get(cleanname);
            if (client == null) {
                // A null value means another thread removed the key after the key set was read.
                this.clientList.remove(cleanname);
                System.err.println("Socket is null and  close:" + cleanname);
            } else if (!client.SendHeartSuccess()) {
                System.err.println("No Heart and close:" + client.toString());
                this.clientList.remove(cleanname);
                System.gc();
            }
        }
    }

    @Override
    public void run() {
        // If binding fails, the error is printed and the thread ends with SERVER null, so isRun
        // stays false.
        if (this.SERVER == null) {
            try {
                this.SERVER = new ServerSocket(this.SERVER_PORT);
                System.out.println("Start  Socket Thread, Port=" + this.SERVER_PORT);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        while (this.isStart) {
            Socket client = null;
            try {
                client = this.SERVER.accept();
            } catch (IOException e2) {
                // Stop closes SERVER: the loop then ends on isStart
                e2.printStackTrace();
                continue;
            }
            System.out.println("MultiServer Get Connect: " + client.toString());
            // Runs on this accept thread, so the next accept waits until it returns.
            OnGetThreadFunction(client);
        }
    }

    public iSocketStreamThread getClientThread(String socketid) {
        return this.clientList.get(socketid);
    }

    public void removeClientThread(String socketid) {
        this.clientList.remove(socketid);
    }

    public boolean isRun() {
        // True only between a successful bind in run and a call to Stop or close.
        return this.SERVER != null && !this.SERVER.isClosed() && this.isStart;
    }
}
