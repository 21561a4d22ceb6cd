/*
 * Runs an accept loop on its own thread. run binds the port the first time, then passes every
 * accepted socket to the subclass through OnGetThreadFunction. Handler threads are kept in
 * clientList under a string id; the subclass fills the map, and the heartbeat and shutdown code
 * walk it. Stop clears the loop flag and calls sendExitMessage, close and destroy on each
 * registered client. It then closes the server socket, so a blocked accept returns with an
 * exception and the loop sees the flag.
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
public abstract class iSocketServer extends Thread {
    private ServerSocket SERVER;
    private int SERVER_PORT = 8899;
    /**
     * A ConcurrentHashMap lets sendHeart remove entries while iterating its key set, and lets
     * clients be added from other threads during the loop.
     */
    protected Map<String, iSocketThread> clientList = new ConcurrentHashMap<>();
    private boolean isStart = true;

    /**
     * Called on the accept thread for each new connection, so any blocking here delays the next
     * accept; the subclass decides whether the socket goes into clientList.
     */
    protected abstract void OnGetThreadFunction(Socket socket);

    public iSocketServer(int portID) {
        this.SERVER_PORT = portID;
    }

    public int getClientCount() {
        return this.clientList.size();
    }

    public void close() {
        Stop();
        System.gc();
    }

    public void Stop() {
        this.isStart = false;
        interrupt();
        // Copying the values into an array gives a fixed snapshot to walk while clients are shut
        // down.
        Object[] objs = this.clientList.values().toArray();
        for (int i = 0; i < objs.length; i++) {
            iSocketThread client = (iSocketThread) objs[i];
            client.sendExitMessage();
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
        // A client whose SendHeartSuccess returns false is closed and removed here; get returns
        // null when another thread removed the key after the key set was taken, and such an entry
        // is simply removed again.
        for (String cleanname : clientnames) {
            iSocketThread client = this.clientList.get(cleanname);
            if (client == null) {
                this.clientList.remove(cleanname);
                System.err.println("Socket is null and  close:" + cleanname);
            } else {
                System.out.println(client.toString());
                if (!client.SendHeartSuccess()) {
                    System.err.println("No Heart and close:" + client.toString());
                    client.close();
                    this.clientList.remove(cleanname);
                    System.gc();
                }
            }
        }
    }

    @Override
    public void run() {
        // A bind failure is printed and ends the thread with SERVER still null, so isRun reports
        // false.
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
            OnGetThreadFunction(client);
        }
    }

    public iSocketThread getClientThread(String socketid) {
        return this.clientList.get(socketid);
    }

    public void removeClientThread(String socketid) {
        this.clientList.remove(socketid);
    }

    public boolean isRun() {
        // True only after run has bound the socket and before Stop or close.
        return this.SERVER != null && !this.SERVER.isClosed() && this.isStart;
    }
}
