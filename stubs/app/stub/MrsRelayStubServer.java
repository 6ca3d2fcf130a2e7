// Stand-in for the MagicMRSPhone relay server (certificate move between a PC and the phone), which cannot be had.
// It pairs connections two by two, in the order they arrive, and passes each length-prefixed packet (4-byte
// big-endian length, then the bytes) from one side of a pair to the other, as the relay does between the PC's and the
// phone's MagicMRS clients. The phone's client reaches it through MagicMRSPhone_SetHostInfo(host, port).
// Run: main() listens on localhost:18443.
package app.stub;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

public final class MrsRelayStubServer {
    /** connections accepted so far, and packets passed on */
    public final AtomicInteger connections = new AtomicInteger();
    public final AtomicInteger packets = new AtomicInteger();

    private ServerSocket server;
    private Socket waiting;

    public void start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    connections.incrementAndGet();
                    pair(s);
                } catch (IOException e) {
                    return;
                }
            }
        }, "mrs-relay");
        accept.setDaemon(true);
        accept.start();
    }

    private synchronized void pair(Socket s) {
        if (waiting == null || waiting.isClosed()) {
            waiting = s;
            return;
        }
        Socket other = waiting;
        waiting = null;
        pipe(s, other);
        pipe(other, s);
    }

    private void pipe(Socket from, Socket to) {
        Thread t = new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(from.getInputStream());
                DataOutputStream out = new DataOutputStream(to.getOutputStream());
                while (true) {
                    byte[] packet = new byte[in.readInt()];
                    in.readFully(packet);
                    out.writeInt(packet.length);
                    out.write(packet);
                    out.flush();
                    packets.incrementAndGet();
                }
            } catch (IOException e) {
                try {
                    to.close();
                } catch (IOException ignored) {
                }
            }
        }, "mrs-relay-pipe");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws Exception {
        new MrsRelayStubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 18443);
        Thread.currentThread().join();
    }
}
